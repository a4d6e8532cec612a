// Stand-in for Minecraft's PropertyEnum: a property over (some of) an enum's constants.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PropertyEnum<T extends Enum<T>> extends PropertyHelper<T> {
    private final List<T> allowed;

    protected PropertyEnum(String name, Class<T> valueClass, Collection<T> allowedValues) {
        super(name, valueClass);
        // Unlike Minecraft's PropertyEnum, keeps duplicate values and skips its duplicate-name
        // check.
        this.allowed = Collections.unmodifiableList(new ArrayList<T>(allowedValues));
    }

    public static <T extends Enum<T>> PropertyEnum<T> func_177709_a(String name, Class<T> clazz) {
        return new PropertyEnum<T>(name, clazz, Arrays.asList(clazz.getEnumConstants()));
    }

    @Override
    public Collection<T> func_177700_c() {
        return allowed;
    }
}
