// Stand-in for Minecraft's EntityArmorStand: an armor stand in a world (only its type matters to the mod).
package net.minecraft.entity.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityArmorStand extends EntityLivingBase {
    public EntityArmorStand(World worldIn) {
        super(worldIn);
    }
}
