// Stand-in for Minecraft's NetHandlerPlayServer: a joined player's server-side connection; sending a packet prints "[packet to NAME] packet", moving sets the player's position, disconnecting closes the connection.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public class NetHandlerPlayServer implements INetHandler {
    public final NetworkManager field_147371_a;
    private final MinecraftServer field_147367_d;
    public EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(MinecraftServer server, NetworkManager networkManager, EntityPlayerMP player) {
        this.field_147367_d = server;
        this.field_147371_a = networkManager;
        this.field_147369_b = player;
        player.field_71135_a = this;
    }

    public NetworkManager func_147362_b() {
        return field_147371_a;
    }

    public void func_147359_a(Packet<?> packet) {
        // Packets are only printed here, and only while the connection is open, where the game
        // sends them to the client.
        if (field_147371_a.func_150724_d()) {
            System.out.println("[packet to " + field_147369_b.func_70005_c_() + "] " + packet);
        }
    }

    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        // Only the player moves here, where the game also tells the client.
        field_147369_b.func_70012_b(x, y, z, yaw, pitch);
    }

    public void func_194028_b(ITextComponent reason) {
        System.out.println("[disconnect " + field_147369_b.func_70005_c_() + "] " + reason.func_150260_c());
        field_147371_a.func_150718_a(reason);
    }
}
