/*
 * Builds a static catalogue of experience sources (blocks, crop items and mobs shown as spawn
 * eggs) once, when the class is initialised, and displays it as a scrollable grid screen with
 * tooltips. The static initializer fills experienceItems through the add helpers, which resolve
 * registry names and skip entries that return null or throw. The constructor then derives the
 * scroll range from that shared list. Each frame, func_73863_a draws the panel, header, close box,
 * the visible slice of the grid, the scroll bar and finally the tooltip, and drawItems sets the
 * hoveredItem that drawTooltip reads. Wheel events move scrollOffset one row at a time, and the
 * close box or two key codes close the screen.
 */
package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;
import fr.welmelor.openwar.hud.font.TextRenderer;
import fr.welmelor.openwar.hud.themes.GUIThemes;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.lwjgl.input.Mouse;

public class ExpSourceHUD extends GuiScreen {
    
    // GUI Constants
    private static final int GUI_WIDTH = 340;
    private static final int GUI_HEIGHT = 160;
    /**
     * ITEM_SIZE plus ITEM_SPACING gives a 24-pixel cell pitch, so 13 columns starting at guiLeft +
     * 18 end at guiLeft + 330, inside the 340-pixel panel.
     */
    private static final int ITEM_SIZE = 18;
    private static final int ITEM_SPACING = 6;
    /**
     * Together with MAX_VISIBLE_ROWS this shows a window of 65 entries, and one scroll step moves
     * the window by 13 entries.
     */
    private static final int ITEMS_PER_ROW = 13;
    private static final int MAX_VISIBLE_ROWS = 5;
    
    // GUI State
    private int guiLeft, guiTop;
    /**
     * Shared by every instance and filled only by the static initializer, so the order of the add
     * calls is the grid order and no entry is added twice per class load.
     */
    private static List<ExperienceItem> experienceItems = new ArrayList<>();
    /**
     * Recomputed from scratch in each drawItems call and read by drawTooltip later in the same
     * frame, so drawItems must run first.
     */
    private ExperienceItem hoveredItem = null;
    /**
     * Zero means nothing is hovered; otherwise it holds the time at which the current hover streak
     * began.
     */
    private long hoverStartTime = 0;
    
    // Theme and Fonts
    private GUIThemes.Theme currentTheme;
    /**
     * Loaded in the constructor; drawHeader skips the title when titleFont is null.
     */
    private CustomFont titleFont, itemFont, descFont;
    
    // Animation
    private float closeButtonHover = 0.0f;
    
    // Scrolling
    private int scrollOffset = 0;
    /**
     * Both values count rows, not pixels; maxScrollOffset is computed once, when the screen is
     * constructed.
     */
    private int maxScrollOffset = 0;
    
    /**
     * Immutable entry: the stack supplies the icon, name heads the tooltip, experience is printed
     * with two decimals, and type decides whether a hint line is added.
     */
    public static class ExperienceItem {
        public final ItemStack itemStack;
        public final String name;
        public final String category;
        public final double experience;
        public final ExperienceType type;
        
        public ExperienceItem(ItemStack itemStack, String name, String category, double experience, ExperienceType type) {
            this.itemStack = itemStack;
            this.name = name;
            this.category = category;
            this.experience = experience;
            this.type = type;
        }
    }
    
    public enum ExperienceType {
        BLOCK, MOB, PLANT, ITEM
    }
    
    static {
        // Runs once, when the class is first initialised, so all registry lookups happen then; an
        // entry skipped at that point is not retried later.
        initializeExperienceItems();
    }
    
    /**
     * Adds vanilla blocks, then named blocks, crops and mobs; the call order here is exactly the
     * left-to-right, top-to-bottom order of the grid.
     */
    private static void initializeExperienceItems() {
        // Base Minecraft blocks
        addBlockExperience(Blocks.field_150364_r, 10.2);
        addBlockExperience(Blocks.field_150348_b, 0.15);
        addBlockExperience(Blocks.field_150365_q, 4.45);
        addBlockExperience(Blocks.field_150366_p, 8.4);
        addBlockExperience(Blocks.field_150450_ax, 23.625);
        addBlockExperience(Blocks.field_150369_x, 216);
        addBlockExperience(Blocks.field_150352_o, 84);
        addBlockExperience(Blocks.field_150482_ag, 151.2);
        addBlockExperience(Blocks.field_150412_bA, 302.4);
        addBlockExperience(Blocks.field_150449_bY, 67.3);
        
        // MWC Blocks
        addBlockExperienceFromName("mwc:sulfur_ore", 12.9);
        addBlockExperienceFromName("mwc:tin_ore", 20.16);
        addBlockExperienceFromName("mwc:copper_ore", 16.8);
        addBlockExperienceFromName("mwc:lead_ore", 18.3);
        addBlockExperienceFromName("mwc:graphite_ore", 22.4);
        
        // HBM Blocks
        addBlockExperienceFromName("hbm:ore_coal_oil", 50.0);
        addBlockExperienceFromName("hbm:ore_gneiss_iron", 60.48);
        addBlockExperienceFromName("hbm:ore_gneiss_gold", 151.2);
        addBlockExperienceFromName("hbm:ore_gneiss_uranium", 72.0);
        addBlockExperienceFromName("hbm:ore_gneiss_uranium_scorched", 72.0);
        addBlockExperienceFromName("hbm:ore_gneiss_copper", 42.0);
        addBlockExperienceFromName("hbm:ore_gneiss_asbestos", 252.0);
        addBlockExperienceFromName("hbm:ore_gneiss_lithium", 252.0);
        addBlockExperienceFromName("hbm:ore_gneiss_gas", 60.48);
        addBlockExperienceFromName("hbm:ore_uranium", 43.2);
        addBlockExperienceFromName("hbm:ore_uranium_scorched", 43.2);
        addBlockExperienceFromName("hbm:ore_thorium", 43.2);
        addBlockExperienceFromName("hbm:ore_titanium", 31.5);
        addBlockExperienceFromName("hbm:ore_sulfur", 37.8);
        addBlockExperienceFromName("hbm:ore_aluminium", 36.0);
        addBlockExperienceFromName("hbm:ore_copper", 21.0);
        addBlockExperienceFromName("hbm:ore_fluorite", 63.0);
        addBlockExperienceFromName("hbm:ore_niter", 42.0);
        addBlockExperienceFromName("hbm:ore_tungsten", 18.9);
        addBlockExperienceFromName("hbm:ore_lead", 28.0);
        addBlockExperienceFromName("hbm:ore_beryllium", 63.0);
        addBlockExperienceFromName("hbm:ore_rare", 50.4);
        addBlockExperienceFromName("hbm:ore_lignite", 31.5);
        addBlockExperienceFromName("hbm:ore_asbestos", 189.0);
        addBlockExperienceFromName("hbm:ore_cinnebar", 378.0);
        addBlockExperienceFromName("hbm:ore_cobalt", 189.0);
        addBlockExperienceFromName("hbm:cluster_iron", 63.0);
        addBlockExperienceFromName("hbm:cluster_titanium", 126.0);
        addBlockExperienceFromName("hbm:cluster_aluminium", 84.0);
        addBlockExperienceFromName("hbm:cluster_copper", 84.0);
        addBlockExperienceFromName("hbm:ore_nether_uranium", 40.95);
        addBlockExperienceFromName("hbm:ore_nether_uranium_scorched", 40.95);
        addBlockExperienceFromName("hbm:ore_nether_tungsten", 19.656);
        addBlockExperienceFromName("hbm:ore_nether_sulfur", 6.3);
        addBlockExperienceFromName("hbm:ore_nether_fire", 13.65);
        addBlockExperienceFromName("hbm:ore_nether_coal", 2.559375);
        addBlockExperienceFromName("hbm:ore_nether_cobalt", 163.8);
        addBlockExperienceFromName("hbm:ore_coltan", 250.0);
        addBlockExperienceFromName("hbm:ore_meteor_starmetal", 5000.0);
        addBlockExperienceFromName("hbm:ore_schrabidium", 4320.0);
        addBlockExperienceFromName("hbm:ore_nether_schrabidium", 4095.0);
        addBlockExperienceFromName("hbm:ore_gneiss_schrabidium", 7200.0);
        
        // Crops
        addItemExperienceFromName("openwardrugz:coke_plant", 434.3);
        addItemExperienceFromName("openwardrugz:weed_plant", 423.3);
        addItemExperienceFromName("minecraft:potato", 140.2);
        addItemExperienceFromName("minecraft:carrot", 142.3);
        addItemExperienceFromName("minecraft:nether_wart", 134.6);
        addItemExperienceFromName("minecraft:wheat", 134.6);
        addItemExperienceFromName("minecraft:beetroot", 120.6);
        addItemExperienceFromName("minecraft:reeds", 30.5);
        // These crops are passed as block fields instead, so they are listed as BLOCK entries with
        // the block hint line.
        addBlockExperience(Blocks.field_150435_aG, 34.6);
        addBlockExperience(Blocks.field_150440_ba, 45.6);
        addBlockExperience(Blocks.field_150423_aK, 45.6);

        // Mobs
        addMobExperience("minecraft:chicken", 34.5);
        addMobExperience("minecraft:cow", 123.2);
        addMobExperience("minecraft:donkey", 163.9);
        addMobExperience("minecraft:mule", 166.9);
        addMobExperience("minecraft:horse", 157.1);
        addMobExperience("minecraft:sheep", 125.3);
        addMobExperience("minecraft:pig", 123.2);
        addMobExperience("minecraft:rabbit", 10.3);
        addMobExperience("minecraft:wolf", 1.2);
        addMobExperience("minecraft:squid", 19.6);
        addMobExperience("minecraft:zombie", 10.5);
        addMobExperience("minecraft:skeleton", 13.2);
        addMobExperience("minecraft:creeper", 12.3);
        addMobExperience("minecraft:spider", 14.9);
        addMobExperience("minecraft:enderman", 67.1);
        addMobExperience("minecraft:witch", 55.3);
        addMobExperience("minecraft:ghast", 43.2);
        addMobExperience("minecraft:silverfish", 10.3);
        addMobExperience("minecraft:blaze", 18.2);
        addMobExperience("minecraft:endermite", 19.6);
        addMobExperience("minecraft:husk", 23.9);
        addMobExperience("minecraft:vindication_illager", 27.1);
        addMobExperience("minecraft:evocation_illager", 45.3);
        addMobExperience("minecraft:wither_skeleton", 43.2);
        addMobExperience("minecraft:stray", 20.3);

    }
    
    /**
     * An entry is added only when both the block and its func_150898_a result are non-null; the
     * display name comes from func_149732_F, unlike items, which are named from their registry id.
     */
    private static void addBlockExperience(Block block, double experience) {
        if (block != null && Item.func_150898_a(block) != null) {
            ItemStack itemStack = new ItemStack(block);
            String name = block.func_149732_F();
            experienceItems.add(new ExperienceItem(itemStack, name, "§9Block", experience, ExperienceType.BLOCK));
        }
    }
    
    /**
     * The try block turns a malformed name or any lookup failure into a silently skipped entry.
     */
    private static void addItemExperienceFromName(String name, double experience) {
        try {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
            if (item != null) {
                addItemExperience(item, experience);
            }
        } catch (Exception e) {
            // Silently ignore if item not found
        }
    }
    
    /**
     * Example: "minecraft:nether_wart" becomes "Nether wart"; only the first letter is
     * capitalised.
     */
    private static void addItemExperience(Item item, double experience) {
        if (item != null) {
            ItemStack itemStack = new ItemStack(item);
            String name = formatItemName(item.getRegistryName().toString());
            experienceItems.add(new ExperienceItem(itemStack, name, "§9Item", experience, ExperienceType.ITEM));
        }
    }
    
    /**
     * Same pattern as addItemExperienceFromName, with the block null check repeated in
     * addBlockExperience.
     */
    private static void addBlockExperienceFromName(String blockName, double experience) {
        try {
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(blockName));
            if (block != null) {
                addBlockExperience(block, experience);
            }
        } catch (Exception e) {
            // Silently ignore if block not found
        }
    }
    
    /**
     * Unlike the other two named helpers, a failure here prints its stack trace instead of being
     * silently ignored; no entry is added in either case.
     */
    private static void addMobExperience(String mobName, double experience) {
        try {
            Item spawnEgg = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "spawn_egg"));
            if (spawnEgg != null) {
                ItemStack itemStack = new ItemStack(spawnEgg);
                
                // Set the entity tag on the item stack
                NBTTagCompound entityTag = new NBTTagCompound();
                entityTag.func_74778_a("id", mobName);
                
                NBTTagCompound tag = new NBTTagCompound();
                tag.func_74782_a("EntityTag", entityTag);
                
                itemStack.func_77982_d(tag);
                
                // Create a pretty name
                String displayName = mobName.substring(mobName.indexOf(':') + 1);
                displayName = displayName.substring(0, 1).toUpperCase() + displayName.substring(1).replace('_', ' ');
                
                experienceItems.add(new ExperienceItem(itemStack, displayName, "§9Mob", experience, ExperienceType.MOB));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A null theme falls back to ORIGINAL_DARK. calculateMaxScroll can run here because the static
     * list is already filled when any instance exists.
     */
    public ExpSourceHUD(GUIThemes.Theme theme) {
        this.currentTheme = theme != null ? theme : GUIThemes.ORIGINAL_DARK;
        this.initializeFonts();
        this.calculateMaxScroll();
    }
    
    private void initializeFonts() {
        FontManager fontManager = FontManager.getInstance();
        titleFont = fontManager.loadFont("title", "fonts/mc.ttf", 16);
        itemFont = fontManager.loadFont("item", "fonts/mc.ttf", 12);
        descFont = fontManager.loadFont("desc", "fonts/mc.ttf", 10);
    }
    
    /**
     * If the text after the colon is empty, charAt(0) throws; when the call comes from
     * addItemExperienceFromName, its try block swallows this.
     */
    private static String formatItemName(String rawName) {
        if (rawName.contains(":")) {
            rawName = rawName.substring(rawName.indexOf(":") + 1);
        }
        // Replace underscores with spaces
        rawName = rawName.replace('_', ' ');
        // Capitalize the first letter
        return Character.toUpperCase(rawName.charAt(0)) + rawName.substring(1);
    }
    
    private void calculateMaxScroll() {
        int totalItems = experienceItems.size();
        // Ceiling division: 100 entries give (100 + 12) / 13 = 8 rows and a maximum offset of 8 -
        // 5 = 3. An empty list gives 0 rows and offset 0.
        int totalRows = (totalItems + ITEMS_PER_ROW - 1) / ITEMS_PER_ROW;
        maxScrollOffset = Math.max(0, totalRows - MAX_VISIBLE_ROWS);
    }
    
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Centres the panel using field_146294_l and field_146295_m; every draw method offsets
        // from guiLeft and guiTop.
        this.guiLeft = (this.field_146294_l - GUI_WIDTH) / 2;
        this.guiTop = (this.field_146295_m - GUI_HEIGHT) / 2;
    }
    
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Later fills paint over earlier ones, so the tooltip is drawn last to stay on top, and
        // drawItems comes before it to refresh hoveredItem.
        this.func_146276_q_(); // Dark background
        
        this.drawMainBackground();
        this.drawHeader();
        this.drawCloseButton(mouseX, mouseY);
        this.drawItems(mouseX, mouseY);
        this.drawScrollBar();
        this.drawTooltip(mouseX, mouseY);
        
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
    
    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        
        int mouseX = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int mouseY = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        
        // Only the sign of the wheel delta is used, so each event moves exactly one row, clamped
        // to 0..maxScrollOffset.
        int dWheel = Mouse.getEventDWheel();
        if (dWheel != 0) {
            if (dWheel > 0) {
                scrollOffset = Math.max(0, scrollOffset - 1);
            } else {
                scrollOffset = Math.min(maxScrollOffset, scrollOffset + 1);
            }
        }
    }
    
    private void drawMainBackground() {
        // Background with gradient
        int bgColor = currentTheme.mainBgTop;
        int bgBottom = currentTheme.mainBgBottom;
        
        // Main background
        this.func_73733_a(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, bgColor, bgBottom);

        
        // Subtle border
        this.func_73734_a(guiLeft - 1, guiTop - 1, guiLeft + GUI_WIDTH + 1, guiTop + GUI_HEIGHT + 1, currentTheme.borderOuter);
        // Each fill overpaints the one before it, leaving a one-pixel borderOuter ring just
        // outside the panel, a one-pixel borderInner ring on its edge and a solid mainBgBottom
        // interior.
        this.func_73734_a(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, currentTheme.borderInner);
        
        // Inner content area
        this.func_73734_a(guiLeft + 1, guiTop + 1, guiLeft + GUI_WIDTH - 1, guiTop + GUI_HEIGHT - 1, currentTheme.mainBgBottom);
    }
    
    /**
     * The header band spans guiTop + 2 to guiTop + 25, with a one-pixel rule below it; the grid
     * starts at guiTop + 35, under this band.
     */
    private void drawHeader() {
        // Header with subtle gradient
        this.func_73733_a(guiLeft + 2, guiTop + 2, guiLeft + GUI_WIDTH - 2, guiTop + 25, 
                         currentTheme.headerBgTop, currentTheme.headerBgBottom);
        
        // Header bottom border
        this.func_73734_a(guiLeft + 2, guiTop + 25, guiLeft + GUI_WIDTH - 2, guiTop + 26, currentTheme.headerBorder);
        
        // Title text
        String title = "Experience Blocks, Items & Mobs";
        if (titleFont != null) {
            // The width is measured with the default font renderer on field_146297_k, not with
            // titleFont; the x position centres that width and then moves it 50 pixels left.
            int titleWidth = this.field_146297_k.field_71466_p.func_78256_a(title);
            int titleX = guiLeft + (GUI_WIDTH - titleWidth) / 2 - 50;
            int titleY = guiTop + 8;
            
            TextRenderer.drawTextWithShadow(titleFont, title, titleX, titleY, 
                                          new Color(255, 255, 255, 255), new Color(0, 0, 0, 128), 1.0f);
        }
    }
    
    private void drawCloseButton(int mouseX, int mouseY) {
        int buttonX = guiLeft + GUI_WIDTH - 20;
        int buttonY = guiTop + 5;
        int buttonSize = 14;
        
        // The bounds are inclusive at both ends, so the hover area is 15 pixels square for the
        // 14-pixel button.
        boolean isHovered = mouseX >= buttonX && mouseX <= buttonX + buttonSize && 
                           mouseY >= buttonY && mouseY <= buttonY + buttonSize;
        
        // Hover animation progress
        if (isHovered) {
            // Moves 0.1 per frame, so it takes ten frames to go from 0 to 1.
            closeButtonHover = Math.min(1.0f, closeButtonHover + 0.1f);
        } else {
            closeButtonHover = Math.max(0.0f, closeButtonHover - 0.1f);
        }
        
        // Close button background
        int color = isHovered ? currentTheme.closeButtonHover : currentTheme.closeButtonNormal;
        this.func_73734_a(buttonX, buttonY, buttonX + buttonSize, buttonY + buttonSize, color);

        this.func_73734_a(buttonX - 1, buttonY - 1, buttonX + buttonSize + 1, buttonY + buttonSize + 1, currentTheme.borderInner);
        
        // Cross symbol
        int centerX = buttonX + buttonSize / 2;
        int centerY = buttonY + buttonSize / 2;
        int crossColor = isHovered ? 0xFFFFFFFF : 0xFFAAAAAA;
        
        // Two bars, 10 by 2 and 2 by 10 pixels, centred at buttonX + 7 and buttonY + 7, form the
        // cross.
        this.func_73734_a(centerX - 5, centerY - 1, centerX + 5, centerY + 1, crossColor);
        this.func_73734_a(centerX - 1, centerY - 5, centerX + 1, centerY + 5, crossColor);
    }
    
    private void drawItems(int mouseX, int mouseY) {
        int startX = guiLeft + 18;
        int startY = guiTop + 35;
        
        hoveredItem = null;
        
        // Calculate which items to show based on scroll
        int startIndex = scrollOffset * ITEMS_PER_ROW;
        int endIndex = Math.min(experienceItems.size(), startIndex + (MAX_VISIBLE_ROWS * ITEMS_PER_ROW));
        
        for (int i = startIndex; i < endIndex; i++) {
            ExperienceItem item = experienceItems.get(i);
            int relativeIndex = i - startIndex;
            int row = relativeIndex / ITEMS_PER_ROW;
            int col = relativeIndex % ITEMS_PER_ROW;
            
            // A 24-pixel pitch: column 12 lands at startX + 288, and row 4 at startY + 96.
            int itemX = startX + col * (ITEM_SIZE + ITEM_SPACING);
            int itemY = startY + row * (ITEM_SIZE + ITEM_SPACING);
            
            boolean isHovered = mouseX >= itemX && mouseX <= itemX + ITEM_SIZE && 
                               mouseY >= itemY && mouseY <= itemY + ITEM_SIZE;
            
            if (isHovered) {
                hoveredItem = item;
                // The timestamp is set only when it is zero, so it keeps the time of the first
                // hovered frame while any entry stays hovered.
                if (hoverStartTime == 0) hoverStartTime = System.currentTimeMillis();
            }
            
            // Item slot background
            this.drawItemSlot(itemX, itemY, item, isHovered);
            
            // Item icon
            this.drawItemIcon(itemX + 1, itemY + 1, item, isHovered);
        }
        
        // Reset hover time if no item is hovered
        if (hoveredItem == null) {
            // Cleared only when no visible entry is under the cursor during this pass.
            hoverStartTime = 0;
        }
    }
    
    private void drawItemSlot(int x, int y, ExperienceItem item, boolean isHovered) {
        // Outer highlight
        this.func_73734_a(x - 2, y - 2, x + ITEM_SIZE + 2, y + ITEM_SIZE + 2, 0xFFFFFFFF);
        
        // Main slot background
        int bgColor = 0xFF004444;
        if (isHovered) {
            bgColor = 0xFF006666;
        }
        
        this.func_73734_a(x - 1, y - 1, x + ITEM_SIZE + 1, y + ITEM_SIZE + 1, bgColor);
    }
    
    private void drawItemIcon(int x, int y, ExperienceItem item, boolean isHovered) {
        // Entries without a stack draw no icon but keep their slot and hover behaviour.
        if (item.itemStack == null) return;
        
        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        
        // Enable item rendering
        RenderHelper.func_74520_c();
        
        // Draw item at slightly offset position for padding
        field_146297_k.func_175599_af().func_180450_b(item.itemStack, x + 1, y + 1);
        
        RenderHelper.func_74518_a();

        func_73734_a(x - 1, y - 1, x + ITEM_SIZE + 1, y + ITEM_SIZE + 1, 0xFF22BBBB);
        this.func_73734_a(x, y, x + ITEM_SIZE, y + ITEM_SIZE, 0xFF004444);
        
        GlStateManager.func_179121_F();
    }
    
    private void drawScrollBar() {
        // No bar is drawn when every row fits, and this return also keeps the division by
        // maxScrollOffset below from seeing zero.
        if (maxScrollOffset <= 0) return;
        
        int scrollBarX = guiLeft + GUI_WIDTH - 10;
        int scrollBarY = guiTop + 30;
        int scrollBarHeight = 125;
        
        // Scroll track
        this.func_73734_a(scrollBarX, scrollBarY, scrollBarX + 8, scrollBarY + scrollBarHeight, 0xFF333333);
        
        // Scroll thumb
        int thumbHeight = Math.max(10, (scrollBarHeight * MAX_VISIBLE_ROWS) / (maxScrollOffset + MAX_VISIBLE_ROWS));
        int thumbY = scrollBarY + ((scrollBarHeight - thumbHeight) * scrollOffset) / maxScrollOffset;
        
        this.func_73734_a(scrollBarX + 1, thumbY, scrollBarX + 7, thumbY + thumbHeight, 0xFF666666);
    }
    
    private void drawTooltip(int mouseX, int mouseY) {
        if (hoveredItem == null) return;
        
        List<String> tooltip = new ArrayList<>();
        // The name line, a blank line and the experience line are always present; only BLOCK and
        // MOB add a fourth line.
        tooltip.add("§b" + hoveredItem.name);
        tooltip.add("");
        // Always two decimals: 10.2 is shown as "10.20", and 2.559375 as "2.56".
        tooltip.add("§f• §2Experience: §a" + String.format("%.2f", hoveredItem.experience));
        
        if (hoveredItem.type == ExperienceType.BLOCK) {
            tooltip.add("§f• §8Break this block to gain experience");
        } else if (hoveredItem.type == ExperienceType.MOB) {
            tooltip.add("§f• §8Kill this mob to gain experience");
        }
        
        this.func_146283_a(tooltip, mouseX, mouseY);
    }
    
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // Check close button
        int buttonX = guiLeft + GUI_WIDTH - 20;
        int buttonY = guiTop + 5;
        
        // Uses a 15-pixel inclusive box from the same origin as drawCloseButton. On a hit, the
        // method returns before super, so the click goes no further.
        if (mouseX >= buttonX && mouseX <= buttonX + 15 && mouseY >= buttonY && mouseY <= buttonY + 15) {
            this.field_146297_k.func_147108_a(null);
            return;
        }
        
        super.func_73864_a(mouseX, mouseY, mouseButton);
    }
    
    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Returns before super, so these two key codes never reach the default key handling.
        if (keyCode == 1 || keyCode == 18) { // ESC or E key
            this.field_146297_k.func_147108_a(null);
            return;
        }
        super.func_73869_a(typedChar, keyCode);
    }
    
    @Override
    public boolean func_73868_f() {
        return false;
    }
    
    /**
     * Creates a fresh screen each time, so scrolling restarts at the top while the static item
     * list is reused.
     */
    public static void openGUI(GUIThemes.Theme theme) {
        Minecraft.func_71410_x().func_147108_a(new ExpSourceHUD(theme));
    }
}
