// Stand-in for Minecraft's INetHandler: the side of a connection that handles its packets.
package net.minecraft.network;

public interface INetHandler {
}
