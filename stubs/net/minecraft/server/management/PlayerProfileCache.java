// Stand-in for Minecraft's PlayerProfileCache: name <-> GameProfile of every player who has joined (kept in memory).
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PlayerProfileCache {
    private final Map<String, GameProfile> byName = new LinkedHashMap<String, GameProfile>();
    private final Map<UUID, GameProfile> byId = new LinkedHashMap<UUID, GameProfile>();

    public synchronized void func_152649_a(GameProfile profile) {
        GameProfile previous = byId.put(profile.getId(), profile);
        if (previous != null) {
            byName.remove(previous.getName().toLowerCase(Locale.ROOT));
        }
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    /** The profile of a known player by name (any case), or null. */
    public synchronized GameProfile func_152655_a(String username) {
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
