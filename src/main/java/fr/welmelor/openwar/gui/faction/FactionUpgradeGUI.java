/*
 * Draws a centered 280×200 panel showing a faction's upgrade progress: chest level, a disabled
 * shop slot, XP boost and claimed chunks. The faction is requested from ClientFactionDataCache
 * when the screen is set up, with refreshData passed as a callback so a later cache fill can
 * replace the null faction. Until then the drawing path shows only a loading message. Each card's
 * rectangle is written twice, once for drawing and once for the click hit-tests, so the two sets
 * of coordinates must be moved together.
 */
package fr.welmelor.openwar.gui.faction;

import fr.welmelor.openwar.dataclient.ClientFactionDataCache;
import fr.welmelor.openwar.faction.Faction;

import java.io.IOException;
import java.util.UUID;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;

public class FactionUpgradeGUI extends GuiScreen {

    private int guiLeft;
    private int guiTop;
    /**
     * Panel size in pixels. guiLeft and guiTop are derived from it, so changing it recenters the
     * panel, but the card offsets (15/150 across, 50/125 down) are fixed and do not follow.
     */
    private int xSize = 280;
    private int ySize = 200;

    private UUID factionUUID;
    /**
     * Stays null until the cache supplies data; the draw and click paths both check it before
     * reading.
     */
    private Faction faction;

    public FactionUpgradeGUI(UUID factionUUID) {
        this.factionUUID = factionUUID;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Centers the panel in the screen. With field_146294_l at 480, guiLeft is (480 - 280) / 2
        // = 100; guiTop is found the same way from the 200-pixel height.
        this.guiLeft = (this.field_146294_l - this.xSize) / 2;
        this.guiTop = (this.field_146295_m - this.ySize) / 2;
        
        if (factionUUID != null) {
            // May return null while data is still loading, which is why refreshData is handed over
            // as a callback. A null factionUUID skips the request, so faction stays null and the
            // screen keeps showing the loading text.
            faction = ClientFactionDataCache.getFactionData(factionUUID, false, this::refreshData);
        }
    }
    
    private void refreshData() {
        if (factionUUID != null) {
            // Re-reads the cache after the callback fires; if this still yields null, the screen
            // stays in its loading state.
            faction = ClientFactionDataCache.getFactionData(factionUUID, false);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        
        // --- Render Main Container ---
        func_73733_a(guiLeft, guiTop, guiLeft + xSize, guiTop + ySize, 0xE0101010, 0xE0050505);
        // Header strip over the top 35 pixels, with a 2-pixel divider at 35–37 below it; the title
        // at guiTop + 13 sits inside this strip.
        func_73734_a(guiLeft, guiTop, guiLeft + xSize, guiTop + 35, 0xF0000000);
        func_73734_a(guiLeft, guiTop + 35, guiLeft + xSize, guiTop + 37, 0xFF404040);
        
        String factionName = faction != null ? faction.getName() : "Loading...";
        func_73732_a(field_146289_q, "§c§l" + factionName + " UPGRADE", guiLeft + xSize / 2, guiTop + 13, 0xFFFFFF);
        
        if (faction == null) {
            func_73732_a(field_146289_q, "§7Loading faction data...", guiLeft + xSize / 2, guiTop + 100, 0xAAAAAA);
        } else {
             // Data for display
            int chestLevel = Faction.getChestLevel(faction.getLevel());
            // Multiplied by 10 for display, so a boost value of 1.5 shows as +15.0%. Because the
            // value is a double, the text always carries a decimal part.
            double xpBoostLevel = Faction.getExpBoost(faction.getLevel());
            int claims = ClientFactionDataCache.getClaimedLandChunks(faction);
            
            // --- Row 1 Cards ---
            // Card 1: Faction Chest
            drawUpgradeCard(guiLeft + 15, guiTop + 50, 115, 60, mouseX, mouseY, 
                "§f§lFaction Chest", 
                "§7Level: §f" + chestLevel + "/5", 
                "§3Next: §fLevel " + Faction.getNextChestUnlockLevel(faction.getLevel()));

            // Card 2: Shop (Unavaible)
            drawUpgradeCard(guiLeft + 150, guiTop + 50, 115, 60, mouseX, mouseY, 
                "§8§lShop Faction", 
                "§cUNAVAIBLE", 
                "§cUNAVAIBLE");
                
            // --- Row 2 Cards ---
            // Card 3: XP Boost
            drawUpgradeCard(guiLeft + 15, guiTop + 125, 115, 60, mouseX, mouseY, 
                "§5§lXP Boost", 
                "§7Current: §f+" + (xpBoostLevel * 10.0) + "%", 
                "§3Next: §fLevel " + Faction.getNextExpBoostUnlockLevel(faction.getLevel()));
            
            // Card 4: Claims
            drawUpgradeCard(guiLeft + 150, guiTop + 125, 115, 60, mouseX, mouseY, 
                "§2§lClaims", 
                "§7Current: §f" + claims + "/" + Faction.getClaimLimit(faction.getLevel()) + " chunks", 
                "§3Next: §fLevel " + Faction.getNextClaimUnlockLevel(faction.getLevel()));
        }

        // Called last, so anything the base screen draws lands on top of the cards.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
    
    private void drawUpgradeCard(int x, int y, int width, int height, int mouseX, int mouseY, String title, String current, String next) {
        // Bounds are inclusive on both edges, so the hover area is width + 1 pixels wide; this is
        // the same test as isMouseOver.
        boolean hover = mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
        int color = hover ? 0xE0202020 : 0xE0151515;
        int borderColor = hover ? 0xFF606060 : 0xFF303030;
        
        func_73734_a(x, y, x + width, y + height, color);
        // The four 1-pixel border strips are painted over the filled body, so they must come after
        // it.
        func_73734_a(x, y, x + width, y + 1, borderColor); // Top
        func_73734_a(x, y, x + 1, y + height, borderColor); // Left
        func_73734_a(x + width - 1, y, x + width, y + height, borderColor); // Right
        func_73734_a(x, y + height - 1, x + width, y + height, borderColor); // Bottom
        
        if (hover) {
             // A 3-pixel accent bar, inset 2 pixels from the left, top and bottom, drawn only
             // while hovered.
             func_73734_a(x + 2, y + 2, x + 5, y + height - 2, 0xFFFF4444); // Accent
        }
        
        // The three text lines are centered horizontally at 10, 28 and 42 pixels down the 60-pixel
        // card.
        func_73732_a(field_146289_q, title, x + width / 2, y + 10, 0xFFFFFF);
        func_73732_a(field_146289_q, current, x + width / 2, y + 28, 0xAAAAAA);
        func_73732_a(field_146289_q, next, x + width / 2, y + 42, 0x888888);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // The base click handling has already run, so only the card checks are skipped while
        // loading.
        if (faction == null) return;
        
        // Cards are informational; clicks on them do nothing yet
        if (isMouseOver(mouseX, mouseY, guiLeft + 15, guiTop + 50, 115, 60)
                || isMouseOver(mouseX, mouseY, guiLeft + 150, guiTop + 50, 115, 60)
                || isMouseOver(mouseX, mouseY, guiLeft + 15, guiTop + 125, 115, 60)
                || isMouseOver(mouseX, mouseY, guiLeft + 150, guiTop + 125, 115, 60)) {
        }
    }
    
    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Uses the same inclusive bounds as the hover test, so a click counts wherever a card
        // highlights.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
