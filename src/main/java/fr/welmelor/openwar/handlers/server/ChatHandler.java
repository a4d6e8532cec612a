/*
 * Formats server chat and handles both first and later logins. Two ServerChatEvent handlers share
 * each message. onChat runs first at HIGHEST priority: for players in faction chat mode it
 * delivers the text only to online faction members and cancels the event, so the LOW-priority rank
 * formatter is skipped for it. On login a persisted flag marks new players, who get a welcome
 * broadcast, starter items and money. Every player then gets quest data pushed from a delayed
 * background thread.
 */
package fr.welmelor.openwar.handlers.server;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.manager.RankManager;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketMiniHUD;
import fr.welmelor.openwar.network.message.PacketTutorial;
import fr.welmelor.openwar.rank.Rank;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ChatHandler {

    private RankManager rankManager;

    public ChatHandler(RankManager rankManager) {
        this.rankManager = rankManager;
    }
    private static Map<UUID, Boolean> lang = new HashMap<UUID, Boolean>();

    // RANK CHAT HANDLER
    @SubscribeEvent(priority = EventPriority.LOW)
    @SideOnly(Side.SERVER)
    public void onPlayerChat(ServerChatEvent event) {
        EntityPlayerMP player = event.getPlayer();
        Rank rank = rankManager.getHighestPlayerRank(player.func_110124_au().toString());
        String message = event.getMessage();
        // Ranks with a weight above 10 get white message text and the rest gray, so weight 11
        // gives §f.
        String color = (rank.getWeight() > 10 ? "§f" : "§7");
        String formatted;
    	// Faction members get the faction name, in the faction's colour, between the rank tag and
    	// the player name.
    	if (OPMAIN.factionManager.isFactionMember(player.func_110124_au())) {
    		Faction fac = OPMAIN.factionManager.getFactionByPlayer(player.func_110124_au()); 
    		formatted = "§9[RANK:"+rank.getName()+"]§r§8‖"+fac.getColor()+fac.getName()+"§8‖§r " + player.func_70005_c_() + "§r §8► " + color + message;
    	} else { 
        formatted = "§9[RANK:"+rank.getName()+"]§r" + player.func_70005_c_() + "§r §8► " + color + message;
    	}
        // Replacing the component changes the text every recipient sees, while the event itself
        // still goes out.
        event.setComponent(new TextComponentString(formatted));
    }

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	@SideOnly(Side.SERVER)
	public void onChat(ServerChatEvent event) {
		if (event.getPlayer() instanceof EntityPlayerMP) {
			EntityPlayerMP player = event.getPlayer();
			Faction faction = OPMAIN.factionManager.getFactionByPlayer(event.getPlayer().func_110124_au());
			if (faction == null)
				return;
			// Only players listed in playerChat are redirected to faction chat.
			if (OPMAIN.factionManager.playerChat.contains(player)) {
				for (EntityPlayerMP members : faction.getOnlineMembers()) {
					members.func_145747_a(new TextComponentString("§8‖§3Faction§8‖§b" + player.getDisplayNameString() + "§8▹ §f" + event.getMessage()));
					// Because the cancel sits inside the loop, the message stays public when there
					// are no online members to iterate.
					event.setCanceled(true);
				}
			}

		}

	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	@SideOnly(Side.SERVER)
	public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
		EntityPlayer player = event.player;
		
		NBTTagCompound nbt = player.getEntityData();
		
		// The flag lives in the PlayerPersisted compound of the entity data, and a player without
		// it counts as new.
		NBTTagCompound persistedData = nbt.func_74775_l("PlayerPersisted");
		
		boolean hasPlayedBefore = persistedData.func_74767_n("openwar:hasPlayedBefore");
		
		if(!hasPlayedBefore) {
			// Both lookups run for a new player, and their results are discarded.
			OPMAIN.levelManager.getLevel(player.func_110124_au());
			OPMAIN.economyManager.getMoneyFromUUID(player.func_110124_au().toString());
            
            // The flag is set and the compound stored back before anything else, so the next login
            // takes the returning-player path.
            persistedData.func_74757_a("openwar:hasPlayedBefore", true);
            nbt.func_74782_a("PlayerPersisted", persistedData);
            
			MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
			// The welcome text is handed to the server as a task instead of being sent inline.
			server.func_152344_a(()-> {
				broadcastMessage("§8» §4OpenWar §8« §6Welcome to §f" + player.func_70005_c_() + " §6on the server !");
            });
			starterKit((EntityPlayerMP) player);
			OPMAIN.otherManager.addNewPlayer(player.func_110124_au());
		}
		// Runs for every login, and the new-player flag decides what is sent.
		tutorial((EntityPlayerMP) player, hasPlayedBefore);
	}

	private void tutorial(EntityPlayerMP player, boolean hasPlayedBefore) {
		// Work runs on a new thread after a 1400 ms sleep; an interrupt only cuts the wait short.
		new Thread(() -> {
			try {
				Thread.sleep(1400);
			} catch (InterruptedException e) {
			}
			// New players get the tutorial packet and quest 0 in the mini HUD, both in the
			// player's language.
			if (!hasPlayedBefore) {
				NetworkHandler.INSTANCE.sendTo(new PacketTutorial(PlayerUtils.isFrench(player)), player);
				NetworkHandler.INSTANCE.sendTo(new PacketMiniHUD(QuestsHandler.getQuests(player, 0), PlayerUtils.isFrench(player)), player);
			} else {
				// A returning player with a time value of at least 3600000 is set to quest 4 and
				// gets no HUD packet. Below that, a HUD is sent unless the stored quest is already
				// 4.
				if (OPMAIN.timeManager.getTimeFromUUID(player.func_110124_au().toString()) >= 3600000) {
					OPMAIN.otherManager.getPlayer(player.func_110124_au()).setQuests(4);
				} else {
					if (OPMAIN.otherManager.getPlayer(player.func_110124_au()).getQuests() != 4) {
						int quest = OPMAIN.otherManager.getPlayer(player.func_110124_au()).getQuests();

	        			String quests = QuestsHandler.getQuests(player, quest);
	        			
	        			NetworkHandler.INSTANCE.sendTo(new PacketMiniHUD(quests, PlayerUtils.isFrench(player)), player);
					}
				}
			}
		}).start();
	}

	private void starterKit(EntityPlayerMP player) {
		// Three armour slots are set directly, and the remaining items are added to the inventory,
		// some of them looked up by registry name.
		player.func_184201_a(EntityEquipmentSlot.HEAD, new ItemStack(Items.field_151024_Q));
		player.func_184201_a(EntityEquipmentSlot.CHEST, new ItemStack(Items.field_151027_R));
		player.func_184201_a(EntityEquipmentSlot.FEET, new ItemStack(Items.field_151021_T));
		player.func_191521_c(new ItemStack(Item.func_111206_d("mwc:browning_hi_power")));
		player.func_191521_c(new ItemStack(Item.func_111206_d("harvestcraft:friedchickenitem"), 8));
		player.func_191521_c(new ItemStack(Item.func_111206_d("mwc:hipowermag"), 6));
		player.func_191521_c(new ItemStack(Item.func_111206_d("mwc:bullet9x19mm"), 48));
		player.func_191521_c(new ItemStack(Items.field_151035_b));
		player.func_191521_c(new ItemStack(Items.field_151036_c));
		player.func_191521_c(new ItemStack(Items.field_151037_a));
		
		// New players also start with 10000 money.
		OPMAIN.economyManager.addMoney(player.func_110124_au().toString(), 10000);
	}

	private void broadcastMessage(String message) {
		FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_148539_a(new TextComponentString(message));
	}

}
