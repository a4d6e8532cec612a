/*
 * Carries a snapshot of every given faction, plus how many chunks each has claimed, from the
 * server to the client. On the server each Faction is flattened into a FactionData, and the
 * chunk-to-owner map is reduced to per-faction counts. toBytes writes the list first, then the
 * counts, and fromBytes reads that same layout back. The client handler then rebuilds Faction
 * objects and stores them, together with the counts, in ClientFactionDataCache. The write order in
 * toBytes and the read order in fromBytes, including those inside FactionData, must stay
 * identical.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.dataclient.ClientFactionDataCache;
import fr.welmelor.openwar.faction.ChunkKey;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.faction.FactionLocation;
import fr.welmelor.openwar.faction.Rank;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class AllFactionsInfoMessage implements IMessage {

    /**
     * Filled by the building constructor or by fromBytes. It is initialised here so that an empty
     * list is sent when no faction is given.
     */
    private List<FactionData> factionDataList = new ArrayList<>();
    /**
     * Number of claimed chunks per faction UUID, not the chunks themselves. A faction with no
     * claims has no entry.
     */
    private Map<UUID, Integer> claimedLand;

    /**
     * Empty constructor used on the receiving side, before fromBytes fills the fields.
     */
    public AllFactionsInfoMessage() {
        this.claimedLand = new HashMap<>();
    }

    /**
     * Builds the outgoing message, and factionList must not be null. For a claim map {chunk1→A,
     * chunk2→A, chunk3→B}, the loop yields {A=2, B=1}. A null map yields an empty count map, so
     * toBytes still writes a size of 0.
     */
    public AllFactionsInfoMessage(List<Faction> factionList, Map<ChunkKey, UUID> claimedLand) {
        for (Faction faction : factionList) {
            factionDataList.add(new FactionData(faction));
        }
        this.claimedLand = new HashMap<>();
        if (claimedLand != null) {
            // Count the claimed chunks of each faction
            for (Map.Entry<ChunkKey, UUID> entry : claimedLand.entrySet()) {
                UUID factionUUID = entry.getValue();
                this.claimedLand.put(factionUUID, this.claimedLand.getOrDefault(factionUUID, 0) + 1);
            }
        }
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        PacketBuffer packetBuffer = new PacketBuffer(buf);
        // Element count written first by toBytes. Each FactionData then reads its own fields in
        // sequence.
        int size = buf.readInt();
        factionDataList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            FactionData data = new FactionData();
            data.fromBytes(buf);
            factionDataList.add(data);
        }
        // Claim counts come after the whole faction list, so this read lines up only if every
        // FactionData consumed exactly the bytes it wrote.
        int mapSize = buf.readInt();
        claimedLand = new HashMap<>();
        for (int i = 0; i < mapSize; i++) {
            // Inside FactionData, UUIDs travel as text, but these map keys go through the
            // PacketBuffer wrapper. Both readers wrap the same buf, so a read through either one
            // advances the same position.
            UUID factionUUID = packetBuffer.func_179253_g();
            int claimCount = buf.readInt();
            claimedLand.put(factionUUID, claimCount);
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        PacketBuffer packetBuffer = new PacketBuffer(buf);
        buf.writeInt(factionDataList.size());
        for (FactionData data : factionDataList) {
            data.toBytes(buf);
        }
        // Each entry is written as the key through the PacketBuffer, then the count as a four-byte
        // int, matching the read loop.
        buf.writeInt(claimedLand.size());
        for (Map.Entry<UUID, Integer> entry : claimedLand.entrySet()) {
            packetBuffer.func_179252_a(entry.getKey());
            buf.writeInt(entry.getValue());
        }
    }

    public static class Handler implements IMessageHandler<AllFactionsInfoMessage, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(AllFactionsInfoMessage message, MessageContext ctx) {
            // The cache update is handed as a lambda to the Minecraft client object instead of
            // being applied inline. Returning null means no reply message is sent.
            Minecraft.func_71410_x().func_152344_a(() -> {
                List<Faction> factions = new ArrayList<>();
                for (FactionData data : message.factionDataList) {
                    factions.add(data.toFaction());
                }
                // Claim counts are stored before the faction list is replaced.
                ClientFactionDataCache.setClaimedLand(message.claimedLand);
                ClientFactionDataCache.updateAllFactions(factions);
            });
            return null;
        }
    }

    public static class FactionData {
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
        private int[] permissions;
        private boolean isOilPlaced;
        private String description;

        public FactionData() {
        }

        public FactionData(Faction faction) {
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

        /**
         * Reads the fields in exactly the order toBytes writes them. UUIDs arrive as strings and
         * are parsed back, so a malformed string makes UUID.fromString throw.
         */
        public void fromBytes(ByteBuf buf) {
            this.factionUUID = UUID.fromString(ByteBufUtils.readUTF8String(buf));
            this.name = ByteBufUtils.readUTF8String(buf);
            // Presence flag: when it is false, no leader string follows and leaderUUID ends up
            // null.
            boolean hasLeader = buf.readBoolean();
            if (hasLeader) {
                this.leaderUUID = UUID.fromString(ByteBufUtils.readUTF8String(buf));
            } else {
                this.leaderUUID = null;
            }
            int memberCount = buf.readInt();
            this.members = new HashMap<>();
            for (int i = 0; i < memberCount; i++) {
                UUID memberUUID = UUID.fromString(ByteBufUtils.readUTF8String(buf));
                // Ranks travel as their enum ordinal in one byte, so Rank must list its constants
                // in the same order on both sides. For example, a byte of 2 becomes
                // Rank.values()[2]. A value past the last constant throws from the array index.
                Rank rank = Rank.values()[buf.readByte()];
                this.members.put(memberUUID, rank);
            }
            int allyCount = buf.readInt();
            this.allys = new HashSet<>();
            for (int i = 0; i < allyCount; i++) {
                this.allys.add(UUID.fromString(ByteBufUtils.readUTF8String(buf)));
            }
            // When this flag is false, nothing more is read for the home, and homeLocation keeps
            // its null default.
            boolean hasHome = buf.readBoolean();
            if (hasHome) {
                String worldName = ByteBufUtils.readUTF8String(buf);
                double x = buf.readDouble();
                double y = buf.readDouble();
                double z = buf.readDouble();
                this.homeLocation = new FactionLocation(worldName, x, y, z);
            }
            this.level = buf.readInt();
            this.exp = buf.readFloat();
            this.raidPoint = buf.readInt();
            this.tk = buf.readBoolean();
            this.maxRaidPoint = buf.readInt();
            // Permissions are always exactly five ints on the wire. toBytes writes indices 0 to 4,
            // so the source array needs at least five entries, and any entries beyond those are
            // not sent.
            this.permissions = new int[5];
            for (int i = 0; i < 5; i++) {
                this.permissions[i] = buf.readInt();
            }
            this.isOilPlaced = buf.readBoolean();
            this.description = ByteBufUtils.readUTF8String(buf);
        }

        public void toBytes(ByteBuf buf) {
            // name and description are written without a presence flag, unlike the leader and the
            // home location, so both need non-null values.
            ByteBufUtils.writeUTF8String(buf, factionUUID.toString());
            ByteBufUtils.writeUTF8String(buf, name);
            buf.writeBoolean(leaderUUID != null);
            if (leaderUUID != null) {
                ByteBufUtils.writeUTF8String(buf, leaderUUID.toString());
            }
            buf.writeInt(members.size());
            for (Map.Entry<UUID, Rank> entry : members.entrySet()) {
                ByteBufUtils.writeUTF8String(buf, entry.getKey().toString());
                // Only the low eight bits of the ordinal are written, and fromBytes reads them
                // back as a signed byte.
                buf.writeByte(entry.getValue().ordinal());
            }
            buf.writeInt(allys.size());
            for (UUID ally : allys) {
                ByteBufUtils.writeUTF8String(buf, ally.toString());
            }
            buf.writeBoolean(homeLocation != null);
            if (homeLocation != null) {
                ByteBufUtils.writeUTF8String(buf, homeLocation.getWorldName());
                buf.writeDouble(homeLocation.getX());
                buf.writeDouble(homeLocation.getY());
                buf.writeDouble(homeLocation.getZ());
            }
            buf.writeInt(level);
            buf.writeFloat(exp);
            buf.writeInt(raidPoint);
            buf.writeBoolean(tk);
            buf.writeInt(maxRaidPoint);
            for (int i = 0; i < 5; i++) {
                buf.writeInt(permissions[i]);
            }
            buf.writeBoolean(isOilPlaced);
            ByteBufUtils.writeUTF8String(buf, description);
        }

        /**
         * Rebuilds a Faction on the client. It picks the constructor by whether a leader was sent,
         * then applies the scalar fields, the home if present, the non-leader members and the
         * allies.
         */
        public Faction toFaction() {
            Faction faction;
            if (leaderUUID == null) {
                faction = new Faction(name, factionUUID);
            } else {
                faction = new Faction(name, leaderUUID, factionUUID);
            }
            faction.setLevel(level);
            faction.setExp(exp);
            faction.setRaidPoint(raidPoint);
            faction.setTk(tk);
            faction.setPermissions(permissions);
            faction.setOilPlaced(isOilPlaced);
            faction.setDescription(description);
            if (homeLocation != null) {
                faction.setHomeLocation(homeLocation);
            }
            for (Map.Entry<UUID, Rank> entry : members.entrySet()) {
                // The leader is already supplied through the constructor, so its entry in members
                // is skipped rather than passed to addMemberRank.
                if (leaderUUID != null && entry.getKey().equals(leaderUUID)) continue;
                faction.addMemberRank(entry.getKey(), entry.getValue());
            }
            for (UUID ally : allys) {
                faction.forceAlly(ally);
            }
            return faction;
        }
    }
}
