/*
 * Shows a client-side popup centred on the screen with an item icon and the text "Unlocked at
 * level N". showLockedMessage stores the item and level and starts or extends the popup. The
 * client-tick handler then steps a four-state machine from entrance through a 1500 ms hold to
 * exit. The overlay handler draws the background, the scaled icon and the text, using a vertical
 * offset and an alpha derived from the current state and progress. All of this state lives in one
 * lazily created instance shared by the caller and both handlers.
 */
package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;
import fr.welmelor.openwar.hud.font.TextRenderer;
import fr.welmelor.openwar.hud.image.CustomImage;
import fr.welmelor.openwar.hud.image.ImageManager;
import fr.welmelor.openwar.hud.image.ImageRenderer;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class LockedHUD {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LockedHUD instance;

    // HUD Resources
    private CustomImage lockedBackground;
    private CustomFont lockedFont;
    /**
     * Null while nothing is queued; the overlay skips drawing in that case.
     */
    private ItemStack blockItem; // Item à afficher
    private int requiredLevel;

    // État du HUD
    private boolean isVisible = false;
    /**
     * Time of the latest showLockedMessage call; the VISIBLE state ends once more than 1500 ms
     * have passed since it.
     */
    private long lastUpdateTime = 0;
    private float animationProgress = 0f;
    private static final long DISPLAY_DURATION = 1500;
    /**
     * Progress moves 0.08 per client tick, so entrance or exit takes 13 ticks (12 steps only reach
     * 0.96), about 0.65 s at 20 ticks per second.
     */
    private static final float ANIMATION_SPEED = 0.08f;

    // Dimensions
    private static final int HUD_WIDTH = 240;
    private static final int HUD_HEIGHT = 32;

    // Animation states
    private enum AnimationState {
        HIDDEN, APPEARING, VISIBLE, DISAPPEARING
    }

    private AnimationState animState = AnimationState.HIDDEN;

    private LockedHUD() {
        initialize();
    }

    public static LockedHUD getInstance() {
        if (instance == null) {
            instance = new LockedHUD();
        }
        return instance;
    }

    private void initialize() {
        ImageManager imageManager = ImageManager.getInstance();
        FontManager fontManager = FontManager.getInstance();

        // Charger les ressources
        lockedBackground = imageManager.loadImage("locked_hud", "textures/lilgui/locked.png", 240, 32);
        lockedFont = fontManager.loadFont("minecraft", "fonts/mc.ttf", 14);


    }

    /**
     * Affiche le HUD avec l'item et le niveau requis
     */
    public void showLockedMessage(String name, int level) {
        // name is a registry name looked up in the Forge item registry.
        ItemStack item = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(name)));

        if(item == null) {
            System.out.println("Item " + name + " not found");
        }

        this.blockItem = item;
        this.requiredLevel = level;
        this.lastUpdateTime = System.currentTimeMillis();

        // A fresh message starts the entrance from zero. A call while the popup is already shown
        // only swaps the item and level, restarts the 1500 ms timer and forces VISIBLE, which cuts
        // short any entrance or exit in progress.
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
        // Only the END phase advances the animation, so it steps once per tick.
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
                if (animationProgress >= 1f) {
                    animationProgress = 1f;
                    animState = AnimationState.VISIBLE;
                }
                break;

            case VISIBLE:
                // The hold is timed in wall-clock milliseconds, unlike the tick-based fades.
                // Progress is set to 1 so the exit starts from full.
                if (currentTime - lastUpdateTime > DISPLAY_DURATION) {
                    animState = AnimationState.DISAPPEARING;
                    animationProgress = 1f;
                }
                break;

            case DISAPPEARING:
                animationProgress -= ANIMATION_SPEED;
                if (animationProgress <= 0f) {
                    animationProgress = 0f;
                    animState = AnimationState.HIDDEN;
                    // Clearing blockItem also makes the overlay handler stop drawing.
                    isVisible = false;
                    blockItem = null; // Nettoyer
                }
                break;
        }
    }

    @SubscribeEvent
    public void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        // Drawn once per frame, after the whole vanilla overlay.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        if (!isVisible || animationProgress <= 0 || blockItem == null) return;

        Minecraft mc = Minecraft.func_71410_x();
        // Without a player no world is loaded, so nothing is drawn.
        if (mc.field_71439_g == null) return;

        // Position du HUD (centré à l'écran)
        int screenWidth = event.getResolution().func_78326_a();
        int screenHeight = event.getResolution().func_78328_b();
        // Centres on the scaled resolution; a scaled width of 427 gives (427 - 240) / 2 = 93.
        int baseX = (screenWidth - HUD_WIDTH) / 2;
        int baseY = (screenHeight - HUD_HEIGHT) / 2;

        // Animation Y
        float yOffset = calculateYOffset();
        // The animation offset moves only Y; X stays centred.
        int finalY = (int)(baseY + yOffset);

        // Alpha
        float alpha = calculateAlpha();

        // Dessiner l'arrière-plan
        if (lockedBackground != null) {
            ImageRenderer.drawImage(lockedBackground, baseX, finalY, alpha);
        } else {
            drawBackgroundRect(baseX, finalY, HUD_WIDTH, HUD_HEIGHT, alpha);
        }

        // With the icon at baseX + 8, the scaled 27-pixel item spans roughly baseX + 4.5 to baseX
        // + 31.7, just before the text at baseX + 32.
        renderBlockIcon(baseX + 8, finalY + 8, alpha);


        // Dessiner le texte
        String lockedText = "Unlocked at level " + requiredLevel;
        if (lockedFont != null) {
            int textX = baseX + 32; // Après l'icône du bloc
            int textY = finalY + 12;
            // Text and shadow alpha follow the animation; alpha 0.5 gives 127 and 64.
            Color textColor = new Color(255, 255, 255, (int)(255 * alpha));
            Color shadowColor = new Color(0, 0, 0, (int)(128 * alpha));
            TextRenderer.drawTextWithShadow(lockedFont, lockedText, textX, textY, textColor, shadowColor, 1.0f);
        }
    }

    private void renderBlockIcon(int x, int y, float alpha){
        if (blockItem == null) return;

        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, alpha);

        // Offset pour centrer l'item agrandi
        GlStateManager.func_179137_b(x - 3.5, y - 3.5, 0);
        GlStateManager.func_179152_a(1.7f, 1.7f, 1.7f); // 70% plus grand

        RenderHelper.func_74520_c(); // Éclairage des items en GUI
        Minecraft.func_71410_x().func_175599_af().func_180450_b(blockItem, 0, 0); // Affiche l'item

        RenderHelper.func_74518_a();
        GlStateManager.func_179121_F();
    }

    private float calculateYOffset() {
        float progress = animationProgress;

        switch (animState) {
            case APPEARING:
                // The entrance drops in from 50 pixels above centre: progress 0 gives -50 and
                // progress 1 gives 0, with the easing making it rebound slightly on the way.
                return (1f - easeOutBounce(progress)) * -50;
            case VISIBLE:
                return 0;
            case DISAPPEARING:
                // Exit progress runs from 1 down to 0, so 1 - progress rises and the popup slides
                // down to 50 pixels below centre. At progress 0.5 the offset is 0.0625 × 50 ≈ 3.1.
                return easeInQuart(1f - progress) * 50;
            default:
                return -50;
        }
    }

    private float calculateAlpha() {
        switch (animState) {
            case APPEARING:
                // Entrance alpha rises fast (progress 0.5 gives 1 - 0.5^4 = 0.9375); exit alpha
                // drops fast first (progress 0.5 gives 0.0625).
                return easeOutQuart(animationProgress);
            case VISIBLE:
                return 1f;
            case DISAPPEARING:
                return easeInQuart(animationProgress);
            default:
                return 0f;
        }
    }

    private float easeOutQuart(float t) {
        return 1f - (float)Math.pow(1f - t, 4);
    }

    private float easeInQuart(float t) {
        return (float)Math.pow(t, 4);
    }

    private float easeOutBounce(float t) {
        // Four parabolic pieces split at t ≈ 0.364, 0.727 and 0.909. The first rises from 0 to 1,
        // and the other three dip to 0.75, 0.9375 and 0.984375 at their centres, giving shrinking
        // bounces. At t = 1 the result is exactly 0.015625 + 0.984375 = 1.
        if (t < 1 / 2.75f) {
            return 7.5625f * t * t;
        } else if (t < 2 / 2.75f) {
            t -= 1.5f / 2.75f;
            return 7.5625f * t * t + 0.75f;
        } else if (t < 2.5f / 2.75f) {
            t -= 2.25f / 2.75f;
            return 7.5625f * t * t + 0.9375f;
        } else {
            t -= 2.625f / 2.75f;
            return 7.5625f * t * t + 0.984375f;
        }
    }

    private void drawBackgroundRect(int x, int y, int width, int height, float alpha) {
    }
}
