/*
 * Client screen for a faction chest: it builds its own FactionChestContainer over the given
 * handler and draws a three-row chest over the player's inventory. Text shows the chest title, the
 * inventory title and the usable slot count, and a red tint covers each chest slot at or past
 * getAvailableSlots(). All slot counts come from the client handler's cached level.
 */
package fr.welmelor.openwar.faction;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class FactionChestGui extends GuiContainer {

    private static final ResourceLocation CHEST_GUI_TEXTURE = new ResourceLocation(
            "minecraft", "textures/gui/container/generic_54.png");

    private final FactionChestHandler chestHandler;
    private final InventoryPlayer playerInventory;

    public FactionChestGui(InventoryPlayer playerInventory, FactionChestHandler chestHandler) {
        super(new FactionChestContainer(playerInventory, chestHandler));
        this.playerInventory = playerInventory;
        this.chestHandler = chestHandler;

        this.field_146999_f = 176;
        // Background height: a 17-pixel header, three 18-pixel rows ending at 71, then the
        // 96-pixel player section.
        this.field_147000_g = 168;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String title = chestHandler.func_145748_c_().func_150260_c();
        this.field_146289_q.func_78276_b(title, 8, 6, 0x404040);

        // ySize - 96 + 2 puts the inventory label at y 74, just above the player grid.
        this.field_146289_q.func_78276_b(playerInventory.func_145748_c_().func_150260_c(),
                8, this.field_147000_g - 96 + 2, 0x404040);

        int availableSlots = chestHandler.getAvailableSlots();
        // Shows usable slots out of 27; at level 3 this reads "Slots: 17/27".
        this.field_146289_q.func_78276_b("Slots: " + availableSlots + "/27", 90, 6, 0xFF0000);

        drawLockedSlots();
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        this.field_146297_k.func_110434_K().func_110577_a(CHEST_GUI_TEXTURE);

        int x = (this.field_146294_l - this.field_146999_f) / 2;
        int y = (this.field_146295_m - this.field_147000_g) / 2;

        // The chest texture is drawn in pieces: the header first, then each row, then the player
        // section.
        this.func_73729_b(x, y, 0, 0, this.field_146999_f, 17);

        for (int row = 0; row < 3; ++row) {
            // Every row reuses the texture strip at v 17, so the texture's first slot row is
            // repeated three times.
            this.func_73729_b(x, y + 17 + row * 18, 0, 17, this.field_146999_f, 18);
        }

        // The player section is copied from v 126 of the texture and placed right under the third
        // row, at y 71.
        this.func_73729_b(x, y + 71, 0, 126, this.field_146999_f, 96);
    }

    private void drawLockedSlots() {
        int availableSlots = chestHandler.getAvailableSlots();

        // Covers indices from the available count to 26; with 17 available, index 17 is row 1, col
        // 8, tinted at (152, 36).
        for (int i = availableSlots; i < 27; i++) {
            int row = i / 9;
            int col = i % 9;
            int slotX = 8 + col * 18;
            int slotY = 18 + row * 18;

            // Translucent red 16×16 fill over the slot, drawn in the foreground pass so it sits
            // above the slot contents.
            Gui.func_73734_a(slotX, slotY, slotX + 16, slotY + 16, 0xCCFF0000);
        }
    }

    @Override
    public void func_146281_b() {
        super.func_146281_b();
    }
}
