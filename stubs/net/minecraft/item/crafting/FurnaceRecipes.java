// Stand-in for Minecraft's FurnaceRecipes: smelting results for the vanilla ores and raw foods the mod names.
package net.minecraft.item.crafting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class FurnaceRecipes {
    private static final FurnaceRecipes SMELTING_BASE = new FurnaceRecipes();
    private final Map<Item, ItemStack> smeltingList = new HashMap<Item, ItemStack>();

    private FurnaceRecipes() {
        func_151396_a(Item.func_150898_a(Blocks.field_150366_p), new ItemStack(Items.field_151042_j));
        func_151396_a(Item.func_150898_a(Blocks.field_150352_o), new ItemStack(Items.field_151043_k));
        func_151396_a(Item.func_150898_a(Blocks.field_150347_e), new ItemStack(Blocks.field_150348_b));
        func_151396_a(Items.field_151082_bd, new ItemStack(Items.field_151083_be));
        func_151396_a(Items.field_151147_al, new ItemStack(Items.field_151157_am));
        func_151396_a(Items.field_151076_bf, new ItemStack(Items.field_151077_bg));
        func_151396_a(Items.field_151115_aP, new ItemStack(Items.field_179566_aV));
        func_151396_a(Items.field_179561_bm, new ItemStack(Items.field_179557_bn));
    }

    public static FurnaceRecipes func_77602_a() {
        return SMELTING_BASE;
    }

    public void func_151396_a(Item input, ItemStack result) {
        smeltingList.put(input, result);
    }

    /** A fresh copy of the result of smelting this stack, or the empty stack. */
    public ItemStack func_151395_a(ItemStack stack) {
        // Looks up by item alone, so metadata is ignored, and returns a copy. Minecraft matches
        // item and metadata and returns the stored stack itself.
        ItemStack result = smeltingList.get(stack.func_77973_b());
        return result == null ? ItemStack.field_190927_a : result.func_77946_l();
    }
}
