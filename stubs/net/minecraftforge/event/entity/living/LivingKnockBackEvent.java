// Stand-in for Forge's LivingKnockBackEvent: a living entity about to be knocked back (cancelable).
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.eventhandler.Cancelable;

@Cancelable
public class LivingKnockBackEvent extends LivingEvent {
    /**
     * No knockback ratios or setters here, unlike Forge, whose listeners can change them.
     */
    private final Entity attacker;
    private final float strength;

    public LivingKnockBackEvent(EntityLivingBase target, Entity attacker, float strength) {
        super(target);
        this.attacker = attacker;
        this.strength = strength;
    }

    public Entity getAttacker() {
        return attacker;
    }

    public float getStrength() {
        return strength;
    }
}
