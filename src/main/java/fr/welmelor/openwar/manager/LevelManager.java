/*
 * Tracks each player's level and experience in a list loaded from LevelData, and the same list
 * object is passed back on save. A lookup for an unknown UUID creates a record at level 0 with 0
 * experience, so reads can add entries. addExperience applies the faction boost, gives the faction
 * a share, and for online players turns spare experience into levels. It also sends the quest,
 * sound, rank and player-info packets.
 */
package fr.welmelor.openwar.manager;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.data.LevelData;
import fr.welmelor.openwar.data.PlayerData;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.handlers.server.QuestsHandler;
import fr.welmelor.openwar.logger.OpenWarLogger;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.AllPlayersInfoMessage;
import fr.welmelor.openwar.network.message.PacketDiscordUpdate;
import fr.welmelor.openwar.network.message.PacketMiniHUD;
import fr.welmelor.openwar.network.message.PacketPlaySound;
import fr.welmelor.openwar.network.message.PacketRankUpdate;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.SoundEvents;

public class LevelManager {
    private List<LevelInfo> info;
    private final LevelData data;
    private static Random rand = new Random();

    public LevelManager(LevelData data) {
        this.data = data;
        this.info = data.getData();
    }

    public int playerAmount() {
        return info.size();
    }

    /**
     * Only scans the list; unlike getLevel or getExp, it never creates a record.
     */
    public boolean playerExistsUUID(UUID uuid) {
        for (LevelInfo player : info) {
            if (player.getUUID().equals(uuid))
                return true;
        }
        return false;
    }

    public int getLevel(UUID uuid) {
        return getInfo(uuid).getLevel();
    }

    public double getExp(UUID uuid) {
        return getInfo(uuid).getExp();
    }

    public void setLevel(UUID uuid, int level) {
        getInfo(uuid).setLevel(level);
    }

    public void setExp(UUID uuid, double exp) {
        getInfo(uuid).setExp(exp);
    }

    public void addExperience(UUID uuid, double exp) {
        // Adding experience to an unknown UUID first creates that player's record.
        LevelInfo info = getInfo(uuid);
        double baseExp = info.getExp();
        if (OPMAIN.factionManager.getFactionByPlayer(uuid) != null) {
            Faction faction = OPMAIN.factionManager.getFactionByPlayer(uuid);
            double percent = faction.getExpBoost();
            // The boost is a fraction: 100 experience with a boost of 0.25 adds 125.
            double boostedExp = exp + (exp * percent);
            info.setExp(baseExp + boostedExp);
        } else {
            info.setExp(baseExp + exp);
        }

        if (OPMAIN.factionManager.getFactionByPlayer(uuid) != null) {
            Faction faction = OPMAIN.factionManager.getFactionByPlayer(uuid);
            // The faction gets a quarter of the unboosted amount, so 100 experience gives the
            // faction 25.
            faction.addExp((float) exp / 4);
        }

        EntityPlayerMP player = PlayerUtils.getOnlinePlayer(uuid);

        // For offline players the experience is stored but checkLevelUp is not run, so it can pass
        // the threshold until a gain while they are online.
        if (player == null)
            return;

        if (OPMAIN.otherManager.getPlayer(player.func_110124_au()).getQuests() == 2)
            NetworkHandler.INSTANCE.sendTo(new PacketMiniHUD(QuestsHandler.updateQuests(player), PlayerUtils.isFrench(player)), player);

        boolean lvlup = checkLevelUp(uuid);
        if (lvlup) {
            List<PlayerData> data = PlayerData.getPlayerDataFromServer(player.func_70005_c_(), player.func_110124_au().toString());
            NetworkHandler.INSTANCE.sendToAll(new AllPlayersInfoMessage(data));
            NetworkHandler.INSTANCE.sendTo(new PacketDiscordUpdate(), player);
            int level = info.getLevel();
            // nextFloat is in [0, 1), so the pitch falls in [0.8, 1.2).
            float pitch = 1.0F + (rand.nextFloat() - 0.5F) * 0.4F;
            PacketPlaySound packet = new PacketPlaySound(SoundEvents.field_193782_bq, 1.0F, pitch);
            NetworkHandler.INSTANCE.sendTo(packet, player);

            PacketRankUpdate rankUpdate = new PacketRankUpdate(level);
            NetworkHandler.INSTANCE.sendTo(rankUpdate, player);
        }
    }

    /**
     * A linear scan. Any exception during it is printed and treated as "not found", which leads to
     * a new record being created.
     */
    private LevelInfo getInfo(UUID uuid) {
        LevelInfo player = null;
        try {
            for (LevelInfo players : info) {
                if (players.getUUID().equals(uuid)) {
                    player = players;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (player == null) {
            player = initPlayer(uuid);
        }
        return player;
    }

    private LevelInfo initPlayer(UUID uuid) {
        LevelInfo i = new LevelInfo(uuid, 0, 0);
        info.add(i);
        OpenWarLogger.info("Player " + PlayerUtils.getPlayerName(uuid) + " added to level data");
        // The second lookup finds the entry just added, so this does not call initPlayer again.
        return getInfo(uuid);
    }

    public double getExpNextLevel(UUID uuid) {
        return getExpNextLevelSTATIC(getInfo(uuid).getLevel());
    }

    /**
     * Levels 0 and below need 300. Above that the cost is 500 + 120·L² + 300·L: level 1 needs 920
     * and level 2 needs 1580.
     */
    public static double getExpNextLevelSTATIC(int level) {
        if (level <= 0)
            return 300;

        return Math.floor(500 + (level * level) * 120 + level * 300);
    }

    // Return true if player level up
    private boolean checkLevelUp(UUID uuid) {
        // The threshold is subtracted in a loop, so one call can give several levels and keeps the
        // remainder. With level 0 and 1300 experience: minus 300 leaves 1000 at level 1, minus 920
        // leaves 80 at level 2, and 80 is below 1580, so it stops.
        LevelInfo info = getInfo(uuid);
        int currentLevel = info.getLevel();
        double currentExp = info.getExp();
        boolean leveledUp = false;

        while (currentExp >= getExpNextLevelSTATIC(currentLevel)) {
            currentExp -= getExpNextLevelSTATIC(currentLevel);
            currentLevel++;
            leveledUp = true;
        }

        info.setLevel(currentLevel);
        info.setExp(currentExp);
        return leveledUp;
    }

    public void saveAll() {
        data.saveData(info);
    }

    /**
     * One player's stored progress. The experience field holds only the part gained toward the
     * next level, not a lifetime total.
     */
    public static class LevelInfo {
        private UUID uuid;
        private int level;
        private double exp;

        public LevelInfo(UUID uuid, int level, double exp) {
            this.uuid = uuid;
            this.level = level;
            this.exp = exp;
        }

        public UUID getUUID() {
            return uuid;
        }

        public int getLevel() {
            return level;
        }

        public double getExp() {
            return exp;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setExp(double exp) {
            this.exp = exp;
        }
    }
}
