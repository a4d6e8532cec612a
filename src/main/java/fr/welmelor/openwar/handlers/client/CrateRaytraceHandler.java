/*
 * Once per frame, after the full HUD has drawn, checks whether the crosshair points at a block
 * registered as "mwc:wooden_crate". If it does, it draws a centred "Click to open" label on a
 * translucent grey box.
 */
package fr.welmelor.openwar.handlers.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class CrateRaytraceHandler {

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        // Post fires once for each overlay element, so keeping only ALL draws the label once per
        // frame.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        RayTraceResult rayTrace = mc.field_71476_x;
        if (rayTrace == null || rayTrace.field_72313_a != RayTraceResult.Type.BLOCK) return;

        BlockPos pos = rayTrace.func_178782_a();
        String blockName = mc.field_71441_e.func_180495_p(pos).func_177230_c().getRegistryName().toString();
        // The registry name is compared as a full "domain:path" string.
        if (!blockName.equals("mwc:wooden_crate")) return;

        ScaledResolution scaled = new ScaledResolution(mc);
        int width = scaled.func_78326_a();
        int height = scaled.func_78328_b();

        String text = "Click to open";
        int textWidth = mc.field_71466_p.func_78256_a(text);
        int x = (width - textWidth) / 2;
        // For a scaled width of 427 and a text width of 65, x = (427 - 65) / 2 = 181. For a height
        // of 240, y = 240 / 1.2 = 200, placing the label five-sixths of the way down.
        int y = (int)(height / 1.2);

        // Fond gris translucide autour du texte
        int padding = 6;
        // The box reaches 6 px beyond the text on each side. 0x99555555 is ARGB, so its alpha is
        // 0x99.
        Gui.func_73734_a(
                x - padding,
                y - padding,
                x + textWidth + padding,
                y + mc.field_71466_p.field_78288_b + padding,
                0x99555555
        );

        mc.field_71466_p.func_175063_a(text, x, y, 0xFFFFFF); // texte blanc avec ombre
    }
}
