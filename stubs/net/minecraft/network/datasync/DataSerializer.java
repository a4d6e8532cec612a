// Stand-in for Minecraft's DataSerializer: names the value type of a synced entity data entry.
package net.minecraft.network.datasync;

public interface DataSerializer<T> {
}
