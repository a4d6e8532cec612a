/*
 * Shows a sky-blue banner that drops in from above the top edge, stays, then fades. showBeacon
 * arms the animation. At the end of each client tick, updateAnimation moves animationProgress
 * through APPEARING, VISIBLE and DISAPPEARING. Each frame, the overlay handler reads that shared
 * progress and state and derives alpha and vertical position through the easing helpers.
 * getInstance builds the single instance lazily, which loads the fonts, and both handlers run only
 * once that instance is registered with Forge's event bus.
 */
package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;
import fr.welmelor.openwar.hud.font.TextRenderer;

import java.awt.Color;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class BeaconHUD {

    private static BeaconHUD instance;

    private static CustomFont rankUpFont;
    private static CustomFont itemFont;

    private double currentLevel = 0;
    private boolean isVisible = false;
    private float animationProgress = 0.0f;
    private long animationStartTime = 0;
    private static final long DISPLAY_DURATION = 4000; // 4 secondes
    /**
     * Per-tick step of animationProgress in both directions: 16 steps reach 0.96, so crossing 1.0
     * takes 17 ticks.
     */
    private static final float ANIMATION_SPEED = 0.06f;

    private static final long TYPE_WRITER_DELAY = 50;
    private static final int ITEM_HEIGHT = 20;

    // Animation simple
    private AnimationState animState = AnimationState.HIDDEN;

    private long typeWriterStartTime = 0;
    private boolean typeWriterStarted = false;

    private static class UnlockedItem {
        public int currentCharIndex = 0;
        public long lastCharTime = 0;
        public boolean animationComplete = false;

        public UnlockedItem() {}
    }

    private enum AnimationState {
        HIDDEN,
        APPEARING,
        VISIBLE,
        DISAPPEARING
    }

    private BeaconHUD() {
        initialize();
    }

    public static BeaconHUD getInstance() {
        if (instance == null) {
            instance = new BeaconHUD();
        }
        return instance;
    }

    public void updateLevel(int level) {
        currentLevel = level;
    }

    /**
     * Restarts from zero even while the banner is already showing, so a second call replays the
     * drop-in from the top.
     */
    public void showBeacon() {
        isVisible = true;
        animState = AnimationState.APPEARING;
        animationProgress = 0.0f;
        animationStartTime = System.currentTimeMillis();
        typeWriterStarted = false;
    }

    private void initialize() {
        FontManager fontManager = FontManager.getInstance();
        rankUpFont = fontManager.loadFont("openwar", "fonts/mc.ttf", 24.0f);
        itemFont = fontManager.loadFont("openwar", "fonts/mc.ttf", 16.0f);
    }

    @SubscribeEvent
    public void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        // Progress is still 0 right after showBeacon until the first END tick, so nothing is drawn
        // in that window.
        if (!isVisible || animationProgress <= 0.0f) return;

        int screenWidth = event.getResolution().func_78326_a();
        int screenHeight = event.getResolution().func_78328_b();

        renderRankUpTitle(screenWidth, screenHeight);
    }

    private void renderRankUpTitle(int screenWidth, int screenHeight) {
        String rankUp = "BEACON AS BEEN DESTROYED";
        if (rankUpFont != null) {
            int textWidth = TextRenderer.getTextWidth(rankUpFont, rankUp);
            int textX = (screenWidth - textWidth) / 2;
            // The text slides from 50 px above the top edge to one eighth of the screen height:
            // with a height of 240, finalY is 30, and a yProgress of 0.765625 puts the text at -50
            // + 80 * 0.765625 = 11.
            int finalY = screenHeight / 8;
            int startY = -50;

            float yProgress = calculateYProgress();
            int textY = (int)(startY + (finalY - startY) * yProgress);
            float alpha = calculateAlpha();

            // Alpha stays within 0..1 because progress is clamped in updateAnimation, which keeps
            // each component inside the 0..255 range that Color accepts; the shadow peaks at 200.
            Color textColor = new Color(135, 206, 235, (int)(255 * alpha)); // Bleu ciel
            Color shadowColor = new Color(0, 0, 0, (int)(200 * alpha));

            TextRenderer.drawTextWithShadow(rankUpFont, rankUp, textX, textY, textColor, shadowColor, 1.0f);
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase advances the animation, so it moves one step per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (isVisible) {
            updateAnimation();
        }
    }

    private void updateAnimation() {
        long currentTime = System.currentTimeMillis();

        switch (animState) {
            case APPEARING:
                animationProgress += ANIMATION_SPEED;
                if (animationProgress >= 1.0f) {
                    animationProgress = 1.0f;
                    animState = AnimationState.VISIBLE;
                    // Resetting the clock here means the 4000 ms hold starts once the drop-in
                    // completes, not when showBeacon was called.
                    animationStartTime = currentTime;
                }
                break;
            case VISIBLE:
                if (currentTime - animationStartTime > DISPLAY_DURATION) {
                    animState = AnimationState.DISAPPEARING;
                    animationProgress = 1.0f;
                }
                break;
            case DISAPPEARING:
                animationProgress -= ANIMATION_SPEED;
                if (animationProgress <= 0.0f) {
                    animationProgress = 0.0f;
                    animState = AnimationState.HIDDEN;
                    // Clearing isVisible stops both ticking and drawing until showBeacon is called
                    // again.
                    isVisible = false;
                }
                break;
        }
    }


    private float calculateAlpha() {
        switch (animState) {
            case APPEARING:
                return easeOutQuart(animationProgress);
            case VISIBLE:
                return 1.0f;
            case DISAPPEARING:
                // Progress runs from 1 down to 0 while fading, so the quartic drops alpha fast: at
                // progress 0.5, alpha is already 0.0625.
                return easeInQuart(animationProgress);
            default:
                return 0.0f;
        }
    }


    private float calculateYProgress() {
        switch (animState) {
            case APPEARING:
                return easeOutBounce(animationProgress);
            case VISIBLE:
                return 1.0f;
            case DISAPPEARING:
                // The banner fades in place instead of sliding back up.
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
     * segment centres, and end at exactly 1 at t = 1, so the text touches its final line, hops up
     * and settles; t = 0.5 gives 0.765625.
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
