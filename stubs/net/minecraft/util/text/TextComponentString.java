// Stand-in for Minecraft's TextComponentString: a text component holding a literal string.
package net.minecraft.util.text;

public class TextComponentString extends TextComponentBase {
    private final String field_150267_b;

    public TextComponentString(String text) {
        this.field_150267_b = text;
    }

    public String func_150265_g() {
        return field_150267_b;
    }

    @Override
    public String func_150261_e() {
        return field_150267_b;
    }
}
