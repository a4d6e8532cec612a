// Stand-in for Minecraft's DimensionType: a dimension kind (id, name, suffix, provider class); register() adds new ones as Forge does.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

public final class DimensionType {
    private static final List<DimensionType> VALUES = new ArrayList<DimensionType>();

    /**
     * All three types use plain WorldProvider here; Minecraft gives them WorldProviderSurface,
     * WorldProviderHell and WorldProviderEnd.
     */
    public static final DimensionType OVERWORLD = register("overworld", "", 0, WorldProvider.class, false);
    public static final DimensionType NETHER = register("the_nether", "_nether", -1, WorldProvider.class, false);
    public static final DimensionType THE_END = register("the_end", "_end", 1, WorldProvider.class, false);

    private final int id;
    private final String name;
    private final String suffix;
    private final Class<? extends WorldProvider> providerClass;
    private final boolean shouldLoadSpawn;

    private DimensionType(int id, String name, String suffix, Class<? extends WorldProvider> providerClass, boolean shouldLoadSpawn) {
        this.id = id;
        this.name = name;
        this.suffix = suffix;
        this.providerClass = providerClass;
        this.shouldLoadSpawn = shouldLoadSpawn;
    }

    /** Forge: a new dimension type; the id must not be taken by another type. */
    public static DimensionType register(String name, String suffix, int id, Class<? extends WorldProvider> provider, boolean keepLoaded) {
        synchronized (VALUES) {
            for (DimensionType type : VALUES) {
                if (type.id == id) {
                    throw new IllegalArgumentException("Dimension type id " + id + " is already used by " + type.name);
                }
            }
            DimensionType type = new DimensionType(id, name, suffix, provider, keepLoaded);
            VALUES.add(type);
            return type;
        }
    }

    public String func_186065_b() {
        return name;
    }

    /** A fresh provider of this type. */
    public WorldProvider func_186070_d() {
        try {
            return providerClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A failure becomes an IllegalStateException here; Minecraft throws an Error.
            throw new IllegalStateException("Could not create new dimension provider " + providerClass.getName(), e);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
