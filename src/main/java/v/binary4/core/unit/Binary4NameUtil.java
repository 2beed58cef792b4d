/*
 * Compresses class names to bytes using a fixed dictionary of common fragments, expands them back,
 * and hashes the compressed bytes. getBuf turns each fragment into one char with code 128 plus its
 * index, then cuts every char down to a byte. getName turns negative bytes back into fragments and
 * copies the other bytes as chars.
 */
package v.binary4.core.unit;

public class Binary4NameUtil {

    //类名压缩用的常用片段字典：第 i 项在压缩名中以单个字节 (i + 128) 表示
    private static final String[] CONSTANT_STRS = new String[]{ //
            "collection", "framework", "exception", "Exception", "response", "resource", "constant", "activity", "Response",  //
            "request", "element", "Request", "Element", "status", "spring", "result", "oracle", "number", "module", "entity", //
            "domain", "common", "apache", "Status", "Result", "Module", "Entity", "Domain", "queue", "model", "jboss", "javax", //
            "ility", "event", "error", "cache", "ation", "Queue", "Model", "Frame", "Event", "Error", "Cache", "util", "unit", //
            "type", "tion", "text", "test", "sion", "ship", "pojo", "node", "ness", "ment", "list", "lang", "json", "java", //
            "item", "info", "impl", "ical", "http", "gram", "date", "data", "core", "bean", "able", "Util", "Time", "Pojo",//
            "Node", "List", "Info", "Impl", "Date", "Data", "Bean", "xml", "ure", "try", "sun", "sql", "set", "ous", "ory",//
            "org", "net", "mvc", "map", "ize", "ive", "ist", "ish", "ise", "ing", "ine", "ful", "ese", "ery", "ent", "com", "con", //
            "cle", "ble", "api", "ant", "age", "Xml", "Set", "Map", "Com", "Con", "vo", "ty", "th", "ry", "or", "ly", "id", "er", "do",//
            "ce", "al", "Vo" //
    };
    
    public final static byte[] getBuf(String name) {
        //通过预置的的字典进行将全名转换为压缩名
        for (int i = 0, length = CONSTANT_STRS.length; i < length; i++) {
            // Order matters: "collection" is replaced before "tion" can split it. The inserted
            // chars are outside ASCII, so later fragments never match them. replaceAll treats each
            // fragment as a regex, and none of them contains special characters.
            name = name.replaceAll(CONSTANT_STRS[i], Character.toString((char) (i + 128)));
        }
        final int len = name.length();
        final byte[] bs = new byte[len];
        for (int i = 0; i < len; i++) {
            // Char 128 plus an index becomes a negative byte: index 0 gives 128, which becomes
            // -128. ASCII chars stay positive.
            bs[i] = (byte) name.charAt(i);
        }
        return bs;
    }
    
    public final static int getBufHash(byte[] bs) {
        return getBufHash(bs, bs.length);
    }
    
    public final static int getBufHash(byte[] bs, int length) {
        // This uses the same 31-multiplier scheme as Arrays.hashCode, so empty input hashes to 1.
        int h = 1;
        for (int i = 0; i < length; i++) {
            h = 31 * h + bs[i];
        }
        return h;
    }
    
    public final static String getName(byte[] bs, int length) {
        StringBuilder sb = new StringBuilder(128);
        for (int i = 0; i < length; i++) {
            byte c = bs[i];
            if (c < 0) {//是预设字典类名,进行转化为全名
                // (c & 0xFF) - 128 gets back the index: byte -128 gives 128, then 0, which maps to
                // "collection".
                sb.append(CONSTANT_STRS[(c & 0xFF) - 128]);//取正
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
