/*
 * Shows and edits a faction's permission grid, with permissions as columns and four ranks as rows,
 * split across pages of six. The panel origin is set when the screen is initialised. Both the draw
 * and the click handler rebuild the same cell coordinates from that origin and the current page,
 * so the two must stay in step. Clicking a cell flips that rank's permission on the local Faction
 * object and sends the new value to the server in a PacketUpdatePermission. The page arrows only
 * change the page counter.
 */
package fr.welmelor.openwar.gui.faction;

import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.faction.PermRank;
import fr.welmelor.openwar.faction.Permission;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketUpdatePermission;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;

public class FactionPermsGUI extends GuiScreen {
    private int guiLeft;
    private int guiTop;
    private int xSize = 300;
    private int ySize = 250;
    /**
     * Current page, 1-based. The arrow tests in the click handler keep it between 1 and maxPages.
     */
    private int page = 1;
    /**
     * Three pages of six cover the 13 permissions, so page 3 holds only the last one.
     */
    private final int maxPages = 3;
    private final Faction faction;
    private static final Permission[] ALL_PERMISSIONS = {
            Permission.BUILD, Permission.CONTAINERS, Permission.INTERACT,
            Permission.DOORS, Permission.INVITE, Permission.KICK,
            Permission.CLAIM, Permission.SETHOME, Permission.RENAME,
            Permission.DIPLOMACY, Permission.FACCHEST, Permission.RANKUP,
            Permission.VEHICLES
    };
    /**
     * Row order for the grid. The rankNames labels in the draw must list their ranks in this same
     * order.
     */
    private static final PermRank[] RANKS = {
            PermRank.OFFICER,
            PermRank.MEMBER,
            PermRank.RECRUE,
            PermRank.ALLY
    };

    public FactionPermsGUI(Faction faction) {
        this.faction = faction;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Centres the panel. For a screen 500 wide, guiLeft is (500 - 300) / 2 = 100. Draw and
        // click both use these values, so they are only valid after this runs.
        this.guiLeft = (this.field_146294_l - this.xSize) / 2;
        this.guiTop = (this.field_146295_m - this.ySize) / 2;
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

        // Title with page indicator
        func_73732_a(field_146289_q, "§b§lFACTION PERMS §f- §3Page " + page + "/" + maxPages,
                guiLeft + xSize / 2, guiTop + 13, 0xFFFFFF);

        // Draw permissions grid
        int startX = guiLeft + 80;
        int startY = guiTop + 50;

        // Draw rank labels
        String[] rankNames = { "§3Officer", "§3Member", "§3Recruit", "§6Ally" };
        for (int i = 0; i < rankNames.length; i++) {
            // Each label sits 70 pixels left of the grid, at the same y as its row of cells
            // (startY + 15 + i * 30).
            func_73731_b(field_146289_q, rankNames[i], startX - 70, startY + 15 + i * 30, 0xFFFFFF);
        }

        // Draw permissions for current page
        int permStart = (page - 1) * 6;
        // Picks the slice for this page. Page 2 gives 6..12 (CLAIM to RANKUP), and page 3 gives
        // 12..min(18, 13) = 13, which is a single VEHICLES column.
        int permEnd = Math.min(permStart + 6, ALL_PERMISSIONS.length);

        for (int p = 0; p < permEnd - permStart; p++) {
            Permission perm = ALL_PERMISSIONS[permStart + p];
            String permName = getPermissionDisplayName(perm);

            // The header is centred on startX + p * 35, which is the middle of the 20-pixel cell
            // that starts 10 pixels to its left.
            func_73732_a(field_146289_q, "§8" + permName, startX + p * 35, startY, 0xFFFFFF);

            for (int r = 0; r < RANKS.length; r++) {
                PermRank rank = RANKS[r];
                boolean hasPermission = faction.hasPermission(rank, perm);

                // Permission button
                int color = hasPermission ? 0xE02E7D32 : 0xE0992D22;
                int borderColor = hasPermission ? 0xFF4CAF50 : 0xFFFF4444;
                // Columns are 35 pixels apart and rows 30. The click handler repeats this exact
                // formula to find the cell under the mouse.
                int px = startX + p * 35 - 10;
                int py = startY + 15 + r * 30;

                // Hover effect
                boolean hover = mouseX >= px && mouseX <= px + 20 &&
                        mouseY >= py && mouseY <= py + 20;

                // While hovered, the fill turns dark grey, but the border keeps the green or red
                // of the current state.
                func_73734_a(px, py, px + 20, py + 20, hover ? 0xE0303030 : color);
                func_73734_a(px, py, px + 20, py + 1, borderColor);
                func_73734_a(px, py, px + 1, py + 20, borderColor);
                func_73734_a(px + 19, py, px + 20, py + 20, borderColor);
                func_73734_a(px, py + 19, px + 20, py + 20, borderColor);

                // Status icon
                func_73732_a(field_146289_q, hasPermission ? "§a✓" : "§c✗", px + 10, py + 6, 0xFFFFFF);
            }
        }

        // Navigation buttons
        if (page < maxPages) {
            // An arrow is drawn only where a page exists in that direction. The click handler
            // applies the same page tests, so a hidden arrow cannot be clicked.
            drawButton(guiLeft + xSize - 50, guiTop + ySize - 25, 40, 20, mouseX, mouseY, "§a→", 0xFF4CAF50);
        }
        if (page > 1) {
            drawButton(guiLeft + 10, guiTop + ySize - 25, 40, 20, mouseX, mouseY, "§c←", 0xFFFF4444);
        }

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * Short labels keep headers close to the 35-pixel column spacing. Any constant not listed
     * falls back to its enum name.
     */
    private String getPermissionDisplayName(Permission perm) {
        switch (perm) {
            case BUILD:
                return "BUILD";
            case CONTAINERS:
                return "CHEST";
            case INTERACT:
                return "INTER";
            case DOORS:
                return "DOORS";
            case INVITE:
                return "INVITE";
            case KICK:
                return "KICK";
            case CLAIM:
                return "CLAIM";
            case SETHOME:
                return "HOME";
            case RENAME:
                return "RENAME";
            case DIPLOMACY:
                return "DIPLO";
            case FACCHEST:
                return "FCHEST";
            case RANKUP:
                return "RANKUP";
            case VEHICLES:
                return "VEHICLES";
            default:
                return perm.name();
        }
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

        // Text is centred horizontally and placed 6 pixels below the top edge.
        func_73732_a(field_146289_q, text, x + width / 2, y + 6, 0xFFFFFF);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // Navigation is tested before the cells and returns at once, so one click changes either
        // the page or at most one permission. The mouse button value is never checked, so any
        // button triggers these actions.
        super.func_73864_a(mouseX, mouseY, mouseButton);

        // Navigation buttons
        if (page < maxPages && isMouseOver(mouseX, mouseY, guiLeft + xSize - 50, guiTop + ySize - 25, 40, 20)) {
            page++;
            return;
        }
        if (page > 1 && isMouseOver(mouseX, mouseY, guiLeft + 10, guiTop + ySize - 25, 40, 20)) {
            page--;
            return;
        }

        // Check permission toggles
        int startX = guiLeft + 80;
        int startY = guiTop + 50;
        // Uses the same slice and geometry as the draw, so the cell hit here matches the one shown
        // on this page.
        int permStart = (page - 1) * 6;
        int permEnd = Math.min(permStart + 6, ALL_PERMISSIONS.length);

        for (int p = 0; p < permEnd - permStart; p++) {
            Permission perm = ALL_PERMISSIONS[permStart + p];
            for (int r = 0; r < RANKS.length; r++) {
                PermRank rank = RANKS[r];
                int px = startX + p * 35 - 10;
                int py = startY + 15 + r * 30;

                if (isMouseOver(mouseX, mouseY, px, py, 20, 20)) {
                    boolean currentState = faction.hasPermission(rank, perm);
                    // The new value is the inverse of what the local faction reports now. It is
                    // written locally before sending, so the next frame shows it without waiting
                    // for the server.
                    boolean newState = !currentState;

                    // Update local data
                    faction.setPermission(rank, perm, newState);

                    // Send to server via network
                    NetworkHandler.INSTANCE.sendToServer(
                            new PacketUpdatePermission(rank, perm, newState));
                    return;
                }
            }
        }
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Edges are inclusive, so a 20-pixel cell accepts 21 positions on each axis. Neighbouring
        // cells still never overlap, since columns sit 35 apart and rows 30.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
