package fr.welmelor.openwar.tile;

import fr.welmelor.openwar.utils.IModelCustom;

import net.minecraft.block.BlockHorizontal;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;

/**
 * Draws a car wreck model on its invisible block, centred on the block and turned to the block's
 * FACING (the model's front is +Z, south). The models have no texture of their own.
 */
public class RenderTileEntityCar<T extends TileEntity> extends TileEntitySpecialRenderer<T> {

    private final IModelCustom model;

    /**
     * Each car kind passes its own model through a subclass.
     */
    protected RenderTileEntityCar(IModelCustom model) {
        this.model = model;
    }

    @Override
    public void func_192841_a(T te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        // FACING is read from the block state at this tile's position, so the model follows the
        // placed block.
        EnumFacing facing = te.func_145831_w().func_180495_p(te.func_174877_v()).func_177229_b(BlockHorizontal.field_185512_D);
        GlStateManager.func_179094_E();
        // Adding 0.5 to x and z moves to the block's centre so the turn below pivots there; y
        // stays at the block's floor.
        GlStateManager.func_179137_b(x + 0.5, y, z + 0.5);
        // Horizontal index 0 to 3 is south, west, north, east: a quarter turn each.
        GlStateManager.func_179114_b(-90F * facing.func_176736_b(), 0F, 1F, 0F);
        model.renderAll();
        GlStateManager.func_179121_F();
    }
}
