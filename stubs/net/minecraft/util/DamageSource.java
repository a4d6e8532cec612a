// Stand-in for Minecraft's DamageSource: the kind of damage (its type name) and the entity that caused it, if any.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
    /**
     * Minecraft's void damage also ignores armor and hurts players in creative mode. This stub's
     * source carries only its type name.
     */
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld");

    public final String field_76373_n;
    private final Entity trueSource;
    private final Entity immediateSource;

    public DamageSource(String damageType) {
        this(damageType, null, null);
    }

    public DamageSource(String damageType, Entity immediateSource, Entity trueSource) {
        this.field_76373_n = damageType;
        this.immediateSource = immediateSource;
        this.trueSource = trueSource;
    }

    public static DamageSource func_76365_a(EntityPlayer player) {
        return new DamageSource("player", player, player);
    }

    public String func_76355_l() {
        return field_76373_n;
    }

    public Entity func_76346_g() {
        return trueSource;
    }

    public Entity func_76364_f() {
        return immediateSource;
    }
}
