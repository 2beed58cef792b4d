/*
 * Maps small integer ids to coders through a plain array indexed by id, which grows in fixed
 * steps. get returns null for ids at or beyond the current capacity instead of throwing. set first
 * grows the array through checkCapacity and getNewCapacity, so after every change capacity equals
 * array.length.
 */
package v.binary4.core.unit;

import java.util.Arrays;

import v.binary4.core.coder.Binary4ObjCoder;

public class Binary4ArrayMap {
    
    private final static Binary4ObjCoder[] EMPTY = new Binary4ObjCoder[0];
    
    protected final int stepLength;//矫正阶段长度
    
    protected Binary4ObjCoder[] array;
    
    protected int capacity;
    
    public Binary4ArrayMap() {
        this(8, 8);
    }
    
    public Binary4ArrayMap(int initialCapacity) {
        this(initialCapacity, initialCapacity);
    }
    
    public Binary4ArrayMap(int initialCapacity, int step) {
        // A non-positive capacity gives the shared empty array, and a non-positive step becomes 1.
        int capacity = initialCapacity > 0 ? initialCapacity : 0;
        step = step > 0 ? step : 1;
        this.stepLength = step < 1024 * 8 ? step : 1024 * 8;//如果初始阶段长度大于 8k ，则按 8k 计算
        this.array = capacity > 0 ? new Binary4ObjCoder[capacity] : EMPTY;
        this.capacity = array.length;
    }
    
    public final Binary4ObjCoder get(int id) {
        if (capacity > id) {
            return array[id];
        }
        return null;
    }
    
    public final void set(int id, Binary4ObjCoder coder) {
        checkCapacity(id + 1);
        array[id] = coder;
    }
    
    /**
     * Only the entries are nulled; the array and its capacity stay as they are.
     */
    public final void clear() {
        for (int i = 0, length = array.length; i < length; i++) {
            array[i] = null;
        }
    }
    
    public final int capacity() {
        return capacity;
    }
    
    /**
     * This is the live backing array, not a copy, so writes through it change the map.
     */
    public Object[] array() {
        return array;
    }
    
    private final void checkCapacity(final int minCapacity) {
        if (minCapacity > capacity) {
            int newCapacity = getNewCapacity(minCapacity, stepLength);
            array = Arrays.copyOf(array, newCapacity);
            capacity = array.length;
        }
    }
    
    /**
     * 获取纠正容量：大于 size 的最小的 step 整数倍
     * @param size 所需最小容量
     * @param step 阶段长度
     * @return 新容量
     */
    private final static int getNewCapacity(final int size, final int step) {
        // The result is always strictly greater than size: size 9 with step 8 gives 8, which is at
        // most 9, so the result is 16; size 16 gives 16 plus 8, which is 24.
        int newCapacity = size / step * step;
        if (newCapacity <= size) {
            newCapacity += step;
        }
        return newCapacity;
    }
}
