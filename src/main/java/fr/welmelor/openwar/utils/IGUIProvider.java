/*
 * Lets an object supply, for a GUI ID, player, world and block coordinates, the container and, on
 * the client side only, the matching screen.
 */
package fr.welmelor.openwar.utils;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public interface IGUIProvider {

	Container provideContainer(int ID, EntityPlayer player, World world,
			int x, int y, int z);

	@SideOnly(Side.CLIENT)
	GuiScreen provideGUI(int ID, EntityPlayer player, World world, int x,
			int y, int z);

}
