// Stand-in for Minecraft's BlockStateContainer: a block's property list and its states (value objects over a property map).
package net.minecraft.block.state;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.common.collect.ImmutableMap;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

/**
 * Unlike Minecraft's, keeps the given property order instead of sorting by name, checks no
 * property names, and builds just the base state rather than every value combination.
 */
public class BlockStateContainer {
    private final Block block;
    private final List<IProperty<?>> properties;
    private final IBlockState baseState;

    public BlockStateContainer(Block block, IProperty<?>... properties) {
        this.block = block;
        this.properties = Collections.unmodifiableList(Arrays.asList(properties));
        Map<IProperty<?>, Comparable<?>> values = new LinkedHashMap<IProperty<?>, Comparable<?>>();
        for (IProperty<?> property : properties) {
            Collection<?> allowed = property.func_177700_c();
            if (allowed.isEmpty()) {
                throw new IllegalArgumentException("Property " + property.func_177701_a() + " has no values");
            }
            values.put(property, (Comparable<?>) allowed.iterator().next());
        }
        this.baseState = new StateImplementation(block, ImmutableMap.copyOf(values));
    }

    /** Each property at its first allowed value. */
    public IBlockState func_177621_b() {
        return baseState;
    }

    @Override
    public String toString() {
        return "BlockStateContainer{block=" + block + ", properties=" + properties + "}";
    }

    /** One state: equal to another state of the same block with the same values. */
    public static class StateImplementation implements IBlockState {
        private final Block block;
        private final ImmutableMap<IProperty<?>, Comparable<?>> properties;

        public StateImplementation(Block block, ImmutableMap<IProperty<?>, Comparable<?>> properties) {
            this.block = block;
            this.properties = properties;
        }

        @Override
        public Block func_177230_c() {
            return block;
        }

        @Override
        public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
            Comparable<?> value = properties.get(property);
            if (value == null) {
                throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
            }
            return property.func_177699_b().cast(value);
        }

        @Override
        public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
            if (!properties.containsKey(property)) {
                throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
            }
            if (!property.func_177700_c().contains(value)) {
                throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on block " + block);
            }
            if (value.equals(properties.get(property))) {
                return this;
            }
            Map<IProperty<?>, Comparable<?>> copy = new LinkedHashMap<IProperty<?>, Comparable<?>>(properties);
            copy.put(property, value);
            // A change makes a new state equal by value, where Minecraft returns its one shared
            // instance for those values, so == between equal states can be false here.
            return new StateImplementation(block, ImmutableMap.copyOf(copy));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof StateImplementation)) {
                return false;
            }
            StateImplementation other = (StateImplementation) o;
            return block == other.block && properties.equals(other.properties);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(block) * 31 + properties.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(String.valueOf(block.getRegistryName()));
            if (!properties.isEmpty()) {
                sb.append('[');
                boolean first = true;
                for (Map.Entry<IProperty<?>, Comparable<?>> e : properties.entrySet()) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    Object value = e.getValue();
                    // Enum values print as lowercased constant names, not as the property's value
                    // names like Minecraft.
                    sb.append(e.getKey().func_177701_a()).append('=')
                            .append(value instanceof Enum ? ((Enum<?>) value).name().toLowerCase() : value);
                }
                sb.append(']');
            }
            return sb.toString();
        }
    }
}
