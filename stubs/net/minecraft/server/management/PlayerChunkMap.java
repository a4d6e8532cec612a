// Stand-in for Minecraft's PlayerChunkMap: only named as a mixin target; chunks are not tracked per player here.
package net.minecraft.server.management;

public class PlayerChunkMap {
}
