// Stand-in for Minecraft's TextComponentTranslation: a translation key and its arguments (no language files here, so its text is the key followed by the arguments' text).
package net.minecraft.util.text;

public class TextComponentTranslation extends TextComponentBase {
    private final String field_150276_d;
    private final Object[] field_150277_e;

    public TextComponentTranslation(String translationKey, Object... args) {
        this.field_150276_d = translationKey;
        this.field_150277_e = args;
    }

    public String func_150268_i() {
        return field_150276_d;
    }

    public Object[] func_150271_j() {
        return field_150277_e;
    }

    @Override
    public String func_150261_e() {
        if (field_150277_e.length == 0) {
            return field_150276_d;
        }
        StringBuilder sb = new StringBuilder(field_150276_d).append(" [");
        for (int i = 0; i < field_150277_e.length; i++) {
            Object arg = field_150277_e[i];
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(arg instanceof ITextComponent ? ((ITextComponent) arg).func_150260_c() : String.valueOf(arg));
        }
        return sb.append("]").toString();
    }
}
