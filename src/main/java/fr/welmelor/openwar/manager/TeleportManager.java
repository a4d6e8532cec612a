/*
 * Teleporter subclass bound to one block position given at construction: its placement override
 * puts the entity at that position, and the other overrides report success or do nothing.
 */
package fr.welmelor.openwar.manager;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;

public class TeleportManager extends Teleporter {

    private BlockPos targetPos;

    public TeleportManager(WorldServer worldIn, BlockPos pos) {
        super(worldIn);
        this.targetPos = pos;
    }

    @Override
    public void func_180266_a(Entity entityIn, float rotationYaw) {
        // Adds 0.5 to the first and third coordinates read from targetPos, passes field_70177_z
        // through and puts 0.0F in the last argument.
        entityIn.func_70012_b(targetPos.func_177958_n() + 0.5, targetPos.func_177956_o(), targetPos.func_177952_p() + 0.5, entityIn.field_70177_z, 0.0F);
        entityIn.field_70159_w = 0.0;
        entityIn.field_70181_x = 0.0;
        entityIn.field_70179_y = 0.0;
    }

    @Override
    public boolean func_180620_b(Entity entityIn, float rotationYaw) {
        // Delegates to the placement override and always returns true.
        this.func_180266_a(entityIn, rotationYaw);
        return true;
    }

    @Override
    public boolean func_85188_a(Entity entityIn) {
        return true;
    }

    @Override
    public void func_85189_a(long worldTime) {
    }
}
