/*
 * Runs a capture point around a fixed flag position. A faction player within 10 blocks can start a
 * capture, and the server tick then counts progress up to 200 ticks before handing the zone to
 * that faction. onMove only chooses which player is tracked, while onServerTick does all counting,
 * resets and rewards, so both work on the same instance fields. A holding faction earns 700 money
 * and 500 faction exp every 1000 ticks. It loses the zone after its tracked player stays beyond 25
 * blocks for 1200 ticks in a row, and the wool and particle ring near the flag show who holds it.
 */
package fr.welmelor.openwar.handlers.server;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketCaptureProgress;
import fr.welmelor.openwar.network.message.PacketCaptureReward;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class CargoShipHandler {

    private static final double FLAG_X = 832.0;
    private static final double FLAG_Y = 66.0;
    private static final double FLAG_Z = -504.0;
    private static final double CAPTURE_RADIUS = 10.0;
    private static final double CONTROL_RADIUS = 25.0;
    private static final int CAPTURE_TIME = 200;
    private static final int REWARD_INTERVAL = 1000;
    private static final int OUTSIDE_GRACE_PERIOD = 1200;

    /**
     * The player whose presence drives the tick logic: either an attacker building progress or,
     * after a capture, the holding-faction member being watched. Null means nobody is tracked.
     */
    private UUID capturingPlayer = null;
    private Faction controllingFaction = null;
    private int captureProgress = 0;
    private int rewardTimer = 0;
    /**
     * Counts consecutive ticks the tracked controller spends beyond CONTROL_RADIUS; isOutside
     * marks a run in progress, so the first tick outside restarts the count.
     */
    private int outsideTimer = 0;
    private boolean isOutside = false;

    @SubscribeEvent
    public void onMove(LivingEvent.LivingUpdateEvent event) {
        // Only server-side players can track or contest the zone.
        if (!(event.getEntity() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntity();
        
        double distance = player.func_70011_f(FLAG_X, FLAG_Y, FLAG_Z);
        
        // Players farther than 10 blocks do nothing here; leaving the zone is handled by the tick.
        if (distance <= CAPTURE_RADIUS) {
            Faction playerFaction = OPMAIN.factionManager.getFactionByPlayer(player.func_110124_au());
            if (playerFaction == null) return;
            // A capture needs at least 3 players in the world from at least 2 distinct factions.
            if (!hasMinimumPlayers(player.func_71121_q())) return;
            
            // A holding-faction member inside the zone becomes the tracked player when the slot is
            // free or already theirs, which also ends any outside countdown.
            if (controllingFaction != null && controllingFaction.equals(playerFaction)) {
                if (capturingPlayer == null || capturingPlayer.equals(player.func_110124_au())) {
                    capturingPlayer = player.func_110124_au();
                    isOutside = false;
                    outsideTimer = 0;
                }
                return;
            }
            
            // An attacker is blocked while any holding-faction member stands within 25 blocks of
            // the flag.
            if (!canContest(player.func_71121_q(), playerFaction)) return;
            
            // A player takes over the zone only when nobody is tracked or the tracked player is from
            // the controlling faction; this restarts the progress from zero, so the 200 ticks must
            // be spent by one player.
            if (capturingPlayer == null || (controllingFaction != null
                    && controllingFaction.equals(OPMAIN.factionManager.getFactionByPlayer(capturingPlayer)))) {
                capturingPlayer = player.func_110124_au();
                captureProgress = 0;
            }
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Acting only in the END phase gives one progress step per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        WorldServer world = FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(0);
        if (world == null) return;

        // Particles are emitted every tick, whether or not anyone is tracked.
        spawnParticles(world);

        if (capturingPlayer != null) {
            EntityPlayerMP player = (EntityPlayerMP) world.func_152378_a(capturingPlayer);
            // A tracked player missing from this world drops the capture but keeps any existing
            // control.
            if (player == null) {
                resetCapture();
                return;
            }
            
            Faction playerFaction = OPMAIN.factionManager.getFactionByPlayer(capturingPlayer);
            if (playerFaction == null) {
                resetCapture();
                return;
            }

            double distance = player.func_70011_f(FLAG_X, FLAG_Y, FLAG_Z);

            if (controllingFaction != null && controllingFaction.equals(playerFaction)) {
                if (distance > CONTROL_RADIUS) {
                    // The first tick beyond 25 blocks starts a fresh count; after 1200 consecutive
                    // ticks outside, resetControl clears the zone.
                    if (!isOutside) {
                        isOutside = true;
                        outsideTimer = 0;
                    }
                    outsideTimer++;
                    if (outsideTimer >= OUTSIDE_GRACE_PERIOD) {
                        resetControl();
                    }
                } else {
                    isOutside = false;
                    outsideTimer = 0;
                }
                
                // The tracked controller is paid every 1000 ticks whether inside or outside the
                // radius.
                rewardTimer++;
                if (rewardTimer >= REWARD_INTERVAL) {
                    giveReward(player);
                    rewardTimer = 0;
                }
            } else {
                // Each tick inside 10 blocks with all checks passing adds one step, so after 50
                // ticks the client receives 50 / 200 = 0.25. A failing check wipes progress
                // instead of pausing it.
                if (distance <= CAPTURE_RADIUS && hasMinimumPlayers(world) && canContest(world, playerFaction)) {
                    captureProgress++;
                    float progress = (float)captureProgress / (float)CAPTURE_TIME;
                    NetworkHandler.INSTANCE.sendTo(new PacketCaptureProgress(progress, true), player);
                    
                    // completeCapture keeps capturingPlayer, so from the next tick this player
                    // goes through the controller branch.
                    if (captureProgress >= CAPTURE_TIME) {
                        completeCapture(world, playerFaction);
                    }
                } else {
                    resetCapture();
                }
            }
        } else if (controllingFaction != null) {
            // With a holder but no tracked player, each 1000 ticks pays the first faction member
            // found in the world. If none is online, the counter still resets.
            rewardTimer++;
            if (rewardTimer >= REWARD_INTERVAL) {
                EntityPlayer controller = findFactionMember(world, controllingFaction);
                if (controller != null) {
                    giveReward((EntityPlayerMP) controller);
                }
                rewardTimer = 0;
            }
        }
    }

    private void spawnParticles(WorldServer world) {
        // Colour follows hashCode parity: 0 with no holder, 1 for an even hash, and 2 otherwise,
        // including negative odd hashes where % 2 gives -1.
        int particleColor = controllingFaction == null ? 0 : (controllingFaction.hashCode() % 2 == 0 ? 1 : 2);
        EnumParticleTypes particle = particleColor == 0 ? EnumParticleTypes.SNOW_SHOVEL : 
                                     particleColor == 1 ? EnumParticleTypes.REDSTONE : 
                                     EnumParticleTypes.WATER_SPLASH;
        int[] particleData = new int[0];
        
        // Eight points 45 degrees apart on a 3-block circle at flag height; i = 2 gives angle
        // pi/2, so x ≈ 832 and z = -501.
        for (int i = 0; i < 8; i++) {
            double angle = (i / 8.0) * Math.PI * 2;
            double x = FLAG_X + Math.cos(angle) * 3.0;
            double z = FLAG_Z + Math.sin(angle) * 3.0;
            world.func_175688_a(particle, x, FLAG_Y, z, 0.0, 0.1, 0.0, particleData);
        }
    }

    private boolean hasMinimumPlayers(WorldServer world) {
        List<EntityPlayer> players = world.field_73010_i;
        // Three players in two factions pass, but five players all in one faction fail, because
        // factionless players add nothing to the set.
        if (players.size() < 3) return false;
        
        Set<Faction> factions = new HashSet<>();
        for (EntityPlayer p : players) {
            Faction faction = OPMAIN.factionManager.getFactionByPlayer(p.func_110124_au());
            if (faction != null) factions.add(faction);
        }
        return factions.size() >= 2;
    }

    /**
     * With no holder anyone may contest. Otherwise a single holding-faction member within 25
     * blocks blocks it, and a factionless player's null faction never equals the holder.
     */
    private boolean canContest(WorldServer world, Faction attackerFaction) {
        if (controllingFaction == null) return true;
        
        for (EntityPlayer p : world.field_73010_i) {
            if (p.func_70011_f(FLAG_X, FLAG_Y, FLAG_Z) <= CONTROL_RADIUS) {
                Faction faction = OPMAIN.factionManager.getFactionByPlayer(p.func_110124_au());
                if (controllingFaction.equals(faction)) return false;
            }
        }
        return true;
    }

    private void completeCapture(WorldServer world, Faction faction) {
        // Progress and the reward clock restart, so the first payout comes 1000 ticks after the
        // capture.
        controllingFaction = faction;
        captureProgress = 0;
        rewardTimer = 0;
        
        updateFlagColor(world);
        
        // The capturer receives the same zero-progress packet with a false flag that resetCapture
        // sends.
        EntityPlayerMP player = (EntityPlayerMP) FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(0).func_152378_a(capturingPlayer);
        if (player != null) {
            NetworkHandler.INSTANCE.sendTo(new PacketCaptureProgress(0, false), player);
        }
        
        // Both a French and an English text are passed, and broadcast picks one for each
        // recipient.
        broadcast("§8» §cCargo-Ship §8« §7La faction §c" + faction.getName() + " §7vien de capturer le §cCargo-Ship §7!", 
                  "§8» §cCargo-Ship §8« §7The faction §c" + faction.getName() + " §7just captured the §cCargo-Ship §7!");
    }

    private void broadcast(String messageFr, String message) {
        // Language is chosen for each online player through PlayerUtils.isFrench.
        for(EntityPlayerMP playerMP : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()) {
            if(PlayerUtils.isFrench(playerMP)) {
                playerMP.func_145747_a(new TextComponentString(messageFr));
            }
            else {
                playerMP.func_145747_a(new TextComponentString(message));
            }
        }
    }
    
    /**
     * Clears only the tracked player and the progress; the holding faction and reward clock
     * survive, so the untracked-holder branch keeps paying.
     */
    private void resetCapture() {
        if (capturingPlayer != null) {
            EntityPlayerMP player = (EntityPlayerMP) FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(0).func_152378_a(capturingPlayer);
            if (player != null) {
                NetworkHandler.INSTANCE.sendTo(new PacketCaptureProgress(0, false), player);
            }
        }
        capturingPlayer = null;
        captureProgress = 0;
    }

    /**
     * Returns the zone to unheld and repaints the wool to the neutral value 0.
     */
    private void resetControl() {
        controllingFaction = null;
        capturingPlayer = null;
        captureProgress = 0;
        rewardTimer = 0;
        outsideTimer = 0;
        isOutside = false;
        updateFlagColor(FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(0));
    }

    private void updateFlagColor(WorldServer world) {
        // Wool value is 0 with no holder, 14 for an even hashCode and 11 otherwise, the same
        // parity split the particles use.
        int woolColor = controllingFaction == null ? 0 : (controllingFaction.hashCode() % 2 == 0 ? 14 : 11);
        
        // Parcours de x=832 à 833, y=71 à 73, z=-508 à -505
        for(int x = 832; x <= 833; x++) {
            for(int y = 71; y <= 73; y++) {
                for(int z = -508; z <= -505; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Vérifie si c'est effectivement de la laine avant de changer
                    if(world.func_180495_p(pos).func_177230_c() == Blocks.field_150325_L) {
                        // Only blocks that are already wool change, so of the 2 by 3 by 4 box of
                        // 24 positions, non-wool blocks keep their state.
                        world.func_175656_a(pos, Blocks.field_150325_L.func_176203_a(woolColor));
                    }
                }
            }
        }
    }

    private void giveReward(EntityPlayerMP player) {
        // Both callers pass a player whose faction is non-null: the tick branch checks it, and
        // findFactionMember only returns members, so the exp line finds a faction.
        OPMAIN.economyManager.addMoney(player.func_110124_au().toString(), 700);
        NetworkHandler.INSTANCE.sendTo(new PacketCaptureReward(700), player);
        OPMAIN.factionManager.getFactionByPlayer(player.func_110124_au()).addExp(500f);
    }

    private EntityPlayer findFactionMember(WorldServer world, Faction faction) {
        // Returns the first match in the world's player order, so the earliest-listed member
        // collects.
        for (EntityPlayer p : world.field_73010_i) {
            if (faction.equals(OPMAIN.factionManager.getFactionByPlayer(p.func_110124_au()))) {
                return p;
            }
        }
        return null;
    }
}
