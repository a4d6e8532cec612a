// Stand-in for Minecraft's EntityCreature: a pathing mob (no extra behaviour here).
package net.minecraft.entity;

import net.minecraft.world.World;

public class EntityCreature extends EntityLiving {
    public EntityCreature(World worldIn) {
        super(worldIn);
    }
}
