/*
 * Fetches JSON from a fixed HTTP base address on a background thread and turns it into plain data
 * objects with Gson. Each of the three fetch methods builds a URL from the base plus a path, runs
 * a GET through one shared client, reads the whole body as a string and maps it onto one of the
 * nested response classes. Results come back as a CompletableFuture that holds null when an
 * IOException occurs, so callers must check for null as well as for exceptional completion.
 */
package fr.welmelor.openwar.dataclient;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class APIHandler {

    /**
     * Every request URL is this prefix followed by a path, so it must end with a slash for the
     * paths below to join correctly.
     */
    private static final String API_BASE_URL = "https://votre-api.com/api/";
    private static final Gson gson = new Gson();
    /**
     * One default client shared by all three methods and by every background task that runs them.
     */
    private static final HttpClient httpClient = HttpClients.createDefault();

    /**
     * Fetch player information from the API
     * @param playerName Player name to get info for
     * @return CompletableFuture with player information
     */
    public static CompletableFuture<PlayerDataResponse> fetchPlayerData(String playerName) {
        // supplyAsync with no executor runs the task on the common ForkJoinPool, so the calling
        // thread never waits on the network.
        return CompletableFuture.supplyAsync(() -> {
            try {
                // The name is appended as it is, without URL encoding; a name with characters not
                // allowed in a URI makes the HttpGet constructor throw IllegalArgumentException,
                // which is not caught and completes the future exceptionally.
                String url = API_BASE_URL + "player/" + playerName;
                HttpGet request = new HttpGet(url);
                request.addHeader("Content-Type", "application/json");

                HttpResponse response = httpClient.execute(request);
                // The body is read whatever the HTTP status code, so an error response body is
                // also handed to Gson.
                String jsonResponse = EntityUtils.toString(response.getEntity());

                // A body that is not valid JSON raises a runtime JsonSyntaxException, which
                // escapes the catch below and completes the future exceptionally rather than with
                // null.
                return gson.fromJson(jsonResponse, PlayerDataResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        });
    }

    /**
     * Fetch faction information from the API
     * @param factionName Faction name to get info for
     * @return CompletableFuture with faction information
     */
    public static CompletableFuture<FactionDataResponse> fetchFactionData(String factionName) {
        // Same flow as fetchPlayerData, with the faction name as the last path segment.
        return CompletableFuture.supplyAsync(() -> {
            try {
                String url = API_BASE_URL + "faction/" + factionName;
                HttpGet request = new HttpGet(url);
                request.addHeader("Content-Type", "application/json");

                HttpResponse response = httpClient.execute(request);
                String jsonResponse = EntityUtils.toString(response.getEntity());

                return gson.fromJson(jsonResponse, FactionDataResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        });
    }

    /**
     * Fetch general server status from the API
     * @return CompletableFuture with server status
     */
    public static CompletableFuture<ServerStatusResponse> fetchServerStatus() {
        // Takes no argument and uses a fixed path, so every call asks for the same resource.
        return CompletableFuture.supplyAsync(() -> {
            try {
                String url = API_BASE_URL + "server/status";
                HttpGet request = new HttpGet(url);
                request.addHeader("Content-Type", "application/json");

                HttpResponse response = httpClient.execute(request);
                String jsonResponse = EntityUtils.toString(response.getEntity());

                return gson.fromJson(jsonResponse, ServerStatusResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        });
    }

    /**
     * Player data response structure
     */
    public static class PlayerDataResponse {
        /**
         * Gson fills these public fields by matching JSON keys to field names; a key missing from
         * the body leaves the field at its default, null, 0 or false.
         */
        public String playerName;
        public String uuid;
        public int level;
        public float kd;
        public int kills;
        public int deaths;
        public String factionName;
        public String rank;
        public long playtime;
        public boolean isPremium;
    }

    /**
     * Faction data response structure
     */
    public static class FactionDataResponse {
        public String factionName;
        public String leader;
        public int memberCount;
        /**
         * memberCount and this array are filled separately from the JSON, and nothing here checks
         * that they agree; the array stays null when the key is absent.
         */
        public FactionMemberData[] members;
        public int power;
        public String description;
    }

    /**
     * Faction member data structure
     */
    public static class FactionMemberData {
        public String playerName;
        public String uuid;
        public int level;
        public float kd;
        public boolean isOnline;
        public String rank;
        public long lastSeen;
    }

    /**
     * Server status response structure
     */
    public static class ServerStatusResponse {
        public int onlinePlayers;
        public int maxPlayers;
        public String version;
        public String motd;
        public boolean isOnline;
        public int tps;
    }
}
