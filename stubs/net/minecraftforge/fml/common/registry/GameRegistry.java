// Stand-in for Forge's GameRegistry: records tile entity classes and shaped recipes by name.
package net.minecraftforge.fml.common.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

public class GameRegistry {
    private static final Map<ResourceLocation, Class<? extends TileEntity>> TILE_ENTITIES =
            new LinkedHashMap<ResourceLocation, Class<? extends TileEntity>>();
    private static final Map<ResourceLocation, ShapedRecipe> RECIPES = new LinkedHashMap<ResourceLocation, ShapedRecipe>();

    /** A recorded shaped recipe: its output and the pattern rows / key-ingredient pairs as given. */
    public static class ShapedRecipe {
        public final ResourceLocation group;
        public final ItemStack output;
        public final Object[] params;

        ShapedRecipe(ResourceLocation group, ItemStack output, Object[] params) {
            this.group = group;
            this.output = output;
            this.params = params;
        }
    }

    public static void registerTileEntity(Class<? extends TileEntity> tileEntityClass, ResourceLocation key) {
        if (TILE_ENTITIES.containsKey(key)) {
            throw new IllegalArgumentException("Attempted to register a tile entity with a name that already exists: " + key);
        }
        TILE_ENTITIES.put(key, tileEntityClass);
    }

    public static Class<? extends TileEntity> getTileEntityClass(ResourceLocation key) {
        return TILE_ENTITIES.get(key);
    }

    public static void addShapedRecipe(ResourceLocation name, ResourceLocation group, ItemStack output, Object... params) {
        // Overwrites a taken name and leaves the pattern unparsed; Forge parses it and rejects a
        // taken name.
        RECIPES.put(name, new ShapedRecipe(group, output, params));
    }

    public static ShapedRecipe getRecipe(ResourceLocation name) {
        return RECIPES.get(name);
    }
}
