// Stand-in for Minecraft's IBakedModel: a baked item/block model (only named as a type here).
package net.minecraft.client.renderer.block.model;

public interface IBakedModel {
}
