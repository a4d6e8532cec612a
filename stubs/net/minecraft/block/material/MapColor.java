// Stand-in for Minecraft's MapColor: a map colour index and RGB value, only carried by blocks here.
package net.minecraft.block.material;

public class MapColor {
    public final int field_76290_q;
    public final int field_76291_p;

    public MapColor(int index, int colorValue) {
        this.field_76290_q = index;
        this.field_76291_p = colorValue;
    }
}
