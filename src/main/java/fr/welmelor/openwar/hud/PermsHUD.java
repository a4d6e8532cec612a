/*
 * Shows a short red banner in the top-left corner with an item icon and a message; it slides in
 * from the left, holds, then slides back out. showLockedMessage resolves the item from a
 * "modid:item" or "modid:item:meta" string, records the time, and starts or refreshes the
 * animation. The client tick handler steps a four-state machine, and the overlay handler turns the
 * state and animationProgress into a horizontal offset and an alpha before drawing the background,
 * icon and text. The font is loaded once, when the single instance is built.
 */
package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;
import fr.welmelor.openwar.hud.font.TextRenderer;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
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
public class PermsHUD {
    private static PermsHUD instance;
    /**
     * May be null if loading fails, in which case the banner shows without text.
     */
    private CustomFont lockedFont;
    private ItemStack blockItem;
    private String message;
    
    // Animation variables
    private boolean isVisible = false;
    /**
     * Time of the latest showLockedMessage call; the VISIBLE hold is measured from it.
     */
    private long lastUpdateTime = 0;
    private float animationProgress = 0.0f;
    /**
     * Hold time in wall-clock milliseconds, while the slide in and the slide out advance per tick.
     */
    private static final long DISPLAY_DURATION = 760;
    /**
     * Added per client tick: progress reaches 1 on the 13th tick (12 × 0.08 = 0.96, then 1.04,
     * clamped).
     */
    private static final float ANIMATION_SPEED = 0.08f;
    
    // HUD properties
    private static final int HUD_WIDTH = 180;
    private static final int HUD_HEIGHT = 20;
    
    private AnimationState animState = AnimationState.HIDDEN;
    
    private enum AnimationState {
        HIDDEN, APPEARING, VISIBLE, DISAPPEARING
    }
    
    private PermsHUD() {
        initialize();
    }
    
    public static PermsHUD getInstance() {
        if (instance == null) {
            instance = new PermsHUD();
        }
        return instance;
    }
    
    private void initialize() {
        FontManager fontManager = FontManager.getInstance();
        lockedFont = fontManager.loadFont("minecraft", "fonts/mc.ttf", 12f);
    }
    
    /**
     * "minecraft:wool:14" becomes "minecraft:wool" with metadata 14. A non-numeric third part
     * falls back to 0, and "modid:item" keeps metadata 0. Strings with one part, or four or more,
     * reach ResourceLocation unchanged.
     */
    public void showLockedMessage(String name, String message) {
        this.message = message;

        // Divise la ressource via ses ":"
        String[] parts = name.split(":");
        int Metadata = 0; // valeur par défaut

        if (parts.length == 3) {
            try {
                Metadata = Integer.parseInt(parts[2]);
            } catch (NumberFormatException e) {
                Metadata = 0;
            }
            // On reconstruit la ressource "modid:item" comme attendu par ForgeRegistries
            name = parts[0] + ":" + parts[1];
        } else if (parts.length == 2) {
            name = parts[0] + ":" + parts[1];
        }

        // Crée l'ItemStack
        ItemStack item = new ItemStack(
            ForgeRegistries.ITEMS.getValue(new ResourceLocation(name)),
            1,
            Metadata
        );
        // An empty stack is only logged; it is still stored below, so the banner still appears
        // with its message.
        if (item == null || item.func_190926_b()) {
            System.out.println("Item " + name + " not found");
        }
        this.blockItem = item;
        this.lastUpdateTime = System.currentTimeMillis();
        
        // The first call slides in from 0. A call while the banner is showing sets VISIBLE, which
        // restarts the hold from the new timestamp. Since VISIBLE ignores progress when computing
        // offset and alpha, a banner that was sliding in or out snaps to full view.
        if (!isVisible) {
            isVisible = true;
            animState = AnimationState.APPEARING;
            animationProgress = 0.0f;
        } else {
            animState = AnimationState.VISIBLE;
        }
    }
    
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so the animation steps once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        
        if (isVisible) {
            updateAnimation();
        }
    }
    
    private void updateAnimation() {
        long currentTime = System.currentTimeMillis();
        
        // HIDDEN has no case and leaves everything unchanged.
        switch (animState) {
            case APPEARING:
                animationProgress += ANIMATION_SPEED;
                if (animationProgress >= 1.0f) {
                    animationProgress = 1.0f;
                    animState = AnimationState.VISIBLE;
                }
                break;
                
            case VISIBLE:
                if (currentTime - lastUpdateTime > DISPLAY_DURATION) {
                    animState = AnimationState.DISAPPEARING;
                    // Sets progress back to 1 so the slide out always starts from the full state.
                    animationProgress = 1.0f;
                }
                break;
                
            case DISAPPEARING:
                animationProgress -= ANIMATION_SPEED;
                if (animationProgress <= 0.0f) {
                    animationProgress = 0.0f;
                    animState = AnimationState.HIDDEN;
                    isVisible = false;
                    // Clearing the item also stops rendering through the blockItem check in the
                    // overlay handler.
                    blockItem = null;
                }
                break;
        }
    }
    
    @SubscribeEvent
    public void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        // Nothing is drawn while hidden, when fully transparent, or when no item is set.
        if (!isVisible || animationProgress <= 0.0f || blockItem == null) return;
        
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;
        
        int screenWidth = event.getResolution().func_78326_a();
        int screenHeight = event.getResolution().func_78328_b();
        
        // Position du HUD (coin supérieur gauche)
        int baseX = 10;
        int baseY = 10;
        
        // Animation de glissement depuis la gauche
        float xOffset = calculateXOffset();
        // The offset is never positive, so the banner moves between off the left edge and its
        // resting x of 10.
        int finalX = (int)(baseX + xOffset);
        
        // Calcul de l'alpha
        float alpha = calculateAlpha();
        
        // Rendu du fond moderne
        drawModernBackground(finalX, baseY, HUD_WIDTH, HUD_HEIGHT, alpha);
        
        // Rendu de l'icône du bloc
        renderBlockIcon(finalX + 4, baseY + 2, alpha);
        
        // Rendu du texte
        String lockedText = message;

        if (lockedFont != null) {
            int textX = finalX + 24;
            int textY = baseY + 6;
            // Text and shadow share the fade; the shadow peaks at half opacity.
            Color textColor = new Color(255, 255, 255, (int)(255 * alpha));
            Color shadowColor = new Color(0, 0, 0, (int)(128 * alpha));
            TextRenderer.drawTextWithShadow(lockedFont, lockedText, textX, textY, textColor, shadowColor, 1.0f);
        }
    }
    
    /**
     * The fill is inset 2 pixels and drawn at up to 180 alpha. The four 1-pixel border strips are
     * drawn at full alpha, which leaves a 1-pixel gap between border and fill. The alpha byte is
     * shifted into the top of each colour: alpha 0.5 gives 127 << 24.
     */
    private void drawModernBackground(int x, int y, int width, int height, float alpha) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179120_a(770, 771, 1, 0);
        
        // Couleurs
        int outerAlpha = (int)(alpha * 255);
        int innerAlpha = (int)(alpha * 255);
        int bgAlpha = (int)(alpha * 180);
        
        // Fond principal
        drawRect(x + 2, y + 2, x + width - 2, y + height - 2, (bgAlpha << 24) | 0xCC2626); // Rouge plus foncé
        
        // Bordure externe rouge
        drawRect(x, y, x + width, y + 1, (outerAlpha << 24) | 0xDC2626); // Top
        drawRect(x, y + height - 1, x + width, y + height, (outerAlpha << 24) | 0xDC2626); // Bottom
        drawRect(x, y, x + 1, y + height, (outerAlpha << 24) | 0xDC2626); // Left
        drawRect(x + width - 1, y, x + width, y + height, (outerAlpha << 24) | 0xDC2626); // Right
        
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }
    
    private void drawRect(int left, int top, int right, int bottom, int color) {
        Gui.func_73734_a(left, top, right, bottom, color);
    }
    
    /**
     * Translates to (x, y) and draws the item at the origin. The surrounding matrix push and pop
     * keep the translation from affecting later drawing.
     */
    private void renderBlockIcon(int x, int y, float alpha) {
        if (blockItem == null) return;
        
        GlStateManager.func_179094_E();
        
        GlStateManager.func_179147_l();
        
        // Application de l'alpha
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, alpha);
        
        // Position et rendu de l'item en icône
        GlStateManager.func_179109_b(x, y, 0.0f);
        GlStateManager.func_179152_a(1.0f, 1.0f, 1.0f);
        
        RenderHelper.func_74520_c();
        Minecraft.func_71410_x().func_175599_af().func_180450_b(blockItem, 0, 0);
        RenderHelper.func_74518_a();
        
        GlStateManager.func_179121_F();
    }
    
    /**
     * While APPEARING at progress 0.5, easeOutQuart gives 0.9375, so the offset is -180 × 0.0625 =
     * -11.25. While DISAPPEARING, progress falls, so 1 - progress rises and the offset grows
     * toward -180.
     */
    private float calculateXOffset() {
        float progress = animationProgress;
        
        switch (animState) {
            case APPEARING:
                // Glissement depuis la gauche (hors écran)
                return -HUD_WIDTH * (1 - easeOutQuart(progress));
                
            case VISIBLE:
                return 0.0f;
                
            case DISAPPEARING:
                // Glissement vers la gauche
                return -HUD_WIDTH * easeInQuart(1 - progress);
                
            default:
                return -HUD_WIDTH; // Hors écran
        }
    }
    
    /**
     * While DISAPPEARING, alpha is easeInQuart of the falling progress: at 0.5 it is already
     * 0.0625. The banner therefore fades early, while it has barely moved.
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
    
    // Fonctions d'easing pour des animations fluides
    private float easeOutQuart(float t) {
        // Maps 0 to 0 and 1 to 1, rising fast at first and then slowing.
        return 1 - (float)Math.pow(1 - t, 4);
    }
    
    private float easeInQuart(float t) {
        // Maps 0 to 0 and 1 to 1, starting slowly and speeding up toward the end.
        return (float)Math.pow(t, 4);
    }
}
