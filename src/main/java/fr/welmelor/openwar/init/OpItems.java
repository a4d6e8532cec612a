package fr.welmelor.openwar.init;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.base.BlockSlabGeneric;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Forge finds the registry and model handlers below through this annotation; they must stay
 * static.
 */
@Mod.EventBusSubscriber(modid = "openwar")
public class OpItems {
	/**
	 * Every item of the mod, registered by onItemRegister: the items below and the item form of
	 * each block of OpBlocks.BLOCKS, under the block's name (openwar:<name>).
	 */
	public static final List<Item> ITEMS = new ArrayList<>();

	// Dogtags dropped by players killed by another faction (ServerHandler.onDeath)
	public static Item DOGTAG_ADMIN;
	public static Item DOGTAG_MAJOR;
	public static Item DOGTAG_OFFICER;
	public static Item DOGTAG_CORPORAL;
	public static Item DOGTAG_MEMBER;
	public static Item DOGTAG_RANDOM;

	// Icon of the creative tab
	public static Item KEY_LEVEL;

	/**
	 * Runs after OpBlocks.init, whose blocks get their items here, and before the item registry
	 * event.
	 */
	public static void init() {
		ITEMS.add(DOGTAG_ADMIN = createItem("dogtag_admin"));
		ITEMS.add(DOGTAG_MAJOR = createItem("dogtag_major"));
		ITEMS.add(DOGTAG_OFFICER = createItem("dogtag_officer"));
		ITEMS.add(DOGTAG_CORPORAL = createItem("dogtag_corporal"));
		ITEMS.add(DOGTAG_MEMBER = createItem("dogtag_member"));
		ITEMS.add(DOGTAG_RANDOM = createItem("dogtag_random"));
		ITEMS.add(KEY_LEVEL = createItem("key_level"));

		// Reads OpBlocks.BLOCKS as it is at this call; blocks added afterwards get no item.
		for (Block block : OpBlocks.BLOCKS) {
			if (block instanceof BlockSlabGeneric) {
				// A double slab has no item of its own; the half slab's item places both.
				BlockSlabGeneric slab = (BlockSlabGeneric) block;
				if (!slab.func_176552_j()) {
					// setSlabItem must already have run on this half, or null is added.
					ITEMS.add(slab.getSlabItem());
				}
			} else {
				ItemBlock itemBlock = new ItemBlock(block);
				// Sharing the block's registry name is allowed because blocks and items are
				// separate registries.
				itemBlock.setRegistryName(block.getRegistryName());
				ITEMS.add(itemBlock);
			}
		}
	}

	private static Item createItem(String name) {
		Item item = new Item();
		item.func_77655_b(name);
		item.setRegistryName(name);
		item.func_77637_a(OPMAIN.OP_TAB);
		return item;
	}

	@SubscribeEvent
	public static void onItemRegister(RegistryEvent.Register<Item> event) {
		// ITEMS must be filled by init before this event, or the missing items are never
		// registered.
		event.getRegistry().registerAll(ITEMS.toArray(new Item[0]));
	}

	@SubscribeEvent
	public static void onModelRegister(ModelRegistryEvent event) {
		for (Item item : ITEMS) {
			// Only metadata 0 gets a model, so none of these items has variants.
			OPMAIN.proxy.registerItemRenderer(item, 0, "inventory");
		}
	}
}
