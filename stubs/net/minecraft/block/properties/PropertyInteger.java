// Stand-in for Minecraft's PropertyInteger: an integer property over a closed range.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Unlike Minecraft's, two integer properties with equal name and range are not equal here.
 */
public class PropertyInteger extends PropertyHelper<Integer> {
    private final List<Integer> allowed;

    protected PropertyInteger(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0 || max <= min) {
            throw new IllegalArgumentException("Bad range " + min + ".." + max + " for property " + name);
        }
        List<Integer> values = new ArrayList<Integer>();
        for (int i = min; i <= max; i++) {
            values.add(i);
        }
        this.allowed = Collections.unmodifiableList(values);
    }

    public static PropertyInteger func_177719_a(String name, int min, int max) {
        return new PropertyInteger(name, min, max);
    }

    @Override
    public Collection<Integer> func_177700_c() {
        return allowed;
    }
}
