// Stand-in for Minecraft's FontRenderer: widths are computed (6 px per visible character, § codes take none); drawing does nothing.
package net.minecraft.client.gui;

public class FontRenderer {
    public static final int CHAR_WIDTH = 6;

    public int field_78288_b = 9;

    public int func_78256_a(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                width += CHAR_WIDTH;
            }
        }
        return width;
    }

    // Returns the x just after the drawn text, as the game's does.
    public int func_78276_b(String text, int x, int y, int color) {
        return x + func_78256_a(text);
    }

    public int func_175063_a(String text, float x, float y, int color) {
        return (int) x + func_78256_a(text) + 1;
    }
}
