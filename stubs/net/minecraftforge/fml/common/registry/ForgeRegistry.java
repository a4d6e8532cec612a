// Stand-in for Forge's ForgeRegistry: a map from registry name to entry, the name read from each entry itself.
package net.minecraftforge.fml.common.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Class<V> superType;
    private final Function<V, ResourceLocation> nameOf;
    /** Makes a plain entry for an id of another mod's namespace (as if that mod were installed). */
    private final Function<ResourceLocation, V> otherModEntry;
    private final Set<String> otherModNamespaces;
    /** Key returned for unknown names (as Forge's default key), or null. */
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<ResourceLocation, V>();

    public ForgeRegistry(ResourceLocation name, Class<V> superType, Function<V, ResourceLocation> nameOf,
            Function<ResourceLocation, V> otherModEntry, Set<String> otherModNamespaces, ResourceLocation defaultKey) {
        this.name = name;
        this.superType = superType;
        this.nameOf = nameOf;
        this.otherModEntry = otherModEntry;
        this.otherModNamespaces = otherModNamespaces;
        this.defaultKey = defaultKey;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public Class<V> getRegistrySuperType() {
        return superType;
    }

    /** Rejects a null name and a second entry under a taken name; the same entry twice is ignored. */
    @Override
    public synchronized void register(V value) {
        ResourceLocation key = nameOf.apply(value);
        if (key == null) {
            throw new NullPointerException("Can't use a null-name for the registry, object " + value);
        }
        V old = entries.get(key);
        if (old == value) {
            return;
        }
        if (old != null) {
            throw new IllegalArgumentException(String.format("The name %s has been registered twice, for %s and %s.", key, old, value));
        }
        entries.put(key, value);
    }

    @Override
    @SafeVarargs
    public final void registerAll(V... values) {
        for (V value : values) {
            register(value);
        }
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        // True for any id in an other-mod namespace; Forge answers true only for registered names.
        return entries.containsKey(key) || (key != null && otherModNamespaces.contains(key.func_110624_b()));
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        V value = entries.get(key);
        // Such ids get a made-up, stored entry; Forge gives the default or null.
        if (value == null && key != null && otherModNamespaces.contains(key.func_110624_b())) {
            value = otherModEntry.apply(key);
            entries.put(key, value);
        }
        if (value == null && defaultKey != null) {
            value = entries.get(defaultKey);
        }
        return value;
    }
}
