// Stand-in for Minecraft's EntityItem: a dropped item stack lying in a world, with its pickup delay.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    private ItemStack stack = ItemStack.field_190927_a;
    private int pickupDelay;

    public EntityItem(World worldIn, double x, double y, double z, ItemStack stack) {
        super(worldIn);
        this.func_70107_b(x, y, z);
        this.stack = stack == null ? ItemStack.field_190927_a : stack;
    }

    public ItemStack func_92059_d() {
        return stack;
    }

    public void func_174869_p() {
        this.pickupDelay = 10;
    }

    @Override
    public String func_70005_c_() {
        return stack.func_190926_b() ? "Item" : "Item (" + stack + ")";
    }
}
