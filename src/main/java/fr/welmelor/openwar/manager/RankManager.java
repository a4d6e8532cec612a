/*
 * Keeps rank definitions and each player's assigned rank names in two in-memory maps, loaded from
 * and saved to a RankData store, and answers permission, staff, prefix and weight questions from
 * them. loadData reads both maps, then registers ten built-in ranks with fixed weights and
 * permission sets. Player lookups go through getPlayerRankNames, which falls back to "member" when
 * a player has no entry. They then resolve the names to Rank objects and pick the one with the
 * highest weight. Changes stay in memory until saveAll writes both maps back, and the constructor
 * publishes itself as the shared instance.
 */
package fr.welmelor.openwar.manager;

import fr.welmelor.openwar.data.RankData;
import fr.welmelor.openwar.logger.OpenWarLogger;
import fr.welmelor.openwar.rank.Rank;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.entity.player.EntityPlayerMP;

public class RankManager {

    /**
     * Set by each constructor call, so getInstance returns null until a RankManager is built, and
     * the most recently built one afterwards.
     */
    private static RankManager instance;
    /**
     * Rank name to Rank; after loadData the ten built-in names are always present.
     */
    private final Map<String, Rank> availableRanks = new HashMap<>();
    /**
     * Player key to a set of rank names. The methods that remove names drop a player whose set
     * becomes empty, so an absent entry means the player has only "member".
     */
    private final Map<String, Set<String>> playerRanks = new HashMap<>();
    private final RankData rankData;

    public RankManager(RankData rankData) {
        this.rankData = rankData;
        instance = this;
        loadData();
    }

    public static RankManager getInstance() {
        return instance;
    }

    public void loadData() {
        // Clearing before putAll makes a reload replace the current state rather than merge with
        // it.
        availableRanks.clear();
        availableRanks.putAll(rankData.loadRanks());

        playerRanks.clear();
        playerRanks.putAll(rankData.loadPlayerRanks());

        // Runs after loading, so each built-in rank overwrites a stored rank of the same name;
        // e.g. a saved "mod" with weight 90 comes back with weight 70 and the permissions from
        // getPerms.
        String rank = "admin";
        this.setRank(rank,rank,100,getPerms(rank));

        rank = "staff";
        this.setRank(rank,rank,80,getPerms(rank));

        rank = "mod";
        this.setRank(rank,rank,70,getPerms(rank));

        rank = "helper";
        this.setRank(rank,rank,60,getPerms(rank));

        rank = "ghost";
        this.setRank(rank,rank,50,getPerms(rank));

        rank = "major";
        this.setRank(rank,rank,45,getPerms(rank));

        rank = "officer";
        this.setRank(rank,rank,40,getPerms(rank));

        rank = "corporal";
        this.setRank(rank,rank,35,getPerms(rank));

        rank = "merc";
        this.setRank(rank,rank,30,getPerms(rank));

        // "member" gets weight 0, the lowest of the built-ins, so any other rank a player holds
        // wins in getHighestPlayerRank.
        rank = "member";
        this.setRank(rank,rank,0,getPerms(rank));

        OpenWarLogger.info("Rank system loaded: " + availableRanks.size() + " ranks, " + playerRanks.size() + " players");
    }

    /**
     * Builds a new mutable set on each call. Names without a case, "member" among them, get only
     * "member", while "admin" gets only "*", which hasPermission treats as matching every check.
     */
    private Set<String> getPerms(String rankName){
        Set<String> perms = new HashSet<>();
        switch(rankName){
            case "admin":
                perms.add("*");
                break;
            case "staff":
                perms.add("staff.staff");
                perms.add("member");
                break;
            case "mod":
                perms.add("staff.mod");
                perms.add("member");
                break;
            case "helper":
                perms.add("staff.helper");
                perms.add("member");
                break;
            case "major":
                perms.add("major.key");
                perms.add("corporal.key");
                perms.add("member");
                break;
            case "officer":
                perms.add("officer");
                perms.add("member");
                break;
            case "corporal":
                perms.add("corporal.key");
                perms.add("member");
                break;
            case "ghost":
                perms.add("merc.key");
                perms.add("ghost.key");
                perms.add("member");
                break;
            case "merc":
                perms.add("merc.key");
                perms.add("member");
                break;
            default :
                perms.add("member");
        }
        return perms;
    }

    public void saveAll() {
        rankData.saveRanks(availableRanks);
        rankData.savePlayerRanks(playerRanks);
        OpenWarLogger.info("Rank data saved");
    }

    /**
     * Replaces any existing rank of the same name; player assignments are kept, since they refer
     * to ranks by name.
     */
    public void setRank(String name, String prefix, int weight, Set<String> permissions) {
        Rank rank = new Rank(name, prefix, weight, permissions);
        availableRanks.put(name, rank);
    }

    public boolean removeRank(String name) {
        // "member" is protected because getPlayerRankNames falls back to it for players with no
        // ranks.
        if ("member".equals(name)) {
            OpenWarLogger.error("Cannot delete 'member' rank", new Throwable());
            return false;
        }
        
        if (availableRanks.remove(name) != null) {
            // Strips the name from every player, then drops players left with none, which keeps
            // every stored set non-empty.
            playerRanks.forEach((uuid, ranks) -> ranks.remove(name));
            playerRanks.entrySet().removeIf(entry -> entry.getValue().isEmpty());
            
            OpenWarLogger.info("Rank removed from RAM: " + name);
            return true;
        }
        return false;
    }

    public Rank getRank(String name) {
        return availableRanks.get(name);
    }

    /**
     * Returns a copy of the map, so adding or removing entries in the result leaves this manager
     * unchanged; the Rank objects themselves are shared.
     */
    public Map<String, Rank> getAllRanks() {
        return new HashMap<>(availableRanks);
    }

    public boolean rankExists(String name) {
        return availableRanks.containsKey(name);
    }

    /**
     * Refuses unknown names, so this path only adds known ranks; adding a rank the player already
     * holds still returns true and leaves the set as it was.
     */
    public boolean addPlayerRank(String playerUUID, String rankName) {
        if (!availableRanks.containsKey(rankName)) {
            OpenWarLogger.error("Attempting to assign non-existent rank: " + rankName, new Throwable());
            return false;
        }
        
        playerRanks.computeIfAbsent(playerUUID, k -> new HashSet<>()).add(rankName);
        
        OpenWarLogger.info("Rank added in RAM: " + playerUUID + " -> " + rankName);
        return true;
    }

    public boolean removePlayerRank(String playerUUID, String rankName) {
        Set<String> ranks = playerRanks.get(playerUUID);
        if (ranks != null && ranks.remove(rankName)) {
            if (ranks.isEmpty()) {
                playerRanks.remove(playerUUID);
            }
            
            OpenWarLogger.info("Rank removed from player: " + playerUUID + " -> " + rankName);
            return true;
        }
        return false;
    }

    /**
     * Unknown names are dropped silently rather than rejected; e.g. {"mod","foo"} stores {"mod"},
     * while {"foo"} alone removes the entry and returns the player to member.
     */
    public void setPlayerRanks(String playerUUID, Set<String> rankNames) {
        Set<String> validRanks = rankNames.stream()
                .filter(availableRanks::containsKey)
                .collect(Collectors.toSet());
        
        if (validRanks.isEmpty()) {
            playerRanks.remove(playerUUID);
        } else {
            playerRanks.put(playerUUID, validRanks);
        }
        
        OpenWarLogger.info("Player ranks set: " + playerUUID + " -> " + validRanks);
    }

    /**
     * Returns a fresh copy, or an immutable one-element set holding "member" when the player has
     * no entry, so callers must not add to the result.
     */
    public Set<String> getPlayerRankNames(String playerUUID) {
        Set<String> ranks = playerRanks.get(playerUUID);
        if (ranks == null || ranks.isEmpty()) {
            return Collections.singleton("member");
        }
        return new HashSet<>(ranks);
    }

    /**
     * Names with no matching rank, such as loaded ones whose rank has since been removed, are
     * skipped instead of yielding null.
     */
    public Set<Rank> getPlayerRanks(String playerUUID) {
        return getPlayerRankNames(playerUUID).stream()
                .map(availableRanks::get)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
    }

    /**
     * Picks the resolved rank with the largest weight; if no held name resolves, it falls back to
     * getDefaultRank.
     */
    public Rank getHighestPlayerRank(String playerUUID) {
        return getPlayerRanks(playerUUID).stream()
                .max(Comparator.comparingInt(Rank::getWeight))
                .orElse(getDefaultRank());
    }

    public void clearPlayerRanks(String playerUUID) {
        // Removing the entry is enough, since getPlayerRankNames then reports "member".
        playerRanks.remove(playerUUID);
        OpenWarLogger.info("Player ranks cleared (back to member): " + playerUUID);
    }

    /**
     * True if any held rank reports either the requested permission or "*", so an admin passes
     * every check; a player with no entry is checked against the "member" rank.
     */
    public boolean hasPermission(String playerUUID, String permission) {
        Set<Rank> ranks = getPlayerRanks(playerUUID);
        return ranks.stream().anyMatch(rank -> rank.hasPermission(permission) || rank.hasPermission("*"));
    }

    public boolean hasPermission(EntityPlayerMP player, String permission) {
        // Builds the key by calling toString on player.func_110124_au() and delegates to the
        // string overload; the other player overloads below do the same.
        return hasPermission(player.func_110124_au().toString(), permission);
    }

    public Set<String> getAllPlayerPermissions(String playerUUID) {
        Set<String> allPermissions = new HashSet<>();
        getPlayerRanks(playerUUID).forEach(rank -> allPermissions.addAll(rank.getPermissions()));
        return allPermissions;
    }

    public boolean isStaff(String playerUUID) {
        Rank highestRank = getHighestPlayerRank(playerUUID);
        // Strictly above 50: with the built-in weights, helper (60) and above count as staff,
        // while ghost (50) and below do not.
        return highestRank.getWeight() > 50;
    }

    public boolean isStaff(EntityPlayerMP player) {
        return isStaff(player.func_110124_au().toString());
    }

    public boolean canUseStaffCommands(String playerUUID) {
        Rank highestRank = getHighestPlayerRank(playerUUID);
        // Weight 70 or more, which with the built-in weights means mod, staff and admin.
        return highestRank.getWeight() >= 70;
    }

    public boolean canUseStaffCommands(EntityPlayerMP player) {
        return canUseStaffCommands(player.func_110124_au().toString());
    }

    /**
     * The fallback with weight 10 is only used if "member" is missing from availableRanks; after
     * loadData it is present with weight 0. getOrDefault builds the fallback object on every call.
     */
    private Rank getDefaultRank() {
        Set<String> perms = new HashSet<>();
        perms.add("member");
        return availableRanks.getOrDefault("member", 
            new Rank("member", "§8§lMember §f• §7", 10, perms));
    }

    /**
     * The prefix of the highest-weight rank; the built-in ranks use their own name as the prefix.
     */
    public String getPlayerPrefix(String playerUUID) {
        Rank highestRank = getHighestPlayerRank(playerUUID);
        return highestRank.getPrefix();
    }

    public String getPlayerPrefix(EntityPlayerMP player) {
        return getPlayerPrefix(player.func_110124_au().toString());
    }

    public int getPlayerWeight(String playerUUID) {
        Rank highestRank = getHighestPlayerRank(playerUUID);
        return highestRank.getWeight();
    }

    public int getPlayerWeight(EntityPlayerMP player) {
        return getPlayerWeight(player.func_110124_au().toString());
    }

    /**
     * Matches case-insensitively and returns a fixed string for each rank name; any other name
     * gets the same string as "member". A null name throws NullPointerException from toLowerCase.
     */
    public static String getInvisibleCharByRankTablist(String rankName) {
        switch (rankName.toLowerCase()) {
            case "admin": return "§r §r §r §r §r";
            case "staff": return "§c §r §r §r §r §r";
            case "mod": return "§a §r §r §r §r §r §r §r §r §r §r";
            case "helper": return "§f §r §r §r §r §r §r";
            case "major": return "§5 §r §r §r §r §r";
            case "officer": return "§4 §r §r §r §r §r §r";
            case "corporal": return "§6 §r §r §r §r §r §r §r §r §r";
            case "ghost": return "§1 §r §r §r §r §r";
            case "merc": return "§2 §r §r §r §r §r §r §r §r §r §r";
            case "member": return "§3 §r §r §r §r §r §r";
        }
        return "§3 §r §r §r §r §r §r";
    }

    /**
     * Works the same way as the tablist lookup but uses its own table of strings; unknown names
     * get the "member" string.
     */
    public static String getInvisibleCharByRank(String rankName) {
        switch (rankName.toLowerCase()) {
            case "admin": return "§r §r §r §r §r §r §r";
            case "staff": return "§c §r §r §r §r §r §r §r";
            case "mod": return "§a §r §r §r §r §r §r §r §r §r §r §r §r";
            case "helper": return "§f §r §r §r §r §r §r §r §r";
            case "officer": return "§4 §r §r §r §r §r §r §r §r";
            case "major": return "§5 §r §r §r §r §r §r";
            case "corporal": return "§6 §r §r §r §r §r §r §r §r § §r §r";
            case "ghost": return "§1 §r §r §r §r §r §r §r";
            case "merc": return "§2 §r §r §r §r §r §r §r §r §r §r §r §r";
            case "member": return "§3 §r §r §r §r §r §r §r §r";
        }
        return "§3 §r §r §r §r §r §r §r §r";
    }

    /**
     * Returns a fixed number for each rank name, matched case-insensitively; "member" and any
     * unlisted name give 39.
     */
    public static int getWidth(String rankName) {
        switch (rankName.toLowerCase()) {
            case "admin": return 31;
            case "staff": return 33;
            case "mod": return 57;
            case "major": return 33;
            case "officer": return 43;
            case "corporal": return 51;
            case "helper": return 39;
            case "ghost": return 33;
            case "merc": return 57;
        }
        return 39;
    }

}
