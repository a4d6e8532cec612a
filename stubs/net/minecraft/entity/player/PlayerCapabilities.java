// Stand-in for Minecraft's PlayerCapabilities: a player's flying, damage and creative flags.
package net.minecraft.entity.player;

/**
 * Minecraft's class also has flight-allowed and build-allowed flags and speeds.
 */
public class PlayerCapabilities {
    public boolean field_75102_a;
    public boolean field_75100_b;
    public boolean field_75098_d;
}
