package fr.welmelor.openwar.tile;

import fr.welmelor.openwar.entity.Entity_A10;
import fr.welmelor.openwar.utils.ResourceManager;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Draws the A-10 model turned by the plane's yaw, pitch and roll.
 */
public class RenderA10 extends Render<Entity_A10> {
    /**
     * Forge calls this with the RenderManager when it builds the entity renderers.
     */
    public static final IRenderFactory<Entity_A10> FACTORY = (man) -> new RenderA10(man);

    public RenderA10(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(Entity_A10 entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // The push and the pop at the end keep this translation and these rotations out of later
        // draws.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        // The plane flies along +X at yaw 0 (its motion is cos(yaw), sin(yaw)) and a positive
        // pitch points the nose down, so the model's nose is +X.
        GlStateManager.func_179114_b(-entity.field_70177_z, 0F, 1F, 0F);
        GlStateManager.func_179114_b(-entity.field_70125_A, 0F, 0F, 1F);
        // Roll is applied last, so it turns about the model's own nose axis (+X) once yaw and
        // pitch are set.
        GlStateManager.func_179114_b(entity.getCurrentRoll(), 1F, 0F, 0F);
        ResourceManager.a10.renderAll();
        GlStateManager.func_179121_F();
    }

    /**
     * The A-10 model has no texture; nothing is bound before it is drawn.
     */
    @Override
    protected ResourceLocation func_110775_a(Entity_A10 entity) {
        return null;
    }
}
