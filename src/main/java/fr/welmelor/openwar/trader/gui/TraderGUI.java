/*
 * Shows a trader window that lets the player buy or sell the items of one trader category, read
 * from TradingItems as tuples of item, price and required level. The constructor loads and copies
 * the list. The setup override centres the panel and lays out one TraderButton per filtered item.
 * Each tick compares the search text and re-filters on change. Drawing, tooltips and clicks all
 * test the same buttons against the list area from guiTop+40 to guiTop+180. A click sends a
 * PacketBuyItem, with a negative quantity when selling, and adjusts the locally held money.
 */
package fr.welmelor.openwar.trader.gui;

import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketBuyItem;
import fr.welmelor.openwar.trader.items.TradingItems;
import fr.welmelor.openwar.utils.Tuple;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextComponentString;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public class TraderGUI extends GuiScreen {

    /**
     * The fixed panel size; guiLeft and guiTop centre a box of this size, and every other
     * coordinate in the class is an offset from them.
     */
    private static final int GUI_WIDTH = 256;
    private static final int GUI_HEIGHT = 200;

    private final TraderType traderType;
    private final int playerLevel;
    /**
     * Not final because handleButtonClick changes it after each sale or purchase, so the money bar
     * and button colours follow without a new screen.
     */
    private int playerMoney;

    private int guiLeft, guiTop;
    /**
     * Pixels the grid is shifted up, kept between 0 and maxScroll; createButtons subtracts it from
     * each button's y, so the buttons must be rebuilt whenever it changes.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;
    /**
     * Each Tuple holds either an ItemStack or a registry-name object first, then an int price,
     * then an int required level, as the casts in draw, drawTooltip and handleButtonClick expect.
     */
    private List<Tuple> availableItems;
    private List<Tuple> filteredItems;
    private List<TraderButton> buttons = new ArrayList<>();
    private GuiTextField searchField;
    /**
     * The search text seen at the previous tick; func_73876_c compares against it so filtering
     * runs only when the text actually changes.
     */
    private String lastSearchText = "";

    public enum TraderType {
        ARMORS("Armors", "ARMORS", 1),
        GUNS("Guns", "GUNS", 2),
        VEHICLES("Vehicles", "VEHICLES", 3),
        EXPLOSIVES("Explosives", "EXPLOSIVES", 4),
        PLANES("Planes", "PLANES", 5),
        AMMO("Ammo", "AMMO", 6),
        OTHERS("Others", "OTHERS", 7),
        BUYERS("Buyers", "BUYERS", 8);

        private final String displayName;
        /**
         * The key passed to TradingItems.getCategory and sent with every PacketBuyItem.
         */
        private final String category;
        private final int skin;

        TraderType(String displayName, String category, int skin) {
            this.displayName = displayName;
            this.category = category;
            this.skin = skin;
        }


        public int getSkin() {
            return skin;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getCategory() {
            return category;
        }
    }

    /**
     * A null category from TradingItems becomes an empty list, so filtering, layout and scroll
     * maths work on zero items instead of failing.
     */
    public TraderGUI(TraderType type, int playerLevel, int playerMoney) {
        this.traderType = type;
        this.playerLevel = playerLevel;
        this.playerMoney = playerMoney;
        this.availableItems = TradingItems.getCategory(type.getCategory());

        if (this.availableItems == null) {
            this.availableItems = new java.util.ArrayList<>();
        }

        // filteredItems is a separate copy, so narrowing it by search never removes entries from
        // availableItems.
        this.filteredItems = new java.util.ArrayList<>(this.availableItems);
        calculateMaxScroll();
    }


    /**
     * BUYERS is the only type that sells; every other type buys, and draw, drawTooltip and
     * handleButtonClick all branch on this.
     */
    private boolean isSellMode() {
        return traderType == TraderType.BUYERS;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();

        // Centres the panel; for example, with field_146294_l of 456, guiLeft is (456 - 256) / 2 =
        // 100.
        guiLeft = (this.field_146294_l - GUI_WIDTH) / 2;
        guiTop = (this.field_146295_m - GUI_HEIGHT) / 2;

        searchField = new GuiTextField(0, this.field_146289_q, guiLeft + 130, guiTop + 24, 118, 12);
        searchField.func_146203_f(32);
        searchField.func_146185_a(false);
        searchField.func_146193_g(0xFFFFFF);

        // Buttons are built here because their positions depend on guiLeft and guiTop, which are
        // only known after the lines above.
        createButtons();
    }

    private void filterItems() {
        // The query is lower-cased and trimmed, so matching ignores case and surrounding spaces; a
        // query of only spaces counts as empty and restores the full list.
        String search = searchField.func_146179_b().toLowerCase().trim();

        if (search.isEmpty()) {
            filteredItems = new ArrayList<>(availableItems);
        } else {
            filteredItems = availableItems.stream()
                    .filter(tuple -> {
                        Object firstElement = tuple.getFirst();
                        String itemName;

                        // ItemStack entries are matched on the stack's own name; other entries go
                        // through getItemDisplayName, so searches match what the tooltip shows,
                        // not the raw registry id.
                        if (firstElement instanceof ItemStack) {
                            ItemStack stack = (ItemStack) firstElement;
                            itemName = stack.func_82833_r().toLowerCase();
                        } else {
                            itemName = getItemDisplayName(firstElement.toString()).toLowerCase();
                        }

                        return itemName.contains(search);
                    })
                    .collect(java.util.stream.Collectors.toList());
        }

        // Scrolling goes back to the top before the rebuild, so a shorter result list is not left
        // shifted past its end.
        scrollOffset = 0;
        calculateMaxScroll();
        createButtons();
    }

    /**
     * Rebuilds the buttons from scratch on every layout change, because each one stores an
     * absolute position that already includes scrollOffset.
     */
    private void createButtons() {
        buttons.clear();

        int itemsPerRow = 9;
        int itemSize = 18;
        int spacing = 8;

        int startX = guiLeft + 15;
        int startY = guiTop + 43;

        for (int i = 0; i < filteredItems.size(); i++) {
            int row = i / itemsPerRow;
            int col = i % itemsPerRow;

            // The row pitch is itemSize + spacing = 26; for example, index 10 sits at row 1,
            // column 1, so x = guiLeft + 41 and y = guiTop + 69 - scrollOffset.
            int x = startX + col * (itemSize + spacing);
            int y = startY + row * (itemSize + spacing) - scrollOffset;

            Tuple itemData = filteredItems.get(i);
            buttons.add(new TraderButton(x, y, itemSize, itemData, i));
        }
    }

    private void calculateMaxScroll() {
        int itemsPerRow = 9;
        // Five rows of 26 pixels fit in the 140-pixel list area; for example, 50 items give
        // ceil(50 / 9) = 6 rows and maxScroll (6 - 5) * 26 = 26, while 45 items or fewer give 0.
        int rows = (int) Math.ceil((double) filteredItems.size() / itemsPerRow);
        int visibleRows = 5;

        maxScroll = Math.max(0, (rows - visibleRows) * 26);
    }

    @Override
    protected void func_73733_a(int left, int top, int right, int bottom, int startColor, int endColor) {
        // Each colour is packed as ARGB; for example, 0xFF2A2A2A yields alpha 1.0 and red, green
        // and blue of 42 / 255, about 0.165 each.
        float startAlpha = (float) (startColor >> 24 & 255) / 255.0F;
        float startRed = (float) (startColor >> 16 & 255) / 255.0F;
        float startGreen = (float) (startColor >> 8 & 255) / 255.0F;
        float startBlue = (float) (startColor & 255) / 255.0F;
        float endAlpha = (float) (endColor >> 24 & 255) / 255.0F;
        float endRed = (float) (endColor >> 16 & 255) / 255.0F;
        float endGreen = (float) (endColor >> 8 & 255) / 255.0F;
        float endBlue = (float) (endColor & 255) / 255.0F;

        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179118_c();

        GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        GlStateManager.func_179103_j(7425);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        buffer.func_181668_a(7, DefaultVertexFormats.field_181706_f);

        // The two top vertices take the start colour and the two bottom ones the end colour, so
        // the fill blends vertically from top to bottom.
        buffer.func_181662_b(right, top, 0.0D).func_181666_a(startRed, startGreen, startBlue, startAlpha).func_181675_d();
        buffer.func_181662_b(left, top, 0.0D).func_181666_a(startRed, startGreen, startBlue, startAlpha).func_181675_d();
        buffer.func_181662_b(left, bottom, 0.0D).func_181666_a(endRed, endGreen, endBlue, endAlpha).func_181675_d();
        buffer.func_181662_b(right, bottom, 0.0D).func_181666_a(endRed, endGreen, endBlue, endAlpha).func_181675_d();

        tessellator.func_78381_a();

        // Resets the state changed above after drawing, so later rectangles and text are drawn
        // with the usual settings.
        GlStateManager.func_179103_j(7424);
        GlStateManager.func_179084_k();
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();

        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        // Layers are drawn back to front: a translucent drop shadow offset by 3 pixels, the body
        // gradient, a one-pixel black frame, then a faint light edge on the top and left.
        this.func_73734_a(guiLeft + 3, guiTop + 3, guiLeft + GUI_WIDTH + 3, guiTop + GUI_HEIGHT + 3, 0x80000000);

        func_73733_a(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, 0xFF2A2A2A, 0xFF1F1F1F);

        this.func_73734_a(guiLeft - 1, guiTop - 1, guiLeft + GUI_WIDTH + 1, guiTop, 0xFF000000);
        this.func_73734_a(guiLeft - 1, guiTop - 1, guiLeft, guiTop + GUI_HEIGHT + 1, 0xFF000000);
        this.func_73734_a(guiLeft + GUI_WIDTH, guiTop - 1, guiLeft + GUI_WIDTH + 1, guiTop + GUI_HEIGHT + 1, 0xFF000000);
        this.func_73734_a(guiLeft - 1, guiTop + GUI_HEIGHT, guiLeft + GUI_WIDTH + 1, guiTop + GUI_HEIGHT + 1, 0xFF000000);

        this.func_73734_a(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + 1, 0x55FFFFFF);
        this.func_73734_a(guiLeft, guiTop, guiLeft + 1, guiTop + GUI_HEIGHT, 0x55FFFFFF);

        // The header band covers the top 38 pixels, and the list well below it spans guiTop+40 to
        // guiTop+180, the same bounds used for clipping and visibility tests.
        func_73733_a(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + 38, 0xFF323232, 0xFF282828);
        this.func_73734_a(guiLeft + 5, guiTop + 38, guiLeft + GUI_WIDTH - 5, guiTop + 39, 0x80000000);
        this.func_73734_a(guiLeft + 5, guiTop + 39, guiLeft + GUI_WIDTH - 5, guiTop + 40, 0x40FFFFFF);

        this.func_73734_a(guiLeft + 4, guiTop + 39, guiLeft + 5, guiTop + 180, 0x80000000);
        this.func_73734_a(guiLeft + 5, guiTop + 39, guiLeft + GUI_WIDTH - 5, guiTop + 40, 0x80000000);


        func_73733_a(guiLeft + 5, guiTop + 40, guiLeft + GUI_WIDTH - 5, guiTop + 180, 0xFF181818, 0xFF0F0F0F);

        this.func_73734_a(guiLeft + GUI_WIDTH - 5, guiTop + 40, guiLeft + GUI_WIDTH - 4, guiTop + 180, 0x40FFFFFF);
        this.func_73734_a(guiLeft + 5, guiTop + 179, guiLeft + GUI_WIDTH - 5, guiTop + 180, 0x40FFFFFF);

        String title = "\u00a7f \u00a7l" + traderType.getDisplayName();
        this.func_73732_a(this.field_146289_q, title, guiLeft + GUI_WIDTH / 2, guiTop + 10, 0xFFFFFF);

        // MONEY BAR
        this.func_73734_a(guiLeft + 8, guiTop + 23, guiLeft + 120, guiTop + 34, 0x60000000);

        // Search bar background
        this.func_73734_a(guiLeft + 128, guiTop + 23, guiLeft + GUI_WIDTH - 8, guiTop + 34, 0x60000000);

        String moneyText = "\u00a77Money: \u00a7a$" + playerMoney;

        this.func_73731_b(this.field_146289_q, moneyText, guiLeft + 10, guiTop + 25, 0xFFFFFF);

        this.func_73731_b(this.field_146289_q, "\u00a77\ud83d\udd0d", guiLeft + 131, guiTop + 25, 0xFFFFFF);

        searchField.func_146194_f();
        // The placeholder appears only while the field is both empty and unfocused, so it
        // disappears as soon as the player clicks in to type.
        if (searchField.func_146179_b().isEmpty() && !searchField.func_146206_l()) {
            this.func_73731_b(this.field_146289_q, "\u00a78Search...", guiLeft + 145, guiTop + 26, 0x888888);
        }

        GlStateManager.func_179094_E();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        ScaledResolution resolution = new ScaledResolution(this.field_146297_k);
        int scale = resolution.func_78325_e();
        int scissorX = (guiLeft + 5) * scale;
        // GL scissor coordinates count from the bottom of the framebuffer, so the scaled bottom
        // edge of the list is subtracted from field_71440_d; for example, at scale 2 with guiTop
        // 50, scissorY is field_71440_d - 460.
        int scissorY = this.field_146297_k.field_71440_d - (guiTop + 180) * scale;
        int scissorWidth = (GUI_WIDTH - 10) * scale;
        int scissorHeight = 140 * scale;
        GL11.glScissor(scissorX, scissorY, scissorWidth, scissorHeight);

        RenderHelper.func_74520_c();
        for (TraderButton button : buttons) {
            // Buttons scrolled fully out of the list are skipped, and partly visible ones are cut
            // at the list edges by the scissor box.
            if (button.isVisible(guiTop + 40, guiTop + 180)) {
                button.draw(mouseX, mouseY, playerLevel, playerMoney);
            }
        }
        RenderHelper.func_74518_a();

        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GlStateManager.func_179121_F();

        // Tooltips are drawn only after scissoring is turned off, so they can spread outside the
        // list area and over the header.
        for (TraderButton button : buttons) {
            if (button.isVisible(guiTop + 40, guiTop + 180) && button.isMouseOver(mouseX, mouseY)) {
                drawTooltip(button, mouseX, mouseY);
            }
        }

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        // Advances the text field's own per-tick update before its text is read below.
        searchField.func_146178_a();

        // Vérifier si le texte a changé
        if (!searchField.func_146179_b().equals(lastSearchText)) {
            lastSearchText = searchField.func_146179_b();
            filterItems();
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Le champ de recherche prend la priorité
        if (searchField.func_146206_l()) {
            if (keyCode == 1) { // ESC
                searchField.func_146195_b(false);
                return;
            }
            searchField.func_146201_a(typedChar, keyCode);
        } else {
            super.func_73869_a(typedChar, keyCode);
        }
    }

    /**
     * A grid cell for one filtered entry. It is rebuilt by createButtons and keeps the absolute
     * position it was given then.
     */
    private class TraderButton {
        int x, y, size;
        Tuple itemData;
        /**
         * The position in filteredItems when the button was built.
         */
        int index;

        TraderButton(int x, int y, int size, Tuple itemData, int index) {
            this.x = x;
            this.y = y;
            this.size = size;
            this.itemData = itemData;
            this.index = index;
        }

        void draw(int mouseX, int mouseY, int playerLevel, int playerMoney) {
            Object firstElement = itemData.getFirst();
            int price = (int) itemData.getSecond();
            int levelReq = (int) itemData.getThird();

            boolean locked = false;
            boolean isHovered = isMouseOver(mouseX, mouseY);

            ItemStack itemStack = null;
            Item item = null;

            if (firstElement instanceof ItemStack) {
                itemStack = (ItemStack) firstElement;
                item = itemStack.func_77973_b();
            } else {
                item = Item.func_111206_d(firstElement.toString());
            }

            // Determine if the item can be interacted with
            boolean canInteract;
            // In sell mode the cell is usable only if the player holds at least one; in buy mode
            // it is locked on level alone, so enough level but too little money gives the yellow
            // colour instead of red.
            if (isSellMode()) {
                int itemCount = countItemInInventory(firstElement, itemStack);
                canInteract = itemCount > 0;
                locked = (itemCount == 0);
            } else {
                canInteract = (playerLevel >= levelReq && playerMoney >= price);
                locked = (playerLevel < levelReq);
            }

            int color;
            if (locked) {
                // For example, level 5 against a requirement of 3 with 100 money and a price of
                // 150 gives no lock but no interaction, so the cell is yellow.
                color = 0x80FF0000;
            } else if (canInteract) {
                color = isHovered ? 0x8000FF00 : 0x80008800;
            } else {
                color = 0x80888800;
            }

            // Draws a white outer frame one pixel larger than the cell, then the status fill, then
            // a one-pixel black inner border.
            Gui.func_73734_a(x - 1, y - 1, x + size + 1, y + size + 1, 0xFFFFFFFF);
            Gui.func_73734_a(x, y, x + size, y + size, color);
            Gui.func_73734_a(x, y, x + size, y + 1, 0xFF000000);
            Gui.func_73734_a(x, y, x + 1, y + size, 0xFF000000);
            Gui.func_73734_a(x + size - 1, y, x + size, y + size, 0xFF000000);
            Gui.func_73734_a(x, y + size - 1, x + size, y + size, 0xFF000000);

            try {
                if (item != null) {
                    ItemStack stack;
                    if (itemStack != null) {
                        // A stack built from the entry by func_77946_l is rendered, or a fresh
                        // stack of the registry item when the entry is a name.
                        stack = itemStack.func_77946_l();
                    } else {
                        stack = new ItemStack(item);
                    }
                    TraderGUI.this.field_146297_k.func_175599_af().func_180450_b(stack, x + 1, y);

                    // The locked mark is drawn after the icon so it appears on top of it, near the
                    // lower right corner.
                    if (locked) {
                        Gui.func_73734_a(x + 12, y + 12, x + 24, y + 24, 0x80000000);
                        TraderGUI.this.func_73732_a(TraderGUI.this.field_146289_q, "\u00a7c\u2718", x + 16, y + 12, 0xFFFFFF);
                    }
                }
            } catch (Exception e) {
                // If rendering the item throws, a question mark is drawn at the cell centre so one
                // broken entry does not stop the rest of the grid from drawing.
                TraderGUI.this.func_73732_a(TraderGUI.this.field_146289_q, "?", x + size / 2, y + size / 2 - 4, 0xFFFFFF);
            }
        }

        boolean isMouseOver(int mouseX, int mouseY) {
            // Both edges are inclusive, so an 18-pixel cell answers to 19 pixels in each
            // direction.
            return mouseX >= x && mouseX <= x + size && mouseY >= y && mouseY <= y + size;
        }

        boolean isVisible(int minY, int maxY) {
            // Any overlap with the band counts, so a cell half scrolled past the list edge still
            // draws and still takes clicks.
            return y + size > minY && y < maxY;
        }
    }

    private void drawTooltip(TraderButton button, int mouseX, int mouseY) {
        List<String> tooltip = new ArrayList<>();

        Object firstElement = button.itemData.getFirst();
        ItemStack itemStack = null;
        String itemName;

        if (firstElement instanceof ItemStack) {
            itemStack = (ItemStack) firstElement;
            itemName = itemStack.func_82833_r();
        } else {
            itemName = getItemDisplayName(firstElement.toString());
        }

        int price = (int) button.itemData.getSecond();
        int levelReq = (int) button.itemData.getThird();

        // The tooltip checks the same conditions as draw and handleButtonClick in the same order,
        // level before money, so its message matches the cell colour and the click result.
        tooltip.add("\u00a7b" + itemName);

        if (isSellMode()) {
            tooltip.add("\u00a77Sell price: \u00a7a$" + price);

            int itemCount = countItemInInventory(firstElement, itemStack);
            tooltip.add("\u00a77In inventory: \u00a7e" + itemCount);

            if (itemCount == 0) {
                tooltip.add("\u00a7c\u2718 You don't have this item");
            } else {
                tooltip.add("\u00a7a\u2714 Left click to sell x1");
                tooltip.add("\u00a72\u21e7 Shift + Click to sell x10");
                tooltip.add("\u00a72\u2022 Middle click to sell all");
            }
        } else {
            tooltip.add("\u00a77Price: \u00a7a$" + price);
            tooltip.add("\u00a77Required level: \u00a7b" + levelReq);

            if (playerLevel < levelReq) {
                tooltip.add("\u00a7c\u2718 Insufficient Level");
            } else if (playerMoney < price) {
                tooltip.add("\u00a7c\u2718 Insufficient Money");
            } else {
                tooltip.add("\u00a7a\u2714 Left click to buy");
                tooltip.add("\u00a72\u21e7 Shift + Click for x10");
            }
        }

        this.func_146283_a(tooltip, mouseX, mouseY);
    }

    private int countItemInInventory(Object itemIdentifier, ItemStack referenceStack) {
        // ItemStack entries count only inventory stacks with the same item and the same metadata;
        // name entries count every stack of that item whatever its metadata.
        if (itemIdentifier instanceof ItemStack) {
            ItemStack reference = (ItemStack) itemIdentifier;
            Item item = reference.func_77973_b();
            int metadata = reference.func_77960_j();

            int count = 0;
            // The loop walks the stack list reached through field_71071_by and skips empty stacks
            // before adding each stack's size.
            for (ItemStack stack : this.field_146297_k.field_71439_g.field_71071_by.field_70462_a) {
                if (!stack.func_190926_b() && stack.func_77973_b() == item && stack.func_77960_j() == metadata) {
                    count += stack.func_190916_E();
                }
            }
            return count;
        } else {
            Item item = Item.func_111206_d(itemIdentifier.toString());
            // A registry name that resolves to no item counts as zero, so it shows as locked in
            // sell mode.
            if (item == null) return 0;

            int count = 0;
            for (ItemStack stack : this.field_146297_k.field_71439_g.field_71071_by.field_70462_a) {
                if (!stack.func_190926_b() && stack.func_77973_b() == item) {
                    count += stack.func_190916_E();
                }
            }
            return count;
        }
    }

    private String getItemDisplayName(String registryName) {
        try {
            Item item = Item.func_111206_d(registryName);
            if (item != null) {
                return new ItemStack(item).func_82833_r();
            }
        } catch (Exception e) {
        }
        // When the name does not resolve or the lookup throws, the text after the last colon is
        // shown; for example, "modid:rifle" gives "rifle", and a name without a colon is returned
        // whole because lastIndexOf gives -1.
        return registryName.substring(registryName.lastIndexOf(":") + 1);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // The search field sees every click first so it can gain or lose focus, even when the
        // click also lands on an item.
        searchField.func_146192_a(mouseX, mouseY, mouseButton);

        for (TraderButton button : buttons) {
            if (button.isVisible(guiTop + 40, guiTop + 180) && button.isMouseOver(mouseX, mouseY)) {
                // Only the first hovered visible button is handled, and returning skips the
                // default click handling.
                handleButtonClick(button, mouseButton);
                return;
            }
        }
        super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    private void handleButtonClick(TraderButton button, int mouseButton) {
        Object firstElement = button.itemData.getFirst();
        int price = (int) button.itemData.getSecond();
        int levelReq = (int) button.itemData.getThird();

        String itemId;
        String displayName;
        ItemStack itemStack = null;
        int metadata = 0;

        if (firstElement instanceof ItemStack) {
            itemStack = (ItemStack) firstElement;
            // An ItemStack entry is sent as its item's registry name plus its metadata; a name
            // entry is sent as given, with metadata 0.
            itemId = itemStack.func_77973_b().getRegistryName().toString();
            displayName = itemStack.func_82833_r();
            metadata = itemStack.func_77960_j();
        } else {
            itemId = firstElement.toString();
            displayName = getItemDisplayName(itemId);
            metadata = 0;
        }

        if (isSellMode()) {
            int itemCount = countItemInInventory(firstElement, itemStack);
            int quantity;

            // Middle click sells the whole counted amount; left click sells 1, or 10 when
            // func_146272_n returns true, which the tooltip presents as Shift; any other button
            // does nothing.
            if (mouseButton == 2) {
                quantity = itemCount;
            } else if (mouseButton == 0) {
                quantity = func_146272_n() ? 10 : 1;
            } else {
                return;
            }

            if (itemCount < quantity) {
                this.field_146297_k.field_71439_g.func_145747_a(new TextComponentString("\u00a78\u00bb \u00a7cYou don't have enough " + displayName + " !"));
                return;
            }

            int totalPrice = price * quantity;

            // The quantity is sent negated, which is how this screen tells PacketBuyItem that the
            // player is selling rather than buying.
            PacketBuyItem packet = new PacketBuyItem(itemId, this.traderType.getCategory(), -quantity, metadata);
            NetworkHandler.INSTANCE.sendToServer(packet);

            this.playerMoney += totalPrice;
        } else {
            if (mouseButton != 0) return;

            // Buying accepts only left click; the same func_146272_n check chooses between a batch
            // of 10 and a single item.
            int quantity = func_146272_n() ? 10 : 1;

            if (this.playerLevel < levelReq) {
                this.field_146297_k.field_71439_g.func_145747_a(new TextComponentString("\u00a78\u00bb \u00a7cYou don't have enough level !"));
                return;
            }

            // Money is checked against the whole batch; for example, a price of 150 with Shift
            // costs 1500, so 1000 money is refused even though one item would be affordable.
            int totalPrice = price * quantity;
            if (this.playerMoney < totalPrice) {
                this.field_146297_k.field_71439_g.func_145747_a(new TextComponentString("\u00a78\u00bb \u00a7cYou don't have enough money !"));
                return;
            }

            PacketBuyItem packet = new PacketBuyItem(itemId, this.traderType.getCategory(), quantity, metadata);
            NetworkHandler.INSTANCE.sendToServer(packet);

            // Money is lowered locally right after the packet is sent, so the next frame already
            // shows the new amount and updated cell colours.
            this.playerMoney -= totalPrice;
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int scroll = Mouse.getEventDWheel();
        if (scroll != 0) {
            // Only the direction of the wheel counts; each notch moves the grid 20 pixels, clamped
            // to the range 0 to maxScroll. For example, with maxScroll 26, two notches down give
            // 40, which is clamped to 26.
            scroll = scroll > 0 ? -1 : 1;
            scrollOffset += scroll * 20;
            scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
            // Buttons are rebuilt because their y positions already include the old scrollOffset.
            createButtons();
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
