// Stand-in for Minecraft's ChatType: where a chat packet shows (chat, system message, or above the hotbar).
package net.minecraft.util.text;

public enum ChatType {
    CHAT,
    SYSTEM,
    GAME_INFO
}
