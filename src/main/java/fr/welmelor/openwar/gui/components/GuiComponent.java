package fr.welmelor.openwar.gui.components;

import net.minecraft.client.gui.Gui;

/**
 * Base of the widgets an InGameGui holds: a rectangle that draws itself and receives the mouse
 * events the panel passes on.
 */
public abstract class GuiComponent {

    protected int x, y, width, height;
    protected boolean visible = true;
    protected boolean enabled = true;

    public GuiComponent(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public abstract void draw(int mouseX, int mouseY, float partialTicks);

    public abstract void mouseClicked(int mouseX, int mouseY, int mouseButton);

    public abstract void mouseReleased(int mouseX, int mouseY, int state);

    public abstract void update();

    /**
     * Same bounds test as InGameGui.isMouseInBounds: the right and bottom edges are outside.
     */
    public boolean isMouseOver(int mouseX, int mouseY) {
        // A 10x10 component at 0, 0 takes mouse x 0 to 9; x 10 is outside.
        return mouseX >= x && mouseX < x + width &&
               mouseY >= y && mouseY < y + height;
    }

    protected void drawRect(int left, int top, int right, int bottom, int color) {
        // Takes right and bottom edges, not width and height, and the colour as ARGB.
        Gui.func_73734_a(left, top, right, bottom, color);
    }
}
