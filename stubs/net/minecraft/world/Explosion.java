// Stand-in for Minecraft's Explosion: a blast at a point; works out the blocks and entities in reach, hurts the entities and clears the blocks.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ExplosionEvent;

public class Explosion {
    protected final World field_77287_j;
    protected final Entity field_77283_e;
    protected final double field_77284_b;
    protected final double field_77285_c;
    protected final double field_77282_d;
    protected final float field_77280_f;
    protected final boolean field_77286_a;
    protected final boolean field_82755_b;
    private final List<BlockPos> affectedBlockPositions = new ArrayList<BlockPos>();
    private final List<Entity> affectedEntities = new ArrayList<Entity>();

    public Explosion(World worldIn, Entity exploder, double x, double y, double z, float size, boolean causesFire, boolean damagesTerrain) {
        this.field_77287_j = worldIn;
        this.field_77283_e = exploder;
        this.field_77284_b = x;
        this.field_77285_c = y;
        this.field_77282_d = z;
        this.field_77280_f = size;
        this.field_77286_a = causesFire;
        this.field_82755_b = damagesTerrain;
    }

    public Vec3d getPosition() {
        return new Vec3d(field_77284_b, field_77285_c, field_77282_d);
    }

    /** The blocks the blast will clear; handlers may remove entries. */
    public List<BlockPos> func_180343_e() {
        return affectedBlockPositions;
    }

    /** Who set the blast off, when that is a living entity. */
    public EntityLivingBase func_94613_c() {
        return field_77283_e instanceof EntityLivingBase ? (EntityLivingBase) field_77283_e : null;
    }

    /**
     * First half: every non-air block within the radius, and every entity (but the exploder) within
     * twice the radius, then ExplosionEvent.Detonate with both lists; the entities left are hurt, more
     * the closer they stand.
     */
    public void func_77278_a() {
        affectedBlockPositions.clear();
        affectedEntities.clear();
        // A plain sphere here; Minecraft casts rays weakened by block resistance and chance.
        int r = (int) Math.ceil(field_77280_f);
        BlockPos center = new BlockPos(field_77284_b, field_77285_c, field_77282_d);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = center.func_177982_a(dx, dy, dz);
                    double ox = pos.func_177958_n() + 0.5D - field_77284_b;
                    double oy = pos.func_177956_o() + 0.5D - field_77285_c;
                    double oz = pos.func_177952_p() + 0.5D - field_77282_d;
                    if (ox * ox + oy * oy + oz * oz <= field_77280_f * field_77280_f && !field_77287_j.func_175623_d(pos)) {
                        affectedBlockPositions.add(pos);
                    }
                }
            }
        }
        double reach = field_77280_f * 2.0D;
        AxisAlignedBB box = new AxisAlignedBB(field_77284_b - reach - 1, field_77285_c - reach - 1, field_77282_d - reach - 1,
                field_77284_b + reach + 1, field_77285_c + reach + 1, field_77282_d + reach + 1);
        for (Entity entity : field_77287_j.func_72872_a(Entity.class, box)) {
            if (entity != field_77283_e && Math.sqrt(entity.func_70092_e(field_77284_b, field_77285_c, field_77282_d)) <= reach) {
                affectedEntities.add(entity);
            }
        }
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(field_77287_j, this, affectedBlockPositions, affectedEntities));
        EntityLivingBase placedBy = func_94613_c();
        for (Entity entity : affectedEntities) {
            double distance = Math.sqrt(entity.func_70092_e(field_77284_b, field_77285_c, field_77282_d)) / reach;
            if (distance <= 1.0D) {
                double impact = 1.0D - distance;
                // Minecraft also scales impact by the entity's exposure and knocks it back; not
                // here.
                float damage = (float) ((int) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D));
                DamageSource source = placedBy != null
                        ? new DamageSource("explosion.player", placedBy, placedBy)
                        : new DamageSource("explosion");
                entity.func_70097_a(source, damage);
            }
        }
    }

    /** Second half: the affected blocks become air when the blast damages terrain. */
    public void func_77279_a(boolean spawnParticles) {
        // Unlike Minecraft, there is no fire, drops or particles; spawnParticles and causesFire
        // are ignored.
        if (field_82755_b) {
            for (BlockPos pos : affectedBlockPositions) {
                field_77287_j.func_175698_g(pos);
            }
        }
    }
}
