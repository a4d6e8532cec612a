/*
 * Turns right-clicks on one crate block type into a loot container. The first open at a position
 * fills an 18-slot inventory from a static loot table. Later opens show that same inventory,
 * refilled once more than 20 minutes have passed since the last fill. Contents are kept per
 * handler instance in a map keyed by position, while the loot table is static and filled once on
 * first use.
 */
package fr.welmelor.openwar.handlers.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class CrateHandler {

    /**
     * Held only in memory and keyed by block position; everyone who opens a crate sees the same
     * inventory object until it is refilled.
     */
    private Map<BlockPos, CrateData> crates = new HashMap<>();
    private Random rand = new Random();
    private static boolean isInitialized = false;

    private static class CrateData {
        InventoryBasic inventory;
        /**
         * Set when the inventory is created and changed only on refill, so it marks the last fill
         * rather than the last open.
         */
        long lastOpenTime;

        public CrateData(InventoryBasic inventory) {
            this.inventory = inventory;
            this.lastOpenTime = System.currentTimeMillis();
        }
    }

    public static class LootItem {
        Item item;
        int minAmount;
        int maxAmount;

        public LootItem(Item item, int minAmount, int maxAmount) {
            this.item = item;
            this.minAmount = minAmount;
            this.maxAmount = maxAmount;
        }
    }

    /**
     * Static and shared by every instance; initLootTable fills it.
     */
    public static final List<LootItem> LOOT_TABLE = new ArrayList<>();

    public static void initLootTable() {
        // The flag makes repeat calls add nothing; the table ends with 15 entries, each with an
        // inclusive amount range.
        if (isInitialized) return;

        // Blocs
        LOOT_TABLE.add(new LootItem(Item.func_150898_a(Blocks.field_150352_o), 4, 12));
        LOOT_TABLE.add(new LootItem(Item.func_150898_a(Blocks.field_150366_p), 8, 16));

        LOOT_TABLE.add(new LootItem(Items.field_151045_i, 1, 7));
        LOOT_TABLE.add(new LootItem(Items.field_151166_bC, 1, 3));
        LOOT_TABLE.add(new LootItem(Items.field_179566_aV, 4, 8));
        LOOT_TABLE.add(new LootItem(Items.field_151115_aP, 6, 12));
        LOOT_TABLE.add(new LootItem(Items.field_151157_am, 2, 7));
        LOOT_TABLE.add(new LootItem(Items.field_151147_al, 3, 9));
        LOOT_TABLE.add(new LootItem(Items.field_151025_P, 4, 15));
        LOOT_TABLE.add(new LootItem(Items.field_151083_be, 2, 5));
        LOOT_TABLE.add(new LootItem(Items.field_151082_bd, 3, 7));
        LOOT_TABLE.add(new LootItem(Items.field_151076_bf, 4, 12));
        LOOT_TABLE.add(new LootItem(Items.field_151077_bg, 2, 8));
        LOOT_TABLE.add(new LootItem(Items.field_179561_bm, 2, 12));
        LOOT_TABLE.add(new LootItem(Items.field_179557_bn, 1, 9));

        isInitialized = true;
        System.out.println("CrateHandler: Loot table initialized with " + LOOT_TABLE.size() + " items");
    }

    private static void addItemIfExists(String itemName, int min, int max) {
        // Adds the entry only when the registry lookup returns an item, and logs the name
        // otherwise.
        Item item = Item.func_111206_d(itemName);
        if (item != null) {
            LOOT_TABLE.add(new LootItem(item, min, max));
        } else {
            System.err.println("CrateHandler: Item not found: " + itemName); // Isso vai aparecer no log se faltar um item
        }
    }

    @SubscribeEvent
    public void openCrate(PlayerInteractEvent.RightClickBlock event) {
        // Fills the table lazily on the first click in case initLootTable was not called earlier.
        if (!isInitialized) initLootTable();
        
        BlockPos pos = event.getPos();
        
        // Pegamos o mundo do evento para verificar o bloco
        if (event.getWorld().func_180495_p(pos).func_177230_c().getRegistryName().toString().equals("mwc:wooden_crate")) {
            EntityPlayer player = event.getEntityPlayer();

            // Loot is generated only on the server side and only for server players.
            if (!event.getWorld().field_72995_K && player instanceof EntityPlayerMP) {
                
                // Jogador em modo criativo -> sai e deixa abrir a caixa normal sem loot
                if (player.func_184812_l_()) return; 

                if (crates.containsKey(pos)) {
                    CrateData crateData = crates.get(pos);
                    long currentTime = System.currentTimeMillis();
                    long timeDiff = currentTime - crateData.lastOpenTime;

                    // Reopening 21 minutes after the last fill gives a diff of 1260000 ms and a
                    // fresh inventory. At 19 minutes the old inventory, possibly already emptied,
                    // is shown again.
                    if (timeDiff > 1200000) { // 20 minutos
                        crateData.inventory = createCrate(pos);
                        crateData.lastOpenTime = currentTime;
                    }
                    player.func_71007_a(crateData.inventory);
                } else {
                    InventoryBasic newCrate = createCrate(pos);
                    crates.put(pos, new CrateData(newCrate));
                    player.func_71007_a(newCrate);
                }
                
                // Cancela o evento para não abrir a GUI padrão do bloco se ele tiver uma
                event.setCanceled(true);
            }
        }
    }

    private InventoryBasic createCrate(BlockPos pos) {
        InventoryBasic crate = new InventoryBasic("Cargo Ship Crate", true, 18);
        generateLoot(crate);
        return crate;
    }

    private void generateLoot(InventoryBasic inventory) {
        // Gera entre 3 e 6 itens diferentes por caixa
        int numberOfItems = rand.nextInt(4) + 3; 
        
        // Shuffling a copy picks distinct entries, so no item appears twice in one crate and the
        // static table order is left untouched.
        List<LootItem> shuffledLoot = new ArrayList<>(LOOT_TABLE);
        Collections.shuffle(shuffledLoot);
        
        for (int i = 0; i < Math.min(numberOfItems, shuffledLoot.size()); i++) {
            LootItem lootItem = shuffledLoot.get(i);
            // The range is inclusive: min 4 and max 12 give nextInt(9) + 4, so 4 to 12.
            int amount = rand.nextInt(lootItem.maxAmount - lootItem.minAmount + 1) + lootItem.minAmount;
            
            // The identity test against the shared empty stack finds the unfilled slots of this
            // new inventory. At most 6 of the 18 slots are filled, so the retry loop always has
            // free slots to land on.
            int slot = rand.nextInt(inventory.func_70302_i_());
            // Garante um slot vazio
            while(inventory.func_70301_a(slot) != ItemStack.field_190927_a) {
                slot = rand.nextInt(inventory.func_70302_i_());
            }
            
            inventory.func_70299_a(slot, new ItemStack(lootItem.item, amount));
        }
    }
}
