// Stand-in for Minecraft's TileEntityFurnace: only the fuel table (burn ticks per fuel item, by registry name).
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public class TileEntityFurnace extends TileEntity {
    private static final Map<String, Integer> FUEL_TICKS = new HashMap<String, Integer>();

    static {
        // Only these burn here; Minecraft also takes wooden tools, slabs and more.
        FUEL_TICKS.put("minecraft:coal", 1600);
        FUEL_TICKS.put("minecraft:coal_block", 16000);
        FUEL_TICKS.put("minecraft:lava_bucket", 20000);
        FUEL_TICKS.put("minecraft:blaze_rod", 2400);
        FUEL_TICKS.put("minecraft:log", 300);
        FUEL_TICKS.put("minecraft:planks", 300);
        FUEL_TICKS.put("minecraft:stick", 100);
    }

    /** Burn time in ticks of one item of the stack; 0 when it is not a fuel. */
    public static int func_145952_a(ItemStack stack) {
        if (stack.func_190926_b()) {
            return 0;
        }
        Item item = stack.func_77973_b();
        ResourceLocation name = item == null ? null : item.getRegistryName();
        if (name == null) {
            return 0;
        }
        Integer ticks = FUEL_TICKS.get(name.toString());
        return ticks == null ? 0 : ticks;
    }
}
