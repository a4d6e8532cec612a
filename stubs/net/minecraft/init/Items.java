// Stand-in for Minecraft's Items: the vanilla items the mod names, real instances registered as minecraft:<id> in ForgeRegistries.ITEMS.
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraft.item.ItemBucket;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Each field initialiser creates and registers its item in declaration order, then the static
 * block adds the buckets, all on first use of Items.
 */
public class Items {
    /**
     * Apart from a maximum stack size on some, these are plain Item instances, while Minecraft's
     * fields hold items of their own classes such as armour, tools and food.
     */
    public static final Item field_190931_a = register("air", new Item());
    public static final Item field_151015_O = register("wheat", new Item());
    public static final Item field_151016_H = register("gunpowder", new Item());
    public static final Item field_151020_U = register("chainmail_helmet", new Item().func_77625_d(1));
    public static final Item field_151021_T = register("leather_boots", new Item().func_77625_d(1));
    public static final Item field_151022_W = register("chainmail_leggings", new Item().func_77625_d(1));
    public static final Item field_151023_V = register("chainmail_chestplate", new Item().func_77625_d(1));
    public static final Item field_151024_Q = register("leather_helmet", new Item().func_77625_d(1));
    public static final Item field_151025_P = register("bread", new Item());
    public static final Item field_151027_R = register("leather_chestplate", new Item().func_77625_d(1));
    public static final Item field_151028_Y = register("iron_helmet", new Item().func_77625_d(1));
    public static final Item field_151029_X = register("chainmail_boots", new Item().func_77625_d(1));
    public static final Item field_151030_Z = register("iron_chestplate", new Item().func_77625_d(1));
    public static final Item field_151035_b = register("iron_pickaxe", new Item().func_77625_d(1));
    public static final Item field_151036_c = register("iron_axe", new Item().func_77625_d(1));
    public static final Item field_151037_a = register("iron_shovel", new Item().func_77625_d(1));
    public static final Item field_151040_l = register("iron_sword", new Item().func_77625_d(1));
    public static final Item field_151042_j = register("iron_ingot", new Item());
    public static final Item field_151043_k = register("gold_ingot", new Item());
    public static final Item field_151044_h = register("coal", new Item());
    public static final Item field_151045_i = register("diamond", new Item());
    public static final Item field_151046_w = register("diamond_pickaxe", new Item().func_77625_d(1));
    public static final Item field_151048_u = register("diamond_sword", new Item().func_77625_d(1));
    public static final Item field_151065_br = register("blaze_powder", new Item());
    public static final Item field_151067_bt = register("brewing_stand", new Item());
    public static final Item field_151076_bf = register("chicken", new Item());
    public static final Item field_151077_bg = register("cooked_chicken", new Item());
    public static final Item field_151079_bi = register("ender_pearl", new Item().func_77625_d(16));
    public static final Item field_151082_bd = register("beef", new Item());
    public static final Item field_151083_be = register("cooked_beef", new Item());
    public static final Item field_151100_aR = register("dye", new Item());
    public static final Item field_151112_aM = register("fishing_rod", new Item().func_77625_d(1));
    public static final Item field_151115_aP = register("fish", new Item());
    public static final Item field_151120_aE = register("reeds", new Item());
    public static final Item field_151127_ba = register("melon", new Item());
    public static final Item field_151137_ax = register("redstone", new Item());
    public static final Item field_151144_bL = register("skull", new Item());
    public static final Item field_151147_al = register("porkchop", new Item());
    public static final Item field_151149_ai = register("golden_leggings", new Item().func_77625_d(1));
    public static final Item field_151151_aj = register("golden_boots", new Item().func_77625_d(1));
    public static final Item field_151153_ao = register("golden_apple", new Item());
    public static final Item field_151156_bN = register("nether_star", new Item());
    public static final Item field_151157_am = register("cooked_porkchop", new Item());
    public static final Item field_151161_ac = register("diamond_helmet", new Item().func_77625_d(1));
    public static final Item field_151163_ad = register("diamond_chestplate", new Item().func_77625_d(1));
    public static final Item field_151165_aa = register("iron_leggings", new Item().func_77625_d(1));
    public static final Item field_151166_bC = register("emerald", new Item());
    public static final Item field_151167_ab = register("iron_boots", new Item().func_77625_d(1));
    public static final Item field_151169_ag = register("golden_helmet", new Item().func_77625_d(1));
    public static final Item field_151171_ah = register("golden_chestplate", new Item().func_77625_d(1));
    public static final Item field_151172_bF = register("carrot", new Item());
    public static final Item field_151173_ae = register("diamond_leggings", new Item().func_77625_d(1));
    public static final Item field_151174_bG = register("potato", new Item());
    public static final Item field_151175_af = register("diamond_boots", new Item().func_77625_d(1));
    public static final Item field_179557_bn = register("cooked_mutton", new Item());
    public static final Item field_179561_bm = register("mutton", new Item());
    public static final Item field_179566_aV = register("cooked_fish", new Item());
    public static final Item field_185164_cV = register("beetroot", new Item());

    static {
        // Buckets carry no field here but exist in the registry, so bucket use can be acted out.
        register("bucket", new ItemBucket());
        // These buckets are built without the fluid block that Minecraft's ItemBucket constructor
        // takes.
        register("water_bucket", new ItemBucket());
        register("lava_bucket", new ItemBucket());
    }

    private static Item register(String id, Item item) {
        item.setRegistryName(new ResourceLocation("minecraft", id));
        // The unlocalized name is the id here, while Minecraft's item translation keys often
        // differ from the registry id.
        item.func_77655_b(id);
        ForgeRegistries.ITEMS.register(item);
        return item;
    }
}
