/*
 * Shows a fixed catalogue of unlockable items as a grid inside a centred 340 by 160 panel,
 * colouring each slot by whether the player's level meets the item's required level. The catalogue
 * is a static list built once when the class loads and shared by every screen instance, while the
 * player level and theme are captured per instance by the constructor. Each frame, func_73863_a
 * paints background, header, close button, item grid and tooltip in that order; drawItems
 * recomputes hoveredItem, which drawTooltip then reads, so the grid must be drawn before the
 * tooltip. Clicking the close button or pressing key code 1 or 18 passes null to func_147108_a,
 * while openGUI passes a new instance to the same call.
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

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Grid GUI listing unlockable items. Items whose required level is above
 * the player's level are drawn as locked, and hovering an item shows its
 * name, type and level requirement.
 */
public class UnlockedHUD extends GuiScreen {

  // GUI dimensions
  private static final int GUI_WIDTH = 340;
  /**
   * Layout maths below depends on these sizes: the grid starts 18 pixels from the left edge and 35
   * from the top, so slot positions must stay inside these bounds.
   */
  private static final int GUI_HEIGHT = 160;

  // Item slot dimensions
  private static final int ITEM_SIZE = 18;
  /**
   * Slots sit on a 24 pixel pitch (ITEM_SIZE + ITEM_SPACING); the white border drawn two pixels
   * outside each slot leaves a two pixel gap between neighbours.
   */
  private static final int ITEM_SPACING = 6;
  /**
   * With 13 columns the last column starts at guiLeft + 18 + 12 * 24 = guiLeft + 306, and its
   * border ends at guiLeft + 326, within the 340 pixel width.
   */
  private static final int ITEMS_PER_ROW = 13;
  /**
   * drawItems stops at MAX_ROWS * ITEMS_PER_ROW = 91 entries; the 55 entries added below fill rows
   * 0 to 4, with 3 slots in the last row, and that row's border ends at guiTop + 151.
   */
  private static final int MAX_ROWS = 7;

  /**
   * Set only in func_73866_w_, so every drawing and click method reads the position computed
   * there; both stay 0 until that method runs.
   */
  private int guiLeft;
  private int guiTop;

  // Items data
  private static List<UnlockableItem> items = new ArrayList<>();
  /**
   * Reset to null and recomputed by drawItems on every frame, then read by drawTooltip in the same
   * frame.
   */
  private UnlockableItem hoveredItem = null;
  private UnlockableItem selectedItem = null;
  /**
   * Holds the time at which the current hover began; drawItems sets it only while it is 0 and
   * returns it to 0 on any frame where no slot is hovered.
   */
  private long hoverStartTime = 0;

  // Player data
  private int playerLevel;
  /**
   * Never null after construction because the constructor substitutes GUIThemes.ORIGINAL_DARK for
   * a null theme.
   */
  private GUIThemes.Theme currentTheme;

  // Fonts
  private CustomFont titleFont;
  private CustomFont itemFont;
  private CustomFont descFont;

  // Animation variables
  private float closeButtonHover = 0;
  private float itemHoverScale = 1.0f;

  static {
    // Each entry pairs a stack looked up by registry name with a display name, a category string
    // shown in the tooltip, and the minimum player level at which it counts as unlocked.
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_generic"))),
        "§8Grenade",
        "§7Explosive",
        12
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_if_generic"))),
        "§8Grenade IF",
        "§7Explosive",
        15
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_strong"))),
        "§8Strong Grenade",
        "§7Explosive",
        15
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_flare"))),
        "§8Flare Grenade",
        "§7Explosive",
        15
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_gascan"))),
        "§8Gascan Grenade",
        "§7Explosive",
        15
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_electric"))),
        "§8Electric Grenade",
        "§7Explosive",
        15
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_if_bouncy"))),
        "§8Bouncy IF Grenade",
        "§7Explosive",
        16
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_if_sticky"))),
        "§8Sticky IF Grenade",
        "§7Explosive",
        16
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_if_impact"))),
        "§8Impact IF Grenade",
        "§7Explosive",
        16
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_frag"))),
        "§8Frag Grenade",
        "§7Explosive",
        16
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_smart"))),
        "§8Smart Grenade",
        "§7Explosive",
        16
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_lemon"))),
        "§8Lemon Grenade",
        "§7Explosive",
        16
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_if_incendiary"))),
        "§8Incendiary IF Grenade",
        "§7Explosive",
        17
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_shrapnel"))),
        "§8Shrapnel Grenade",
        "§7Explosive",
        17
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_cluster"))),
        "§8Cluster Grenade",
        "§7Explosive",
        17
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_if_he"))),
        "§8HE IF Grenade",
        "§7Explosive",
        18
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_fire"))),
        "§8Fire Grenade",
        "§7Explosive",
        18
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_mk2"))),
        "§8Mk2 Grenade",
        "§7Explosive",
        18
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_burst"))),
        "§8Burst Grenade",
        "§7Explosive",
        19
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_if_concussion"))),
        "§8Concussion IF Grenade",
        "§7Explosive",
        19
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_gas"))),
        "§8Gas Grenade",
        "§7Explosive",
        19
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_plasma"))),
        "§8Plasma Grenade",
        "§7Explosive",
        19
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_if_toxic"))),
        "§8Toxic IF Grenade",
        "§7Explosive",
        20
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_mirv"))),
        "§8MIRV Grenade",
        "§7Explosive",
        21
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_breach"))),
        "§8Breach Grenade",
        "§7Explosive",
        21
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_poison"))),
        "§8Poison Grenade",
        "§7Explosive",
        21
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:missile_anti_ballistic"))),
        "§8Anti-Ballistic Missile",
        "§7Missile",
        22
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_tau"))),
        "§8Tau Grenade",
        "§7Explosive",
        23
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_if_brimstone"))),
        "§8Brimstone IF Grenade",
        "§7Explosive",
        24
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:grenade_cloud"))),
        "§8Cloud Grenade",
        "§7Explosive",
        24
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:struct_launcher_core_large"))),
        "§8Launcher Core (Large)",
        "§7Structure",
        30
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:det_charge"))),
        "§8Det Charge",
        "§7Explosive",
        30
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:mp_warhead_10_he"))),
        "§8Warhead 10 HE",
        "§7Warhead",
        32
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:mp_warhead_10_incendiary"))),
        "§8Warhead 10 Incendiary",
        "§7Warhead",
        34
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:turret_friendly"))),
        "§8Friendly Turret",
        "§7Turret",
        34
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:mp_warhead_10_buster"))),
        "§8Warhead 10 Buster",
        "§7Warhead",
        36
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:turret_fritz"))),
        "§8Fritz Turret",
        "§7Turret",
        36
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:turret_jeremy"))),
        "§8Jeremy Turret",
        "§7Turret",
        38
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:mp_warhead_15_he"))),
        "§8Warhead 15 HE",
        "§7Warhead",
        40
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:turret_tauon"))),
        "§8Tauon Turret",
        "§7Turret",
        40
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:missile_soyuz0"))),
        "§8Soyuz Rocket",
        "§7Rocket",
        41
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:mp_warhead_15_incendiary"))),
        "§8Warhead 15 Incendiary",
        "§7Warhead",
        42
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:turret_maxwell"))),
        "§8Maxwell Turret",
        "§7Turret",
        42
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:turret_richard"))),
        "§8Richard Turret",
        "§7Turret",
        43
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:emp_bomb"))),
        "§8EMP Bomb",
        "§7Explosive",
        44
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:turret_chekhov"))),
        "§8Chekhov Turret",
        "§7Turret",
        44
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:sat_radar"))),
        "§8Radar Satellite",
        "§7Satellite",
        45
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:missile_emp"))),
        "§8EMP Missile",
        "§7Missile",
        46
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:field_disturber"))),
        "§8Field Disturber",
        "§7Device",
        47
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:missile_emp_strong"))),
        "§8Strong EMP Missile",
        "§7Missile",
        48
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:struct_soyuz_core"))),
        "§8Soyuz Core",
        "§7Structure",
        51
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:mp_warhead_15_n2"))),
        "§8Warhead 15 N2",
        "§7Warhead",
        53
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:railgun_plasma"))),
        "§8Plasma Railgun",
        "§7Weapon",
        54
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:sat_laser"))),
        "§8Laser Satellite",
        "§7Satellite",
        56
      )
    );
    items.add(
      new UnlockableItem(
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("hbm:machine_microwave"))),
        "§8Microwave Machine",
        "§7Device",
        60
      )
    );
  }

  /**
   * Represents an unlockable item with custom properties
   */
  public static class UnlockableItem {

    /**
     * Compared against the player's level with >=, so an item whose requiredLevel equals the
     * player level is shown as unlocked.
     */
    public final ItemStack itemStack;
    public final String customName;
    /**
     * drawTooltip splits this on newline characters and prints each piece as its own grey line; a
     * null or empty value omits the description block entirely.
     */
    public final String description;
    public final int requiredLevel;

    public UnlockableItem(ItemStack itemStack, String customName, String description, int requiredLevel) {
      this.itemStack = itemStack;
      this.customName = customName;
      this.description = description;
      this.requiredLevel = requiredLevel;
    }
  }

  /**
   * The level is captured once here, so the screen does not reflect level changes while it stays
   * open; a new instance through openGUI is needed for that.
   */
  public UnlockedHUD(int playerLevel, GUIThemes.Theme theme) {
    this.playerLevel = playerLevel;
    this.currentTheme = theme != null ? theme : GUIThemes.ORIGINAL_DARK;
    initializeFonts();
  }

  /**
   * Three fonts are requested from the shared FontManager under the keys title, item and desc, all
   * from the same TTF file, at sizes 16, 12 and 10.
   */
  private void initializeFonts() {
    FontManager fontManager = FontManager.getInstance();
    titleFont = fontManager.loadFont("title", "fonts/mc.ttf", 16.0f);
    itemFont = fontManager.loadFont("item", "fonts/mc.ttf", 12.0f);
    descFont = fontManager.loadFont("desc", "fonts/mc.ttf", 10.0f);
  }

  /**
   * Centres the panel using field_146294_l and field_146295_m; for example values of 854 and 480
   * give guiLeft = (854 - 340) / 2 = 257 and guiTop = (480 - 160) / 2 = 160.
   */
  @Override
  public void func_73866_w_() {
    super.func_73866_w_();
    guiLeft = (this.field_146294_l - GUI_WIDTH) / 2;
    guiTop = (this.field_146295_m - GUI_HEIGHT) / 2;
  }

  /**
   * Draw order matters: later calls paint over earlier ones, so the tooltip drawn last appears
   * above the grid, and super is called after all custom drawing.
   */
  @Override
  public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    this.func_146276_q_();
    drawMainBackground();
    drawHeader();
    drawCloseButton(mouseX, mouseY);
    drawItems(mouseX, mouseY);
    drawTooltip(mouseX, mouseY);
    super.func_73863_a(mouseX, mouseY, partialTicks);
  }

  /**
   * Each rectangle is painted over the previous one: the outer fill is one pixel larger on every
   * side, then the inner border fill, then a fill inset by one pixel, leaving one pixel rings of
   * borderOuter and borderInner around a mainBgBottom interior.
   */
  private void drawMainBackground() {
    func_73733_a(
      guiLeft,
      guiTop,
      guiLeft + GUI_WIDTH,
      guiTop + GUI_HEIGHT,
      currentTheme.mainBgTop,
      currentTheme.mainBgBottom
    );
    func_73734_a(
      guiLeft - 1,
      guiTop - 1,
      guiLeft + GUI_WIDTH + 1,
      guiTop + GUI_HEIGHT + 1,
      currentTheme.borderOuter
    );
    func_73734_a(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, currentTheme.borderInner);
    func_73734_a(
      guiLeft + 1,
      guiTop + 1,
      guiLeft + GUI_WIDTH - 1,
      guiTop + GUI_HEIGHT - 1,
      currentTheme.mainBgBottom
    );
  }

  /**
   * The header band covers rows guiTop + 2 to guiTop + 25, with a one pixel headerBorder line
   * below it, inset two pixels from the panel sides.
   */
  private void drawHeader() {
    func_73733_a(
      guiLeft + 2,
      guiTop + 2,
      guiLeft + GUI_WIDTH - 2,
      guiTop + 25,
      currentTheme.headerBgTop,
      currentTheme.headerBgBottom
    );
    func_73734_a(
      guiLeft + 2,
      guiTop + 25,
      guiLeft + GUI_WIDTH - 2,
      guiTop + 26,
      currentTheme.headerBorder
    );

    String title = "Unlockable Items";
    // The title is skipped when the font could not be loaded; its width is measured with
    // field_71466_p of field_146297_k while the text is drawn with titleFont.
    if (titleFont != null) {
      int titleWidth = this.field_146297_k.field_71466_p.func_78256_a(title);
      // Centred on the panel and then moved 40 pixels left; for example a width of 90 gives
      // guiLeft + (340 - 90) / 2 - 40 = guiLeft + 85.
      int titleX = guiLeft + (GUI_WIDTH - titleWidth) / 2 - 40;
      int titleY = guiTop + 8;
      TextRenderer.drawTextWithShadow(
        titleFont,
        title,
        titleX,
        titleY,
        new Color(255, 255, 255, 255),
        new Color(0, 0, 0, 128),
        1.0f
      );
    }
  }

  /**
   * The button is a 14 pixel square whose left edge sits 20 pixels in from the panel's right edge
   * and whose top is 5 pixels below the panel top.
   */
  private void drawCloseButton(int mouseX, int mouseY) {
    int buttonX = guiLeft + GUI_WIDTH - 20;
    int buttonY = guiTop + 5;
    int buttonSize = 14;

    // The bounds are inclusive on both ends, so the tested area is 15 by 15 pixels, matching the
    // +15 test in the click handler.
    boolean isHovered =
      mouseX >= buttonX &&
      mouseX <= buttonX + buttonSize &&
      mouseY >= buttonY &&
      mouseY <= buttonY + buttonSize;

    if (isHovered) {
      // Steps 0.1 per rendered frame and is clamped to the range 0 to 1, so ten consecutive
      // hovered frames take it from 0 to 1.
      closeButtonHover = Math.min(1.0f, closeButtonHover + 0.1f);
    } else {
      closeButtonHover = Math.max(0.0f, closeButtonHover - 0.1f);
    }

    int color = isHovered ? currentTheme.closeButtonHover : currentTheme.closeButtonNormal;
    func_73734_a(buttonX, buttonY, buttonX + buttonSize, buttonY + buttonSize, color);
    // This border rectangle is drawn after the fill and is one pixel larger on every side.
    func_73734_a(
      buttonX - 1,
      buttonY - 1,
      buttonX + buttonSize + 1,
      buttonY + buttonSize + 1,
      currentTheme.borderInner
    );

    // The cross is two bars centred on (buttonX + 7, buttonY + 7): a horizontal bar 10 pixels wide
    // and 2 high, and a vertical bar 2 wide and 10 high.
    int centerX = buttonX + buttonSize / 2;
    int centerY = buttonY + buttonSize / 2;
    int crossColor = isHovered ? 0xFFFFFFFF : 0xFFAAAAAA;
    func_73734_a(centerX - 5, centerY - 1, centerX + 5, centerY + 1, crossColor);
    func_73734_a(centerX - 1, centerY - 5, centerX + 1, centerY + 5, crossColor);
  }

  /**
   * Slot origins are computed from the list index; for example index 14 gives row 1 and column 1,
   * so the slot sits at guiLeft + 18 + 24 and guiTop + 35 + 24.
   */
  private void drawItems(int mouseX, int mouseY) {
    int startX = guiLeft + 18;
    int startY = guiTop + 35;

    // Cleared before the loop so that a slot hovered on an earlier frame does not linger; if
    // several slots matched, the last one in list order would win.
    hoveredItem = null;

    // Both bounds apply: a short list stops at its size, and entries past index 90 are never drawn
    // or hoverable.
    for (int i = 0; i < items.size() && i < (MAX_ROWS * ITEMS_PER_ROW); i++) {
      UnlockableItem item = items.get(i);
      int row = i / ITEMS_PER_ROW;
      int col = i % ITEMS_PER_ROW;

      int itemX = startX + col * (ITEM_SIZE + ITEM_SPACING);
      int itemY = startY + row * (ITEM_SIZE + ITEM_SPACING);

      // Inclusive bounds make the hover area 19 pixels square, which still does not reach the next
      // slot 24 pixels away.
      boolean isHovered =
        mouseX >= itemX &&
        mouseX <= itemX + ITEM_SIZE &&
        mouseY >= itemY &&
        mouseY <= itemY + ITEM_SIZE;

      if (isHovered) {
        hoveredItem = item;
        // Only the first hovered frame records the time, so moving between slots without leaving
        // the grid keeps the original start time.
        if (hoverStartTime == 0) {
          hoverStartTime = System.currentTimeMillis();
        }
      }

      // The slot background is drawn before the icon, so the icon and its frame sit on top of the
      // slot colours.
      drawItemSlot(itemX, itemY, item, isHovered);
      drawItemIcon(itemX + 1, itemY + 1, item, isHovered);
    }

    if (hoveredItem == null) {
      hoverStartTime = 0;
    }
  }

  /**
   * Paints a white square two pixels outside the slot, then a coloured square one pixel outside
   * it, leaving a one pixel white edge; locked slots are dark red, unlocked are dark green, and
   * both get brighter while hovered.
   */
  private void drawItemSlot(int x, int y, UnlockableItem item, boolean isHovered) {
    boolean isUnlocked = playerLevel >= item.requiredLevel;

    // Slot border (white)
    func_73734_a(x - 2, y - 2, x + ITEM_SIZE + 2, y + ITEM_SIZE + 2, 0xFFFFFFFF);

    // Background slot (green if unlocked, red if locked)
    int bgColor = isUnlocked ? 0xFF004400 : 0xFF440000;
    if (isHovered) {
      bgColor = isUnlocked ? 0xFF006600 : 0xFF660000; // Brighter on hover
    }

    func_73734_a(x - 1, y - 1, x + ITEM_SIZE + 1, y + ITEM_SIZE + 1, bgColor);
  }

  /**
   * Called with the slot position offset by one pixel, and the stack is rendered one more pixel
   * in, so the icon lands two pixels inside the slot origin.
   */
  private void drawItemIcon(int x, int y, UnlockableItem item, boolean isHovered) {
    if (item.itemStack == null) {
      return;
    }

    // Paired with func_179121_F at the end of the method, so these state calls are bracketed and
    // the early return above must stay before them.
    GlStateManager.func_179094_E();
    GlStateManager.func_179147_l();

    // Apply transparency based on level
    boolean isUnlocked = playerLevel >= item.requiredLevel;
    // Locked items get a colour with alpha 0.5 set through func_179131_c, unlocked items full
    // alpha 1.0.
    float alpha = isUnlocked ? 1.0f : 0.5f;

    GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, alpha);

    // Render the item icon inside the slot
    RenderHelper.func_74520_c();
    this.field_146297_k.func_175599_af().func_180450_b(item.itemStack, x + 1, y + 1);
    RenderHelper.func_74518_a();

    // Red frame and dark red fill if locked
    if (!isUnlocked) {
      // Locked entries get a red one pixel frame and a dark red fill covering the icon area; the
      // colours match those used by drawItemSlot.
      func_73734_a(x - 1, y - 1, x + ITEM_SIZE + 1, y + ITEM_SIZE + 1, 0xFFBB2222);
      func_73734_a(x, y, x + ITEM_SIZE, y + ITEM_SIZE, 0xFF440000);
    } else {
      // Green frame and dark green fill if unlocked
      func_73734_a(x - 1, y - 1, x + ITEM_SIZE + 1, y + ITEM_SIZE + 1, 0xFF22BB22);
      func_73734_a(x, y, x + ITEM_SIZE, y + ITEM_SIZE, 0xFF004400);
    }

    GlStateManager.func_179121_F();
  }

  /**
   * Depends on hoveredItem having been set earlier in the same frame by drawItems; with nothing
   * hovered it draws nothing.
   */
  private void drawTooltip(int mouseX, int mouseY) {
    if (hoveredItem == null) {
      return;
    }

    boolean isUnlocked = playerLevel >= hoveredItem.requiredLevel;

    // Build tooltip
    List<String> tooltip = new ArrayList<>();

    // Custom name with color based on unlock status
    String namePrefix = isUnlocked ? "§a" : "§c";
    // The green or red prefix is placed in front of the stored name, which carries its own colour
    // code from the catalogue.
    tooltip.add(namePrefix + hoveredItem.customName);

    // Level requirement
    if (isUnlocked) {
      tooltip.add("§2✓ Unlocked");
    } else {
      // For example an item needing level 30 viewed at level 25 shows a red locked line reading
      // level 30 required.
      tooltip.add("§c✗ Locked - Level §4" + hoveredItem.requiredLevel + "§c required");
    }

    // Additional description
    if (hoveredItem.description != null && !hoveredItem.description.isEmpty()) {
      // The empty string adds a blank spacer line between the status line and the description
      // lines.
      tooltip.add("");
      // Each line of the description gets its own grey prefix, so a colour code inside one line
      // does not carry into the next.
      String[] descLines = hoveredItem.description.split("\n");
      for (String line : descLines) {
        tooltip.add("§7" + line);
      }
    }

    // Draw tooltip
    func_146283_a(tooltip, mouseX, mouseY);
  }

  /**
   * The close area is tested first and returns early, so a click on it never reaches the base
   * handler; every other click is passed on unchanged.
   */
  @Override
  protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
    // Check close button
    int buttonX = guiLeft + GUI_WIDTH - 20;
    int buttonY = guiTop + 5;
    // Uses a 15 pixel span with inclusive bounds, which covers the same 15 by 15 area as the hover
    // test in drawCloseButton.
    if (mouseX >= buttonX && mouseX <= buttonX + 15 && mouseY >= buttonY && mouseY <= buttonY + 15) {
      this.field_146297_k.func_147108_a(null);
      return;
    }

    super.func_73864_a(mouseX, mouseY, mouseButton);
  }

  @Override
  protected void func_73869_a(char typedChar, int keyCode) throws IOException {
    // Key codes 1 and 18 close the screen by passing null to func_147108_a; all other keys go to
    // the base handler.
    if (keyCode == 1 || keyCode == 18) {
      this.field_146297_k.func_147108_a(null);
    } else {
      super.func_73869_a(typedChar, keyCode);
    }
  }

  /**
   * Overrides the base method so that it always returns false for this screen.
   */
  @Override
  public boolean func_73868_f() {
    return false;
  }

  /**
   * Open the unlocked HUD
   */
  public static void openGUI(int playerLevel, GUIThemes.Theme theme) {
    // Passes a fresh instance to func_147108_a on the instance returned by func_71410_x, the same
    // call the screen uses with null to close itself; the level and theme given here are fixed for
    // that instance.
    Minecraft.func_71410_x().func_147108_a(new UnlockedHUD(playerLevel, theme));
  }
}
