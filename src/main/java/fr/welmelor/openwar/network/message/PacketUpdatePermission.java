/*
 * Lets a faction leader turn one permission on or off for one rank, sending the rank's order and
 * the permission's flag as ints plus a boolean instead of the enum constants. On the server,
 * inside the lambda given to func_152344_a, the handler checks in turn that the sender has a
 * faction, that the sender is its leader, and that both numbers map back to constants; the first
 * failed check sends a chat error and stops. Only when all pass does it call setPermission on the
 * faction and confirm with the permission, rank and new state.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.faction.PermRank;
import fr.welmelor.openwar.faction.Permission;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketUpdatePermission implements IMessage {
    
    /**
     * Wire form of a PermRank: its getOrder value, turned back into a constant by a linear search
     * over PermRank.values in the handler.
     */
    private int rankOrder;
    /**
     * Wire form of a Permission: its getFlag value, resolved the same way over Permission.values.
     */
    private int permissionFlag;
    private boolean enabled;
    
    public PacketUpdatePermission() {
    }
    
    public PacketUpdatePermission(PermRank rank, Permission permission, boolean enabled) {
        // rank and permission are dereferenced at once, so neither may be null here.
        this.rankOrder = rank.getOrder();
        this.permissionFlag = permission.getFlag();
        this.enabled = enabled;
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        this.rankOrder = buf.readInt();
        this.permissionFlag = buf.readInt();
        this.enabled = buf.readBoolean();
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.rankOrder);
        buf.writeInt(this.permissionFlag);
        buf.writeBoolean(this.enabled);
    }
    
    public static class Handler implements IMessageHandler<PacketUpdatePermission, IMessage> {
        
        @Override
        public IMessage onMessage(PacketUpdatePermission message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            
            player.func_71121_q().func_152344_a(() -> {
                UUID playerUUID = player.func_110124_au();
                Faction faction = OPMAIN.factionManager.getFactionByPlayer(playerUUID);
                
                // Faction permissions are never changed when a check fails, and the checks run in
                // the order faction, leadership, rank, permission, so a non-leader sending a bad
                // rank number sees the leadership error.
                if (faction == null) {
                    player.func_145747_a(new TextComponentString("§cYou are not in a faction!"));
                    return;
                }
                
                // Vérifier que le joueur est le leader
                if (!faction.getLeaderUUID().equals(playerUUID)) {
                    player.func_145747_a(new TextComponentString("§cOnly the faction leader can modify permissions!"));
                    return;
                }
                
                // Trouver le rank cible par son ordre
                PermRank rank = null;
                // The first constant with a matching order wins, so if two ranks shared an order,
                // the later one could never be chosen through this packet.
                for (PermRank pr : PermRank.values()) {
                    if (pr.getOrder() == message.rankOrder) {
                        rank = pr;
                        break;
                    }
                }
                
                if (rank == null) {
                    player.func_145747_a(new TextComponentString("§cInvalid rank!"));
                    return;
                }
                
                // Trouver la permission par son flag
                Permission permission = null;
                for (Permission perm : Permission.values()) {
                    if (perm.getFlag() == message.permissionFlag) {
                        permission = perm;
                        break;
                    }
                }
                
                if (permission == null) {
                    player.func_145747_a(new TextComponentString("§cInvalid permission!"));
                    return;
                }
                
                // Modifier la permission dans la faction
                faction.setPermission(rank, permission, message.enabled);
                
                // Message de confirmation
                String status = message.enabled ? "§aenabled" : "§cdisabled";
                player.func_145747_a(new TextComponentString("§7Permission §e" + permission.name() + " §7for §b" + rank.name() + " §7has been " + status + "§7!"));
            });
            
            return null;
        }
    }
}
