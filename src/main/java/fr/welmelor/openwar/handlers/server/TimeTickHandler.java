/*
 * Runs the first half of each 24000-unit day cycle at a fifth of its pace and speeds up the second
 * half, at the end of each world tick where field_72995_K is false.
 */
package fr.welmelor.openwar.handlers.server;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber
public class TimeTickHandler {
    /**
     * Static, so one count is shared by every world this handler sees.
     */
    private static int dayCounter = 0;

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.world.field_72995_K) return;

        World world = event.world;
        long time = world.func_72820_D();
        long dayTime = time % 24000L;

        if (dayTime < 12000L) {
            dayCounter++;
            final int SLOW_FACTOR = 5;
            // The game has already added its own tick: it is kept every fifth tick, taken back otherwise.
            if (dayCounter >= SLOW_FACTOR) {
                world.func_72877_b(time);
                dayCounter = 0;
            } else {
                world.func_72877_b(time - 1);
            }
        } else {
            // Adds three on top of the time read each tick.
            world.func_72877_b(time + 3);
        }
    }
}
