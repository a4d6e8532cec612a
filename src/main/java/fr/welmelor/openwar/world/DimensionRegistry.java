/*
 * Registers three dimension types at pre-init under ids 7, 8 and 9, and binds each id to its type
 * in DimensionManager. The types are kept in static fields, which the nested providers return.
 * Each nested provider also gives a fixed save folder name and a fixed boolean from func_76567_e,
 * which is true only for the faction provider.
 */
package fr.welmelor.openwar.world;

import fr.welmelor.openwar.logger.OpenWarLogger;

import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldProvider;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class DimensionRegistry {

    /**
     * These stay null until registerDimensions runs, and the providers return them, so
     * registration has to happen before any of these worlds is created.
     */
    public static DimensionType RESOURCE_TYPE;
    public static DimensionType FACTION_TYPE;
    public static DimensionType WARZONE_TYPE;

    public static void registerDimensions(FMLPreInitializationEvent event) {
        try {
            // Enregistrer les dimensions
            RESOURCE_TYPE = DimensionType.register("ressource", "_ressource", 7, ResourceWorldProvider.class, false);
            FACTION_TYPE = DimensionType.register("faction", "_faction", 8, FactionWorldProvider.class, false);
            WARZONE_TYPE = DimensionType.register("warzone", "_warzone", 9, WarzoneWorldProvider.class, false);

            DimensionManager.registerDimension(7, RESOURCE_TYPE);
            DimensionManager.registerDimension(8, FACTION_TYPE);
            DimensionManager.registerDimension(9, WARZONE_TYPE);

            OpenWarLogger.info("Custom dimensions registered successfully!");
        } catch (Exception e) {
            OpenWarLogger.info("Error registering dimensions: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // WorldProviders
    public static class ResourceWorldProvider extends WorldProvider {
        @Override
        public DimensionType func_186058_p() {
            return RESOURCE_TYPE;
        }

        @Override
        public String getSaveFolder() {
            // The folder name is a fixed string rather than one built from the id.
            return "DIM_RESSOURCE";
        }

        @Override
        public boolean func_76567_e() {
            return false; // Pas de réapparition
        }
    }

    public static class FactionWorldProvider extends WorldProvider {
        @Override
        public DimensionType func_186058_p() {
            return FACTION_TYPE;
        }

        @Override
        public String getSaveFolder() {
            return "DIM_FACTION";
        }

        @Override
        public boolean func_76567_e() {
            return true; // Réapparition autorisée
        }
    }

    public static class WarzoneWorldProvider extends WorldProvider {
        @Override
        public DimensionType func_186058_p() {
            return WARZONE_TYPE;
        }

        @Override
        public String getSaveFolder() {
            return "DIM_WARZONE";
        }

        @Override
        public boolean func_76567_e() {
            return false; // Pas de réapparition dans la zone de guerre
        }
    }
}
