// Stand-in for Minecraft's SoundHandler: sound is a no-op; the last sound asked for is kept.
package net.minecraft.client.audio;

public class SoundHandler {
    public ISound lastPlayed;

    public void func_147682_a(ISound sound) {
        lastPlayed = sound;
    }
}
