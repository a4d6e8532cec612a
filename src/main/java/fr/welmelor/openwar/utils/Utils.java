/*
 * Gives shared helpers. Block and item lookups go by registry name and return null for a null or
 * empty name. The action-bar helper sends a GAME_INFO chat packet. isSpawn tests a fixed X/Z
 * rectangle.
 */
package fr.welmelor.openwar.utils;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.TextComponentString;

public class Utils {
	
	public static Block getBlockIGname(String blockName){
		if(blockName == null || blockName.isEmpty()){
			return null;
		}else{
			// A name without a colon falls in the "minecraft" domain, so "stone" means
			// "minecraft:stone".
			ResourceLocation rl = new ResourceLocation(blockName);
			return Block.field_149771_c.func_82594_a(rl);
		}
	}
	
	public static Item getItemIGname(String itemName){
		if(itemName == null || itemName.isEmpty()){
			return null;
		}else{
			ResourceLocation rl = new ResourceLocation(itemName);
			return Item.field_150901_e.func_82594_a(rl);
		}
	}
	
	  public static void sendActionBar(EntityPlayerMP player, String message)
	  {
	    SPacketChat packet = new SPacketChat(new TextComponentString(message), ChatType.GAME_INFO);

	    player.field_71135_a.func_147359_a(packet);
	  }
	  
	  public static boolean isSpawn(BlockPos pos){
		  // Both bounds are inclusive and Y is ignored: (47, 200, -15) is spawn, and (48, 0, 0) is
		  // not.
		  if(pos.func_177958_n() <= 47 && pos.func_177958_n() >= -15 && pos.func_177952_p() <= 64 && pos.func_177952_p() >= -15){
			  return true;
		  }else{
			  return false;
		  }
	  }

	
}
