// Stand-in for Minecraft's EntityBat: a bat (only its type matters to the mod).
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class EntityBat extends EntityLiving {
    public EntityBat(World worldIn) {
        super(worldIn);
    }
}
