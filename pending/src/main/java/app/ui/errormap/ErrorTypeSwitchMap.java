/*
 * Maps each ErrorType constant's ordinal to a case number from 1 to 4 so a switch can branch on an
 * int; any unlisted constant stays 0.
 */
package app.ui.errormap;

import v4.ErrorType;

public final class ErrorTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ErrorType.values().length];

    static {
        $EnumSwitchMapping$0[ErrorType.LARGE.ordinal()] = 1;
        $EnumSwitchMapping$0[ErrorType.NOT_SUPPORT_TYPE.ordinal()] = 2;
        $EnumSwitchMapping$0[ErrorType.DEFAULT.ordinal()] = 3;
        $EnumSwitchMapping$0[ErrorType.TIMEOUT.ordinal()] = 4;
    }
}
