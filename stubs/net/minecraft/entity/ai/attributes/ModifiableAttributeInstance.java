// Stand-in for Minecraft's ModifiableAttributeInstance: holds the base value of one attribute (no modifiers here).
package net.minecraft.entity.ai.attributes;

public class ModifiableAttributeInstance implements IAttributeInstance {
    private final IAttribute attribute;
    private double baseValue;

    public ModifiableAttributeInstance(IAttribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.func_111110_b();
    }

    public void func_111128_a(double value) {
        this.baseValue = value;
    }

    public double func_111126_e() {
        if (attribute instanceof RangedAttribute) {
            return ((RangedAttribute) attribute).func_111109_a(baseValue);
        }
        return baseValue;
    }
}
