/*
 * An empty class with no fields or methods, so it carries no state or behaviour.
 */
package v.binary4.core.unit;

public class Binary4NativeClass {
}
