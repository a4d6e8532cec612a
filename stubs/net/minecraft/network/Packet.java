// Stand-in for Minecraft's Packet: a vanilla packet; here sending one only prints it (its toString).
package net.minecraft.network;

public interface Packet<T extends INetHandler> {
}
