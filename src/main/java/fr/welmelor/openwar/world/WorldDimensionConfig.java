/*
 * Maps between the five world names and their dimension ids, falling back to spawn (id 0) in both
 * directions for anything unknown, and checks whether a name is one of the five.
 */
package fr.welmelor.openwar.world;

public class WorldDimensionConfig {

    // Noms des dimensions
    public static final String SPAWN_WORLD = "spawn"; // Overworld normal
    public static final String RESOURCE_WORLD = "ressource";
    public static final String NETHER_WORLD = "nether"; // Nether vanilla
    public static final String FACTION_WORLD = "faction";
    public static final String WARZONE_WORLD = "warzone";

    // IDs des dimensions
    public static final int SPAWN_DIM = 0; // Overworld vanilla
    /**
     * The ids 7, 8 and 9 are repeated as literals in DimensionRegistry, ChunkLoader,
     * DimensionKeeper and ForceKeepLoaded, so a change here has to be made there too.
     */
    public static final int RESOURCE_DIM = 7; // Custom
    public static final int NETHER_DIM = -1; // Nether vanilla
    public static final int FACTION_DIM = 8; // Custom
    public static final int WARZONE_DIM = 9; // Custom

    /**
     * Matching ignores case through toLowerCase: "Faction" gives 8 and "end" gives 0. A null name
     * throws NullPointerException at toLowerCase.
     */
    public static int getDimensionId(String worldName) {
        switch (worldName.toLowerCase()) {
            case SPAWN_WORLD:
                return SPAWN_DIM;
            case RESOURCE_WORLD:
                return RESOURCE_DIM;
            case NETHER_WORLD:
                return NETHER_DIM;
            case FACTION_WORLD:
                return FACTION_DIM;
            case WARZONE_WORLD:
                return WARZONE_DIM;
            default:
                return SPAWN_DIM;
        }
    }

    /**
     * Unknown ids such as 1 map to "spawn", so getWorldName(getDimensionId(x)) is "spawn" for any
     * unknown name x.
     */
    public static String getWorldName(int dimensionId) {
        switch (dimensionId) {
            case SPAWN_DIM:
                return SPAWN_WORLD;
            case RESOURCE_DIM:
                return RESOURCE_WORLD;
            case NETHER_DIM:
                return NETHER_WORLD;
            case FACTION_DIM:
                return FACTION_WORLD;
            case WARZONE_DIM:
                return WARZONE_WORLD;
            default:
                return SPAWN_WORLD;
        }
    }

    /**
     * Accepts null and ignores case, so calling it before getDimensionId tells a real "spawn"
     * apart from the fallback.
     */
    public static boolean isValidWorld(String worldName) {
        return worldName != null && (
                worldName.equalsIgnoreCase(SPAWN_WORLD) ||
                        worldName.equalsIgnoreCase(RESOURCE_WORLD) ||
                        worldName.equalsIgnoreCase(NETHER_WORLD) ||
                        worldName.equalsIgnoreCase(FACTION_WORLD) ||
                        worldName.equalsIgnoreCase(WARZONE_WORLD)
        );
    }
}
