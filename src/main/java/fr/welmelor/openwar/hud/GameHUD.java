/*
 * Draws a fixed text label in the bottom-right corner of the game overlay with a custom font, and
 * reloads the font whenever the GUI scale changes. The constructor loads three images and a font
 * for scale 1. onRenderGameOverlay handles the text overlay event: it reloads the font if the
 * scale differs from lastScaleFactor, then draws the label under an inverse scale, so the font,
 * sized for that scale, meets the screen one to one.
 */
package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;
import fr.welmelor.openwar.hud.font.TextRenderer;
import fr.welmelor.openwar.hud.image.CustomImage;
import fr.welmelor.openwar.hud.image.ImageManager;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class GameHUD {

    private CustomImage HUD;  // Typage explicite
    private CustomImage HUD2; // Typage explicite
    private CustomImage EXP; // Typage explicite

    private CustomFont text;

   /**
    * The scale the current font was built for; it is compared against the event's scale every
    * frame.
    */
   private int lastScaleFactor = -1;

    @SideOnly(Side.CLIENT)
    public GameHUD() {
        ImageManager manager = ImageManager.getInstance();
        FontManager.getInstance();


        HUD = manager.loadImage("hud", "textures/gui/hud.png");
        HUD2 = manager.loadImage("hud2", "textures/gui/rect.png");
        EXP = manager.loadImage("exp", "textures/lilgui/exp.png");

        // Charger la police en fonction de l'échelle globale
        loadFont(1);
    }

    private void loadFont(int scaleFactor) {
        FontManager fontManager = FontManager.getInstance();
        // The font size grows linearly with the scale: scale 3 gives 30.
        float fontSize = 10 * scaleFactor;

        text = fontManager.loadFont("title", "fonts/mc.ttf", fontSize);


        // Mettre à jour l'échelle courante
        this.lastScaleFactor = scaleFactor;
    }

    @SubscribeEvent
    public void onRenderGameOverlay(RenderGameOverlayEvent.Text event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Nothing is drawn while there is no player.
        if (mc.field_71439_g == null) return;

            ScaledResolution sr = event.getResolution();
            int currentScale = sr.func_78325_e(); // Échelle globale

            // Charger une nouvelle police si l'échelle a changé
            if (currentScale != lastScaleFactor) {
                loadFont(currentScale);
            }

            // Calculer les dimensions et les positions
            String txt = "OpenWar | 26.01.22";
            int screenWidth = sr.func_78326_a();
            int screenHeight = sr.func_78328_b();

            int textWidth = mc.field_71466_p.func_78256_a(txt);
            int textHeight = mc.field_71466_p.field_78288_b;
            // The position is measured in scaled units with the default font renderer: 15 pixels
            // from the right edge and 3 from the bottom.
            int x = screenWidth - textWidth - 15;
            int y = screenHeight - textHeight - 3;

            // Appliquer l'échelle globale
            GlStateManager.func_179094_E();
            // Coordinates are multiplied by the scale and the matrix is divided by it. At scale 2,
            // x = 300 is passed as 600 and rendered at 300 scaled units.
            float inverseScale = 1.0f / currentScale;
            GlStateManager.func_179152_a(inverseScale, inverseScale, 1.0f);

            // Rendu du texte avec la police personnalisée
            TextRenderer.drawTextWithShadow(this.text,txt, x * currentScale, y * currentScale, Color.WHITE, Color.BLACK);

            GlStateManager.func_179121_F();
        }



}
