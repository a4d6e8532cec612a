// Stand-in for Minecraft's EntityPlayerSP: the local player; a message sent to it lands in the client's chat box, its sounds in the sound handler.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class EntityPlayerSP extends AbstractClientPlayer {
    public EntityPlayerSP(World world, GameProfile profile) {
        super(world, profile);
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        Minecraft.func_71410_x().field_71456_v.func_146158_b().func_146227_a(component);
    }

    // The local player's sounds go straight to the client's sound handler.
    public void func_184185_a(SoundEvent sound, float volume, float pitch) {
        // Volume is ignored here, unlike the game's.
        Minecraft.func_71410_x().func_147118_V().func_147682_a(new PositionedSoundRecord(sound, pitch));
    }
}
