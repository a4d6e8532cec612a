/*
 * Runs a one-shot beacon event. While isEventOn is true, each online player whose choice allows it
 * sees a boss bar pointing at the beacon. The first Flans Mod explosion with a player source that
 * hits a Blocks.field_150461_bJ block announces that player to everyone, removes every bar, ends
 * the event and credits the player 1000000. All methods share two static maps: playerBossBars
 * holds each player's current bar and bossBarEnabled holds their on/off choice. onServerTick
 * rebuilds missing bars, so a hidden bar stays hidden only if the choice is also false or the
 * event is off.
 */
package fr.welmelor.openwar.handlers.server;

import com.flansmod.common.FlansModExplosion;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketBeaconEvent;
import fr.welmelor.openwar.network.message.PacketPlaySound;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.BossInfo;
import net.minecraft.world.BossInfoServer;
import net.minecraft.world.Explosion;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class EventRandomHandler {

    public static EventRandomHandler INSTANCE;
    /**
     * Starts true, so the event is active from construction until a payout or setEvent(false).
     */
    private boolean isEventOn = true;
    private Random rand = new Random();

    /**
     * Holds one bar per UUID. onPlayerLogout takes the player off the bar but keeps the entry, so
     * onServerTick does not rebuild it; onPlayerLogin overwrites it with a new bar.
     */
    private static Map<UUID, BossInfoServer> playerBossBars = new HashMap<>();
    /**
     * onServerTick and toggleBossBar read a missing key as enabled, through getOrDefault(...,
     * true).
     */
    private static Map<UUID, Boolean> bossBarEnabled = new HashMap<>();

    public static EventRandomHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EventRandomHandler();
        }
        return INSTANCE;
    }

    /**
     * Only online players are affected. Off removes their bars and stores false; on stores true
     * and creates a bar where none is held. Offline players keep their earlier choice.
     */
    public void setEvent(boolean on) {
        this.isEventOn = on;
        if (!on) {
            for (EntityPlayerMP player : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()) {
                UUID playerUUID = player.func_110124_au();
                BossInfoServer bossBar = playerBossBars.get(playerUUID);
                if (bossBar != null) {
                    bossBar.func_186761_b(player);
                    playerBossBars.remove(playerUUID);
                }
                bossBarEnabled.put(playerUUID, false);
            }
        } else {
            for (EntityPlayerMP player : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()) {
                UUID playerUUID = player.func_110124_au();
                bossBarEnabled.put(playerUUID, true);

                if (!playerBossBars.containsKey(playerUUID)) {
                    createBossBarStatic(player);
                }
            }
        }
    }

    @SubscribeEvent
    public void onExplosion(ExplosionEvent.Detonate event) {
        if (!isEventOn) {
            return;
        }
        Explosion explosion = event.getExplosion();
        // Other explosion types are ignored, and so are Flans Mod explosions without a player,
        // since the payout needs a winner.
        if (explosion instanceof FlansModExplosion) {
            FlansModExplosion flansExplosion = (FlansModExplosion) explosion;
            for (BlockPos pos : event.getAffectedBlocks()) {
                if (event.getWorld().func_180495_p(pos).func_177230_c() == Blocks.field_150461_bJ) {
                    if (flansExplosion.getPlayer().isPresent()) {
                        EntityPlayer player = (EntityPlayer) flansExplosion.getPlayer().get();
                        for (EntityPlayerMP playerMP : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()) {

                            NetworkHandler.INSTANCE.sendTo(new PacketBeaconEvent(), playerMP);
                            // nextFloat is in [0, 1), so pitch runs from 0.8 up to just under 1.2.
                            // For example, 0.75 gives 1.0 + 0.25 * 0.4 = 1.1.
                            float pitch = 1.0F + (rand.nextFloat() - 0.5F) * 0.4F;
                            PacketPlaySound packet = new PacketPlaySound(SoundEvents.field_193782_bq, 1.0F, pitch);
                            NetworkHandler.INSTANCE.sendTo(packet, playerMP);

                            playerMP.func_145747_a(new TextComponentString("§8» §3Event-Beacon §8« §1" + player.func_70005_c_() + " §bWON THE §61 000 000$ §bPRIZE!"));

                            UUID playerUUID = playerMP.func_110124_au();
                            BossInfoServer bossBar = playerBossBars.get(playerUUID);
                            if (bossBar != null) {
                                bossBar.func_186761_b(playerMP);
                                playerBossBars.remove(playerUUID);
                            }
                            // Storing false keeps onPlayerLogin and onServerTick from giving these
                            // players a bar until their choice is true again.
                            bossBarEnabled.put(playerUUID, false);
                        }
                        isEventOn = false;
                        // The flag is only checked at the top of the method, so the loop stops
                        // after this payout even if several affected blocks match.
                        OPMAIN.economyManager.addMoney(player.func_110124_au().toString(), 1000000);
                        break;
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        UUID playerUUID = event.player.func_110124_au();
        // The first login defaults to enabled. Later logins keep the stored choice, including one
        // set by toggleBossBar or by the payout.
        if (!bossBarEnabled.containsKey(playerUUID)) {
            bossBarEnabled.put(playerUUID, true);
        }

        // A bar is created only while the event runs. When it is off, the choice is kept but
        // nothing is shown.
        if (bossBarEnabled.get(playerUUID) && isEventOn) {
            createBossBar((EntityPlayerMP) event.player);
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID playerUUID = event.player.func_110124_au();
        BossInfoServer bossBar = playerBossBars.get(playerUUID);
        if (bossBar != null) {
            bossBar.func_186761_b((EntityPlayerMP) event.player);
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Recrée la bossbar des joueurs qui l'ont activée mais n'en ont pas
            for (EntityPlayerMP player : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()) {
                UUID playerUUID = player.func_110124_au();
                // The containsKey check stops a new bar being made every tick. A UUID with no
                // stored choice counts as enabled.
                if (isEventOn && bossBarEnabled.getOrDefault(playerUUID, true) &&
                        !playerBossBars.containsKey(playerUUID)) {
                    createBossBarStatic(player);
                }
            }
        }
    }
    private void createBossBar(EntityPlayerMP player) {
        createBossBarStatic(player);
    }
    /**
     * Flips the stored choice and applies it at once. Going from enabled removes the bar; going
     * from disabled creates one. isEventOn is not consulted on this path.
     */
    public static void toggleBossBar(EntityPlayer player) {
        UUID playerUUID = player.func_110124_au();
        // Example: with no stored entry, currentState is true, so the first call stores false and
        // removes any bar.
        boolean currentState = bossBarEnabled.getOrDefault(playerUUID, true);
        bossBarEnabled.put(playerUUID, !currentState);

        if (!currentState) {
            createBossBarStatic((EntityPlayerMP) player);
        } else {
            BossInfoServer bossBar = playerBossBars.get(playerUUID);
            if (bossBar != null) {
                bossBar.func_186761_b((EntityPlayerMP) player);
                playerBossBars.remove(playerUUID);
            }
        }
    }
    /**
     * Builds a bar at full progress with the fixed beacon coordinates in its title, adds the
     * player and records it as their current bar, replacing any earlier map entry.
     */
    private static void createBossBarStatic(EntityPlayerMP player) {
        UUID playerUUID = player.func_110124_au();

        BossInfoServer bossBar = new BossInfoServer(
                new TextComponentString("§3BEACON EVENT §8| §bDESTROY THE BEACON AT X: §f641 §bY: §f107 §bZ: §f1325"),
                BossInfo.Color.BLUE,
                BossInfo.Overlay.PROGRESS
        );
        bossBar.func_186735_a(1.0F); // Pourcentage de la HP
        bossBar.func_186760_a(player);

        playerBossBars.put(playerUUID, bossBar);
    }
}
