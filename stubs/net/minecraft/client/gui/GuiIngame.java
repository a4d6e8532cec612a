// Stand-in for Minecraft's GuiIngame: the in-game overlay, here only the holder of the chat box.
package net.minecraft.client.gui;

public class GuiIngame extends Gui {
    private final GuiNewChat chat = new GuiNewChat();

    public GuiNewChat func_146158_b() {
        return chat;
    }
}
