// Stand-in for Minecraft's TileEntityItemStackRenderer: base of custom item renderers (only subclassed here).
package net.minecraft.client.renderer.tileentity;

public class TileEntityItemStackRenderer {
}
