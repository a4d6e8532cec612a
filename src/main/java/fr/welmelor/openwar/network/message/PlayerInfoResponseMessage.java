/*
 * Carries one player's profile snapshot from server to client. The PlayerData constructor copies
 * sixteen values into fields, toBytes writes them to a Netty buffer in a fixed order, and
 * fromBytes reads them back in that same order on the receiving side. The nested Handler then
 * rebuilds a PlayerData from the decoded fields and stores it in ClientPlayerDataCache under the
 * player name. The faction name and rank travel only when a faction name is present, and a boolean
 * flag written ahead of them announces whether they follow. The getters expose the decoded values
 * to other code.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.data.PlayerData;
import fr.welmelor.openwar.dataclient.ClientPlayerDataCache;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Message envoyé du serveur au client contenant les informations du joueur
 */
public class PlayerInfoResponseMessage implements IMessage {
    
    // Informations générales
    private String playerName;
    private int lvl;
    /**
     * Sent as an 8-byte double, so fractional experience survives the trip unchanged.
     */
    private double exp;
    private String playtimeFormatted;
    private boolean isOnline;
    private String lastSeen;
    
    // Faction
    private int factionLevel;
    private String factionName;
    private String factionRank;
    
    // Statistiques
    private int casinoGain;
    private int casinoLoss;
    private int deaths;
    private int kills;
    private int objStep;
    
    // Économie
    private int money;
    private String rank;
    
    /**
     * The network layer needs a no-argument constructor to create an instance before calling
     * fromBytes, which then fills the fields.
     */
    public PlayerInfoResponseMessage() {
    }
    
    /**
     * Values are copied once here, so later changes to playerData do not reach a message that was
     * already built.
     */
    public PlayerInfoResponseMessage(PlayerData playerData) {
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
    
    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads must follow the order of toBytes exactly. The buffer carries no field tags, so one
        // read out of order shifts every field after it.
        playerName = ByteBufUtils.readUTF8String(buf);
        lvl = buf.readInt();
        exp = buf.readDouble();
        playtimeFormatted = ByteBufUtils.readUTF8String(buf);
        isOnline = buf.readBoolean();
        lastSeen = ByteBufUtils.readUTF8String(buf);
        factionLevel = buf.readInt();
        // When the flag is false, factionName and factionRank are not read and keep the null a
        // fresh instance starts with. This mirrors the check in toBytes.
        boolean hasFaction = buf.readBoolean();
        if (hasFaction) {
            factionName = ByteBufUtils.readUTF8String(buf);
            factionRank = ByteBufUtils.readUTF8String(buf);
        }
        casinoGain = buf.readInt();
        casinoLoss = buf.readInt();
        deaths = buf.readInt();
        kills = buf.readInt();
        objStep = buf.readInt();
        money = buf.readInt();
        // rank is last on the wire, so a new field needs a matching write and read at the same
        // position in both methods.
        rank = ByteBufUtils.readUTF8String(buf);
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        // The write order defines the wire layout: name, level, experience, playtime, online flag,
        // last seen, faction level, faction flag with its optional two strings, then six ints and
        // the rank string.
        ByteBufUtils.writeUTF8String(buf, playerName);
        buf.writeInt(lvl);
        buf.writeDouble(exp);
        ByteBufUtils.writeUTF8String(buf, playtimeFormatted);
        buf.writeBoolean(isOnline);
        ByteBufUtils.writeUTF8String(buf, lastSeen);
        buf.writeInt(factionLevel);
        // The flag depends on factionName alone, and factionRank is written under the same flag.
        // For example, a player whose factionName is null sends false, and the reader skips both
        // strings.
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
     * Handler côté client pour traiter la réponse
     */
    public static class Handler implements IMessageHandler<PlayerInfoResponseMessage, IMessage> {
        
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PlayerInfoResponseMessage message, MessageContext ctx) {
            // Network handlers run off the game thread, so building PlayerData and updating the
            // cache are passed to func_152344_a as a task instead of being done inline here.
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Créer PlayerData et mettre à jour le cache client
                PlayerData playerData = new PlayerData(
                    message.playerName, message.lvl, message.exp, message.playtimeFormatted,
                    message.isOnline, message.lastSeen, message.factionLevel,
                    message.factionName, message.factionRank, message.casinoGain,
                    message.casinoLoss, message.deaths, message.kills, message.objStep,
                    message.money, message.rank
                );
                
                // The cache entry is keyed by the player name carried in the message.
                ClientPlayerDataCache.updatePlayerInfo(message.playerName, playerData);
            });
            // Returning null means no reply message goes back to the server.
            return null;
        }
    }
    
    // Getters
    public String getPlayerName() {
        return playerName;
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
    
    public String getRank() {
        return rank;
    }
}
