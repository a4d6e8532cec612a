/*
 * Fetches player, faction, server and leaderboard data from a JSON HTTP API and maps each response
 * with Gson onto the public-field classes nested here. The API's base URL comes from
 * OPMAIN.configFileManager.getApiUrl(). Every API call goes through makeRequest, a blocking GET
 * that returns the body, or null on any non-200 status or exception. Failures are logged and never
 * thrown: single-object calls return null and leaderboard calls return an empty list. Player names
 * come separately from the Mojang session server through getPlayerUsername, which caches
 * successful lookups in a synchronized map shared with the background threads that getFaction
 * starts.
 */
package fr.welmelor.openwar.gui.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.welmelor.openwar.OPMAIN;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OpenWarAPI {
    
    /**
     * In milliseconds, and applied to both connect and read, so one call can block for up to about
     * ten seconds.
     */
    private static final int TIMEOUT = 5000;
    /**
     * One Gson instance is shared by all methods. Gson binds JSON keys to fields by exact name, so
     * snake_case fields such as kd_ratio must match the keys the API sends.
     */
    private static final Gson gson = new Gson();
    
    // ==================== Data Classes ====================
    
    public static class PlayerData {
        public UUID uuid;
        public String username;
        /**
         * Gson leaves a nested object null when its key is absent from the JSON, so readers must
         * check before dereferencing these fields.
         */
        public CombatStats combat;
        public ProgressionStats progression;
        public EconomyStats economy;
        public PlaytimeStats playtime;
        public FactionInfo faction;
        public List<Rank> ranks;
        
        public static class CombatStats {
            public int kills;
            public int deaths;
            public double kd_ratio;
        }
        
        public static class ProgressionStats {
            public int level;
            public double exp;
        }
        
        public static class EconomyStats {
            public int money;
        }
        
        public static class PlaytimeStats {
            public long seconds;
            public double hours;
            public double days;
        }
        
        public static class FactionInfo {
            public UUID uuid;
            public String name;
            public String rank;
            public boolean is_leader;
        }
        
        public static class Rank {
            public String name;
            public String prefix;
            public int weight;
        }
    }
    
    public static class FactionData {
        public UUID uuid;
        public String name;
        public String description;
        public UUID leader_uuid;
        public FactionStats stats;
        public List<FactionMember> members;
        public int member_count;
        public List<Ally> allies;
        public int ally_count;
        public List<Claim> claims;
        public int claim_count;
        
        public static class FactionStats {
            public int level;
            public double exp;
            public int raiding_points;
            public boolean oil_placed;
            public boolean tk_enabled;
            public int total_kills;
            public int total_deaths;
            public int total_level;
        }
        
        public static class FactionMember {
            public UUID uuid;
            public String faction_rank;
            public boolean is_leader;
            public int kills;
            public int deaths;
            public int level;
            /**
             * Set after parsing by the threads that getFaction starts, so when the faction is
             * first returned it may still hold only its parsed value.
             */
            public String username;
            public boolean isOnline;
            
            /**
             * Kills per death; with zero deaths the kill count itself is returned. So 5 kills and
             * 0 deaths gives 5.0, and 10 kills and 4 deaths gives 2.5.
             */
            public double getKD() {
                return deaths > 0 ? (double) kills / deaths : kills;
            }
        }
        
        public static class Ally {
            public UUID uuid;
            public String name;
        }
        
        public static class Claim {
            public String world;
            public int chunk_x;
            public int chunk_z;
        }
    }
    
    public static class ServerStats {
        public int total_players;
        public int online_players;
        public int total_factions;
        public String version;
    }
    
    public static class ServerInfo {
        public boolean online;
    }
    
    // ==================== Méthodes API ====================
    
    public static PlayerData getPlayerByUUID(UUID uuid) {
        // A null uuid throws inside the try, so it is logged and returns null like any other
        // failure.
        try {
            String json = makeRequest("/player?uuid=" + uuid.toString());
            // Null here means the request failed or got a non-200 status; makeRequest has already
            // logged the cause.
            if (json == null) return null;
            return gson.fromJson(json, PlayerData.class);
        } catch (Exception e) {
            System.err.println("Erreur lors de la récupération du joueur: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    
    public static FactionData getFaction(String idOrName) {
        try {
            // The id is URL-encoded so that names with spaces or reserved characters arrive
            // intact; String.valueOf sends a null argument as the text "null".
            String json = makeRequest("/faction?id=" + URLEncoder.encode(String.valueOf(idOrName), StandardCharsets.UTF_8.name()));
            if (json == null) return null;
            
            FactionData faction = gson.fromJson(json, FactionData.class);
            
            // Starts one thread per member, each filling that member's username from
            // getPlayerUsername. The faction is returned without waiting, so callers may read
            // usernames before the threads finish, and a failed lookup leaves the field as it was
            // parsed.
            if (faction != null && faction.members != null) {
                for (FactionData.FactionMember member : faction.members) {
                    final FactionData.FactionMember currentMember = member;
                    new Thread(() -> {
                        String username = getPlayerUsername(currentMember.uuid);
                        if (username != null) {
                            currentMember.username = username;
                        }
                    }).start();
                }
            }
            
            return faction;
        } catch (Exception e) {
            System.err.println("Erreur lors de la récupération de la faction: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    
    public static String getPlayerUsername(UUID uuid) {
        // Only successful lookups are cached, so a UUID that failed is looked up again on every
        // call.
        String cached = usernameCache.get(uuid);
        if (cached != null) {
            return cached;
        }
        
        try {
            // The session server path takes the UUID as 32 hex digits without dashes.
            String uuidStr = uuid.toString().replace("-", "");
            URL url = new URL("https://sessionserver.mojang.com/session/minecraft/profile/" + uuidStr);
            
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            
            int responseCode = connection.getResponseCode();
            
            // Both 204 and 404 mean that no profile exists for this UUID.
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT || responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                System.err.println("Joueur introuvable pour UUID: " + uuid);
                return null;
            }
            
            // Any other status except 200 also returns null, and nothing is cached.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                System.err.println("Erreur HTTP " + responseCode + " pour UUID: " + uuid);
                return null;
            }
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder response = new StringBuilder();
            String line;
            
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            
            // Only the "name" property is read. A body without it throws, and the catch returns
            // null.
            JsonObject json = new JsonParser().parse(response.toString()).getAsJsonObject();
            String username = json.get("name").getAsString();
            
            usernameCache.put(uuid, username);
            
            return username;
            
        } catch (Exception e) {
            // Unlike the other methods, this one logs only the message, with no stack trace.
            System.err.println("Erreur lors de la récupération du username pour UUID " + uuid + ": " + e.getMessage());
            return null;
        }
    }
    
    // Accessed from the per-member lookup threads started in getFaction
    private static final Map<UUID, String> usernameCache = Collections.synchronizedMap(new HashMap<>());
    
    public static ServerStats getServerStats() {
        try {
            String json = makeRequest("/stats");
            if (json == null) return null;
            return gson.fromJson(json, ServerStats.class);
        } catch (Exception e) {
            System.err.println("Erreur lors de la récupération des stats serveur: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    
    public static ServerInfo getServerInfo() {
        try {
            String json = makeRequest("/server/status");
            if (json == null) return null;
            return gson.fromJson(json, ServerInfo.class);
        } catch (Exception e) {
            System.err.println("Erreur lors de la récupération des infos serveur: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    
    public static List<PlayerData> getTopKills(int limit) {
        return getLeaderboard("kills", limit);
    }
    
    public static List<PlayerData> getTopLevel(int limit) {
        return getLeaderboard("level", limit);
    }
    
    /**
     * Never returns null: an unreachable API, a non-200 status or an unparsable body all give an
     * empty list.
     */
    private static List<PlayerData> getLeaderboard(String type, int limit) {
        try {
            // type and limit are appended without encoding; the two callers pass only the fixed
            // values "kills" and "level", which need none.
            String json = makeRequest("/leaderboard?type=" + type + "&limit=" + limit);
            if (json == null) return new ArrayList<>();
            
            // The body must be a top-level JSON array; an object here throws and gives an empty
            // list.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            List<PlayerData> players = new ArrayList<>();
            
            for (int i = 0; i < array.size(); i++) {
                // Each element is mapped on its own; a JSON null element becomes a null entry in
                // the list.
                PlayerData player = gson.fromJson(array.get(i), PlayerData.class);
                players.add(player);
            }
            
            return players;
        } catch (Exception e) {
            System.err.println("Erreur lors de la récupération du leaderboard: " + e.getMessage());
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
    
    /**
     * The full URL is the configured base plus the endpoint, joined as plain text. So the endpoint
     * must begin with its path separator and already carry any query string, encoded.
     */
    private static String makeRequest(String endpoint) {
        try {
            URL url = new URL(OPMAIN.configFileManager.getApiUrl() + endpoint);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestProperty("Accept", "application/json");
            
            int responseCode = connection.getResponseCode();
            
            // Any status other than 200, including other 2xx codes, counts as failure.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                System.err.println("Erreur HTTP " + responseCode + " pour: " + endpoint);
                return null;
            }
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder response = new StringBuilder();
            String line;
            
            // readLine drops line terminators, so a multi-line body is joined into one line. This
            // does no harm to JSON, where whitespace between tokens does not matter.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            
            return response.toString();
            
        } catch (Exception e) {
            System.err.println("Erreur lors de la requête API: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * True only when GET /status answers 200; the body is ignored.
     */
    public static boolean isAPIAvailable() {
        try {
            String response = makeRequest("/status");
            return response != null;
        } catch (Exception e) {
            return false;
        }
    }
}
