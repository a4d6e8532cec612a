// Stand-in for Minecraft's SoundEvent: a named sound; every instance is entered in the REGISTRY under its name.
package net.minecraft.util;

import net.minecraft.util.registry.RegistryNamespaced;

public class SoundEvent {
    public static final RegistryNamespaced<ResourceLocation, SoundEvent> field_187505_a =
            new RegistryNamespaced<ResourceLocation, SoundEvent>();

    private final ResourceLocation field_187506_b;
    private ResourceLocation registryName;

    public SoundEvent(ResourceLocation soundName) {
        this.field_187506_b = soundName;
        // Minecraft's constructor only stores the name, but this stub also enters each instance in
        // the registry.
        field_187505_a.func_82595_a(soundName, this);
    }

    public ResourceLocation func_187503_a() {
        return field_187506_b;
    }

    public SoundEvent setRegistryName(ResourceLocation name) {
        this.registryName = name;
        field_187505_a.func_82595_a(name, this);
        return this;
    }

    public ResourceLocation getRegistryName() {
        return registryName != null ? registryName : field_187506_b;
    }

    @Override
    public String toString() {
        return getRegistryName().toString();
    }
}
