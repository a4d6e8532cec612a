/*
 * Keeps faction state in memory and persists it to three SQL tables: faction rows, chunk claims
 * and faction chests. The constructor creates the tables, loadAllData fills the maps from them,
 * callers change the maps returned by the getters, and saveAllData writes them back with upserts.
 * Faction and claim saves also delete rows missing from memory, but only when the matching load
 * last succeeded, which the two load-failure flags record. Chests are held as NBT compounds and
 * stored as Base64 text, and their save skips any faction not yet present in op_faction. SQL
 * errors are logged and swallowed, never thrown to callers.
 */
package fr.welmelor.openwar.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.welmelor.openwar.faction.ChunkKey;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.faction.FactionLocation;
import fr.welmelor.openwar.faction.Rank;
import fr.welmelor.openwar.logger.OpenWarLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class FactionData {

    /**
     * Pretty-printing Gson that writes each faction's permissions as JSON and parses them back as
     * an int array on load.
     */
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Faction objects keyed by faction UUID; its key set decides which op_faction rows
     * saveFactions keeps.
     */
    private Map<UUID, Faction> factions;
    /**
     * Maps a faction name, in its exact case, to its UUID; only loadFactions fills it, and a
     * repeated name keeps the last row read.
     */
    private Map<String, UUID> factionUUIDs;
    /**
     * Maps a player UUID to the UUID of its faction, built from each faction's member string and
     * leader during loadFactions.
     */
    private Map<UUID, UUID> playerFactions;
    /**
     * Chunk to owning faction UUID; its key set decides which op_claims rows saveClaims keeps.
     */
    private Map<ChunkKey, UUID> claimedLand;
    /**
     * Chest contents per faction UUID, filled by loadChests or lazily by getFactionChest.
     */
    private Map<UUID, NBTTagCompound> factionChests;
    /**
     * True from the start of loadFactions until its whole result set has been read; while true,
     * saveFactions deletes nothing. Both flags start false, so a save made before any load does
     * delete.
     */
    private boolean factionsLoadFailed;
    /**
     * Same guard as factionsLoadFailed, set by loadClaims and read by saveClaims.
     */
    private boolean claimsLoadFailed;

    /**
     * Creates empty maps and then the tables; no data is read until loadAllData or a single loader
     * is called.
     */
    public FactionData() {
        this.factions = new HashMap<>();
        this.factionUUIDs = new HashMap<>();
        this.playerFactions = new HashMap<>();
        this.claimedLand = new HashMap<>();
        this.factionChests = new HashMap<>();

        this.initDatabase();
    }

    /**
     * Creates the three tables if missing; a failure is only logged, so construction still
     * completes.
     */
    private void initDatabase() {

        // One connection and statement serve all three CREATE TABLE calls and are closed by
        // try-with-resources.
        try (Connection conn = DataBase.getConnection(); Statement stmt = conn.createStatement()) {
            // Création de la table des factions
            String createFactionsTable = "CREATE TABLE IF NOT EXISTS op_faction (" +
                    "uuid VARCHAR(36) PRIMARY KEY," +
                    "name VARCHAR(32) NOT NULL," +
                    "description TEXT," +
                    "leaderUUID VARCHAR(36) NULL," +
                    "members TEXT," +
                    "homeWorld VARCHAR(64)," +
                    "homeX DOUBLE," +
                    "homeY DOUBLE," +
                    "homeZ DOUBLE," +
                    "level INTEGER DEFAULT 1," +
                    "exp REAL DEFAULT 0," +
                    "raidingPoint INTEGER DEFAULT 0," +
                    "permissions TEXT," +
                    "allylist TEXT," +
                    "oilPlaced BOOLEAN DEFAULT 0," +
                    "tk BOOLEAN DEFAULT 0" +
                    ")";
            // op_faction must exist before the other two tables, since both declare a foreign key
            // to op_faction(uuid).
            stmt.execute(createFactionsTable);

            // Création de la table des claims
            String createClaimsTable = "CREATE TABLE IF NOT EXISTS op_claims (" +
                    "world VARCHAR(64) NOT NULL," +
                    "chunkX INTEGER NOT NULL," +
                    "chunkZ INTEGER NOT NULL," +
                    "factionUUID VARCHAR(36) NOT NULL," +
                    "PRIMARY KEY (world, chunkX, chunkZ)," +
                    "FOREIGN KEY (factionUUID) REFERENCES op_faction(uuid) ON DELETE CASCADE" +
                    ")";
            // The primary key on world and chunk coordinates allows one owner per chunk, which the
            // upsert in saveClaims relies on to replace an owner. ON DELETE CASCADE removes a
            // faction's claims when its row is deleted.
            stmt.execute(createClaimsTable);

            // Création de la table des coffres de faction
            String createChestsTable = "CREATE TABLE IF NOT EXISTS op_faction_chests (" +
                    "factionUUID VARCHAR(36) PRIMARY KEY," +
                    "items TEXT," +
                    "FOREIGN KEY (factionUUID) REFERENCES op_faction(uuid) ON DELETE CASCADE" +
                    ")";
            // One chest row per faction, keyed by faction UUID so saveChests can upsert; it is
            // also removed by cascade with its faction.
            stmt.execute(createChestsTable);

            OpenWarLogger.info("Table 'op_faction' initialized");

        } catch (SQLException e) {
            OpenWarLogger.error("Error init table faction: " + e.getMessage(), e);
        }

    }

    /**
     * Sauvegarde toutes les données faction dans la base de données
     */
    public void saveAllData() {
        // Factions are written first because claims and chests reference op_faction: a claim for a
        // faction with no row yet would violate the foreign key, and saveChests skips chests whose
        // faction row is missing.
        saveFactions();
        saveClaims();
        saveChests();
    }

    /**
     * Unless the last loadFactions failed, rows whose uuid is no longer a key of the factions map
     * are deleted first, then every cached faction is upserted. After a successful load, an empty
     * map therefore deletes every faction row and, through the cascade, every claim and chest.
     */
    public void saveFactions() {
        // A single connection serves the select, the deletes and the upserts.
        try (Connection connection = DataBase.getConnection()) {
            Set<UUID> dbFactionUUIDs = new HashSet<>();
            String selectSQL = "SELECT uuid FROM op_faction";
            try (PreparedStatement selectStmt = connection.prepareStatement(selectSQL);
                    ResultSet rs = selectStmt.executeQuery()) {
                while (rs.next()) {
                    dbFactionUUIDs.add(UUID.fromString(rs.getString("uuid")));
                }
            }

            // The key set is a live view of the map, used only to compute the difference. Example:
            // stored rows {A, B, C} and cache {A, C} leave factionsToDelete = {B}.
            Set<UUID> cacheFactionUUIDs = this.factions.keySet();

            Set<UUID> factionsToDelete = new HashSet<>(dbFactionUUIDs);
            factionsToDelete.removeAll(cacheFactionUUIDs);

            // Deleting B also drops B's claims and chest through ON DELETE CASCADE.
            if (!factionsToDelete.isEmpty() && !factionsLoadFailed) {
                String deleteSQL = "DELETE FROM op_faction WHERE uuid = ?";
                try (PreparedStatement deleteStmt = connection.prepareStatement(deleteSQL)) {
                    for (UUID factionUUID : factionsToDelete) {
                        deleteStmt.setString(1, factionUUID.toString());
                        deleteStmt.addBatch();
                    }
                    deleteStmt.executeBatch();
                }
            }

            // MySQL/MariaDB upsert: a new uuid inserts a row, an existing one has every other
            // column overwritten with the cached values.
            String sql = "INSERT INTO op_faction (uuid, name, description, leaderUUID, members, homeWorld, homeX, homeY, homeZ, level, exp, raidingPoint, permissions, allylist, oilPlaced, tk) "
                    +
                    "VALUES (?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) " +
                    "ON DUPLICATE KEY UPDATE " +
                    "name=VALUES(name), description=VALUES(description), leaderUUID=VALUES(leaderUUID), " +
                    "members=VALUES(members), homeWorld=VALUES(homeWorld), homeX=VALUES(homeX), homeY=VALUES(homeY), " +
                    "homeZ=VALUES(homeZ), level=VALUES(level), exp=VALUES(exp), raidingPoint=VALUES(raidingPoint), " +
                    "permissions=VALUES(permissions), allylist=VALUES(allylist), oilPlaced=VALUES(oilPlaced), tk=VALUES(tk)";

            try (PreparedStatement stmt = connection.prepareStatement(sql)) {
                for (Map.Entry<UUID, Faction> entry : factions.entrySet()) {
                    Faction faction = entry.getValue();

                    // Members become "uuid:rank;" pairs, each with a trailing semicolon;
                    // loadFactions splits on ";" then ":" and reads the rank with Rank.valueOf, so
                    // the rank's toString must give a value valueOf accepts. An empty member map
                    // writes an empty string.
                    StringBuilder members = new StringBuilder();
                    for (Map.Entry<UUID, Rank> memberEntry : faction.getMembers().entrySet()) {
                        members.append(memberEntry.getKey().toString())
                                .append(":")
                                .append(memberEntry.getValue().toString())
                                .append(";");
                    }

                    // Allies are joined without a trailing separator: two allies give
                    // "uuidA;uuidB" and none gives "".
                    String allies = String.join(";",
                            faction.getAllys().stream()
                                    .map(UUID::toString)
                                    .toArray(String[]::new));

                    String permissions = gson.toJson(faction.getPermissions());

                    stmt.setString(1, faction.getFactionUUID().toString());
                    stmt.setString(2, faction.getName());
                    stmt.setString(3, faction.getDescription());

                    // A leaderless faction stores SQL NULL, which loadFactions reads back as no
                    // leader.
                    if (faction.getLeaderUUID() != null) {
                        stmt.setString(4, faction.getLeaderUUID().toString());
                    } else {
                        stmt.setNull(4, Types.VARCHAR);
                    }

                    stmt.setString(5, members.toString());

                    // Without a home all four home columns are NULL; loadFactions only checks
                    // homeWorld to decide whether a home exists.
                    if (faction.getHomeLocation() != null) {
                        stmt.setString(6, faction.getHomeLocation().getWorldName());
                        stmt.setDouble(7, faction.getHomeLocation().getX());
                        stmt.setDouble(8, faction.getHomeLocation().getY());
                        stmt.setDouble(9, faction.getHomeLocation().getZ());
                    } else {
                        stmt.setNull(6, Types.VARCHAR);
                        stmt.setNull(7, Types.DOUBLE);
                        stmt.setNull(8, Types.DOUBLE);
                        stmt.setNull(9, Types.DOUBLE);
                    }

                    stmt.setInt(10, faction.getLevel());
                    // exp is bound as a float into the REAL column and read back with getFloat.
                    stmt.setFloat(11, faction.getExp());
                    stmt.setInt(12, faction.getRaidPoint());
                    stmt.setString(13, permissions);
                    stmt.setString(14, allies);
                    stmt.setBoolean(15, faction.isOilPlaced());
                    stmt.setBoolean(16, faction.isTk());

                    stmt.addBatch();
                }

                // All upserts run as one batch after the loop; an empty factions map sends an
                // empty batch.
                stmt.executeBatch();

            }
        } catch (SQLException e) {
            OpenWarLogger.error("Error saving factions: " + e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Unless the last loadClaims failed, deletes every stored chunk that is missing from
     * claimedLand, then upserts every entry so a chunk that changed owner is rewritten with its
     * new faction.
     */
    public void saveClaims() {
        // existingClaims holds every stored chunk; its owner values are read but only the keys are
        // used to find deletions.
        try (Connection connection = DataBase.getConnection()) {
            Map<ChunkKey, UUID> existingClaims = new HashMap<>();
            String selectSql = "SELECT world, chunkX, chunkZ, factionUUID FROM op_claims";

            try (PreparedStatement selectStmt = connection.prepareStatement(selectSql);
                    ResultSet rs = selectStmt.executeQuery()) {

                while (rs.next()) {
                    String world = rs.getString("world");
                    int chunkX = rs.getInt("chunkX");
                    int chunkZ = rs.getInt("chunkZ");
                    UUID factionUUID = UUID.fromString(rs.getString("factionUUID"));

                    ChunkKey chunkKey = new ChunkKey(world, chunkX, chunkZ);
                    existingClaims.put(chunkKey, factionUUID);
                }
            }

            String deleteSql = "DELETE FROM op_claims WHERE world=? AND chunkX=? AND chunkZ=?";
            int deleteCount = 0;

            try (PreparedStatement deleteStmt = connection.prepareStatement(deleteSql)) {
                for (ChunkKey chunkKey : existingClaims.keySet()) {
                    // The flag is checked per chunk, so after a failed loadClaims no claim row is
                    // deleted while the upserts below still run. Example: stored {c1, c2} and
                    // cached {c2} queue c1 only.
                    if (!claimedLand.containsKey(chunkKey) && !claimsLoadFailed) {
                        deleteStmt.setString(1, chunkKey.getWorldName());
                        deleteStmt.setInt(2, chunkKey.getChunkX());
                        deleteStmt.setInt(3, chunkKey.getChunkZ());
                        deleteStmt.addBatch();
                        deleteCount++;
                    }
                }

                // The batch runs, and the count is logged, only when at least one chunk was
                // queued.
                if (deleteCount > 0) {
                    deleteStmt.executeBatch();
                    OpenWarLogger.info("Deleted " + deleteCount + " claims from database");
                }
            }

            // Upsert on the (world, chunkX, chunkZ) key: a chunk already stored for another
            // faction gets its factionUUID replaced.
            String insertSql = "INSERT INTO op_claims (world, chunkX, chunkZ, factionUUID) VALUES (?, ?, ?, ?) " +
                    "ON DUPLICATE KEY UPDATE factionUUID=VALUES(factionUUID)";

            try (PreparedStatement insertStmt = connection.prepareStatement(insertSql)) {
                for (Entry<ChunkKey, UUID> entry : claimedLand.entrySet()) {
                    ChunkKey chunkKey = entry.getKey();
                    UUID factionUUID = entry.getValue();

                    insertStmt.setString(1, chunkKey.getWorldName());
                    insertStmt.setInt(2, chunkKey.getChunkX());
                    insertStmt.setInt(3, chunkKey.getChunkZ());
                    insertStmt.setString(4, factionUUID.toString());

                    insertStmt.addBatch();
                }

                insertStmt.executeBatch();
            }

        } catch (SQLException e) {
            OpenWarLogger.error("Error saving claims: " + e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Each loader clears its own maps before reading, so calling this again replaces the cache
     * rather than merging into it.
     */
    public void loadAllData() {
        loadFactions();
        loadClaims();
        loadChests();
    }

    public void loadFactions() {
        // The flag is raised before the maps are cleared, so any failure below keeps saveFactions
        // from deleting rows against a partly filled cache.
        factionsLoadFailed = true;
        factions.clear();
        playerFactions.clear();
        factionUUIDs.clear();

        try (Connection connection = DataBase.getConnection();
                PreparedStatement stmt = connection.prepareStatement("SELECT * FROM op_faction");
                ResultSet rs = stmt.executeQuery()) {

            int count = 0;
            while (rs.next()) {
                UUID factionUUID = UUID.fromString(rs.getString("uuid"));
                String factionName = rs.getString("name");
                String factionDesc = rs.getString("description");

                String leaderUUIDStr = rs.getString("leaderUUID");
                UUID leaderUUID = leaderUUIDStr != null ? UUID.fromString(leaderUUIDStr) : null;

                // Factions named warzone or spawn, in any case, are built without a leader even
                // when a leaderUUID is stored.
                if (factionName.equalsIgnoreCase("warzone") || factionName.equalsIgnoreCase("spawn")) {
                    leaderUUID = null;
                }

                Faction faction;
                if (leaderUUID == null) {
                    faction = new Faction(factionName, factionUUID);
                } else {
                    faction = new Faction(factionName, leaderUUID, factionUUID);
                }

                faction.setDescription(factionDesc);

                String membersStr = rs.getString("members");
                // Entries are split on ";" then ":", and empty pieces from doubled separators are
                // skipped. Each member is also mapped to this faction in playerFactions, so a
                // player listed in two rows keeps the faction read last.
                if (membersStr != null && !membersStr.isEmpty()) {
                    String[] memberData = membersStr.split(";");
                    for (String memberEntry : memberData) {
                        if (!memberEntry.isEmpty()) {
                            String[] parts = memberEntry.split(":");
                            UUID memberUUID = UUID.fromString(parts[0]);
                            Rank rank = Rank.valueOf(parts[1]);
                            faction.addMemberRank(memberUUID, rank);
                            playerFactions.put(memberUUID, factionUUID);
                        }
                    }
                }

                String homeWorld = rs.getString("homeWorld");
                // The coordinates are read only when homeWorld is not NULL.
                if (homeWorld != null) {
                    double x = rs.getDouble("homeX");
                    double y = rs.getDouble("homeY");
                    double z = rs.getDouble("homeZ");
                    faction.setHomeLocation(new FactionLocation(homeWorld, x, y, z));
                }

                faction.setLevel(rs.getInt("level"));
                faction.setExp(rs.getFloat("exp"));
                faction.setRaidPoint(rs.getInt("raidingPoint"));
                faction.setOilPlaced(rs.getBoolean("oilPlaced"));
                faction.setTk(rs.getBoolean("tk"));

                String permissionsStr = rs.getString("permissions");
                // The stored JSON is parsed as an int array; a NULL column leaves setPermissions
                // uncalled.
                if (permissionsStr != null) {
                    int[] permissions = gson.fromJson(permissionsStr, int[].class);
                    faction.setPermissions(permissions);
                }

                String allyListStr = rs.getString("allylist");
                // Each non-empty UUID in the ";"-joined list is passed to forceAlly.
                if (allyListStr != null && !allyListStr.isEmpty()) {
                    String[] allyUUIDs = allyListStr.split(";");
                    for (String allyUUID : allyUUIDs) {
                        if (!allyUUID.isEmpty()) {
                            faction.forceAlly(UUID.fromString(allyUUID));
                        }
                    }
                }

                factions.put(factionUUID, faction);
                // The name index uses the name exactly as stored, so lookups in factionUUIDs are
                // case-sensitive.
                factionUUIDs.put(factionName, factionUUID);

                // The leader is mapped separately, which covers a leader absent from the members
                // string.
                if (leaderUUID != null) {
                    playerFactions.put(leaderUUID, factionUUID);
                }

                count++;
            }
            // Reached only after every row was read, which re-enables deletions in saveFactions.
            factionsLoadFailed = false;

        } catch (SQLException e) {
            OpenWarLogger.error("Error loading factions: " + e.getMessage(), e);
            e.printStackTrace();
        }
    }

    public void loadClaims() {
        // Same pattern as loadFactions: raise the flag, clear the cache, and lower the flag only
        // after a full read.
        claimsLoadFailed = true;
        claimedLand.clear();

        try (Connection connection = DataBase.getConnection();
                PreparedStatement stmt = connection.prepareStatement("SELECT * FROM op_claims");
                ResultSet rs = stmt.executeQuery()) {

            int count = 0;
            while (rs.next()) {
                String world = rs.getString("world");
                int chunkX = rs.getInt("chunkX");
                int chunkZ = rs.getInt("chunkZ");
                UUID factionUUID = UUID.fromString(rs.getString("factionUUID"));

                ChunkKey chunkKey = new ChunkKey(world, chunkX, chunkZ);
                claimedLand.put(chunkKey, factionUUID);
                count++;
            }
            claimsLoadFailed = false;

        } catch (SQLException e) {
            OpenWarLogger.error("Error loading claims: " + e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Upserts each cached chest; rows for chests no longer in the map are not deleted here, only
     * by deleteFactionChest or by the faction cascade.
     */
    public void saveChests() {
        try (Connection connection = DataBase.getConnection()) {
            String sql = "INSERT INTO op_faction_chests (factionUUID, items) VALUES (?, ?) " +
                    "ON DUPLICATE KEY UPDATE items=VALUES(items)";

            try (PreparedStatement stmt = connection.prepareStatement(sql)) {
                for (Entry<UUID, NBTTagCompound> entry : factionChests.entrySet()) {
                    UUID factionUUID = entry.getKey();

                    // Each check opens its own connection and queries op_faction rather than the
                    // cache, so a faction created only in memory is skipped until saveFactions has
                    // written it; saveAllData runs that first.
                    if (!doesFactionExist(factionUUID)) {
                        continue;
                    }

                    NBTTagCompound chestData = entry.getValue();

                    // The compound is stored as Base64 of the bytes written by
                    // CompressedStreamTools, so it fits the TEXT column.
                    String serializedData = serializeNBT(chestData);

                    stmt.setString(1, factionUUID.toString());
                    stmt.setString(2, serializedData);

                    stmt.addBatch();
                }

                stmt.executeBatch();
            }

        } catch (SQLException e) {
            OpenWarLogger.error("Error saving chests: " + e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Replaces the cache with the stored chests; a row whose data fails to decode is left out of
     * the map.
     */
    public void loadChests() {
        factionChests.clear();

        try (Connection connection = DataBase.getConnection();
                PreparedStatement stmt = connection.prepareStatement("SELECT * FROM op_faction_chests");
                ResultSet rs = stmt.executeQuery()) {

            int count = 0;
            while (rs.next()) {
                UUID factionUUID = UUID.fromString(rs.getString("factionUUID"));
                String serializedData = rs.getString("items");

                NBTTagCompound chestData = deserializeNBT(serializedData);

                if (chestData != null) {
                    factionChests.put(factionUUID, chestData);
                    count++;
                }
            }

        } catch (SQLException e) {
            OpenWarLogger.error("Error loading chests: " + e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the live cached compound; a faction with no chest gets a new empty one added to the
     * cache, so the next saveChests stores it.
     */
    public NBTTagCompound getFactionChest(UUID factionUUID) {
        return factionChests.computeIfAbsent(factionUUID, k -> createEmptyChest());
    }

    /**
     * Stores the given compound by reference; it reaches the database on the next saveChests.
     */
    public void setFactionChest(UUID factionUUID, NBTTagCompound chestData) {
        factionChests.put(factionUUID, chestData);
    }

    /**
     * The row is deleted at once because saveChests never deletes rows; clearing only the map
     * would let the stored chest come back on the next loadChests.
     */
    public void deleteFactionChest(UUID factionUUID) {
        factionChests.remove(factionUUID);

        try (Connection connection = DataBase.getConnection();
                PreparedStatement stmt = connection.prepareStatement("DELETE FROM op_faction_chests WHERE factionUUID = ?")) {

            stmt.setString(1, factionUUID.toString());
            stmt.executeUpdate();

        } catch (SQLException e) {
            OpenWarLogger.error("Error deleting faction chest: " + e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Checks the database rather than the factions map; an SQL error or a missing count row gives
     * false.
     */
    public boolean doesFactionExist(UUID factionUUID) {
        String query = "SELECT COUNT(*) FROM op_faction WHERE uuid = ?";
        try (Connection connection = DataBase.getConnection();
             PreparedStatement stmt = connection.prepareStatement(query)) {
            stmt.setString(1, factionUUID.toString());
            try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                    return rs.getInt(1) > 0; 
                }
            }
        } catch (SQLException e) {
            OpenWarLogger.error("Error checking faction existence: " + e.getMessage(), e);
            e.printStackTrace();
        }
        return false;
    }

    // ==================== MÉTHODES UTILITAIRES ====================

    /**
     * Charge les données du coffres d'une faction depuis la base de données
     */
    public NBTTagCompound loadChest(UUID factionUUID) {
        // Reads one chest straight from the database, neither using nor updating the cache. No
        // row, or an SQL error, gives a new empty chest, while data that fails to decode gives
        // null from deserializeNBT.
        try (Connection connection = DataBase.getConnection();
                PreparedStatement stmt = connection.prepareStatement("SELECT items FROM op_faction_chests WHERE factionUUID = ?")) {

            stmt.setString(1, factionUUID.toString());
            try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                    String serializedData = rs.getString("items");
                    return deserializeNBT(serializedData);
                }
            }

        } catch (SQLException e) {
            OpenWarLogger.error("Error loading chest: " + e.getMessage(), e);
            e.printStackTrace();
        }

        return createEmptyChest();
    }

    /**
     * Crée un coffre vide
     */
    private NBTTagCompound createEmptyChest() {
        // The empty chest holds an empty NBTTagList under "Items" and 45 under "Size", passed to
        // the tag by the two calls below.
        NBTTagCompound tag = new NBTTagCompound();
        NBTTagList items = new NBTTagList();
        tag.func_74782_a("Items", items);
        tag.func_74768_a("Size", 45);
        return tag;
    }

    /**
     * Sérialise un objet NBTTagCompound en texte Base64
     */
    private String serializeNBT(NBTTagCompound tag) {
        try {
            // The bytes CompressedStreamTools writes into the buffer are Base64 encoded for the
            // TEXT column; an IOException is logged and yields null.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            CompressedStreamTools.func_74799_a(tag, baos);
            return Base64.getEncoder().encodeToString(baos.toByteArray());
        } catch (IOException e) {
            OpenWarLogger.error("Error serializing NBT: " + e.getMessage(), e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Désérialise un texte Base64 en NBTTagCompound
     */
    private NBTTagCompound deserializeNBT(String data) {
        try {
            // Reverses serializeNBT: Base64 text back to bytes, then CompressedStreamTools reads
            // the compound. An IOException is logged and yields null, which loadChests skips.
            byte[] bytes = Base64.getDecoder().decode(data);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            return CompressedStreamTools.func_74796_a(bais);
        } catch (IOException e) {
            OpenWarLogger.error("Error deserializing NBT: " + e.getMessage(), e);
            e.printStackTrace();
            return null;
        }
    }

    // ==================== GETTERS ====================

    public Map<UUID, Faction> getFactions() {
        // Returns the live map, not a copy, so callers' changes are what saveFactions persists.
        return factions;
    }

    public Map<String, UUID> getFactionUUIDs() {
        return factionUUIDs;
    }

    /**
     * Live map; within this class only loadFactions writes to it.
     */
    public Map<UUID, UUID> getPlayerFactions() {
        return playerFactions;
    }

    /**
     * Live map; an entry removed here is deleted from op_claims on the next saveClaims.
     */
    public Map<ChunkKey, UUID> getClaimedLand() {
        return claimedLand;
    }

}
