package fr.welmelor.openwar.faction;

import fr.welmelor.openwar.manager.LevelManager;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * A faction: members and their rank, allies, home, level and experience, raid points and the
 * permission flags of each PermRank. The fields are the ones the faction messages carry.
 */
public class Faction {
    /**
     * At this level no more experience is needed; getExperienceNeededForNextLevel returns 0.
     */
    public static final int MAX_LEVEL = 20;

    /**
     * Levels where the claim limit goes up, and the limit below the first and at each of them.
     * Same tiers as FactionManager.getClaimLimit, which the server commands use; this copy also
     * serves the client, which has no FactionManager.
     */
    private static final int[] CLAIM_UNLOCK_LEVELS = {3, 6, 10, 13, 16};
    /**
     * Holds one entry more than CLAIM_UNLOCK_LEVELS, indexed by tiers reached: level 1 gives 8,
     * level 10 gives 32 (three tiers), level 16 and up gives 48. Dropping that extra entry makes
     * the top tier throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] CLAIM_LIMITS = {8, 16, 24, 32, 38, 48};
    /**
     * Levels where the chest level (1 to 5) goes up; FactionChestHandler turns the chest level
     * into unlocked slots.
     */
    private static final int[] CHEST_UNLOCK_LEVELS = {4, 8, 12, 16};
    /**
     * Levels where the experience boost goes up by EXP_BOOST_PERCENT; getExpBoost gives it as a
     * fraction (0.05 is +5%), which LevelManager.addExperience multiplies by.
     */
    private static final int[] EXP_BOOST_UNLOCK_LEVELS = {5, 10, 15, 20};
    /**
     * Level 12 reaches two boosts: 2 * 5 / 100.0 = 0.10. The product is taken before the double
     * division, so nothing is lost to integer math.
     */
    private static final int EXP_BOOST_PERCENT = 5;

    private final UUID factionUUID;
    private String name;
    private String description = "";
    private UUID leaderUUID;
    private final Map<UUID, Rank> members = new HashMap<>();
    private final Set<UUID> allys = new HashSet<>();
    private FactionLocation homeLocation;
    private int level = 1;
    private float exp;
    private int raidPoint;
    /**
     * Team kill: when true, members of this faction can hurt each other. ChunkHandler reads it
     * directly.
     */
    boolean tk;
    private int maxRaidPoint = 100;
    /**
     * Sized from PermRank, so every PermRank order must lie between 0 and values().length - 1.
     */
    private int[] permissions = new int[PermRank.values().length];
    private boolean isOilPlaced;

    /**
     * A faction with no leader, such as spawn or warzone.
     */
    public Faction(String name, UUID factionUUID) {
        this.name = name;
        this.factionUUID = factionUUID;
        for (PermRank rank : PermRank.values()) {
            // Each rank's order picks its slot, so two ranks with the same order would overwrite
            // each other.
            permissions[rank.getOrder()] = rank.getDefaultPermissions();
        }
    }

    /**
     * The leader is enrolled as a member with the LEADER rank.
     */
    public Faction(String name, UUID leaderUUID, UUID factionUUID) {
        this(name, factionUUID);
        this.leaderUUID = leaderUUID;
        // The leader is held both in members and in leaderUUID; setRank keeps the two in step.
        members.put(leaderUUID, Rank.LEADER);
    }

    // ==================== LEVEL TABLES ====================

    private static int unlockedTiers(int[] unlockLevels, int level) {
        // Counts the thresholds at or below level. Level 8 reaches 3 and 6 of the claim tiers, so
        // it returns 2.
        int reached = 0;
        for (int unlock : unlockLevels) {
            if (level >= unlock) reached++;
        }
        return reached;
    }

    /**
     * -1 when every tier is already unlocked.
     */
    private static int nextUnlock(int[] unlockLevels, int level) {
        // Returns the first threshold above level, which is the nearest only while the array is
        // ascending.
        for (int unlock : unlockLevels) {
            if (unlock > level) return unlock;
        }
        return -1;
    }

    public static int getClaimLimit(int level) {
        // Level 0 or below gives index 0, and any level from 16 up gives the last entry.
        return CLAIM_LIMITS[unlockedTiers(CLAIM_UNLOCK_LEVELS, level)];
    }

    public static int getNextClaimUnlockLevel(int level) {
        return nextUnlock(CLAIM_UNLOCK_LEVELS, level);
    }

    public static int getChestLevel(int level) {
        // Level 8 reaches 4 and 8, so the chest level is 3; from level 16 it is 5.
        return 1 + unlockedTiers(CHEST_UNLOCK_LEVELS, level);
    }

    public static int getNextChestUnlockLevel(int level) {
        return nextUnlock(CHEST_UNLOCK_LEVELS, level);
    }

    public static double getExpBoost(int level) {
        return unlockedTiers(EXP_BOOST_UNLOCK_LEVELS, level) * EXP_BOOST_PERCENT / 100.0;
    }

    public static int getNextExpBoostUnlockLevel(int level) {
        return nextUnlock(EXP_BOOST_UNLOCK_LEVELS, level);
    }

    public int getClaimLimit() {
        return getClaimLimit(level);
    }

    public int getChestLevel() {
        return getChestLevel(level);
    }

    public double getExpBoost() {
        return getExpBoost(level);
    }

    // ==================== IDENTITY ====================

    public UUID getFactionUUID() {
        return factionUUID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Colour code of the faction name, brighter at each claim tier.
     */
    public String getColor() {
        // Six colours for up to five claim tiers; like CLAIM_LIMITS, this needs one entry per tier
        // plus one.
        String[] colors = {"§7", "§a", "§b", "§9", "§5", "§6"};
        return colors[unlockedTiers(CLAIM_UNLOCK_LEVELS, level)];
    }

    // ==================== MEMBERS ====================

    public UUID getLeaderUUID() {
        return leaderUUID;
    }

    public void setLeaderUUID(UUID leaderUUID) {
        this.leaderUUID = leaderUUID;
    }

    public Map<UUID, Rank> getMembers() {
        // The live map. Changes made through it skip setRank's leader bookkeeping.
        return members;
    }

    public void addMemberRank(UUID uuid, Rank rank) {
        // Leaves leaderUUID untouched even for LEADER; setRank is the path that moves leadership.
        members.put(uuid, rank);
    }

    public void removeMember(UUID uuid) {
        // leaderUUID is left as it is, even when uuid is the leader.
        members.remove(uuid);
    }

    public boolean isMember(UUID uuid) {
        return members.containsKey(uuid);
    }

    public Rank getRank(UUID uuid) {
        return members.get(uuid);
    }

    /**
     * Changes the rank of a member. Giving LEADER hands leadership over: the current leader steps
     * down to OFFICER. Taking LEADER away from the leader leaves the faction without a leader.
     */
    public void setRank(UUID uuid, Rank rank) {
        // Non-members are ignored, so this never adds anyone.
        if (!members.containsKey(uuid)) return;
        if (rank == Rank.LEADER) {
            if (leaderUUID != null && !leaderUUID.equals(uuid)) {
                // The old leader steps down before the new one is stored, so this path leaves only
                // one LEADER.
                members.put(leaderUUID, Rank.OFFICER);
            }
            leaderUUID = uuid;
        } else if (uuid.equals(leaderUUID)) {
            leaderUUID = null;
        }
        members.put(uuid, rank);
    }

    /**
     * One rank up, at most OFFICER; leadership only changes through setRank.
     */
    public void promoteMember(UUID uuid) {
        Rank rank = members.get(uuid);
        if (rank != null && Rank.OFFICER.isAbove(rank)) {
            // Relies on Rank being declared lowest to highest, one rank per ordinal.
            setRank(uuid, Rank.values()[rank.ordinal() + 1]);
        }
    }

    /**
     * One rank down, at least RECRUE.
     */
    public void demoteMember(UUID uuid) {
        Rank rank = members.get(uuid);
        // A leader demoted here goes through setRank, which clears leaderUUID.
        if (rank != null && rank.isAbove(Rank.RECRUE)) {
            setRank(uuid, Rank.values()[rank.ordinal() - 1]);
        }
    }

    /**
     * Members connected to this server.
     */
    public List<EntityPlayerMP> getOnlineMembers() {
        List<EntityPlayerMP> online = new ArrayList<>();
        for (UUID uuid : members.keySet()) {
            // Offline members are skipped, so the list may be empty.
            EntityPlayerMP player = PlayerUtils.getOnlinePlayer(uuid);
            if (player != null) {
                online.add(player);
            }
        }
        return online;
    }

    /**
     * Members in the client's player list.
     */
    @SideOnly(Side.CLIENT)
    public List<NetworkPlayerInfo> getOnlineMembersClient() {
        List<NetworkPlayerInfo> online = new ArrayList<>();
        // Client only: on a dedicated server this method is stripped, and calling it fails.
        for (NetworkPlayerInfo info : Minecraft.func_71410_x().func_147114_u().func_175106_d()) {
            if (members.containsKey(info.func_178845_a().getId())) {
                online.add(info);
            }
        }
        return online;
    }

    // ==================== ALLIES AND HOME ====================

    public Set<UUID> getAllys() {
        return allys;
    }

    public boolean isAlly(UUID factionUUID) {
        return allys.contains(factionUUID);
    }

    /**
     * Adds the ally on this side only, with no invitation; FactionManager links both factions.
     */
    public void forceAlly(UUID factionUUID) {
        // Takes a faction UUID, not a player UUID. Adding the same one twice changes nothing,
        // since allys is a set.
        allys.add(factionUUID);
    }

    public void removeAlly(UUID factionUUID) {
        allys.remove(factionUUID);
    }

    public FactionLocation getHomeLocation() {
        return homeLocation;
    }

    public void setHomeLocation(FactionLocation homeLocation) {
        this.homeLocation = homeLocation;
    }

    public void removeHomeLocation() {
        this.homeLocation = null;
    }

    // ==================== LEVEL AND EXPERIENCE ====================

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Sets the level only: exp stays, and nothing holds it to MAX_LEVEL.
        this.level = level;
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    /**
     * Factions follow the players' curve (LevelManager.getExpNextLevelSTATIC) up to MAX_LEVEL.
     */
    public int getExperienceNeededForNextLevel() {
        // At MAX_LEVEL or above, 0 stops addExp's loop, so later experience just builds up in exp.
        if (level >= MAX_LEVEL) return 0;
        // The curve is cut to int, so a fractional need is rounded down.
        return (int) LevelManager.getExpNextLevelSTATIC(level);
    }

    /**
     * Adds experience and levels up as long as it covers the next level, keeping the remainder.
     */
    public void addExp(float amount) {
        exp += amount;
        int needed = getExperienceNeededForNextLevel();
        // needed > 0 also stops an endless loop if the curve ever gives 0. Say the curve needs 100
        // at level 3 and 150 at level 4: adding 260 at level 3 gives level 5 with 10 left. A
        // negative amount lowers exp but never the level.
        while (needed > 0 && exp >= needed) {
            exp -= needed;
            level++;
            needed = getExperienceNeededForNextLevel();
        }
    }

    // ==================== RAID, PERMISSIONS, FLAGS ====================

    public int getRaidPoint() {
        return raidPoint;
    }

    public void setRaidPoint(int raidPoint) {
        this.raidPoint = raidPoint;
    }

    public int getMaxRaidPoint() {
        return maxRaidPoint;
    }

    /**
     * One int of Permission flags per PermRank, indexed by PermRank.getOrder().
     */
    public int[] getPermissions() {
        // The live array, not a copy; writing to it changes the faction.
        return permissions;
    }

    public void setPermissions(int[] permissions) {
        // Stored as given. It needs one entry per PermRank, or hasPermission can throw
        // ArrayIndexOutOfBoundsException.
        this.permissions = permissions;
    }

    public boolean hasPermission(PermRank rank, Permission permission) {
        return (permissions[rank.getOrder()] & permission.getFlag()) != 0;
    }

    public void setPermission(PermRank rank, Permission permission, boolean enabled) {
        if (enabled) {
            permissions[rank.getOrder()] |= permission.getFlag();
        } else {
            // Clears only this permission's bit and keeps the rank's other flags.
            permissions[rank.getOrder()] &= ~permission.getFlag();
        }
    }

    public boolean isTk() {
        return tk;
    }

    public void setTk(boolean tk) {
        this.tk = tk;
    }

    public boolean isOilPlaced() {
        return isOilPlaced;
    }

    public void setOilPlaced(boolean oilPlaced) {
        this.isOilPlaced = oilPlaced;
    }
}
