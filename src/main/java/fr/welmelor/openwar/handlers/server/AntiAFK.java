/*
 * Holds a static map from player UUID to a record of the last x, y and z plus the tick of the last
 * move, and a fixed timeout value of 12000.
 */
package fr.welmelor.openwar.handlers.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class AntiAFK {

    private static final Map<UUID, PlayerData> playerData = new HashMap<>();
    private static final long AFK_TIMEOUT = 12000;
    
    private static class PlayerData {
        double lastX, lastY, lastZ;
        long lastMoveTick;
        
        PlayerData(double x, double y, double z, long tick) {
            this.lastX = x;
            this.lastY = y;
            this.lastZ = z;
            this.lastMoveTick = tick;
        }
    }
}
