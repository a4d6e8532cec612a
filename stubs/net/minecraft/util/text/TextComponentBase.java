// Stand-in for Minecraft's TextComponentBase: keeps the style and siblings shared by all text components.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class TextComponentBase implements ITextComponent {
    protected List<ITextComponent> field_150264_a = new ArrayList<ITextComponent>();
    private Style field_150263_b;

    @Override
    public Style func_150256_b() {
        if (field_150263_b == null) {
            field_150263_b = new Style();
        }
        return field_150263_b;
    }

    @Override
    public ITextComponent func_150255_a(Style style) {
        this.field_150263_b = style;
        return this;
    }

    @Override
    public ITextComponent func_150257_a(ITextComponent sibling) {
        // Only records the sibling; in Minecraft the sibling's style also takes this component's
        // style as its parent, so a sibling there inherits this colour.
        field_150264_a.add(sibling);
        return this;
    }

    @Override
    public List<ITextComponent> func_150253_a() {
        return field_150264_a;
    }

    @Override
    public String func_150260_c() {
        StringBuilder sb = new StringBuilder(func_150261_e());
        for (ITextComponent sibling : field_150264_a) {
            sb.append(sibling.func_150260_c());
        }
        return sb.toString();
    }

    @Override
    public String func_150254_d() {
        StringBuilder sb = new StringBuilder();
        String own = func_150261_e();
        if (!own.isEmpty()) {
            sb.append(func_150256_b().func_150218_j()).append(own).append(TextFormatting.RESET);
        }
        for (ITextComponent sibling : field_150264_a) {
            sb.append(sibling.func_150254_d());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return func_150260_c();
    }
}
