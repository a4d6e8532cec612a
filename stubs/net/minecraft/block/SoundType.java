// Stand-in for Minecraft's SoundType: a block's step/break sound set (volume and pitch only; sounds are not played).
package net.minecraft.block;

public class SoundType {
    public static final SoundType field_185849_b = new SoundType("ground", 1.0F, 1.0F);
    public static final SoundType field_185851_d = new SoundType("stone", 1.0F, 1.0F);

    private final String name;
    public final float field_185860_m;
    public final float field_185861_n;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.field_185860_m = volume;
        this.field_185861_n = pitch;
    }

    @Override
    public String toString() {
        return "SoundType{" + name + "}";
    }
}
