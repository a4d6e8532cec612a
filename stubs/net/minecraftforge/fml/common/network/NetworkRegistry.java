// Stand-in for Forge's NetworkRegistry: makes channels and keeps one GUI handler per mod (by mod id or @Mod instance).
package net.minecraftforge.fml.common.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, SimpleNetworkWrapper> channels = new HashMap<String, SimpleNetworkWrapper>();
    private final Map<String, IGuiHandler> guiHandlers = new HashMap<String, IGuiHandler>();

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        if (channels.containsKey(name)) {
            throw new RuntimeException("That channel is already registered: " + name);
        }
        SimpleNetworkWrapper channel = new SimpleNetworkWrapper(name);
        channels.put(name, channel);
        return channel;
    }

    /** A mod id string or a mod instance (read through its @Mod modid); both name the same mod. */
    public static String modIdOf(Object mod) {
        if (mod instanceof String) {
            return (String) mod;
        }
        Mod annotation = mod.getClass().getAnnotation(Mod.class);
        if (annotation == null) {
            throw new IllegalArgumentException("Not a mod: " + mod);
        }
        return annotation.modid();
    }

    /** One handler per mod: a later registration for the same mod replaces the earlier one. */
    public void registerGuiHandler(Object mod, IGuiHandler handler) {
        guiHandlers.put(modIdOf(mod), handler);
    }

    public IGuiHandler getGuiHandler(Object mod) {
        return guiHandlers.get(modIdOf(mod));
    }

    /** A point and range for sendToAllAround. */
    public static class TargetPoint {
        public final int dimension;
        public final double x;
        public final double y;
        public final double z;
        public final double range;

        public TargetPoint(int dimension, double x, double y, double z, double range) {
            this.dimension = dimension;
            this.x = x;
            this.y = y;
            this.z = z;
            this.range = range;
        }
    }
}
