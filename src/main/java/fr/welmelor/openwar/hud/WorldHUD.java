/*
 * Shows a client screen where the player picks one of four worlds, then a teleport method for it,
 * and sends that choice to the server. Each render pass draws the panel, header and close button,
 * then either the 2x2 grid of world cards or the teleport options panel, depending on
 * showTeleportOptions. Rendering records which card is under the mouse, and the next click reads
 * that record, so clicks depend on the frame drawn before them. Cooldown ends and saved-position
 * flags come in as maps from the caller and are only read here. A confirmed choice becomes a
 * PacketTeleportRequest through NetworkHandler.
 */
package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;
import fr.welmelor.openwar.hud.font.TextRenderer;
import fr.welmelor.openwar.hud.message.TeleportMessage;
import fr.welmelor.openwar.hud.themes.GUIThemes;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketTeleportRequest;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * Holds two modes: world selection, and teleport options for selectedWorld. showTeleportOptions
 * and selectedWorld are set together when a card is clicked and cleared together by key code 1.
 */
public class WorldHUD extends GuiScreen {
    
    /**
     * Panel size in pixels; guiLeft and guiTop centre a box of this size, and every other position
     * is an offset from that corner.
     */
    private static final int GUI_WIDTH = 300;
    private static final int GUI_HEIGHT = 240;

    /**
     * With two columns, the grid width is 2*130 + 10 = 270, which fits inside the 300-wide panel
     * after the 15-pixel left margin.
     */
    private static final int WORLD_CARD_WIDTH = 130;
    private static final int WORLD_CARD_HEIGHT = 90;
    private static final int CARD_SPACING = 10;

    
    /**
     * Set in func_73866_w_, so they stay 0 until that method has run.
     */
    private int guiLeft, guiTop;
    private GUIThemes.Theme currentTheme;

    
    private CustomFont titleFont;
    private CustomFont worldFont;
    private CustomFont descFont;
    private CustomFont buttonFont;
    
    
    private float closeButtonHover = 0;
    
    
    /**
     * Reset to null at the start of every drawWorlds call and set to the card under the mouse, so
     * it reflects the most recent frame only.
     */
    private WorldInfo hoveredWorld = null;
    private WorldInfo selectedWorld = null;
    private boolean showTeleportOptions = false;
    /**
     * Player level compared against getRequiredLevel both when drawing a card's lock text and when
     * accepting a click on a card.
     */
    private int level;
    
    
    /**
     * Both maps are keyed by WorldInfo.worldName; a missing key counts as no cooldown and no saved
     * position.
     */
    private Map<String, Long> worldCooldowns;
    private Map<String, Boolean> hasLastPosition;
    
    // Définition des mondes
    private static final List<WorldInfo> WORLDS = new ArrayList<WorldInfo>();
    
    static {
        // List order fixes grid placement: index i goes to row i/2 and column i%2, so ressource is
        // top-left and nether bottom-right.
        WORLDS.add(new WorldInfo("ressource", "Ressource", 
            "§2Ressource World\n• §7Full of ressources\n• §7No Damage\n• §7No Radiation", 
            new ItemStack(Items.field_151046_w), 0xFF4CAF50));
        
        WORLDS.add(new WorldInfo("warzone", "Warzone", 
            "§cWarzone\n• §7Join, Explore, Loot\n• §7Kill NPC, Extract", 
            new ItemStack(Item.func_150899_d(4548)), 0xFFFF5722));
        
        WORLDS.add(new WorldInfo("faction", "Faction", 
            "§6Faction World\n• §7Build your Base\n• §7Claim, Raid\n• §7No Modded Ores", 
            new ItemStack(Item.func_150899_d(6509)), 0xFFFF9800));

        WORLDS.add(new WorldInfo("nether", "Nether", 
            "§5Nether World\n• §7Quartz ores\n• §7Damage ON", 
            new ItemStack(Items.field_151065_br), 0xFF9C27B0));
    }

    
    /**
     * Null arguments are replaced by the ORIGINAL_DARK theme or empty maps, so later lookups never
     * have to check for a null map. The given maps are stored by reference, not copied.
     */
    public WorldHUD(GUIThemes.Theme theme, Map<String, Long> cooldowns, Map<String, Boolean> lastPositions, int level){
        this.currentTheme = theme != null ? theme : GUIThemes.ORIGINAL_DARK;
        this.worldCooldowns = cooldowns != null ? cooldowns : new HashMap<String, Long>();
        this.hasLastPosition = lastPositions != null ? lastPositions : new HashMap<String, Boolean>();
        this.level = level;
        initializeFonts();
    }
    
    /**
     * All four fonts come from the same file at different sizes, keyed by name in FontManager.
     * Drawing code checks each font for null before using it.
     */
    private void initializeFonts() {
        FontManager fontManager = FontManager.getInstance();
        
        titleFont = fontManager.loadFont("title", "fonts/mc.ttf", 18f);
        worldFont = fontManager.loadFont("world", "fonts/mc.ttf", 16f);
        descFont = fontManager.loadFont("desc", "fonts/mc.ttf", 14f);
        buttonFont = fontManager.loadFont("button", "fonts/mc.ttf", 14f);
    }
    
    @Override
    public void func_73866_w_(){
        super.func_73866_w_();
        
        // Centres the panel; for example, with field_146294_l at 500 the panel starts at
        // (500-300)/2 = 100.
        this.guiLeft = (this.field_146294_l - GUI_WIDTH) / 2;
        this.guiTop = (this.field_146295_m - GUI_HEIGHT) / 2;
    }
    
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks){
        // Layers are painted in call order, so later parts cover earlier ones.
        func_146276_q_();
        
        drawMainBackground();
        drawHeader();
        drawCloseButton(mouseX, mouseY);
        
        // Only one of the two bodies is drawn in a frame, which means hoveredWorld is not updated
        // while the options panel is shown.
        if (showTeleportOptions && selectedWorld != null) {
            drawTeleportOptions(mouseX, mouseY);
        } else {
            drawWorlds(mouseX, mouseY);
        }
        
        // The superclass draw comes last, so whatever it renders sits on top of the custom panel.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
    
    private void drawMainBackground(){
        // Paints the panel as a gradient, then the outer border, inner border and inset fill, each
        // one 1 pixel smaller than the last.
        func_73733_a(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, 
                currentTheme.mainBgTop, currentTheme.mainBgBottom);
        
        func_73734_a(guiLeft - 1, guiTop - 1, guiLeft + GUI_WIDTH + 1, guiTop + GUI_HEIGHT + 1, 
                currentTheme.borderOuter);
        func_73734_a(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, 
                currentTheme.borderInner);
        func_73734_a(guiLeft + 1, guiTop + 1, guiLeft + GUI_WIDTH - 1, guiTop + GUI_HEIGHT - 1, 
                currentTheme.mainBgBottom);
    }
    
    private void drawHeader(){
        func_73733_a(guiLeft + 2, guiTop + 2, guiLeft + GUI_WIDTH - 2, guiTop + 30, 
                currentTheme.headerBgTop, currentTheme.headerBgBottom);
        
        func_73734_a(guiLeft + 2, guiTop + 30, guiLeft + GUI_WIDTH - 2, guiTop + 31,
                currentTheme.headerBorder);
        
        // The header title follows the current mode, so it changes on the next frame after a card
        // click or a key code 1 press.
        String title = showTeleportOptions ? "RTP or LASTPOS" : "Choose a World";
        if (titleFont != null) {
            int titleWidth = field_146297_k.field_71466_p.func_78256_a(title);
            int titleX = guiLeft + (GUI_WIDTH - titleWidth) / 2 - 50;
            int titleY = guiTop + 10;
            
            TextRenderer.drawTextWithShadow(titleFont, title, titleX, titleY,
                    new Color(255, 255, 255, 255), new Color(0, 0, 0, 128), 1.0f);
        }
    }
    
    private void drawCloseButton(int mouseX, int mouseY){
        int buttonX = guiLeft + GUI_WIDTH - 25;
        int buttonY = guiTop + 5;
        int buttonSize = 18;
        
        // Hit test uses inclusive bounds, so the 18-pixel box accepts 19 pixel positions on each
        // axis; func_73864_a repeats the same test with a literal 18.
        boolean isHovered = mouseX >= buttonX && mouseX <= buttonX + buttonSize &&
                           mouseY >= buttonY && mouseY <= buttonY + buttonSize;
        
        if (isHovered) {
            closeButtonHover = Math.min(1.0f, closeButtonHover + 0.1f);
        } else {
            closeButtonHover = Math.max(0.0f, closeButtonHover - 0.1f);
        }
        
        int color = isHovered ? currentTheme.closeButtonHover : currentTheme.closeButtonNormal;
        func_73734_a(buttonX, buttonY, buttonX + buttonSize, buttonY + buttonSize, color);
        
        func_73734_a(buttonX - 1, buttonY - 1, buttonX + buttonSize + 1, buttonY + buttonSize + 1,
                currentTheme.borderInner);
        
        int centerX = buttonX + buttonSize / 2;
        int centerY = buttonY + buttonSize / 2;
        int crossColor = isHovered ? 0xFFFFFFFF : 0xFFAAAAAA;
        
        // Two thin bars, 12 by 2 and 2 by 12, crossing at the button centre to form a plus-shaped
        // mark.
        func_73734_a(centerX - 6, centerY - 1, centerX + 6, centerY + 1, crossColor);
        func_73734_a(centerX - 1, centerY - 6, centerX + 1, centerY + 6, crossColor);
    }
    
    private void drawWorlds(int mouseX, int mouseY) {
        int startX = guiLeft + 15;
        int startY = guiTop + 40;

        hoveredWorld = null;

        // Dessine toutes les cartes du menu principal
        for (int i = 0; i < WORLDS.size(); i++) {
            WorldInfo world = WORLDS.get(i);
            // Example for i = 3: row 1, column 1, so the card sits at guiLeft+15+140 and
            // guiTop+40+100.
            int row = i / 2;
            int col = i % 2;

            // The cards repeat every 140 pixels across and 100 pixels down; a fifth entry would
            // start at guiTop+240, the panel's bottom edge.
            int cardX = startX + col * (WORLD_CARD_WIDTH + CARD_SPACING);
            int cardY = startY + row * (WORLD_CARD_HEIGHT + CARD_SPACING);

            // If the mouse is on the shared 1-pixel edge of two cards, the later card in the loop
            // wins, because hoveredWorld is overwritten in order.
            boolean isHovered = mouseX >= cardX && mouseX <= cardX + WORLD_CARD_WIDTH &&
                    mouseY >= cardY && mouseY <= cardY + WORLD_CARD_HEIGHT;

            if (isHovered) {
                hoveredWorld = world;
            }

            drawWorldCard(cardX, cardY, world, isHovered);
        }
    }
    
    private void drawWorldCard(int x, int y, WorldInfo world, boolean isHovered){
        int borderColor = isHovered ? 0xFFFFFFFF : world.accentColor;
        int bgColor = isHovered ? 0xFF333333 : 0xFF222222;
        
        func_73734_a(x - 1, y - 1, x + WORLD_CARD_WIDTH + 1, y + WORLD_CARD_HEIGHT + 1, borderColor);
        func_73734_a(x, y, x + WORLD_CARD_WIDTH, y + WORLD_CARD_HEIGHT, bgColor);
        
        // Masking keeps the RGB bits and limits alpha to at most 0x44; for 0xFF4CAF50 the band
        // colour is 0x444CAF50, a faint tint of the accent.
        func_73734_a(x + 2, y + 2, x + WORLD_CARD_WIDTH - 2, y + 25, world.accentColor & 0x44FFFFFF);
        
        // The item icon is drawn inside a push/pop pair with item lighting turned on and then off
        // again, so the lighting and transform changes do not reach the text drawn after it.
        GlStateManager.func_179094_E();
        RenderHelper.func_74520_c();
        field_146297_k.func_175599_af().func_180450_b(world.icon, x + 5, y + 5);
        RenderHelper.func_74518_a();
        GlStateManager.func_179121_F();
        
        if (worldFont != null) {
            TextRenderer.drawTextWithShadow(worldFont, world.displayName, x + 30, y + 8,
                    new Color(255, 255, 255, 255), new Color(0, 0, 0, 128), 1.0f);
        }
        
        // Each description line gets its own 10-pixel row from y+30; a four-line description ends
        // at y+60, just above the status row at y+70.
        String[] descLines = world.description.split("\n");
        for (int i = 0; i < descLines.length; i++) {
            field_146297_k.field_71466_p.func_175063_a(
                descLines[i], x + 8, y + 30 + i * 10, 0xFFFFFFFF);
        }
        
        drawWorldStatus(x, y, world);
    }
    
    /**
     * Level gate by world name: warzone needs 3, nether 10, and every other name 0 (open). For
     * example, level 5 opens warzone but not nether.
     */
    private static int getRequiredLevel(WorldInfo world) {
        int requiredLevel = 0;

        if ("warzone".equals(world.worldName)) {
            requiredLevel = 3;
        } else if ("nether".equals(world.worldName)) {
            requiredLevel = 10;
        }
        return requiredLevel;
    }

    private void drawWorldStatus(int x, int y, WorldInfo world) {
        Long cooldownEnd = worldCooldowns.get(world.worldName);
        // A cooldown counts only while its end time is still in the future; a past or missing
        // entry reads as available.
        boolean hasCooldown = cooldownEnd != null && cooldownEnd > System.currentTimeMillis();
        
        // Status goes 20 pixels above the card bottom, and the lock or Last Pos text goes 10
        // pixels above it.
        int baseY = y + WORLD_CARD_HEIGHT - 20;

        int requiredLevel = getRequiredLevel(world);

        // Warzone has no last-position row because its options panel offers only the join button.
        boolean showLastPos = !world.worldName.equals("warzone");

        // A locked card shows only the lock text and returns early, hiding both cooldown and
        // last-position status.
        if (requiredLevel > 0 && this.level < requiredLevel) {
            field_146297_k.field_71466_p.func_175063_a(
                    "§8Locked: §cLevel §4" + requiredLevel,
                    x + 8, y + WORLD_CARD_HEIGHT - 10, 0xFF55FF55);
            return;
        }

        if (hasCooldown) {
            // Integer division rounds down, so 2,500 ms left is shown as "2s" and anything under
            // one second as "0s".
            long remaining = (cooldownEnd - System.currentTimeMillis()) / 1000;
            field_146297_k.field_71466_p.func_175063_a(
                    "§cCooldown: " + remaining + "s", x + 8, baseY, 0xFFFF5555);
        } else {
            field_146297_k.field_71466_p.func_175063_a(
                    "§aAvailable", x + 8, baseY, 0xFF55FF55);
        }

        if (showLastPos) {
            Boolean hasLastPos = hasLastPosition.get(world.worldName);
            // A null map entry and an explicit false both produce the cross mark.
            String lastPosText = hasLastPos != null && hasLastPos ?
                    "§2Last Pos: §a✓" : "§8Last Pos: §c✗";
            field_146297_k.field_71466_p.func_175063_a(
                    lastPosText, x + 8, y + WORLD_CARD_HEIGHT - 10, 0xFFFFFFFF);
        }
    }


    /**
     * Scales each RGB channel by factor and keeps alpha unchanged; values are truncated, so 0x4C
     * (76) times 0.9 becomes 68 (0x44). Callers pass 0.9 and 0.7, so every channel stays within 0
     * to 255.
     */
    private int darken(int color, float factor) {
        int a = (color >> 24) & 0xFF;
        int r = (int)(((color >> 16) & 0xFF) * factor);
        int g = (int)(((color >> 8) & 0xFF) * factor);
        int b = (int)((color & 0xFF) * factor);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    private void drawTeleportOptions(int mouseX, int mouseY) {
        if (selectedWorld == null) return;
        
        int centerX = guiLeft + GUI_WIDTH / 2;
        int centerY = guiTop + GUI_HEIGHT / 2;
        int optionsWidth = 240;
        int optionsHeight = 170;
        int buttonWidth = 150;
        int buttonHeight = 20;
        
        // Panneau de fond principal
        int optionsX = centerX - optionsWidth / 2;
        // The 240x170 panel is centred on the main panel, so optionsY = centerY - 85. The click
        // handler relies on that offset.
        int optionsY = centerY - optionsHeight / 2;
        
        // Bordure externe brillante
        func_73734_a(optionsX - 2, optionsY - 2, optionsX + optionsWidth + 2, optionsY - 1, selectedWorld.accentColor);
        func_73734_a(optionsX - 2, optionsY + optionsHeight + 1, optionsX + optionsWidth + 2, optionsY + optionsHeight + 2, selectedWorld.accentColor);
        func_73734_a(optionsX - 2, optionsY - 2, optionsX - 1, optionsY + optionsHeight + 2, selectedWorld.accentColor);
        func_73734_a(optionsX + optionsWidth + 1, optionsY - 2, optionsX + optionsWidth + 2, optionsY + optionsHeight + 2, selectedWorld.accentColor);
        
        // Fond principal du panneau
        func_73734_a(optionsX, optionsY + 20, optionsX + optionsWidth, optionsY + optionsHeight, 0xFF444444);

        // Arrière-plan avec un dégradé vertical (utilisant darken pour assombrir les couleurs)
        int topColor = darken(selectedWorld.accentColor, 0.9f);
        int bottomColor = darken(selectedWorld.accentColor, 0.7f);
        // The title strip fades from 90% to 70% of the accent brightness. For 0xFF4CAF50 the top
        // colour is 0xFF449D48.
        func_73733_a(optionsX, optionsY, optionsX + optionsWidth, optionsY + 18, topColor, bottomColor);
        
        
        if (titleFont != null) {
            int titleWidth = field_146297_k.field_71466_p.func_78256_a(selectedWorld.displayName);
            int titleX = centerX - titleWidth / 2 - 12;
            int titleY = optionsY + 2;

            TextRenderer.drawText(titleFont, selectedWorld.displayName, titleX, titleY,
                    new Color(255, 255, 255, 255));
        }
        
        field_146297_k.field_71466_p.func_175063_a("§fChoose your teleport method:", 
                                                   optionsX + 35, 
                                                   optionsY + 45, 
                                                   0xFFCCCCCC);
        
        // Dessin des boutons RTP et LastPos
        int rtpButtonY = optionsY + 70;
        int lastPosButtonY = optionsY + 100;
        
        // Both buttons share the same horizontal range of centerX ± 75 and differ only in their
        // top edge.
        boolean rtpHovered = mouseX >= centerX - buttonWidth / 2 && 
                            mouseX <= centerX + buttonWidth / 2 &&
                            mouseY >= rtpButtonY && mouseY <= rtpButtonY + buttonHeight;
        
        boolean lastPosHovered = mouseX >= centerX - buttonWidth / 2 && 
                                mouseX <= centerX + buttonWidth / 2 &&
                                mouseY >= lastPosButtonY && mouseY <= lastPosButtonY + buttonHeight;

        Boolean hasLastPos = hasLastPosition.get(selectedWorld.worldName);
        // With no entry for the world, the last-position button is drawn disabled.
        boolean canUseLastPos = hasLastPos != null ? hasLastPos : false;

        // Warzone gets a single join button in the RTP slot; every other world gets both the
        // random-teleport and last-position buttons.
        if (selectedWorld.worldName.equals("warzone")) {
            drawModernTeleportButton(centerX - buttonWidth / 2, rtpButtonY, buttonWidth, buttonHeight,
                    "§lJOIN WARZONE", "§7no one care subtitle didnt work i removed it", rtpHovered, true, selectedWorld.accentColor);
        } else {
            drawModernTeleportButton(centerX - buttonWidth / 2, rtpButtonY, buttonWidth, buttonHeight,
                    "§lRANDOM TELEPORT", "§7Teleport to a random safe location", rtpHovered, true, selectedWorld.accentColor);

            drawModernTeleportButton(centerX - buttonWidth / 2, lastPosButtonY, buttonWidth, buttonHeight,
                    "§lLAST POSITION", canUseLastPos ? "§7Return to your previous location" : "§cNo saved position available",
                    lastPosHovered, canUseLastPos, selectedWorld.accentColor);
        }
        
        String backText = "§8[ESC] §7Back to world selection";
        field_146297_k.field_71466_p.func_175063_a(backText, 
                                                   centerX - field_146297_k.field_71466_p.func_78256_a(backText) / 2, 
                                                   optionsY + optionsHeight - 15, 
                                                   0xFF888888);
    }
    
    
    /**
     * Picks colours from three states, where disabled takes priority over hovered. Only enabled
     * buttons get the accent stripe on the left edge.
     */
    private void drawModernTeleportButton(int x, int y, int width, int height, 
                                        String title, String subtitle, boolean hovered, 
                                        boolean enabled, int accentColor) {
        int bgColorTop, bgColorBottom, borderColor, titleColor;
        
        // A disabled button ignores hover and shows no glow, so it looks the same whether or not
        // the mouse is over it.
        if (!enabled) {
            bgColorTop = 0xFF000000;
            bgColorBottom = 0xFF000000;
            borderColor = 0xFF444444;
            titleColor = 0xFF888888;
        } else if (hovered) {
            bgColorTop = 0xFF404040;
            bgColorBottom = 0xFF2F2F2F;
            borderColor = accentColor;
            titleColor = 0xFFFFFFFF;
            
            // The hover glow is painted before the border and body, so only its 1-pixel rim
            // outside the border stays visible.
            func_73733_a(x - 2, y - 2, x + width + 2, y + height + 2, accentColor & 0x44FFFFFF, accentColor & 0x22FFFFFF);
        } else {
            bgColorTop = 0xFF383838;
            bgColorBottom = 0xFF2D2D2D;
            borderColor = 0x44FFFFFF;
            titleColor = 0xFFEEEEEE;
        }
        
        func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, borderColor);
        func_73733_a(x, y, x + width, y + height, bgColorTop, bgColorBottom);
        
        if (enabled) {
            // The stripe is fully opaque when hovered; otherwise alpha is capped at 0x88 by the
            // mask.
            func_73734_a(x, y, x + 2, y + height, accentColor & (hovered ? 0xFFFFFFFF : 0x88FFFFFF));
        }
        
        // Formatting codes (§ plus one character) are stripped before measuring, so "§lRANDOM
        // TELEPORT" is centred by the width of "RANDOM TELEPORT".
        int textWidth = field_146297_k.field_71466_p.func_78256_a(title.replaceAll("§.", ""));
        int textX = x + (width - textWidth) / 2;

        // For the 20-pixel height, (20-8)/2 puts the text 6 pixels below the top edge.
        field_146297_k.field_71466_p.func_175063_a(title, textX, y + (height - 8) / 2, titleColor);
    }
    
    
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // The close button is checked first, so a click on it passes null to func_147108_a in
        // either mode and nothing else handles it.
        int buttonX = guiLeft + GUI_WIDTH - 25;
        int buttonY = guiTop + 5;
        if (mouseX >= buttonX && mouseX <= buttonX + 18 &&
            mouseY >= buttonY && mouseY <= buttonY + 18) {
            field_146297_k.func_147108_a(null);
            return;
        }

        // In options mode only the two button areas react; other clicks fall through to the
        // superclass handler.
        if (showTeleportOptions && selectedWorld != null) {
            int centerX = guiLeft + GUI_WIDTH / 2;
            int centerY = guiTop + GUI_HEIGHT / 2;
            // Same size as the buttons drawn in drawTeleportOptions
            int buttonWidth = 150;
            int buttonHeight = 20;

            // These match the drawn positions: optionsY+70 = centerY-85+70 = centerY-15, and
            // optionsY+100 = centerY+15.
            int rtpButtonY = centerY - 15;
            int lastPosButtonY = centerY + 15;

            if (mouseX >= centerX - buttonWidth / 2 && mouseX <= centerX + buttonWidth / 2) {
                if (mouseY >= rtpButtonY && mouseY <= rtpButtonY + buttonHeight) {
                    requestTeleport(selectedWorld.worldName, "RTP");
                    return;
                } else if (mouseY >= lastPosButtonY && mouseY <= lastPosButtonY + buttonHeight) {
                    Boolean hasLastPos = hasLastPosition.get(selectedWorld.worldName);
                    if (hasLastPos != null && hasLastPos) {
                        requestTeleport(selectedWorld.worldName, "LAST_POS");
                    }
                    return;
                }
            }

        } else if (hoveredWorld != null) {

            // Reads hoveredWorld from the last rendered frame. A locked world ignores the click,
            // leaves the screen in selection mode and falls through to the superclass handler.
            if (this.level >= getRequiredLevel(hoveredWorld)) {
                selectedWorld = hoveredWorld;
                showTeleportOptions = true;
            }
        }
        
        // Reached on every click that did not close the screen or start a teleport request.
        super.func_73864_a(mouseX, mouseY, mouseButton);
    }


    /**
     * Checks run in order: cooldown first, then, for LAST_POS only, the saved-position flag. Each
     * failed check shows a message for 3000L and passes null to func_147108_a without sending
     * anything.
     */
    private void requestTeleport(String worldName, String teleportType) {
        Long cooldownEnd = worldCooldowns.get(worldName);
        // The cooldown is checked again here, even though the card already shows it, because a
        // card can be opened before its cooldown has ended.
        if(cooldownEnd != null && cooldownEnd > System.currentTimeMillis()){
            long remaining = (cooldownEnd - System.currentTimeMillis()) / 1000;
            TeleportMessage.showMessage("§cActive cooldown: " + remaining + "s remaining", 3000L);
            field_146297_k.func_147108_a(null);
            return;
        }
        
        // RTP requests skip this check; only LAST_POS requires a true entry in hasLastPosition.
        if ("LAST_POS".equals(teleportType)) {
            Boolean hasLastPos = hasLastPosition.get(worldName);
            if (hasLastPos == null || !hasLastPos) {
                TeleportMessage.showMessage("§cNo last position in this world", 3000L);
                field_146297_k.func_147108_a(null);
                return;
            }
        }
        
        // The packet carries the world name and the literal type string, "RTP" or "LAST_POS". The
        // success message is shown for 5000L and then null is passed to func_147108_a.
        NetworkHandler.INSTANCE.sendToServer(new PacketTeleportRequest(worldName, teleportType));
        TeleportMessage.showMessage("§aTeleporting...", 5000L);
        field_146297_k.func_147108_a(null);
    }
    
    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Key code 1 steps back one level: from the options panel it returns to the grid, and from
        // the grid it passes null to func_147108_a. Other keys go to the superclass.
        if (keyCode == 1) {
            if (showTeleportOptions) {
                showTeleportOptions = false;
                selectedWorld = null;
            } else {
                field_146297_k.func_147108_a(null);
            }
            return;
        }
        super.func_73869_a(typedChar, keyCode);
    }
    
    @Override
    public boolean func_73868_f() {
        return false;
    }
    
    /**
     * Builds a new screen with the given state and passes it to func_147108_a on the instance from
     * func_71410_x.
     */
    public static void openGUI(GUIThemes.Theme theme, Map<String, Long> cooldowns, Map<String, Boolean> lastPositions, int level) {
        Minecraft.func_71410_x().func_147108_a(new WorldHUD(theme, cooldowns, lastPositions, level));
    }
    
    
    /**
     * Immutable description of one world; worldName is the key for both state maps and the packet,
     * and displayName is only shown on screen.
     */
    private static class WorldInfo {
        public final String worldName;
        public final String displayName;
        public final String description;
        public final ItemStack icon;
        public final int accentColor;
        
        public WorldInfo(String worldName, String displayName, String description, ItemStack icon, int accentColor){
            this.worldName = worldName;
            this.displayName = displayName;
            this.description = description;
            this.icon = icon;
            this.accentColor = accentColor;
        }
    }
}
