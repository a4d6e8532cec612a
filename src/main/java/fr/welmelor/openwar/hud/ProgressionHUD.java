/*
 * Shows a level card at the top centre of the screen with the player's face, level, XP figures and
 * a progress bar, for a fixed time after each update. showProgress stores the values, sets the
 * bar's target fraction and restarts a 100-tick countdown. The client tick handler counts that
 * down, hides the card at zero and eases the drawn fraction toward the target. The overlay handler
 * draws the card when the EXPERIENCE element is rendered, fading it over the last 20 ticks, and
 * withAlpha scales each colour's alpha byte by that fade.
 */
package fr.welmelor.openwar.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ProgressionHUD extends Gui {
    private static ProgressionHUD instance;
    
    // État du HUD
    private int currentLevel;
    private double currentExp;
    private double maxExp;
    /**
     * Fraction actually drawn; it chases targetProgress tick by tick.
     */
    private float displayProgress = 0.0f;
    private float targetProgress = 0.0f;
    /**
     * Ticks left before the card hides; it also drives the fade.
     */
    private int displayTime = 0;
    private static final int DISPLAY_DURATION = 100; // 5 secondes à 20 TPS
    private boolean isVisible = false;
    
    private ProgressionHUD() {}
    
    public static ProgressionHUD getInstance() {
        if (instance == null) {
            instance = new ProgressionHUD();
        }
        return instance;
    }
    
    public void showProgress(int level, double maxExp, double currentExp) {
        // Si changement de level, réinitialiser le progress du graphique
        if (this.currentLevel != level && this.currentLevel != 0) {
            this.displayProgress = 0.0f;
        }

        this.currentLevel = level;
        this.currentExp = currentExp;
        this.maxExp = maxExp;
        // For example, 450 of 1000 XP gives a target of 0.45; a maxExp of 0 makes the double
        // division infinite or NaN.
        this.targetProgress = (float)(currentExp / maxExp);
        this.displayTime = DISPLAY_DURATION;
        this.isVisible = true;
    }
    
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // After reaching zero, every following tick keeps the card hidden until the next
            // showProgress call.
            if (displayTime > 0) {
                displayTime--;
            } else {
                isVisible = false;
            }
            
            // Animation du progress
            if (displayProgress < targetProgress) {
                displayProgress += (targetProgress - displayProgress) * 0.1f;
                if (Math.abs(targetProgress - displayProgress) < 0.001f) {
                    displayProgress = targetProgress;
                }
            }
        }
    }
    
    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        // The card draws only during the EXPERIENCE element and only while the countdown runs.
        if (event.getType() != RenderGameOverlayEvent.ElementType.EXPERIENCE || !isVisible) {
            return;
        }
        
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;
        
        ScaledResolution sr = new ScaledResolution(mc);
        int screenWidth = sr.func_78326_a();
        int screenHeight = sr.func_78328_b();
        
        // Dimensions et position du HUD
        int hudWidth = 240;
        int hudHeight = 60;
        // Centred horizontally: a scaled width of 480 gives x = 120.
        int x = (screenWidth - hudWidth) / 2;
        int y = 20; // En haut de l'écran

        // Opacité selon le temps restant
        float alpha = 1.0f;
        // Full opacity until the last 20 ticks, then linear: 10 ticks left gives alpha 0.5.
        if (displayTime < 20) {
            alpha = displayTime / 20.0f; // Fade out sur la dernière seconde
        }

        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(770, 771);

        // Ombre du HUD
        func_73733_a(x - 2, y - 2, x + hudWidth + 2, y + hudHeight + 2, 
                                withAlpha(0x80000000, alpha), withAlpha(0x80000000, alpha));

        // Fond du HUD avec dégradé
        func_73733_a(x, y, x + hudWidth, y + hudHeight, 
                                withAlpha(0xE0101010, alpha), withAlpha(0xE0181818, alpha));
        
        // Rendu de la tête du joueur
        int headSize = 40;
        int headX = x + 10;
        int headY = y + 10;
        drawPlayerHead(mc, headX, headY, headSize, alpha);
        
        // Texte du level
        int textX = headX + headSize + 15;
        int textY = y + 8;
        
        // The § codes set the colour and style of the text.
        String levelText = "§6§lLevel " + currentLevel;
        mc.field_71466_p.func_175063_a(levelText, textX, textY, withAlpha(0xFFFFFF, alpha));

        // Informations XP
        String expText = "§7" + String.format("%.0f", currentExp) + " §8/ §7" + String.format("%.0f", maxExp) + " XP";
        mc.field_71466_p.func_175063_a(expText, textX, textY + 12, withAlpha(0xAAAAAA, alpha));
        
        // Barre de progression sous le texte
        int barX = textX;
        int barY = textY + 26;
        // The text starts 10 + 40 + 15 = 65 pixels into the card, so the bar is 240 - 65 - 10 =
        // 165 wide.
        int barWidth = hudWidth - (textX - x) - 10;
        int barHeight = 14;
        
        // Fond de la barre avec bordure
        func_73734_a(barX, barY, barX + barWidth, barY + barHeight, withAlpha(0xFF000000, alpha));
        drawHollowRect(barX, barY, barX + barWidth, barY + barHeight, withAlpha(0xFF555555, alpha));
        
        // Barre de progression avec dégradé
        int progressWidth = (int)(barWidth * displayProgress);
        if (progressWidth > 0) {
            int color1 = withAlpha(0xFF00FF88, alpha); // Vert clair
            int color2 = withAlpha(0xFF00CC66, alpha); // Vert foncé

            // The fill is inset 1 pixel so the grey border stays visible around it.
            func_73733_a(barX + 1, barY + 1, barX + progressWidth - 1, barY + barHeight - 1,
                                    color1, color2);

            // Brillance en haut de la barre
            int glowColor = withAlpha(0x40FFFFFF, alpha);
            // A light wash covers the top half of the fill and blends down to 0, fully
            // transparent.
            func_73733_a(barX + 1, barY + 1, barX + progressWidth - 1, barY + barHeight / 2,
                                    glowColor, 0);
        }
        
        // Pourcentage au centre de la barre
        String percentText = String.format("%.1f%%", displayProgress * 100);
        int percentWidth = mc.field_71466_p.func_78256_a(percentText);
        int percentX = barX + (barWidth - percentWidth) / 2;
        // Centres the text vertically, assuming it is 8 pixels tall.
        int percentY = barY + (barHeight - 8) / 2;
        mc.field_71466_p.func_175063_a(percentText, percentX, percentY, withAlpha(0xFFFFFF, alpha));
        
        // Prochain level à droite
        if (currentLevel < Integer.MAX_VALUE) {
            String nextLevel = "§8→ §6Level " + (currentLevel + 1);
            int nextLevelWidth = mc.field_71466_p.func_78256_a(nextLevel);
            mc.field_71466_p.func_175063_a(nextLevel, barX + barWidth - nextLevelWidth, barY + barHeight + 3, withAlpha(0xAAAA00, alpha));
        }
        
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }
    
    /**
     * Binds the player's skin and stretches the 8×8 region at (8, 8) of the 64×64 texture to
     * size×size. A second pass does the same for the region at (40, 8) on top of it.
     */
    private void drawPlayerHead(Minecraft mc, int x, int y, int size, float alpha) {
        GlStateManager.func_179094_E();
        
        // Application de l'alpha
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, alpha);

        mc.func_110434_K().func_110577_a(mc.field_71439_g.func_110306_p());
        
        // Face de la tête (position UV pour le joueur courant)
        float u = 8.0f;
        float v = 8.0f;
        
        // Dessin de la face avant de la tête
        Gui.func_152125_a(x, y, u, v, 8, 8, size, size, 64.0f, 64.0f);
        
        // Overlay pour les cheveux/chapeau
        GlStateManager.func_179147_l();
        Gui.func_152125_a(x, y, 40.0f, 8.0f, 8, 8, size, size, 64.0f, 64.0f);
        
        // Bordure autour de la tête
        drawHollowRect(x - 1, y - 1, x + size + 1, y + size + 1, withAlpha(0xFFFFAA00, alpha));
        
        GlStateManager.func_179121_F();
    }
    
    /**
     * Draws four 1-pixel strips lying inside the given bounds, leaving the interior untouched.
     */
    private void drawHollowRect(int x1, int y1, int x2, int y2, int color) {
        // Top
        func_73734_a(x1, y1, x2, y1 + 1, color);
        // Bottom
        func_73734_a(x1, y2 - 1, x2, y2, color);
        // Left
        func_73734_a(x1, y1, x1 + 1, y2, color);
        // Right
        func_73734_a(x2 - 1, y1, x2, y2, color);
    }
    
    /**
     * Only the alpha byte is scaled; the colour channels pass through. 0x80000000 at alpha 0.5
     * gives a = 64, so the result is 0x40000000.
     */
    private int withAlpha(int color, float alpha) {
        int a = (int)((color >> 24 & 0xFF) * alpha);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
