// Stand-in for Minecraft's EnumBlockRenderType: how a block would be rendered (nothing is rendered here).
package net.minecraft.util;

/**
 * Minecraft also has LIQUID and ENTITYBLOCK_ANIMATED.
 */
public enum EnumBlockRenderType {
    INVISIBLE,
    MODEL
}
