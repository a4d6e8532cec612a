// Stand-in for Minecraft's Item: an item type with registry name, translation key, creative tab and stack limit; static lookups by name, id or block.
package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Item {
    /** Name lookup; answers from the Forge item registry. */
    public static final RegistryNamespaced<ResourceLocation, Item> field_150901_e = new RegistryNamespaced<ResourceLocation, Item>() {
        @Override
        public Item func_82594_a(ResourceLocation name) {
            return ForgeRegistries.ITEMS.getValue(name);
        }
    };
    static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<Block, Item>();
    private static final Map<Integer, Item> BY_ID = new HashMap<Integer, Item>();

    private ResourceLocation registryName;
    private String translationKey;
    private CreativeTabs tab;
    protected int field_77777_bU = 64;

    public final Item setRegistryName(ResourceLocation name) {
        this.registryName = name;
        synchronized (BY_ID) {
            if (!BY_ID.containsValue(this)) {
                BY_ID.put(BY_ID.size() + 1, this);
            }
        }
        return this;
    }

    public final Item setRegistryName(String name) {
        return setRegistryName(net.minecraftforge.fml.common.Loader.checkPrefix(name));
    }

    public final Item setRegistryName(String modId, String name) {
        return setRegistryName(new ResourceLocation(modId, name));
    }

    public final ResourceLocation getRegistryName() {
        return registryName;
    }

    public Item func_77655_b(String key) {
        this.translationKey = key;
        return this;
    }

    public String func_77658_a() {
        return "item." + translationKey;
    }

    /** Translation key of a stack of this item; items with subtypes override it. */
    public String func_77667_c(ItemStack stack) {
        return func_77658_a();
    }

    /** The display name of a stack of this item: its untranslated translation key. */
    public String func_77653_i(ItemStack stack) {
        return func_77667_c(stack) + ".name";
    }

    public Item func_77637_a(CreativeTabs tab) {
        this.tab = tab;
        return this;
    }

    public Item func_77625_d(int maxStackSize) {
        this.field_77777_bU = maxStackSize;
        return this;
    }

    public int func_77639_j() {
        return field_77777_bU;
    }

    /** Forge's container item, what a used-up stack leaves behind: none for the stand-in's items. */
    public ItemStack getContainerItem(ItemStack stack) {
        return ItemStack.field_190927_a;
    }

    /** The item form of a block: its ItemBlock, else the registry item of the same id, else air. */
    public static Item func_150898_a(Block block) {
        Item item = BLOCK_TO_ITEM.get(block);
        if (item == null && block != null && block.getRegistryName() != null) {
            item = ForgeRegistries.ITEMS.getValue(block.getRegistryName());
        }
        return item == null ? Items.field_190931_a : item;
    }

    /** Looks an item up by "modid:name" (or a numeric id); null when unknown. */
    public static Item func_111206_d(String name) {
        Item item = field_150901_e.func_82594_a(new ResourceLocation(name));
        if (item == null) {
            try {
                item = func_150899_d(Integer.parseInt(name));
            } catch (NumberFormatException e) {
                item = null;
            }
        }
        return item;
    }

    /** The item with that numeric id (ids are handed out as items get their registry names). */
    public static Item func_150899_d(int id) {
        synchronized (BY_ID) {
            return BY_ID.get(id);
        }
    }

    @Override
    public String toString() {
        return registryName == null ? super.toString() : registryName.toString();
    }
}
