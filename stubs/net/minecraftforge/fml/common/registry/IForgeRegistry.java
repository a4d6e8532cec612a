// Stand-in for Forge's IForgeRegistry: a name -> entry registry (blocks, items) as handed to registry events.
package net.minecraftforge.fml.common.registry;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<V> {
    /** "minecraft:blocks", "minecraft:items", ... */
    ResourceLocation getRegistryName();

    Class<V> getRegistrySuperType();

    void register(V value);

    @SuppressWarnings("unchecked")
    void registerAll(V... values);

    boolean containsKey(ResourceLocation key);

    V getValue(ResourceLocation key);
}
