// Stand-in for Minecraft's SoundCategory: the sound channel a played sound belongs to.
package net.minecraft.util;

public enum SoundCategory {
    MASTER,
    BLOCKS,
    PLAYERS
}
