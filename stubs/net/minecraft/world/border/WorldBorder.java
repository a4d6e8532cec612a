// Stand-in for Minecraft's WorldBorder: the border's diameter and warning distance (nothing is enforced).
package net.minecraft.world.border;

public class WorldBorder {
    private double diameter = 6.0E7D;
    private int warningDistance = 5;

    public void func_177750_a(double newSize) {
        this.diameter = newSize;
    }

    public double func_177741_h() {
        return diameter;
    }

    public void func_177747_c(int distance) {
        this.warningDistance = distance;
    }

    public int func_177748_q() {
        return warningDistance;
    }
}
