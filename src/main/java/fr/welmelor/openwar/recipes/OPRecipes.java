/*
 * Registers one shaped recipe with id openwar:bread and no group, where one row of three of the
 * same ingredient yields a single result item.
 */
package fr.welmelor.openwar.recipes;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.GameRegistry;

public class OPRecipes {
    public static void registerRecipes() {
        GameRegistry.addShapedRecipe(new ResourceLocation("openwar", "bread"), null, new ItemStack(Items.field_151025_P), "###", '#', Items.field_151015_O);
    }
}
