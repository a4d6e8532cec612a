/*
 * Server-side container for one faction's 27-slot chest plus the opening player's inventory, which
 * also pushes chest contents to watching players over the network. Container slots 0–26 map to
 * chest indices, 27–53 to the player's main grid and 54–62 to the hotbar. LockedSlot and the click
 * override refuse any chest slot at or past chestHandler.getAvailableSlots(). addViewer only
 * queues a player, and the next func_75142_b sends a full snapshot. Later calls send a level
 * packet when chestLevel changes, and a slot packet for each slot that differs from lastStacks.
 */
package fr.welmelor.openwar.faction;

import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketSyncChestFull;
import fr.welmelor.openwar.network.message.PacketSyncChestLevel;
import fr.welmelor.openwar.network.message.PacketSyncChestSlot;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class FactionChestContainer extends Container {

    private final FactionChestHandler chestHandler;
    private final IInventory playerInventory;
    /**
     * Players that receive sync packets; func_75134_a removes a player when they close the
     * container.
     */
    private final Set<EntityPlayerMP> viewers = new HashSet<>();
    /**
     * Copies of the stacks last sent, one per chest index, compared against the live stacks on
     * every func_75142_b call; holding copies means in-place edits of a live stack still show up
     * as differences.
     */
    private ItemStack[] lastStacks;
    private int chestLevel = 1;
    /**
     * -1 is never returned as a level, so the first check always counts as a change until a sync
     * records the real level.
     */
    private int lastSyncedLevel = -1;
    private boolean initialSyncDone = false;

    public FactionChestContainer(IInventory playerInventory, FactionChestHandler chestHandler) {
        this.playerInventory = playerInventory;
        this.chestHandler = chestHandler;
        // All 27 entries start empty, so any item already in the chest differs from the cache
        // until a full sync refreshes it.
        this.lastStacks = new ItemStack[27];

        for (int i = 0; i < 27; i++) {
            lastStacks[i] = ItemStack.field_190927_a;
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int slotIndex = col + row * 9;
                // Grid position is 8 + col*18, 18 + row*18; for example slot index 10 is row 1,
                // col 1, drawn at (26, 36).
                this.func_75146_a(new LockedSlot(chestHandler, slotIndex, 8 + col * 18, 18 + row * 18));
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9–35 form the main grid, so row 0, col 0 uses index 9.
                this.func_75146_a(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 86 + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            // Indices 0–8 are the hotbar, drawn in one row at y 144.
            this.func_75146_a(new Slot(playerInventory, col, 8 + col * 18, 144));
        }
    }

    /**
     * Every override compares the slot index with getAvailableSlots() at call time, so a level
     * change takes effect without rebuilding slots; at level 2 the count is 11, so indices 11–26
     * accept, hand out and show nothing.
     */
    private class LockedSlot extends Slot {
        public LockedSlot(IInventory inventoryIn, int index, int xPosition, int yPosition) {
            super(inventoryIn, index, xPosition, yPosition);
        }

        @Override
        public boolean func_75214_a(ItemStack stack) {
            return getSlotIndex() < chestHandler.getAvailableSlots();
        }

        @Override
        public boolean func_82869_a(EntityPlayer playerIn) {
            return getSlotIndex() < chestHandler.getAvailableSlots();
        }

        @Override
        public boolean func_111238_b() {
            return getSlotIndex() < chestHandler.getAvailableSlots();
        }

        @Override
        public void func_75215_d(ItemStack stack) {
            if (getSlotIndex() < chestHandler.getAvailableSlots()) {
                super.func_75215_d(stack);
            }
        }

        @Override
        public ItemStack func_75209_a(int amount) {
            // A locked index returns an empty stack without touching the stored item.
            if (getSlotIndex() >= chestHandler.getAvailableSlots()) {
                return ItemStack.field_190927_a;
            }
            return super.func_75209_a(amount);
        }

    }

    public int getChestLevel() { return chestLevel; }
    public void setChestLevel(int chestLevel) { this.chestLevel = chestLevel; }

    // Enregistre le joueur sans synchroniser tout de suite : l'envoi complet se fait au prochain func_75142_b
    public void addViewer(EntityPlayerMP player, int level) {
        // Clearing the flag makes the next func_75142_b resend the full chest to every viewer, not
        // just this one.
        this.chestLevel = level;
        this.initialSyncDone = false;
        this.viewers.add(player);
    }

    /**
     * Sends the snapshot to this player right away and fills lastStacks so the next tick finds no
     * slot differences; initialSyncDone and lastSyncedLevel stay as they were.
     */
    public void addViewerWithLevel(EntityPlayerMP player, int chestLevel) {
        this.chestLevel = chestLevel;
        this.viewers.add(player);

        ItemStack[] items = new ItemStack[27];
        for (int i = 0; i < 27; i++) {
            ItemStack stack = chestHandler.func_70301_a(i);
            // Copies keep the sent snapshot and lastStacks from changing when the handler's stacks
            // are edited later.
            items[i] = stack.func_190926_b() ? ItemStack.field_190927_a : stack.func_77946_l();
            lastStacks[i] = items[i];
        }

        NetworkHandler.INSTANCE.sendTo(new PacketSyncChestFull(chestLevel, items), player);
    }

    public void removeViewer(EntityPlayerMP player) {
        viewers.remove(player);
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();

        // Synchronisation initiale différée : envoi complet du coffre
        if (!initialSyncDone && !viewers.isEmpty()) {
            ItemStack[] items = new ItemStack[27];
            for (int i = 0; i < 27; i++) {
                ItemStack stack = chestHandler.func_70301_a(i);
                items[i] = stack.func_190926_b() ? ItemStack.field_190927_a : stack.func_77946_l();
                lastStacks[i] = items[i];
            }

            for (EntityPlayerMP viewer : viewers) {
                NetworkHandler.INSTANCE.sendTo(new PacketSyncChestFull(chestLevel, items), viewer);
            }
            initialSyncDone = true;
            lastSyncedLevel = chestLevel;
            // Returning here skips the level and slot checks, since the full packet already
            // carried both and lastStacks was just refreshed.
            return;
        }

        // Synchroniser seulement le level s'il a changé
        if (chestLevel != lastSyncedLevel) {
            for (EntityPlayerMP viewer : viewers) {
                NetworkHandler.INSTANCE.sendTo(new PacketSyncChestLevel(chestLevel), viewer);
            }
            lastSyncedLevel = chestLevel;
        }

        for (int i = 0; i < 27; i++) {
            ItemStack currentStack = chestHandler.func_70301_a(i);
            ItemStack lastStack = lastStacks[i];

            // When the static comparison reports that the live stack and the remembered one
            // differ, the cache is updated and the slot is resent.
            if (!ItemStack.func_77989_b(currentStack, lastStack)) {
                lastStacks[i] = currentStack.func_190926_b() ? ItemStack.field_190927_a : currentStack.func_77946_l();

                for (EntityPlayerMP viewer : viewers) {
                    // Each viewer gets its own copy, so the packet never shares the handler's live
                    // stack.
                    NetworkHandler.INSTANCE.sendTo(new PacketSyncChestSlot(i, currentStack.func_77946_l()), viewer);
                }
            }
        }
    }

    @Override
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickTypeIn, EntityPlayer player) {
        // Bloquer les slots non disponibles
        if (slotId >= 0 && slotId < 27 && slotId >= chestHandler.getAvailableSlots()) {
            // Negative ids and ids 27 and above (the player's own slots) go on to the base
            // handling.
            return ItemStack.field_190927_a;
        }
        return super.func_184996_a(slotId, dragType, clickTypeIn, player);
    }

    @Override
    public boolean func_75145_c(EntityPlayer playerIn) {
        // Usability is decided by the handler: membership of the owning faction on the server,
        // always true on the client.
        return chestHandler.func_70300_a(playerIn);
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        ItemStack itemstack = ItemStack.field_190927_a;
        Slot slot = this.field_75151_b.get(index);

        if (slot != null && slot.func_75216_d()) {
            ItemStack stackInSlot = slot.func_75211_c();
            itemstack = stackInSlot.func_77946_l();

            if (index < 27) {
                if (!this.func_75135_a(stackInSlot, 27, this.field_75151_b.size(), true)) {
                    return ItemStack.field_190927_a;
                }
            } else {
                // Seuls les slots disponibles peuvent recevoir des items
                int availableSlots = chestHandler.getAvailableSlots();
                if (!this.func_75135_a(stackInSlot, 0, availableSlots, false)) {
                    return ItemStack.field_190927_a;
                }
            }

            if (stackInSlot.func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            } else {
                slot.func_75218_e();
            }

            // An unchanged count means nothing moved, and returning empty stops the caller from
            // repeating the transfer.
            if (stackInSlot.func_190916_E() == itemstack.func_190916_E()) {
                return ItemStack.field_190927_a;
            }

            slot.func_190901_a(playerIn, stackInSlot);
        }

        return itemstack;
    }

    @Override
    public void func_75134_a(EntityPlayer playerIn) {
        super.func_75134_a(playerIn);

        if (playerIn instanceof EntityPlayerMP) {
            // Removing the viewer before the handler's close means no more packets go to this
            // player.
            removeViewer((EntityPlayerMP) playerIn);
        }

        // Decrements the handler's open count and, on the last close, clears its lock and saves.
        chestHandler.func_174886_c(playerIn);
    }

    @SideOnly(Side.CLIENT)
    public void updateSlotFromServer(int slot, ItemStack stack) {
        // Writes client-received stacks directly, with no availability check and no save.
        if (slot >= 0 && slot < 27) {
            chestHandler.setInventorySlotContentsSilent(slot, stack);
        }
    }

    public FactionChestHandler getChestHandler() {
        return chestHandler;
    }
}
