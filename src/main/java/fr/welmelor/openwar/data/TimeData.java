/*
 * Stores each player's play time as a BIGINT per uuid string in op_playtime. The constructor
 * creates the table, getData reads every row into a map, and saveData upserts a map in one
 * transaction, sending batches every 1000 rows. SQLException is logged, not thrown, so after a
 * read failure getData returns whatever rows it had already collected.
 */
package fr.welmelor.openwar.data;

import fr.welmelor.openwar.logger.OpenWarLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class TimeData {

    public TimeData() {
        this.createTableIfNotExists();
    }

    private void createTableIfNotExists() {
        String createTableSQL = "CREATE TABLE IF NOT EXISTS op_playtime (" +
                "uuid VARCHAR(36) PRIMARY KEY," +
                "timeplayed BIGINT NOT NULL DEFAULT 0" +
                ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;";
        try (Connection conn = DataBase.getConnection();
             Statement stmt = conn.createStatement()) {
            stmt.execute(createTableSQL);
        } catch (SQLException e) {
            OpenWarLogger.error("Error init table timeplayed: " + e.getMessage(), e);
        }
    }

    public Map<String, Long> getData() {
        Map<String, Long> playerTime = new HashMap<>();
        try (Connection conn = DataBase.getConnection();
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT uuid, timeplayed FROM op_playtime")) {
            while (rs.next()) {
                String uuid = rs.getString("uuid");
                Long timeplayed = rs.getLong("timeplayed");
                // A uuid appearing twice would keep its last value, but the primary key makes
                // every uuid unique.
                playerTime.put(uuid, timeplayed);
            }
        } catch (SQLException e) {
            OpenWarLogger.error("Error getting data time table: " + e.getMessage(), e);
        }
        return playerTime;
    }

    public void saveData(Map<String, Long> timeplayedMap) {
        // Null or empty input returns before any connection is opened.
        if (timeplayedMap == null || timeplayedMap.isEmpty()) return;
        try (Connection conn = DataBase.getConnection()) {
            conn.setAutoCommit(false);
            String upsertQuery = "INSERT INTO op_playtime (uuid, timeplayed) VALUES (?, ?) " +
                    "ON DUPLICATE KEY UPDATE timeplayed = VALUES(timeplayed)";
            try (PreparedStatement stmt = conn.prepareStatement(upsertQuery)) {
                int batchSize = 0;
                for (Map.Entry<String, Long> entry : timeplayedMap.entrySet()) {
                    stmt.setString(1, entry.getKey());
                    // A null value in the map fails when it is unboxed to long, with a
                    // NullPointerException that the SQLException catch does not handle.
                    stmt.setLong(2, entry.getValue());
                    stmt.addBatch();
                    batchSize++;
                    // Sends a batch at every 1000th row; for example, 2300 entries are sent at
                    // 1000 and 2000, and the final executeBatch sends the remaining 300, all
                    // inside one uncommitted transaction until commit.
                    if (batchSize % 1000 == 0) {
                        stmt.executeBatch();
                    }
                }
                stmt.executeBatch();
                conn.commit();
            }
        } catch (SQLException e) {
            OpenWarLogger.error("Error saving playtime data: " + e.getMessage(), e);
        }
    }
}
