// Stand-in for Minecraft's MouseHelper: mouse deltas as plain fields; grabbing the cursor only records the state.
package net.minecraft.client;

public class MouseHelper {
    public int field_74377_a;
    public int field_74375_b;
    public boolean grabbed;

    public void func_74372_a() {
        grabbed = true;
        field_74377_a = 0;
        field_74375_b = 0;
    }

    public void func_74373_b() {
        grabbed = false;
    }
}
