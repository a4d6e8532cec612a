package fr.welmelor.openwar.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import fr.welmelor.openwar.handlers.server.LangageHandler;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Player look-ups from what the server knows: the online players first, then the profile cache of
 * every player who has joined. Unknown players give null.
 */
public class PlayerUtils {

	/**
	 * Every look-up below goes through this, so it must run where a server instance exists.
	 */
	private static MinecraftServer server() {
		return FMLCommonHandler.instance().getMinecraftServerInstance();
	}

	public static EntityPlayerMP getOnlinePlayer(UUID uuid) {
		return server().func_184103_al().func_177451_a(uuid);
	}

	/**
	 * Accepts a UUID string or a player name.
	 */
	public static EntityPlayerMP getOnlinePlayer(String uuidOrName) {
		// A string that is not a UUID makes fromString throw IllegalArgumentException, and it is
		// then taken as a name.
		try {
			return getOnlinePlayer(UUID.fromString(uuidOrName));
		} catch (IllegalArgumentException e) {
			return server().func_184103_al().func_152612_a(uuidOrName);
		}
	}

	public static UUID getPlayerUUID(String name) {
		// The online player comes first, so a player who is on now is found without the cache.
		EntityPlayerMP player = server().func_184103_al().func_152612_a(name);
		if (player != null) {
			return player.func_110124_au();
		}
		// The profile cache holds players who have joined before; a name never seen gives null.
		GameProfile profile = server().func_152358_ax().func_152655_a(name);
		return profile != null ? profile.getId() : null;
	}

	public static String getPlayerName(UUID uuid) {
		EntityPlayerMP player = getOnlinePlayer(uuid);
		if (player != null) {
			return player.func_70005_c_();
		}
		GameProfile profile = server().func_152358_ax().func_152652_a(uuid);
		return profile != null ? profile.getName() : null;
	}

	/**
	 * The name the server knows, else the one Mojang's session server gives, else "Unknown".
	 */
	public static String getPlayerNameFromMojang(UUID uuid) {
		// A null UUID returns before getPlayerName and the URL need it.
		if (uuid == null) return "Unknown";
		String name = getPlayerName(uuid);
		if (name != null) return name;
		try {
			// The session server takes the UUID without dashes, as 32 hex digits.
			URL url = new URL("https://sessionserver.mojang.com/session/minecraft/profile/" + uuid.toString().replace("-", ""));
			// A blocking call: with both timeouts at 5000 ms it can hold the calling thread about
			// ten seconds.
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			// Any other status, such as no profile for this UUID, falls through to "Unknown".
			if (connection.getResponseCode() == 200) {
				try (Reader reader = new InputStreamReader(connection.getInputStream())) {
					JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
					if (json.has("name")) {
						return json.get("name").getAsString();
					}
				}
			}
		} catch (Exception e) {
			// Errors are printed and swallowed; the caller still gets "Unknown".
			e.printStackTrace();
		}
		return "Unknown";
	}

	/**
	 * Client side: the name from the player list, else "Unknown".
	 */
	@SideOnly(Side.CLIENT)
	public static String getPlayerNameClient(UUID uuid) {
		// Only players in this client's player list are searched.
		for (NetworkPlayerInfo info : Minecraft.func_71410_x().func_147114_u().func_175106_d()) {
			if (info.func_178845_a().getId().equals(uuid)) {
				return info.func_178845_a().getName();
			}
		}
		return "Unknown";
	}

	/**
	 * Names of the online players, then of every player in the profile cache.
	 */
	public static Collection<String> getAllKnownPlayerNames() {
		// LinkedHashSet drops the cache's copy of an online name and keeps the online players
		// first.
		Set<String> names = new LinkedHashSet<>();
		for (EntityPlayerMP player : server().func_184103_al().func_181057_v()) {
			names.add(player.func_70005_c_());
		}
		names.addAll(Arrays.asList(server().func_152358_ax().func_152654_a()));
		return names;
	}

	/**
	 * French when the player's client said so through PacketLang.
	 */
	public static boolean isFrench(EntityPlayerMP player) {
		return LangageHandler.getInstance().isFrench(player.func_110124_au());
	}

	public static void broadcastMessage(String message) {
		server().func_184103_al().func_148539_a(new TextComponentString(message));
	}

	/**
	 * For example 3725 gives "1h 2m 5s"; leading zero units are left out, so 59 gives "59s".
	 */
	public static String formatTimeFromSeconds(long seconds) {
		// 90061 gives "1d 1h 1m 1s", and inner zero units stay, so 3605 gives "1h 0m 5s". A
		// negative input gives negative parts, so -5 gives "-5s".
		long days = seconds / 86400;
		long hours = seconds % 86400 / 3600;
		// seconds % 3600 already drops whole days, since 86400 is a multiple of 3600.
		long minutes = seconds % 3600 / 60;
		long secs = seconds % 60;
		if (days > 0) return days + "d " + hours + "h " + minutes + "m " + secs + "s";
		if (hours > 0) return hours + "h " + minutes + "m " + secs + "s";
		if (minutes > 0) return minutes + "m " + secs + "s";
		return secs + "s";
	}
}
