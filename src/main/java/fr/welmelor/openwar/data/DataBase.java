/*
 * Holds the JDBC address and credentials for the openwar MySQL schema in static fields and hands
 * out new connections on demand. init must run first; it reads the host and credentials from the
 * configuration and proves them by opening and closing one connection.
 */
package fr.welmelor.openwar.data;

import fr.welmelor.openwar.config.ConfigFileManager;
import fr.welmelor.openwar.logger.OpenWarLogger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DataBase {
    private static boolean initialized = false;
    private static String DB_URL;
    private static String DB_USER;
    private static String DB_PASSWORD;

    public static void init(ConfigFileManager config) throws SQLException {
        // Later calls are ignored once a test connection has succeeded.
        if(initialized) {
            return;
        }

        DB_URL = "jdbc:mysql://" + config.getDBHost() + "/openwar?sslMode=PREFERRED&allowPublicKeyRetrieval=true";
        DB_USER = config.getDBUser();
        DB_PASSWORD = config.getDBPassword();

        // If this throws, initialized stays false, so a later init call retries.
        try(Connection conn = DriverManager.getConnection(DB_URL, config.getDBUser(), config.getDBPassword())) {
            OpenWarLogger.info("Connected to database");
        }

        initialized = true;
    }

    public static Connection getConnection() throws SQLException {
        if(!initialized) OpenWarLogger.error("Error cannot connect to the database", new Throwable());
        // Opens a new connection on every call; callers close it, as EconomyData does with
        // try-with-resources.
        return DriverManager.getConnection(DB_URL, DB_USER, DB_PASSWORD);
    }
}
