// Stand-in for Minecraft's EntityItemFrame: an item frame hanging in a world (only its type matters to the mod).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityItemFrame extends Entity {
    public EntityItemFrame(World worldIn) {
        super(worldIn);
    }
}
