/*
 * Tries several ways to keep dimensions 7, 8 and 9 loaded once its handlers are on the event bus.
 * At highest priority it cancels unload events for these ids when the event allows it. On load it
 * sets a field named persistent on the world by reflection. Every 100 end-phase server ticks it
 * re-initialises missing worlds. On the first of those checks only, it also adds the ids to
 * DimensionManager's static set leakedWorlds, falling back to loading each world and setting
 * persistent if that reflection fails.
 */
package fr.welmelor.openwar.world;

import fr.welmelor.openwar.logger.OpenWarLogger;

import java.lang.reflect.Field;
import java.util.Set;

import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ForceKeepLoaded {

    /**
     * The unload, load and maintenance paths all scan this array.
     */
    private static final int[] CUSTOM_DIMENSIONS = {7, 8, 9};
    private int tickCounter = 0;
    /**
     * Makes the leakedWorlds step run once per instance; it becomes true even when that step used
     * the fallback.
     */
    private boolean hasSetPersistent = false;

    /**
     * HIGHEST priority runs this before normal-priority handlers of the same event; only server
     * worlds are examined.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onWorldUnload(WorldEvent.Unload event) {
        if (event.getWorld() instanceof WorldServer) {
            WorldServer world = (WorldServer) event.getWorld();
            int dimId = world.field_73011_w.getDimension();

            // Empêcher le déchargement des dimensions custom
            for (int customDim : CUSTOM_DIMENSIONS) {
                if (dimId == customDim) {
                    OpenWarLogger.info("PREVENTING unload of custom dimension: " + dimId);
                    // If the event cannot be cancelled, the handler only logs and returns, and the
                    // unload goes ahead.
                    if (event.isCancelable()) {
                        event.setCanceled(true);
                    }
                    return;
                }
            }
        }
    }

    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load event) {
        if (event.getWorld() instanceof WorldServer) {
            WorldServer world = (WorldServer) event.getWorld();
            int dimId = world.field_73011_w.getDimension();

            // Forcer le chargement persistant des dimensions custom
            for (int customDim : CUSTOM_DIMENSIONS) {
                // Worlds with other ids are left untouched.
                if (dimId == customDim) {
                    OpenWarLogger.info("Custom dimension loaded: " + dimId + " - Setting as persistent");
                    setPersistent(world, true);
                }
            }
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            tickCounter++;

            // Toutes les 5 secondes
            if (tickCounter >= 100) {
                tickCounter = 0;

                // The one-time step runs on the first 100-tick check, before maintenance, rather
                // than when the handler is registered.
                if (!hasSetPersistent) {
                    forcePersistentDimensions();
                    hasSetPersistent = true;
                }

                // Vérifier et recharger les dimensions manquantes
                maintainDimensions();
            }
        }
    }

    private void forcePersistentDimensions() {
        try {
            // Réflexion pour accéder au champ leakedWorlds
            Field leakedWorldsField = DimensionManager.class.getDeclaredField("leakedWorlds");
            leakedWorldsField.setAccessible(true);
            Set<Integer> leakedWorlds = (Set<Integer>) leakedWorldsField.get(null);

            // Ajouter nos dimensions pour qu'elles ne soient jamais déchargées
            for (int dimId : CUSTOM_DIMENSIONS) {
                leakedWorlds.add(dimId);
                OpenWarLogger.info("Added dimension " + dimId + " to leaked worlds (persistent)");
            }
        } catch (Exception e) {
            OpenWarLogger.info("Could not access leakedWorlds, trying alternative method: " + e.getMessage());
            alternativeKeepLoaded();
        }
    }

    /**
     * Each id has its own try block; every world found or created gets persistent set.
     */
    private void alternativeKeepLoaded() {
        // Méthode alternative : forcer le chargement des dimensions
        for (int dimId : CUSTOM_DIMENSIONS) {
            try {
                WorldServer world = DimensionManager.getWorld(dimId);
                if (world == null) {
                    // Forcer la création du monde
                    DimensionManager.initDimension(dimId);
                    world = DimensionManager.getWorld(dimId);
                }
                if (world != null) {
                    // Marquer comme persistant
                    setPersistent(world, true);
                }
            } catch (Exception e) {
                OpenWarLogger.info("Error in alternative keep loaded for dim " + dimId + ": " + e.getMessage());
            }
        }
    }

    /**
     * getDeclaredField does not see inherited fields, so the loop climbs from the runtime class
     * through its superclasses. If no class declares persistent, nothing is set and nothing is
     * logged; failures while setting the field are logged.
     */
    private void setPersistent(WorldServer world, boolean persistent) {
        try {
            // Trouver le champ persistent dans la hiérarchie des classes
            Field persistentField = null;
            Class<?> clazz = world.getClass();

            while (clazz != null && persistentField == null) {
                try {
                    persistentField = clazz.getDeclaredField("persistent");
                } catch (NoSuchFieldException e) {
                    clazz = clazz.getSuperclass();
                }
            }

            if (persistentField != null) {
                persistentField.setAccessible(true);
                persistentField.set(world, persistent);
                OpenWarLogger.info("Set persistent=" + persistent + " for dimension " + world.field_73011_w.getDimension());
            }
        } catch (Exception e) {
            OpenWarLogger.info("Could not set persistent flag: " + e.getMessage());
        }
    }

    /**
     * Unlike DimensionKeeper, this does not check registration and handles every missing id
     * instead of stopping at the first. getWorld sits outside the try block.
     */
    private void maintainDimensions() {
        // Recharger les dimensions si elles sont déchargées
        for (int dimId : CUSTOM_DIMENSIONS) {
            WorldServer world = DimensionManager.getWorld(dimId);

            if (world == null) {
                OpenWarLogger.info("Dimension " + dimId + " was unloaded, reloading...");
                try {
                    DimensionManager.initDimension(dimId);
                    world = DimensionManager.getWorld(dimId);
                    if (world != null) {
                        setPersistent(world, true);
                        OpenWarLogger.info("Successfully reloaded dimension " + dimId);
                    }
                } catch (Exception e) {
                    OpenWarLogger.info("Failed to reload dimension " + dimId + ": " + e.getMessage());
                }
            }
        }
    }
}
