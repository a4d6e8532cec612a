// Stand-in for Forge's FMLNetworkHandler: opens a mod GUI through the mod's registered IGuiHandler; also the mixin's target.
package net.minecraftforge.fml.common.network.internal;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.fml.common.network.IGuiHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;

public class FMLNetworkHandler {

    /**
     * Server player: asks getServerGuiElement; a non-null container replaces the player's open
     * one (which is closed first) and PlayerContainerEvent.Open is posted. Client player: the
     * client screen is displayed.
     */
    public static void openGui(EntityPlayer player, Object mod, int modGuiId, World world, int x, int y, int z) {
        IGuiHandler handler = NetworkRegistry.INSTANCE.getGuiHandler(mod);
        if (handler == null) {
            return;
        }
        if (player instanceof EntityPlayerMP) {
            Object element = handler.getServerGuiElement(modGuiId, player, world, x, y, z);
            if (element instanceof Container) {
                // Unlike Forge, this assigns no window id, adds no listener and sends the client
                // no open-GUI message.
                player.func_71053_j();
                player.field_71070_bA = (Container) element;
                MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, player.field_71070_bA));
            }
        } else {
            Object element = handler.getClientGuiElement(modGuiId, player, world, x, y, z);
            if (element instanceof GuiScreen) {
                Minecraft.func_71410_x().func_147108_a((GuiScreen) element);
            }
        }
    }

    /** Mod-list check at connection; every client is accepted here (null means no rejection). */
    public static String checkModList(Map<String, String> listData, Side side) {
        return null;
    }
}
