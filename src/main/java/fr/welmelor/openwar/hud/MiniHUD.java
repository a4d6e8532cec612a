/*
 * Draws a single-instance side panel near the right edge of the screen with a title bar and a
 * description that unfolds with an animation while the O key is held. show() and hide() set the
 * content and reset the unfold state, and update() swaps the text and picks a new accent colour.
 * The key handler only flips isExpanded. The overlay handler advances expandProgress from the
 * elapsed time, then draws the title and the description area directly beneath it. Both handlers
 * carry @SubscribeEvent, so the panel reacts and draws only once the instance is registered on the
 * event bus.
 */
package fr.welmelor.openwar.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public class MiniHUD {
    /**
     * Created on the first getInstance call; every caller then shares this one panel and its
     * state.
     */
    private static MiniHUD instance;
    
    // État du HUD
    private boolean isVisible = false;
    private String title = "";
    private String description = "";
    /**
     * Chooses the language of the expand hint; only show() sets it.
     */
    private boolean isFrench;
    
    // États pour l'expansion
    private boolean isExpanded = false;
    /**
     * Fraction of the description height currently drawn, kept between 0 and 1 by updateAnimation.
     */
    private float expandProgress = 0.0f;
    /**
     * While the panel is hidden, rendering returns before updateAnimation, so the first frame
     * after show() counts the whole hidden interval as one delta. Clamping keeps progress in
     * range, so it simply lands on the end state.
     */
    private long lastUpdateTime = System.currentTimeMillis();
    
    // Dimensions et layout
    private static final int HUD_WIDTH = 180;
    private static final int TITLE_HEIGHT = 30;
    private static final int PADDING = 10;
    private static final int MARGIN_RIGHT = 10;
    private static final int MARGIN_TOP = 250;
    
    // Couleurs
    private static final int BG_COLOR = 0xAA000000;
    private static final int TITLE_BG_COLOR = 0xCC1A1A1A;
    private static final int DESC_BG_COLOR = 0xBB0A0A0A;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    /**
     * Not final: update() replaces it, and because it is static the new colour applies wherever
     * ACCENT_COLOR is read.
     */
    private static int ACCENT_COLOR = 0xFF00D4FF;
    private static final int HINT_COLOR = 0xFFAAAAAA;
    
    // Couleurs de truc random
    private static final int GREEN = 0xFF00FF6A;
    private static final int RED = 0xFFFF3B3B;
    private static final int YELLOW = 0xFFFFEB3B;
    private static final int ORANGE = 0xFFFF9800;
    private static final int PURPLE = 0xFFB84DFF;
    
    private MiniHUD() {}
    
    public static MiniHUD getInstance() {
        if (instance == null) {
            instance = new MiniHUD();
        }
        return instance;
    }
    
    /**
     * Each new message starts collapsed, with the hint showing, whatever state the previous
     * message was in.
     */
    public void show(String title, String description, boolean isFrench) {
        this.title = title;
        this.description = description;
        this.isVisible = true;
        this.isExpanded = false;
        this.expandProgress = 0.0f;
        this.isFrench = isFrench;
    }
    
    public void hide() {
        isVisible = false;
        isExpanded = false;
        expandProgress = 0.0f;
    }
    
    /**
     * Unlike show(), this keeps the current expansion. It redraws a random enum colour until it
     * differs from the current one; the values.length check ends the loop if only one colour
     * exists. With five colours, each draw repeats the current colour with chance 1/5.
     */
    public void update(String title, String description) {
        this.title = title;
        this.description = description;
        Random rand = new Random();
        AccentColor[] values = AccentColor.values();
        int previousColor = ACCENT_COLOR;
        int newColor;
        do {
            newColor = values[rand.nextInt(values.length)].color;
        } while(newColor == previousColor && values.length > 1);
        ACCENT_COLOR = newColor;
    }
    
    public static enum AccentColor {
        GREEN(0xFF00FF6A), RED(0xFFFF3B3B), YELLOW(0xFFFFEB3B), ORANGE(0xFFFF9800), PURPLE(0xFFB84DFF);
        
        public final int color;
        
        private AccentColor(int color) {
            this.color = color;
        }
    }
    
    public boolean isVisible() {
        return isVisible;
    }
    
    /**
     * Expansion follows whether O is down when a key event arrives. O held while visible expands
     * the panel, and any other case collapses it. Holding O while the panel is hidden changes
     * nothing.
     */
    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        if (isVisible && Keyboard.isKeyDown(Keyboard.KEY_O)) {
            if (!isExpanded) {
                isExpanded = true;
            }
        } else if (isExpanded && !Keyboard.isKeyDown(Keyboard.KEY_O)) {
            isExpanded = false;
        }
    }
    
    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        // Only the ALL element passes, so the panel is drawn once per frame and never while
        // hidden.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL || !this.isVisible) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        ScaledResolution sr = new ScaledResolution(mc);
        // The animation advances before any heights are measured, so both sections use this
        // frame's progress.
        this.updateAnimation();
        // Anchored to the right edge: a scaled width of 480 gives x = 480 - 180 - 10 = 290, and y
        // sits one third of the way down.
        int x = sr.func_78326_a() - HUD_WIDTH - MARGIN_RIGHT;
        int y = sr.func_78328_b() / 3;
        GlStateManager.func_179147_l();
        // Colour is blended by source alpha; the alpha channel uses ONE and ZERO, as passed here.
        GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        GlStateManager.func_179090_x();
        this.drawTitleSection(x, y);
        this.drawDescriptionSection(x, y + TITLE_HEIGHT);
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }
    
    private void drawTitleSection(int x, int y) {
        this.drawRect(x, y, x + HUD_WIDTH, y + TITLE_HEIGHT, TITLE_BG_COLOR);
        // A 3-pixel accent strip runs down the left edge of the title bar.
        this.drawRect(x, y, x + 3, y + TITLE_HEIGHT, ACCENT_COLOR);
        Minecraft mc = Minecraft.func_71410_x();
        int titleWidth = mc.field_71466_p.func_78256_a(title);
        // Centres the title: a title 60 wide gives titleX = x + 60.
        int titleX = x + (HUD_WIDTH - titleWidth) / 2;
        int titleY = y + (TITLE_HEIGHT - mc.field_71466_p.field_78288_b) / 2;
        // The shadow is drawn first, one pixel down and right in translucent black, so the white
        // text lands on top of it.
        mc.field_71466_p.func_78276_b(title, titleX + 1, titleY + 1, 0x88000000);
        mc.field_71466_p.func_78276_b(title, titleX, titleY, TEXT_COLOR);
    }
    
    private int drawDescriptionSection(int x, int y) {
        Minecraft mc = Minecraft.func_71410_x();
        // Text wraps within the width minus padding on both sides, 180 - 20 = 160.
        int descLines = this.wrapText(description, HUD_WIDTH - PADDING * 2).size();
        // If field_78288_b is 9, three lines give 27 + 30 = 57 at full size, and at progress 0.5
        // the drawn height is 28. An empty description yields no lines, so only the 30 pixels of
        // padding remain.
        int maxDescHeight = descLines * mc.field_71466_p.field_78288_b + PADDING * 3;
        int currentDescHeight = (int)(maxDescHeight * expandProgress);
        // When fully collapsed, nothing is drawn here and the hint sits directly under the title.
        if (currentDescHeight > 0) {
            this.drawRect(x, y, x + HUD_WIDTH, y + currentDescHeight, DESC_BG_COLOR);
            this.drawRect(x, y, x + 3, y + currentDescHeight, ACCENT_COLOR);
            GL11.glEnable(3089);
            ScaledResolution sr = new ScaledResolution(mc);
            int scale = sr.func_78325_e();
            // glScissor takes unscaled window pixels measured from the bottom. The GUI coordinates
            // are therefore multiplied by the scale factor, and the box's bottom edge is
            // subtracted from field_71440_d. This hides text lines that lie below the partly
            // opened background.
            GL11.glScissor(x * scale, mc.field_71440_d - (y + currentDescHeight) * scale, HUD_WIDTH * scale, currentDescHeight * scale);
            int textY = y + PADDING;
            for (String line : this.wrapText(description, HUD_WIDTH - PADDING * 2)) {
                mc.field_71466_p.func_78276_b(line, x + PADDING + 1, textY + 1, 0x88000000);
                mc.field_71466_p.func_78276_b(line, x + PADDING, textY, TEXT_COLOR);
                textY += mc.field_71466_p.field_78288_b;
            }
            GL11.glDisable(3089);
        }
        // The hint stays visible throughout the animation and disappears only once progress
        // reaches exactly 1.
        if (this.expandProgress < 1.0f) {
            // The hint sits 5 pixels below the part of the description shown so far, or 5 pixels
            // below the title while collapsed.
            int hintY = y + (expandProgress > 0.0f ? currentDescHeight : 0) + 5;
            String hint = isFrench ? "Appuie sur 'O'" : "Press 'O' to expand";
            int hintWidth = mc.field_71466_p.func_78256_a(hint);
            int hintX = x + (HUD_WIDTH - hintWidth) / 2;
            int hintPadding = 4;
            this.drawRect(hintX - hintPadding, hintY - hintPadding, hintX + hintWidth + hintPadding, hintY + mc.field_71466_p.field_78288_b + hintPadding, 0x66000000);
            mc.field_71466_p.func_78276_b(hint, hintX + 1, hintY + 1, 0x88000000);
            mc.field_71466_p.func_78276_b(hint, hintX, hintY, HINT_COLOR);
            // The returned height covers the description, the hint box and a further 10 pixels.
            return currentDescHeight + mc.field_71466_p.field_78288_b + hintPadding * 2 + 10;
        }
        return currentDescHeight;
    }
    
    private void updateAnimation() {
        long currentTime = System.currentTimeMillis();
        float deltaTime = (float)(currentTime - this.lastUpdateTime) / 1000.0f;
        this.lastUpdateTime = currentTime;
        // Six units per second, so a full unfold takes about 1/6 s; a 50 ms frame adds 0.3.
        float animSpeed = 6.0f;
        if (this.isExpanded) {
            this.expandProgress = Math.min(1.0f, this.expandProgress + deltaTime * animSpeed);
        } else {
            this.expandProgress = Math.max(0.0f, this.expandProgress - deltaTime * animSpeed);
        }
    }
    
    /**
     * Greedy wrapping on single spaces: a word is added while the line still fits, otherwise the
     * line is closed and the word starts the next one. A word wider than maxWidth stays whole on
     * its own line. An empty text returns no lines.
     */
    private List<String> wrapText(String text, int maxWidth) {
        ArrayList<String> lines = new ArrayList<String>();
        Minecraft mc = Minecraft.func_71410_x();
        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();
        for (String word : words) {
            String testLine = currentLine.length() == 0 ? word : String.valueOf(currentLine) + " " + word;
            if (mc.field_71466_p.func_78256_a(testLine) <= maxWidth) {
                if (currentLine.length() > 0) {
                    currentLine.append(" ");
                }
                currentLine.append(word);
                continue;
            }
            if (currentLine.length() > 0) {
                lines.add(currentLine.toString());
            }
            currentLine = new StringBuilder(word);
        }
        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }
        return lines;
    }
    
    private void drawRect(int left, int top, int right, int bottom, int color) {
        Gui.func_73734_a(left, top, right, bottom, color);
    }
}
