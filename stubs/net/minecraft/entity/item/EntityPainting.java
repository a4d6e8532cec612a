// Stand-in for Minecraft's EntityPainting: a painting in a world (only its type matters to the mod).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityPainting extends Entity {
    public EntityPainting(World worldIn) {
        super(worldIn);
    }
}
