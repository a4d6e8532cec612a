// Stand-in for Minecraft's TextureManager: registers and deletes dynamic textures by name and records the bound texture.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.util.ResourceLocation;

public class TextureManager {
    public final Map<ResourceLocation, DynamicTexture> dynamicTextures = new HashMap<ResourceLocation, DynamicTexture>();
    private final Map<String, Integer> nameCounts = new HashMap<String, Integer>();
    public ResourceLocation boundTexture;

    public void func_110577_a(ResourceLocation location) {
        boundTexture = location;
    }

    public boolean func_110579_a(ResourceLocation location, DynamicTexture texture) {
        // Always returns true and loads nothing, whereas Minecraft's loads the texture and returns
        // false if loading fails.
        dynamicTextures.put(location, texture);
        return true;
    }

    public void func_147645_c(ResourceLocation location) {
        dynamicTextures.remove(location);
    }

    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        Integer count = nameCounts.get(name);
        int next = count == null ? 1 : count + 1;
        nameCounts.put(name, next);
        ResourceLocation location = new ResourceLocation("dynamic/" + name + "_" + next);
        dynamicTextures.put(location, texture);
        return location;
    }
}
