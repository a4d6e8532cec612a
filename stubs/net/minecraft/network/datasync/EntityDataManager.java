// Stand-in for Minecraft's EntityDataManager: an entity's synced data, a map from registered keys to values.
package net.minecraft.network.datasync;

import net.minecraft.entity.Entity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class EntityDataManager {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Entity entity;
    private final Map<DataParameter<?>, Object> entries = new HashMap<DataParameter<?>, Object>();

    public EntityDataManager(Entity entityIn) {
        this.entity = entityIn;
    }

    public static <T> DataParameter<T> func_187226_a(Class<? extends Entity> clazz, DataSerializer<T> serializer) {
        // clazz is ignored, and ids come from one counter for all classes, where the game counts
        // ids per entity class.
        return new DataParameter<T>(NEXT_ID.getAndIncrement(), serializer);
    }

    public <T> void func_187214_a(DataParameter<T> key, T value) {
        if (entries.containsKey(key)) {
            throw new IllegalArgumentException("Duplicate id value for " + key.func_187155_a() + "!");
        }
        entries.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T func_187225_a(DataParameter<T> key) {
        if (!entries.containsKey(key)) {
            throw new IllegalArgumentException("Unknown data parameter " + key.func_187155_a() + " on " + entity);
        }
        return (T) entries.get(key);
    }

    public <T> void func_187227_b(DataParameter<T> key, T value) {
        if (!entries.containsKey(key)) {
            throw new IllegalArgumentException("Unknown data parameter " + key.func_187155_a() + " on " + entity);
        }
        // The value is only stored here, where the game also flags a changed value for syncing.
        entries.put(key, value);
    }
}
