/*
 * Displays a ranking panel of up to 91 player heads, read from the client player cache and ordered
 * by level and then experience, highest first. The constructor loads the fonts and the sorted
 * list. Initialization centres the 340×160 panel, and each frame draws the panel, header, close
 * button and head grid, then the tooltip. drawPlayerHeads records which player is under the
 * cursor, and drawTooltip reads it later in the same frame to show the name, level, experience and
 * a ten-block progress bar. The close button, Escape or E closes the screen, R reloads the list, a
 * reload also happens every 100 world ticks, and the game keeps running while the screen is open.
 */
package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.data.PlayerData;
import fr.welmelor.openwar.dataclient.ClientPlayerDataCache;
import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;
import fr.welmelor.openwar.hud.font.TextRenderer;
import fr.welmelor.openwar.hud.themes.GUIThemes;
import fr.welmelor.openwar.manager.LevelManager;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import org.lwjgl.input.Mouse;

public class LevelHUD extends GuiScreen {

    // Dimensions du GUI
    private static final int GUI_WIDTH = 340;
    private static final int GUI_HEIGHT = 160;

    // Configuration des têtes avec espacement
    private static final int HEAD_SIZE = 18; // Taille de la tête
    private static final int HEAD_SPACING = 6; // Espacement entre les têtes
    /**
     * Grid capacity is 13 × 7 = 91 heads; players past the 91st in sorted order are not drawn.
     */
    private static final int HEADS_PER_ROW = 13; // 13 têtes par ligne
    private static final int MAX_ROWS = 7; // 7 lignes max

    // Position du GUI
    private int guiLeft, guiTop;

    // Données des joueurs
    private List<PlayerData> sortedPlayers = new ArrayList<>();
    /**
     * Recomputed every frame by drawPlayerHeads and read by drawTooltip in that same frame; null
     * when no head is under the cursor.
     */
    private PlayerData hoveredPlayer = null;
    /**
     * Millisecond time at which the cursor began resting on a head; zero means no head is
     * currently hovered.
     */
    private long hoverStartTime = 0;

    // Thème et polices
    private GUIThemes.Theme currentTheme;
    private CustomFont titleFont;
    private CustomFont playerFont;
    private CustomFont descFont;

    // Animation
    private float closeButtonHover = 0f;
    private float playerHoverScale = 1f;

    /**
     * A null theme falls back to ORIGINAL_DARK. Fonts and players are prepared here, while guiLeft
     * and guiTop are only set later in initialization, once the screen size is known.
     */
    public LevelHUD(GUIThemes.Theme theme) {
        this.currentTheme = theme != null ? theme : GUIThemes.ORIGINAL_DARK;
        initializeFonts();
        loadAndSortPlayers();
    }

    /**
     * All three fonts come from the same TTF at sizes 16, 12 and 10, registered under distinct
     * keys with the shared FontManager.
     */
    private void initializeFonts() {
        FontManager fontManager = FontManager.getInstance();

        titleFont = fontManager.loadFont(
                "title",
                "fonts/mc.ttf",
                16
        );

        playerFont = fontManager.loadFont(
                "player",
                "fonts/mc.ttf",
                12
        );

        descFont = fontManager.loadFont(
                "desc",
                "fonts/mc.ttf",
                10
        );
    }

    /**
     * Charge et trie les joueurs depuis le cache
     */
    private void loadAndSortPlayers() {
        // Clearing first makes repeated calls (R key, periodic refresh) rebuild the list instead
        // of appending duplicates. The final sort applies reversed() to the whole level-then-exp
        // comparator, so both keys end up descending: level 7/exp 0, level 5/exp 40 and level
        // 5/exp 10 are listed in that order.
        sortedPlayers.clear();

        // Récupérer tous les joueurs du cache
        List<String> playerNames = ClientPlayerDataCache.getPlayerNames();

        for (String playerName : playerNames) {
            PlayerData playerData = ClientPlayerDataCache.getPlayerData(playerName, false);
            // Names whose cached data is missing are skipped.
            if (playerData != null) {
                sortedPlayers.add(playerData);
            }
        }

        // Trier par niveau puis par expérience
        sortedPlayers.sort(Comparator
                .comparingInt(PlayerData::getLevel)
                .thenComparing(PlayerData::getExp)
                .reversed()
        );
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Centres the panel on the scaled screen; a screen width of 480 gives guiLeft = (480 -
        // 340) / 2 = 70.
        this.guiLeft = (this.field_146294_l - GUI_WIDTH) / 2;
        this.guiTop = (this.field_146295_m - GUI_HEIGHT) / 2;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Layers are painted back to front, with the tooltip last so it overlays everything.
        // drawPlayerHeads must run before drawTooltip because it sets hoveredPlayer for this
        // frame.
        this.func_146276_q_(); // Rend l'arrière-plan du jeu assombri

        // Dessiner le fond principal
        drawMainBackground();

        // Dessiner l'en-tête
        drawHeader();

        // Dessiner le bouton fermer
        drawCloseButton(mouseX, mouseY);

        // Dessiner les têtes des joueurs
        drawPlayerHeads(mouseX, mouseY);

        // Dessiner les tooltips
        drawTooltip(mouseX, mouseY);

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * Each later fill is one pixel smaller per side and is painted over the earlier ones. What
     * stays visible is a one-pixel outer-border ring, a one-pixel inner-border ring and an
     * interior filled with mainBgBottom.
     */
    private void drawMainBackground() {
        // Rectangle de fond principal
        this.func_73733_a(
                guiLeft, guiTop,
                guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT,
                currentTheme.mainBgTop, currentTheme.mainBgBottom
        );

        // Bordures
        func_73734_a(guiLeft - 1, guiTop - 1,
                guiLeft + GUI_WIDTH + 1, guiTop + GUI_HEIGHT + 1,
                currentTheme.borderOuter
        );

        func_73734_a(guiLeft, guiTop,
                guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT,
                currentTheme.borderInner
        );

        func_73734_a(guiLeft + 1, guiTop + 1,
                guiLeft + GUI_WIDTH - 1, guiTop + GUI_HEIGHT - 1,
                currentTheme.mainBgBottom
        );
    }

    /**
     * The header band is 23 pixels tall (guiTop + 2 to guiTop + 25) with a one-pixel separator
     * directly below it.
     */
    private void drawHeader() {
        // Fond de l'en-tête
        this.func_73733_a(
                guiLeft + 2, guiTop + 2,
                guiLeft + GUI_WIDTH - 2, guiTop + 25,
                currentTheme.headerBgTop, currentTheme.headerBgBottom
        );

        // Ligne de séparation
        func_73734_a(guiLeft + 2, guiTop + 25,
                guiLeft + GUI_WIDTH - 2, guiTop + 26,
                currentTheme.headerBorder
        );

        // Titre
        String title = "Player Rankings";
        if (titleFont != null) {
            // Width is measured with the game's font renderer, then the centred position is moved
            // 40 pixels left. A measured width of 90 gives guiLeft + (340 - 90) / 2 - 40 = guiLeft
            // + 85.
            int titleWidth = this.field_146297_k.field_71466_p.func_78256_a(title);
            int titleX = guiLeft + (GUI_WIDTH - titleWidth) / 2 - 40;
            int titleY = guiTop + 8;
            TextRenderer.drawTextWithShadow(
                    titleFont,
                    title,
                    titleX, titleY,
                    new Color(255, 255, 255, 255),
                    new Color(0, 0, 0, 128),
                    1.0f
            );
        }
    }

    private void drawCloseButton(int mouseX, int mouseY) {
        // The 14-pixel button sits 20 pixels in from the right edge, spanning guiLeft + 320 to
        // guiLeft + 334.
        int buttonX = guiLeft + GUI_WIDTH - 20;
        int buttonY = guiTop + 5;
        int buttonSize = 14;

        // Bounds are inclusive on both sides, so the hover zone is 15 pixels square.
        boolean isHovered = mouseX >= buttonX && mouseX <= buttonX + buttonSize &&
                mouseY >= buttonY && mouseY <= buttonY + buttonSize;

        // Animation
        if (isHovered) {
            // Moves 0.1 per frame toward 1 or 0, so a full fade takes ten frames; the button
            // colour below depends on isHovered directly.
            closeButtonHover = Math.min(1.0f, closeButtonHover + 0.1f);
        } else {
            closeButtonHover = Math.max(0.0f, closeButtonHover - 0.1f);
        }

        // Couleur du bouton
        int color = isHovered ? currentTheme.closeButtonHover : currentTheme.closeButtonNormal;

        // Fond du bouton
        func_73734_a(buttonX, buttonY,
                buttonX + buttonSize, buttonY + buttonSize,
                color
        );

        // Bordure
        func_73734_a(buttonX - 1, buttonY - 1,
                buttonX + buttonSize + 1, buttonY + buttonSize + 1,
                currentTheme.borderInner
        );

        // Croix
        int centerX = buttonX + buttonSize / 2;
        // The two bars, 10×2 and 2×10 pixels, cross at the button centre (buttonX + 7, buttonY +
        // 7).
        int centerY = buttonY + buttonSize / 2;
        int crossColor = isHovered ? 0xFFFFFFFF : 0xFFAAAAAA;

        // Lignes de la croix
        func_73734_a(centerX - 5, centerY - 1,
                centerX + 5, centerY + 1,
                crossColor
        );

        func_73734_a(centerX - 1, centerY - 5,
                centerX + 1, centerY + 5,
                crossColor
        );
    }

    private void drawPlayerHeads(int mouseX, int mouseY) {
        int startX = guiLeft + 18;
        int startY = guiTop + 35;
        // Each cell advances 24 pixels: an 18-pixel head plus a 6-pixel gap.
        int totalHeadSize = HEAD_SIZE + HEAD_SPACING;

        // Cleared before the loop so that a head the cursor has left stops being reported.
        hoveredPlayer = null;

        // Stops at 91 entries even if the cache holds more players.
        for (int i = 0; i < sortedPlayers.size() && i < HEADS_PER_ROW * MAX_ROWS; i++) {
            PlayerData player = sortedPlayers.get(i);

            // Row-major layout: index 14 maps to row 1, column 1, one 24-pixel step right and down
            // from the first head.
            int row = i / HEADS_PER_ROW;
            int col = i % HEADS_PER_ROW;

            int headX = startX + col * totalHeadSize;
            int headY = startY + row * totalHeadSize;

            // Vérifier si la souris est sur cette tête
            boolean isHovered = mouseX >= headX && mouseX <= headX + HEAD_SIZE &&
                    mouseY >= headY && mouseY <= headY + HEAD_SIZE;

            if (isHovered) {
                hoveredPlayer = player;

                // Animation de hover
                if (hoverStartTime == 0) {
                    // Only the first hovered frame records the time. Moving from one head to
                    // another keeps the original start, because the time is reset only when no
                    // head is hovered.
                    hoverStartTime = System.currentTimeMillis();
                }
            }

            // Dessiner le cadre de la tête
            drawPlayerHeadSlot(headX, headY, player, isHovered);

            // Dessiner la tête du joueur
            drawPlayerHead(headX + 1, headY + 1, player, isHovered);
        }

        // Réinitialiser si personne n'est survolé
        if (hoveredPlayer == null) {
            hoverStartTime = 0;
        }
    }

    private void drawPlayerHeadSlot(int x, int y, PlayerData player, boolean isHovered) {
        boolean isOnline = player.isOnline();

        // Fond du slot
        func_73734_a(x - 2, y - 2,
                x + HEAD_SIZE + 2, y + HEAD_SIZE + 2,
                0xFFFFFFFF
        );

        // A white frame two pixels wider than the head on every side, then a dark fill one pixel
        // wider on top of it. The fill is green when online and red when offline, each brighter
        // while hovered.
        int bgColor = isOnline ? 0xFF004400 : 0xFF440000;

        if (isHovered) {
            bgColor = isOnline ? 0xFF006600 : 0xFF660000;
        }

        func_73734_a(x - 1, y - 1,
                x + HEAD_SIZE + 1, y + HEAD_SIZE + 1,
                bgColor
        );
    }

    private void drawPlayerHead(int x, int y, PlayerData player, boolean isHovered) {
        // Créer l'item tête avec le skin du joueur
        ItemStack playerHead = new ItemStack(Items.field_151144_bL, 1, 3);
        NBTTagCompound nbt = new NBTTagCompound();
        NBTTagCompound skullOwner = new NBTTagCompound();
        skullOwner.func_74778_a("Name", player.getPlayerName());
        nbt.func_74782_a("SkullOwner", skullOwner);
        playerHead.func_77982_d(nbt);

        // The push is paired with the pop at the end. Blending is enabled so the alpha below can
        // dim offline players to 70%.
        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();

        // Appliquer la transparence si le joueur est offline
        boolean isOnline = player.isOnline();
        float alpha = isOnline ? 1.0f : 0.7f;
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, alpha);

        // Dessiner l'item
        RenderHelper.func_74520_c();
        this.field_146297_k.func_175599_af().func_180450_b(playerHead, x + 1, y + 1);
        RenderHelper.func_74518_a();

        // Bordure et fond selon le statut en ligne
        if (!isOnline) {
            // Drawn after the item: a one-pixel bright outline around the 18-pixel head square and
            // a dark fill of that square, red for offline and green for online.
            func_73734_a(x - 1, y - 1,
                    x + HEAD_SIZE + 1, y + HEAD_SIZE + 1,
                    0xFFBB2222
            );

            func_73734_a(x, y,
                    x + HEAD_SIZE, y + HEAD_SIZE,
                    0xFF440000
            );
        }else{
            func_73734_a(x - 1, y - 1,
                    x + HEAD_SIZE + 1, y + HEAD_SIZE + 1,
                    0xFF22BB22
            );

            func_73734_a(x, y,
                    x + HEAD_SIZE, y + HEAD_SIZE,
                    0xFF004400
            );
        }

        // Restores the matrix pushed above.
        GlStateManager.func_179121_F();
    }

    private void drawTooltip(int mouseX, int mouseY) {
        // Nothing is shown when drawPlayerHeads found no hovered head this frame.
        if (hoveredPlayer == null) return;

        List<String> tooltip = new ArrayList<>();

        // Nom du joueur (avec indication offline)
        String namePrefix = hoveredPlayer.isOnline() ? "§a" : "§c";
        // § codes are Minecraft formatting codes; the name is green for online and red for offline
        // players.
        tooltip.add(namePrefix + hoveredPlayer.getPlayerName());

        // Niveau
        tooltip.add("§2Level: §f" + hoveredPlayer.getLevel());

        // Expérience
        double currentExp = hoveredPlayer.getExp();
        // Experience is shown against the requirement LevelManager gives for the player's current
        // level, each formatted with one decimal.
        double nextLevelExp = LevelManager.getExpNextLevelSTATIC(hoveredPlayer.getLevel());
        tooltip.add("§bExp: §f" + String.format("%.1f", currentExp) + "§7/§f" + String.format("%.1f", nextLevelExp));

        // Barre de progression
        double progress = currentExp / nextLevelExp;
        // The cast truncates: 45 of 100 exp gives progress 0.45, four filled blocks and "45.0%".
        // Progress above 1 fills all ten. A zero requirement makes the ratio Infinity (all
        // filled), or NaN when exp is also zero (none filled, "NaN%").
        int progressBars = (int)(progress * 10);
        StringBuilder progressBar = new StringBuilder("§7[");
        for (int i = 0; i < 10; i++) {
            if (i < progressBars) {
                progressBar.append("§a■");
            } else {
                progressBar.append("§8■");
            }
        }
        progressBar.append("§7] §f").append(String.format("%.1f%%", progress * 100));
        tooltip.add(progressBar.toString());

        // Afficher le tooltip
        this.func_146283_a(tooltip, mouseX, mouseY);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // Vérifier le clic sur le bouton fermer
        int buttonX = guiLeft + GUI_WIDTH - 20;
        int buttonY = guiTop + 5;

        // The hit area covers buttonX to buttonX + 15 inclusive. Passing null to the screen setter
        // closes this screen, and the early return keeps the click from reaching the parent
        // handler.
        if (mouseX >= buttonX && mouseX <= buttonX + 15 &&
                mouseY >= buttonY && mouseY <= buttonY + 15) {
            this.field_146297_k.func_147108_a(null); // Fermer le GUI
            return;
        }

        super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();

        // Scroll si nécessaire
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0 && sortedPlayers.size() > HEADS_PER_ROW * MAX_ROWS) {
            // Implémenter le scroll si nécessaire
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // LWJGL key codes: 1 is Escape, 18 is E and 19 is R. Any other key falls through to the
        // parent handler.
        if (keyCode == 1 || keyCode == 18) { // ESC ou E
            this.field_146297_k.func_147108_a(null);
        } else if (keyCode == 19) { // R pour rafraîchir
            loadAndSortPlayers();
        } else {
            super.func_73869_a(typedChar, keyCode);
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();

        // Rafraîchir périodiquement
        if (this.field_146297_k.field_71441_e.func_82737_E() % 100 == 0) {
            // World time counts ticks, so the list is rebuilt once every 100 ticks, about every
            // five seconds at 20 ticks per second, on top of manual R reloads.
            loadAndSortPlayers();
        }
    }

    @Override
    public boolean func_73868_f() {
        return false; // Ne pas mettre le jeu en pause
    }

    // Méthode statique pour ouvrir le GUI
    public static void openGUI(GUIThemes.Theme theme) {
        // Replaces whatever screen is open with a new ranking screen; a null theme is handled by
        // the constructor.
        Minecraft.func_71410_x().func_147108_a(new LevelHUD(theme));
    }
}
