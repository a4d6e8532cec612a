// Stand-in for Minecraft's MapStorage: a world's saved-data objects by name (kept in memory, not on disk).
package net.minecraft.world.storage;

import java.util.HashMap;
import java.util.Map;

public class MapStorage {
    private final Map<String, WorldSavedData> loadedData = new HashMap<String, WorldSavedData>();

    /** The data stored under the name if it is of the class; null otherwise. */
    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> clazz, String dataId) {
        WorldSavedData data = loadedData.get(dataId);
        return clazz.isInstance(data) ? data : null;
    }

    public void func_75745_a(String dataId, WorldSavedData data) {
        loadedData.put(dataId, data);
    }
}
