/*
 * Carries a client's request for faction data to the server, where the handler answers with one
 * faction's details or with every faction plus the manager's claimed land. On the wire the request
 * is one byte holding the request type's ordinal. A UTF-8 string follows only for the UUID and
 * name lookups. fromBytes and toBytes must therefore keep matching switch branches, and the enum's
 * constant order must be the same on both sides.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.manager.FactionManager;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class FactionInfoRequestMessage implements IMessage {
    /**
     * Constant order is the wire encoding, because the byte written is the ordinal, so inserting
     * or reordering constants changes how a peer reads a request.
     */
    public enum RequestType {
        BY_UUID,
        BY_NAME,
        ALL_FACTIONS
    }

    private RequestType requestType;
    private UUID factionUUID;
    private String factionName;

    /**
     * The network layer creates the message through this constructor before fromBytes overwrites
     * the fields, and callers use it to ask for every faction, hence the ALL_FACTIONS default.
     */
    public FactionInfoRequestMessage() {
        this.requestType = RequestType.ALL_FACTIONS;
    }

    public FactionInfoRequestMessage(UUID factionUUID) {
        this.requestType = RequestType.BY_UUID;
        this.factionUUID = factionUUID;
    }

    public FactionInfoRequestMessage(String factionName) {
        this.requestType = RequestType.BY_NAME;
        this.factionName = factionName;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // The byte indexes values() directly, so a value outside 0..2 throws
        // ArrayIndexOutOfBoundsException instead of falling back to a default type.
        requestType = RequestType.values()[buf.readByte()];
        
        switch (requestType) {
            case BY_UUID:
                // The UUID travels in its canonical string form, and UUID.fromString throws
                // IllegalArgumentException on malformed text.
                factionUUID = UUID.fromString(ByteBufUtils.readUTF8String(buf));
                break;
            case BY_NAME:
                factionName = ByteBufUtils.readUTF8String(buf);
                break;
            case ALL_FACTIONS:
                // Pas besoin de données supplémentaires
                break;
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeByte(requestType.ordinal());
        
        switch (requestType) {
            case BY_UUID:
                ByteBufUtils.writeUTF8String(buf, factionUUID.toString());
                break;
            case BY_NAME:
                ByteBufUtils.writeUTF8String(buf, factionName);
                break;
            case ALL_FACTIONS:
                // Pas besoin de données supplémentaires
                break;
        }
    }

    public static class Handler implements IMessageHandler<FactionInfoRequestMessage, IMessage> {
        @Override
        public IMessage onMessage(FactionInfoRequestMessage message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            FactionManager factionManager = getFactionManager();
            
            // Without a manager the handler returns null, so no reply at all reaches the client.
            if (factionManager == null) {
                return null;
            }
            
            // A message returned from onMessage is sent back to the sender. A lookup miss breaks
            // out of the switch and reaches the final null return, so an unknown UUID or name also
            // gets no reply.
            switch (message.requestType) {
                case BY_UUID:
                    Faction faction = factionManager.getFactionByUUID(message.factionUUID);
                    if (faction != null) {
                        return new FactionInfoResponseMessage(faction);
                    }
                    break;
                    
                case BY_NAME:
                    Faction factionByName = factionManager.getFactionByName(message.factionName);
                    if (factionByName != null) {
                        return new FactionInfoResponseMessage(factionByName);
                    }
                    break;
                    
                case ALL_FACTIONS:
                    // Once a manager exists, this branch replies every time, bundling all factions
                    // with the manager's claimed land.
                    return new AllFactionsInfoMessage(factionManager.getAllFactions(), factionManager.getClaimedLand());
            }
            
            return null;
        }
        
        /**
         * Reads the shared static manager. When it is null, this logs a console line and returns
         * null so onMessage can stop early.
         */
        private FactionManager getFactionManager() {
            FactionManager factionManager = OPMAIN.factionManager;
            if (factionManager == null) {
                System.out.println("FactionManager IS NULL ERROOOOOORRRED");
                return null;
            }
            return factionManager;
        }
    }
}
