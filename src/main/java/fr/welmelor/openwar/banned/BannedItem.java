/*
 * Keeps a list of item stacks, built once in a static block from flansmod registry names and from
 * vanilla items and blocks, and answers whether a given stack or item is in it. Both isBanned
 * methods scan the same list in order and skip entries whose stack or item is null. The stack form
 * matches through ItemStack.func_179545_c against each entry, while the item form compares only
 * the Item, so it ignores the metadata that separates entries such as the two built from
 * Items.field_151153_ao.
 */
package fr.welmelor.openwar.banned;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class BannedItem {

    /**
     * Filled only by the static block below and never cleared here; the reference is final, but
     * the list itself stays mutable for any caller.
     */
    public static final List<ItemStack> ITEMS = new ArrayList<>();

    static {

        // FLANSMOD //
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_m1919a630cal")));
        // Each flansmod name is looked up once, during static initialization, and the result is
        // stored in the stack; later isBanned calls never resolve the name again.
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_50cal")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_30cal")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_americankabarknife")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_bar")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_berezinubmg")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_bren")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_c96")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_colt")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_dp28")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_dt28")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_fg42")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_g43")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_german1915trenchknife")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_greasegun")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_kar98k")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_leeenfield3")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_leeenfield4")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_luger")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_m1903springfield")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_m1919a6")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_m1carbine")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_m1garand")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_mg131")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_mg15")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_mg17")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_mg26t")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_mg34")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_mg42")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_model10trenchgun")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_modell1915")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_mosinnagant")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_mp40")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_ppk")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_pps43")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_ppsh41")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_sks")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_sten")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_sterling")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_stg44")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_svt40")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_syringe")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_thompsonm1a1")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_tt33")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_type100")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_type14nambu")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_type2smg")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_type38")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_type92")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_type99")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_type99rifle")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_webley")));
        ITEMS.add(new ItemStack(Item.func_111206_d("flansmod:44_winchestermodel70")));
        /////////////

        // MC //

        ITEMS.add(new ItemStack(Items.field_151153_ao));
        ITEMS.add(new ItemStack(Items.field_151153_ao, 1, 1)); // metadata 1 variant
        ITEMS.add(new ItemStack(Items.field_151067_bt));
        ITEMS.add(new ItemStack(Items.field_151079_bi));
        ITEMS.add(new ItemStack(Items.field_151028_Y));
        ITEMS.add(new ItemStack(Items.field_151030_Z));
        ITEMS.add(new ItemStack(Items.field_151165_aa));
        ITEMS.add(new ItemStack(Items.field_151167_ab));

        // Armors
        ITEMS.add(new ItemStack(Items.field_151020_U));
        ITEMS.add(new ItemStack(Items.field_151023_V));
        ITEMS.add(new ItemStack(Items.field_151022_W));
        ITEMS.add(new ItemStack(Items.field_151029_X));

        ITEMS.add(new ItemStack(Items.field_151169_ag));
        ITEMS.add(new ItemStack(Items.field_151171_ah));
        ITEMS.add(new ItemStack(Items.field_151149_ai));
        ITEMS.add(new ItemStack(Items.field_151151_aj));

        ITEMS.add(new ItemStack(Items.field_151161_ac));
        ITEMS.add(new ItemStack(Items.field_151163_ad));
        ITEMS.add(new ItemStack(Items.field_151173_ae));
        ITEMS.add(new ItemStack(Items.field_151175_af));

        // Other blocks and items
        ITEMS.add(new ItemStack(Blocks.field_150467_bQ));
        ITEMS.add(new ItemStack(Blocks.field_150477_bB));
        ITEMS.add(new ItemStack(Blocks.field_150381_bn));

        ITEMS.add(new ItemStack(Items.field_151048_u));
        ITEMS.add(new ItemStack(Items.field_151040_l));

        ITEMS.add(new ItemStack(Blocks.field_150335_W));
        ITEMS.add(new ItemStack(Blocks.field_150461_bJ));
        ITEMS.add(new ItemStack(Items.field_151016_H));

        /////////////

        // FLANSMOD BLOCKS //

        ITEMS.add(new ItemStack(Block.func_149684_b("flansmod:44_americanweaponbox")));
        ITEMS.add(new ItemStack(Block.func_149684_b("flansmod:44_britishweaponbox")));
        ITEMS.add(new ItemStack(Block.func_149684_b("flansmod:44_germanweaponbox")));
        ITEMS.add(new ItemStack(Block.func_149684_b("flansmod:44_japaneseweaponbox")));
        ITEMS.add(new ItemStack(Block.func_149684_b("flansmod:44_partcraftingbox")));
        ITEMS.add(new ItemStack(Block.func_149684_b("flansmod:44_tankshellbox")));
        ITEMS.add(new ItemStack(Block.func_149684_b("flansmod:44_sovietweaponbox")));
        ITEMS.add(new ItemStack(Block.func_149684_b("flansmod:44_craftingbox_item")));
        ITEMS.add(new ItemStack(Block.func_149684_b("flansmod:flansworkbench_item")));
        ITEMS.add(new ItemStack(Block.func_149684_b("flansmod:gunpowderblock")));

        /////////////
    }

    /**
     * A null stack, or one for which func_190926_b returns true, is never banned; otherwise the
     * list is scanned in order, and the first entry that func_179545_c reports equal to the stack
     * ends the search with true.
     */
    public static boolean isBanned(ItemStack stack) {
        if(stack != null && !stack.func_190926_b()) {
            // Entries whose stack or item is null are dropped before the comparison, so they can
            // never match; an empty list gives false.
            return ITEMS.stream()
                    .filter(bannedStack -> bannedStack != null && (bannedStack.func_77973_b()) != null)
                    .anyMatch(bannedStack -> ItemStack.func_179545_c(bannedStack, stack));
        }
        return false;
    }

    /**
     * Compares only each entry's Item with equals, ignoring metadata, count and tags: both entries
     * built from Items.field_151153_ao, metadata 0 and 1, hold the same Item, so the first of them
     * already returns true.
     */
    public static boolean isBanned(Item item){
        // A null item returns false before the list is scanned.
        if(item == null){return false;}
        return ITEMS.stream().filter(stack -> stack != null && stack.func_77973_b() != null).anyMatch(stack -> (stack.func_77973_b()).equals(item));
    }
}
