/*
 * Sends a batch of player statistics from the server to the client. On the server, the constructor
 * turns each PlayerData into a PlayerInfoData. toBytes writes a count followed by each entry, and
 * fromBytes reads them back in the same order. The client handler then converts every entry back
 * into PlayerData and stores it in ClientPlayerDataCache under the player's name.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.data.PlayerData;
import fr.welmelor.openwar.dataclient.ClientPlayerDataCache;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class AllPlayersInfoMessage implements IMessage {

    /**
     * Initialised so that a message built from an empty list still holds a list. fromBytes
     * replaces it with a fresh one.
     */
    private List<PlayerInfoData> playerDataList = new ArrayList<>();

    public AllPlayersInfoMessage() {
    }

    /**
     * playerDataList must not be null. An empty list sends a count of 0, and the client then
     * updates nothing.
     */
    public AllPlayersInfoMessage(List<PlayerData> playerDataList) {
        for (PlayerData playerData : playerDataList) {
            this.playerDataList.add(new PlayerInfoData(playerData));
        }
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Count written first by toBytes. Each entry then reads its own fields in sequence.
        int size = buf.readInt();
        this.playerDataList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PlayerInfoData info = new PlayerInfoData();
            info.fromBytes(buf);
            this.playerDataList.add(info);
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(playerDataList.size());
        for (PlayerInfoData info : playerDataList) {
            info.toBytes(buf);
        }
    }

    public static class Handler implements IMessageHandler<AllPlayersInfoMessage, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(AllPlayersInfoMessage message, MessageContext ctx) {
            // The updates are handed as a lambda to the Minecraft client object instead of being
            // applied in onMessage. Returning null sends no reply.
            Minecraft.func_71410_x().func_152344_a(() -> {
                for (PlayerInfoData info : message.playerDataList) {
                    PlayerData playerData = info.toPlayerData();
                    // The cache is keyed by player name, not by UUID.
                    ClientPlayerDataCache.updatePlayerInfo(info.playerName, playerData);
                }
            });
            return null;
        }
    }

    /**
     * Wire form of the PlayerData fields. The field order matches the argument order of the
     * PlayerData constructor used in toPlayerData.
     */
    public static class PlayerInfoData {
        private String playerName;
        private int lvl;
        private double exp;
        private String playtimeFormatted;
        private boolean isOnline;
        private String lastSeen;
        private int factionLevel;
        private String factionName;
        private String factionRank;
        private int casinoGain;
        private int casinoLoss;
        private int deaths;
        private int kills;
        private int objStep;
        private int money;
        private String rank;

        public PlayerInfoData() {
        }

        public PlayerInfoData(PlayerData playerData) {
            this.playerName = playerData.getPlayerName();
            this.lvl = playerData.getLevel();
            this.exp = playerData.getExp();
            this.playtimeFormatted = playerData.getPlaytimeFormatted();
            this.isOnline = playerData.isOnline();
            this.lastSeen = playerData.getLastSeen();
            this.factionLevel = playerData.getFactionLevel();
            this.factionName = playerData.getFactionName();
            this.factionRank = playerData.getFactionRank();
            this.casinoGain = playerData.getCasinoGain();
            this.casinoLoss = playerData.getCasinoLoss();
            this.deaths = playerData.getDeaths();
            this.kills = playerData.getKills();
            this.objStep = playerData.getObjStep();
            this.money = playerData.getMoney();
            this.rank = playerData.getRank();
        }

        /**
         * Reads the fields in the order toBytes writes them. Every string except the faction pair
         * is written unconditionally, so the sender needs non-null playerName, playtimeFormatted,
         * lastSeen and rank.
         */
        public void fromBytes(ByteBuf buf) {
            this.playerName = ByteBufUtils.readUTF8String(buf);
            this.lvl = buf.readInt();
            this.exp = buf.readDouble();
            this.playtimeFormatted = ByteBufUtils.readUTF8String(buf);
            this.isOnline = buf.readBoolean();
            this.lastSeen = ByteBufUtils.readUTF8String(buf);
            this.factionLevel = buf.readInt();
            // factionName and factionRank are sent only when this flag is true. Otherwise both
            // stay null, so a player without a faction arrives with a null name and rank.
            boolean hasFaction = buf.readBoolean();
            if (hasFaction) {
                this.factionName = ByteBufUtils.readUTF8String(buf);
                this.factionRank = ByteBufUtils.readUTF8String(buf);
            }
            this.casinoGain = buf.readInt();
            this.casinoLoss = buf.readInt();
            this.deaths = buf.readInt();
            this.kills = buf.readInt();
            this.objStep = buf.readInt();
            this.money = buf.readInt();
            this.rank = ByteBufUtils.readUTF8String(buf);
        }

        public void toBytes(ByteBuf buf) {
            ByteBufUtils.writeUTF8String(buf, playerName);
            buf.writeInt(lvl);
            buf.writeDouble(exp);
            ByteBufUtils.writeUTF8String(buf, playtimeFormatted);
            buf.writeBoolean(isOnline);
            ByteBufUtils.writeUTF8String(buf, lastSeen);
            buf.writeInt(factionLevel);
            // The flag depends on factionName alone. When factionName is set, factionRank is
            // written too and must also be non-null. When factionName is null, factionRank is not
            // sent even if it had a value.
            boolean hasFaction = factionName != null;
            buf.writeBoolean(hasFaction);
            if (hasFaction) {
                ByteBufUtils.writeUTF8String(buf, factionName);
                ByteBufUtils.writeUTF8String(buf, factionRank);
            }
            buf.writeInt(casinoGain);
            buf.writeInt(casinoLoss);
            buf.writeInt(deaths);
            buf.writeInt(kills);
            buf.writeInt(objStep);
            buf.writeInt(money);
            ByteBufUtils.writeUTF8String(buf, rank);
        }

        /**
         * The arguments follow the constructor's parameter order. exp stays a double, and the
         * faction fields may be null.
         */
        public PlayerData toPlayerData() {
            return new PlayerData(
                    playerName,
                    lvl,
                    exp,
                    playtimeFormatted,
                    isOnline,
                    lastSeen,
                    factionLevel,
                    factionName,
                    factionRank,
                    casinoGain,
                    casinoLoss,
                    deaths,
                    kills,
                    objStep,
                    money,
                    rank
            );
        }
    }
}
