// Stand-in for Forge's FMLCommonHandler: gives the running server, the (server) side, the event bus and JVM exit.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public MinecraftServer getMinecraftServerInstance() {
        return MinecraftServer.instance;
    }

    /** The stand-in always runs as a dedicated server. */
    public Side getSide() {
        return Side.SERVER;
    }

    public Side getEffectiveSide() {
        // Always SERVER; Forge answers by the calling thread.
        return Side.SERVER;
    }

    public EventBus bus() {
        return MinecraftForge.EVENT_BUS;
    }

    public void exitJava(int exitCode, boolean hardExit) {
        if (hardExit) {
            Runtime.getRuntime().halt(exitCode);
        }
        System.exit(exitCode);
    }
}
