// Stand-in for Minecraft's ITickable: something (a tile entity) updated once per world tick.
package net.minecraft.util;

public interface ITickable {
    void func_73660_a();
}
