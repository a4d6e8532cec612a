/*
 * Holds per-player kill, death and quest-progress records in a list taken from OtherData, with
 * lookups by linear scan. update counts a kill for the attacker and a death for the victim.
 */
package fr.welmelor.openwar.manager;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.data.OtherData;

import java.util.List;
import java.util.UUID;

public class OtherManager {

    List<PlayerInfo> players;

    public OtherManager(OtherData otherData) {
        // The OtherData argument is not kept; saveAll writes through OPMAIN.otherData instead.
        players = otherData.getPlayers();

    }

    /**
     * Changes nothing unless both players already have records; no record is created here.
     */
    public void update(UUID attacker, UUID victim) {
        PlayerInfo att = exists(attacker);
        PlayerInfo vict = exists(victim);

        if (vict == null || att == null)
            return;

        att.setKills(att.getKills() + 1);
        vict.setDeaths(vict.getDeaths() + 1);
    }

    public List<PlayerInfo> getPlayers() {
        return players;
    }

    /**
     * Adds a record without checking for an existing one, so a duplicate UUID can be added;
     * lookups return the first match.
     */
    public void addNewPlayer(UUID player) {
        players.add(new PlayerInfo(player, 0, 0, 0));
    }

    /**
     * Same scan as getPlayer: returns the first record with this UUID, or null.
     */
    public PlayerInfo exists(UUID uuid) {
        for (PlayerInfo player : players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public void saveAll() {
        OPMAIN.otherData.saveData(players);
    }

    public PlayerInfo getPlayer(UUID uuid) {
        for (PlayerInfo player : players) {
            if (player.getUUID().equals(uuid))
                return player;
        }
        return null;
    }

    public static class PlayerInfo {

        private UUID uuid;
        private int kills;
        private int deaths;
        /**
         * Quest progress step, compared with 2 by LevelManager and with 3 by FactionManager before
         * they send HUD updates.
         */
        private int quests;

        public PlayerInfo(UUID uuid, int kills, int deaths, int quests) {
            this.uuid = uuid;
            this.kills = kills;
            this.deaths = deaths;
            this.quests = quests;
        }

        public UUID getUUID() {
            return uuid;
        }

        public int getKills() {
            return kills;
        }

        public int getDeaths() {
            return deaths;
        }

        public int getQuests() {
            return quests;
        }

        public void setQuests(int quests) {
            this.quests = quests;
        }

        public void setKills(int kills) {
            this.kills = kills;
        }

        public void setDeaths(int deaths) {
            this.deaths = deaths;
        }
    }
}
