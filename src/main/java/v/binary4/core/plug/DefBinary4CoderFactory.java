/*
 * Supplies the default coders for the binary4 layer. buildNativeCoder creates one coder per
 * concrete runtime class, each bound to the Binary4Class that mgr.createNativeClass returns for
 * that class, and getBuilders returns a single ErrorCoderBuilder. The key set, values, entry set
 * and entry classes of a map are only reachable from a live map, so the private helpers build
 * small sample maps and read those classes off them. The list keeps insertion order, so coders
 * appear in the order they are added.
 */
package v.binary4.core.plug;

import java.io.File;
import java.nio.ByteBuffer;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;

import v.binary4.core.Binary4ClassMgr;
import v.binary4.core.Binary4CoderBuilder;
import v.binary4.core.Binary4CoderFactory;
import v.binary4.core.coder.ArrayCoder;
import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.coder.CollectionCoder;
import v.binary4.core.coder.MapCoder;
import v.binary4.core.coder.MapEntryCoder;
import v.binary4.core.coder.MapEntrySetCoder;
import v.binary4.core.coder.MapKeySetCoder;
import v.binary4.core.coder.MapValuesCoder;
import v.binary4.core.plug.coder.ByteBufCoder;
import v.binary4.core.plug.coder.ClassCoder;
import v.binary4.core.plug.coder.ErrorCoder;
import v.binary4.core.plug.coder.FileCoder;
import v.binary4.core.plug.coder.ObjectCoder;
import v.binary4.core.plug.coder.StackTraceCoder;
import v.binary4.core.plug.coder.array.BoolsCoder;
import v.binary4.core.plug.coder.array.BytesCoder;
import v.binary4.core.plug.coder.array.CharsCoder;
import v.binary4.core.plug.coder.array.DoublesCoder;
import v.binary4.core.plug.coder.array.FloatsCoder;
import v.binary4.core.plug.coder.array.IntsCoder;
import v.binary4.core.plug.coder.array.LongsCoder;
import v.binary4.core.plug.coder.array.ShortsCoder;
import v.binary4.core.plug.coder.coll.ArrayListCoder;
import v.binary4.core.plug.coder.coll.ArraysListCoder;
import v.binary4.core.plug.coder.coll.EmptyListCoder;
import v.binary4.core.plug.coder.coll.EmptySetCoder;
import v.binary4.core.plug.coder.coll.SingletonListCoder;
import v.binary4.core.plug.coder.coll.SingletonSetCoder;
import v.binary4.core.plug.coder.date.DateCoder;
import v.binary4.core.plug.coder.date.SqlDateCoder;
import v.binary4.core.plug.coder.date.SqlTimestampCoder;
import v.binary4.core.plug.coder.date.TimeCoder;
import v.binary4.core.plug.coder.map.EmptyMapCoder;
import v.binary4.core.plug.coder.map.SingletonMapCoder;

/**
 * 默认构建器
 *
 */
public class DefBinary4CoderFactory implements Binary4CoderFactory {

    /**
     * Each call creates new coder objects and requests a Binary4Class from mgr for every class
     * listed, so the result depends on mgr for every entry.
     */
    @Override
    public List<Binary4ObjCoder> buildNativeCoder(Binary4ClassMgr mgr) {
        List<Binary4ObjCoder> list = new LinkedList<>();
        //class
        list.add(new ClassCoder(mgr.createNativeClass(Class.class)));
        //object-coder
        list.add(new ObjectCoder(mgr.createNativeClass(Object.class)));
        //stack-trace-coder
        list.add(new StackTraceCoder(mgr.createNativeClass(StackTraceElement.class)));
        // Object arrays are not covered by one shared entry here; each array class that needs
        // coding gets its own ArrayCoder bound to that exact class, as String[] does at the end of
        // the primitive-array group.
        list.add(new ArrayCoder(mgr.createNativeClass(StackTraceElement[].class)));
        //error-coder
        list.add(new ErrorCoder(mgr.createNativeClass(Throwable.class)));
        // Each exception class gets a separate ErrorCoder instance with its own Binary4Class;
        // exception types not named in these lines are not registered by this list.
        list.add(new ErrorCoder(mgr.createNativeClass(Exception.class)));
        list.add(new ErrorCoder(mgr.createNativeClass(RuntimeException.class)));
        list.add(new ErrorCoder(mgr.createNativeClass(Error.class)));
        list.add(new ErrorCoder(mgr.createNativeClass(NullPointerException.class)));
        //primitive-array-coder
        list.add(new BoolsCoder(mgr.createNativeClass(boolean[].class)));
        list.add(new BytesCoder(mgr.createNativeClass(byte[].class)));
        list.add(new ShortsCoder(mgr.createNativeClass(short[].class)));
        list.add(new CharsCoder(mgr.createNativeClass(char[].class)));
        list.add(new IntsCoder(mgr.createNativeClass(int[].class)));
        list.add(new LongsCoder(mgr.createNativeClass(long[].class)));
        list.add(new FloatsCoder(mgr.createNativeClass(float[].class)));
        list.add(new DoublesCoder(mgr.createNativeClass(double[].class)));
        list.add(new ArrayCoder(mgr.createNativeClass(String[].class)));
        //byte-buffer-coder
        //heap-byte-buffer-coder
        Class<?> heapBbClz = ByteBuffer.allocate(0).getClass();
        // ByteBuffer.allocate(0) is used only to learn the concrete heap buffer class, which
        // cannot be named as a public type; a zero capacity keeps the probe cheap.
        list.add(new ByteBufCoder(mgr.createNativeClass(heapBbClz)));
        //direct-byte-buffer-coder
        Class<?> directBbClz = ByteBuffer.allocateDirect(0).getClass();
        // Direct buffers have a different runtime class from heap buffers, so a second
        // zero-capacity probe registers that class with its own ByteBufCoder.
        list.add(new ByteBufCoder(mgr.createNativeClass(directBbClz)));
        //file-coder
        list.add(new FileCoder(mgr.createNativeClass(File.class), null));
        //date-coder
        list.add(new DateCoder(mgr.createNativeClass(Date.class)));
        // java.sql.Date, Timestamp and Time all extend java.util.Date, yet each is registered with
        // its own coder class rather than sharing DateCoder.
        list.add(new SqlDateCoder(mgr.createNativeClass(java.sql.Date.class)));
        list.add(new SqlTimestampCoder(mgr.createNativeClass(Timestamp.class)));
        list.add(new TimeCoder(mgr.createNativeClass(Time.class)));
        //collection-coder
        //empty-coder
        list.add(new EmptyListCoder(mgr.createNativeClass(EmptyListCoder.getClz())));
        list.add(new EmptySetCoder(mgr.createNativeClass(EmptySetCoder.getClz())));
        //singleton-coder
        list.add(new SingletonListCoder(mgr.createNativeClass(SingletonListCoder.getClz())));
        list.add(new SingletonSetCoder(mgr.createNativeClass(SingletonSetCoder.getClz())));
        //array-list-coder
        list.add(new ArraysListCoder(mgr.createNativeClass(ArraysListCoder.getClz())));
        list.add(new ArrayListCoder(mgr.createNativeClass(ArrayList.class)));
        //collection-coder
        list.add(new CollectionCoder(mgr.createNativeClass(LinkedList.class)));
        list.add(new CollectionCoder(mgr.createNativeClass(HashSet.class)));
        list.add(new CollectionCoder(mgr.createNativeClass(LinkedHashSet.class)));
        list.add(new CollectionCoder(mgr.createNativeClass(PriorityQueue.class)));
        list.add(new CollectionCoder(mgr.createNativeClass(TreeSet.class)));
        list.add(new CollectionCoder(mgr.createNativeClass(Vector.class)));
        list.add(new CollectionCoder(mgr.createNativeClass(ArrayDeque.class)));
        list.add(new CollectionCoder(mgr.createNativeClass(ConcurrentLinkedQueue.class)));
        list.add(new CollectionCoder(mgr.createNativeClass(ConcurrentLinkedDeque.class)));
        //map-coder
        //empty-map-coder
        addEmptyMapCoder(mgr, list);
        //singleton-map-coder
        addSingletonMapCoder(mgr, list);
        //map-coder
        addMapCoder(mgr, new HashMap<>(), list);
        // Boolean keys are Comparable, so the sample entry that addMapCoder inserts is accepted by
        // the sorted TreeMap and ConcurrentSkipListMap. The key is also non-null, which Hashtable
        // and ConcurrentHashMap require.
        addMapCoder(mgr, new TreeMap(), list);
        addMapCoder(mgr, new Hashtable(), list);
        addMapCoder(mgr, new IdentityHashMap(), list);
        addMapCoder(mgr, new LinkedHashMap(), list);
        addMapCoder(mgr, new ConcurrentHashMap(), list);
        addMapCoder(mgr, new ConcurrentSkipListMap(), list);
        // The LinkedList built here is returned as is, without copying or wrapping.
        return list;
    }

    /**
     * Collections.EMPTY_MAP has no entries, so unlike addMapCoder no entry class can be read here.
     * Its key set, values and entry set views are all bound to EmptySetCoder, even values, which
     * the Map interface types only as a Collection.
     */
    private void addEmptyMapCoder(Binary4ClassMgr mgr, List<Binary4ObjCoder> list) {
        Map<?, ?> map = Collections.EMPTY_MAP;
        list.add(new EmptyMapCoder(mgr.createNativeClass(map.getClass())));
        list.add(new EmptySetCoder(mgr.createNativeClass(map.keySet().getClass())));
        list.add(new EmptySetCoder(mgr.createNativeClass(map.values().getClass())));
        list.add(new EmptySetCoder(mgr.createNativeClass(map.entrySet().getClass())));
    }

    /**
     * The sample singleton map exists only to expose the runtime classes of the map, its three
     * views and its entry. TRUE for both key and value is arbitrary because only getClass results
     * are used; all three views are bound to SingletonSetCoder.
     */
    private void addSingletonMapCoder(Binary4ClassMgr mgr, List<Binary4ObjCoder> list) {
        Map<?, ?> map = Collections.singletonMap(Boolean.TRUE, Boolean.TRUE);
        list.add(new SingletonMapCoder(mgr.createNativeClass(map.getClass())));
        list.add(new SingletonSetCoder(mgr.createNativeClass(map.keySet().getClass())));
        list.add(new SingletonSetCoder(mgr.createNativeClass(map.values().getClass())));
        list.add(new SingletonSetCoder(mgr.createNativeClass(map.entrySet().getClass())));
        //singleton-map-entry-coder
        Map.Entry entry = map.entrySet().iterator().next();
        // The singleton map holds exactly one entry, so iterator().next() always succeeds here.
        list.add(new MapEntryCoder(mgr.createNativeClass(entry.getClass())));
    }

    /**
     * The sample map is given the entry TRUE to TRUE before anything is read, because the entry
     * class can only be read from a real entry: on an empty map iterator().next() would throw
     * NoSuchElementException. Each call adds five coders: the map, key set, values, entry set and
     * entry classes. For example, the seven calls above add thirty-five entries.
     */
    private void addMapCoder(Binary4ClassMgr mgr, Map map, List<Binary4ObjCoder> list) {
        map.put(Boolean.TRUE, Boolean.TRUE);
        list.add(new MapCoder(mgr.createNativeClass(map.getClass())));
        list.add(new MapKeySetCoder(mgr.createNativeClass(map.keySet().getClass())));
        list.add(new MapValuesCoder(mgr.createNativeClass(map.values().getClass())));
        list.add(new MapEntrySetCoder(mgr.createNativeClass(map.entrySet().getClass())));
        //map-entry-coder
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        list.add(new MapEntryCoder(mgr.createNativeClass(entry.getClass())));
    }

    @Override
    public List<Binary4CoderBuilder> getBuilders() {
        // The list is created anew on each call and is mutable, so a caller may append its own
        // builders without affecting later calls.
        List<Binary4CoderBuilder> builders = new LinkedList<>();
        builders.add(new ErrorCoderBuilder());
        return builders;
    }

}
