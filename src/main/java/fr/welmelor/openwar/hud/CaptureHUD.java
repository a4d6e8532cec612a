/*
 * Draws a capture progress bar with a percentage label near the bottom of the screen, plus a
 * separate reward line that bounces down from mid-screen, holds and fades. Callers drive the bar
 * through startCapture, updateCaptureProgress and stopCapture, and trigger the reward with
 * showReward; these methods only set shared fields. At the end of each client tick, the two update
 * methods advance their own progress and state pair. On each HOTBAR overlay pass, the render
 * methods turn that state into alpha and position using the shared easing helpers. Each of the two
 * animations draws only while its flag is set and its progress is above 0.
 */
package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.TextRenderer;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class CaptureHUD {

    private static CaptureHUD instance;

    /**
     * Both fonts are fetched by key from HUDFontManager when the singleton is built; each text
     * draw is skipped while its font is null, but the bar itself still draws.
     */
    private CustomFont captureFont;
    private CustomFont rewardFont;

    private boolean isCapturing = false;
    private float captureProgress = 0.0f;
    private float animationProgress = 0.0f;
    private AnimationState animState = AnimationState.HIDDEN;

    private boolean showReward = false;
    private int rewardAmount = 0;
    private float rewardAnimProgress = 0.0f;
    private AnimationState rewardAnimState = AnimationState.HIDDEN;
    private long rewardStartTime = 0;

    /**
     * Shared by both animations: 12 steps reach 0.96, so crossing 1.0 takes 13 ticks.
     */
    private static final float ANIMATION_SPEED = 0.08f;
    /**
     * Hold time of the reward, counted from the tick on which its fade-in completes.
     */
    private static final long REWARD_DISPLAY_DURATION = 1500;

    private static final int BAR_WIDTH = 120;
    private static final int BAR_HEIGHT = 8;

    // Facteur d'echelle pour les polices
    private static final float CAPTURE_TEXT_SCALE = 1.0f;  // Texte de capture taille normale
    private static final float REWARD_TEXT_SCALE = 1.5f;   // Texte de recompense plus gros

    private enum AnimationState {
        HIDDEN,
        APPEARING,
        VISIBLE,
        DISAPPEARING
    }

    private CaptureHUD() {
        initialize();
    }

    public static CaptureHUD getInstance() {
        if (instance == null) {
            instance = new CaptureHUD();
        }
        return instance;
    }

    private void initialize() {
        HUDFontManager fontManager = HUDFontManager.getInstance();

        captureFont = fontManager.getFont("capture");
        rewardFont = fontManager.getFont("reward");
    }

    public void startCapture() {
        isCapturing = true;
        captureProgress = 0.0f;
        animState = AnimationState.APPEARING;
        animationProgress = 0.0f;
    }

    public void updateCaptureProgress(float progress) {
        // Clamps to 0..1 so the fill never extends past the bar and the label stays within 0 to
        // 100 percent: 1.3 becomes 1.0 and -0.2 becomes 0.0.
        captureProgress = Math.max(0.0f, Math.min(1.0f, progress));
        if (!isCapturing) {
            startCapture();
        }
    }

    public void stopCapture() {
        isCapturing = false;
        animState = AnimationState.DISAPPEARING;
    }

    /**
     * Calling again restarts the fade-in from zero and overwrites the stored amount.
     */
    public void showReward(int amount) {
        this.rewardAmount = amount;
        this.showReward = true;
        this.rewardAnimState = AnimationState.APPEARING;
        this.rewardAnimProgress = 0.0f;
        this.rewardStartTime = System.currentTimeMillis();
    }

    @SubscribeEvent
    public void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        // Filtering to one element type keeps the HUD from being drawn once for every overlay
        // element that fires a Post event.
        if (event.getType() != RenderGameOverlayEvent.ElementType.HOTBAR) return;

        int screenWidth = event.getResolution().func_78326_a();
        int screenHeight = event.getResolution().func_78328_b();

        if (isCapturing && animationProgress > 0.0f) {
            renderCaptureBar(screenWidth, screenHeight);
        }

        if (showReward && rewardAnimProgress > 0.0f) {
            renderReward(screenWidth, screenHeight);
        }
    }

    private void renderCaptureBar(int screenWidth, int screenHeight) {
        int barX = (screenWidth - BAR_WIDTH) / 2;
        // The bar is centred horizontally: on a screen 427 wide, barX is (427 - 120) / 2 = 153.
        int barY = screenHeight - 70; // 70px du bas

        float alpha = calculateAlpha(animState, animationProgress);

        // Every colour's alpha is scaled by the animation alpha; the background peaks at 150
        // rather than 255.
        int bgColor = new Color(0, 0, 0, (int)(150 * alpha)).getRGB();
        int borderColor = new Color(255, 255, 255, (int)(255 * alpha)).getRGB();
        int fillColor = new Color(0, 200, 100, (int)(255 * alpha)).getRGB();

        // The border box is 2 px larger on every side than the background box, and the fill box
        // shares the background's left edge and height.
        Gui.func_73734_a(barX - 2, barY - 2, barX + BAR_WIDTH + 2, barY + BAR_HEIGHT + 2, borderColor);
        Gui.func_73734_a(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, bgColor);

        // Fill width truncates: at 0.37 progress it is (int)(120 * 0.37) = 44 px.
        int fillWidth = (int)(BAR_WIDTH * captureProgress);
        Gui.func_73734_a(barX, barY, barX + fillWidth, barY + BAR_HEIGHT, fillColor);

        if (captureFont != null) {
            String captureText = "CAPTURING... " + (int)(captureProgress * 100) + "%";

            // Centrage (prise en compte du Gui Scale)
            ScaledResolution sr = new ScaledResolution(Minecraft.func_71410_x());
            int scaleFactor = sr.func_78325_e();
            float inverseScale = 1.0f / scaleFactor;
            // The label is sized at 1 / GUI scale factor times CAPTURE_TEXT_SCALE; with a scale
            // factor of 2, finalScale is 0.5.
            float finalScale = inverseScale * CAPTURE_TEXT_SCALE;

            int rawTextWidth = TextRenderer.getTextWidth(captureFont, captureText);
            // Width is measured unscaled and then multiplied by finalScale so centring uses the
            // drawn size: a raw width of 200 at scale 0.5 on a screen 427 wide gives textX = (427
            // - 100) / 2 = 163.
            int scaledTextWidth = (int)(rawTextWidth * finalScale);
            int textX = (screenWidth - scaledTextWidth) / 2;
            int textY = barY - 25;

            Color textColor = new Color(255, 255, 255, (int)(255 * alpha));
            Color shadowColor = new Color(0, 0, 0, (int)(200 * alpha));

            // The draw is at 0,0, so its placement and size come only from the textX, textY and
            // finalScale given to the GlStateManager calls around it; keep the opening and closing
            // calls paired.
            GlStateManager.func_179094_E();
            GlStateManager.func_179109_b(textX, textY, 0);
            GlStateManager.func_179152_a(finalScale, finalScale, 1.0f);
            TextRenderer.drawTextWithShadow(captureFont, captureText, 0.0, 0.0, textColor, shadowColor, 1.0f);
            GlStateManager.func_179121_F();
        }
    }

    private void renderReward(int screenWidth, int screenHeight) {
        float alpha = calculateAlpha(rewardAnimState, rewardAnimProgress);
        float yProgress = calculateYProgress(rewardAnimState, rewardAnimProgress);

        String rewardText = "+700 DOLLARS +500 FACTION EXP";

        if (rewardFont != null) {
            // Centrage avec scale
            ScaledResolution sr2 = new ScaledResolution(Minecraft.func_71410_x());
            int scaleFactor2 = sr2.func_78325_e();
            float inverseScale2 = 1.0f / scaleFactor2;
            // Same GUI-scale correction as the capture label, at 1.5 times that label's scale.
            float finalScale2 = inverseScale2 * REWARD_TEXT_SCALE;
            int rawTextWidth2 = TextRenderer.getTextWidth(rewardFont, rewardText);
            int scaledTextWidth2 = (int)(rawTextWidth2 * finalScale2);
            int textX = (screenWidth - scaledTextWidth2) / 2;

            // The line travels down from half the height to height / 1.4: with a height of 240, it
            // starts at 120 and ends at 171, and the bounce easing settles it there.
            int finalY = (int)(screenHeight / 1.4);
            int startY = screenHeight / 2;
            int textY = (int)(startY + (finalY - startY) * yProgress);

            Color textColor = new Color(255, 215, 0, (int)(255 * alpha));
            Color shadowColor = new Color(0, 0, 0, (int)(200 * alpha));

            GlStateManager.func_179094_E();
            GlStateManager.func_179109_b(textX, textY, 0);
            GlStateManager.func_179152_a(finalScale2, finalScale2, 1.0f);
            TextRenderer.drawTextWithShadow(rewardFont, rewardText, 0.0, 0.0, textColor, shadowColor, 1.0f);
            GlStateManager.func_179121_F();
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase advances, so each animation moves one step per tick, and the capture
        // animation only while isCapturing is set.
        if (event.phase != TickEvent.Phase.END) return;

        if (isCapturing) {
            updateCaptureAnimation();
        }

        if (showReward) {
            updateRewardAnimation();
        }
    }

    private void updateCaptureAnimation() {
        switch (animState) {
            case APPEARING:
                animationProgress += ANIMATION_SPEED;
                if (animationProgress >= 1.0f) {
                    animationProgress = 1.0f;
                    animState = AnimationState.VISIBLE;
                }
                break;
            case VISIBLE:
                // Progress is pinned at 1 with no timer, so the bar stays as long as isCapturing
                // remains set.
                animationProgress = 1.0f;
                break;
            case DISAPPEARING:
                animationProgress -= ANIMATION_SPEED;
                if (animationProgress <= 0.0f) {
                    animationProgress = 0.0f;
                    animState = AnimationState.HIDDEN;
                    isCapturing = false;
                }
                break;
        }
    }

    private void updateRewardAnimation() {
        long currentTime = System.currentTimeMillis();

        switch (rewardAnimState) {
            case APPEARING:
                rewardAnimProgress += ANIMATION_SPEED;
                if (rewardAnimProgress >= 1.0f) {
                    rewardAnimProgress = 1.0f;
                    rewardAnimState = AnimationState.VISIBLE;
                    // Resetting the clock here means the 1500 ms hold begins once the reward is
                    // fully in, not when showReward was called.
                    rewardStartTime = currentTime;
                }
                break;
            case VISIBLE:
                if (currentTime - rewardStartTime > REWARD_DISPLAY_DURATION) {
                    rewardAnimState = AnimationState.DISAPPEARING;
                    rewardAnimProgress = 1.0f;
                }
                break;
            case DISAPPEARING:
                rewardAnimProgress -= ANIMATION_SPEED;
                if (rewardAnimProgress <= 0.0f) {
                    rewardAnimProgress = 0.0f;
                    rewardAnimState = AnimationState.HIDDEN;
                    // Clearing showReward stops both the updates and the drawing until showReward
                    // is called again.
                    showReward = false;
                }
                break;
        }
    }

    private float calculateAlpha(AnimationState state, float progress) {
        switch (state) {
            case APPEARING:
                return easeOutQuart(progress);
            case VISIBLE:
                return 1.0f;
            case DISAPPEARING:
                // Progress falls from 1 to 0 while fading, so alpha drops quickly: progress 0.5
                // gives 0.0625.
                return easeInQuart(progress);
            default:
                return 0.0f;
        }
    }

    private float calculateYProgress(AnimationState state, float progress) {
        switch (state) {
            case APPEARING:
                return easeOutBounce(progress);
            case VISIBLE:
            case DISAPPEARING:
                // Position stays at the end point during the fade, so the reward fades where it
                // settled.
                return 1.0f;
            default:
                return 0.0f;
        }
    }

    private float easeOutQuart(float t) {
        return 1.0f - (float)Math.pow(1.0f - t, 4);
    }

    private float easeInQuart(float t) {
        return (float)Math.pow(t, 4);
    }

    /**
     * Piecewise parabolas reach 1 at t = 1/2.75, dip to 0.75, 0.9375 and 0.984375 at the later
     * segment centres, and end at exactly 1 at t = 1; t = 0.5 returns 0.765625.
     */
    private float easeOutBounce(float t) {
        if (t < 1/2.75f) {
            return 7.5625f * t * t;
        } else if (t < 2/2.75f) {
            return 7.5625f * (t -= 1.5f/2.75f) * t + 0.75f;
        } else if (t < 2.5f/2.75f) {
            return 7.5625f * (t -= 2.25f/2.75f) * t + 0.9375f;
        } else {
            return 7.5625f * (t -= 2.625f/2.75f) * t + 0.984375f;
        }
    }
}
