/*
 * Builds three ordinal-indexed case tables. The first and third map AUTH_WITH_FORM to 1 and
 * AUTH_WITHOUT_FORM to 2. The second maps ON_CHAT_SCREEN_FOREGROUND_APP to 1 and
 * NOT_ON_CHAT_SCREEN_FOREGROUND_APP to 2. Unlisted constants keep 0.
 */
package app.di14;

import v4.AuthType;
import v4.ChatState;

// Ordinal lookup tables for switches over AuthType and ChatState.
public final class AuthTypeSwitchMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[AuthType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        AuthType authWithForm = AuthType.AUTH_WITH_FORM;
        $EnumSwitchMapping$0[authWithForm.ordinal()] = 1;
        AuthType authWithoutForm = AuthType.AUTH_WITHOUT_FORM;
        $EnumSwitchMapping$0[authWithoutForm.ordinal()] = 2;
        // Sized by ChatState's constant count rather than AuthType's, because ChatState ordinals
        // index this table.
        $EnumSwitchMapping$1 = new int[ChatState.values().length];
        $EnumSwitchMapping$1[ChatState.ON_CHAT_SCREEN_FOREGROUND_APP.ordinal()] = 1;
        $EnumSwitchMapping$1[ChatState.NOT_ON_CHAT_SCREEN_FOREGROUND_APP.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[AuthType.values().length];
        $EnumSwitchMapping$2[authWithForm.ordinal()] = 1;
        $EnumSwitchMapping$2[authWithoutForm.ordinal()] = 2;
    }
}
