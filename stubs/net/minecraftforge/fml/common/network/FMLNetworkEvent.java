// Stand-in for Forge's FMLNetworkEvent: connection events carrying the connection's net handler.
package net.minecraftforge.fml.common.network;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.common.eventhandler.Event;

public class FMLNetworkEvent<T> extends Event {
    private final T handler;

    public FMLNetworkEvent(T handler) {
        this.handler = handler;
    }

    public T getHandler() {
        return handler;
    }

    /** Posted on the server when a player's connection is set up, before it logs in. */
    public static class ServerConnectionFromClientEvent extends FMLNetworkEvent<NetHandlerPlayServer> {
        public ServerConnectionFromClientEvent(NetHandlerPlayServer handler) {
            super(handler);
        }
    }

    /** Posted on the client when it connects to a server. */
    public static class ClientConnectedToServerEvent extends FMLNetworkEvent<Object> {
        public ClientConnectedToServerEvent(Object handler) {
            super(handler);
        }
    }
}
