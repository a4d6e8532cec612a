// Stand-in for Minecraft's IStringSerializable: a value with the name it is saved and shown under.
package net.minecraft.util;

public interface IStringSerializable {
    String func_176610_l();
}
