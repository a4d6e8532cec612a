// Stand-in for Minecraft's EntityPlayer: a player with game profile, inventory, open container, capabilities and GUI opening.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.block.BlockBed;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.fml.common.network.internal.FMLNetworkHandler;

public class EntityPlayer extends EntityLivingBase {
    private final GameProfile gameProfile;
    public InventoryPlayer field_71071_by;
    public Container field_71069_bz;
    public Container field_71070_bA;
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public float field_71109_bG;
    private final Map<Integer, BlockPos> spawnChunkMap = new HashMap<Integer, BlockPos>();

    public EntityPlayer(World worldIn, GameProfile profile) {
        super(worldIn);
        this.gameProfile = profile;
        this.field_96093_i = profile.getId() != null ? profile.getId()
                : UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes(StandardCharsets.UTF_8));
        this.field_71071_by = new InventoryPlayer(this);
        this.field_71069_bz = new ContainerPlayer(field_71071_by, this);
        this.field_71070_bA = field_71069_bz;
    }

    public GameProfile func_146103_bH() {
        return gameProfile;
    }

    @Override
    public String func_70005_c_() {
        return gameProfile.getName();
    }

    public String getDisplayNameString() {
        return func_70005_c_();
    }

    public boolean func_184812_l_() {
        return field_71075_bZ.field_75098_d;
    }

    public ItemStack func_184614_ca() {
        return field_71071_by.func_70448_g();
    }

    public ItemStack func_184592_cb() {
        return field_71071_by.field_184439_c.get(0);
    }

    public boolean func_191521_c(ItemStack stack) {
        return field_71071_by.func_191521_c(stack);
    }

    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        if (slot == EntityEquipmentSlot.MAINHAND) {
            field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
        } else if (slot == EntityEquipmentSlot.OFFHAND) {
            field_71071_by.field_184439_c.set(0, stack);
        } else {
            field_71071_by.field_70460_b.set(slot.func_188454_b(), stack);
        }
    }

    /** Forge's per-dimension bed (spawn) position, null when none was set. */
    public BlockPos getBedLocation(int dimension) {
        return spawnChunkMap.get(dimension);
    }

    /**
     * Unlike Forge, which keeps forced per dimension for the respawn check, this ignores it.
     */
    public void setSpawnChunk(BlockPos pos, boolean forced, int dimension) {
        if (pos == null) {
            spawnChunkMap.remove(dimension);
        } else {
            spawnChunkMap.put(dimension, pos);
        }
    }

    /** Where a player sleeping at bedPos respawns: the bed itself, or with forceSpawn a free spot. */
    public static BlockPos func_180467_a(World world, BlockPos bedPos, boolean forceSpawn) {
        if (world.func_180495_p(bedPos).func_177230_c() instanceof BlockBed) {
            return bedPos;
        }
        if (forceSpawn && world.func_175623_d(bedPos) && world.func_175623_d(bedPos.func_177984_a())) {
            return bedPos;
        }
        return null;
    }

    /** Opens a chest-style container over the given inventory and posts PlayerContainerEvent.Open. */
    public void func_71007_a(IInventory chestInventory) {
        if (field_71070_bA != field_71069_bz) {
            func_71053_j();
        }
        field_71070_bA = new ContainerChest(field_71071_by, chestInventory, this);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, field_71070_bA));
    }

    /** Opens the mod's GUI number id through FML (its IGuiHandler picks the container). */
    public void openGui(Object mod, int modGuiId, World world, int x, int y, int z) {
        FMLNetworkHandler.openGui(this, mod, modGuiId, world, x, y, z);
    }

    /** Closes the open container (its func_75134_a runs) and falls back to the player's own. */
    public void func_71053_j() {
        if (field_71070_bA != null) {
            field_71070_bA.func_75134_a(this);
        }
        field_71070_bA = field_71069_bz;
    }

    /** A tick also closes a container the player may no longer use (its func_75145_c says no). */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70170_p != null && !field_70170_p.field_72995_K && field_71070_bA != null
                && field_71070_bA != field_71069_bz && !field_71070_bA.func_75145_c(this)) {
            func_71053_j();
        }
    }
}
