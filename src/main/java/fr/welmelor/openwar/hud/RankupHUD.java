/*
 * Shows a level-up banner on the game overlay. showRankUp stores the level, collects every item
 * whose required level in StaticLevelData.LOCK equals it, and starts the APPEARING animation.
 * onClientTick moves animationProgress and the state machine HIDDEN → APPEARING → VISIBLE →
 * DISAPPEARING → HIDDEN forward once per client tick. onRenderGameOverlay reads that shared state
 * each frame to draw the sliding title and, from VISIBLE on, the unlocked items with a
 * per-character typewriter reveal. Slide and fade length are counted in ticks, while the hold time
 * and the typewriter run on System.currentTimeMillis.
 */
package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.data.staticdata.StaticLevelData;
import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;
import fr.welmelor.openwar.hud.font.TextRenderer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class RankupHUD {
    /**
     * Created lazily by getInstance, so one shared object holds all of the animation state.
     */
    private static RankupHUD instance;

    /**
     * Static and assigned by initialize, so each construction reloads both fonts. The render
     * methods check for null and skip that text when a font is missing.
     */
    private static CustomFont rankUpFont;
    private static CustomFont itemFont;

    private double currentLevel = 0;
    private boolean isVisible = false;
    /**
     * A 0..1 value that drives the ease curves. It rises by ANIMATION_SPEED per tick while
     * APPEARING and falls by the same step while DISAPPEARING.
     */
    private float animationProgress = 0.0f;
    /**
     * Reused for two purposes: it is set by showRankUp, then reset on entering VISIBLE so that
     * DISPLAY_DURATION counts from the end of the slide-in.
     */
    private long animationStartTime = 0;

    /**
     * Milliseconds the banner stays fully VISIBLE before the fade-out starts.
     */
    private static final long DISPLAY_DURATION = 4000;
    /**
     * Per-tick step of animationProgress. Since 1 / 0.06 ≈ 16.7, each slide-in or fade-out takes
     * 17 client ticks.
     */
    private static final float ANIMATION_SPEED = 0.06f;

    private static final long TYPE_WRITER_DELAY = 50; // 50ms entre chaque caractère
    private static final int ITEM_HEIGHT = 20; // Hauteur pour chaque item (l'item + le texte)

    private enum AnimationState {
        HIDDEN,
        APPEARING,
        VISIBLE,
        DISAPPEARING
    }

    // Classe pour stocker les informations d'un item débloqué
    private static class UnlockedItem {
        public final String itemId;
        public final String displayName;
        public final ItemStack itemStack;
        public int currentCharIndex = 0; // Pour l'effet machine à écrire
        public long lastCharTime = 0; // Dernier temps d'ajout de caractère
        /**
         * Set once currentCharIndex reaches the name length, so later frames skip the update. It
         * is cleared together with currentCharIndex when the fade-out ends.
         */
        public boolean animationComplete = false;

        public UnlockedItem(String itemId, String displayName, ItemStack itemStack) {
            this.itemId = itemId;
            this.displayName = displayName;
            this.itemStack = itemStack;
        }
    }

    private AnimationState animState = AnimationState.HIDDEN;

    /**
     * LOCK must be assigned before initialize runs and before any showRankUp call, because
     * findUnlockedItems scans it.
     */
    private RankupHUD() {
        LOCK = StaticLevelData.LOCK;
        initialize();
    }

    public static RankupHUD getInstance() {
        if (instance == null) {
            instance = new RankupHUD();
        }
        return instance;
    }

    public void updateLevel(int level) {
        this.currentLevel = level;
    }

    /**
     * Restarts from APPEARING even if a banner is already showing. It also clears
     * typeWriterStarted so the item reveal is timed again from its next VISIBLE frame.
     */
    public void showRankUp(int level) {
        this.currentLevel = level;
        isVisible = true;
        animState = AnimationState.APPEARING;
        animationProgress = 0.0f;
        animationStartTime = System.currentTimeMillis();
        typeWriterStarted = false;

        findUnlockedItems(level);
    }

    /**
     * Rebuilds the list from scratch, keeping each LOCK entry whose level equals the new level
     * exactly, in the map's iteration order. Ids that resolve to no Item are dropped, so a level
     * with no match leaves the list empty and only the title shows.
     */
    private void findUnlockedItems(int level) {
        unlockedItems.clear();

        for (Map.Entry<String, Integer> entry : LOCK.entrySet()) {
            if (entry.getValue() == level) {
                String itemId = entry.getKey();
                Item item = Item.func_111206_d(itemId);
                if (item != null) {
                    ItemStack itemStack = new ItemStack(item);
                    String displayName = itemStack.func_82833_r();

                    UnlockedItem unlockedItem = new UnlockedItem(itemId, displayName, itemStack);
                    unlockedItems.add(unlockedItem);
                }
            }
        }

    }

    /**
     * Same map reference as StaticLevelData.LOCK, mapping item id to unlock level; only
     * findUnlockedItems reads it.
     */
    private final Map<String, Integer> LOCK;
    private List<UnlockedItem> unlockedItems = new ArrayList<>();
    /**
     * Wall-clock origin for the staggered item reveal, stamped on the first item frame after
     * showRankUp.
     */
    private long typeWriterStartTime = 0;
    private boolean typeWriterStarted = false;

    private void initialize() {
        FontManager fontManager = FontManager.getInstance();
        rankUpFont = fontManager.loadFont("openwar", "fonts/mc.ttf", 24);
        itemFont = fontManager.loadFont("openwar", "fonts/mc.ttf", 16);
    }

    @SubscribeEvent
    public void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        // Drawing only on the ALL element pass means the banner is drawn once per frame, not once
        // for each overlay element.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        // animationProgress is still 0 between showRankUp and the first tick, so nothing is drawn
        // until the tick handler has run once.
        if (!isVisible || animationProgress <= 0) return;

        int screenWidth = event.getResolution().func_78326_a();
        int screenHeight = event.getResolution().func_78328_b();

        // Afficher le titre principal
        renderRankUpTitle(screenWidth, screenHeight);

        // Afficher les items débloqués avec effet machine à écrire
        if (animState == AnimationState.VISIBLE || animState == AnimationState.DISAPPEARING) {
            // Items wait until the slide-in is complete and keep drawing during the fade-out.
            renderUnlockedItems(screenWidth, screenHeight);
        }
    }

    private void renderRankUpTitle(int screenWidth, int screenHeight) {
        String rankUp = "YOU RANK UP LEVEL " + (int) currentLevel;

        if (rankUpFont != null) {
            int textWidth = TextRenderer.getTextWidth(rankUpFont, rankUp);
            int textX = (screenWidth - textWidth) / 2;
            int finalY = screenHeight / 8;
            // The title slides from 50 px above the screen top down to one eighth of the screen
            // height. Example with height 240 at progress 0.5: easeOutBounce gives 0.765625, so
            // textY = -50 + 80 × 0.765625 = 11.
            int startY = -50;
            float yProgress = calculateYProgress();
            int textY = (int) (startY + (finalY - startY) * yProgress);
            // Text and shadow share this alpha, but the shadow is scaled from 200 instead of 255.
            float alpha = calculateAlpha();

            Color textColor = new Color(255, 50, 50, (int)(255 * alpha));
            Color shadowColor = new Color(0, 0, 0, (int)(200 * alpha));

            TextRenderer.drawTextWithShadow(rankUpFont, rankUp, textX, textY, textColor, shadowColor, 1.0f);
        }
    }

    private void renderUnlockedItems(int screenWidth, int screenHeight) {
        // With an empty list typeWriterStarted stays false and no reveal is timed.
        if (unlockedItems.isEmpty()) return;

        // Initialiser le timing au premier rendu
        if (!typeWriterStarted) {
            typeWriterStartTime = System.currentTimeMillis();
            typeWriterStarted = true;
        }

        // Items are stacked down from a quarter of the screen height, ITEM_HEIGHT apart.
        int startY = screenHeight / 4;
        int currentY = startY;
        float alpha = calculateAlpha();

        Minecraft mc = Minecraft.func_71410_x();

        for (int i = 0; i < unlockedItems.size(); i++) {
            UnlockedItem item = unlockedItems.get(i);

            // Décaler l'apparition de chaque item selon sa position
            long itemStartDelay = i * 500; // 500ms entre chaque item
            // Elapsed time is measured from the first item frame. For example, the third item (i =
            // 2) starts drawing once 1000 ms have passed.
            long currentTime = System.currentTimeMillis() - typeWriterStartTime;

            // currentY only advances for items that have started, and delays grow with i, so each
            // new item appears directly under the one before.
            if (currentTime >= itemStartDelay) {
                // The icon sits 100 px left of centre and the name 20 px to its right; the text is
                // lowered 6 px to line up with the icon.
                int iconX = screenWidth / 2 - 100;
                int textX = iconX + 20;

                // Dessiner l'icône de l'item avec l'opacité courante
                GlStateManager.func_179094_E();
                GlStateManager.func_179147_l();
                // Tints the icon with calculateAlpha's value so it fades together with the title.
                GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, alpha);

                RenderHelper.func_74520_c();
                mc.func_175599_af().func_175042_a(item.itemStack, iconX, currentY);
                RenderHelper.func_74518_a();

                GlStateManager.func_179121_F();

                // Mettre à jour l'animation machine à écrire
                updateTypeWriterAnimation(item, currentTime - itemStartDelay);

                // Dessiner le texte progressivement
                if (item.currentCharIndex > 0 && itemFont != null) {
                    String visibleText = item.displayName.substring(0,
                            Math.min(item.currentCharIndex, item.displayName.length()));

                    Color itemTextColor = new Color(255, 255, 255, (int)(255 * alpha));
                    Color itemShadowColor = new Color(0, 0, 0, (int)(150 * alpha));

                    TextRenderer.drawTextWithShadow(itemFont, visibleText, textX, currentY + 6,
                            itemTextColor, itemShadowColor, 1.0f);
                }

                currentY += ITEM_HEIGHT;
            }
        }
    }


    /**
     * Derives the visible character count from elapsed time rather than stepping per frame, so
     * reveal speed does not depend on frame rate. For example, 175 ms after an item starts, 175 /
     * 50 = 3 characters are shown.
     */
    private void updateTypeWriterAnimation(UnlockedItem item, long timeSinceStart) {
        if (item.animationComplete) return;

        // Calculer combien de caractères doivent être visibles
        long charsShouldBeVisible = timeSinceStart / TYPE_WRITER_DELAY;
        item.currentCharIndex = Math.min((int) charsShouldBeVisible, item.displayName.length());

        if (item.currentCharIndex >= item.displayName.length()) {
            item.animationComplete = true;
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase advances state, so progress moves once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!isVisible) return;

        updateAnimation();
    }

    /**
     * APPEARING climbs to 1 and then stamps the hold start. VISIBLE waits DISPLAY_DURATION of
     * wall-clock time. DISAPPEARING falls to 0, then hides the HUD and rewinds each item's
     * typewriter so the same list would replay from empty. HIDDEN has no case and changes nothing.
     */
    private void updateAnimation() {
        long currentTime = System.currentTimeMillis();

        switch (animState) {
            case APPEARING:
                animationProgress += ANIMATION_SPEED;
                if (animationProgress >= 1.0f) {
                    animationProgress = 1.0f;
                    animState = AnimationState.VISIBLE;
                    animationStartTime = currentTime;
                }
                break;

            case VISIBLE:
                if (currentTime - animationStartTime > DISPLAY_DURATION) {
                    animState = AnimationState.DISAPPEARING;
                    // Already 1 after APPEARING; setting it again guarantees the fade starts from
                    // full opacity.
                    animationProgress = 1.0f;
                }
                break;

            case DISAPPEARING:
                animationProgress -= ANIMATION_SPEED;
                if (animationProgress <= 0.0f) {
                    animationProgress = 0.0f;
                    animState = AnimationState.HIDDEN;
                    isVisible = false;

                    for (UnlockedItem item : unlockedItems) {
                        item.currentCharIndex = 0;
                        item.animationComplete = false;
                    }
                }
                break;
        }
    }

    /**
     * Fade-in uses an ease-out, so t = 0.5 gives 1 − 0.5^4 = 0.9375 and the banner is nearly
     * opaque early. Fade-out applies t^4 to a falling t, so 0.5 gives 0.0625 and the banner dims
     * quickly once the fade begins.
     */
    private float calculateAlpha() {
        switch (animState) {
            case APPEARING:
                return easeOutQuart(animationProgress);

            case VISIBLE:
                return 1.0f;

            case DISAPPEARING:
                return easeInQuart(animationProgress);

            default:
                return 0.0f;
        }
    }

    /**
     * The title only bounces on the way in; during the fade it stays at its final Y.
     */
    private float calculateYProgress() {
        switch (animState) {
            case APPEARING:
                return easeOutBounce(animationProgress);

            case VISIBLE:
                return 1.0f;

            case DISAPPEARING:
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
     * Four parabolic arcs joined at 1/2.75, 2/2.75 and 2.5/2.75. Each later arc subtracts its
     * centre from t in place, and Java evaluates left to right, so the following * t uses the
     * shifted value and squares the offset. t = 0 gives 0 and t = 1 gives 0.015625 + 0.984375 = 1,
     * so the title lands exactly on finalY.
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
