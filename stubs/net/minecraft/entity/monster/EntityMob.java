// Stand-in for Minecraft's EntityMob: a hostile creature (counts as EnumCreatureType.MONSTER).
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

public class EntityMob extends EntityCreature {
    public EntityMob(World worldIn) {
        super(worldIn);
    }
}
