/*
 * Keeps a static map from items to ItemRenderBase renderers, which init fills with one entry for
 * the item form of the iron furnace block. The entry's inventory step shifts down one unit and
 * scales by 1.9. Its common step turns 180° about Y, scales, binds the furnace texture and draws
 * the whole OBJ model.
 */
package fr.welmelor.openwar.utils;

import fr.welmelor.openwar.init.OpBlocks;

import java.util.HashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class ItemRenderLibrary {

	public static HashMap<Item, ItemRenderBase> renderers = new HashMap<Item, ItemRenderBase>();
	
	public static void init(){
		
		renderers.put(Item.func_150898_a(OpBlocks.FURNACE_IRON),new ItemRenderBase(){

			@Override
			public void renderInventory() {
				GL11.glTranslated(0, -1, 0);
				GL11.glScaled(1.9, 1.9, 1.9);
			}

			@Override
			public void renderCommon() {
				GL11.glRotated(180, 0, 1, 0);
				GL11.glScaled(1.9, 1.9, 1.9);
				// Smooth shading is on only while the model is drawn, and flat shading is set
				// again afterwards.
				GlStateManager.func_179103_j(GL11.GL_SMOOTH);
				ItemRenderLibrary.bindTexture(ResourceManager.furnaceIronTexture);
		        ResourceManager.furnaceIronModel.renderAll();
				GlStateManager.func_179103_j(GL11.GL_FLAT);
			}
			
		});
		
	}
	
	private static void bindTexture(ResourceLocation res) {
        Minecraft.func_71410_x().field_71446_o.func_110577_a(res);
    }

	

}
