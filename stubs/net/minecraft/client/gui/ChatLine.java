// Stand-in for Minecraft's ChatLine: one chat line with the tick it was added and its message id.
package net.minecraft.client.gui;

import net.minecraft.util.text.ITextComponent;

public class ChatLine {
    private final int updateCounter;
    private final ITextComponent component;
    private final int id;

    public ChatLine(int updateCounter, ITextComponent component, int id) {
        this.updateCounter = updateCounter;
        this.component = component;
        this.id = id;
    }

    public int func_74540_b() {
        return updateCounter;
    }

    public ITextComponent func_151461_a() {
        return component;
    }

    public int func_74539_c() {
        return id;
    }
}
