/*
 * Shows a timed hazard warning banner near the bottom centre of the screen on the client.
 * triggerWarning sets the hazard and restarts a display timer; onClientTick advances a four-state
 * animation once per tick, and onRenderGameOverlay reads that state each frame to place, fade and
 * draw the banner. Shared fields carry state between them: isVisible gates both handlers,
 * animationProgress runs from 0 to 1 while appearing and back to 0 while disappearing, and
 * lastUpdateTime times the visible hold. Colours, patterns and pulse rates all follow
 * currentHazard.
 */
package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;
import fr.welmelor.openwar.hud.font.TextRenderer;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class HazardHUD {

    private static HazardHUD instance;

    private CustomFont warningFont;

    private boolean isVisible = false;
    /**
     * Milliseconds of the latest trigger; the VISIBLE state measures the hold from here, so each
     * new trigger extends it.
     */
    private long lastUpdateTime = 0;
    private float animationProgress = 0f;
    private HazardType currentHazard = HazardType.RADIATION;

    /**
     * Measured in wall-clock milliseconds, not ticks.
     */
    private static final long DISPLAY_DURATION = 2300; // 2.3 secondes
    /**
     * Progress step per client tick: appearing takes 13 ticks, since twelve steps reach 0.96 and
     * the thirteenth passes 1 and is clamped.
     */
    private static final float ANIMATION_SPEED = 0.08f;
    /**
     * Banner size in pixels; half of 145 is 72 under integer division when the text is placed.
     */
    private static final int HUD_WIDTH = 145;
    private static final int HUD_HEIGHT = 20;

    /**
     * Drives both the tick updates and the offset and alpha curves; isVisible is true in every
     * state except HIDDEN.
     */
    private AnimationState animState = AnimationState.HIDDEN;

    private enum AnimationState {
        HIDDEN, APPEARING, VISIBLE, DISAPPEARING
    }

    /**
     * Each hazard carries its label and three colours: primary for text, border and glow, shadow
     * for the text shadow, accent for the pattern.
     */
    public enum HazardType {
        RADIATION("Radioactive Item", new Color(255, 255, 0), new Color(180, 100, 0), new Color(255, 200, 0)),
        DIGAMMA("Digamma Hazard", new Color(138, 43, 0), new Color(75, 0, 0), new Color(186, 20, 0)),
        TOXIC("Toxic Material", new Color(0, 255, 0), new Color(0, 100, 0), new Color(50, 205, 50)),
        FIRE("Flammable Item", new Color(255, 69, 0), new Color(139, 0, 0), new Color(255, 140, 0)),
        ASBESTOS("Asbestos Hazard", new Color(200, 200, 200), new Color(100, 100, 100), new Color(169, 169, 169)),
        COAL("Coal Dust", new Color(0, 0, 0), new Color(32, 32, 32), new Color(96, 96, 96));

        public final String displayName;
        public final Color primaryColor;
        public final Color shadowColor;
        public final Color accentColor;

        HazardType(String displayName, Color primaryColor, Color shadowColor, Color accentColor) {
            this.displayName = displayName;
            this.primaryColor = primaryColor;
            this.shadowColor = shadowColor;
            this.accentColor = accentColor;
        }
    }

    private HazardHUD() {
        initialize();
    }

    public static HazardHUD getInstance() {
        if (instance == null) instance = new HazardHUD();
        return instance;
    }

    private void initialize() {
        FontManager fontManager = FontManager.getInstance();
        warningFont = fontManager.loadFont("openwar", "fonts/mc.ttf", 14f); // 14px
    }

    /**
     * A trigger while hidden starts the appear animation from zero. While already visible, even
     * mid-appear or mid-disappear, it jumps straight to VISIBLE, whose offset and alpha are fixed,
     * so the banner snaps to full position and opacity and the new timestamp restarts the 2300 ms
     * hold.
     */
    public void triggerWarning(HazardType hazard) {
        this.currentHazard = hazard;
        this.lastUpdateTime = System.currentTimeMillis();

        if (!isVisible) {
            isVisible = true;
            animState = AnimationState.APPEARING;
            animationProgress = 0f;
        } else {
            animState = AnimationState.VISIBLE;
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase advances, so the animation moves one step per tick rather than per
        // rendered frame.
        if (event.phase != TickEvent.Phase.END) return;
        if (isVisible) updateAnimation();
    }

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
                // Progress is reset to 1 so the disappear phase counts down from full.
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
                    // Clearing isVisible stops both handlers until the next trigger.
                    isVisible = false;
                }
                break;

            default:
                break;
        }
    }

    @SubscribeEvent
    public void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        // Draws once per frame, after the ALL element, and skips when nothing would show.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        if (!isVisible || animationProgress <= 0.0f) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;

        int screenWidth = event.getResolution().func_78326_a();
        int screenHeight = event.getResolution().func_78328_b();

        // Example for a 320x240 screen: baseX = (320 - 145) / 2 = 87 and baseY = 225; with the
        // VISIBLE offset of -40 the banner top sits at 185.
        int baseX = (screenWidth - HUD_WIDTH) / 2;
        int baseY = screenHeight - 15;

        float yOffset = calculateYOffset();
        int finalY = (int) (baseY + yOffset);
        float alpha = calculateAlpha();

        drawHazardBackground(baseX, finalY, HUD_WIDTH, HUD_HEIGHT, alpha);

        if (warningFont != null) {
            // Half the width minus 65 puts the text 7 pixels in from the left edge (72 - 65).
            int textX = baseX + (HUD_WIDTH / 2) - 65;
            int textY = finalY + 4;

            float pulse = calculatePulse();
            // Text alpha is 255 * alpha * pulse; pulse stays between 0.2 and 1 for every hazard
            // and alpha within 0..1, so the value stays in 0..255.
            java.awt.Color textColor = new java.awt.Color(
                    currentHazard.primaryColor.getRed(),
                    currentHazard.primaryColor.getGreen(),
                    currentHazard.primaryColor.getBlue(),
                    (int) (255 * alpha * pulse)
            );

            // The shadow fades with the animation but does not pulse.
            java.awt.Color shadowColor = new java.awt.Color(
                    currentHazard.shadowColor.getRed(),
                    currentHazard.shadowColor.getGreen(),
                    currentHazard.shadowColor.getBlue(),
                    (int) (200 * alpha)
            );

            TextRenderer.drawTextWithShadow(
                    warningFont,
                    currentHazard.displayName,
                    textX,
                    textY,
                    textColor,
                    shadowColor,
                    1.0f
            );
        }
    }

    /**
     * Truncates, then limits to 0..255; this matters for the glow, since FIRE's glow factor can go
     * to -0.1 and a negative component makes the Color constructor throw.
     */
    private int clampAlpha(float value) {
        return Math.min(255, Math.max(0, (int) value));
    }
    /**
     * Layers are painted in order: inset dark fill, four 2-pixel border strips, the hazard
     * pattern, 6x6 corner squares laid over the pattern ends, then a pulsing glow inset by 4
     * pixels. Every Gui.func_73734_a call here takes left, top, right, bottom in screen pixels.
     */
    private void drawHazardBackground(int x, int y, int width, int height, float alpha) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179120_a(770, 771, 1, 0);

        // Fill alpha peaks at 180 at full alpha; alpha is already within 0..1, so no clamp is
        // applied.
        int bgColor = new Color(0, 0, 0, (int) (180 * alpha)).getRGB();
        int borderColor = new Color(
                currentHazard.primaryColor.getRed(),
                currentHazard.primaryColor.getGreen(),
                currentHazard.primaryColor.getBlue(),
                clampAlpha(255 * alpha)
        ).getRGB();
        int warningColor = new Color(
                currentHazard.accentColor.getRed(),
                currentHazard.accentColor.getGreen(),
                currentHazard.accentColor.getBlue(),
                clampAlpha(100 * alpha)
        ).getRGB();

        Gui.func_73734_a(x + 2, y + 2, x + width - 2, y + height - 2, bgColor);
        Gui.func_73734_a(x, y, x + width, y + 2, borderColor);
        Gui.func_73734_a(x, y + height - 2, x + width, y + height, borderColor);
        Gui.func_73734_a(x, y, x + 2, y + height, borderColor);
        Gui.func_73734_a(x + width - 2, y, x + width, y + height, borderColor);

        drawHazardPattern(x, y, width, height, warningColor, alpha);

        Gui.func_73734_a(x, y, x + 6, y + 6, borderColor);
        Gui.func_73734_a(x + width - 6, y, x + width, y + 6, borderColor);
        Gui.func_73734_a(x, y + height - 6, x + 6, y + height, borderColor);
        Gui.func_73734_a(x + width - 6, y + height - 6, x + width, y + height, borderColor);

        float glowAlpha = calculateGlowAlpha() * alpha;
        int glowColor = new Color(
                currentHazard.primaryColor.getRed(),
                currentHazard.primaryColor.getGreen(),
                currentHazard.primaryColor.getBlue(),
                clampAlpha(glowAlpha * 50)
        ).getRGB();
        Gui.func_73734_a(x + 4, y + 4, x + width - 4, y + height - 4, glowColor);

        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    /**
     * Motion comes from wall-clock time, so its speed is independent of frame and tick rate.
     * Across the 145-pixel width: RADIATION, ASBESTOS and COAL repeat 5 times (step 30), DIGAMMA
     * 10 (step 15), TOXIC 6 dots starting at 10, FIRE 8 columns (step 20).
     */
    private void drawHazardPattern(int x, int y, int width, int height, int warningColor, float alpha) {
        long time = System.currentTimeMillis();

        switch (currentHazard) {
            case RADIATION:
                for (int i = 0; i < width; i += 30) {
                    Gui.func_73734_a(x + i, y + 2, x + i + 10, y + 4, warningColor);
                    // Bottom dashes sit 10 pixels right of the top ones, so the stripes alternate.
                    Gui.func_73734_a(x + i + 10, y + height - 4, x + i + 20, y + height - 2, warningColor);
                }
                break;
            case DIGAMMA:
                for (int i = 0; i < width; i += 15) {
                    // The int cast truncates toward zero, so the offset is -1..1 except at exact
                    // sine peaks; the i / 10.0 term shifts each segment's phase to form a wave.
                    int waveOffset = (int) (Math.sin((time / 300.0) + (i / 10.0)) * 2);
                    Gui.func_73734_a(x + i, y + 2 + waveOffset, x + i + 8, y + 4 + waveOffset, warningColor);
                }
                break;
            case TOXIC:
                for (int i = 10; i < width; i += 25) {
                    // 0.5 * sin + 0.5 maps to 0..1; each dot gets its own phase and alpha and
                    // ignores the shared warningColor.
                    float pulse = (float) (Math.sin((time / 200.0) + (i / 20.0)) * 0.5 + 0.5);
                    int toxicColor = new Color(
                            currentHazard.accentColor.getRed(),
                            currentHazard.accentColor.getGreen(),
                            currentHazard.accentColor.getBlue(),
                            (int) (100 * alpha * pulse)
                    ).getRGB();
                    Gui.func_73734_a(x + i, y + height / 2 - 1, x + i + 3, y + height / 2 + 2, toxicColor);
                }
                break;
            case FIRE:
                // Advances every 100 ms and wraps at 20; odd columns use 20 - flameOffset so
                // neighbours move oppositely, and dividing by 4 keeps the shift to 0..5 pixels.
                // E.g. flameOffset 12 moves even columns down 3 and odd ones 2.
                int flameOffset = (int) ((time / 100) % 20);
                for (int i = 0; i < width; i += 20) {
                    int offset = (i / 20) % 2 == 0 ? flameOffset : (20 - flameOffset);
                    Gui.func_73734_a(x + i, y + 2 + (offset / 4), x + i + 5, y + 6 + (offset / 4), warningColor);
                }
                break;
            case ASBESTOS:
                for (int i = 0; i < width; i += 30) {
                    Gui.func_73734_a(x + i, y + 3, x + i + 18, y + 4, warningColor);
                    Gui.func_73734_a(x + i + 8, y + height - 4, x + i + 26, y + height - 3, warningColor);
                }
                break;
            case COAL:
                for (int i = 0; i < width; i += 30) {
                    // Time is multiplied by i, so the speck at i = 0 never moves while later ones
                    // shift up to 3 pixels sideways, faster as i grows.
                    int randomOffset = (int) (Math.sin((time / 400.0) * i) * 3);
                    Gui.func_73734_a(x + i + randomOffset, y + 3, x + i + 4 + randomOffset, y + 5, warningColor);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each hazard maps a sine to a range: RADIATION and COAL 0.6..1.0, DIGAMMA 0.4..1.0, TOXIC
     * 0.5..1.0, FIRE 0.2..1.0, ASBESTOS 0.7..1.0; a larger divisor gives a slower pulse.
     */
    private float calculatePulse() {
        long time = System.currentTimeMillis();
        switch (currentHazard) {
            case RADIATION: return (float) (Math.sin(time / 200.0) * 0.2 + 0.8);
            case DIGAMMA: return (float) (Math.sin(time / 150.0) * 0.3 + 0.7);
            case TOXIC: return (float) (Math.sin(time / 250.0) * 0.25 + 0.75);
            case FIRE: return (float) (Math.sin(time / 100.0) * 0.4 + 0.6);
            case ASBESTOS: return (float) (Math.sin(time / 300.0) * 0.15 + 0.85);
            case COAL: return (float) (Math.sin(time / 280.0) * 0.2 + 0.8);
            default: return 1.0f;
        }
    }

    /**
     * Ranges before scaling: FIRE -0.1..0.9, the others 0 to twice their offset, e.g. DIGAMMA
     * 0..0.8; the caller multiplies by alpha and 50, then clamps.
     */
    private float calculateGlowAlpha() {
        long time = System.currentTimeMillis();
        switch (currentHazard) {
            case RADIATION: return (float) (Math.sin(time / 300.0) * 0.3 + 0.3);
            case DIGAMMA: return (float) (Math.sin(time / 250.0) * 0.4 + 0.4);
            case TOXIC: return (float) (Math.sin(time / 350.0) * 0.35 + 0.35);
            case FIRE: return (float) (Math.sin(time / 150.0) * 0.5 + 0.4);
            case ASBESTOS: return (float) (Math.sin(time / 400.0) * 0.25 + 0.25);
            case COAL: return (float) (Math.sin(time / 320.0) * 0.3 + 0.3);
            default: return 0.3f;
        }
    }

    /**
     * The banner rises up to 40 pixels above baseY. At progress 0.5 while appearing, easeOutCubic
     * gives 1 - 0.5^3 = 0.875, an offset of -35; while disappearing, easeInCubic gives 0.125, an
     * offset of -5, so it sinks as it fades.
     */
    private float calculateYOffset() {
        float progress = animationProgress;
        switch (animState) {
            case APPEARING: return -40 * easeOutCubic(progress);
            case VISIBLE: return -40;
            case DISAPPEARING: return -40 * easeInCubic(progress);
            default: return 0;
        }
    }

    /**
     * Uses the same curves as the offset, so fade and movement stay in step.
     */
    private float calculateAlpha() {
        switch (animState) {
            case APPEARING: return easeOutCubic(animationProgress);
            case VISIBLE: return 1.0f;
            case DISAPPEARING: return easeInCubic(animationProgress);
            default: return 0.0f;
        }
    }

    /**
     * Both expect t in 0..1, which the tick clamping keeps, and both map 0 to 0 and 1 to 1.
     */
    private float easeOutCubic(float t) { return 1 - (float) Math.pow(1 - t, 3); }
    private float easeInCubic(float t) { return (float) Math.pow(t, 3); }
}
