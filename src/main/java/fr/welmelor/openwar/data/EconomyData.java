/*
 * Stores each player's money, keyed by UUID string, in the op_economy table: the constructor
 * creates the table, getData loads every row into a map and saveData writes a map back with
 * upserts. Each method opens its own connection through DataBase, so DataBase.init must have run
 * before any of them; SQL errors are logged and not thrown.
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

public class EconomyData {
    public EconomyData() {
        createTableIfNotExists();
    }

    private void createTableIfNotExists() {
        // uuid is the primary key, which is what lets the upsert in saveData update an existing
        // row instead of adding a second one.
        String createTableSQL = "CREATE TABLE IF NOT EXISTS op_economy (uuid VARCHAR(36) PRIMARY KEY,money INT NOT NULL DEFAULT 0) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;";

        try(Connection conn = DataBase.getConnection();
            Statement stmt = conn.createStatement()) {
            stmt.execute(createTableSQL);
        } catch (SQLException e) {
            OpenWarLogger.error("Error init table economy: " + e.getMessage(), e);
        }
    }

    /**
     * On an SQL error the map holds only the rows read before it, and is empty if the query failed
     * outright.
     */
    public Map<String, Integer> getData() {
        Map<String, Integer> playerEconomy = new HashMap<>();
        try (Connection conn = DataBase.getConnection();
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT uuid, money FROM op_economy")) {

            while (rs.next()) {
                String uuid = rs.getString("uuid");
                int money = rs.getInt("money");
                playerEconomy.put(uuid, money);
            }
        } catch (SQLException e) {
            OpenWarLogger.error("Error getting data economy table: " + e.getMessage(), e);
        }
        return playerEconomy;
    }

    public void saveData(Map<String, Integer> economyMap) {
        // Null or empty input returns before any connection is opened.
        if (economyMap == null || economyMap.isEmpty()) return;
        try(Connection conn = DataBase.getConnection()) {
            // With auto-commit off, no row is committed until the single commit below.
            conn.setAutoCommit(false);
            String upsertQuery = "INSERT INTO op_economy (uuid, money) VALUES (?, ?) ON DUPLICATE KEY UPDATE money = VALUES(money)";

            try (PreparedStatement stmt = conn.prepareStatement(upsertQuery)) {
                int batchSize = 0;
                for (Map.Entry<String, Integer> entry : economyMap.entrySet()) {
                    stmt.setString(1, entry.getKey());     // uuid
                    stmt.setInt(2, entry.getValue());      // money
                    stmt.addBatch();

                    batchSize++;
                    // Sends rows in groups of 1000; for 2500 entries batches run after 1000 and
                    // 2000 rows and the last 500 go with the final call below.
                    if (batchSize % 1000 == 0) {  // exécuter par paquets de 1000
                        stmt.executeBatch();
                    }
                }
                stmt.executeBatch(); // dernier batch
                // Runs only after every batch succeeded; an exception skips it and drops into the
                // logging catch.
                conn.commit();
            }

        }catch (SQLException e) {
            OpenWarLogger.error("Error saving economy data: " + e.getMessage(), e);
        }
    }
}
