/*
 * Draws a two-level shop: a main menu of four vehicle category tiles and, once one is picked, a
 * list of up to four named items with fixed prices. The category string is the only navigation
 * state. Tile clicks set it to a lowercase key, the back button resets it to "main", and each draw
 * chooses the view and item tables from it. On initialisation the panel is centred. When a faction
 * UUID was given, the faction is also fetched from ClientFactionDataCache, with refreshData passed
 * as a callback that fetches it again.
 */
package fr.welmelor.openwar.gui.faction;

import fr.welmelor.openwar.dataclient.ClientFactionDataCache;
import fr.welmelor.openwar.faction.Faction;

import java.io.IOException;
import java.util.UUID;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;

public class FactionShopGUI extends GuiScreen {
    private int guiLeft;
    private int guiTop;
    private int xSize = 280;
    private int ySize = 200;
    /**
     * "main" selects the tile menu. Any other value is treated as a category key and looked up
     * case-insensitively in the item and price tables.
     */
    private String category = "main";
    private UUID factionUUID;
    /**
     * Assigned in init and again by refreshData. It stays null when factionUUID is null.
     */
    private Faction faction;

    public FactionShopGUI(UUID factionUUID) {
        this.factionUUID = factionUUID;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.guiLeft = (this.field_146294_l - this.xSize) / 2;
        // Centres the panel. On a 400 by 300 screen, guiLeft = (400 - 280) / 2 = 60 and guiTop =
        // (300 - 200) / 2 = 50. Every draw and click position is an offset from these.
        this.guiTop = (this.field_146295_m - this.ySize) / 2;

        // Load faction data, with a callback to refresh it
        if (factionUUID != null) {
            // Hands refreshData to the cache as the callback, and keeps the value returned now in
            // the meantime.
            faction = ClientFactionDataCache.getFactionData(factionUUID, false, this::refreshData);
        }
    }

    /**
     * Callback that reloads the faction data from the cache
     */
    private void refreshData() {
        if (factionUUID != null) {
            // Re-reads with the same UUID and false flag as init, but passes no callback.
            faction = ClientFactionDataCache.getFactionData(factionUUID, false);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        // Main background
        func_73733_a(guiLeft, guiTop, guiLeft + xSize, guiTop + ySize,
                0xE0101010, 0xE0050505);

        // Header
        func_73734_a(guiLeft, guiTop, guiLeft + xSize, guiTop + 35, 0xF0000000);
        func_73734_a(guiLeft, guiTop + 35, guiLeft + xSize, guiTop + 37, 0xFF404040);

        if (category.equals("main")) {
            // Main shop menu
            func_73732_a(field_146289_q, "§3§lMCHELI SHOP", guiLeft + xSize / 2, guiTop + 13, 0xFFFFFF);

            // Category buttons
            drawShopCategory(guiLeft + 30, guiTop + 60, 100, 50, mouseX, mouseY, "§7Anti-Air", 0xFFFF6B6B);
            // The 2x2 tile grid has columns at +30 and +150 and rows at +60 and +125. The click
            // handler tests the same rectangles in the same order, mapping each one to its
            // lowercase key.
            drawShopCategory(guiLeft + 150, guiTop + 60, 100, 50, mouseX, mouseY, "§7Helicopter", 0xFF4ECDC4);
            drawShopCategory(guiLeft + 30, guiTop + 125, 100, 50, mouseX, mouseY, "§7Plane", 0xFF95E1D3);
            drawShopCategory(guiLeft + 150, guiTop + 125, 100, 50, mouseX, mouseY, "§7Tank", 0xFFF38181);
        } else {
            // Category submenu with back button
            func_73732_a(field_146289_q, "§8§l⟪ §b" + category.toUpperCase() + " §8§l⟫", guiLeft + xSize / 2,
                    guiTop + 13, 0xFFFFFF);

            // Back button
            drawButton(guiLeft + 10, guiTop + 8, 50, 18, mouseX, mouseY, "§c← Back", 0xFFFF4444);

            // Item list
            int startY = guiTop + 50;
            // The title above upper-cases the key, so "antiair" shows as ANTIAIR. Both tables
            // switch on the lowercased key and return four entries, so prices[i] always exists for
            // items[i]. An unrecognised key gets the placeholder rows.
            String[] items = getItemsForCategory(category);
            int[] prices = getPricesForCategory(category);

            // Shows at most four rows, 38 pixels apart with 33-pixel boxes, which leaves a 5-pixel
            // gap. The price is shown as "$" plus the raw integer, for example $15000, with no
            // grouping.
            for (int i = 0; i < Math.min(4, items.length); i++) {
                drawShopItem(guiLeft + 20, startY + i * 38, 240, 33, mouseX, mouseY,
                        items[i], "$" + prices[i]);
            }
        }

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * These keys must match the strings assigned in the click handler. Each case returns a new
     * array.
     */
    private String[] getItemsForCategory(String cat) {
        switch (cat.toLowerCase()) {
            case "antiair":
                return new String[] { "AAV-36 Missile", "FIM-92 Stinger", "Patriot System", "S-300 Defense" };
            case "helicopter":
                return new String[] { "AH-64 Apache", "Mi-24 Hind", "UH-60 Black Hawk", "Ka-52 Alligator" };
            case "plane":
                return new String[] { "F-16 Fighting Falcon", "Su-27 Flanker", "A-10 Thunderbolt",
                        "Eurofighter Typhoon" };
            case "tank":
                return new String[] { "M1 Abrams", "T-90", "Leopard 2", "Challenger 2" };
            default:
                return new String[] { "Item 1", "Item 2", "Item 3", "Item 4" };
        }
    }

    /**
     * Index-aligned with getItemsForCategory: the i-th price belongs to the i-th name of the same
     * case.
     */
    private int[] getPricesForCategory(String cat) {
        switch (cat.toLowerCase()) {
            case "antiair":
                return new int[] { 15000, 12000, 25000, 30000 };
            case "helicopter":
                return new int[] { 20000, 18000, 15000, 22000 };
            case "plane":
                return new int[] { 35000, 32000, 28000, 40000 };
            case "tank":
                return new int[] { 25000, 23000, 27000, 26000 };
            default:
                return new int[] { 5000, 5000, 5000, 5000 };
        }
    }

    private void drawShopCategory(int x, int y, int width, int height, int mouseX, int mouseY, String name,
            int accentColor) {
        // Hover switches only the fill colour. The accent border stays fixed for each tile.
        boolean hover = mouseX >= x && mouseX <= x + width &&
                mouseY >= y && mouseY <= y + height;

        int color = hover ? 0xE0252525 : 0xE0151515;
        func_73734_a(x, y, x + width, y + height, color);

        // 2px border
        func_73734_a(x, y, x + width, y + 2, accentColor);
        func_73734_a(x, y, x + 2, y + height, accentColor);
        // The border is two pixels thick, drawn as four strips inside the tile bounds, so the
        // label area shrinks by 2 on each side.
        func_73734_a(x + width - 2, y, x + width, y + height, accentColor);
        func_73734_a(x, y + height - 2, x + width, y + height, accentColor);

        // The label is centred horizontally and raised 4 pixels above the vertical middle.
        func_73732_a(field_146289_q, name, x + width / 2, y + height / 2 - 4, 0xFFFFFF);
    }

    private void drawShopItem(int x, int y, int width, int height, int mouseX, int mouseY, String name, String price) {
        boolean hover = mouseX >= x && mouseX <= x + width &&
                mouseY >= y && mouseY <= y + height;

        int color = hover ? 0xE0202020 : 0xE0151515;
        // Unlike the category tiles, an item box changes both its fill and its border colour on
        // hover.
        int borderColor = hover ? 0xFF4CAF50 : 0xFF303030;

        // Item box
        func_73734_a(x, y, x + width, y + height, color);
        func_73734_a(x, y, x + width, y + 1, borderColor);
        func_73734_a(x, y, x + 1, y + height, borderColor);
        func_73734_a(x + width - 1, y, x + width, y + height, borderColor);
        func_73734_a(x, y + height - 1, x + width, y + height, borderColor);

        // Item name
        func_73731_b(field_146289_q, "§8§l⟦ §b" + name + " §8§l⟧", x + 8, y + 8, 0xFFFFFF);

        // Price with icon
        func_73731_b(field_146289_q, "§8▶ §7Buy for: §6" + price, x + 8, y + 20, 0xAAAAAA);
    }

    private void drawButton(int x, int y, int width, int height, int mouseX, int mouseY, String text, int accentColor) {
        boolean hover = mouseX >= x && mouseX <= x + width &&
                mouseY >= y && mouseY <= y + height;

        int color = hover ? 0xE0252525 : 0xE0151515;
        func_73734_a(x, y, x + width, y + height, color);
        func_73734_a(x, y, x + width, y + 1, accentColor);
        func_73734_a(x, y, x + 1, y + height, accentColor);
        func_73734_a(x + width - 1, y, x + width, y + height, accentColor);
        func_73734_a(x, y + height - 1, x + width, y + height, accentColor);

        // Text sits 5 pixels below the top of this 18-pixel button, whereas the perms screen's
        // copy uses 6 for its 20-pixel buttons.
        func_73732_a(field_146289_q, text, x + width / 2, y + 5, 0xFFFFFF);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);

        // The rectangles tested depend on the current view, so clicking where a tile was drawn
        // does nothing once a category is open. The mouse button is not checked.
        if (category.equals("main")) {
            // Category buttons
            if (isMouseOver(mouseX, mouseY, guiLeft + 30, guiTop + 60, 100, 50)) {
                category = "antiair";
            } else if (isMouseOver(mouseX, mouseY, guiLeft + 150, guiTop + 60, 100, 50)) {
                category = "helicopter";
            } else if (isMouseOver(mouseX, mouseY, guiLeft + 30, guiTop + 125, 100, 50)) {
                category = "plane";
            } else if (isMouseOver(mouseX, mouseY, guiLeft + 150, guiTop + 125, 100, 50)) {
                category = "tank";
            }
        } else {
            // Back button
            if (isMouseOver(mouseX, mouseY, guiLeft + 10, guiTop + 8, 50, 18)) {
                // Returning to "main" makes the next draw show the tile grid again.
                category = "main";
            } else {
                // Item clicks currently have no effect
                int startY = guiTop + 50;
                // Rows are tested with the same offsets and sizes as the draw: startY + i * 38,
                // 240 by 33.
                for (int i = 0; i < 4; i++) {
                    if (isMouseOver(mouseX, mouseY, guiLeft + 20, startY + i * 38, 240, 33)) {
                        return;
                    }
                }
            }
        }
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Inclusive on both edges. The tiles at x +30 and +150 are 100 wide, so the first ends at
        // +130 and the two never share a pixel.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
