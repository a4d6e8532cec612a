package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.handlers.server.LangageHandler;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Client-to-server notice that the player plays in French. Only a French client sends it, so
 * every other player stays English.
 */
public class PacketLang implements IMessage {

    private UUID uuid;

    /**
     * The empty constructor lets the network code build the message before fromBytes fills it.
     */
    public PacketLang() {
    }

    public PacketLang(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // A malformed string makes UUID.fromString throw IllegalArgumentException while decoding.
        uuid = UUID.fromString(ByteBufUtils.readUTF8String(buf));
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, uuid.toString());
    }

    public static class Handler implements IMessageHandler<PacketLang, IMessage> {
        @Override
        public IMessage onMessage(PacketLang message, MessageContext ctx) {
            // The sending player is recorded, not the UUID in the payload.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // Message handlers run off the main thread, so the add is queued onto the player's
            // world thread.
            player.func_71121_q().func_152344_a(() -> LangageHandler.getInstance().add(player.func_110124_au()));
            // No reply is sent.
            return null;
        }
    }
}
