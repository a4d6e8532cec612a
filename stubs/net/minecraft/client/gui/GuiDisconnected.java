// Stand-in for Minecraft's GuiDisconnected: the disconnect screen, holding the screen to go back to and the reason.
package net.minecraft.client.gui;

import net.minecraft.util.text.ITextComponent;

public class GuiDisconnected extends GuiScreen {
    private GuiScreen field_146307_h;
    public final String reason;
    public final ITextComponent message;

    public GuiDisconnected(GuiScreen parent, String reasonKey, ITextComponent message) {
        this.field_146307_h = parent;
        this.reason = reasonKey;
        this.message = message;
    }

    public GuiScreen getParentScreen() {
        return field_146307_h;
    }
}
