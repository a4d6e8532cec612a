/*
 * Makes the client play a registered sound, identified by its registry name, at a given volume and
 * pitch. The constructor stores the SoundEvent's registry name as a string. The bytes go out
 * behind an int length prefix, followed by two floats, and the handler looks the name up again and
 * plays it through the client player.
 */
package fr.welmelor.openwar.network.message;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketPlaySound implements IMessage {
    private String soundName;
    private float volume;
    private float pitch;

    public PacketPlaySound() {
    }

    public PacketPlaySound(SoundEvent sound, float volume, float pitch) {
        this.soundName = sound.getRegistryName().toString();
        this.volume = volume;
        this.pitch = pitch;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        int len = buf.readInt();
        // Rejects a negative length, or one longer than the bytes left in the buffer, before any
        // array is allocated. For example, len 40 with 12 readable bytes throws.
        if (len < 0 || len > buf.readableBytes()) {
            throw new IndexOutOfBoundsException("Invalid sound name length: " + len);
        }
        byte[] bytes = new byte[len];
        buf.readBytes(bytes);
        // Neither this constructor nor getBytes in toBytes names a charset, so both use the
        // platform default.
        this.soundName = new String(bytes);
        this.volume = buf.readFloat();
        this.pitch = buf.readFloat();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        byte[] bytes = soundName.getBytes();
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
        buf.writeFloat(volume);
        buf.writeFloat(pitch);
    }

    public static class Handler implements IMessageHandler<PacketPlaySound, IMessage> {
        @Override
        public IMessage onMessage(PacketPlaySound message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                SoundEvent sound = SoundEvent.field_187505_a.func_82594_a(new ResourceLocation(message.soundName));
                // When the lookup yields null, playback is skipped instead of passing null to the
                // player.
                if (sound != null) {
                    Minecraft.func_71410_x().field_71439_g.func_184185_a(sound, message.volume, message.pitch);
                }
            });
            return null;
        }
    }
}
