// Stand-in for Minecraft's EnumFacing: the six block faces with their axis, opposite face and horizontal index.
package net.minecraft.util;

public enum EnumFacing {
    DOWN(1, -1, Axis.Y),
    UP(0, -1, Axis.Y),
    NORTH(3, 2, Axis.Z),
    SOUTH(2, 0, Axis.Z),
    WEST(5, 1, Axis.X),
    EAST(4, 3, Axis.X);

    private static final EnumFacing[] HORIZONTALS = {SOUTH, WEST, NORTH, EAST};

    private final int opposite;
    private final int horizontalIndex;
    private final Axis axis;

    EnumFacing(int opposite, int horizontalIndex, Axis axis) {
        this.opposite = opposite;
        this.horizontalIndex = horizontalIndex;
        this.axis = axis;
    }

    public Axis func_176740_k() {
        return axis;
    }

    public int func_176736_b() {
        return horizontalIndex;
    }

    public EnumFacing func_176734_d() {
        return values()[opposite];
    }

    public static EnumFacing func_176731_b(int horizontalIndex) {
        return HORIZONTALS[Math.abs(horizontalIndex % HORIZONTALS.length)];
    }

    public static EnumFacing func_176733_a(double angle) {
        return func_176731_b((int) Math.floor(angle / 90.0D + 0.5D) & 3);
    }

    public enum Axis {
        X,
        Y,
        Z
    }
}
