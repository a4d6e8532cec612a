// Stand-in for Minecraft's DataSerializers: the serializers for synced entity data the mod uses (string, int).
package net.minecraft.network.datasync;

public class DataSerializers {
    public static final DataSerializer<Integer> field_187192_b = new DataSerializer<Integer>() {
    };

    public static final DataSerializer<String> field_187194_d = new DataSerializer<String>() {
    };
}
