// Stand-in for Minecraft's SkinManager: no skin server here, so skin requests never call back.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import net.minecraft.util.ResourceLocation;

public class SkinManager {
    public void func_152790_a(GameProfile profile, SkinAvailableCallback callback, boolean requireSecure) {
    }

    public interface SkinAvailableCallback {
        void func_180521_a(MinecraftProfileTexture.Type type, ResourceLocation location, MinecraftProfileTexture texture);
    }
}
