// Stand-in for Flan's Mod's EntitySeat: a vehicle seat entity players ride (only its type matters to the mod).
package com.flansmod.common.driveables;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntitySeat extends Entity {
    public EntitySeat(World worldIn) {
        super(worldIn);
    }
}
