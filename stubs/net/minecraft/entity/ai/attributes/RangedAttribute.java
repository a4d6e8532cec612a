// Stand-in for Minecraft's RangedAttribute: an attribute whose values are clamped to [min, max].
package net.minecraft.entity.ai.attributes;

public class RangedAttribute implements IAttribute {
    private final double defaultValue;
    private final double minimumValue;
    private final double maximumValue;

    /**
     * Skips Minecraft's check that min ≤ default ≤ max, and ignores parent and name.
     */
    public RangedAttribute(IAttribute parent, String name, double defaultValue, double minimumValue, double maximumValue) {
        this.defaultValue = defaultValue;
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
    }

    public double func_111110_b() {
        return defaultValue;
    }

    public double func_111109_a(double value) {
        return Math.max(minimumValue, Math.min(maximumValue, value));
    }
}
