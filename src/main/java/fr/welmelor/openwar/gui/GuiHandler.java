package fr.welmelor.openwar.gui;

import fr.welmelor.openwar.utils.IGUIProvider;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

/**
 * Opens the screen of the tile entity at x, y, z when it is an IGUIProvider: its container on the
 * server, its GUI on the client.
 */
public class GuiHandler implements IGuiHandler {

    @Override
    public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        TileEntity te = world.func_175625_s(new BlockPos(x, y, z));
        // A missing or foreign tile entity opens nothing: null tells Forge there is no screen.
        if (te instanceof IGUIProvider) {
            // The ID is passed through as given; the tile entity decides which screen it means.
            return ((IGUIProvider) te).provideContainer(ID, player, world, x, y, z);
        }
        return null;
    }

    @Override
    public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        TileEntity te = world.func_175625_s(new BlockPos(x, y, z));
        if (te instanceof IGUIProvider) {
            return ((IGUIProvider) te).provideGUI(ID, player, world, x, y, z);
        }
        return null;
    }
}
