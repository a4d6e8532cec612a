// Stand-in for Forge's DimensionManager: registered dimension ids -> types, and the loaded worlds by id (created on initDimension).
package net.minecraftforge.common;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.event.world.WorldEvent;

public class DimensionManager {
    private static final Map<Integer, DimensionType> dimensions = new LinkedHashMap<Integer, DimensionType>();
    private static final Map<Integer, WorldServer> worlds = new LinkedHashMap<Integer, WorldServer>();
    /** Forge's count of worlds that leaked after unloading (nothing unloads here). */
    private static final Multiset<Integer> leakedWorlds = HashMultiset.create();

    static {
        registerDimension(0, DimensionType.OVERWORLD);
        registerDimension(-1, DimensionType.NETHER);
        registerDimension(1, DimensionType.THE_END);
    }

    public static synchronized void registerDimension(int id, DimensionType type) {
        if (dimensions.containsKey(id)) {
            throw new IllegalArgumentException("Failed to register dimension for id " + id + ", One is already registered");
        }
        dimensions.put(id, type);
    }

    public static synchronized boolean isDimensionRegistered(int dim) {
        return dimensions.containsKey(dim);
    }

    public static synchronized DimensionType getProviderType(int dim) {
        DimensionType type = dimensions.get(dim);
        if (type == null) {
            throw new IllegalArgumentException("Could not get provider type for dimension " + dim + ", does not exist");
        }
        return type;
    }

    /** A fresh provider of the dimension's type, set to that dimension id. */
    public static WorldProvider createProviderFor(int dim) {
        WorldProvider provider = getProviderType(dim).func_186070_d();
        provider.setDimension(dim);
        return provider;
    }

    public static synchronized WorldServer getWorld(int id) {
        return worlds.get(id);
    }

    /** The loaded worlds, in load order. */
    public static synchronized WorldServer[] getWorlds() {
        return worlds.values().toArray(new WorldServer[0]);
    }

    /** Keeps (or, with null, drops) the world of the id and refreshes the server's world list. */
    public static void setWorld(int id, WorldServer world, MinecraftServer server) {
        synchronized (DimensionManager.class) {
            if (world != null) {
                worlds.put(id, world);
            } else {
                worlds.remove(id);
            }
        }
        if (server != null) {
            // Load order here; Forge lists dimensions 0, -1 and 1 first.
            server.field_71305_c = getWorlds();
        }
    }

    /**
     * Creates and loads the world of a registered dimension (the overworld first; the others take its
     * name and seed), then posts WorldEvent.Load. An unregistered id is reported and ignored.
     */
    public static void initDimension(int dim) {
        WorldServer overworld = getWorld(0);
        // Dimension 0 may load here with no overworld; Forge always requires one.
        if (dim != 0 && overworld == null) {
            throw new RuntimeException("Cannot Hotload Dim: Overworld is not Loaded!");
        }
        if (!isDimensionRegistered(dim)) {
            System.err.println("Cannot Hotload Dim: " + dim + " is not registered");
            return;
        }
        MinecraftServer server = overworld != null ? overworld.func_73046_m() : MinecraftServer.instance;
        WorldInfo info;
        if (overworld == null) {
            info = new WorldInfo("world", 0L);
        } else {
            // A one-time copy; Forge's other dimensions share the overworld's info and see its
            // later changes.
            info = new WorldInfo(overworld.func_72912_H().func_76065_j(), overworld.func_72905_C());
            info.setSpawn(overworld.func_175694_M());
        }
        WorldServer world = new WorldServer(server, info, createProviderFor(dim));
        setWorld(dim, world, server);
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
    }
}
