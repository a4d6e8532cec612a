// Stand-in for Minecraft's IAttribute: a named entity attribute with a default value.
package net.minecraft.entity.ai.attributes;

public interface IAttribute {
    double func_111110_b();
}
