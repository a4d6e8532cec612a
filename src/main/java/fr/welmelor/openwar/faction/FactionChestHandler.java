/*
 * Inventory for one faction's chest: 27 stored slots, of which only the first 8, 11, 17, 23 or 27
 * are usable for chest levels 1 to 5. The UUID constructor runs on the server, loads contents from
 * faction data and saves on each change. The no-argument constructor serves the client, takes its
 * level from setChestLevel and never saves. Reads, writes and removals past the usable count are
 * ignored or return empty. Open and close calls track an open count and the player who holds the
 * lock, and the last close saves.
 */
package fr.welmelor.openwar.faction;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.manager.FactionManager;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class FactionChestHandler implements IInventory {

    private final UUID factionUUID;
    private final FactionManager factionManager;
    private NonNullList<ItemStack> inventory;
    private int openCount = 0;
    private final boolean isServerSide;
    /**
     * Read only when isServerSide is false; the server reads the faction's level live.
     */
    private int cachedChestLevel = 1;
    /**
     * UUID of the player who opened the chest; cleared when the open count returns to zero.
     */
    private UUID lockedByPlayer = null;

    public FactionChestHandler(UUID factionUUID, FactionManager factionManager) {
        this.factionUUID = factionUUID;
        this.factionManager = factionManager;
        this.inventory = NonNullList.func_191197_a(27, ItemStack.field_190927_a);
        this.isServerSide = true;
        // Contents are loaded at construction, before any container can read slots.
        loadFromNBT();
    }

    public FactionChestHandler() {
        this.factionUUID = null;
        this.factionManager = null;
        this.inventory = NonNullList.func_191197_a(27, ItemStack.field_190927_a);
        this.isServerSide = false;
    }

    public void setChestLevel(int level) {
        this.cachedChestLevel = level;
    }


    public int getAvailableSlots() {
        // The server uses the faction's current level; a missing faction gives 8.
        if (isServerSide && factionManager != null && factionUUID != null) {
            fr.welmelor.openwar.faction.Faction faction = factionManager.getFactionByUUID(factionUUID);
            if (faction != null) {
                return getSlotsByLevel(faction.getChestLevel());
            }
            return 8;
        } else {
            return getSlotsByLevel(cachedChestLevel);
        }
    }

    @SideOnly(Side.CLIENT)
    private int getAvailableSlotsClient() {
        EntityPlayerSP clientPlayer = Minecraft.func_71410_x().field_71439_g;
        if (clientPlayer != null && clientPlayer.field_71070_bA instanceof FactionChestContainer) {
            FactionChestContainer container = (FactionChestContainer) clientPlayer.field_71070_bA;
            return getSlotsByLevel(container.getChestLevel());
        }
        return 8;
    }

    /**
     * Levels outside 1–5 fall back to 8; for example level 0 and level 6 both give 8 slots.
     */
    private int getSlotsByLevel(int level) {
        switch (level) {
            case 1: return 8;
            case 2: return 11;
            case 3: return 17;
            case 4: return 23;
            case 5: return 27;
            default: return 8;
        }
    }

    @Override
    public int func_70302_i_() {
        return 27;
    }

    @Override
    public boolean func_191420_l() {
        // Only usable slots count, so items left past the count after a level drop don't make the
        // chest non-empty.
        int availableSlots = getAvailableSlots();
        for (int i = 0; i < availableSlots; i++) {
            if (!inventory.get(i).func_190926_b()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        // The server returns all 27 slots so sync and saving still see items past the usable
        // count; the client shows them as empty.
        if (isServerSide) {
            return inventory.get(index);
        } else {
            if (index >= getAvailableSlots()) return ItemStack.field_190927_a;
            return inventory.get(index);
        }
    }

    @Override
    public ItemStack func_70298_a(int index, int count) {
        if (index >= getAvailableSlots()) {
            return ItemStack.field_190927_a;
        }

        ItemStack stack = inventory.get(index);
        if (!stack.func_190926_b()) {
            // A request at least as large as the stack takes the whole stack; with 10 items, 16
            // takes all 10, while 4 splits off 4 and leaves 6.
            if (stack.func_190916_E() <= count) {
                inventory.set(index, ItemStack.field_190927_a);
                // On the server this marking call saves the whole chest.
                this.func_70296_d();
                return stack;
            } else {
                ItemStack split = stack.func_77979_a(count);
                this.func_70296_d();
                return split;
            }
        }
        return ItemStack.field_190927_a;
    }

    @Override
    public ItemStack func_70304_b(int index) {
        if (index >= getAvailableSlots()) {
            return ItemStack.field_190927_a;
        }
        ItemStack stack = inventory.get(index);
        inventory.set(index, ItemStack.field_190927_a);
        this.func_70296_d();
        return stack;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        if (index >= getAvailableSlots()) {
            return;
        }

        inventory.set(index, stack);

        if (!stack.func_190926_b() && stack.func_190916_E() > this.func_70297_j_()) {
            // The stored object is the one clamped, so the slot holds at most 64.
            stack.func_190920_e(this.func_70297_j_());
        }

        this.func_70296_d();
    }

    public void setInventorySlotContentsSilent(int index, ItemStack stack) {
        // Bounds checked against all 27 slots, not the usable count, and nothing is marked or
        // saved.
        if (index >= 0 && index < inventory.size()) {
            inventory.set(index, stack); // Pas de markDirty() ni sync réseau
            if (!stack.func_190926_b() && stack.func_190916_E() > this.func_70297_j_()) {
                stack.func_190920_e(this.func_70297_j_());
            }
        }
    }

    @Override
    public int func_70297_j_() {
        return 64;
    }

    @Override
    public void func_70296_d() {
        if (isServerSide) {
            // Each change writes the whole chest into faction data and then calls saveChests.
            saveToNBT();
        }
    }

    @Override
    public boolean func_70300_a(EntityPlayer player) {
        // The client always allows use; the server requires the player's faction to own this
        // chest.
        if (!isServerSide) return true;

        fr.welmelor.openwar.faction.Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        return faction != null && faction.getFactionUUID().equals(factionUUID);
    }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) {
        return index < getAvailableSlots();
    }

    @Override
    public int func_174887_a_(int id) {
        return 0;
    }

    @Override
    public void func_174885_b(int id, int value) {
    }

    @Override
    public int func_174890_g() {
        return 0;
    }

    @Override
    public void func_174888_l() {
        // Clears the stored list and then marks the change, which saves on the server.
        inventory.clear();
        this.func_70296_d();
    }

    @Override
    public String func_70005_c_() {
        return "faction.chest";
    }

    @Override
    public boolean func_145818_k_() {
        return false;
    }

    @Override
    public ITextComponent func_145748_c_() {
        return new TextComponentString("Faction Chest");
    }

    public void saveToNBT() {
        if (!isServerSide) return;

        fr.welmelor.openwar.faction.Faction faction = factionManager.getFactionByUUID(factionUUID);
        if (faction != null) {
            NBTTagCompound nbt = new NBTTagCompound();
            NBTTagList itemList = new NBTTagList();

            // Only non-empty slots are written, each tagged with its index as a byte.
            for (int i = 0; i < inventory.size(); i++) {
                ItemStack stack = inventory.get(i);
                if (!stack.func_190926_b()) {
                    NBTTagCompound itemTag = new NBTTagCompound();
                    itemTag.func_74774_a("Slot", (byte) i);
                    stack.func_77955_b(itemTag);
                    itemList.func_74742_a(itemTag);
                }
            }

            nbt.func_74782_a("Items", itemList);
            factionManager.setFactionChest(faction, nbt);
            OPMAIN.factionData.saveChests();
        }
    }

    public void loadFromNBT() {
        if (!isServerSide) return;

        fr.welmelor.openwar.faction.Faction faction = factionManager.getFactionByUUID(factionUUID);
        if (faction != null) {
            NBTTagCompound nbt = factionManager.getFactionChest(faction);
            if (nbt != null && nbt.func_74764_b("Items")) {
                // Type 10 selects compound entries, the form each item tag is written in.
                NBTTagList itemList = nbt.func_150295_c("Items", 10);
                for (int i = 0; i < itemList.func_74745_c(); i++) {
                    NBTTagCompound itemTag = itemList.func_150305_b(i);
                    // Masking reads the byte as 0–255, and the bounds check drops any index past
                    // 26.
                    int slot = itemTag.func_74771_c("Slot") & 255;
                    if (slot >= 0 && slot < inventory.size()) {
                        inventory.set(slot, new ItemStack(itemTag));
                    }
                }
            }
        }
    }

    @Override
    public void func_174889_b(EntityPlayer player) {
        // A different player while the lock is held gets a chat message, and neither the lock nor
        // the count changes.
        if (isServerSide && lockedByPlayer != null && !lockedByPlayer.equals(player.func_110124_au())) {
            player.func_145747_a(new TextComponentString("§8» §4OpenWar §8« §cFaction chest already used by someone else!"));
            return;
        }

        lockedByPlayer = player.func_110124_au();
        openCount++;
    }

    @Override
    public void func_174886_c(EntityPlayer player) {
        // The count is clamped at zero; reaching it releases the lock and, on the server, saves.
        openCount--;
        if (openCount <= 0) {
            openCount = 0;
            lockedByPlayer = null;
            if (isServerSide) {
                saveToNBT();
            }
        }
    }



}
