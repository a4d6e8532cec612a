/*
 * Runs a four-slot smelter: slot 0 holds the input, slots 1 and 2 hold fuel and slot 3 holds the
 * output. On the branch where field_145850_b.field_72995_K is false, each tick takes fuel once
 * burnTime runs out, advances progress while canSmelt holds, produces the FurnaceRecipes result
 * after processingTime ticks and calls syncToClient from time to time. onDataPacket reads the
 * synced fields, which the other branch only uses to spawn particles. For BlockDummyable
 * structures, only the core part (META 12 or more) saves state, and the other parts forward
 * item-handler capability requests to the core.
 */
package fr.welmelor.openwar.tile;

import fr.welmelor.openwar.base.BlockDummyable;
import fr.welmelor.openwar.container.ContainerFurnaceIron;
import fr.welmelor.openwar.gui.GUIFurnaceIron;
import fr.welmelor.openwar.utils.IGUIProvider;

import javax.annotation.Nullable;

import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityFurnace;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class TileEntityFurnaceIron extends TileEntity implements ITickable, IGUIProvider {
    /**
     * Every change to a slot calls func_70296_d on the enclosing tile.
     */
    public ItemStackHandler inventory = new ItemStackHandler(4) {
        @Override
        protected void onContentsChanged(int slot) {
            super.onContentsChanged(slot);
            TileEntityFurnaceIron.this.func_70296_d();
        }
    };

    /**
     * Fuel value of the last item burned. It is set together with burnTime but never counted down,
     * so it keeps that fuel's full length.
     */
    public int maxBurnTime;
    public int burnTime;
    /**
     * Cleared at the start of each tick and set only on ticks where smelting ran. It is synced to
     * clients but not written by func_189515_b.
     */
    public boolean wasOn = false;
    public int progress;
    /**
     * Ticks of burning needed for each item. At 140, a fuel value of 280 smelts exactly two items.
     */
    public int processingTime = 140;

    /**
     * Values at the last sync, compared each tick with the current values to decide when to sync
     * again.
     */
    private int lastBurnTime = -1;
    private int lastProgress = -1;

    private int tickCounter = 0;

    @Override
    public void func_73660_a() {
        // Fuel handling, smelting and syncing happen only on this branch. The other branch just
        // calls the client-only spawnParticles.
        if (!field_145850_b.field_72995_K) {

            wasOn = false;
            // Fuel is taken as soon as burnTime is used up. Slot 1 is checked before slot 2, and
            // only the first stack with a positive value is burned, even if canSmelt then fails.
            if (burnTime <= 0) {
                for (int i = 1; i < 3; i++) {
                    ItemStack fuelStack = inventory.getStackInSlot(i);
                    if (!fuelStack.func_190926_b()) {
                        int fuelValue = getFuelValue(fuelStack);
                        if (fuelValue > 0) {
                            burnTime = fuelValue;
                            maxBurnTime = fuelValue;
                            // The container item is read before func_190918_g changes the stack.
                            // It goes into the slot only once the stack is empty, so it takes the
                            // emptied slot.
                            ItemStack containerStack = fuelStack.func_77973_b().getContainerItem(fuelStack);
                            fuelStack.func_190918_g(1);
                            if (fuelStack.func_190926_b()) {
                                inventory.setStackInSlot(i, containerStack);
                            }
                            break;
                        }
                    }
                }
            }

            // burnTime counts down only while canSmelt holds, so an idle furnace keeps its
            // remaining fuel. progress restarts at 0 whenever smelting stops.
            if (canSmelt()) {
                wasOn = true;
                progress++;
                burnTime--;

                // Plays a sound every 15 progress ticks at the block centre, with a pitch between
                // 0.5 and 1.0.
                if (progress % 15 == 0) {
                    field_145850_b.func_184148_a(null, field_174879_c.func_177958_n() + 0.5, field_174879_c.func_177956_o() + 0.5, field_174879_c.func_177952_p() + 0.5, SoundEvents.field_187652_bv, SoundCategory.BLOCKS, 1.0F, 0.5F + field_145850_b.field_73012_v.nextFloat() * 0.5F);
                }

                // After processingTime ticks, the recipe result is copied into an empty output
                // slot or its count is added to the existing stack. canSmelt has already checked
                // that the two stacks match and fit.
                if (progress >= processingTime) {
                    ItemStack result = FurnaceRecipes.func_77602_a().func_151395_a(inventory.getStackInSlot(0));
                    ItemStack output = inventory.getStackInSlot(3);
                    if (output.func_190926_b()) {
                        inventory.setStackInSlot(3, result.func_77946_l());
                    } else {
                        output.func_190917_f(result.func_190916_E());
                    }
                    inventory.getStackInSlot(0).func_190918_g(1);
                    progress = 0;
                    func_70296_d();
                }
            } else {
                progress = 0;
            }

            // Syncs every 20 ticks, or sooner when burnTime has moved more than 10 or progress
            // more than 5 since the last sync. While smelting, progress rises by 1 a tick, so a
            // sync goes out every 6 ticks, and the reset from near 140 to 0 triggers one at once.
            tickCounter++;

            boolean shouldSync = tickCounter >= 20 ||
                    Math.abs(burnTime - lastBurnTime) > 10 ||
                    Math.abs(progress - lastProgress) > 5;

            if (shouldSync) {
                syncToClient();
                lastBurnTime = burnTime;
                lastProgress = progress;
                tickCounter = 0;
            }

        } else {
            if (progress > 0) {
                spawnParticles();
            }
        }
    }

    @SideOnly(Side.CLIENT)
    private void spawnParticles() {
        // On the client, progress changes only when a packet arrives, so these tests use the last
        // synced value. Its parity switches the offset between 1.0 and 0.5, which places the smoke
        // 0.1 or 0.05 off centre and two blocks up.
        double offset = (progress % 2 == 0) ? 1.0 : 0.5;

        field_145850_b.func_175688_a(EnumParticleTypes.SMOKE_NORMAL,
                field_174879_c.func_177958_n() + 0.5 - offset * 0.1, field_174879_c.func_177956_o() + 2, field_174879_c.func_177952_p() + 0.5 - offset * 0.1,
                0.0, 0.01, 0.0);

        // Flames spawn every tick while the synced progress is a multiple of 5, each shifted by up
        // to 0.25 on every axis.
        if (progress % 5 == 0) {
            field_145850_b.func_175688_a(EnumParticleTypes.FLAME,
                    field_174879_c.func_177958_n() + 0.5 + field_145850_b.field_73012_v.nextDouble() * 0.25,
                    field_174879_c.func_177956_o() + 0.25 + field_145850_b.field_73012_v.nextDouble() * 0.25,
                    field_174879_c.func_177952_p() + 0.5 + field_145850_b.field_73012_v.nextDouble() * 0.25,
                    0.0, 0.0, 0.0);
        }
    }

    private void syncToClient() {
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            // Passes the current block state as both the old and the new state, with flag 3.
            field_145850_b.func_184138_a(field_174879_c, field_145850_b.func_180495_p(field_174879_c), field_145850_b.func_180495_p(field_174879_c), 3);
        }
    }

    private int getFuelValue(ItemStack stack) {
        if (stack.func_190926_b()) return 0;
        return TileEntityFurnace.func_145952_a(stack);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Runs only when field_72995_K is true, calling func_175704_b with the tile's own position
        // as both corners.
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            field_145850_b.func_175704_b(field_174879_c, field_174879_c);
        }
    }

    public boolean canSmelt() {
        // Checks run in order: fuel left, non-empty input, a recipe result, then room in the
        // output. For example, 60 items in the output plus a result of 1 gives 61, which passes
        // only if func_77976_d is at least 61, and the total can never pass 64.
        if (burnTime <= 0) return false;
        if (inventory.getStackInSlot(0).func_190926_b()) return false;

        ItemStack result = FurnaceRecipes.func_77602_a().func_151395_a(inventory.getStackInSlot(0));
        if (result.func_190926_b()) return false;

        ItemStack output = inventory.getStackInSlot(3);
        if (output.func_190926_b()) return true;
        if (!result.func_77969_a(output)) return false;

        int resultCount = output.func_190916_E() + result.func_190916_E();
        return resultCount <= output.func_77976_d() && resultCount <= 64;
    }

    public boolean isUseableByPlayer(EntityPlayer player) {
        // Rejects the player if a different tile now sits at this position. Otherwise it allows a
        // func_70092_e value of up to 64.0 from the block centre.
        if (this.field_145850_b.func_175625_s(field_174879_c) != this) {
            return false;
        }
        return player.func_70092_e((double)field_174879_c.func_177958_n() + 0.5D, (double)field_174879_c.func_177956_o() + 0.5D, (double)field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        // Adds the same five fields as the update packet to the base compound. Neither one carries
        // the inventory.
        NBTTagCompound nbt = super.func_189517_E_();
        nbt.func_74768_a("maxBurnTime", maxBurnTime);
        nbt.func_74768_a("burnTime", burnTime);
        nbt.func_74768_a("progress", progress);
        nbt.func_74768_a("processingTime", processingTime);
        nbt.func_74757_a("wasOn", wasOn);

        return nbt;
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74768_a("maxBurnTime", maxBurnTime);
        nbt.func_74768_a("burnTime", burnTime);
        nbt.func_74768_a("progress", progress);
        nbt.func_74768_a("processingTime", processingTime);
        nbt.func_74757_a("wasOn", wasOn);

        // The packet carries type number 1 along with the five fields.
        return new SPacketUpdateTileEntity(field_174879_c, 1, nbt);
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        // Reads back exactly the keys that func_189518_D_ writes.
        NBTTagCompound nbt = pkt.func_148857_g();
        maxBurnTime = nbt.func_74762_e("maxBurnTime");
        burnTime = nbt.func_74762_e("burnTime");
        progress = nbt.func_74762_e("progress");
        processingTime = nbt.func_74762_e("processingTime");
        wasOn = nbt.func_74767_n("wasOn");
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Only the core part loads state. Other parts keep their defaults and reach the core's
        // inventory through capability forwarding.
        if (isCore()) {
            inventory.deserializeNBT(compound.func_74775_l("Inventory"));
            this.maxBurnTime = compound.func_74762_e("maxBurnTime");
            this.burnTime = compound.func_74762_e("burnTime");
            this.progress = compound.func_74762_e("progress");
            this.processingTime = compound.func_74762_e("processingTime");
        }
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        // Follows the same core-only rule as loading. wasOn is not written, so it starts false
        // after a reload.
        if (isCore()) {
            compound.func_74782_a("Inventory", inventory.serializeNBT());
            compound.func_74768_a("maxBurnTime", maxBurnTime);
            compound.func_74768_a("burnTime", burnTime);
            compound.func_74768_a("progress", progress);
            compound.func_74768_a("processingTime", processingTime);
        }
        return compound;
    }

    private TileEntity getCoreTile() {
        // Falls back to this tile when the world or position is unset, when the block is not a
        // BlockDummyable, when findCore returns null, or when the core position holds another kind
        // of tile.
        if (field_145850_b == null || field_174879_c == null) return this;

        if (this.func_145838_q() instanceof BlockDummyable) {
            BlockDummyable dummy = (BlockDummyable) this.func_145838_q();
            int[] corePos = dummy.findCore(field_145850_b, field_174879_c.func_177958_n(), field_174879_c.func_177956_o(), field_174879_c.func_177952_p());
            if (corePos != null) {
                BlockPos corePosObj = new BlockPos(corePos[0], corePos[1], corePos[2]);
                TileEntity te = field_145850_b.func_175625_s(corePosObj);
                if (te instanceof TileEntityFurnaceIron) {
                    return te;
                }
            }
        }

        return this;
    }

    private boolean isCore() {
        // Without a world, or for a block that is not a BlockDummyable, the tile counts as its own
        // core. Otherwise META decides, so a value of 12 passes and 11 does not.
        if (field_145850_b == null || field_174879_c == null) return true;

        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        if (!(state.func_177230_c() instanceof BlockDummyable)) return true;

        int meta = (Integer) state.func_177229_b((IProperty) BlockDummyable.META);
        return meta >= 12;
    }

    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            // Non-core parts report whatever the core reports, so every part shares one inventory.
            // The core itself answers true.
            TileEntity core = getCoreTile();
            if (core != this && core != null) {
                return core.hasCapability(capability, facing);
            }
            return true;
        }
        return super.hasCapability(capability, facing);
    }

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            // Returns the core's handler when another tile is the core, otherwise this tile's own
            // inventory.
            TileEntity core = getCoreTile();
            if (core != this && core != null) {
                return core.getCapability(capability, facing);
            }
            return CapabilityItemHandler.ITEM_HANDLER_CAPABILITY.cast(inventory);
        }
        return super.getCapability(capability, facing);
    }

    private AxisAlignedBB renderBB;

    @SideOnly(Side.CLIENT)
    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // Built on the first call and reused afterwards. It spans x-1 to x+2, y to y+3 and z-1 to
        // z+2, a 3 by 3 by 3 box around the block.
        if (renderBB == null) {
            renderBB = new AxisAlignedBB(
                    field_174879_c.func_177958_n() - 1, field_174879_c.func_177956_o(), field_174879_c.func_177952_p() - 1,
                    field_174879_c.func_177958_n() + 2, field_174879_c.func_177956_o() + 3, field_174879_c.func_177952_p() + 2
            );
        }
        return renderBB;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public double func_145833_n() {
        return 65536.0D;
    }

    @Override
    public Container provideContainer(int ID, EntityPlayer player, World world, int x, int y, int z) {
        // Ignores ID and coordinates and builds the container from the player's field_71071_by and
        // this tile, as provideGUI does.
        return new ContainerFurnaceIron(player.field_71071_by, this);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public GuiScreen provideGUI(int ID, EntityPlayer player, World world, int x, int y, int z) {
        return new GUIFurnaceIron(player.field_71071_by, this);
    }
}
