// Stand-in for Minecraft's BossInfo: a boss bar's id, name, colour, overlay and fill.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.util.text.ITextComponent;

public abstract class BossInfo {
    private final UUID uniqueId;
    protected ITextComponent field_186750_b;
    protected float field_186751_c;
    protected Color field_186752_d;
    protected Overlay field_186753_e;

    public BossInfo(UUID uniqueIdIn, ITextComponent nameIn, Color colorIn, Overlay overlayIn) {
        this.uniqueId = uniqueIdIn;
        this.field_186750_b = nameIn;
        this.field_186752_d = colorIn;
        this.field_186753_e = overlayIn;
        this.field_186751_c = 1.0F;
    }

    public UUID func_186737_d() {
        return uniqueId;
    }

    public void func_186735_a(float percent) {
        this.field_186751_c = percent;
    }

    public float func_186738_f() {
        return field_186751_c;
    }

    /**
     * Only BLUE exists here; Minecraft's Color has more colours, such as PINK and RED.
     */
    public enum Color {
        BLUE
    }

    public enum Overlay {
        PROGRESS
    }
}
