// Stand-in for Minecraft's Teleporter: places an entity arriving in a world (no portals are searched or built here).
package net.minecraft.world;

import net.minecraft.entity.Entity;

public class Teleporter {
    protected final WorldServer field_85192_a;

    public Teleporter(WorldServer worldIn) {
        this.field_85192_a = worldIn;
    }

    /** Uses an existing portal, else builds one and uses it. */
    public void func_180266_a(Entity entityIn, float rotationYaw) {
        if (!this.func_180620_b(entityIn, rotationYaw)) {
            this.func_85188_a(entityIn);
            this.func_180620_b(entityIn, rotationYaw);
        }
    }

    /** There are no portals, so none is found. */
    public boolean func_180620_b(Entity entityIn, float rotationYaw) {
        return false;
    }

    /** Portals are not built. */
    public boolean func_85188_a(Entity entityIn) {
        return false;
    }

    public void func_85189_a(long worldTime) {
    }
}
