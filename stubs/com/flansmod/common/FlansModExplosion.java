// Stand-in for Flan's Mod's FlansModExplosion: an explosion from a Flan's Mod weapon that knows the player who fired it.
package com.flansmod.common;

import java.util.Optional;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;

public class FlansModExplosion extends Explosion {
    private final EntityPlayer player;

    public FlansModExplosion(World worldIn, Entity exploder, EntityPlayer player, double x, double y, double z, float size, boolean causesFire, boolean breaksBlocks) {
        super(worldIn, exploder, x, y, z, size, causesFire, breaksBlocks);
        this.player = player;
    }

    public Optional<EntityPlayer> getPlayer() {
        return Optional.ofNullable(player);
    }

    /** The firing player counts as the one who set it off. */
    @Override
    public EntityLivingBase func_94613_c() {
        return player != null ? player : super.func_94613_c();
    }
}
