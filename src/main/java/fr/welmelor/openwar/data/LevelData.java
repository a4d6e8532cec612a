package fr.welmelor.openwar.data;

import fr.welmelor.openwar.logger.OpenWarLogger;
import fr.welmelor.openwar.manager.LevelManager.LevelInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Classe de gestion des niveaux/expérience des joueurs via MySQL/MariaDB.
 * 
 * Cette classe fournit des méthodes pour :
 * - Créer la table de base de données si elle n'existe pas
 * - Charger les données de niveau de tous les joueurs
 * - Sauvegarder les données de niveau (opération de type upsert)
 * 
 * Structure de la table 'op_levels' :
 * - uuid : UUID du joueur (clé primaire)
 * - level : Niveau du joueur (0 par défaut)
 * - exp : Points d'expérience du joueur (0 par défaut)
 * 
 * Les erreurs SQL sont journalisées et non propagées.
 * 
 */
public class LevelData {

    /**
     * Constructeur par défaut.
     * Crée la table nécessaire.
     */
    public LevelData() {
        // The constructor creates the table, so a LevelData instance can be used right away. Any
        // failure is only logged.
        this.createTableIfNotExists();
    }

    /**
     * Crée la table 'op_levels' dans la base de données si elle n'existe pas déjà.
     * 
     * Structure de la table :
     * - uuid VARCHAR(36) : UUID du joueur (PRIMARY KEY)
     * - level INT : Niveau du joueur (DEFAULT 0)
     * - exp DOUBLE : Points d'expérience (DEFAULT 0)
     * 
     * Utilise le moteur InnoDB et l'encodage UTF8MB4.
     */
    private void createTableIfNotExists() {
        // InnoDB is needed for the commit in saveData to group the upserts into one transaction.
        String createTable = "CREATE TABLE IF NOT EXISTS op_levels(" +
            "uuid VARCHAR(36) PRIMARY KEY," +
            "level INT NOT NULL DEFAULT '0'," +
            "exp DOUBLE NOT NULL DEFAULT '0') ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;";

        try (Connection conn = DataBase.getConnection();
            Statement stmt = conn.createStatement()) {
            stmt.execute(createTable);
        } catch (SQLException e) {
            OpenWarLogger.error("Error init table levels: " + e.getMessage(), e);
        }
    }

    /**
     * Récupère les données de niveau de tous les joueurs depuis la base de données.
     * 
     * @return Liste des informations de niveau de tous les joueurs (LevelInfo)
     */
    public List<LevelInfo> getData() {
        List<LevelInfo> playerLevels = new ArrayList<>();

        try (Connection conn = DataBase.getConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT uuid, level, exp FROM op_levels")) {
            
            while(rs.next()) {
                String uuid = rs.getString("uuid");
                int level = rs.getInt("level");
                double exp = rs.getDouble("exp");

                playerLevels.add(new LevelInfo(
                    UUID.fromString(uuid),
                    level,
                    exp
                ));
            }

        } catch (SQLException e) {
            OpenWarLogger.error("Error getting data levels table: " + e.getMessage(), e);
        }

        return playerLevels;
    }

    /**
     * Sauvegarde les données de niveau de plusieurs joueurs dans la base de données.
     * 
     * Utilise une opération UPSERT (INSERT...ON DUPLICATE KEY UPDATE) pour :
     * - Créer un nouvel enregistrement si le joueur n'existe pas
     * - Mettre à jour l'enregistrement existant si le joueur existe déjà
     * 
     * Les opérations sont regroupées en lots de 1000.
     * 
     * @param playerLevels Liste des informations de niveau des joueurs à sauvegarder
     */
    public void saveData(List<LevelInfo> playerLevels) {
        // A null or empty list returns before any connection is opened.
        if(playerLevels == null || playerLevels.isEmpty()) {
            return;
        }

        try (Connection conn = DataBase.getConnection()) {
            // Désactivation de l'auto-commit pour le traitement par lots
            conn.setAutoCommit(false);

            String upsertQuery = "INSERT INTO op_levels (uuid, level, exp) VALUES (?, ?, ?) " +
                               "ON DUPLICATE KEY UPDATE level = VALUES(level), exp = VALUES(exp)";

            try (PreparedStatement stmt = conn.prepareStatement(upsertQuery)) {
                int batchSize = 0;
                // Traitement par lots
                for(LevelInfo info : playerLevels) {
                    stmt.setString(1, info.getUUID().toString());
                    stmt.setInt(2, info.getLevel());
                    stmt.setDouble(3, info.getExp());
                    stmt.addBatch();
                    
                    // Exécution du lot tous les 1000 enregistrements
                    batchSize++;
                    // A batch is sent every 1000 rows. For example, 2500 rows give batches of 1000
                    // and 1000 here, and the final call sends the remaining 500.
                    if (batchSize % 1000 == 0) {
                        stmt.executeBatch();
                    }
                }

                // Exécution des enregistrements restants
                stmt.executeBatch();
                conn.commit();
            }
        } catch (SQLException e) {
            OpenWarLogger.error("Error saving levels data: " + e.getMessage(), e);
        }
    }

}
