/*
 * Ships a snapshot of one faction from server to client and rebuilds it there as a Faction stored
 * in ClientFactionDataCache. The constructor copies values from a Faction. toBytes writes them in
 * a fixed order, with presence flags for the optional leader and home and counts before the member
 * and ally lists, and fromBytes must read back in exactly that order. On the client the handler
 * queues a rebuild on the game thread. The rebuild picks the constructor by leader presence,
 * applies scalar fields, home, members and allies, then caches the result under the faction UUID.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.dataclient.ClientFactionDataCache;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.faction.FactionLocation;
import fr.welmelor.openwar.faction.Rank;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class FactionInfoResponseMessage implements IMessage {
    private UUID factionUUID;
    private String name;
    private UUID leaderUUID;
    private Map<UUID, Rank> members;
    private Set<UUID> allys;
    private FactionLocation homeLocation;
    private int level;
    private float exp;
    private int raidPoint;
    private boolean tk;
    private int maxRaidPoint;
    /**
     * Sent as exactly five ints with no length prefix, so the array must hold at least five
     * entries when written. fromBytes always allocates five.
     */
    private int[] permissions;
    private boolean isOilPlaced;
    private String description;

    public FactionInfoResponseMessage() {
        // Nécessaire pour la désérialisation
    }

    public FactionInfoResponseMessage(Faction faction) {
        this.factionUUID = faction.getFactionUUID();
        this.name = faction.getName();
        this.leaderUUID = faction.getLeaderUUID();
        this.members = faction.getMembers();
        this.allys = faction.getAllys();
        this.homeLocation = faction.getHomeLocation();
        this.level = faction.getLevel();
        this.exp = faction.getExp();
        this.raidPoint = faction.getRaidPoint();
        this.tk = faction.isTk();
        this.maxRaidPoint = faction.getMaxRaidPoint();
        this.permissions = faction.getPermissions();
        this.isOilPlaced = faction.isOilPlaced();
        this.description = faction.getDescription();
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        factionUUID = UUID.fromString(ByteBufUtils.readUTF8String(buf));
        name = ByteBufUtils.readUTF8String(buf);
        
        // Lecture du leader UUID
        boolean hasLeader = buf.readBoolean();


        // A false flag means the sender had no leader. The field is set to null explicitly, so the
        // handler picks the constructor without a leader.
        if (hasLeader) {
            leaderUUID = UUID.fromString(ByteBufUtils.readUTF8String(buf));
        } else {
            leaderUUID = null;
        }
        
        // Lecture des membres et de leur rang
        int memberCount = buf.readInt();
        // Each member entry is a UUID string followed by one byte holding the Rank ordinal, which
        // makes Rank's constant order part of the wire format. A count of 2 reads string, byte,
        // string, byte.
        members = new HashMap<>();
        for (int i = 0; i < memberCount; i++) {
            UUID memberUUID = UUID.fromString(ByteBufUtils.readUTF8String(buf));
            Rank rank = Rank.values()[buf.readByte()];
            members.put(memberUUID, rank);
        }
        
        // Lecture des alliés
        int allyCount = buf.readInt();
        allys = new HashSet<>();
        for (int i = 0; i < allyCount; i++) {
            allys.add(UUID.fromString(ByteBufUtils.readUTF8String(buf)));
        }
        
        // Lecture de la position home
        boolean hasHome = buf.readBoolean();
        // When the flag is false, homeLocation keeps the null it had after construction, and the
        // handler checks for that before setting a home.
        if (hasHome) {
            String worldName = ByteBufUtils.readUTF8String(buf);
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            homeLocation = new FactionLocation(worldName, x, y, z);
        }
        
        // Lecture des autres propriétés
        level = buf.readInt();
        exp = buf.readFloat();
        raidPoint = buf.readInt();
        tk = buf.readBoolean();
        maxRaidPoint = buf.readInt();
        
        // The permission block is a fixed five ints, mirroring the loop in toBytes. Changing the
        // count on one side shifts every later field, including isOilPlaced and description.
        permissions = new int[5];
        for (int i = 0; i < 5; i++) {
            permissions[i] = buf.readInt();
        }
        
        isOilPlaced = buf.readBoolean();
        description = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // factionUUID, name, members, allys, permissions and description are dereferenced or
        // written with no null check. Only leaderUUID and homeLocation carry presence flags, so a
        // source Faction must supply the rest.
        ByteBufUtils.writeUTF8String(buf, factionUUID.toString());
        ByteBufUtils.writeUTF8String(buf, name);
        
        // Écriture du leader UUID (peut être null)
        buf.writeBoolean(leaderUUID != null);
        if (leaderUUID != null) {
            ByteBufUtils.writeUTF8String(buf, leaderUUID.toString());
        }
        
        // Écriture des membres et de leur rang
        buf.writeInt(members.size());
        // Entries go out in the source map's iteration order. The receiver refills a HashMap, so
        // the order carries no meaning.
        for (Map.Entry<UUID, Rank> entry : members.entrySet()) {
            ByteBufUtils.writeUTF8String(buf, entry.getKey().toString());
            buf.writeByte(entry.getValue().ordinal());
        }
        
        // Écriture des alliés
        buf.writeInt(allys.size());
        for (UUID ally : allys) {
            ByteBufUtils.writeUTF8String(buf, ally.toString());
        }
        
        // Écriture de la position home
        buf.writeBoolean(homeLocation != null);
        if (homeLocation != null) {
            ByteBufUtils.writeUTF8String(buf, homeLocation.getWorldName());
            buf.writeDouble(homeLocation.getX());
            buf.writeDouble(homeLocation.getY());
            buf.writeDouble(homeLocation.getZ());
        }
        
        // Écriture des autres propriétés
        buf.writeInt(level);
        buf.writeFloat(exp);
        buf.writeInt(raidPoint);
        buf.writeBoolean(tk);
        buf.writeInt(maxRaidPoint);
        
        // Only indexes 0..4 are written. Extra entries are dropped, and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 5; i++) {
            buf.writeInt(permissions[i]);
        }
        
        buf.writeBoolean(isOilPlaced);
        ByteBufUtils.writeUTF8String(buf, description);
    }

    public static class Handler implements IMessageHandler<FactionInfoResponseMessage, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(FactionInfoResponseMessage message, MessageContext ctx) {
            // The rebuild is queued onto the client game thread rather than run on the network
            // thread that delivers the message. The cache is therefore only touched from the game
            // thread.
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Reconstruire la faction à partir des données du message
                Faction faction;
                
                // A null leader selects the two-argument constructor. Otherwise the leader UUID is
                // passed in so the faction is created with it.
                if (message.leaderUUID == null) {
                    faction = new Faction(message.name, message.factionUUID);
                } else {
                    faction = new Faction(message.name, message.leaderUUID, message.factionUUID);
                }
                
                // Définir les autres propriétés
                faction.setLevel(message.level);
                faction.setExp(message.exp);
                faction.setRaidPoint(message.raidPoint);
                faction.setTk(message.tk);
                faction.setPermissions(message.permissions);
                faction.setOilPlaced(message.isOilPlaced);
                faction.setDescription(message.description);
                
                // Définir la position home si elle existe
                if (message.homeLocation != null) {
                    faction.setHomeLocation(message.homeLocation);
                }
                
                // Ajouter les membres avec leurs rangs
                for (Map.Entry<UUID, Rank> entry : message.members.entrySet()) {
                    // The leader's entry is skipped because that UUID already went to the
                    // constructor. Every other member is added with its transmitted rank.
                    if (message.leaderUUID != null && entry.getKey().equals(message.leaderUUID)) {
                        continue;
                    }
                    faction.addMemberRank(entry.getKey(), entry.getValue());
                }
                
                // Ajouter les alliés
                for (UUID ally : message.allys) {
                    faction.forceAlly(ally);
                }
                
                // Mettre à jour le cache local du client
                ClientFactionDataCache.updateFactionInfo(message.factionUUID, faction);
            });
            
            return null; // Pas de réponse nécessaire
        }
    }
}
