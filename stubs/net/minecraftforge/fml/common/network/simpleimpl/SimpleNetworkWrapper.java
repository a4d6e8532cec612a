// Stand-in for Forge's SimpleNetworkWrapper: a channel that delivers messages in-process, running each message's codec for real.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {

    /** Set by a test that attaches a client: only then do client-side handlers run. */
    public static boolean clientAttached = false;

    private final String channelName;
    private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();
    private final Map<Class<?>, IMessageHandler<IMessage, IMessage>> serverHandlers =
            new HashMap<Class<?>, IMessageHandler<IMessage, IMessage>>();
    private final Map<Class<?>, IMessageHandler<IMessage, IMessage>> clientHandlers =
            new HashMap<Class<?>, IMessageHandler<IMessage, IMessage>>();

    public SimpleNetworkWrapper(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    /** Registers the handler (made with its no-arg constructor) for messageType on the receiving side. */
    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> messageHandler, Class<REQ> requestMessageType,
            int discriminator, Side side) {
        IMessageHandler<IMessage, IMessage> handler = (IMessageHandler<IMessage, IMessage>) newInstance(messageHandler);
        discriminators.put(requestMessageType, discriminator);
        if (side == Side.SERVER) {
            serverHandlers.put(requestMessageType, handler);
        } else {
            clientHandlers.put(requestMessageType, handler);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot instantiate " + clazz.getName(), e);
        }
    }

    /** Writes the message (discriminator byte, then toBytes) and reads a fresh instance back with fromBytes. */
    private IMessage transfer(IMessage message) {
        Integer discriminator = discriminators.get(message.getClass());
        if (discriminator == null) {
            throw new IllegalArgumentException("Undefined discriminator for message type "
                    + message.getClass().getName() + " in channel " + channelName);
        }
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(discriminator);
        message.toBytes(buf);
        buf.readByte();
        IMessage copy = newInstance(message.getClass());
        copy.fromBytes(buf);
        return copy;
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        // Unlike Forge, which hands the encoded message to the network and handles it later on
        // another thread, this stub prints a line to standard output and then runs the client
        // handler at once on the caller's thread, and only while clientAttached is set.
        System.out.println("[packet to " + player.func_70005_c_() + "] " + message.getClass().getSimpleName());
        IMessage copy = transfer(message);
        IMessageHandler<IMessage, IMessage> handler = clientHandlers.get(message.getClass());
        if (clientAttached && handler != null) {
            // The client-side context carries a null net handler, where Forge passes the client's
            // own handler.
            IMessage reply = handler.onMessage(copy, new MessageContext(null, Side.CLIENT));
            if (reply != null) {
                receiveOnServer(reply, player);
            }
        }
    }

    public void sendToAll(IMessage message) {
        MinecraftServer server = MinecraftServer.instance;
        if (server == null) {
            return;
        }
        for (EntityPlayerMP player : new ArrayList<EntityPlayerMP>(server.func_184103_al().func_181057_v())) {
            sendTo(message, player);
        }
    }

    public void sendToAllAround(IMessage message, NetworkRegistry.TargetPoint point) {
        MinecraftServer server = MinecraftServer.instance;
        if (server == null) {
            return;
        }
        for (EntityPlayerMP player : new ArrayList<EntityPlayerMP>(server.func_184103_al().func_181057_v())) {
            if (player.field_71093_bK != point.dimension) {
                continue;
            }
            double dx = player.field_70165_t - point.x;
            double dy = player.field_70163_u - point.y;
            double dz = player.field_70161_v - point.z;
            if (dx * dx + dy * dy + dz * dz < point.range * point.range) {
                sendTo(message, player);
            }
        }
    }

    /**
     * From the attached client to the server: the sender is the server player with the client
     * player's name. Nothing happens when there is no such player.
     */
    public void sendToServer(IMessage message) {
        MinecraftServer server = MinecraftServer.instance;
        EntityPlayer clientPlayer = Minecraft.func_71410_x().field_71439_g;
        if (server == null || clientPlayer == null) {
            return;
        }
        EntityPlayerMP sender = server.func_184103_al().func_152612_a(clientPlayer.func_70005_c_());
        if (sender == null) {
            return;
        }
        receiveOnServer(message, sender);
    }

    /** Runs the server handler as the sending player; a returned reply goes back to that player. */
    private void receiveOnServer(IMessage message, EntityPlayerMP sender) {
        IMessage copy = transfer(message);
        IMessageHandler<IMessage, IMessage> handler = serverHandlers.get(message.getClass());
        if (handler == null) {
            return;
        }
        // The server handler runs here on the sender's thread, while Forge calls it on a network
        // thread.
        IMessage reply = handler.onMessage(copy, new MessageContext(sender.field_71135_a, Side.SERVER));
        if (reply != null) {
            sendTo(reply, sender);
        }
    }
}
