// Stand-in for Minecraft's SoundEvents: the vanilla sound events the mod names, each with its sound id.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/**
 * Creates each sound event directly, while Minecraft's fields look them up in its sound registry.
 */
public class SoundEvents {
    public static final SoundEvent field_187604_bf = new SoundEvent(new ResourceLocation("minecraft", "entity.experience_orb.pickup"));
    public static final SoundEvent field_187652_bv = new SoundEvent(new ResourceLocation("minecraft", "block.furnace.fire_crackle"));
    public static final SoundEvent field_187686_e = new SoundEvent(new ResourceLocation("minecraft", "block.anvil.hit"));
    public static final SoundEvent field_187909_gi = new SoundEvent(new ResourceLocation("minecraft", "ui.button.click"));
    public static final SoundEvent field_189107_dL = new SoundEvent(new ResourceLocation("minecraft", "entity.item.pickup"));
    public static final SoundEvent field_193782_bq = new SoundEvent(new ResourceLocation("minecraft", "block.end_portal.spawn"));
}
