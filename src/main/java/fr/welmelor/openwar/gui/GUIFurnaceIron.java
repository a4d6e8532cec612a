package fr.welmelor.openwar.gui;

import fr.welmelor.openwar.container.ContainerFurnaceIron;
import fr.welmelor.openwar.tile.TileEntityFurnaceIron;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Screen of the iron furnace. It has no texture of its own, so it uses the vanilla furnace screen
 * (176x166, the size the container's slot layout is built for) with its flame and arrow sprites.
 */
@SideOnly(Side.CLIENT)
public class GUIFurnaceIron extends GuiContainer {

    private static final ResourceLocation FURNACE_GUI_TEXTURE = new ResourceLocation(
            "minecraft", "textures/gui/container/furnace.png");

    private final TileEntityFurnaceIron furnace;

    public GUIFurnaceIron(InventoryPlayer invPlayer, TileEntityFurnaceIron furnace) {
        super(new ContainerFurnaceIron(invPlayer, furnace));
        this.furnace = furnace;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Drawn before the container so the panel covers the backdrop.
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        this.field_146297_k.func_110434_K().func_110577_a(FURNACE_GUI_TEXTURE);

        // Centres the 176x166 panel: on a 427-wide screen, x = (427 - 176) / 2 = 125.
        int x = (this.field_146294_l - this.field_146999_f) / 2;
        int y = (this.field_146295_m - this.field_147000_g) / 2;

        this.func_73729_b(x, y, 0, 0, this.field_146999_f, this.field_147000_g);

        // Flame (14 px high) shrinks from the top as the current fuel burns down.
        if (furnace.burnTime > 0 && furnace.maxBurnTime > 0) {
            // Gives 0 to 13, drawn as flame + 1 rows. With 100 of 200 ticks left, 100 * 13 / 200 =
            // 6, so 7 rows show.
            int flame = furnace.burnTime * 13 / furnace.maxBurnTime;
            this.func_73729_b(x + 56, y + 36 + 12 - flame, 176, 12 - flame, 14, flame + 1);
        }

        // Arrow (24 px wide) grows with the progress of the item being smelted.
        if (furnace.processingTime > 0) {
            // With 50 of 200 done, 50 * 24 / 200 = 6, drawn 7 px wide. Integer math rounds down.
            int arrow = furnace.progress * 24 / furnace.processingTime;
            this.func_73729_b(x + 79, y + 34, 176, 14, arrow + 1, 16);
        }
    }
}
