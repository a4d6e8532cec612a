/*
 * Tracks play time through the TimeManager given to the constructor, and drives periodic saving.
 * Login and logout work is chained onto one future, so each task runs off the server thread after
 * the previous one finishes. Every UPDATE_INTERVAL server ticks, a separate async task refreshes
 * session times, sends faction and claim data to all clients and saves each manager.
 */
package fr.welmelor.openwar.handlers.server;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.manager.FactionManager;
import fr.welmelor.openwar.manager.TimeManager;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.AllFactionsInfoMessage;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class PlayTimeHandler {

    private TimeManager timeManager;
    private int tickCounter = 0;
    private final int UPDATE_INTERVAL = 500;
    /** Login and logout tasks run one after another, in the order the events arrive. */
    private CompletableFuture<Void> playerTasks = CompletableFuture.completedFuture(null);

    public PlayTimeHandler(TimeManager timeManager) {
        this.timeManager = timeManager;
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        EntityPlayer player = event.player;
        String uuid = player.func_110124_au().toString();

        // exceptionally(e -> null) clears a failure from the previous task so later tasks still
        // run. Inside the task, getTimeFromUUID runs before recordPlayerLogin.
        playerTasks = playerTasks.exceptionally(e -> null).thenRunAsync(() -> {
            timeManager.getTimeFromUUID(uuid);
            timeManager.recordPlayerLogin(uuid);
        });
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        EntityPlayer player = event.player;
        String uuid = player.func_110124_au().toString();

        playerTasks = playerTasks.exceptionally(e -> null).thenRunAsync(() -> {
            timeManager.recordPlayerLogout(uuid);
            timeManager.savePlayer(uuid);
        });
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        tickCounter++;

        // 500 END ticks at the usual 20 ticks per second fires this about every 25 seconds.
        if (tickCounter >= UPDATE_INTERVAL) {
            // This task is not chained to playerTasks, so it can overlap a login or logout task.
            CompletableFuture.runAsync(() -> {
                // Mettre à jour le temps de session de tous les joueurs connectés
                timeManager.updateAllConnectedPlayersTime();

                // Envoyer les données au client
                FactionManager factionManager = OPMAIN.factionManager;
                List<Faction> factionData = factionManager.getAllFactions();
                NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(factionData, factionManager.getClaimedLand()));

                // Sauvegarder les managers
                saveSafely(() -> OPMAIN.factionManager.saveAll());
                // Each save is wrapped separately, so one manager that throws does not stop the
                // saves after it.
                saveSafely(() -> OPMAIN.otherManager.saveAll());
                saveSafely(() -> OPMAIN.levelManager.saveAll());
                saveSafely(() -> OPMAIN.economyManager.saveAll());

                // Sauvegarder aussi le PlayTime de tous les joueurs connectés
                saveSafely(() -> OPMAIN.timeManager.saveAllConnectedPlayers());
            }).exceptionally(e -> {
                // Catches whatever escapes outside saveSafely, such as a failure while reading
                // factions or sending the message, and prints it.
                e.printStackTrace();
                return null;
            });

            // The counter restarts as soon as the task is scheduled, whatever the task's outcome.
            tickCounter = 0;
        }
    }

    /**
     * Only RuntimeException is caught here. An Error passes through to the outer exceptionally
     * handler.
     */
    private static void saveSafely(Runnable save) {
        try {
            save.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

}
