// Stand-in for Minecraft's GuiScreen: a screen with size, buttons and the init/draw/input/close hooks subclasses override.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderItem;

public class GuiScreen extends Gui {
    // Whether a shift key is held; tests set it (no keyboard here).
    public static boolean shiftKeyDown;

    public Minecraft field_146297_k;
    protected RenderItem field_146296_j;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
    protected FontRenderer field_146289_q;

    // Sets the client, size and font, clears the buttons, then runs the screen's init.
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146296_j = mc.func_175599_af();
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        this.func_73866_w_();
    }

    public void func_73866_w_() {
    }

    /**
     * Draws no buttons or labels, unlike the game.
     */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    }

    public void func_73876_c() {
    }

    public void func_146281_b() {
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_146276_q_() {
    }

    public void func_146283_a(List<String> textLines, int x, int y) {
    }

    public static boolean func_146272_n() {
        return shiftKeyDown;
    }

    // Escape (key code 1) closes the screen.
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) {
            field_146297_k.func_147108_a(null);
        }
    }

    // A left click on an enabled, visible button runs the screen's button action.
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // Unlike the game, a hit plays no press sound and posts no Forge action events.
        if (mouseButton != 0) {
            return;
        }
        for (GuiButton button : new ArrayList<GuiButton>(field_146292_n)) {
            if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                func_146284_a(button);
            }
        }
    }

    /**
     * The game releases the pressed button here; this stub does nothing.
     */
    protected void func_146286_b(int mouseX, int mouseY, int state) {
    }

    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
    }

    protected void func_146284_a(GuiButton button) throws IOException {
    }

    // Mouse wheel and movement come from the mouse device in the game; here they are driven by the calls below.
    public void func_146274_d() throws IOException {
    }

    // Input entry points (the device polling of the real game is replaced by these calls).
    public void mouseClick(int mouseX, int mouseY, int mouseButton) throws IOException {
        func_73864_a(mouseX, mouseY, mouseButton);
    }

    public void mouseRelease(int mouseX, int mouseY, int state) {
        func_146286_b(mouseX, mouseY, state);
    }

    public void mouseDrag(int mouseX, int mouseY, int mouseButton, long timeSinceLastClick) {
        func_146273_a(mouseX, mouseY, mouseButton, timeSinceLastClick);
    }

    public void keyType(char typedChar, int keyCode) throws IOException {
        func_73869_a(typedChar, keyCode);
    }
}
