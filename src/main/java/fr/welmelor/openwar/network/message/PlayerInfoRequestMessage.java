/*
 * Sent to the server with a player name; the handler resolves that name to a UUID through
 * PlayerUtils, loads the matching PlayerData records and returns a PlayerInfoResponseMessage built
 * from one of them, which the Forge message system sends back to the requester as the reply. When
 * no UUID or no data is found it returns null, so no reply is sent.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.data.PlayerData;
import fr.welmelor.openwar.utils.PlayerUtils;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PlayerInfoRequestMessage implements IMessage {
    
    private String targetPlayerName;
    
    public PlayerInfoRequestMessage() {}
    
    public PlayerInfoRequestMessage(String targetPlayerName) {
        this.targetPlayerName = targetPlayerName;
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        this.targetPlayerName = ByteBufUtils.readUTF8String(buf);
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, this.targetPlayerName);
    }
    
    public static class Handler implements IMessageHandler<PlayerInfoRequestMessage, PlayerInfoResponseMessage> {
        
        @Override
        public PlayerInfoResponseMessage onMessage(PlayerInfoRequestMessage message, MessageContext ctx) {
            EntityPlayerMP requestingPlayer = ctx.getServerHandler().field_147369_b;
            String targetPlayerName = message.targetPlayerName;
            // The UUID is converted to a string only when one was found; otherwise the
            // value stays null.
            UUID foundUUID = PlayerUtils.getPlayerUUID(targetPlayerName);
            String targetUUID = foundUUID != null ? foundUUID.toString() : null;
            
            if (targetUUID != null) {
                // Get player data
                List<PlayerData> playerDataList = PlayerData.getPlayerDataFromServer(targetPlayerName, targetUUID);
                
                // The first record whose getPlayerName equals the requested name exactly, case
                // included, is chosen; if none matches, the first record is used, so a request for
                // "abc" with records "ABC" and "xyz" returns "ABC".
                if (playerDataList != null && !playerDataList.isEmpty()) {
                    // Find the specific player data
                    for (PlayerData playerData : playerDataList) {
                        if (playerData.getPlayerName().equals(targetPlayerName)) {
                            return new PlayerInfoResponseMessage(playerData);
                        }
                    }
                    
                    // If exact name match not found, return the first one
                    return new PlayerInfoResponseMessage(playerDataList.get(0));
                }
            }
            
            // Reached when no UUID was found or the record list was null or empty.
            return null;
        }
    }
}
