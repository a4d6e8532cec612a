// Stand-in for Forge's FMLClientHandler: remembers the server the client was asked to connect to (no real connection).
package net.minecraftforge.fml.client;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;

public class FMLClientHandler {
    private static final FMLClientHandler INSTANCE = new FMLClientHandler();

    public ServerData connectedServer;
    public GuiScreen connectedFrom;

    public static FMLClientHandler instance() {
        return INSTANCE;
    }

    public void setupServerList() {
    }

    public void connectToServer(GuiScreen parent, ServerData server) {
        this.connectedFrom = parent;
        this.connectedServer = server;
    }
}
