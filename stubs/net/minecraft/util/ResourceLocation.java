// Stand-in for Minecraft's ResourceLocation: a "namespace:path" name (namespace defaults to minecraft), compared by value.
package net.minecraft.util;

import java.util.Locale;

public class ResourceLocation {
    protected final String field_110626_a;
    protected final String field_110625_b;

    public ResourceLocation(String resourceName) {
        this(namespaceOf(resourceName), pathOf(resourceName));
    }

    public ResourceLocation(String namespace, String path) {
        this.field_110626_a = (namespace == null || namespace.isEmpty() ? "minecraft" : namespace).toLowerCase(Locale.ROOT);
        this.field_110625_b = path.toLowerCase(Locale.ROOT);
    }

    private static String namespaceOf(String name) {
        int colon = name.indexOf(':');
        // A one-letter namespace is kept here; Minecraft drops it, so "a:b" reads as minecraft:b.
        return colon >= 0 ? name.substring(0, colon) : "minecraft";
    }

    private static String pathOf(String name) {
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(colon + 1) : name;
    }

    public String func_110623_a() {
        return field_110625_b;
    }

    public String func_110624_b() {
        return field_110626_a;
    }

    @Override
    public String toString() {
        return field_110626_a + ":" + field_110625_b;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResourceLocation)) {
            return false;
        }
        ResourceLocation o = (ResourceLocation) other;
        return field_110626_a.equals(o.field_110626_a) && field_110625_b.equals(o.field_110625_b);
    }

    @Override
    public int hashCode() {
        return 31 * field_110626_a.hashCode() + field_110625_b.hashCode();
    }
}
