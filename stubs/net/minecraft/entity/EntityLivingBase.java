// Stand-in for Minecraft's EntityLivingBase: health, attributes, head/camera angles; damage and death post Forge's living events.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class EntityLivingBase extends Entity {
    private final Map<IAttribute, IAttributeInstance> attributes = new HashMap<IAttribute, IAttributeInstance>();
    private float health;

    public float field_70759_as;
    public float field_70758_at;
    public float field_70761_aq;
    public float field_70726_aT;

    public EntityLivingBase(World worldIn) {
        super(worldIn);
        this.func_110147_ax();
        this.health = this.func_110138_aP();
    }

    /** Registers the attributes this entity has; subclasses may add or change them. */
    protected void func_110147_ax() {
        // Minecraft also registers armor and armor toughness here.
        registerAttribute(SharedMonsterAttributes.field_111267_a);
        registerAttribute(SharedMonsterAttributes.field_111266_c);
        registerAttribute(SharedMonsterAttributes.field_111263_d);
    }

    private void registerAttribute(IAttribute attribute) {
        if (!attributes.containsKey(attribute)) {
            attributes.put(attribute, new ModifiableAttributeInstance(attribute));
        }
    }

    public IAttributeInstance func_110148_a(IAttribute attribute) {
        return attributes.get(attribute);
    }

    public float func_110143_aJ() {
        return health;
    }

    public float func_110138_aP() {
        IAttributeInstance maxHealth = func_110148_a(SharedMonsterAttributes.field_111267_a);
        return maxHealth == null ? 20.0F : (float) maxHealth.func_111126_e();
    }

    public void func_70606_j(float value) {
        this.health = Math.max(0.0F, Math.min(value, func_110138_aP()));
    }

    @Override
    public boolean func_70089_S() {
        return !field_70128_L && health > 0.0F;
    }

    /**
     * Damage: LivingAttackEvent (may cancel), LivingHurtEvent and LivingDamageEvent (may change the
     * amount or cancel), then health drops; at zero health func_70645_a runs.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Unlike Minecraft, no armor, potions, absorption, hurt-resistance ticks or knockback
        // apply; the amount left after the events comes straight off health.
        if (func_180431_b(source) || (field_70170_p != null && field_70170_p.field_72995_K) || health <= 0.0F) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) {
            return false;
        }
        amount = hurt.getAmount();
        if (amount <= 0.0F) {
            return false;
        }
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) {
            return false;
        }
        func_70606_j(health - damage.getAmount());
        if (health <= 0.0F) {
            func_70645_a(source);
        }
        return true;
    }

    /** Death: posts LivingDeathEvent; unless cancelled, a non-player is removed from play. */
    public void func_70645_a(DamageSource cause) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, cause))) {
            return;
        }
        // Removal is immediate here; Minecraft drops loot and removes the mob only after its death
        // animation.
        if (!(this instanceof EntityPlayer)) {
            func_70106_y();
        }
    }

    @Override
    public void func_70071_h_() {
        field_70758_at = field_70759_as;
        super.func_70071_h_();
    }
}
