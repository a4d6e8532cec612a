package fr.welmelor.openwar.hud;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * HUD pour afficher les notifications d'entrée/sortie de claim avec animations
 */
@SideOnly(Side.CLIENT)
public class ClaimedHUD {

    /**
     * Lazily created and never cleared; the same object must be the one registered on the event
     * bus, or the ticks and the renders would act on separate state.
     */
    private static ClaimedHUD instance;

    // État du claim
    private boolean isVisible = false;
    private long lastUpdateTime = 0;
    private float animationProgress = 0.0f;
    private String factionName = "";
    private String factionDescription = "";
    private boolean isEntering = true; // true = entering, false = leaving

    // Configuration
    private static final long DISPLAY_DURATION = 3000; // 3 secondes
    private static final float ANIMATION_SPEED = 0.08f;
    private static final int HUD_WIDTH = 200;
    private static final int HUD_HEIGHT = 35;

    // États d'animation
    private enum AnimationState {
        HIDDEN,         // Caché
        APPEARING,      // Apparition
        VISIBLE,        // Visible
        DISAPPEARING    // Disparition
    }

    private AnimationState animState = AnimationState.HIDDEN;

    private ClaimedHUD() {
        // Constructeur privé pour singleton
    }

    /**
     * Obtient l'instance singleton du ClaimedHUD
     */
    public static ClaimedHUD getInstance() {
        if (instance == null) {
            instance = new ClaimedHUD();
        }
        return instance;
    }

    /**
     * Déclenche une notification d'entrée/sortie de claim
     *
     * @param factionName Nom de la faction concernée
     * @param description Description de la faction
     * @param entering true si entrée, false si sortie
     */
    public void triggerClaimNotification(String factionName, String description, boolean entering) {
        this.factionName = factionName;
        this.factionDescription = description;
        this.isEntering = entering;
        // Each trigger restarts the 3000 ms countdown, which begins during APPEARING. At 0.08 per
        // tick, about 13 ticks pass before VISIBLE, so the countdown is already partly spent once
        // fully shown.
        this.lastUpdateTime = System.currentTimeMillis();

        // Both branches rewind to APPEARING at progress 0. A retrigger while on screen restarts
        // the slide and fade from nothing, even from mid-fade-out.
        if (!isVisible) {
            isVisible = true;
            animState = AnimationState.APPEARING;
            animationProgress = 0.0f;
        } else {
            // Réinitialiser l'animation si déjà visible
            animState = AnimationState.APPEARING;
            animationProgress = 0.0f;
        }
    }

    /**
     * Gestionnaire d'événement client tick
     */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase advances the animation, so progress moves once per client tick rather
        // than twice.
        if (event.phase != TickEvent.Phase.END) return;

        if (isVisible) {
            updateAnimation();
        }
    }

    /**
     * Met à jour les animations
     */
    private void updateAnimation() {
        long currentTime = System.currentTimeMillis();

        switch (animState) {
            case APPEARING:
                // Progress advances per tick, not per millisecond, so the slide length depends on
                // tick rate: 1 / 0.08 gives 13 ticks to reach 1.0.
                animationProgress += ANIMATION_SPEED;
                if (animationProgress >= 1.0f) {
                    animationProgress = 1.0f;
                    animState = AnimationState.VISIBLE;
                }
                break;

            case VISIBLE:
                // Auto-disparition après le délai
                if (currentTime - lastUpdateTime > DISPLAY_DURATION) {
                    animState = AnimationState.DISAPPEARING;
                    // Fading out starts from full progress, so the alpha and the slide-back begin
                    // from the fully shown position.
                    animationProgress = 1.0f;
                }
                break;

            case DISAPPEARING:
                animationProgress -= ANIMATION_SPEED;
                if (animationProgress <= 0.0f) {
                    animationProgress = 0.0f;
                    animState = AnimationState.HIDDEN;
                    // Clearing isVisible stops tick updates, so the state rests at HIDDEN until
                    // the next trigger.
                    isVisible = false;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Gestionnaire d'événement pour le rendu
     */
    @SubscribeEvent
    public void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        // Drawing only once per frame, after the ALL element, avoids repeating the overlay for
        // every HUD element.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        // At progress 0, in the first APPEARING frame or the last DISAPPEARING one, alpha would be
        // 0, so drawing is skipped.
        if (!isVisible || animationProgress <= 0.0f) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;

        ScaledResolution scaledResolution = event.getResolution();
        int screenWidth = scaledResolution.func_78326_a();
        int screenHeight = scaledResolution.func_78328_b();

        // Position centrée en haut ou en bas selon entrée/sortie
        int baseX = (screenWidth - HUD_WIDTH) / 2;
        // An entering notice sits 30 px below the top edge; a leaving one sits 30 px above the
        // bottom edge.
        int targetY = isEntering ? 30 : screenHeight - HUD_HEIGHT - 30;

        // Animation de position
        float yOffset = calculateYOffset(targetY);
        int finalY = Math.round(yOffset);

        // Alpha pour fade in/out
        float alpha = calculateAlpha();

        // Dessiner le fond avec bordures
        drawClaimBackground(baseX, finalY, HUD_WIDTH, HUD_HEIGHT, alpha);

        // Dessiner le contenu du texte
        drawClaimContent(baseX, finalY, alpha, mc.field_71466_p);
    }

    /**
     * Dessine le fond de la notification avec bordures
     */
    private void drawClaimBackground(int x, int y, int width, int height, float alpha) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        // Source-alpha / one-minus-source-alpha blending, so the alpha from calculateAlpha shows
        // as translucency.
        GlStateManager.func_179120_a(770, 771, 1, 0);

        // Couleurs selon entrée/sortie
        Color borderColor = isEntering ? new Color(100, 200, 100) : new Color(200, 100, 100);
        // The background alpha peaks at 200, so it stays partly see-through even at full alpha.
        int bgColor = new Color(20, 20, 25, (int)(200 * alpha)).getRGB();
        // clampAlpha keeps the value in 0..255, because Color rejects values out of range.
        int borderRGB = new Color(borderColor.getRed(), borderColor.getGreen(), borderColor.getBlue(),
                clampAlpha(255 * alpha)).getRGB();
        int accentColor = new Color(borderColor.getRed(), borderColor.getGreen(), borderColor.getBlue(),
                clampAlpha(80 * alpha)).getRGB();

        // Fond principal
        Gui.func_73734_a(x + 3, y + 3, x + width - 3, y + height - 3, bgColor);

        // Bordures épaisses
        Gui.func_73734_a(x, y, x + width, y + 2, borderRGB);          // Haut
        Gui.func_73734_a(x, y + height - 2, x + width, y + height, borderRGB); // Bas
        Gui.func_73734_a(x, y, x + 2, y + height, borderRGB);        // Gauche
        Gui.func_73734_a(x + width - 2, y, x + width, y + height, borderRGB); // Droite

        // Accents décoratifs dans les coins
        drawCornerAccents(x, y, width, height, borderRGB);

        // Lignes animées
        drawAnimatedLines(x, y, width, height, accentColor);

        // Restores texturing, blending and the matrix in reverse order, so the text pass starts
        // from the usual GUI state.
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    /**
     * Dessine les accents dans les coins
     */
    private void drawCornerAccents(int x, int y, int width, int height, int color) {
        int accentSize = 6;

        // 4 coins
        Gui.func_73734_a(x, y, x + accentSize, y + accentSize, color);  // Haut-gauche
        Gui.func_73734_a(x + width - accentSize, y, x + width, y + accentSize, color);  // Haut-droite
        Gui.func_73734_a(x, y + height - accentSize, x + accentSize, y + height, color);  // Bas-gauche
        Gui.func_73734_a(x + width - accentSize, y + height - accentSize, x + width, y + height, color);  // Bas-droite
    }

    /**
     * Dessine des lignes animées décoratives
     */
    private void drawAnimatedLines(int x, int y, int width, int height, int color) {
        long time = System.currentTimeMillis();

        // Lignes verticales avec léger décalage ondulant
        float waveOffset = (float)(Math.sin(time / 300.0) * 2.0);

        int lineX1 = x + 8 + (int)waveOffset;
        int lineX2 = x + width - 8 + (int)waveOffset;

        Gui.func_73734_a(lineX1, y + 8, lineX1 + 1, y + height - 8, color);
        Gui.func_73734_a(lineX2, y + 8, lineX2 + 1, y + height - 8, color);

        // Ligne horizontale de séparation
        int lineY = isEntering ? y + 4 : y + height - 5;
        Gui.func_73734_a(x + 12, lineY, x + width - 12, lineY + 1, color);
    }

    /**
     * Dessine le contenu textuel de la notification
     */
    private void drawClaimContent(int x, int y, float alpha, FontRenderer fontRenderer) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();

        // Effet de pulse sur le texte
        float pulse = calculatePulse();

        int textX = x + 12;
        int textY = y + 8;

        // Texte principal selon entrée/sortie
        String statusText = isEntering ? "\u25b6 ENTERING" : "\u25c0 LEAVING";
        // These alphas are not clamped. They stay in range only while alpha × pulse ≤ 1; pulse
        // tops out at 1.0, so only an alpha above 1 would overflow.
        int statusColor = isEntering ? 
            new Color(150, 255, 150, (int)(255 * alpha * pulse)).getRGB() :
            new Color(255, 100, 100, (int)(255 * alpha * pulse)).getRGB();

        // Dessiner le statut
        int statusWidth = fontRenderer.func_78256_a(statusText);
        fontRenderer.func_175063_a(statusText, textX, textY, statusColor);

        // Nom de la faction
        int nameColor = new Color(255, 255, 255, (int)(255 * alpha)).getRGB();
        // The name is placed after the measured status text, with a 6 px gap, so the two never
        // overlap whatever the font width.
        fontRenderer.func_175063_a(factionName, textX + statusWidth + 6, textY, nameColor);

        // Description si présente
        if (!factionDescription.isEmpty()) {
            int descColor = new Color(200, 200, 200, (int)(200 * alpha)).getRGB();
            // The description goes one line (11 px) below the status; a null description would
            // throw here.
            fontRenderer.func_175063_a(factionDescription, textX, textY + 11, descColor);
        }

        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    /**
     * Calcule l'effet de pulse pour le texte
     */
    private float calculatePulse() {
        long time = System.currentTimeMillis();
        // Swings between 0.70 and 1.00 over a period of about 1.57 s (2π × 250 ms).
        return (float)(0.85 + Math.sin(time / 250.0) * 0.15);
    }

    /**
     * Calcule le décalage Y pour l'animation
     */
    private float calculateYOffset(int targetY) {
        float progress = animationProgress;
        int slideDistance = 30;

        switch (animState) {
            case APPEARING:
                // Easing "back" pour effet de dépassement
                float appearEase = easeOutBack(progress);
                if (isEntering) {
                    // easeOutBack overshoots past 1 near the end, so the box briefly goes past
                    // targetY before settling. At t = 0 it sits 30 px off: above for entering,
                    // below for leaving.
                    return targetY - slideDistance + (slideDistance * appearEase);
                } else {
                    return targetY + slideDistance - (slideDistance * appearEase);
                }

            case VISIBLE:
                return targetY;

            case DISAPPEARING:
                // Progress runs from 1 down to 0, so 1 − progress climbs, and the cube pushes the
                // box 30 px back the way it came.
                float disappearEase = easeInCubic(1.0f - progress);
                if (isEntering) {
                    return targetY - (slideDistance * disappearEase);
                } else {
                    return targetY + (slideDistance * disappearEase);
                }

            default:
                return targetY;
        }
    }

    /**
     * Calcule l'alpha selon l'état d'animation
     */
    private float calculateAlpha() {
        switch (animState) {
            case APPEARING:
                return easeOutQuad(animationProgress);
            case VISIBLE:
                return 1.0f;
            case DISAPPEARING:
                // Progress falls during DISAPPEARING, so t² fades out fast at first and slowly
                // near 0.
                return easeInQuad(animationProgress);
            default:
                return 0.0f;
        }
    }

    /**
     * Easing functions pour des animations fluides
     */
    private float easeOutBack(float t) {
        float c1 = 1.70158f;
        float c3 = c1 + 1;
        // The standard back easing: f(0) = 0 and f(1) = 1, with a peak of about 1.1 in between.
        return 1 + c3 * (float)Math.pow(t - 1, 3) + c1 * (float)Math.pow(t - 1, 2);
    }

    private float easeInCubic(float t) {
        return t * t * t;
    }

    private float easeOutQuad(float t) {
        return 1 - (1 - t) * (1 - t);
    }

    private float easeInQuad(float t) {
        return t * t;
    }

    /**
     * Méthode utilitaire pour limiter l'alpha entre 0 et 255
     */
    private int clampAlpha(float value) {
        return Math.min(255, Math.max(0, (int)value));
    }
}
