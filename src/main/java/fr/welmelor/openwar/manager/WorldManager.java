/*
 * Keeps per-player teleport state for a fixed set of named worlds and moves players between them.
 * The state is last positions per world, cooldown end times per world and a count of faction
 * random teleports, all held in one singleton and rewritten to a single serialized file whenever a
 * position or cooldown is stored or removed. Each teleport entry point resolves a world name to a
 * WorldServer and picks a destination: a saved position, a random point that passes the location
 * checks, a fixed warzone point or a spawn point. It then sets the player's position and calls
 * transferPlayerToDimension with a TeleportManager. Players starting in the faction world (by name
 * or dimension 8) in teleportWarzone, teleportToLastPosition and randomTeleport wait through a
 * five-second java.util.Timer countdown instead. Cooldowns are set on the world being left and
 * checked against the world being entered.
 */
package fr.welmelor.openwar.manager;

import fr.welmelor.openwar.logger.OpenWarLogger;
import fr.welmelor.openwar.world.DimensionKeeper;
import fr.welmelor.openwar.world.WorldDimensionConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class WorldManager {

    /**
     * Built during class initialization, so loadData runs once when the class is first used.
     * Static initializers run in textual order, so WZ_SPAWN does not exist yet while this
     * constructor runs, and the constructor must not read it.
     */
    private static final WorldManager INSTANCE = new WorldManager();
    /**
     * Outer key is the WorldDimensionConfig name of the world the player stood in; inner key is
     * the player's UUID. There is one entry per player per world, and later saves overwrite it.
     * After loadData this holds whatever map object was deserialized.
     */
    private Map<String, Map<UUID, LastPosition>> lastPositions = new ConcurrentHashMap<>();
    /**
     * Per player, maps a world name to the absolute System.currentTimeMillis time at which that
     * cooldown ends. Expired entries are kept and simply compare as past.
     */
    private Map<UUID, Map<String, Long>> teleportCooldowns = new ConcurrentHashMap<>(); 
    /**
     * Counts the random teleports each player has started in the faction world. randomTeleport
     * uses it to choose the search range, and it is persisted with the other maps.
     */
    private Map<UUID, Integer> factionRTPCount = new ConcurrentHashMap<>();
    /**
     * Fixed warzone arrival points, all at y 100 on z 0. teleportWarzone picks one by uniform
     * index, so an entry that appears twice has twice the chance.
     */
    private static final List<BlockPos> WZ_SPAWN = new ArrayList<>();
    /**
     * A relative path, so the file is resolved against the process working directory. It holds all
     * three maps inside one Java-serialized HashMap.
     */
    private File dataFile = new File("worldmanager_data.dat");
    /**
     * The warzone point chosen most recently. It is kept only in memory, so it is null again after
     * each restart.
     */
    private BlockPos lastSpawn;
    /**
     * Radius in blocks for isSomeoneNear. It is compared squared (2500), so no square root is
     * taken.
     */
    private static final double MIN_DISTANCE = 50;
    
    static {
        WZ_SPAWN.add(new BlockPos( 0,100,   0));
        WZ_SPAWN.add(new BlockPos( 100,100,   0));
        WZ_SPAWN.add(new BlockPos( 20,100,   0));
        WZ_SPAWN.add(new BlockPos( 300,100,   0));
        WZ_SPAWN.add(new BlockPos( 400,100,   0));
        WZ_SPAWN.add(new BlockPos( 500,100,   0));
        WZ_SPAWN.add(new BlockPos( 600,100,   0));
        WZ_SPAWN.add(new BlockPos( 700,100,   0));
        WZ_SPAWN.add(new BlockPos( 800,100,   0));
        WZ_SPAWN.add(new BlockPos( 900,100,   0));
        WZ_SPAWN.add(new BlockPos( 1000,100,   0));
        WZ_SPAWN.add(new BlockPos( 40,100,   0));
        WZ_SPAWN.add(new BlockPos( 30,100,   0));
        WZ_SPAWN.add(new BlockPos( 50,100,   0));
        WZ_SPAWN.add(new BlockPos( 60,100,   0));
        WZ_SPAWN.add(new BlockPos( 80,100,   0));
        WZ_SPAWN.add(new BlockPos( 70,100,   0));
        WZ_SPAWN.add(new BlockPos( 100,100,   0));
        WZ_SPAWN.add(new BlockPos( 110,100,   0));
    }

    
    /**
     * Instance field initializers, including dataFile and the empty maps, run before this body. So
     * loadData has a file to check and defaults to keep when the file is missing or unreadable.
     */
    private WorldManager() {
        loadData();
    }

    public static WorldManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * Instances are stored in the data file through Java serialization inside lastPositions.
     * Changes to this class's fields or serialVersionUID therefore decide whether an existing file
     * can still be read; if it cannot, loadData only logs it and the maps stay empty.
     */
    public static class LastPosition implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        
        public double x, y, z;
        public float yaw, pitch;
        /**
         * The WorldDimensionConfig name at save time, the same string as the outer key in
         * lastPositions.
         */
        public String worldName; 
        
        public LastPosition(double x, double y, double z, float yaw, float pitch, String worldName) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.worldName = worldName;
        }
        
        /**
         * Drops yaw, pitch and the fractional part, because the BlockPos double constructor floors
         * each coordinate; for example, x -0.5 becomes -1.
         */
        public BlockPos getBlockPos() {
            return new BlockPos(x, y, z);
        }
    }
    
    /**
     * Returns func_72912_H().func_76065_j(), which need not match getCustomWorldName. The faction
     * checks test this name and also dimension 8.
     */
    private String getWorldName(World world) {
        return world.func_72912_H().func_76065_j();
    }

    
    /**
     * Maps five fixed names case-insensitively to dimension ids (spawn 0, ressource 7, nether -1,
     * faction 8, warzone 9) and asks the running server for that world. It returns null when no
     * server is running or the name is not one of the five. Unlike getWorldByCustomName, it
     * neither consults WorldDimensionConfig nor tries to load a dimension.
     */
    private WorldServer getWorldByName(String worldName) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) {
            return null;
        }
        
        int targetDimId;
        switch (worldName.toLowerCase()) {
            case "spawn": targetDimId = 0; break;
            case "ressource": targetDimId = 7; break;
            case "nether": targetDimId = -1; break;
            case "faction": targetDimId = 8; break;
            case "warzone": targetDimId = 9; break;
            default: return null;
        }
        
        return server.func_71218_a(targetDimId);
    }
    
    /**
     * Walks every player in the server's list but counts only those whose field_70170_p is this
     * exact world object. It stops at the first one strictly inside the radius, so a squared
     * distance of exactly 2500 does not count as near.
     */
    private boolean isSomeoneNear(WorldServer world, BlockPos pos) {
        for (EntityPlayerMP other : world.func_73046_m().func_184103_al().func_181057_v()) {
            if (other.field_70170_p == world) {
                double distSq = other.func_180425_c().func_177951_i(pos);
                if (distSq < MIN_DISTANCE * MIN_DISTANCE) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Picks a warzone point, then moves the player there either at once or, from the faction
     * world, after the countdown. It always returns true, and lastSpawn is updated when the move
     * is scheduled, not when it completes.
     */
    public boolean teleportWarzone(EntityPlayerMP player) {
    	 // A fresh Random per call; the index is uniform over all WZ_SPAWN entries.
    	 Random rand = new Random();
    	 WorldServer targetWorld = getWorldByName("warzone");
    	 int random = rand.nextInt(WZ_SPAWN.size());
    	// Re-roll only while the pick is the previous spawn and someone stands near it
    	while (WZ_SPAWN.get(random) == lastSpawn && isSomeoneNear(targetWorld,WZ_SPAWN.get(random))) {
    		 random = rand.nextInt(WZ_SPAWN.size());
    	}
    	 BlockPos pos = WZ_SPAWN.get(random);
    	 // The countdown applies only to players currently in the faction world, matched by world
    	 // name or by dimension 8.
    	 if (getWorldName(player.field_70170_p).equals("faction") || player.field_70170_p.field_73011_w.getDimension() == 8) {
    		 BlockPos startPos = player.func_180425_c();
             // Timer runs the task on its own background thread: the first run is immediate and
             // later runs are one second apart. Runs reading 5, 4, 3, 2 and 1 each send a message
             // and decrement, so the teleport is tried on the sixth run, about five seconds after
             // the call.
             AtomicInteger secondsLeft = new AtomicInteger(5);
             Timer timer = new Timer();

             TimerTask countdownTask = new TimerTask() {
                 @Override
                 public void run() {
                     int seconds = secondsLeft.get();

                     if (seconds > 0) {
                         // BlockPos equality compares whole block coordinates, so turning or
                         // moving inside the starting block does not cancel. Leaving that block,
                         // or field_70128_L being set, does cancel.
                         if (player.field_70128_L || !player.func_180425_c().equals(startPos)) {
                             // Chat packets and the final teleport are passed as Runnables to
                             // func_152344_a rather than run directly on the Timer thread.
                             player.func_184102_h().func_152344_a(() -> {
                                 SPacketChat packet = new SPacketChat(
                                         new TextComponentString("§cTeleportation cancelled : you moved."),
                                         ChatType.GAME_INFO);
                                 player.field_71135_a.func_147359_a(packet);
                             });
                             // Cancelling the Timer discards any further runs of this countdown.
                             timer.cancel();
                             return;
                         }

                         player.func_184102_h().func_152344_a(() -> {
                             SPacketChat packet = new SPacketChat(
                                     new TextComponentString("§7Teleportation in §8" + seconds + "§7 seconds..."),
                                     ChatType.GAME_INFO);
                             player.field_71135_a.func_147359_a(packet);
                         });

                         // Decremented after the message was queued; the lambda captured the value
                         // read at the start of this run, so the shown number is unaffected.
                         secondsLeft.decrementAndGet();

                     } else {
                         player.func_184102_h().func_152344_a(() -> {
                             // Checked again inside the queued task because the player may have
                             // moved between this Timer run and the moment the task executes.
                             if (player.field_70128_L || !player.func_180425_c().equals(startPos)) {
                                 SPacketChat packet = new SPacketChat(
                                         new TextComponentString("§cTeleportation cancelled : you moved."),
                                         ChatType.GAME_INFO);
                                 player.field_71135_a.func_147359_a(packet);
                                 return;
                             }
                             
                             player.field_71135_a.func_147364_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), player.field_71109_bG,
                            		 player.field_70726_aT);
                             // The destination dimension comes from the world resolved before the
                             // countdown started; it is not looked up again.
                             player.func_184102_h().func_184103_al().transferPlayerToDimension(player,
                            		 targetWorld.field_73011_w.getDimension(), new TeleportManager(targetWorld, pos));
                             SPacketChat packet = new SPacketChat(new TextComponentString("§aTeleportation successful."),
                                     ChatType.GAME_INFO);
                             player.field_71135_a.func_147359_a(packet);
                         });

                         // Cancelled whether the final task teleports or aborts, so the countdown
                         // never runs a seventh time.
                         timer.cancel();
                     }
                 }
             };

             timer.scheduleAtFixedRate(countdownTask, 0L, 1000L);
    	 } else {
    		 // Outside the faction world the move happens immediately, with no countdown and no
    		 // movement check.
    		 player.field_71135_a.func_147364_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), player.field_71109_bG,
            		 player.field_70726_aT);
    		 
             player.func_184102_h().func_184103_al().transferPlayerToDimension(player,
            		 targetWorld.field_73011_w.getDimension(), new TeleportManager(targetWorld, pos));
    	 }
    	 lastSpawn = pos;
    	 return true;
    }
    
    /**
     * Records the player's exact coordinates and rotation under the world they are in now, then
     * rewrites the whole data file. Teleport methods call it before moving a player, so
     * teleportToLastPosition or teleportToWorld can later return them to this spot.
     */
    public void saveLastPosition(EntityPlayer player) {
        String worldName = getCustomWorldName(player.field_70170_p);
        UUID playerId = player.func_110124_au();
        
        LastPosition pos = new LastPosition(
            player.field_70165_t, 
            player.field_70163_u, 
            player.field_70161_v,
            player.field_70177_z,
            player.field_70125_A,
            worldName
        );
        
        // computeIfAbsent creates the per-world map on first use; a second save for the same
        // player and world replaces the first.
        lastPositions.computeIfAbsent(worldName, k -> new ConcurrentHashMap<>())
                    .put(playerId, pos);
        
        saveData();
        OpenWarLogger.info("Saved last position for player " + player.func_70005_c_() + " in world " + worldName);
    }
    
    /**
     * Returns null both when the world has no saves at all and when this player has none in it.
     */
    public LastPosition getLastPosition(UUID playerId, String worldName) {
        Map<UUID, LastPosition> worldPositions = lastPositions.get(worldName);
        if (worldPositions == null) {
            return null;
        }
        return worldPositions.get(playerId);
    }
    
    /**
     * Only a world that already has a map triggers a save; removing a player who had no entry
     * there still rewrites the file and logs.
     */
    public void removeLastPosition(UUID playerId, String worldName) {
        Map<UUID, LastPosition> worldPositions = lastPositions.get(worldName);
        if (worldPositions != null) {
            worldPositions.remove(playerId);
            saveData();
            OpenWarLogger.info("Removed last position for player " + playerId + " in world " + worldName);
        }
    }
    
    /**
     * Checks run in order: a saved position for the target world, an expired cooldown for that
     * world, then a world from getWorldByName. Each false return means nothing moved. Already
     * being in that world returns true after a chat message, with no save or teleport.
     */
    public boolean teleportToLastPosition(EntityPlayerMP player, String worldName) {
        LastPosition lastPos = getLastPosition(player.func_110124_au(), worldName);
        if (lastPos == null) {
            return false;
        }
        

        if (!canTeleport(player.func_110124_au(), worldName)) {
            return false;
        }
        
        WorldServer targetWorld = getWorldByName(worldName);
        if (targetWorld == null) {
            return false;
        }
        
        if (targetWorld == player.field_70170_p) {
            player.func_145747_a(new TextComponentString("§cYou are already on this world!"));
            return true;
        }
        
        // Saved before leftWorldName is read, so both refer to the world being left and the player
        // can later come back to this spot.
        saveLastPosition(player);
        String leftWorldName = getCustomWorldName(player.field_70170_p);
        
        // From the faction world the teleport waits through the same countdown as teleportWarzone.
        // The method still returns true right away, and the cooldown is set only if the countdown
        // finishes without a cancel.
        if (getWorldName(player.field_70170_p).equals("faction") || player.field_70170_p.field_73011_w.getDimension() == 8) {
            BlockPos startPos = player.func_180425_c();
            AtomicInteger secondsLeft = new AtomicInteger(5);
            Timer timer = new Timer();

            TimerTask countdownTask = new TimerTask() {
                @Override
                public void run() {
                    int seconds = secondsLeft.get();

                    if (seconds > 0) {
                        if (player.field_70128_L || !player.func_180425_c().equals(startPos)) {
                            player.func_184102_h().func_152344_a(() -> {
                                SPacketChat packet = new SPacketChat(
                                        new TextComponentString("§cTeleportation cancelled : you moved."),
                                        ChatType.GAME_INFO);
                                player.field_71135_a.func_147359_a(packet);
                            });
                            timer.cancel();
                            return;
                        }

                        player.func_184102_h().func_152344_a(() -> {
                            SPacketChat packet = new SPacketChat(
                                    new TextComponentString("§7Teleportation in §8" + seconds + "§7 seconds..."),
                                    ChatType.GAME_INFO);
                            player.field_71135_a.func_147359_a(packet);
                        });

                        secondsLeft.decrementAndGet();

                    } else {
                        player.func_184102_h().func_152344_a(() -> {
                            if (player.field_70128_L || !player.func_180425_c().equals(startPos)) {
                                SPacketChat packet = new SPacketChat(
                                        new TextComponentString("§cTeleportation cancelled : you moved."),
                                        ChatType.GAME_INFO);
                                player.field_71135_a.func_147359_a(packet);
                                return;
                            }
                            
                            // Restores the stored fractional coordinates and rotation, while
                            // TeleportManager receives the floored block position.
                            player.field_71135_a.func_147364_a(lastPos.x, lastPos.y, lastPos.z, 
                                                              lastPos.yaw, lastPos.pitch);
                            
                            player.func_184102_h().func_184103_al().transferPlayerToDimension(player, 
                                targetWorld.field_73011_w.getDimension(), new TeleportManager(targetWorld, lastPos.getBlockPos()));
                            
                            // The cooldown is keyed on the world the player is leaving, read before
                            // the transfer has run.
                            setCooldown(player.func_110124_au(), leftWorldName);
                            
                            SPacketChat packet = new SPacketChat(
                                    new TextComponentString("§aTeleportation successful."),
                                    ChatType.GAME_INFO);
                            player.field_71135_a.func_147359_a(packet);
                        });

                        timer.cancel();
                    }
                }
            };

            timer.scheduleAtFixedRate(countdownTask, 0L, 1000L);
        } else {
            player.field_71135_a.func_147364_a(lastPos.x, lastPos.y, lastPos.z, 
                                              lastPos.yaw, lastPos.pitch);
            
            player.func_184102_h().func_184103_al().transferPlayerToDimension(player, 
                targetWorld.field_73011_w.getDimension(), new TeleportManager(targetWorld, lastPos.getBlockPos()));
            
            // Cooldown for the world being left. For example, leaving the nether stores an end
            // 30000 ms ahead under "nether", which a later call targeting the nether checks
            // through canTeleport.
            setCooldown(player.func_110124_au(), leftWorldName);
        }
        
        OpenWarLogger.info("Teleported player " + player.func_70005_c_() + " to last position in " + worldName);
        return true;
    }
    
    /**
     * Handles only nether, ressource and faction; any other name, including warzone and spawn,
     * returns false. True means a point was found and the move started or was scheduled, not that
     * it completed.
     */
    public boolean randomTeleport(EntityPlayerMP player, String worldName) {

        WorldServer targetWorld = getWorldByName(worldName);
        if (targetWorld == null) {
        	OpenWarLogger.info("target world null");
            return false;
        }
        
        BlockPos randomPos = null;
        Random random = new Random();
        
        switch (worldName.toLowerCase()) {
        	
            case "nether":
            	System.out.println("Nether selected");
                // The nether search uses range 4000 with random heights rather than a per-column
                // height lookup.
                randomPos = findSafeNetherLocation(targetWorld, random, 4000);
                break;
                
            case "ressource":
                randomPos = findSafeOverworldLocation(targetWorld, random, 4000);
                break;
                
            case "faction":
                // Example: counts 0, 1 and 2 search within 4000 blocks, while counts 3 and above
                // search within 200. The warning is shown for counts 0 through 3.
                int rtpCount = factionRTPCount.getOrDefault(player.func_110124_au(), 0);
                int range = rtpCount < 3 ? 4000 : 200;
                
                if (rtpCount <= 3) {
                	player.func_145747_a(new TextComponentString("§cYou used " + rtpCount + " of your 3 free 4000block range RTP faction, after you will only get RTP in a 200blocks range!"));
                }
                randomPos = findSafeOverworldLocation(targetWorld, random, range);
                // Incremented before the search result is checked, so a search that finds nothing
                // still uses up one wide-range try. The new count reaches the file through the
                // saveLastPosition call below, or otherwise on the next save of any kind.
                factionRTPCount.put(player.func_110124_au(), rtpCount + 1);
                break;
                
            default:
                return false;
        }
        if (randomPos != null) {
	        BlockPos finalRandomPos = randomPos;
	        
	        // Saved only once a destination exists, so a failed search leaves the stored position
	        // untouched.
	        saveLastPosition(player);
	    	 if (getWorldName(player.field_70170_p).equals("faction") || player.field_70170_p.field_73011_w.getDimension() == 8) {
	    		 BlockPos startPos = player.func_180425_c();
	             AtomicInteger secondsLeft = new AtomicInteger(5);
	             Timer timer = new Timer();
	
	             TimerTask countdownTask = new TimerTask() {
	                 @Override
	                 public void run() {
	                     int seconds = secondsLeft.get();
	
	                     if (seconds > 0) {
	                         if (player.field_70128_L || !player.func_180425_c().equals(startPos)) {
	                             player.func_184102_h().func_152344_a(() -> {
	                                 SPacketChat packet = new SPacketChat(
	                                         new TextComponentString("§cTeleportation cancelled : you moved."),
	                                         ChatType.GAME_INFO);
	                                 player.field_71135_a.func_147359_a(packet);
	                             });
	                             timer.cancel();
	                             return;
	                         }
	
	                         player.func_184102_h().func_152344_a(() -> {
	                             SPacketChat packet = new SPacketChat(
	                                     new TextComponentString("§7Teleportation in §8" + seconds + " §7seconds..."),
	                                     ChatType.GAME_INFO);
	                             player.field_71135_a.func_147359_a(packet);
	                         });
	
	                         secondsLeft.decrementAndGet();
	
	                     } else {
	                         player.func_184102_h().func_152344_a(() -> {
	                             if (player.field_70128_L || !player.func_180425_c().equals(startPos)) {
	                                 SPacketChat packet = new SPacketChat(
	                                         new TextComponentString("§cTeleportation cancelled : you moved."),
	                                         ChatType.GAME_INFO);
	                                 player.field_71135_a.func_147359_a(packet);
	                                 return;
	                             }
	                             
	                             // Adding 0.5 centres the player in the block column; rotation is
	                             // reset to 0, 0.
	                             player.field_71135_a.func_147364_a(finalRandomPos.func_177958_n() + 0.5, finalRandomPos.func_177956_o(), finalRandomPos.func_177952_p() + 0.5, 
	                            		 0, 
	                                     0);
	                             player.func_184102_h().func_184103_al().transferPlayerToDimension(player, 
	                                 targetWorld.field_73011_w.getDimension(), new TeleportManager(targetWorld, finalRandomPos));
	                             SPacketChat packet = new SPacketChat(
	                                     new TextComponentString("§aTeleportation successful."),
	                                     ChatType.GAME_INFO);
	                             player.field_71135_a.func_147359_a(packet);
	                         });
	
	                         timer.cancel();
	                     }
	                 }
	             };
	
	             timer.scheduleAtFixedRate(countdownTask, 0L, 1000L);
	    	 } else {
	    		 player.field_71135_a.func_147364_a(finalRandomPos.func_177958_n() + 0.5, finalRandomPos.func_177956_o(), finalRandomPos.func_177952_p() + 0.5, 
	                     0, 
	                     0);
	    		 player.func_184102_h().func_184103_al().transferPlayerToDimension(player, 
	                             targetWorld.field_73011_w.getDimension(), new TeleportManager(targetWorld, finalRandomPos));
	    	 }
	        
	        OpenWarLogger.info("Random teleported player " + player.func_70005_c_() + " in " + worldName + " to " + finalRandomPos);
	        return true;
        }
        return false;
    }
    
    /**
     * Up to 50 tries. x and z are uniform in [-range, range - 1]; for example, range 200 gives
     * nextInt(400) minus 200, so -200 to 199. The height comes from func_175672_r for that column.
     * range must be positive or nextInt throws, and null is returned when every try fails.
     */
    private BlockPos findSafeOverworldLocation(WorldServer world, Random random, int range) {
        for (int attempts = 0; attempts < 50; attempts++) {
            int x = random.nextInt(range * 2) - range;
            int z = random.nextInt(range * 2) - range;
            
            BlockPos pos = world.func_175672_r(new BlockPos(x, 0, z));

            if (isSafeOverworldLocation(world, pos)) {
                return pos;
            }
        }
        
        return null;
    }
    
    /**
     * Up to 500 tries with y drawn from 20 to 119. It prints to standard output on success and
     * returns null after the last failed try.
     */
    private BlockPos findSafeNetherLocation(WorldServer world, Random random, int range) {
        for (int attempts = 0; attempts < 500; attempts++) {
            int x = random.nextInt(range * 2) - range;
            int z = random.nextInt(range * 2) - range;
            int y = random.nextInt(100) + 20;
            
            BlockPos pos = new BlockPos(x, y, z);

            if (isSafeNetherLocation(world, pos)) {
            	System.out.println("Found safe location");
                return pos;
            }
        }
        
        return null;
    }
    
    /**
     * The block under pos is judged by its block's toString text, so any block whose text contains
     * lava or water is refused. pos and pos.func_177984_a must pass func_175623_d, and
     * pos.func_177977_b must not.
     */
    private boolean isSafeOverworldLocation(WorldServer world, BlockPos pos) {
        return world.func_175623_d(pos) && 
               world.func_175623_d(pos.func_177984_a()) && 
               !world.func_175623_d(pos.func_177977_b()) &&
               !world.func_180495_p(pos.func_177977_b()).func_177230_c().toString().contains("lava") &&
               !world.func_180495_p(pos.func_177977_b()).func_177230_c().toString().contains("water");
    }
    
    /**
     * Stricter than the overworld test: three stacked positions must pass func_175623_d, and lava
     * is refused both at pos and below it. Water is not tested here.
     */
    private boolean isSafeNetherLocation(WorldServer world, BlockPos pos) {
        return world.func_175623_d(pos) && 
               world.func_175623_d(pos.func_177984_a()) && 
               world.func_175623_d(pos.func_177981_b(2)) &&
               !world.func_175623_d(pos.func_177977_b()) &&
               !world.func_180495_p(pos.func_177977_b()).func_177230_c().toString().contains("lava") &&
               !world.func_180495_p(pos).func_177230_c().toString().contains("lava");
    }
    
    /**
     * Stores an absolute end time; for example, a call at t ms with cooldownTime 15000 blocks
     * canTeleport until t + 15000. Each call rewrites the data file.
     */
    public void setCooldown(UUID playerId, String worldName, long cooldownTime) {
        teleportCooldowns.computeIfAbsent(playerId, k -> new ConcurrentHashMap<>())
                        .put(worldName, System.currentTimeMillis() + cooldownTime);
        saveData();
    }
    
    public void setCooldown(UUID playerId, String worldName) {
        setCooldown(playerId, worldName, getDefaultCooldown(worldName));
    }
    
    /**
     * Values are in milliseconds and matched case-insensitively; any other name gets 10000. The
     * stored key keeps the caller's spelling, so canTeleport must be asked with the same case.
     */
    private long getDefaultCooldown(String worldName) {
        switch (worldName.toLowerCase()) {
            case "spawn": return 5000L;
            case "ressource": return 10000L;
            case "warzone": return 15000L; 
            case "faction": return 20000L;
            case "nether": return 30000L;
            default: return 10000L;
        }
    }
    
    /**
     * Returns true when no cooldown was ever set. Because of >=, the end time itself already
     * counts as allowed.
     */
    public boolean canTeleport(UUID playerId, String worldName) {
        Map<String, Long> playerCooldowns = teleportCooldowns.get(playerId);
        if (playerCooldowns == null) {
            return true;
        }
        
        Long cooldownEnd = playerCooldowns.get(worldName);
        if (cooldownEnd == null) {
            return true;
        }
        
        return System.currentTimeMillis() >= cooldownEnd;
    }
    
    /**
     * Clamped at 0, so an expired cooldown reads 0 instead of a negative number.
     */
    public long getRemainingCooldown(UUID playerId, String worldName) {
        Map<String, Long> playerCooldowns = teleportCooldowns.get(playerId);
        if (playerCooldowns == null) {
            return 0;
        }
        
        Long cooldownEnd = playerCooldowns.get(worldName);
        if (cooldownEnd == null) {
            return 0;
        }
        
        long remaining = cooldownEnd - System.currentTimeMillis();
        return Math.max(0, remaining);
    }
    
    /**
     * Checks only that a saved position exists; cooldowns are not considered.
     */
    public boolean canTeleportToLastPosition(UUID playerId, String worldName) {
        return getLastPosition(playerId, worldName) != null;
    }
    
    /**
     * Arrays.asList returns a fixed-size list: callers may read it, but add or remove throws
     * UnsupportedOperationException.
     */
    public List<String> getAvailableWorlds() {
        return Arrays.asList("spawn", "ressource", "warzone", "faction", "nether");
    }
    
    /**
     * Writes all three maps in one HashMap and replaces the whole file each time. IOExceptions,
     * including NotSerializableException, are logged and not rethrown, so callers are not told
     * that a save failed.
     */
    public void saveData() {
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(dataFile))) {
            Map<String, Object> data = new HashMap<>();
            data.put("lastPositions", lastPositions);
            data.put("teleportCooldowns", teleportCooldowns);
            data.put("factionRTPCount", factionRTPCount);
            oos.writeObject(data);
        } catch (IOException e) {
        	OpenWarLogger.info("Error saving WorldManager data: " + e.getMessage());
        }
    }
    
    @SuppressWarnings("unchecked")
	private void loadData() {
        // No file yet, so the empty maps from the field initializers stay.
        if (!dataFile.exists()) return;
        
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(dataFile))) {
            // Each key is optional, so a file missing one map keeps the default for that map. The
            // generic casts are unchecked, so a wrong element type would only show up later, when
            // the map is used.
            Map<String, Object> data = (Map<String, Object>) ois.readObject();
            if (data.containsKey("lastPositions")) {
                lastPositions = (Map<String, Map<UUID, LastPosition>>) data.get("lastPositions");
            }
            if (data.containsKey("teleportCooldowns")) {
                teleportCooldowns = (Map<UUID, Map<String, Long>>) data.get("teleportCooldowns");
            }
            if (data.containsKey("factionRTPCount")) {
                factionRTPCount = (Map<UUID, Integer>) data.get("factionRTPCount");
            }
            OpenWarLogger.info("WorldManager data loaded successfully");
        } catch (Exception e) {
        	OpenWarLogger.info("Error loading WorldManager data: " + e.getMessage());
        }
    }
    
    /**
     * The WorldDimensionConfig name for this world's dimension id; it keys saved positions and
     * cooldowns.
     */
    private String getCustomWorldName(World world) {
        int dimId = world.field_73011_w.getDimension();
        return WorldDimensionConfig.getWorldName(dimId);
    }

    
    /**
     * Resolves the id through WorldDimensionConfig. For registered ids it tries
     * DimensionManager.getWorld, then DimensionKeeper.ensureDimensionLoaded, then
     * DimensionManager.initDimension in that order. Unregistered ids, or any exception, fall back
     * to the server lookup only for dimensions 0, -1 and 1. On failure it logs every loaded world
     * before returning null.
     */
    private WorldServer getWorldByCustomName(String worldName) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) {
        	OpenWarLogger.info("MinecraftServer is null!");
            return null;
        }
        
        int targetDimId = WorldDimensionConfig.getDimensionId(worldName);
        OpenWarLogger.info("Looking for world '" + worldName + "' with dimension ID: " + targetDimId);
        
        WorldServer targetWorld = null;
        
        try {
            targetWorld = DimensionManager.getWorld(targetDimId);
            
            if (targetWorld == null) {
                OpenWarLogger.info("World not found with DimensionManager, checking if registered...");
                
                if (DimensionManager.isDimensionRegistered(targetDimId)) {
                    OpenWarLogger.info("Dimension is registered but not loaded, forcing load...");
                    
                    targetWorld = DimensionKeeper.getInstance().ensureDimensionLoaded(targetDimId);
                    
                    if (targetWorld == null) {
                        OpenWarLogger.info("Failed to force load dimension, trying initDimension...");
                        DimensionManager.initDimension(targetDimId);
                        
                        targetWorld = DimensionManager.getWorld(targetDimId);
                    }
                } else {
                    OpenWarLogger.info("Dimension " + targetDimId + " is not registered!");
                    
                    if (targetDimId == 0 || targetDimId == -1 || targetDimId == 1) {
                        targetWorld = server.func_71218_a(targetDimId);
                    }
                }
            }
        } catch (Exception e) {
            OpenWarLogger.info("Exception getting world: " + e.getMessage());
            e.printStackTrace();
            
            if (targetDimId == 0 || targetDimId == -1 || targetDimId == 1) {
                targetWorld = server.func_71218_a(targetDimId);
            }
        }
        
        if (targetWorld != null) {
            OpenWarLogger.info("Successfully found world: " + targetWorld.func_72912_H().func_76065_j());
        } else {
            OpenWarLogger.info("Failed to find/load world for dimension: " + targetDimId);
            OpenWarLogger.info("Available worlds:");
            for (WorldServer world : server.field_71305_c) {
                OpenWarLogger.info("  - Dimension " + world.field_73011_w.getDimension() + " (" + world.func_72912_H().func_76065_j() + ")");
            }
        }
        
        return targetWorld;
    }

    /**
     * Unlike teleportToLastPosition, already being in the target world returns false, there is no
     * countdown from the faction world, and a missing saved position falls back to a spawn point
     * instead of failing.
     */
    public boolean teleportToWorld(EntityPlayerMP player, String targetWorldName) {
        if (!WorldDimensionConfig.isValidWorld(targetWorldName)) {
        	OpenWarLogger.info("Invalid world name: " + targetWorldName);
            return false;
        }
        
        String currentWorldName = getCustomWorldName(player.field_70170_p);
        if (currentWorldName.equals(targetWorldName)) {
        	OpenWarLogger.info("Player is already in world: " + targetWorldName);
            return false;
        }
        
        if (!canTeleport(player.func_110124_au(), targetWorldName)) {
        	OpenWarLogger.info("cant teleport player to " + targetWorldName);
            return false;
        }
        
        WorldServer targetWorld = getWorldByCustomName(targetWorldName);
        if (targetWorld == null) {
        	OpenWarLogger.info("Target world not found: " + targetWorldName);
            return false;
        }
        
        
        // Saved under the current world, so the lookup below for the different target world never
        // finds the entry just written.
        saveLastPosition(player);
        OpenWarLogger.info("Saved last position");
        
        // With a saved position, the exact coordinates and rotation are restored; otherwise
        // getSpawnPointForWorld supplies a block position and rotation 0, 0.
        LastPosition lastPos = getLastPosition(player.func_110124_au(), targetWorldName);
        BlockPos targetPos;
        
        if (lastPos != null) {
            targetPos = lastPos.getBlockPos();
            player.field_71135_a.func_147364_a(lastPos.x, lastPos.y, lastPos.z, lastPos.yaw, lastPos.pitch);
        } else {
            targetPos = getSpawnPointForWorld(targetWorld, targetWorldName);
            player.field_71135_a.func_147364_a(targetPos.func_177958_n(), targetPos.func_177956_o(), targetPos.func_177952_p(), 0, 0);
        }
        
        // The dimension id is taken from WorldDimensionConfig again, not from targetWorld.
        int targetDimId = WorldDimensionConfig.getDimensionId(targetWorldName);
        player.func_184102_h().func_184103_al().transferPlayerToDimension(player, 
            targetDimId, new TeleportManager(targetWorld, targetPos));
        
        // The cooldown goes on currentWorldName, the world being left.
        setCooldown(player.func_110124_au(), currentWorldName);
        
        OpenWarLogger.info("Teleported player " + player.func_70005_c_() + " from " + currentWorldName + " to " + targetWorldName);
        return true;
    }
    
    /**
     * spawn and unrecognised names use func_175694_M directly. ressource, faction and warzone
     * search upward from it, and nether picks a random point.
     */
    private BlockPos getSpawnPointForWorld(WorldServer world, String worldName) {
        switch (worldName.toLowerCase()) {
            case "spawn":
                return world.func_175694_M();
            case "ressource":
            case "faction":
            case "warzone":
                return findSafeSpawnLocation(world);
            case "nether":
                return findSafeNetherSpawn(world);
            default:
                return world.func_175694_M();
        }
    }
    
    /**
     * Steps up one block at a time from the spawn height to 255 at the spawn's x and z; for
     * example, spawn y 64 tests 192 positions. If none passes isSafeOverworldLocation, the spawn
     * is returned without that check.
     */
    private BlockPos findSafeSpawnLocation(WorldServer world) {
        BlockPos spawn = world.func_175694_M();
        
        for (int y = spawn.func_177956_o(); y < 256; y++) {
            BlockPos testPos = new BlockPos(spawn.func_177958_n(), y, spawn.func_177952_p());
            if (isSafeOverworldLocation(world, testPos)) {
                return testPos;
            }
        }
        
        return spawn;
    }
    
    /**
     * Makes 20 tries with x and z from -100 to 99 and y from 20 to 119. When none passes, (0, 70,
     * 0) is returned without any check.
     */
    private BlockPos findSafeNetherSpawn(WorldServer world) {
        Random random = new Random();
        
        for (int attempts = 0; attempts < 20; attempts++) {
            int x = random.nextInt(200) - 100;
            int z = random.nextInt(200) - 100;
            int y = random.nextInt(100) + 20;
            
            BlockPos pos = new BlockPos(x, y, z);
            if (isSafeNetherLocation(world, pos)) {
                return pos;
            }
        }
        
        return new BlockPos(0, 70, 0);
    }

}
