/*
 * Pre and Post listeners make Entity_A10 draw over the world as a translucent overlay. Pre changes
 * OpenGL state just before the entity's renderer runs, and Post undoes it afterwards. No fields
 * are shared; the two listeners hand the GL state from one to the other. Pre pushes state, and
 * Post pops it at its end.
 */
package fr.welmelor.openwar.handlers.client;

import fr.welmelor.openwar.entity.Entity_A10;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class A10RenderHandler {

    @SubscribeEvent
    public void onRenderEntity(RenderLivingEvent.Pre<Entity_A10> event) {
        // The type parameter does not filter the events, so this listener sees every living
        // entity; the instanceof test leaves all other mobs untouched.
        if(!(event.getEntity() instanceof Entity_A10)) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;

        // Sauvegarder l'état OpenGL actuel
        GlStateManager.func_179094_E();

        // Configurer le rendu pour "toujours visible"

        // 1. Désactiver le brouillard et réduire la plage de profondeur
        GL11.glIsEnabled(GL11.GL_FOG);
        GlStateManager.func_179106_n();
        GL11.glDisable(GL11.GL_FOG);
        // Squeezing this model's depth into [0, 0.01] puts it in front of almost any world
        // geometry, so it passes depth tests through terrain.
        GL11.glDepthRange(0.0D, 0.01D);

        // 2. Activer la transparence
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA
        );

        // 3. Rendre semi-transparent
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 0.5F);
    }

    @SubscribeEvent
    public void onRenderEntityPost(RenderLivingEvent.Post<Entity_A10> event) {
        // The same filter as Pre, so other entities' Post events leave the GL state alone.
        if(!(event.getEntity() instanceof Entity_A10)) return;


        // Réactiver les paramètres OpenGL originaux
        GL11.glDepthRange(0.0D, 1.0D);
        GlStateManager.func_179127_m();
        // Fog is switched back on whether or not it was enabled before Pre ran.
        GL11.glEnable(GL11.GL_FOG);
        GlStateManager.func_179084_k();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);


        GlStateManager.func_179121_F();

    }

}
