// Stand-in for Minecraft's GuiMainMenu: the vanilla title screen (empty here).
package net.minecraft.client.gui;

public class GuiMainMenu extends GuiScreen {
}
