package fr.welmelor.openwar.faction;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.item.ItemStack;

/**
 * Client-side cache for faction chest data.
 */
public class FactionChestClientCache {
    
    /**
     * Keyed by faction UUID and not synchronized, so it should be used only from the client
     * thread.
     */
    private static final Map<UUID, ItemStack[]> clientChestData = new HashMap<>();
    
    /**
     * Set chest data for a faction.
     */
    public static void setChestData(UUID factionUUID, ItemStack[] items) {
        // The array is stored as given and later calls replace it; getChestData returns null for
        // unknown factions.
        clientChestData.put(factionUUID, items);
    }
    
    /**
     * Get chest data for a faction.
     */
    public static ItemStack[] getChestData(UUID factionUUID) {
        return clientChestData.get(factionUUID);
    }
    
    /**
     * Clear the cache.
     */
    public static void clearCache() {
        clientChestData.clear();
    }
}
