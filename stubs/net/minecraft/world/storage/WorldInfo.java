// Stand-in for Minecraft's WorldInfo: a world's name, seed, spawn point and times.
package net.minecraft.world.storage;

import net.minecraft.util.math.BlockPos;

/**
 * Unlike Minecraft's WorldInfo, which reads them from level data, this stub always reports
 * structures enabled and empty generator options.
 */
public class WorldInfo {
    private final String levelName;
    private final long seed;
    private BlockPos spawn = new BlockPos(0, 64, 0);
    private long worldTime;
    private long totalWorldTime;

    public WorldInfo(String levelName, long seed) {
        this.levelName = levelName;
        this.seed = seed;
    }

    public String func_76065_j() {
        return levelName;
    }

    /** Structures are enabled. */
    public boolean func_76089_r() {
        return true;
    }

    public String func_82571_y() {
        return "";
    }

    public long getSeed() {
        return seed;
    }

    public BlockPos getSpawn() {
        return spawn;
    }

    public void setSpawn(BlockPos pos) {
        this.spawn = pos;
    }

    public long getWorldTime() {
        return worldTime;
    }

    public void setWorldTime(long time) {
        this.worldTime = time;
    }

    public long getTotalWorldTime() {
        return totalWorldTime;
    }

    public void setTotalWorldTime(long time) {
        this.totalWorldTime = time;
    }
}
