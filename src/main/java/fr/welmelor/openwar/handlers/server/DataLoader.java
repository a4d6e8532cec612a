/*
 * Controls player connections on the server. onPlayerConnect refuses a connection when the server
 * is at its MAXPLAYER cap and the joining profile's highest rank weighs less than 40. onJoinEvent
 * makes sure the player has an OPMAIN.otherManager record, then sends player data and all faction
 * and claim data to every client.
 */
package fr.welmelor.openwar.handlers.server;

import com.mojang.authlib.GameProfile;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.data.PlayerData;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.manager.FactionManager;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.AllFactionsInfoMessage;
import fr.welmelor.openwar.network.message.AllPlayersInfoMessage;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class DataLoader
{
    /**
     * Created by getInstance on its first call and reused after that.
     */
    private static DataLoader INSTANCE;
    /**
     * The cap that onPlayerConnect checks. It is 100 until setMaxPlayer changes it.
     */
    private int MAXPLAYER = 100;

    public DataLoader() { }

    public static DataLoader getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new DataLoader();
        }
        return INSTANCE;
    }
    @SubscribeEvent
    public void onPlayerConnect(FMLNetworkEvent.ServerConnectionFromClientEvent event) {
        // The cap applies only once the func_71233_x count reaches MAXPLAYER. Below that, every
        // connection passes.
        if (FMLCommonHandler.instance().getMinecraftServerInstance().func_71233_x() >= this.MAXPLAYER) {
            GameProfile profile = ((NetHandlerPlayServer) event.getHandler()).field_147369_b.func_146103_bH();
            // Ranks weighing 40 or more skip the cap. For example, weight 39 gets the full-server
            // message and weight 40 gets in.
            if (OPMAIN.rankManager.getHighestPlayerRank(profile.getId().toString()).getWeight() < 40) {
                ((NetHandlerPlayServer) event.getHandler()).func_194028_b(new TextComponentString("§8» §4OpenWar §8« §cServer is full, purchase a rank to enter or wait before reconnecting"));
            }
        }
    }
    @SubscribeEvent(
            priority = EventPriority.HIGHEST
    )
    @SideOnly(Side.SERVER)
    public void onJoinEvent(PlayerEvent.PlayerLoggedInEvent event)
    {
        String player = event.player.func_70005_c_();
        EntityPlayerMP playerMP = (EntityPlayerMP) event.player;
        // A null result from exists means there is no record yet, so one is made before anything
        // else reads it.
        if(OPMAIN.otherManager.exists(event.player.func_110124_au()) == null)
        {
            OPMAIN.otherManager.addNewPlayer(event.player.func_110124_au());
        }
        List<PlayerData> data = PlayerData.getPlayerDataFromServer(player, playerMP.func_110124_au().toString());
        FactionManager factionManager = OPMAIN.factionManager;
        List<Faction> factionData = factionManager.getAllFactions();
        // Both messages go to every client, not only the one joining, so all clients refresh their
        // player and faction views on each login.
        NetworkHandler.INSTANCE.sendToAll(new AllPlayersInfoMessage(data));
        NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(factionData, factionManager.getClaimedLand()));


    }
    public void setMaxPlayer(int maxPlayer) {this.MAXPLAYER = maxPlayer;}
}
