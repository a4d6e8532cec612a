/*
 * Stores rank definitions in op_ranks and player-to-rank assignments in op_player_ranks. The
 * constructor creates both tables and adds a "member" rank if it is missing. loadRanks and
 * loadPlayerRanks read whole tables into maps keyed by rank name and by uuid string. saveRanks and
 * savePlayerRanks each bring a table in line with an in-memory map inside one transaction.
 * Permissions are stored as one semicolon-joined text column and split apart again on load. SQL
 * errors are logged, not thrown.
 */
package fr.welmelor.openwar.data;

import fr.welmelor.openwar.logger.OpenWarLogger;
import fr.welmelor.openwar.rank.Rank;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RankData {

    public RankData() {this.createTableIfNotExists();}

    private void createTableIfNotExists() {
        String createRanksTableSQL = "CREATE TABLE IF NOT EXISTS op_ranks (" +
                "name VARCHAR(50) PRIMARY KEY," +
                "prefix VARCHAR(100) NOT NULL DEFAULT ''," +
                "weight INT NOT NULL DEFAULT 0," +
                "permissions TEXT" +
                ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;";

        // The composite primary key lets a player hold several ranks, but each rank only once.
        String createPlayerRanksTableSQL = "CREATE TABLE IF NOT EXISTS op_player_ranks (" +
                "uuid VARCHAR(36) NOT NULL," +
                "rank_name VARCHAR(50) NOT NULL," +
                "PRIMARY KEY (uuid, rank_name)," +
                "INDEX idx_uuid (uuid)" +
                ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;";

        try (Connection conn = DataBase.getConnection();
             Statement stmt = conn.createStatement()) {

            stmt.execute(createRanksTableSQL);
            stmt.execute(createPlayerRanksTableSQL);
            // This runs on the same connection once both tables exist, so after a successful
            // construction the member rank is present before any load.
            createDefaultMemberRank(conn);
        } catch (SQLException e) {
            OpenWarLogger.error("Error when initializing tables: " + e.getMessage(), e);
        }
    }

    private void createDefaultMemberRank(Connection conn) throws SQLException {
        String checkQuery = "SELECT COUNT(*) FROM op_ranks WHERE name = 'member'";

        try (Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery(checkQuery)) {
            // An existing member row makes this a no-op, so building RankData again never tries a
            // second insert.
            if (rs.next() && rs.getInt(1) > 0) return;
        }

        String insertSQL = "INSERT INTO op_ranks (name, prefix, weight, permissions) VALUES (?, ?, ?, ?)";

        try (PreparedStatement stmt = conn.prepareStatement(insertSQL)) {
            stmt.setString(1, "member");
            stmt.setString(2, "§8§lMember §f• §7");
            stmt.setInt(3, 10);
            // Stores the single permission "member", in the same semicolon format that loadRanks
            // splits.
            stmt.setString(4, "member");
            stmt.executeUpdate();
        }
    }

    public Map<String, Rank> loadRanks() {
        Map<String, Rank> ranks = new HashMap<>();
        String query = "SELECT name, prefix, weight, permissions FROM op_ranks";

        try (Connection conn = DataBase.getConnection();
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery(query)) {

            while (rs.next()) {
                String name = rs.getString("name");
                String prefix = rs.getString("prefix");
                int weight = rs.getInt("weight");

                Set<String> permissions = new HashSet<>();
                String permsStr = rs.getString("permissions");
                // A null or blank column gives an empty set; otherwise the text is split on ";",
                // so "a;b" gives {a, b}. A trailing ";" is dropped by split, but "a;;b" also adds
                // an empty string.
                if (permsStr != null && !permsStr.trim().isEmpty()) {
                    permissions.addAll(Arrays.asList(permsStr.split(";")));
                }

                ranks.put(name, new Rank(name, prefix, weight, permissions));
            }
        } catch (SQLException e) {
            OpenWarLogger.error("Error loading ranks: " + e.getMessage(), e);
        }

        return ranks;
    }

    public Map<String, Set<String>> loadPlayerRanks() {
        Map<String, Set<String>> playerRanks = new HashMap<>();
        String query = "SELECT uuid, rank_name FROM op_player_ranks";

        try(Connection conn = DataBase.getConnection();
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(query)) {

            while (rs.next()) {
                String uuid = rs.getString("uuid");
                String rankName = rs.getString("rank_name");
                // Groups rows by uuid, so two rows for one uuid end up in one set.
                playerRanks.computeIfAbsent(uuid, k -> new HashSet<>()).add(rankName);
            }
        } catch (SQLException e) {
            OpenWarLogger.error("Error loading players ranks: " + e.getMessage(), e);
        }
        return playerRanks;
    }

    public void saveRanks(Map<String, Rank> ranksInRam) {
        // Returning early on an empty map keeps the delete step below from removing every rank.
        if (ranksInRam == null || ranksInRam.isEmpty()) return;

        try (Connection conn = DataBase.getConnection()) {
            conn.setAutoCommit(false);

            Set<String> ranksInDB = new HashSet<>();
            String selectQuery = "SELECT name FROM op_ranks";
            try (Statement stmt = conn.createStatement();
                 ResultSet rs = stmt.executeQuery(selectQuery)) {

                while (rs.next()) {
                    ranksInDB.add(rs.getString("name"));
                }
            }

            // Ranks stored in the database but missing from memory are deleted, except "member",
            // which always stays. For example, a database holding {member, vip, old} and a memory
            // map holding {vip} loses only old.
            Set<String> ranksToDelete = new HashSet<>(ranksInDB);
            ranksToDelete.removeAll(ranksInRam.keySet());
            ranksToDelete.remove("member");

            if (!ranksToDelete.isEmpty()) {
                String deleteQuery = "DELETE FROM op_ranks WHERE name = ?";
                try (PreparedStatement stmt = conn.prepareStatement(deleteQuery)) {
                    for (String rankName : ranksToDelete) {
                        stmt.setString(1, rankName);
                        stmt.addBatch();
                    }
                    stmt.executeBatch();
                }
            }

            String upsertQuery = "INSERT INTO op_ranks (name, prefix, weight, permissions) VALUES (?, ?, ?, ?) " +
                    "ON DUPLICATE KEY UPDATE prefix = VALUES(prefix), weight = VALUES(weight), permissions = VALUES(permissions)";

            try (PreparedStatement stmt = conn.prepareStatement(upsertQuery)) {
                for (Map.Entry<String, Rank> entry : ranksInRam.entrySet()) {
                    Rank rank = entry.getValue();

                    stmt.setString(1, rank.getName());
                    stmt.setString(2, rank.getPrefix());
                    stmt.setInt(3, rank.getWeight());

                    // Joining with ";" mirrors the split in loadRanks; it follows the set's
                    // iteration order, so the stored order can vary between saves.
                    String permsStr = String.join(";", rank.getPermissions());
                    stmt.setString(4, permsStr);

                    stmt.addBatch();
                }

                stmt.executeBatch();
            }

            // Deletes and upserts commit together; an exception before this point leaves nothing
            // committed and is only logged.
            conn.commit();
        } catch (SQLException e) {
            OpenWarLogger.error("Error saving rank: " + e.getMessage(), e);
        }
    }

    public void savePlayerRanks(Map<String, Set<String>> playerRanksInRam) {
        // Returning early on an empty map keeps every player's ranks from being wiped.
        if (playerRanksInRam == null || playerRanksInRam.isEmpty()) return;

        try (Connection conn = DataBase.getConnection()) {
            conn.setAutoCommit(false);

            Set<String> playersInDB = new HashSet<>();
            String selectQuery = "SELECT DISTINCT uuid FROM op_player_ranks";
            try (Statement stmt = conn.createStatement();
                 ResultSet rs = stmt.executeQuery(selectQuery)) {

                while (rs.next()) {
                    playersInDB.add(rs.getString("uuid"));
                }
            }

            // A uuid stored in the database but absent from memory loses all its rank rows.
            Set<String> playersToDelete = new HashSet<>(playersInDB);
            playersToDelete.removeAll(playerRanksInRam.keySet());

            if (!playersToDelete.isEmpty()) {
                String deleteQuery = "DELETE FROM op_player_ranks WHERE uuid = ?";
                try (PreparedStatement stmt = conn.prepareStatement(deleteQuery)) {
                    for (String uuid : playersToDelete) {
                        stmt.setString(1, uuid);
                        stmt.addBatch();
                    }
                    stmt.executeBatch();
                }
            }

            // Each uuid in memory has its rows cleared before being reinserted from its set, so a
            // rank removed in memory disappears and the inserts cannot clash with the primary key.
            // For example, memory {u1: {vip}} against stored u1 {member, vip} ends with u1 {vip}
            // only, and a uuid mapped to an empty set ends with no rows.
            String deleteExistingQuery = "DELETE FROM op_player_ranks WHERE uuid = ?";
            try (PreparedStatement stmt = conn.prepareStatement(deleteExistingQuery)) {
                for (String uuid : playerRanksInRam.keySet()) {
                    stmt.setString(1, uuid);
                    stmt.addBatch();
                }
                stmt.executeBatch();
            }

            String insertQuery = "INSERT INTO op_player_ranks (uuid, rank_name) VALUES (?, ?)";
            try (PreparedStatement stmt = conn.prepareStatement(insertQuery)) {
                for (Map.Entry<String, Set<String>> entry : playerRanksInRam.entrySet()) {
                    String uuid = entry.getKey();
                    Set<String> ranks = entry.getValue();

                    for (String rankName : ranks) {
                        stmt.setString(1, uuid);
                        stmt.setString(2, rankName);
                        stmt.addBatch();
                    }
                }
                stmt.executeBatch();
            }

            conn.commit();
        } catch (SQLException e) {
            OpenWarLogger.error("Error saving player ranks: " + e.getMessage(), e);
        }
    }
}
