/*
 * Extends the item-stack renderer with public fields for the baked model, transform type, entity
 * and world. It also has a doNullTransform hook that returns false unless a subclass overrides it.
 */
package fr.welmelor.openwar.utils;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class TEISRBase extends TileEntityItemStackRenderer {
	public IBakedModel itemModel;
	public ItemCameraTransforms.TransformType type;
	public EntityLivingBase entity;
	public World world;

	public boolean doNullTransform() {
		return false;
	}
}
