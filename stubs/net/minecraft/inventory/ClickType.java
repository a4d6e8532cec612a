// Stand-in for Minecraft's ClickType: kinds of click on a container slot (plain pick-up and shift-click move are handled).
package net.minecraft.inventory;

/**
 * Minecraft also has SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL.
 */
public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
