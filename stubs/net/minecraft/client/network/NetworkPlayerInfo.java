// Stand-in for Minecraft's NetworkPlayerInfo: one tab-list entry (profile, ping).
package net.minecraft.client.network;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.util.ResourceLocation;

public class NetworkPlayerInfo {
    private final GameProfile profile;
    public int responseTime;

    public NetworkPlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile func_178845_a() {
        return profile;
    }

    public int func_178853_c() {
        return responseTime;
    }

    public ResourceLocation func_178837_g() {
        // Always gives the default skin, whereas Minecraft's returns the downloaded skin once it
        // has loaded.
        return DefaultPlayerSkin.func_177334_a(profile.getId());
    }
}
