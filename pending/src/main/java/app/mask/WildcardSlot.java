/*
 * A mask slot whose s() accepts any digit, or any character in its chars array, which starts as X,
 * x and *.
 */
package app.mask;

import java.util.Arrays;

import ru.tinkoff.decoro.slots.c_2;

public final class WildcardSlot extends c_2 {
    private static final char[] WILDCARDS = {'X', 'x', '*'};
    private char[] chars;

    public WildcardSlot() {
        this.chars = WILDCARDS;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only an exact WildcardSlot, not a subclass, can be equal. Equality and hashCode both
        // follow the contents of chars, so two instances that keep the default array match.
        if (obj != null && WildcardSlot.class == obj.getClass()) {
            return Arrays.equals(this.chars, ((WildcardSlot) obj).chars);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.chars);
    }

    @Override
    public final boolean s(char c) {
        // Character.isDigit also accepts Unicode digits outside ASCII, such as Arabic-Indic
        // digits.
        if (Character.isDigit(c)) {
            return true;
        }
        for (char wildcard : this.chars) {
            if (wildcard == c) {
                return true;
            }
        }
        return false;
    }
}
