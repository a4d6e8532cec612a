/*
 * Renders Entity_Trader with a player model. For each entity it picks either the entity's own skin
 * string or a packaged default texture.
 */
package fr.welmelor.openwar.render;

import fr.welmelor.openwar.entity.Entity_Trader;

import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderTrader extends RenderLiving<Entity_Trader> {
    private static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("openwar", "textures/entity/trader_1.png");
    /**
     * Builds a new renderer for each RenderManager it is given.
     */
    public static final IRenderFactory<Entity_Trader> FACTORY = (man) -> new RenderTrader(man);

    public RenderTrader(RenderManager renderManager) {
        super(renderManager, new ModelPlayer(0.0F, false), 0.5F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity_Trader entity) {
        String customSkin = entity.getSkinTexture();
        // A null or empty skin string falls back to DEFAULT_SKIN. Any other value is parsed as a
        // resource location, so a path without a namespace does not resolve under openwar.
        if (customSkin != null && !customSkin.isEmpty()) {
            return new ResourceLocation(customSkin);
        }
        return DEFAULT_SKIN;
    }

    @Override
    protected void func_77041_b(Entity_Trader entity, float partialTickTime) {
        float scale = 0.9375F;
        this.field_76989_e = 0.5F;
    }

    @Override
    protected boolean func_177070_b(Entity_Trader entity) {
        return true;
    }
}
