// Stand-in for Minecraft's AxisAlignedBB: an immutable box (corners sorted) with a point-containment test.
package net.minecraft.util.math;

public class AxisAlignedBB {
    public final double field_72340_a;
    public final double field_72338_b;
    public final double field_72339_c;
    public final double field_72336_d;
    public final double field_72337_e;
    public final double field_72334_f;

    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_72340_a = Math.min(x1, x2);
        this.field_72338_b = Math.min(y1, y2);
        this.field_72339_c = Math.min(z1, z2);
        this.field_72336_d = Math.max(x1, x2);
        this.field_72337_e = Math.max(y1, y2);
        this.field_72334_f = Math.max(z1, z2);
    }

    /** The unit box of one block. */
    public AxisAlignedBB(BlockPos pos) {
        this(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(),
                pos.func_177958_n() + 1, pos.func_177956_o() + 1, pos.func_177952_p() + 1);
    }

    /** Whether the point lies inside (min inclusive, max exclusive). */
    public boolean func_72318_a(Vec3d v) {
        // The min faces are inclusive here, while Minecraft's test is strict on both sides. So for
        // the box of block (0,0,0), the point (0,0,0) is inside here but outside in Minecraft.
        return v.field_72450_a >= field_72340_a && v.field_72450_a < field_72336_d
                && v.field_72448_b >= field_72338_b && v.field_72448_b < field_72337_e
                && v.field_72449_c >= field_72339_c && v.field_72449_c < field_72334_f;
    }

    @Override
    public String toString() {
        return "box[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + " -> "
                + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]";
    }
}
