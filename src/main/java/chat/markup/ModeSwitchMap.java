package chat.markup;

import v4.SecurityMode;

public final class ModeSwitchMap {
    // Branch index for each SecurityMode constant, used by a switch over the enum
    public static final int[] $EnumSwitchMapping$0 = new int[SecurityMode.values().length];

    static {
        $EnumSwitchMapping$0[SecurityMode.ALL.ordinal()] = 1;
        $EnumSwitchMapping$0[SecurityMode.SECURE.ordinal()] = 2;
    }
}
