// Stand-in for Minecraft's EntityAnimal: a passive farm animal (only its type matters to the mod).
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

public class EntityAnimal extends EntityCreature {
    public EntityAnimal(World worldIn) {
        super(worldIn);
    }
}
