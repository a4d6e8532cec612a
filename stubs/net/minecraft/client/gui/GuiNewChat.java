// Stand-in for Minecraft's GuiNewChat: keeps the chat lines (newest first); drawing does nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.text.ITextComponent;

public class GuiNewChat extends Gui {
    private final List<ChatLine> field_146252_h = new ArrayList<ChatLine>();
    private int field_146250_j;
    public int updateCounter;
    public boolean chatOpen;

    /**
     * The message is stored as one unwrapped line with no cap; Minecraft's also wraps it and keeps
     * at most 100 lines.
     */
    public void func_146227_a(ITextComponent component) {
        field_146252_h.add(0, new ChatLine(updateCounter, component, 0));
    }

    public List<ChatLine> getLines() {
        return field_146252_h;
    }

    public void drawChat(int updateCounter) {
    }

    public boolean func_146241_e() {
        return chatOpen;
    }

    public int func_146228_f() {
        return 320;
    }

    public float func_146244_h() {
        return 1.0F;
    }

    public int func_146246_g() {
        return chatOpen ? 180 : 90;
    }
}
