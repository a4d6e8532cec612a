// Stand-in for Minecraft's EnumParticleTypes: the particle kinds the mod spawns (spawning draws nothing here).
package net.minecraft.util;

public enum EnumParticleTypes {
    FLAME,
    REDSTONE,
    SMOKE_NORMAL,
    SNOW_SHOVEL,
    WATER_SPLASH
}
