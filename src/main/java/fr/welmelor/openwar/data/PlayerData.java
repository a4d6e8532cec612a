/*
 * Holds a snapshot of one player's profile stats and turns it into display strings: money with
 * digit grouping, a kill/death ratio, casino profit with § color codes, and faction text. The
 * client-only constructor fills in placeholders until real values arrive. The full constructor is
 * the one getPlayerDataFromServer uses after gathering level, experience, playtime, money, rank
 * and kill/death counts from the managers on OPMAIN. Only the online flag and last-seen text can
 * change after construction.
 */
package fr.welmelor.openwar.data;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.logger.OpenWarLogger;
import fr.welmelor.openwar.manager.OtherManager;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PlayerData {
    private String playerName;
    private int lvl;
    private double exp;
    private String playtimeFormatted;
    private boolean isOnline;
    private String lastSeen;
    private String rank;
    private int factionLevel;
    private String factionName;
    private String factionRank;
    private int casinoGain;
    private int casinoLoss;
    private int deaths;
    private int kills;
    private int objStep;
    private int money;

    @SideOnly(Side.CLIENT)
    public PlayerData(String playerName) {
        this.playerName = playerName;
        this.lvl = 0;
        this.exp = 0;
        this.playtimeFormatted = "Loading...";
        this.isOnline = false;
        this.lastSeen = "Loading...";
        this.factionLevel = 0;
        this.factionName = null;
        this.factionRank = null;
        this.casinoGain = 0;
        this.casinoLoss = 0;
        this.deaths = 0;
        this.kills = 0;
        this.objStep = 0;
        this.money = 0;
        this.rank = null;
    }

    public PlayerData(String playerName, int lvl, double exp, String playtimeFormatted,
                      boolean isOnline, String lastSeen, int factionLevel, String factionName,
                      String factionRank, int casinoGain, int casinoLoss, int deaths, int kills, int objStep, int money, String rank) {
        this.playerName = playerName;
        this.lvl = lvl;
        this.exp = exp;
        this.playtimeFormatted = playtimeFormatted;
        this.isOnline = isOnline;
        this.lastSeen = lastSeen;
        this.factionLevel = factionLevel;
        this.factionName = factionName;
        this.factionRank = factionRank;
        this.casinoGain = casinoGain;
        this.casinoLoss = casinoLoss;
        this.deaths = deaths;
        this.kills = kills;
        this.objStep = objStep;
        this.money = money;
        this.rank = rank;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getRank() {
        return rank;
    }

    public int getLevel() {
        return lvl;
    }

    public double getExp() {
        return exp;
    }

    public String getPlaytimeFormatted() {
        return playtimeFormatted;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public int getFactionLevel() {
        return factionLevel;
    }

    public String getFactionName() {
        return factionName;
    }

    public String getFactionRank() {
        return factionRank;
    }

    public int getCasinoGain() {
        return casinoGain;
    }

    public int getCasinoLoss() {
        return casinoLoss;
    }

    public int getDeaths() {
        return deaths;
    }

    public int getKills() {
        return kills;
    }

    public int getObjStep() {
        return objStep;
    }

    public int getMoney() {
        return money;
    }

    public String getFormattedPlayTime() {
        // Returns "Inconnu" only when a null playtime was passed to the full constructor, because
        // the client constructor sets "Loading...".
        return playtimeFormatted != null ? playtimeFormatted : "Inconnu";
    }

    public String getStatus() {
        return isOnline ? "§aEn ligne" : "§cHors ligne";
    }

    public String getFormattedMoney() {
        // The %,d pattern groups digits by the default locale, for example 1234567 becomes
        // "1,234,567" in an English locale.
        return String.format("%,d", money);
    }

    public String getKDRatio() {
        // Zero deaths would divide by zero, so any kill gives "∞" and no kills gives "0.00".
        // Otherwise, for example, 7 kills and 2 deaths give 3.5, shown as "3.50".
        if (deaths == 0) {
            return kills > 0 ? "∞" : "0.00";
        }
        return String.format("%.2f", (double) kills / deaths);
    }

    public String getCasinoProfit() {
        // Zero counts as profit and shows "§a+0". For example, a gain of 500 and a loss of 800
        // give -300, shown as "§c-300", where the minus sign comes from the format.
        int profit = casinoGain - casinoLoss;
        return profit >= 0 ? "§a+" + String.format("%,d", profit) : "§c" + String.format("%,d", profit);
    }

    public String getFactionInfo() {
        // Needs both the faction name and the rank, for example "member of test (Niv.0)". If
        // either is null the result is empty.
        if (factionName != null && factionRank != null) {
            return factionRank + " of " + factionName + " (Niv." + factionLevel + ")";
        }
        return "";
    }

    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    @SideOnly(Side.SERVER)
    public static List<PlayerData> getPlayerDataFromServer(String playerName, String uuid) {
        List<PlayerData> playerDataList = new ArrayList<>();
        // Math.min caps the loop at one pass: it runs once when playerAmount() is at least 1 and
        // not at all otherwise, so the list holds zero or one entry.
        int i = Math.min(1, OPMAIN.levelManager.playerAmount());
        while (i > 0) {
            // The uuid argument must parse as a UUID, or UUID.fromString throws here before any
            // entry is built.
            int lvl = OPMAIN.levelManager.getLevel(UUID.fromString(uuid));
            double exp = OPMAIN.levelManager.getExp(UUID.fromString(uuid));
            long timeMs = OPMAIN.timeManager.getTimeFromUUID(uuid);
            // The time value is divided by 1000 before it is formatted, so it is read as
            // milliseconds; 90000 becomes 90 seconds.
            String playtimeformatted = PlayerUtils.formatTimeFromSeconds(timeMs / 1000);
            String lastSeen = "now";
            int money = OPMAIN.economyManager.getMoneyFromPlayerName(playerName);
            String rank = OPMAIN.rankManager.getHighestPlayerRank(uuid).getName();
            int playerDeath = 0;
            int playerKill = 0;
            OtherManager.PlayerInfo info = OPMAIN.otherManager.getPlayer(UUID.fromString(uuid));
            // A player unknown to otherManager keeps 0 kills and 0 deaths, and the gap is logged
            // instead of stopping the lookup.
            if (info == null) OpenWarLogger.info("Player " + playerName + " has no info");
            else {
                playerDeath = info.getDeaths();
                playerKill = info.getKills();
            }
            playerDataList.add(new PlayerData(
                    playerName,
                    lvl,
                    exp,
                    playtimeformatted,
                    true,
                    lastSeen,
                    0,
                    "test",
                    "member",
                    0,
                    0,
                    playerDeath,
                    playerKill,
                    0,
                    money,
                    rank
            ));
            i--;
        }
        return playerDataList;
    }
}
