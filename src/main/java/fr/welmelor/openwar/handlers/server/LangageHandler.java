/*
 * Keeps an in-memory list of player UUIDs marked as French. add fills it and isFrench queries it;
 * both print to standard output.
 */
package fr.welmelor.openwar.handlers.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LangageHandler {
    private static LangageHandler INSTANCE;
    private List<UUID> frenchies = new ArrayList<>();
    public static LangageHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LangageHandler();
        }
        return INSTANCE;
    }
    public void add(UUID uuid) {
        System.out.println("Adding language " + uuid);
        // The contains check keeps each UUID in the list at most once.
        if (!this.frenchies.contains(uuid)) {
            this.frenchies.add(uuid);
        }
    }
    public boolean isFrench(UUID uuid) {
        System.out.println("Checking language " + frenchies.contains(uuid));
        return frenchies.contains(uuid);
    }
}
