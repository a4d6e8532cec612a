package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;
import fr.welmelor.openwar.hud.font.TextRenderer;
import fr.welmelor.openwar.hud.image.CustomImage;
import fr.welmelor.openwar.hud.image.ImageManager;
import fr.welmelor.openwar.hud.image.ImageRenderer;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * HUD pour afficher l'expérience gagnée avec animations
 */
@SideOnly(Side.CLIENT)
public class ExpHUD {

    /**
     * Lazily created and never cleared; the registered handler and the callers of updateExp must
     * share this one object.
     */
    private static ExpHUD instance;

    // Images
    private CustomImage expBackground;

    // Police personnalisée
    private CustomFont expFont;

    // État de l'expérience
    private double currentExp = 0.0;
    private boolean isVisible = false;
    private long lastUpdateTime = 0;
    private float animationProgress = 0.0f;

    // Configuration
    private static final long DISPLAY_DURATION = 2500; // 2.5 secondes
    private static final float ANIMATION_SPEED = 0.1f;
    private static final int HUD_WIDTH = 120;
    private static final int HUD_HEIGHT = 18;

    // États d'animation
    private enum AnimationState {
        HIDDEN,         // Caché
        APPEARING,      // Apparition
        VISIBLE,        // Visible
        DISAPPEARING    // Disparition
    }

    private AnimationState animState = AnimationState.HIDDEN;

    private ExpHUD() {
        // Resources load once, in the constructor; a failed load is left to the null checks at
        // draw time.
        initialize();
    }

    /**
     * Obtient l'instance singleton de l'ExpHUD
     */
    public static ExpHUD getInstance() {
        if (instance == null) {
            instance = new ExpHUD();
        }
        return instance;
    }

    /**
     * Initialise l'ExpHUD avec les ressources
     */
    private void initialize() {
        ImageManager imageManager = ImageManager.getInstance();
        FontManager fontManager = FontManager.getInstance();

        // Charger l'image de fond
        expBackground = imageManager.loadImage("exp_hud", "textures/lilgui/exp.png", HUD_WIDTH, HUD_HEIGHT);

        // Charger la police
        expFont = fontManager.loadFont("openwar", "fonts/mc.ttf", 14f);
    }

    /**
     * Met à jour l'expérience avec animation
     *
     * @param newExp Quantité d'expérience à ajouter
     */
    public void updateExp(double newExp) {
        // Amounts add up for as long as the HUD stays visible; the total is only reset when the
        // fade-out completes.
        currentExp += newExp;
        lastUpdateTime = System.currentTimeMillis();

        if (!isVisible) {
            // This starts from hidden; a later call while visible only extends the display.
            isVisible = true;
            animState = AnimationState.APPEARING;
            animationProgress = 0.0f;
        } else if (animState != AnimationState.APPEARING) {
            // Prolonger l'affichage si déjà visible
            animState = AnimationState.VISIBLE;
        }
    }

    /**
     * Gestionnaire d'événement client tick
     */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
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
                    animationProgress = 1.0f;
                }
                break;

            case DISAPPEARING:
                animationProgress -= ANIMATION_SPEED;
                if (animationProgress <= 0.0f) {
                    animationProgress = 0.0f;
                    animState = AnimationState.HIDDEN;
                    isVisible = false;
                    // The total is reset only here, so gains that come while fading in or staying
                    // visible appear as one summed value.
                    currentExp = 0.0; // Reset pour le prochain affichage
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
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        // When progress is 0 the HUD is fully off-screen and transparent, so nothing is drawn.
        if (!isVisible || animationProgress <= 0.0f) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;

        ScaledResolution scaledResolution = event.getResolution();
        int screenWidth = scaledResolution.func_78326_a();
        int screenHeight = scaledResolution.func_78328_b();

        // Position de base du HUD
        int baseX = screenWidth - HUD_WIDTH + 40;
        int baseY = screenHeight - HUD_HEIGHT - 80;

        // Calcul de l'animation horizontale
        float xOffset = calculateXOffset();

        // Position finale avec décalage animé
        int finalX = (int)(baseX + xOffset);
        int finalY = baseY;

        // Alpha pour le fondu
        float alpha = calculateAlpha();

        // Dessiner le fond
        if (expBackground != null) {
            ImageRenderer.drawImage(expBackground, finalX, finalY, alpha);
        } else {
            // Fallback si l'image est absente
            drawBackgroundRect(finalX, finalY, HUD_WIDTH, HUD_HEIGHT, alpha);
        }

        // Dessiner le texte de l'expérience
        String expText = "+" + String.format("%.2f", currentExp) + "XP";
        // With no font loaded the text is skipped but the background is still drawn.
        if (expFont != null) {
            int textX = finalX + 2;
            int textY = finalY + 4;
            Color textColor = new Color(255, 255, 255, (int)(255 * alpha));
            Color shadowColor = new Color(0, 0, 0, (int)(128 * alpha));

            TextRenderer.drawTextWithShadow(
                expFont,
                expText,
                textX,
                textY,
                textColor,
                shadowColor,
                1.0f
            );
        }
    }

    /**
     * Calcule le décalage X pour l'animation
     */
    private float calculateXOffset() {
        // Animation slide depuis la droite
        float progress = animationProgress;

        switch (animState) {
            case APPEARING:
                // Entrée glissante depuis la droite
                return (1.0f - easeOutQuart(progress)) * 100.0f;
            case VISIBLE:
                return 0.0f;
            case DISAPPEARING:
                // Sortie glissante vers la droite
                return (1.0f - easeInQuart(progress)) * 100.0f;
            default:
                return 100.0f;
        }
    }

    /**
     * Calcule le décalage Y pour l'animation
     */
    private float calculateYOffset() {
        // The same curve as calculateXOffset, but over 60 px; onRenderGameOverlay never calls it.
        float progress = animationProgress;

        switch (animState) {
            case APPEARING:
                return (1.0f - easeOutQuart(progress)) * 60.0f;
            case VISIBLE:
                return 0.0f;
            case DISAPPEARING:
                return (1.0f - easeInQuart(progress)) * 60.0f;
            default:
                return 60.0f;
        }
    }

    /**
     * Calcule l'alpha selon l'état d'animation
     */
    private float calculateAlpha() {
        switch (animState) {
            case APPEARING:
                return easeOutQuart(animationProgress);
            case VISIBLE:
                return 1.0f;
            case DISAPPEARING:
                // Quartic fade-out, e.g. progress 0.5 gives alpha 0.0625, so the box goes faint
                // soon after the fade starts.
                return easeInQuart(animationProgress);
            default:
                return 0.0f;
        }
    }

    /**
     * Easing functions pour des animations fluides
     */
    private float easeOutQuart(float t) {
        return 1.0f - (float)Math.pow(1.0f - t, 4.0);
    }

    private float easeInQuart(float t) {
        return (float)Math.pow(t, 4.0);
    }

    /**
     * Fond de remplacement si l'image est indisponible (ne dessine rien)
     */
    private void drawBackgroundRect(int x, int y, int width, int height, float alpha) {
    }
}
