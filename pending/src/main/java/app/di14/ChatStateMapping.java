/*
 * Builds two ordinal-indexed tables that number the four listed ChatState constants from 1 to 4,
 * in this order: on chat screen in the foreground, on chat screen in the background, off chat
 * screen in the foreground, off chat screen in the background. Any other constant keeps 0.
 */
package app.di14;

import v4.ChatState;

// Ordinal lookup tables for switches over ChatState.
public final class ChatStateMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ChatState.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        ChatState onChatForeground = ChatState.ON_CHAT_SCREEN_FOREGROUND_APP;
        $EnumSwitchMapping$0[onChatForeground.ordinal()] = 1;
        ChatState onChatBackground = ChatState.ON_CHAT_SCREEN_BACKGROUND_APP;
        $EnumSwitchMapping$0[onChatBackground.ordinal()] = 2;
        ChatState notOnChatForeground = ChatState.NOT_ON_CHAT_SCREEN_FOREGROUND_APP;
        $EnumSwitchMapping$0[notOnChatForeground.ordinal()] = 3;
        ChatState notOnChatBackground = ChatState.NOT_ON_CHAT_SCREEN_BACKGROUND_APP;
        $EnumSwitchMapping$0[notOnChatBackground.ordinal()] = 4;
        // This is a separate array that gets the same four numbers, so a write to one table never
        // shows up in the other.
        $EnumSwitchMapping$1 = new int[ChatState.values().length];
        $EnumSwitchMapping$1[onChatForeground.ordinal()] = 1;
        $EnumSwitchMapping$1[onChatBackground.ordinal()] = 2;
        $EnumSwitchMapping$1[notOnChatForeground.ordinal()] = 3;
        $EnumSwitchMapping$1[notOnChatBackground.ordinal()] = 4;
    }
}
