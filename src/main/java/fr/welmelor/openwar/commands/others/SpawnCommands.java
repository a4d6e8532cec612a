/*
 * Teleports a player to a fixed spawn point after a ten-second countdown. It only does so when the
 * player belongs to a faction and stands in a chunk owned by that same faction. Each accepted
 * request schedules a repeating one-second task on a shared two-thread scheduler and records it in
 * activeTeleports, which blocks duplicate requests and is checked by every tick. Each tick's work
 * is handed to the server as a Runnable, which cancels when the player changes block or is no
 * longer alive in its world, and otherwise counts down in the action bar. Each path that ends the
 * teleport goes through cancelHomeTeleport.
 */
package fr.welmelor.openwar.commands.others;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.commands.OpenWarCommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.chunk.Chunk;

public class SpawnCommands extends OpenWarCommands {
    /**
     * Holds one entry per player UUID while a countdown runs; cancelHomeTeleport removes it.
     */
    private final Map<UUID, TeleportTask> activeTeleports = new HashMap<>();
    private static final String PREFIX = "§8» §4Spawn §8« ";
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    public SpawnCommands() {
        super("teleport to spawn commands");
    }

    @Override
    public String getCommandName() {
        return "spawn";
    }

    @Override
    public String getCommandUsage() {
        return "/spawn";
    }

    @Override
    public String getRequiredPermission() {
        return "";
    }

    @Override
    public boolean isPlayerOnly() {
        // Console and other non-player senders are let through here and refused with their own
        // message in executeCommand.
        return false;
    }

    @Override
    protected List<String> getTabSuggestions(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
        return new ArrayList<>();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender player, String[] args) {
        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP playerMP = (EntityPlayerMP)player;
            if (OPMAIN.factionManager.getFactionByPlayer(playerMP.func_110124_au()) == null) {
                player.func_145747_a(new TextComponentString("§8» §4Spawn §8« §cYou need to be in a faction to do that (and at your own claim)."));
                return;
            }
            // Chunk coordinates of the player's position
            int x = playerMP.func_180425_c().func_177958_n() >> 4;
            int z = playerMP.func_180425_c().func_177952_p() >> 4;
            // The chunk's faction must be the same object as the player's faction; a chunk lookup
            // that yields null or another faction fails this test.
            if (OPMAIN.factionManager.getFactionByPlayer(playerMP.func_110124_au()) != OPMAIN.factionManager.getFactionByChunk(new Chunk(playerMP.field_70170_p, x, z))) {
                player.func_145747_a(new TextComponentString("§8» §4Spawn §8« §cYou need to be at your claimed chunk."));
                return;
            }

            UUID playerId = playerMP.func_110124_au();
            if (activeTeleports.containsKey(playerId)) {
                player.func_145747_a(new TextComponentString("§8» §4Spawn §8« §cYou are already being teleported."));
                return;
            }

            BlockPos startPos = player.func_180425_c();
            BlockPos homePos = new BlockPos(9, 73, 6);
            // A one-element array lets the lambda decrement the value. Values 10 down to 1 each
            // show one action-bar tick, and the eleventh run, at 0, teleports. That run comes
            // about ten seconds after the first, because the first run has no delay.
            int[] countdown = {10};

            ScheduledFuture<?> task = scheduler.scheduleAtFixedRate(() -> {
                if (server == null) {
                    cancelHomeTeleport(playerId);
                    return;
                }
                server.func_152344_a(() -> {
                    // Re-checked when the queued work actually runs, since cancelHomeTeleport may
                    // have removed the entry after this run was scheduled.
                    if (!activeTeleports.containsKey(playerId)) return;

                    // Check if the player is still present
                    if (playerMP.func_70089_S() && playerMP.field_70170_p.func_175661_b(EntityPlayerMP.class,
                            entity -> entity.func_110124_au().equals(playerId)).contains(playerMP)) {

                        if (countdown[0] > 0) {
                            // BlockPos holds whole-block coordinates, so moving within the same
                            // block or only turning does not cancel, while stepping into another
                            // block does.
                            if (!player.func_180425_c().equals(startPos)) {
                                player.func_145747_a(new TextComponentString("§8» §4Spawn §8« §cTeleportation cancelled! You moved!"));
                                cancelHomeTeleport(playerId);
                                return;
                            }

                            StringBuilder dots = new StringBuilder();
                            // The dot count is (10 - countdown) % 4, cycling 0, 1, 2, 3: countdown
                            // 10 shows none, 7 shows three, and 6 shows none again.
                            for (int i = 0; i < (10 - countdown[0]) % 4; i++) {
                                dots.append("§8.");
                            }
                            String actionBar = "§7Teleportation in §8" + countdown[0] + "s §7" + dots;
                            playerMP.field_71135_a.func_147359_a(new SPacketChat(
                                    new TextComponentString(actionBar),
                                    ChatType.GAME_INFO
                            ));
                            countdown[0]--;
                        } else {
                            // Adding 0.5 to x and z puts the player at the centre of block (9, 73,
                            // 6), at x 9.5 and z 6.5.
                            playerMP.func_70634_a(homePos.func_177958_n() + 0.5, homePos.func_177956_o(), homePos.func_177952_p() + 0.5);
                            player.func_145747_a(new TextComponentString("§8» §4Spawn §8« §7You have been teleported to the spawn"));
                            cancelHomeTeleport(playerId);
                        }
                    } else {
                        // Player is no longer present, cancel the teleport task
                        cancelHomeTeleport(playerId);
                    }
                });
            }, 0, 1, TimeUnit.SECONDS);

            activeTeleports.put(playerId, new TeleportTask(task, startPos));
        } else {
            player.func_145747_a(new TextComponentString("§8» §4Spawn §8« §cYou need to be a player to use this command!"));
        }
    }

    /**
     * Removing the entry first makes any work already queued for this player return at its
     * containsKey check. cancel(false) stops future runs without interrupting one in progress.
     */
    public void cancelHomeTeleport(UUID playerId) {
        TeleportTask task = activeTeleports.remove(playerId);
        if (task != null && task.future != null) {
            task.future.cancel(false);
        }
    }

    private static class TeleportTask {
        final ScheduledFuture<?> future;
        final BlockPos startPos;

        TeleportTask(ScheduledFuture<?> future, BlockPos startPos) {
            this.future = future;
            this.startPos = startPos;
        }
    }
}
