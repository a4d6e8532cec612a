// Stand-in for Minecraft's GuiWorldSelection: the single-player world list screen, holding its parent screen.
package net.minecraft.client.gui;

public class GuiWorldSelection extends GuiScreen {
    public final GuiScreen parentScreen;

    public GuiWorldSelection(GuiScreen parentScreen) {
        this.parentScreen = parentScreen;
    }
}
