/*
 * Builds two ordinal-indexed tables that give each AuthType constant a case number: AUTH_WITH_FORM
 * gets 1 and AUTH_WITHOUT_FORM gets 2. Any other constant keeps the array default 0.
 */
package app.di14;

import v4.AuthType;

// Ordinal lookup tables for switches over AuthType.
public final class AuthTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[AuthType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        AuthType authWithForm = AuthType.AUTH_WITH_FORM;
        $EnumSwitchMapping$0[authWithForm.ordinal()] = 1;
        AuthType authWithoutForm = AuthType.AUTH_WITHOUT_FORM;
        $EnumSwitchMapping$0[authWithoutForm.ordinal()] = 2;
        // Sized by AuthType's constant count, so every ordinal is a valid index.
        $EnumSwitchMapping$1 = new int[AuthType.values().length];
        $EnumSwitchMapping$1[authWithForm.ordinal()] = 1;
        $EnumSwitchMapping$1[authWithoutForm.ordinal()] = 2;
    }
}
