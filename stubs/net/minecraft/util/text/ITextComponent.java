// Stand-in for Minecraft's ITextComponent: a piece of chat text with a style and sibling components after it.
package net.minecraft.util.text;

import java.util.List;

public interface ITextComponent {
    Style func_150256_b();

    ITextComponent func_150255_a(Style style);

    ITextComponent func_150257_a(ITextComponent sibling);

    List<ITextComponent> func_150253_a();

    /** This component's own text, without its siblings. */
    String func_150261_e();

    /** Own text followed by every sibling's text, section-sign codes left as they are. */
    String func_150260_c();

    /** Like func_150260_c, with each non-empty piece followed by a reset code. */
    String func_150254_d();
}
