/*
 * Reads connection, webhook and client settings from a Forge configuration once, when the object
 * is built, and keeps them in fields that the getters return without touching the file again. The
 * settings are in two categories: "general" for database and webhook strings, and "client" for two
 * flags, the stats API base address and the server address. Only the two client flags can be
 * changed at runtime; their setters update the cached field and the stored property, then write
 * the whole file.
 */
package fr.welmelor.openwar.config;

import net.minecraftforge.common.config.Configuration;

public class ConfigFileManager {
    /**
     * Kept after loading so the setters can write changed values back into the same configuration
     * and save it.
     */
    private Configuration config;
    private String DB_HOST;
    private String DB_USER;
    private String DB_PASSWORD;
    private String DISCORD_WEBHOOK_ECO;
    private String DISCORD_WEBHOOK_RANK;
    private String DISCORD_WEBHOOK_PERF;
    private String DISCORD_WEBHOOK_LOGS;
    private boolean isHazardMessageOn;
    private boolean isFirstLaunch;
    private String API_URL;
    private String SERVER_ADDRESS;

    public ConfigFileManager(Configuration config) {
        this.config = config;
        loadConfigFile();
    }

    private void loadConfigFile() {
        // Must run before the reads below, or they would see an empty configuration and fall back
        // to their defaults.
        config.load();
        // Each getString or getBoolean creates the entry with its default and comment when it is
        // absent, which marks the configuration changed.
        this.DB_HOST = config.getString("db_host", "general", "", "");
        this.DB_USER = config.getString("db_user", "general", "", "");
        this.DB_PASSWORD = config.getString("db_password", "general", "", "");
        this.DISCORD_WEBHOOK_ECO = config.getString("eco_webhook", "general", "", "Alors Pixou tu vas faire comment pour me volé mes webhook maintenant? :c");
        this.DISCORD_WEBHOOK_RANK = config.getString("rank_webhook", "general", "", "");
        this.DISCORD_WEBHOOK_PERF = config.getString("perf_webhook", "general", "", "");
        this.DISCORD_WEBHOOK_LOGS = config.getString("logs_webhook", "general", "", "");

        this.isHazardMessageOn = config.getBoolean("isHazardMessageOn", "client", true, "A way to store if u have hazard info on or off");
        this.isFirstLaunch = config.getBoolean("isFirstLaunch", "client", true, "A way to store if u have launched the game yet or nah, please do it at least, give it a try, yeah, please, you should");
        this.API_URL = config.getString("api_url", "client", "http://203.0.113.10:4050/api", "Base address of the stats API read by the menus");
        this.SERVER_ADDRESS = config.getString("server_address", "client", "203.0.113.72:25567", "Server joined by the main menu's play button");
        // Saves only when a read above added a missing entry, such as on first start, so an
        // unchanged file is not rewritten.
        if(config.hasChanged()) {
            config.save();
        }
    }

    private void saveConfigFile(){
        config.save();
    }

    public String getDBHost() {
        return this.DB_HOST;
    }

    public String getDBUser() {
        return this.DB_USER;
    }

    public String getDBPassword() {
        return this.DB_PASSWORD;
    }

    public String getDiscordWebhookEco() {
        return this.DISCORD_WEBHOOK_ECO;
    }

    public String getDiscordWebhookRank() {
        return this.DISCORD_WEBHOOK_RANK;
    }

    public String getDiscordWebhookPerf(){
        return this.DISCORD_WEBHOOK_PERF;
    }

    public String getDiscordWebhookLogs() {
        return this.DISCORD_WEBHOOK_LOGS;
    }

    public boolean isHazardMessageOn() {
        return this.isHazardMessageOn;
    }

    public boolean isFirstLaunch() {
        return this.isFirstLaunch;
    }

    public String getApiUrl() {
        return this.API_URL;
    }

    public String getServerAddress() {
        return this.SERVER_ADDRESS;
    }

    /**
     * The cached field is set first so getters see the new value at once; the property is looked
     * up with default true and overwritten, then the whole file is saved.
     */
    public void setHazardMessageOn(boolean parBool) {
        this.isHazardMessageOn = parBool;
        config.get("client",  "isHazardMessageOn", true).set(parBool);
        saveConfigFile();
    }

    /**
     * Same write-through as the hazard setter, for the "isFirstLaunch" entry.
     */
    public void setFirstLaunch(boolean parBool) {
        this.isFirstLaunch = parBool;
        config.get("client", "isFirstLaunch", true).set(parBool);
        saveConfigFile();
    }
}
