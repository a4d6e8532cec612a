// Stand-in for Minecraft's TileEntitySpecialRenderer: base of the renderers bound to tile entity classes; drawing does nothing here.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.tileentity.TileEntity;

public abstract class TileEntitySpecialRenderer<T extends TileEntity> {

    public void func_192841_a(T te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
    }
}
