// Stand-in for Minecraft's PropertyHelper: common name/value-class holder of the plain property types.
package net.minecraft.block.properties;

/**
 * Lacks Minecraft's equals and hashCode, so properties compare by identity.
 */
public abstract class PropertyHelper<T extends Comparable<T>> implements IProperty<T> {
    private final String name;
    private final Class<T> valueClass;

    protected PropertyHelper(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    @Override
    public String func_177701_a() {
        return name;
    }

    @Override
    public Class<T> func_177699_b() {
        return valueClass;
    }

    @Override
    public String toString() {
        return name + "=" + func_177700_c();
    }
}
