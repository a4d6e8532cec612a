// Stand-in for Minecraft's RConConsoleSource: the remote-console command sender; its messages print as "[server] text".
package net.minecraft.network.rcon;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class RConConsoleSource implements ICommandSender {
    private final MinecraftServer server;

    public RConConsoleSource(MinecraftServer serverIn) {
        this.server = serverIn;
    }

    @Override
    public String func_70005_c_() {
        return "Rcon";
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        // Messages are printed here, where the game collects them in a buffer that goes back to
        // the remote client.
        System.out.println("[server] " + component.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        return true;
    }

    @Override
    public World func_130014_f_() {
        return server.func_130014_f_();
    }

    @Override
    public MinecraftServer func_184102_h() {
        return server;
    }
}
