// Stand-in for Minecraft's EntityMinecart: a minecart in a world (only its type matters to the mod).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityMinecart extends Entity {
    public EntityMinecart(World worldIn) {
        super(worldIn);
    }
}
