/*
 * Keeps a per-world set of block positions as WorldSavedData under the name "placed_blocks". get
 * finds the stored instance or registers a new one. markBlockPlaced and removeBlock change the set
 * and then call func_76185_a. The two overridden methods turn the set into an NBT list of
 * compounds with integer x, y and z tags, and back again.
 */
package fr.welmelor.openwar.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.WorldSavedData;

public class PlacedBlockData extends WorldSavedData {
    private static final String DATA_NAME = "placed_blocks";
    /**
     * The set holds each position once, so marking the same position twice is harmless, and
     * removing a position that is not held changes nothing.
     */
    private final Set<BlockPos> placedBlocks = new HashSet<>();

    public PlacedBlockData() {
        super(DATA_NAME);
    }

    /**
     * Takes any name, while the no-argument constructor always uses DATA_NAME.
     */
    public PlacedBlockData(String name) {
        super(name);
    }

    public void markBlockPlaced(BlockPos pos) {
        placedBlocks.add(pos);
        this.func_76185_a();
    }

    public boolean isBlockPlaced(BlockPos pos) {
        return placedBlocks.contains(pos);
    }

    public void removeBlock(BlockPos pos) {
        placedBlocks.remove(pos);
        this.func_76185_a();
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        // Clearing first makes loading replace any positions already held instead of merging with
        // them.
        placedBlocks.clear();
        NBTTagList list = nbt.func_150295_c("blocks", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            BlockPos pos = new BlockPos(tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z"));
            placedBlocks.add(pos);
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
        NBTTagList list = new NBTTagList();
        for (BlockPos pos : placedBlocks) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74768_a("x", pos.func_177958_n());
            tag.func_74768_a("y", pos.func_177956_o());
            tag.func_74768_a("z", pos.func_177952_p());
            list.func_74742_a(tag);
        }
        nbt.func_74782_a("blocks", list);
        return nbt;
    }

    /**
     * Returns the instance stored under DATA_NAME, or creates an empty one and registers it under
     * that name so later calls for the same world get that object.
     */
    public static PlacedBlockData get(World world) {
        PlacedBlockData data = (PlacedBlockData) world.func_175693_T().func_75742_a(PlacedBlockData.class, DATA_NAME);
        if (data == null) {
            data = new PlacedBlockData();
            world.func_175693_T().func_75745_a(DATA_NAME, data);
        }
        return data;
    }
}
