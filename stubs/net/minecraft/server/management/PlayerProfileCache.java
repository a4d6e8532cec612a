// Stand-in for Minecraft's PlayerProfileCache: name <-> GameProfile of every player who has joined (kept in usercache.txt, one "uuid name" line each, so it outlives a restart).
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PlayerProfileCache {
    private final Map<String, GameProfile> byName = new LinkedHashMap<String, GameProfile>();
    private final Map<UUID, GameProfile> byId = new LinkedHashMap<UUID, GameProfile>();
    private final File file;

    public PlayerProfileCache(File file) {
        this.file = file;
        try {
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    String[] parts = line.split(" ", 2);
                    put(new GameProfile(UUID.fromString(parts[0]), parts[1]));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void func_152649_a(GameProfile profile) {
        if (!profile.equals(byId.get(profile.getId()))) {
            put(profile);
            try {
                // Minecraft's cache keeps its entries as JSON with expiry dates. This stub appends
                // one plain "uuid name" line per new or changed profile, and its entries never
                // expire.
                Files.write(file.toPath(), (profile.getId() + " " + profile.getName() + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private void put(GameProfile profile) {
        GameProfile previous = byId.put(profile.getId(), profile);
        if (previous != null) {
            byName.remove(previous.getName().toLowerCase(Locale.ROOT));
        }
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    /** The profile of a known player by name (any case), or null. */
    public synchronized GameProfile func_152655_a(String username) {
        // An unknown name gives null here without any lookup, whereas Minecraft's cache asks the
        // online profile service for a name it lacks.
        return byName.get(username.toLowerCase(Locale.ROOT));
    }

    /** The profile of a known player by UUID, or null. */
    public synchronized GameProfile func_152652_a(UUID uuid) {
        return byId.get(uuid);
    }

    public synchronized String[] func_152654_a() {
        String[] names = new String[byId.size()];
        int i = 0;
        for (GameProfile profile : byId.values()) {
            names[i++] = profile.getName();
        }
        return names;
    }
}
