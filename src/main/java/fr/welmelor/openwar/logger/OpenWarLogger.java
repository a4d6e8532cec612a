/*
 * Sends info, warning and error messages through one shared Log4j logger named "OpenWar", adding
 * an "[OpenWar] " prefix to every message.
 */
package fr.welmelor.openwar.logger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OpenWarLogger {
    private static final Logger LOGGER = LogManager.getLogger("OpenWar");

    public static void info(String message) {
        LOGGER.info("[OpenWar] " + message);
    }

    public static void warn(String message) {
        LOGGER.warn("[OpenWar] " + message);
    }

    public static void error(String message, Throwable t) {
        LOGGER.error("[OpenWar] " + message, t);
    }
}
