/*
 * Asks the server to move the sending player, naming a target world and a teleport type as two
 * UTF-8 strings written in that order. The handler takes the player from the server handler and,
 * inside the lambda given to func_152344_a, picks one WorldManager method by world name and type.
 * It sends a chat message when that method returns false.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.manager.WorldManager;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketTeleportRequest implements IMessage {
    private String worldName;
    private String teleportType;
    
    public PacketTeleportRequest() {
    }
    
    public PacketTeleportRequest(String worldName, String teleportType) {
        this.worldName = worldName;
        this.teleportType = teleportType;
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        this.worldName = ByteBufUtils.readUTF8String(buf);
        this.teleportType = ByteBufUtils.readUTF8String(buf);
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, this.worldName);
        ByteBufUtils.writeUTF8String(buf, this.teleportType);
    }
    
    public String getWorldName() {
        return worldName;
    }
    
    public String getTeleportType() {
        return teleportType;
    }
    
    public static class Handler implements IMessageHandler<PacketTeleportRequest, IMessage> {
        @Override
        public IMessage onMessage(PacketTeleportRequest message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            
            // Exécuter sur le thread principal du serveur
            player.func_71121_q().func_152344_a(() -> {
                WorldManager worldManager = WorldManager.getInstance();
                String worldName = message.getWorldName();
                String teleportType = message.getTeleportType();
                
                boolean success = false;
                
                // The world name "warzone" is tested before the type, so any type sent with it
                // goes to teleportWarzone, and the lambda returns at once; the failure message
                // below is only sent for other worlds.
                if (worldName.equals("warzone")) {
                    success = worldManager.teleportWarzone(player);
                    return;
                }
                
                // Type strings are matched exactly and case-sensitively: "RTP" picks
                // randomTeleport, "LAST_POS" picks teleportToLastPosition, and any other value,
                // including null or "rtp", falls through to teleportToWorld.
                if ("RTP".equals(teleportType)) {
                    success = worldManager.randomTeleport(player, worldName);
                } else if ("LAST_POS".equals(teleportType)) {
                    success = worldManager.teleportToLastPosition(player, worldName);
                } else {
                    success = worldManager.teleportToWorld(player, worldName);
                }
                
                // Si la téléportation a échoué, envoyer un message d'erreur au joueur
                if (!success) {
                    // All three branches feed the same flag, so a false from any of them produces
                    // this one message, with nothing saying which method failed.
                    player.func_145747_a(new TextComponentString("§cTeleport failed §8(report this to robin)"));
                }
            });
            
            return null;
        }
    }
}
