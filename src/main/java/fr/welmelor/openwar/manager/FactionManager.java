/*
 * Keeps the server's faction state. Factions, the name index, player membership, land claims and
 * chests live in the FactionData passed in, and the getters here return those maps themselves, so
 * changes made through them change that data. Pending member and ally invitations and the
 * admin-mode set are held only in this object, and saveAll does not write them. Claims are keyed
 * by a ChunkKey that each claim method builds from a chunk in the same way. hasPermissionInFaction
 * combines admin mode, leadership, rank and alliances into one permission check.
 */
package fr.welmelor.openwar.manager;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.data.FactionData;
import fr.welmelor.openwar.faction.ChunkKey;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.faction.PermRank;
import fr.welmelor.openwar.faction.Permission;
import fr.welmelor.openwar.faction.Rank;
import fr.welmelor.openwar.handlers.server.QuestsHandler;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketMiniHUD;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public class FactionManager {
    private final FactionData factionData;

    /**
     * Maps an invited player's UUID to the UUID of the faction that invited them; a newer
     * invitation replaces the older one.
     */
    private Map<UUID, UUID> invitations; 
    /**
     * Keyed by the first argument of inviteAllyToFaction, the invited faction, with the inviting
     * faction as the value; acceptAlly reads it by the accepting faction's UUID.
     */
    private Map<UUID, UUID> allyInvitations; 
    /**
     * Players in this set pass every check in hasPermissionInFaction and canPromote.
     */
    private Set<UUID> inAdminMode; 

    public List<EntityPlayerMP> playerChat = new ArrayList<>();

    public FactionManager(FactionData factionData) {
        this.factionData = factionData;
        this.invitations = new HashMap<>();
        this.allyInvitations = new HashMap<>();
        this.inAdminMode = new HashSet<>();
        // Runs after the in-memory maps are created, so the data is loaded as soon as the manager
        // exists.
        loadAllData();
    }

    
    public Map<ChunkKey, UUID> getClaimedLand() {
        return factionData.getClaimedLand();
    }

    
    public Map<UUID, Faction> getFactions() {
        return factionData.getFactions();
    }

    
    public Map<String, UUID> getFactionUUIDs() {
        return factionData.getFactionUUIDs();
    }

    
    public Map<UUID, UUID> getPlayerFactions() {
        return factionData.getPlayerFactions();
    }

    public void setTk(Faction fac, boolean tk) {
        fac.setTk(tk);
    }

    public boolean getTk(Faction fac) {
        return fac.isTk();
    }

    /**
     * Registers the faction in the faction map and the name index. Only the leader is put in the
     * player-to-faction map; other members of the passed faction are not.
     */
    public void addFaction(Faction faction) {
        UUID factionId = faction.getFactionUUID();
        factionData.getFactions().put(factionId, faction);
        factionData.getFactionUUIDs().put(faction.getName(), factionId);
        factionData.getPlayerFactions().put(faction.getLeaderUUID(), factionId);
    }

    /**
     * Removes the faction and its name, every member's player mapping, every claim it owns and its
     * chest, so no lookup can still resolve to it.
     */
    public void deleteFaction(Faction faction) {
        
        UUID factionId = faction.getFactionUUID();

        factionData.getFactions().remove(factionId);
        // The name index is removed by exact name, while getFactionByName matches names without
        // regard to case.
        factionData.getFactionUUIDs().remove(faction.getName());
        for (UUID memberUUID : faction.getMembers().keySet()) {
            factionData.getPlayerFactions().remove(memberUUID);
        }
        factionData.getClaimedLand().entrySet().removeIf(entry -> entry.getValue().equals(factionId));
        factionData.deleteFactionChest(factionId);
    }

    /**
     * Looks the name up without regard to case, then checks that the faction found is one of the
     * stored factions.
     */
    public boolean factionExists(String name) {
        Faction faction = getFactionByName(name);
        return factionData.getFactions().containsValue(faction);
    }

    public NBTTagCompound getFactionChest(Faction faction) {
        UUID factionUUID = faction.getFactionUUID();
        return factionData.getFactionChest(factionUUID);
    }

    public void setFactionChest(Faction faction, NBTTagCompound chestData) {
        factionData.setFactionChest(faction.getFactionUUID(), chestData);
    }

    /**
     * Scans every faction rather than using the name index, so "Alpha" and "alpha" both match and
     * the first faction found is returned, or null if none matches.
     */
    public Faction getFactionByName(String name) {
        for (Faction faction : factionData.getFactions().values()) {
            if (faction.getName().equalsIgnoreCase(name)) {
                return faction;
            }
        }
        return null;
    }

    public Faction getFactionByPlayer(UUID playerUUID) {
        UUID factionUUID = factionData.getPlayerFactions().get(playerUUID);
        if (factionUUID != null) {
            return factionData.getFactions().get(factionUUID);
        }
        return null;
    }

    public boolean isFactionMember(UUID playerUUID) {
        return factionData.getPlayerFactions().containsKey(playerUUID);
    }

    /**
     * Returns false when the player has no faction or the faction has no leader.
     */
    public boolean isFactionLeader(UUID playerUUID) {
        Faction faction = getFactionByPlayer(playerUUID);

        return (faction != null && faction.getLeaderUUID() != null) &&
                faction.getLeaderUUID().equals(playerUUID);
    }

    public boolean isAdmin(UUID player) {
        return inAdminMode.contains(player);
    }

    public void setAdmin(UUID player, boolean isAdmin) {
        if (isAdmin) {
            inAdminMode.add(player);
        } else {
            inAdminMode.remove(player);
        }
    }

    /**
     * Flips the player's admin state and returns the new one, true meaning the player is now in
     * admin mode.
     */
    public boolean toggleAdminMode(UUID player) {
        boolean mode = !isAdmin(player);
        setAdmin(player, mode);

        return mode;
    }

    public List<Faction> getAllFactions() {
        return new ArrayList<>(factionData.getFactions().values());
    }

    /**
     * Chunk limit by faction level: 0 to 2 give 8, 3 to 5 give 16, 6 to 9 give 24, 10 to 12 give
     * 32, 13 to 15 give 38, and 16 or more give 48; level 12 gives 32.
     */
    public int getClaimLimit(Faction faction) {
        int lvl = faction.getLevel();
        if (lvl >= 16)
            return 48;
        if (lvl >= 13)
            return 38;
        if (lvl >= 10)
            return 32;
        if (lvl >= 6)
            return 24;
        if (lvl >= 3)
            return 16;
        return 8;
    }

    public void promoteMember(UUID targetUUID, Faction faction) {
        faction.promoteMember(targetUUID);
    }

    /**
     * Admins can always promote. Anyone else needs a rank above the target's and the RANKUP
     * permission in this faction.
     */
    public boolean canPromote(UUID target, Faction faction, UUID playerUUID) {
        Rank currentRank = faction.getRank(target);

        Rank playerRank = faction.getRank(playerUUID);
        return isAdmin(playerUUID) || (playerRank.isAbove(currentRank) && hasPermissionInFaction(playerUUID, faction, Permission.RANKUP));
    }

    public boolean isPlayerAboveOf(UUID target, Faction faction, UUID playerUUID, int rankdiff) {
        Rank currentRank = faction.getRank(target);
        Rank playerRank = faction.getRank(playerUUID);
        return playerRank.isAbove(currentRank, rankdiff);
    }

    /**
     * Delegates with a rank difference of 1.
     */
    public boolean isPlayerAbove(UUID target, Faction faction, UUID playerUUID) {
        return isPlayerAboveOf(target, faction, playerUUID, 1);
    }

    public void demoteMember(UUID targetUUID, Faction faction) {
        faction.demoteMember(targetUUID);
    }

    /**
     * The key is built from the world string and two chunk fields, the same way as in
     * isLandClaimed, getFactionByChunk and unclaimLand, so all four must build it alike. A chunk
     * already claimed by any faction, including this one, is refused with false.
     */
    public boolean claimLand(Chunk chunk, Faction faction) {
        ChunkKey chunkKey = new ChunkKey(chunk.func_177412_p().field_73011_w.func_186058_p().func_186065_b(), chunk.field_76635_g, chunk.field_76647_h);
        if (!isLandClaimed(chunk)) {
            factionData.getClaimedLand().put(chunkKey, faction.getFactionUUID());
            return true;
        }
        return false;
    }

    public String getFactionNameByUUID(UUID factionUUID) {
        Faction faction = factionData.getFactions().get(factionUUID);
        return faction != null ? faction.getName() : null;
    }

    public void invitePlayerToFaction(UUID playerUUID, UUID factionUUID) {
        invitations.put(playerUUID, factionUUID);
    }

    public UUID getInvitedFaction(UUID playerUUID) {
        return invitations.get(playerUUID);
    }

    /**
     * A player with no faction mapping is left alone. Otherwise the mapping is removed before the
     * faction is looked up.
     */
    public void removePlayerFromFaction(UUID playerUUID) {
        UUID factionUUID = factionData.getPlayerFactions().remove(playerUUID);

        if (factionUUID != null) {
            Faction faction = factionData.getFactions().get(factionUUID);

            if (faction != null) {
                faction.removeMember(playerUUID);

                // Removing the leader leaves the faction without a leader.
                if (faction.getLeaderUUID() != null && faction.getLeaderUUID().equals(playerUUID)) {
                    faction.setLeaderUUID(null);
                }
            }
        }
    }

    /**
     * Does nothing when the faction UUID is unknown. On success the player's pending member
     * invitation is cleared.
     */
    public void addMemberToFaction(UUID playerUUID, UUID factionUUID, Rank rank) {
        Faction faction = factionData.getFactions().get(factionUUID);
        if (faction != null) {
            faction.addMemberRank(playerUUID, rank);
            factionData.getPlayerFactions().put(playerUUID, factionUUID);
            invitations.remove(playerUUID);
        }
    }

    /**
     * Does the same as the three-argument version. It also sends the online player a quest HUD
     * update when their quest progress is exactly 3.
     */
    public void addMemberToFaction(UUID playerUUID, UUID factionUUID, Rank rank, @Nullable EntityPlayerMP player) {
        Faction faction = factionData.getFactions().get(factionUUID);
        if (faction != null) {
            faction.addMemberRank(playerUUID, rank);
            factionData.getPlayerFactions().put(playerUUID, factionUUID);
            invitations.remove(playerUUID);

            if (player != null && OPMAIN.otherManager.getPlayer(playerUUID).getQuests() == 3)
                NetworkHandler.INSTANCE.sendTo(new PacketMiniHUD(QuestsHandler.updateQuests(player), PlayerUtils.isFrench(player)), player);
        }
    }

    public UUID getInvitedAlly(UUID factionUUID) {
        return allyInvitations.get(factionUUID);
    }

    public void inviteAllyToFaction(UUID allyUUID, UUID factionUUID) {
        allyInvitations.put(allyUUID, factionUUID);
    }

    /**
     * Looks up the invitation stored under this faction's UUID, marks both factions as allies of
     * each other and clears the invitation. It returns the other faction, or null when no
     * invitation is pending.
     */
    public Faction acceptAlly(Faction faction) {
        UUID allyUUID = allyInvitations.get(faction.getFactionUUID());

        if (allyUUID != null) {
            faction.forceAlly(allyUUID);
            getFactionByUUID(allyUUID).forceAlly(faction.getFactionUUID());
            allyInvitations.remove(faction.getFactionUUID());
            return getFactionByUUID(allyUUID);
        }
        return null;
    }

    /**
     * Removes the alliance from both sides, so neither faction keeps a one-way link.
     */
    public void removeAllyToFaction(Faction ally, Faction faction) {
        faction.removeAlly(ally.getFactionUUID());
        ally.removeAlly(faction.getFactionUUID());
    }

    public Faction getFactionByUUID(UUID factionUUID) {
        return factionData.getFactions().get(factionUUID);
    }

    public boolean isLandClaimed(Chunk chunk) {
        ChunkKey chunkKey = new ChunkKey(chunk.func_177412_p().field_73011_w.func_186058_p().func_186065_b(),
                chunk.field_76635_g,
                chunk.field_76647_h);
        return factionData.getClaimedLand().containsKey(chunkKey);
    }

    public Faction getFactionByChunk(Chunk chunk) {
        ChunkKey chunkKey = new ChunkKey(
                chunk.func_177412_p().field_73011_w.func_186058_p().func_186065_b(),
                chunk.field_76635_g,
                chunk.field_76647_h);
        UUID factionUUID = factionData.getClaimedLand().get(chunkKey);
        return factionUUID != null ? getFactionByUUID(factionUUID) : null;
    }

    public void unclaimLand(Chunk chunk) {
        ChunkKey chunkKey = new ChunkKey(
                chunk.func_177412_p().field_73011_w.func_186058_p().func_186065_b(),
                chunk.field_76635_g,
                chunk.field_76647_h);
        factionData.getClaimedLand().remove(chunkKey);
    }

    /**
     * Scans every claim and keeps those owned by this faction whose world string matches this
     * world. Each match is fetched from the world with func_72964_e.
     */
    public List<Chunk> getClaimedChunks(Faction faction, World world) {
        List<Chunk> claimedChunks = new ArrayList<>();
        String worldName = world.field_73011_w.func_186058_p().func_186065_b();
        for (Map.Entry<ChunkKey, UUID> entry : factionData.getClaimedLand().entrySet()) {
            if (entry.getValue().equals(faction.getFactionUUID()) &&
                    entry.getKey().getWorldName().equals(worldName)) {
                ChunkKey key = entry.getKey();
                claimedChunks.add(world.func_72964_e(key.getChunkX(), key.getChunkZ()));
            }
        }
        return claimedChunks;
    }

    public void setRaidPoints(Faction faction, Integer raidPoints) {
        faction.setRaidPoint(raidPoints);
    }

    /**
     * The old name must be removed from the index before the faction is renamed; the other order
     * would leave the old key behind.
     */
    public void setName(Faction faction, String newName) {
        factionData.getFactionUUIDs().remove(faction.getName());
        faction.setName(newName);
        factionData.getFactionUUIDs().put(newName, faction.getFactionUUID());
    }

    /**
     * Returns false when the leader was cleared, for example after removePlayerFromFaction removed
     * the leader.
     */
    public boolean isLeaderOfFaction(Faction faction, UUID playerUUID) {
        if (faction.getLeaderUUID() != null) {
            
            return faction.getLeaderUUID().equals(playerUUID);
        }
        return false; 
    }

    /**
     * The checks run in order. Admins pass first, so they pass even in spawn or warzone. Factions
     * named spawn or warzone, in any case, deny everyone else, their leader included. The leader
     * passes, a member is checked by their rank's PermRank, and a member of an allied faction is
     * checked with ALLY. Everyone else, including a player with no faction, is denied.
     */
    public boolean hasPermissionInFaction(UUID playerUUID, Faction faction, Permission perm) {
        if (isAdmin(playerUUID))
            return true;

        if (faction.getName().equalsIgnoreCase("spawn") || faction.getName().equalsIgnoreCase("warzone"))
            return false;

        if (isLeaderOfFaction(faction, playerUUID))
            return true;

        if (faction.isMember(playerUUID))
            return faction.hasPermission(PermRank.getPermRank(faction.getRank(playerUUID)), perm);

        if (isFactionMember(playerUUID)) {
            Faction playerFaction = getFactionByPlayer(playerUUID);
            if (playerFaction != null && faction.isAlly(playerFaction.getFactionUUID()))
                return faction.hasPermission(PermRank.ALLY, perm);
        }

        return false;
    }

    public void saveAll() {
        factionData.saveAllData();
    }

    public void loadAllData() {
        factionData.loadAllData();
    }

}
