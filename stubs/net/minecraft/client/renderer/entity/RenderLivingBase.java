// Stand-in for Minecraft's RenderLivingBase: a model-based living renderer; rendering posts RenderLivingEvent.Pre/Post around the pre-render hook, nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelBase;
import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class RenderLivingBase<T extends EntityLivingBase> extends Render<T> {
    protected ModelBase field_77045_g;

    public RenderLivingBase(RenderManager renderManager, ModelBase model, float shadowSize) {
        super(renderManager);
        this.field_77045_g = model;
        this.field_76989_e = shadowSize;
    }

    @Override
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<T>(entity))) {
            return;
        }
        func_77041_b(entity, partialTicks);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<T>(entity));
    }

    protected void func_77041_b(T entity, float partialTickTime) {
    }

    @Override
    protected boolean func_177070_b(T entity) {
        // Always true here, whereas Minecraft's also checks invisibility, team name-tag rules, the
        // viewing entity and riders.
        return true;
    }
}
