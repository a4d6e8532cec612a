// Stand-in for Minecraft's ISound: a sound to play (only described here).
package net.minecraft.client.audio;

public interface ISound {
}
