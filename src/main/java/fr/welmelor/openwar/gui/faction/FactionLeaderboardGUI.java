/*
 * Renders a scrollable leaderboard of factions as a fully hand-drawn screen, with its own hit
 * testing for a close button, three sort buttons, rows and a draggable scroll bar. setFactions
 * filters and sorts the list, then starts background fetches of each leader's skin and name. The
 * render pass reads the results from shared concurrent caches and starts a fetch for any leader it
 * still lacks. Layout values set in init and handle geometry cached by the draw methods are reused
 * by the click, drag and wheel handlers, so a frame must be rendered before the scroll handle can
 * be grabbed. Sorting reorders the list in place, while the scroll offset and the selection stay
 * as list positions.
 */
package fr.welmelor.openwar.gui.faction;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.welmelor.openwar.faction.Faction;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public class FactionLeaderboardGUI extends GuiScreen {

    /**
     * Top-left corner of the panel, centred in init from the screen size; every other position is
     * an offset from these two.
     */
    private int guiLeft;
    private int guiTop;
    private int xSize = 360;
    private int ySize = 460;

    /**
     * Filtered, sorted list set by setFactions; selectedIndex, scrollOffset and the hover map all
     * hold positions in this list.
     */
    private List<Faction> factions = new ArrayList<>();
    /**
     * Position of the last clicked row, or -1 when nothing is selected; because it is a list
     * position, after a re-sort it highlights whichever faction now sits there.
     */
    private int selectedIndex = -1;
    /**
     * Index of the first row shown; the wheel and drag handlers keep it within 0..maxScroll, so
     * the row loops start inside the list.
     */
    private int scrollOffset = 0;
    /**
     * Recomputed each frame as factions.size() minus 9, floored at 0; 20 factions give 11, and 0
     * hides the scroll bar and blocks dragging.
     */
    private int maxScroll = 0;
    private static final int VISIBLE_ENTRIES = 9;
    /**
     * Vertical pitch between rows; each card is drawn 4 pixels shorter, leaving a gap, and the
     * click and tooltip hit tests use the same 32-pixel height.
     */
    private int entryHeight = 36;

    /**
     * Handle geometry cached by drawModernScrollBar so the click handler can hit-test the handle
     * and the drag handler can centre it on the cursor; it is only current after a frame with
     * maxScroll above zero.
     */
    private int scrollBarX;
    private int scrollBarY;
    private int scrollBarHeight;
    private boolean isDraggingScrollBar = false;

    /**
     * Counts render calls, not game ticks, and drives the loading-dot animation.
     */
    private int animationTick = 0;
    /**
     * Close-button hover level between 0 and 1, stepped by 0.15 per frame.
     */
    private float closeButtonHover = 0;
    /**
     * Per-row hover fade keyed by list index; cleared in init so a resized screen starts with
     * every row faded out.
     */
    private Map<Integer, Float> entryHoverAnimations = new HashMap<>();

    // Cache pour les skins et noms des leaders
    private Map<UUID, ResourceLocation> cachedLeaderSkins = new ConcurrentHashMap<>();
    /**
     * Leader UUIDs whose fetch is in flight; loader threads and the render thread both add and
     * remove entries, hence the synchronized set and the concurrent maps beside it. A UUID present
     * here draws the loading dots instead of starting another fetch.
     */
    private Set<UUID> loadingSkins = Collections.synchronizedSet(new HashSet<>());
    private Map<UUID, String> cachedLeaderNames = new ConcurrentHashMap<>();

    // Couleurs modernes
    private static final int COLOR_BG_DARK = 0xFF0A0A0A;
    private static final int COLOR_BG_MEDIUM = 0xFF1A1A1A;
    private static final int COLOR_BG_CARD = 0xFF252525;
    private static final int COLOR_ACCENT_PRIMARY = 0xFFFFD700; // Or
    private static final int COLOR_ACCENT_RED = 0xFFFF3333; // Rouge
    private static final int COLOR_ACCENT_DARK_RED = 0xFF8B0000;
    private static final int COLOR_BORDER_LIGHT = 0xFF3A3A3A;
    private static final int COLOR_BORDER_DARK = 0xFF151515;
    private static final int COLOR_TEXT_PRIMARY = 0xFFFFFFFF;
    private static final int COLOR_TEXT_SECONDARY = 0xFFB0B0B0;
    private static final int COLOR_TEXT_MUTED = 0xFF707070;
    private static final int COLOR_SHADOW = 0x80000000;

    // Dimensions et espacement
    private int headerHeight = 60;
    /**
     * Top of the first row: header height plus 45 pixels reserved for the sort buttons, set in
     * init.
     */
    private int contentStartY;

    private enum SortType {LEVEL, EXP, MEMBERS}

    /**
     * Ordering applied by sortFactions; LEVEL is the default, so factions appear by level until a
     * sort button is clicked.
     */
    private SortType currentSort = SortType.LEVEL;

    /**
     * Recomputes the centred origin on each initialisation; with a 480-wide scaled screen, guiLeft
     * is (480 - 360) / 2 = 60. The button list is cleared because every control here is drawn and
     * hit-tested by hand.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.guiLeft = (this.field_146294_l - this.xSize) / 2;
        this.guiTop = (this.field_146295_m - this.ySize) / 2;
        contentStartY = guiTop + headerHeight + 45; // Laisse la place aux boutons de tri
        this.field_146292_n.clear();
        entryHoverAnimations.clear();
    }

    /**
     * Draws one frame in layers: panel, header, close button, sort buttons, then the clipped rows
     * and the scroll bar, then the inherited pass, and last the tooltip so it sits above
     * everything. maxScroll is refreshed here, so the scroll handlers clamp with the latest
     * frame's value.
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        animationTick++;
        this.func_146276_q_();

        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        // Shadow
        func_73734_a(guiLeft + 4, guiTop + 4, guiLeft + xSize + 4, guiTop + ySize + 4, 0x80000000);

        // Main background avec gradient
        func_73733_a(guiLeft, guiTop, guiLeft + xSize, guiTop + ySize, COLOR_BG_MEDIUM, COLOR_BG_DARK);

        // Outer border
        func_73734_a(guiLeft - 1, guiTop - 1, guiLeft + xSize + 1, guiTop + ySize + 1, COLOR_BORDER_DARK);

        // Inner border
        func_73734_a(guiLeft, guiTop, guiLeft + xSize, guiTop + ySize, 0x00000000);

        // Header
        func_73733_a(guiLeft, guiTop, guiLeft + xSize, guiTop + headerHeight, COLOR_BG_CARD, COLOR_BG_MEDIUM);

        // Accent line
        func_73733_a(guiLeft, guiTop, guiLeft + xSize, guiTop + 3, COLOR_ACCENT_RED, COLOR_ACCENT_DARK_RED);

        // Title
        String title = "§6§l⚔ §c§lFACTION LEADERBOARD §6§l⚔";
        // Centres the title: x = guiLeft + (360 - text width) / 2.
        int titleWidth = this.field_146289_q.func_78256_a(title);
        func_73731_b(this.field_146289_q, title, guiLeft + (xSize - titleWidth) / 2, guiTop + 12, COLOR_TEXT_PRIMARY);

        // Subtitle
        String subtitle = "§7Top factions by power and influence";
        int subtitleWidth = this.field_146289_q.func_78256_a(subtitle);
        func_73731_b(this.field_146289_q, subtitle, guiLeft + (xSize - subtitleWidth) / 2, guiTop + 26, COLOR_TEXT_SECONDARY);

        // Close button
        drawModernCloseButton(mouseX, mouseY);

        // Sort buttons
        int sortButtonY = guiTop + headerHeight + 8;
        drawSortButtons(mouseX, mouseY, sortButtonY);

        // Content area
        int contentHeight = ySize - (headerHeight + 55);
        // Example: 20 factions with 9 visible rows give maxScroll 11, so the last page starts at
        // index 11 and shows ranks 12 to 20.
        maxScroll = Math.max(0, factions.size() - VISIBLE_ENTRIES);

        // Scissor
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        ScaledResolution sr = new ScaledResolution(this.field_146297_k);
        int scale = sr.func_78325_e();
        // The scissor box is in window pixels with its origin at the bottom, so the top-down
        // content box is flipped: its lower edge is screen height minus (contentStartY +
        // contentHeight), and every value is multiplied by the GUI scale. contentHeight is 460 -
        // 115 = 345, so nine 36-pixel rows (324 pixels) fit inside it.
        int scissorY = this.field_146295_m - contentStartY - contentHeight;
        GL11.glScissor((guiLeft + 10) * scale, scissorY * scale,
                (xSize - 30) * scale, contentHeight * scale);

        // Render faction entries
        int rank = scrollOffset + 1;
        // Stops at the end of the list or after nine rows, whichever comes first; an empty list
        // draws no rows.
        for (int i = scrollOffset; i < factions.size() && i < scrollOffset + VISIBLE_ENTRIES; i++) {
            int entryY = contentStartY + ((i - scrollOffset) * entryHeight);
            drawModernFactionEntry(guiLeft + 15, entryY, xSize - 50, entryHeight - 4,
                    mouseX, mouseY, rank, factions.get(i), i == selectedIndex);
            rank++;
        }

        // Clipping is switched off before the later drawing, which would otherwise be cut to the
        // content box.
        GL11.glDisable(GL11.GL_SCISSOR_TEST);

        // Scrollbar
        drawModernScrollBar();

        GlStateManager.func_179084_k();
        super.func_73863_a(mouseX, mouseY, partialTicks);

        // Tooltip
        for (int i = scrollOffset; i < factions.size() && i < scrollOffset + VISIBLE_ENTRIES; i++) {
            int entryY = contentStartY + ((i - scrollOffset) * entryHeight);
            if (mouseX >= guiLeft + 15 && mouseX <= guiLeft + xSize - 35 &&
                    mouseY >= entryY && mouseY <= entryY + entryHeight - 4) {
                drawModernTooltip(factions.get(i), mouseX, mouseY);
            }
        }
    }

    /**
     * Lays out three 75-pixel buttons with 5-pixel gaps, 235 pixels in all, centred at startX =
     * guiLeft + (360 - 235) / 2 = guiLeft + 62. The click handler repeats this arithmetic, so a
     * change here must be mirrored there.
     */
    private void drawSortButtons(int mouseX, int mouseY, int y) {
        int buttonWidth = 75;
        int buttonHeight = 24;
        int buttonSpacing = 5;
        int totalWidth = (buttonWidth * 3) + (buttonSpacing * 2);
        int startX = guiLeft + (xSize - totalWidth) / 2;

        // Level button
        drawSortButton(startX, y, buttonWidth, buttonHeight, "§7LEVEL", SortType.LEVEL, mouseX, mouseY);

        // EXP button
        drawSortButton(startX + buttonWidth + buttonSpacing, y, buttonWidth, buttonHeight, "§7EXP", SortType.EXP, mouseX, mouseY);

        // Members button
        drawSortButton(startX + (buttonWidth + buttonSpacing) * 2, y, buttonWidth, buttonHeight, "§7MEMBERS", SortType.MEMBERS, mouseX, mouseY);
    }

    /**
     * Active state takes priority over hover when choosing colours, so the current sort button
     * keeps its accent even under the cursor.
     */
    private void drawSortButton(int x, int y, int width, int height, String text, SortType type, int mouseX, int mouseY) {
        boolean isHovered = mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
        boolean isActive = currentSort == type;

        // Background
        int bgColor = isActive ? COLOR_ACCENT_DARK_RED : (isHovered ? 0xE0300000 : COLOR_BG_CARD);
        int borderColor = isActive ? COLOR_ACCENT_RED : (isHovered ? COLOR_ACCENT_RED : COLOR_BORDER_LIGHT);

        // Shadow
        func_73734_a(x + 2, y + 2, x + width + 2, y + height + 2, 0x40000000);

        // Background
        func_73734_a(x, y, x + width, y + height, bgColor);

        // Border
        func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, borderColor);
        // Repainting the background inside the border fill, which is one pixel larger on each
        // side, leaves a one-pixel frame of borderColor visible.
        func_73734_a(x, y, x + width, y + height, bgColor);

        // Highlight on hover
        if (isHovered && !isActive) {
            func_73734_a(x, y, x + width, y + height, 0x20FFFFFF);
        }

        // Active indicator
        if (isActive) {
            func_73734_a(x, y, x + width, y + 2, COLOR_ACCENT_RED);
        }

        // Text
        int textColor = isActive ? COLOR_ACCENT_RED : (isHovered ? COLOR_TEXT_PRIMARY : COLOR_TEXT_SECONDARY);
        func_73732_a(this.field_146289_q, text, x + width / 2, y + (height - 8) / 2, textColor);
    }

    /**
     * Draws one leaderboard card. As side effects it advances that row's hover fade and starts a
     * leader fetch when no skin is cached or loading. rank - 1 equals the list index, because the
     * caller counts rank from scrollOffset + 1.
     */
    private void drawModernFactionEntry(int x, int y, int width, int height, int mouseX, int mouseY,
                                        int rank, Faction faction, boolean selected) {
        boolean hover = isMouseOver(mouseX, mouseY, x, y, width, height);
        boolean isTop3 = rank <= 3;
        int index = rank - 1;

        // Animation
        float hoverAnim = entryHoverAnimations.getOrDefault(index, 0f);
        if (hover) {
            // Fades in by 0.15 per frame and reaches the 1.0 cap after seven frames (7 × 0.15 =
            // 1.05, clamped).
            hoverAnim = Math.min(1f, hoverAnim + 0.15f);
        } else {
            hoverAnim = Math.max(0f, hoverAnim - 0.15f);
        }
        entryHoverAnimations.put(index, hoverAnim);

        // Shadow
        func_73734_a(x + 2, y + 2, x + width + 2, y + height + 2, COLOR_SHADOW);

        // Background
        int bgColor = selected ? 0xE0300000 : (hover ? 0xE0200000 : COLOR_BG_CARD);
        func_73734_a(x, y, x + width, y + height, bgColor);

        // Border avec couleur selon le rang
        int accentColor = getRankAccentColor(rank);
        // For ranks past 3 the accent equals COLOR_BORDER_LIGHT, so hover and selection leave
        // their border unchanged and show only through the background colour.
        int borderColor = (hover || selected) ? accentColor : COLOR_BORDER_LIGHT;

        // Outer border
        func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, borderColor);
        func_73734_a(x, y, x + width, y + height, bgColor);

        // Top 3 glow effect
        if (isTop3) {
            // The left strip fades from the full accent to 60 % of its alpha; for the gold accent,
            // alpha 255 becomes (int)(255 × 0.6) = 153.
            func_73733_a(x, y, x + 3, y + height, accentColor, adjustAlpha(accentColor, 0.6f));
        }

        // Hover effect
        if (hover) {
            // Alpha is the fade level scaled to 0..25 over white; hoverAnim 0.6 gives alpha 15, a
            // faint whitening.
            int hoverColor = (int)(hoverAnim * 25) << 24 | 0xFFFFFF;
            func_73734_a(x, y, x + width, y + height, hoverColor);
        }

        // Rank badge avec style
        int rankBadgeX = x + 8;
        int rankBadgeY = y + 5;
        int rankBadgeSize = 24;

        // Rank badge background avec bordure
        func_73734_a(rankBadgeX - 1, rankBadgeY - 1, rankBadgeX + rankBadgeSize + 1, rankBadgeY + rankBadgeSize + 1, accentColor);
        func_73734_a(rankBadgeX, rankBadgeY, rankBadgeX + rankBadgeSize, rankBadgeY + rankBadgeSize, COLOR_BG_DARK);

        // Rank text
        String rankDisplay = getRankDisplay(rank);
        String rankSymbol = isTop3 ? "§l★" : "";
        // Top-three badges get a star above the number; other ranks draw an empty string there,
        // leaving only #rank.
        func_73732_a(this.field_146289_q, rankSymbol, rankBadgeX + rankBadgeSize / 2, rankBadgeY + 2, getRankColor(rank));
        func_73732_a(this.field_146289_q, "§l#" + rank, rankBadgeX + rankBadgeSize / 2, rankBadgeY + 12, getRankColor(rank));

        // Leader avatar avec skin
        int avatarX = x + 38;
        int avatarY = y + 4;
        int avatarSize = 28;

        // Avatar frame
        func_73734_a(avatarX - 1, avatarY - 1, avatarX + avatarSize + 1, avatarY + avatarSize + 1, accentColor);
        func_73734_a(avatarX, avatarY, avatarX + avatarSize, avatarY + avatarSize, COLOR_BG_DARK);

        UUID leaderUUID = faction.getLeaderUUID();
        // The avatar has three states: a cached texture is drawn, a fetch in flight shows animated
        // dots, and otherwise the faction initial is shown while a fetch starts. Later frames pick
        // up the result through the shared maps.
        ResourceLocation skin = cachedLeaderSkins.get(leaderUUID);

        if (skin != null) {
            try {
                GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F); // Reset color
                // The face comes from the 8×8 region at (8, 8) and the hat overlay from (40, 8) of
                // a 64×64 skin, both stretched to the 28-pixel avatar; an exception anywhere in
                // this block falls back to the initial.
                this.field_146297_k.func_110434_K().func_110577_a(skin);

                // Draw player head (8x8 from 64x64 skin)
                func_152125_a(avatarX, avatarY, 8, 8, 8, 8, avatarSize, avatarSize, 64, 64);

                GlStateManager.func_179147_l();

                // Hat layer
                func_152125_a(avatarX, avatarY, 40, 8, 8, 8, avatarSize, avatarSize, 64, 64);

            } catch (Exception e) {
                drawFallbackAvatar(avatarX, avatarY, avatarSize, faction.getName());
            }
        } else if (loadingSkins.contains(leaderUUID)) {
            // Loading indicator
            func_73733_a(avatarX, avatarY, avatarX + avatarSize, avatarY + avatarSize, COLOR_BG_CARD, COLOR_BG_DARK);
            // Cycles through 0 to 3 dots, changing every 10 render calls.
            int dots = (animationTick / 10) % 4;
            String loadingDots = "";
            for (int i = 0; i < dots; i++) loadingDots += ".";
            func_73732_a(this.field_146289_q, "§7" + loadingDots, avatarX + avatarSize / 2, avatarY + 10, COLOR_TEXT_MUTED);
        } else {
            // loadLeaderSkin returns early while this UUID is already loading, and every path of
            // the loader eventually caches some skin, so later frames stop taking this branch.
            drawFallbackAvatar(avatarX, avatarY, avatarSize, faction.getName());
            // Load skin in background
            loadLeaderSkin(leaderUUID);
        }

        // Faction info
        int infoX = avatarX + avatarSize + 8;
        int infoY = y + 4;

        // Faction name with color
        String factionName = faction.getColor() + "§l" + faction.getName();
        // The name budget is the card width minus 150 pixels, which is 160 for the 310-pixel card.
        // When it is exceeded, the first 15 characters, formatting prefix included, are kept and
        // an ellipsis is added.
        if (this.field_146289_q.func_78256_a(factionName) > width - 150) {
            factionName = factionName.substring(0, Math.min(factionName.length(), 15)) + "...";
        }
        func_73731_b(this.field_146289_q, factionName, infoX, infoY, COLOR_TEXT_PRIMARY);

        // Leader name
        String leaderName = cachedLeaderNames.getOrDefault(leaderUUID, "Loading...");
        func_73731_b(this.field_146289_q, "§7Leader: §f" + leaderName, infoX, infoY + 9, COLOR_TEXT_SECONDARY);

        // Key stats
        String stats = "§7LVL §f" + faction.getLevel() + " §8┃ §7EXP §f" +
                formatNumber((int) faction.getExp()) + " §8┃ §7Members §b" + faction.getMembers().size();
        // EXP is truncated to int before formatting, so 1234.9 shows as 1.2K.
        func_73731_b(this.field_146289_q, stats, infoX, infoY + 18, COLOR_TEXT_MUTED);
    }

    /**
     * Used both before a skin exists and when drawing a cached skin throws; an empty faction name
     * shows ?.
     */
    private void drawFallbackAvatar(int x, int y, int size, String factionName) {
        func_73733_a(x, y, x + size, y + size, COLOR_ACCENT_DARK_RED, COLOR_BG_DARK);
        String initial = factionName.length() > 0 ? factionName.substring(0, 1).toUpperCase() : "?";
        func_73732_a(this.field_146289_q, "§f§l" + initial, x + size / 2, y + 10, 0xFFFFFFFF);
    }

    /**
     * Returns early when all factions fit, which also leaves the cached handle fields as they
     * were. With 20 factions the track is 460 - 125 = 335 pixels and the handle max(20, 335 × 9 /
     * 20) = 150. At scrollOffset 5 of 11 the handle sits (335 - 150) × 5/11 ≈ 84 pixels down the
     * track.
     */
    private void drawModernScrollBar() {
        if (maxScroll <= 0) return;

        int scrollBarWidth = 8;
        scrollBarX = guiLeft + xSize - 25;
        int scrollBarTrackY = contentStartY;
        int scrollBarTrackHeight = ySize - (headerHeight + 65);

        // Background track
        func_73734_a(scrollBarX, scrollBarTrackY, scrollBarX + scrollBarWidth,
                scrollBarTrackY + scrollBarTrackHeight, 0x40FFFFFF);

        // Scroll handle
        scrollBarHeight = Math.max(20, (scrollBarTrackHeight * VISIBLE_ENTRIES) / factions.size());
        float scrollPercentage = maxScroll > 0 ? (float) scrollOffset / maxScroll : 0;
        scrollBarY = scrollBarTrackY + (int) ((scrollBarTrackHeight - scrollBarHeight) * scrollPercentage);

        // Handle
        int handleColor = isDraggingScrollBar ? COLOR_ACCENT_RED : COLOR_ACCENT_RED;
        func_73734_a(scrollBarX, scrollBarY, scrollBarX + scrollBarWidth,
                scrollBarY + scrollBarHeight, handleColor);

        // Glow effect
        func_73734_a(scrollBarX + 1, scrollBarY + 1, scrollBarX + scrollBarWidth - 1,
                scrollBarY + 2, 0x40FFFFFF);
    }

    /**
     * Draws the 28-pixel close square 40 pixels in from the right edge; the click handler tests
     * the same square, so the two must move together.
     */
    private void drawModernCloseButton(int mouseX, int mouseY) {
        int buttonX = guiLeft + xSize - 40;
        int buttonY = guiTop + 10;
        int buttonSize = 28;

        boolean isHovered = mouseX >= buttonX && mouseX <= buttonX + buttonSize &&
                mouseY >= buttonY && mouseY <= buttonY + buttonSize;

        // Animation
        if (isHovered) {
            closeButtonHover = Math.min(1f, closeButtonHover + 0.15f);
        } else {
            closeButtonHover = Math.max(0f, closeButtonHover - 0.15f);
        }

        // Background
        int bgColor = isHovered ? COLOR_BG_CARD : COLOR_BG_MEDIUM;
        func_73734_a(buttonX, buttonY, buttonX + buttonSize, buttonY + buttonSize, bgColor);

        // Border
        int borderColor = isHovered ? COLOR_ACCENT_RED : COLOR_BORDER_LIGHT;
        func_73734_a(buttonX - 1, buttonY - 1, buttonX + buttonSize + 1, buttonY + buttonSize + 1, borderColor);
        func_73734_a(buttonX, buttonY, buttonX + buttonSize, buttonY + buttonSize, bgColor);

        // Hover glow
        if (isHovered) {
            // Glow alpha rises to 30 as the hover fade reaches 1.
            int glowAlpha = (int)(closeButtonHover * 30);
            func_73734_a(buttonX, buttonY, buttonX + buttonSize, buttonY + buttonSize,
                    (glowAlpha << 24) | 0xFF3333);
        }

        // X symbol
        int centerX = buttonX + buttonSize / 2;
        int centerY = buttonY + buttonSize / 2;
        int crossSize = 7;
        int crossThickness = 2;
        int crossColor = isHovered ? COLOR_ACCENT_RED : COLOR_TEXT_SECONDARY;

        // Plots the cross pixel by pixel along both diagonals: i runs from -7 to 7, giving 15
        // steps per stroke, and each step fills two vertically stacked pixels for thickness.
        for (int i = -crossSize; i <= crossSize; i++) {
            for (int t = 0; t < crossThickness; t++) {
                func_73734_a(centerX + i, centerY + i + t, centerX + i + 1, centerY + i + t + 1, crossColor);
                func_73734_a(centerX + i, centerY - i + t, centerX + i + 1, centerY - i + t + 1, crossColor);
            }
        }
    }

    /**
     * Builds the tooltip lines from the faction, with blank strings as spacers; the description
     * block is added only when the description is non-null and non-empty. The leader name comes
     * from the same cache as the card.
     */
    private void drawModernTooltip(Faction faction, int mouseX, int mouseY) {
        List<String> tooltip = new ArrayList<>();
        tooltip.add(faction.getColor() + "§l" + faction.getName());
        tooltip.add("§8━━━━━━━━━━━━━━━━━━━━━━━━━━");
        tooltip.add("");
        tooltip.add("§7Leader: §f" + cachedLeaderNames.getOrDefault(faction.getLeaderUUID(), "Loading..."));
        // EXP is shown truncated to int next to the amount needed for the next level.
        tooltip.add("§7Level: " + faction.getColor() + faction.getLevel() + " §8(§7" + (int) faction.getExp() + "§8/§7" + faction.getExperienceNeededForNextLevel() + " EXP§8)");
        tooltip.add("");
        tooltip.add("§7Total Members: §b" + faction.getMembers().size());
        tooltip.add("§7Online: §a" + faction.getOnlineMembersClient().size() + " §8/§7 §b" + faction.getMembers().size());
        tooltip.add("");
        tooltip.add("§7Allies: §d" + faction.getAllys().size());
        tooltip.add("");
        tooltip.add("§7Home: " + (faction.getHomeLocation() != null ? "§a✓" : "§c✗"));
        tooltip.add("§7Oil: " + (faction.isOilPlaced() ? "§a✓" : "§c✗"));
        tooltip.add("§7Team Kill: " + (faction.isTk() ? "§aON" : "§cOFF"));

        if (faction.getDescription() != null && !faction.getDescription().isEmpty()) {
            tooltip.add("");
            tooltip.add("§8" + faction.getDescription());
        }

        this.func_146283_a(tooltip, mouseX, mouseY);
    }

    /**
     * Fetches a leader's skin and name off the render thread. It first looks for the leader among
     * players in the loaded world and reuses that player's skin and name. Otherwise it requests
     * the session server profile by undashed UUID, takes the name, decodes the first property as
     * JSON and downloads textures.SKIN.url. Every path stores a skin, the default one on failure,
     * and removes the UUID from loadingSkins.
     */
    private void loadLeaderSkin(UUID leaderUUID) {
        // Returns early while a fetch for this UUID is in flight, which keeps the per-frame call
        // from the card from starting a thread on every frame.
        if (loadingSkins.contains(leaderUUID)) return;

        // Marked before the thread starts, so the next frame already shows the loading dots.
        loadingSkins.add(leaderUUID);

        // Charger dans un thread séparé
        new Thread(() -> {
            try {
                // D'abord essayer avec Minecraft API (joueur connecté)
                Minecraft mc = Minecraft.func_71410_x();
                // Without a loaded world this lookup is skipped and the network path is used.
                if (mc.field_71441_e != null) {
                    AbstractClientPlayer player = (AbstractClientPlayer) mc.field_71441_e.func_152378_a(leaderUUID);
                    if (player != null) {
                        cachedLeaderSkins.put(leaderUUID, player.func_110306_p());
                        cachedLeaderNames.put(leaderUUID, player.func_70005_c_());
                        loadingSkins.remove(leaderUUID);
                        return;
                    }
                }

                // Si le joueur n'est pas connecté, charger via l'API Mojang dans le même thread
                String uuidWithoutDashes = leaderUUID.toString().replace("-", "");
                URL url = new URL("https://sessionserver.mojang.com/session/minecraft/profile/" + uuidWithoutDashes);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Five-second connect and read limits bound how long the dots can spin; a timeout
                // lands in the outer catch.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);

                if (conn.getResponseCode() == 200) {
                    StringBuilder response = new StringBuilder();
                    try (BufferedReader reader = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                    }

                    JsonObject json = new JsonParser().parse(response.toString()).getAsJsonObject();
                    // Essayer de récupérer le nom
                    if (json.has("name")) {
                        String playerName = json.get("name").getAsString();
                        cachedLeaderNames.put(leaderUUID, playerName);
                    }
                    if (json.has("properties")) {
                        // Only the first element of properties is read; its value is Base64 text
                        // holding a JSON object whose textures.SKIN.url gives the skin image
                        // address.
                        JsonObject properties = json.getAsJsonArray("properties").get(0).getAsJsonObject();
                        String value = properties.get("value").getAsString();

                        // Décoder la texture
                        byte[] decodedBytes = Base64.getDecoder().decode(value);
                        String decodedString = new String(decodedBytes);
                        JsonObject texturesJson = new JsonParser().parse(decodedString).getAsJsonObject();
                        String skinUrl = texturesJson.getAsJsonObject("textures")
                                .getAsJsonObject("SKIN")
                                .get("url")
                                .getAsString();

                        // Charger l'image
                        URL skinImageUrl = new URL(skinUrl);
                        BufferedImage downloadedImage;
                        try {
                            // A failed download is not fatal: null makes the queued task cache the
                            // default skin instead.
                            downloadedImage = ImageIO.read(skinImageUrl);
                        } catch (Exception e) {
                            downloadedImage = null;
                        }
                        final BufferedImage skinImage = downloadedImage;
                        // The image is downloaded on this thread, and only the texture registration
                        // is queued onto the client thread, since it needs the render context.
                        // loadingSkins is only cleared in the finally block, so the dots keep
                        // showing until this queued task has run.
                        Minecraft.func_71410_x().func_152344_a(() -> {
                            try {
                                if (skinImage != null) {
                                    // Créer une nouvelle texture
                                    ResourceLocation skinLocation = new ResourceLocation("opmod",
                                            "skins/faction_leader_" + leaderUUID.toString());
                                    // The location name is unique per leader UUID, so each leader
                                    // gets its own texture entry, and a repeat load reuses the
                                    // same name.
                                    DynamicTexture dynamicTexture = new DynamicTexture(skinImage);
                                    mc.func_110434_K().func_110579_a(skinLocation, dynamicTexture);
                                    cachedLeaderSkins.put(leaderUUID, skinLocation);
                                } else {
                                    cachedLeaderSkins.put(leaderUUID, DefaultPlayerSkin.func_177335_a());
                                }
                            } catch (Exception e) {
                                cachedLeaderSkins.put(leaderUUID, DefaultPlayerSkin.func_177335_a());
                            } finally {
                                loadingSkins.remove(leaderUUID);
                            }
                        });
                    } else {
                        // A profile without properties keeps any name already stored and falls
                        // back to the default skin.
                        cachedLeaderSkins.put(leaderUUID, DefaultPlayerSkin.func_177335_a());
                        loadingSkins.remove(leaderUUID);
                    }
                } else {
                    // Any non-200 response marks the leader Unknown with the default skin.
                    cachedLeaderSkins.put(leaderUUID, DefaultPlayerSkin.func_177335_a());
                    cachedLeaderNames.put(leaderUUID, "Unknown");
                    loadingSkins.remove(leaderUUID);
                }
            } catch (Exception e) {
                // Any failure on this thread, including timeouts and malformed JSON, ends the same
                // way, so the row leaves the loading state.
                cachedLeaderSkins.put(leaderUUID, DefaultPlayerSkin.func_177335_a());
                cachedLeaderNames.put(leaderUUID, "Unknown");
                loadingSkins.remove(leaderUUID);
            }

        }, "FactionLeaderSkinLoader-" + leaderUUID).start();
    }

    /**
     * Handles a click in order: close button, sort buttons, row selection, then scroll-bar grab.
     * Only the close button returns early.
     */
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);

        // Close button
        int buttonX = guiLeft + xSize - 40;
        int buttonY = guiTop + 10;
        if (mouseX >= buttonX && mouseX <= buttonX + 28 &&
                mouseY >= buttonY && mouseY <= buttonY + 28) {
            this.field_146297_k.func_147108_a(null);
            return;
        }

        // Sort buttons
        int sortButtonY = guiTop + headerHeight + 8;
        int buttonWidth = 75;
        int buttonHeight = 24;
        int buttonSpacing = 5;
        int totalWidth = (buttonWidth * 3) + (buttonSpacing * 2);
        int startX = guiLeft + (xSize - totalWidth) / 2;

        // Hit ranges mirror drawSortButtons: LEVEL covers startX..startX+75, EXP
        // startX+80..startX+155 and MEMBERS startX+160..startX+235. Clicks in the 5-pixel gaps
        // change nothing.
        if (mouseY >= sortButtonY && mouseY <= sortButtonY + buttonHeight) {
            if (mouseX >= startX && mouseX <= startX + buttonWidth) {
                currentSort = SortType.LEVEL;
                // Re-sorting reorders the list in place; scrollOffset and selectedIndex keep their
                // positions.
                sortFactions();
            } else if (mouseX >= startX + buttonWidth + buttonSpacing &&
                    mouseX <= startX + (buttonWidth + buttonSpacing) * 2 - buttonSpacing) {
                currentSort = SortType.EXP;
                sortFactions();
            } else if (mouseX >= startX + (buttonWidth + buttonSpacing) * 2 &&
                    mouseX <= startX + (buttonWidth + buttonSpacing) * 3 - buttonSpacing) {
                currentSort = SortType.MEMBERS;
                sortFactions();
            }
        }

        // Entry selection
        for (int i = scrollOffset; i < factions.size() && i < scrollOffset + VISIBLE_ENTRIES; i++) {
            int entryY = contentStartY + ((i - scrollOffset) * entryHeight);
            if (mouseX >= guiLeft + 15 && mouseX <= guiLeft + xSize - 35 &&
                    mouseY >= entryY && mouseY <= entryY + entryHeight - 4) {
                // Stores the list index, not the faction, and the first matching row wins.
                selectedIndex = i;
                break;
            }
        }

        // Scroll bar
        if (maxScroll > 0 && mouseButton == 0 &&
                mouseX >= scrollBarX && mouseX <= scrollBarX + 8 &&
                mouseY >= scrollBarY && mouseY <= scrollBarY + scrollBarHeight) {
            // Only a left click on the handle itself starts a drag; clicks on the empty track do
            // not jump.
            isDraggingScrollBar = true;
        }
    }

    /**
     * While dragging, the handle centre follows the cursor. relativeY is the cursor's distance
     * below the track top minus half the handle; it is divided by the free travel (track minus
     * handle) and clamped to 0..1. Example: track 335, handle 150, cursor 167 below the track top
     * gives 92 / 185 ≈ 0.50; with maxScroll 11, scrollOffset becomes (int) 5.47 = 5.
     */
    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);

        if (isDraggingScrollBar && maxScroll > 0) {
            int scrollBarTrackY = contentStartY;
            int scrollBarTrackHeight = ySize - (headerHeight + 65);
            int relativeY = mouseY - scrollBarTrackY - scrollBarHeight / 2;
            float percentage = (float) relativeY / (scrollBarTrackHeight - scrollBarHeight);
            percentage = Math.max(0, Math.min(1, percentage));
            scrollOffset = (int) (percentage * maxScroll);
        }
    }

    /**
     * Any mouse release ends a drag, whatever the button or position.
     */
    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        super.func_146286_b(mouseX, mouseY, state);
        isDraggingScrollBar = false;
    }

    /**
     * Each wheel event moves exactly one row, whatever the size of the delta, and a positive delta
     * scrolls up. The clamp uses maxScroll from the last frame.
     */
    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int scroll = Mouse.getEventDWheel();
        if (scroll != 0) {
            if (scroll > 0) {
                scrollOffset = Math.max(0, scrollOffset - 1);
            } else {
                scrollOffset = Math.min(maxScroll, scrollOffset + 1);
            }
        }
    }

    /**
     * Replaces the list with a filtered copy that drops the names Warzone, Spawn and CargoShip in
     * any letter case, then sorts it by the current mode. It then starts a preloader thread that
     * calls loadLeaderSkin for each remaining leader, and each of those calls starts its own
     * loader thread.
     */
    public void setFactions(List<Faction> factions) {
        this.factions = factions.stream()
                .filter(faction -> !faction.getName().equalsIgnoreCase("Warzone") &&
                        !faction.getName().equalsIgnoreCase("Spawn") &&
                        !faction.getName().equalsIgnoreCase("CargoShip"))
                .collect(Collectors.toList());
        sortFactions();

        // Précharger les données de tous les leaders
        new Thread(() -> {
            for (Faction faction : this.factions) {
                loadLeaderSkin(faction.getLeaderUUID());
            }
        }, "FactionLeaderboardPreloader").start();
    }

    /**
     * Each comparator swaps its arguments, so every mode sorts in descending order.
     */
    private void sortFactions() {
        switch (currentSort) {
            case LEVEL:
                factions.sort((f1, f2) -> Integer.compare(f2.getLevel(), f1.getLevel()));
                break;
            case EXP:
                // Float.compare orders the raw float EXP values, not the truncated numbers shown
                // on screen.
                factions.sort((f1, f2) -> Float.compare(f2.getExp(), f1.getExp()));
                break;
            case MEMBERS:
                factions.sort((f1, f2) -> Integer.compare(f2.getMembers().size(), f1.getMembers().size()));
                break;
        }
    }

    /**
     * Maps the podium ranks to a star string and every other rank to an empty string.
     */
    private String getRankDisplay(int rank) {
        switch (rank) {
            case 1:
                return "§6★";
            case 2:
                return "§7★";
            case 3:
                return "§c★";
            default:
                return "";
        }
    }

    /**
     * Text colour for the rank badge; ranks 1 to 3 have their own values, and every other rank
     * gets the same gray.
     */
    private int getRankColor(int rank) {
        switch (rank) {
            case 1:
                return 0xFFD700; // Gold
            case 2:
                return 0xC0C0C0; // Silver
            case 3:
                return 0xFFCD7F32; // Bronze
            default:
                return 0xAAAAAA; // Gray
        }
    }

    /**
     * Accent for borders, the badge frame, the avatar frame and the top-three strip; past rank 3
     * it falls back to COLOR_BORDER_LIGHT.
     */
    private int getRankAccentColor(int rank) {
        switch (rank) {
            case 1:
                return 0xFFFFD700; // Gold
            case 2:
                return 0xFFC0C0C0; // Silver
            case 3:
                return 0xFFCD7F32; // Bronze
            default:
                return COLOR_BORDER_LIGHT;
        }
    }

    /**
     * Scales only the alpha byte and keeps RGB; 0xFFCD7F32 with 0.6 becomes alpha 153 (0x99) over
     * RGB CD7F32.
     */
    private int adjustAlpha(int color, float alphaMult) {
        int alpha = (int)(((color >> 24) & 0xFF) * alphaMult);
        return (alpha << 24) | (color & 0xFFFFFF);
    }

    /**
     * Edges are inclusive, so a point on the right or bottom border counts as inside.
     */
    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    /**
     * Shows one decimal for thousands and millions: 999 stays 999, 1500 gives 1.5K and 2500000
     * gives 2.5M. Numbers below 1000, negatives included, pass through unchanged, and
     * String.format uses the default locale's decimal separator.
     */
    private String formatNumber(int number) {
        if (number >= 1000000) {
            return String.format("%.1fM", number / 1000000.0);
        } else if (number >= 1000) {
            return String.format("%.1fK", number / 1000.0);
        }
        return String.valueOf(number);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
