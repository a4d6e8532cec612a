// Stand-in for Minecraft's RegistryNamespaced: a plain map from a name (ResourceLocation) to a registered object.
package net.minecraft.util.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RegistryNamespaced<K, V> {
    private final Map<K, V> objects = new LinkedHashMap<K, V>();

    public V func_82594_a(K name) {
        return objects.get(name);
    }

    public void func_82595_a(K name, V value) {
        objects.put(name, value);
    }

    public Set<K> func_148742_b() {
        return objects.keySet();
    }
}
