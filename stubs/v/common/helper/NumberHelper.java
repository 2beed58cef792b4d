/*
 * Stand-in for NumberHelper of the maker's v.common library, which can't be had:
 * the one number helper that binary4 calls.
 */
package v.common.helper;

public final class NumberHelper {
    private NumberHelper() {
    }

    /** Appends {@code value} in hexadecimal (two's complement for negatives). */
    public static void to16Str(StringBuilder sb, int value) {
        sb.append(Integer.toHexString(value));
    }
}
