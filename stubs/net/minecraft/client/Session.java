// Stand-in for Minecraft's Session: the signed-in user's name and profile.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import java.util.UUID;

public class Session {
    private final String username;
    private final UUID id;

    public Session(String username, UUID id) {
        this.username = username;
        this.id = id;
    }

    public String func_111285_a() {
        return username;
    }

    public GameProfile func_148256_e() {
        return new GameProfile(id, username);
    }
}
