// Stand-in for Minecraft's GuiTextField: an editable one-line text box (typing appends, backspace deletes); drawing does nothing.
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
    public final int id;
    public int x;
    public int y;
    public int width;
    public int height;
    private final FontRenderer font;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;
    private boolean drawBackground = true;
    private int textColor = 0xE0E0E0;
    public int cursorCounter;

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.id = id;
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146203_f(int length) {
        maxLength = length;
        if (text.length() > length) {
            text = text.substring(0, length);
        }
    }

    public void func_146185_a(boolean enabled) {
        drawBackground = enabled;
    }

    public void func_146193_g(int color) {
        textColor = color;
    }

    public boolean func_146206_l() {
        return focused;
    }

    public void func_146195_b(boolean focus) {
        focused = focus;
    }

    public void func_146178_a() {
        cursorCounter++;
    }

    public void func_146194_f() {
    }

    // Backspace (key code 14) removes the last character; other printable characters are appended.
    public boolean func_146201_a(char typedChar, int keyCode) {
        // There is no cursor, selection or Ctrl shortcut handling here, so edits act only at the
        // end of the text, unlike Minecraft's text field.
        if (!focused) {
            return false;
        }
        if (keyCode == 14) {
            if (!text.isEmpty()) {
                text = text.substring(0, text.length() - 1);
            }
            return true;
        }
        // A full box returns false here, where Minecraft's still returns true for an allowed
        // character.
        if (typedChar >= ' ' && typedChar != '\u00a7' && typedChar != 127 && text.length() < maxLength) {
            text = text + typedChar;
            return true;
        }
        return false;
    }

    // A click focuses the box when it lands inside it and unfocuses it otherwise.
    public boolean func_146192_a(int mouseX, int mouseY, int mouseButton) {
        boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        focused = inside;
        return inside;
    }
}
