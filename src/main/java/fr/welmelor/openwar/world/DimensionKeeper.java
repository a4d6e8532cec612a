/*
 * Keeps dimensions 7, 8 and 9 loaded on the server through one shared instance.
 * loadAndKeepDimensions loads each registered id that has no world yet and passes the world to
 * DimensionManager.setWorld. Once registered on the event bus, onServerTick counts end-phase ticks
 * and runs maintainDimensions every 400. maintainDimensions re-initialises the first missing
 * registered dimension and then reruns the full load pass. ensureDimensionLoaded is a
 * single-dimension variant that returns the world or null.
 */
package fr.welmelor.openwar.world;

import fr.welmelor.openwar.logger.OpenWarLogger;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class DimensionKeeper {

    private static DimensionKeeper INSTANCE;
    /**
     * Holds ids only; iteration follows whatever order the HashSet yields.
     */
    private Set<Integer> dimensionsToKeep;
    private int tickCounter = 0;

    /**
     * The constructor is private, so the only instance comes from getInstance, which creates it on
     * its first call without locking.
     */
    private DimensionKeeper() {
        this.dimensionsToKeep = new HashSet<>();
        dimensionsToKeep.add(7); // ressource
        dimensionsToKeep.add(8); // faction
        dimensionsToKeep.add(9); // warzone
    }

    public static DimensionKeeper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DimensionKeeper();
        }
        return INSTANCE;
    }

    /**
     * Does nothing while no server instance exists. Each id runs in its own try block, so a
     * failure on one id still lets the others load.
     */
    public void loadAndKeepDimensions() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;

        for (Integer dimId : dimensionsToKeep) {
            try {
                // Vérifier si la dimension est enregistrée
                if (!DimensionManager.isDimensionRegistered(dimId)) {
                    OpenWarLogger.info("Dimension " + dimId + " is not registered, skipping...");
                    continue;
                }

                // Vérifier si déjà chargée
                WorldServer world = DimensionManager.getWorld(dimId);

                // initDimension returns nothing, so the world is looked up again afterwards.
                if (world == null) {
                    // Forcer le chargement avec le système de dimension
                    OpenWarLogger.info("Creating world for dimension: " + dimId);
                    DimensionManager.initDimension(dimId);
                    world = DimensionManager.getWorld(dimId);
                }

                // setWorld is called even for a world that was already loaded. The success line is
                // logged only when a world was found.
                if (world != null) {
                    // S'assurer que le monde reste actif
                    DimensionManager.setWorld(dimId, world, server);
                    OpenWarLogger.info("Dimension " + dimId + " loaded and kept active");
                } else {
                    OpenWarLogger.info("Failed to load dimension: " + dimId);
                }
            } catch (Exception e) {
                OpenWarLogger.info("Error loading dimension " + dimId + ": " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each server tick adds exactly one.
        if (event.phase == TickEvent.Phase.END) {
            tickCounter++;

            // Vérifier toutes les 20 secondes (400 ticks)
            if (tickCounter >= 400) {
                // The counter is reset before the check, so the next run comes a full 400 ticks
                // later whatever maintainDimensions finds.
                tickCounter = 0;
                maintainDimensions();
            }
        }
    }

    private void maintainDimensions() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;

        // Stops at the first registered id whose world is missing. After initDimension for that
        // id, loadAndKeepDimensions walks every id again, so later ids are covered by that pass.
        // Missing ids that are not registered are passed over silently.
        for (Integer dimId : dimensionsToKeep) {
            try {
                WorldServer world = DimensionManager.getWorld(dimId);

                if (world == null) {
                    // Si la dimension est déchargée, la recharger
                    if (DimensionManager.isDimensionRegistered(dimId)) {
                        OpenWarLogger.info("Dimension " + dimId + " was unloaded, reloading...");
                        DimensionManager.initDimension(dimId);
                        loadAndKeepDimensions();
                        break; // loadAndKeepDimensions recharge toutes les dimensions
                    }
                }
            } catch (Exception e) {
                OpenWarLogger.info("Error maintaining dimension " + dimId + ": " + e.getMessage());
            }
        }
    }

    /**
     * Returns an already loaded world, or first loads a registered id that has no world. It
     * returns null for an unregistered id, for a world that still fails to appear, or on any
     * exception. Unlike loadAndKeepDimensions, it never calls setWorld.
     */
    public WorldServer ensureDimensionLoaded(int dimensionId) {
        try {
            WorldServer world = DimensionManager.getWorld(dimensionId);
            if (world == null && DimensionManager.isDimensionRegistered(dimensionId)) {
                OpenWarLogger.info("Force loading dimension: " + dimensionId);
                DimensionManager.initDimension(dimensionId);
                world = DimensionManager.getWorld(dimensionId);
            }
            return world;
        } catch (Exception e) {
            OpenWarLogger.info("Error ensuring dimension " + dimensionId + " is loaded: " + e.getMessage());
            return null;
        }
    }
}
