/*
 * Stores each player's kill, death and quest counters in the op_other table, one row per uuid
 * string. The constructor creates the table, getPlayers reads every row into
 * OtherManager.PlayerInfo objects, and saveData writes a list back with an upsert keyed on uuid.
 * Each method opens and closes its own connection from DataBase.getConnection. SQLException is
 * logged rather than thrown, so after a failure getPlayers returns whatever rows it had already
 * read.
 */
package fr.welmelor.openwar.data;

import fr.welmelor.openwar.logger.OpenWarLogger;
import fr.welmelor.openwar.manager.OtherManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OtherData {

    /**
     * Building an instance is what creates the table, so one must exist before getPlayers or
     * saveData is used.
     */
    public OtherData() {this.createTableIfNotExists();}

    private void createTableIfNotExists() {
        String createTable = "CREATE TABLE IF NOT EXISTS op_other(" +
                "uuid VARCHAR(36) PRIMARY KEY," +
                "kills INT NOT NULL DEFAULT '0'," +
                "deaths INT NOT NULL DEFAULT '0'," +
                "quests INT NOT NULL DEFAULT '0') ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;";
        try (Connection conn = DataBase.getConnection();
             Statement stmt = conn.createStatement()) {
            stmt.execute(createTable);
            OpenWarLogger.info("Table 'other' initialized");
        } catch (SQLException e) {
            OpenWarLogger.error("Error init table others: " + e.getMessage(), e);
        }
    }

    public List<OtherManager.PlayerInfo> getPlayers() {
        List<OtherManager.PlayerInfo> players = new ArrayList<>();
        try (Connection conn = DataBase.getConnection();
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT uuid, kills, deaths, quests FROM op_other")) {

            // A uuid column that is not in UUID form makes UUID.fromString throw
            // IllegalArgumentException, which leaves this method because only SQLException is
            // caught.
            while (rs.next()) {
                String uuid = rs.getString("uuid");
                int kill = rs.getInt("kills");
                int death = rs.getInt("deaths");
                int quests = rs.getInt("quests");
                players.add(new OtherManager.PlayerInfo(UUID.fromString(uuid), kill, death, quests));
            }
        } catch (SQLException e) {
            OpenWarLogger.error("Error getting data other table: " + e.getMessage(), e);
        }
        return players;
    }

    public void saveData(List<OtherManager.PlayerInfo> players) {
        // Null or empty input returns before any connection is opened.
        if (players == null || players.isEmpty()) return;

        try (Connection conn = DataBase.getConnection()) {
            // With autocommit off, every batch below belongs to one transaction; if a statement
            // throws, the commit is skipped and the error is only logged.
            conn.setAutoCommit(false);

            String upsertQuery = "INSERT INTO op_other (uuid, kills, deaths, quests) VALUES (?, ?, ?, ?) " +
                    "ON DUPLICATE KEY UPDATE kills = VALUES(kills), deaths = VALUES(deaths), quests = VALUES(quests)";

            try (PreparedStatement stmt = conn.prepareStatement(upsertQuery)) {
                int batchSize = 0;
                for (OtherManager.PlayerInfo info : players) {
                    stmt.setString(1, info.getUUID().toString());
                    stmt.setInt(2, info.getKills());
                    stmt.setDouble(3, info.getDeaths());
                    stmt.setInt(4, info.getQuests());
                    stmt.addBatch();

                    batchSize++;
                    // Sends a batch every 1000 rows to bound its size. For example, 2500 players
                    // are sent at 1000 and 2000, and the final executeBatch sends the last 500;
                    // with exactly 1000 players that final call has nothing left to send.
                    if (batchSize % 1000 == 0) {
                        stmt.executeBatch();
                    }
                }
                stmt.executeBatch();
                conn.commit();
            }
        } catch (SQLException e) {
            OpenWarLogger.error("Error saving other data: " + e.getMessage(), e);
        }
    }
}
