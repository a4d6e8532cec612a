// Stand-in for Minecraft's EnumCreatureType: spawn categories, each matching the entity class it stands for.
package net.minecraft.entity;

import net.minecraft.entity.monster.EntityMob;

public enum EnumCreatureType {
    MONSTER(EntityMob.class);

    final Class<?> creatureClass;

    EnumCreatureType(Class<?> creatureClass) {
        this.creatureClass = creatureClass;
    }
}
