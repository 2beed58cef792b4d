/*
 * Pairs an enum constant with the String hash of its name, computed once at construction so
 * callers can read it without recomputing.
 */
package v.binary4.core.unit;

public final class Binary4EnumValue {
    
    protected final Enum value;
    
    protected final int hash;
    
    public Binary4EnumValue(Enum e) {
        this.value = e;
        this.hash = e.name().hashCode();
    }
    
    public Enum value() {
        return value;
    }
    
    public int hash() {
        return hash;
    }
}
