/*
 * Holds one shared boxed false for use as a Boolean default.
 */
package app.flags;

public final class BooleanDefaults {
    public static final Boolean DEFAULT_FALSE = Boolean.FALSE;
}
