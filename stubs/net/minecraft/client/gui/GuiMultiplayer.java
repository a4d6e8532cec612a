// Stand-in for Minecraft's GuiMultiplayer: the server list screen, holding its parent screen.
package net.minecraft.client.gui;

public class GuiMultiplayer extends GuiScreen {
    public final GuiScreen parentScreen;

    public GuiMultiplayer(GuiScreen parentScreen) {
        this.parentScreen = parentScreen;
    }
}
