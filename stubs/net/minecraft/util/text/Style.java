// Stand-in for Minecraft's Style: the colour and hover event attached to a text component.
package net.minecraft.util.text;

import net.minecraft.util.text.event.HoverEvent;

public class Style {
    private TextFormatting color;
    private HoverEvent hoverEvent;

    public Style func_150238_a(TextFormatting color) {
        this.color = color;
        return this;
    }

    public TextFormatting func_150215_a() {
        return color;
    }

    public Style func_150209_a(HoverEvent event) {
        this.hoverEvent = event;
        return this;
    }

    public HoverEvent func_150210_i() {
        return hoverEvent;
    }

    /** The section-sign code of the colour, or "" when none is set. */
    public String func_150218_j() {
        return color == null ? "" : color.toString();
    }
}
