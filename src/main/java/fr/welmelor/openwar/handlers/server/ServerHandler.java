/*
 * Runs the server-side rules of the game mode as Forge event handlers on one shared instance:
 * timed chat tips, combat tagging, death drops and kill announcements, respawn placement, mob and
 * nether limits, container and banned-item rules, and chat logging. Combat tagging links several
 * handlers through the players map. Damage between players of different factions stamps the
 * victim's time, the once-per-second tick drops stamps older than 30 seconds, and login and
 * respawn clear them. Two counters on the instance drive the announcement cycle. The faction,
 * rank, level and log managers are reached through OPMAIN's static fields.
 */
package fr.welmelor.openwar.handlers.server;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.banned.BannedItem;
import fr.welmelor.openwar.data.PlayerData;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.faction.FactionLocation;
import fr.welmelor.openwar.init.OpItems;
import fr.welmelor.openwar.manager.FactionManager;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.AllFactionsInfoMessage;
import fr.welmelor.openwar.network.message.AllPlayersInfoMessage;
import fr.welmelor.openwar.network.message.PacketDiscordUpdate;
import fr.welmelor.openwar.network.message.PacketPlaySound;
import fr.welmelor.openwar.rank.Rank;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBeacon;
import net.minecraft.block.BlockBrewingStand;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockDispenser;
import net.minecraft.block.BlockDropper;
import net.minecraft.block.BlockFurnace;
import net.minecraft.block.BlockHopper;
import net.minecraft.block.BlockShulkerBox;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityBat;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ServerHandler {

	/**
	 * Combat tags: victim UUID mapped to the System.currentTimeMillis() of the last qualifying
	 * player hit. An entry exists only while the tag is live, so containsKey is the whole "in
	 * combat" test used by combatCheck, onPlayerJoin and respawn.
	 */
	public Map<UUID, Long> players = new HashMap<UUID, Long>();

	public static final String PREFIX = "§8» §bInformations§7: ";

	/**
	 * Filled once by the static block with nine lines, in the order they are broadcast;
	 * informationIndex always stays below its size.
	 */
	public static final List<String> INFORMATIONS = new ArrayList<>();

	/**
	 * Index of the next tip to broadcast; it wraps to 0 after the last entry.
	 */
	private int informationIndex = 0;

	/**
	 * Counts END-phase server ticks since the last tip; reset to 0 each time a tip is sent.
	 */
	private int tickCounter = 0;
	/**
	 * 6000 ticks, which at the standard 20 ticks per second is one tip every five minutes.
	 */
	private static final int TICKS_BETWEEN_MESSAGES = 20 * 300;

	static {
		INFORMATIONS.add(PREFIX + "The map is 3070X3070 blocks wide.");
		INFORMATIONS.add(PREFIX + "Store your items safely with §c/f chest.");
		INFORMATIONS.add(PREFIX + "Money Leaderboard is available with §6/top.");
		INFORMATIONS.add(PREFIX + "Take a look at the §6Blast Resistance §7value of blocks to build a good base.");
		INFORMATIONS.add(PREFIX + "Server is designed to make raiding harder than defending.");
		INFORMATIONS.add(PREFIX + "Offline raid is completely disabled.");
		INFORMATIONS.add(PREFIX + "Support the server and developer by purchasing a rank on §bhttps://shop.example");
		INFORMATIONS.add(PREFIX + "Faction Management menu is available with §c/f menu");
		INFORMATIONS.add(PREFIX + "Check your current level progression with §2/lvl");
	}

	@SubscribeEvent
	public void onServerTickAnnouncement(TickEvent.ServerTickEvent event) {
		// Server ticks fire twice per tick (START and END); counting only END keeps the interval
		// at one count per tick.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		tickCounter++;

		if (tickCounter >= TICKS_BETWEEN_MESSAGES) {
			tickCounter = 0;

			// Every online player gets the same tip. The index then advances, e.g. after index 8
			// (the ninth tip) it becomes 9, which is not below the size, so it returns to 0.
			for (EntityPlayerMP player : FMLCommonHandler.instance().getMinecraftServerInstance()
					.func_184103_al().func_181057_v()) {
				player.func_145747_a(new TextComponentString(INFORMATIONS.get(informationIndex)));
			}

			informationIndex++;

			if (informationIndex >= INFORMATIONS.size()) {
				informationIndex = 0;
			}
		}
	}

	@SubscribeEvent
	public void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
		// Only players known to the level manager trigger a refresh. The leaving player's data
		// plus every faction and the claimed land are then sent to all clients.
		if (OPMAIN.levelManager.playerExistsUUID(event.player.func_110124_au())) {
			List<PlayerData> data = PlayerData.getPlayerDataFromServer(event.player.func_70005_c_(),
					event.player.func_110124_au().toString());

			FactionManager factionManager = OPMAIN.factionManager;
			List<Faction> factionData = factionManager.getAllFactions();

			NetworkHandler.INSTANCE.sendToAll(new AllPlayersInfoMessage(data));
			NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(factionData, factionManager.getClaimedLand()));
		}
	}

	/**
	 * If the player still holds a live combat tag, the anvil-style sound is sent to clients within
	 * 16 blocks of the player's position and dimension, and a disconnect-in-combat notice goes to
	 * everyone. Without a tag, nothing happens.
	 */
	public void combatCheck(EntityPlayerMP player) {
		if (players.containsKey(player.func_110124_au())) {
			PacketPlaySound packet = new PacketPlaySound(SoundEvents.field_187686_e, 1.0F, 1.0F);

			NetworkRegistry.TargetPoint targetPoint = new NetworkRegistry.TargetPoint(player.field_71093_bK,
					player.field_70165_t, player.field_70163_u, player.field_70161_v, 16.0);

			NetworkHandler.INSTANCE.sendToAllAround(packet, targetPoint);
			broadcastMessage(
					"§8» §4OpenWar §8« §7Player §c" + player.func_70005_c_() + " §7disconnected in combat!");
		}
	}

	@SubscribeEvent
	public void onDamageTaken(LivingDamageEvent event) {
		// Only player-on-player damage counts; the attacker is the true source entity, so indirect
		// damage with a player source also tags.
		if (event.getEntity() instanceof EntityPlayerMP && event.getSource().func_76346_g() instanceof EntityPlayerMP) {

			// Hits between members of the same faction are ignored. The first check requires the
			// victim to have a faction, so two factionless players do tag each other.
			if (OPMAIN.factionManager.getFactionByPlayer(event.getEntity().func_110124_au()) != null
					&& OPMAIN.factionManager.getFactionByPlayer(event.getEntity().func_110124_au()) == OPMAIN.factionManager
							.getFactionByPlayer(event.getSource().func_76346_g().func_110124_au())) {
				return;
			}
			// Whether the victim is new or already tagged, the result is the same: their timestamp
			// becomes now, restarting the 30-second window checked in onServerTick.
			if (players.containsKey(event.getEntity().func_110124_au())) {
				for (Map.Entry<UUID, Long> entry : players.entrySet()) {
					if (entry.getKey().equals(event.getEntity().func_110124_au())) {
						entry.setValue(System.currentTimeMillis());
					}
				}
			} else {
				players.put(event.getEntity().func_110124_au(), System.currentTimeMillis());
			}
		}
	}

	@SubscribeEvent
	public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
		// Every login triggers a PacketDiscordUpdate to all clients.
		NetworkHandler.INSTANCE.sendToAll(new PacketDiscordUpdate());
		BlockPos pos = event.player.func_180425_c();
		// A player stuck at the world origin is moved back to spawn
		if (pos.func_177958_n() == 0 && pos.func_177956_o() == 0 && pos.func_177952_p() == 0) {
			// Places the player at x 9.5, z 6.5, at the height the world reports for column (9,
			// 6), so they land on the surface rather than inside terrain.
			event.player.func_70634_a(9.5,
					event.player.field_70170_p.func_175672_r(new BlockPos(9, 0, 6)).func_177956_o(), 6.5);
			event.player.func_145747_a(new TextComponentString(
					"§8» §4OpenWar §8« §cYou have been teleported to the spawn to cancel a flansmod issue."));
		}
		// A tag still present at login means the player left while tagged less than 30 seconds
		// before, because older tags are pruned each second. They are told so and the tag is
		// cleared.
		if (players.containsKey(event.player.func_110124_au())) {
			event.player.func_145747_a(new TextComponentString(
					"§8» §4OpenWar §8« §cYou got killed by the anti log off in combat systems."));
			players.remove(event.player.func_110124_au());
		}
	}

	/**
	 * Sends one chat line to every player currently on the server's player list.
	 */
	private void broadcastMessage(String message) {
		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		for (EntityPlayerMP player : server.func_184103_al().func_181057_v()) {
			player.func_145747_a(new TextComponentString(message));
		}
	}

	/**
	 * Tells a player who reached the nether that it is not allowed. This event comes after the
	 * change and cannot be cancelled; onPortalUse is what stops the travel.
	 */
	@SubscribeEvent
	public void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.toDim == -1) {
			event.player.func_145747_a(
					new TextComponentString("§8» §4OpenWar §8« §cYou can't go to the nether."));
		}
	}

	/**
	 * Any entity heading to dimension -1 is stopped; only players also get the chat notice.
	 */
	@SubscribeEvent
	public void onPortalUse(EntityTravelToDimensionEvent event) {
		if (event.getDimension() == -1 && event.getEntity() instanceof EntityPlayer) {
			EntityPlayer player = (EntityPlayer) event.getEntity();
			player.func_145747_a(new TextComponentString("§8» §4OpenWar §8« §cYou can't go to the nether."));
			event.setCanceled(true);
		}
		if (event.getDimension() == -1) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void onDeath(LivingDeathEvent event) {
		// Drops a dogtag only for kills where both killer and victim are players.
		if (event.getEntity() instanceof EntityPlayerMP && event.getSource().func_76346_g() instanceof EntityPlayerMP) {
			EntityPlayerMP victim = (EntityPlayerMP) event.getEntity();
			EntityPlayerMP attacker = (EntityPlayerMP) event.getSource().func_76346_g();

			// Factions are compared by reference, so two factionless players (both null) count as
			// the same faction and get no dogtag.
			if (OPMAIN.factionManager.getFactionByPlayer(attacker.func_110124_au()) != OPMAIN.factionManager
					.getFactionByPlayer(victim.func_110124_au())) {
				Rank rank = OPMAIN.rankManager.getHighestPlayerRank(victim.func_110124_au().toString());
				Item item;

				// The tag variant follows the victim's highest rank name. Any name other than the
				// four listed, e.g. "vip", falls to the member tag.
				switch (rank.getName()) {
				case "admin":
					item = OpItems.DOGTAG_ADMIN;
					break;
				case "major":
					item = OpItems.DOGTAG_MAJOR;
					break;
				case "officer":
					item = OpItems.DOGTAG_OFFICER;
					break;
				case "corporal":
					item = OpItems.DOGTAG_CORPORAL;
					break;
				default:
					item = OpItems.DOGTAG_MEMBER;
					break;
				}
				if (victim.getDisplayNameString().equals("ExamplePlayer1")) {
					item = OpItems.DOGTAG_RANDOM;
				}
				ItemStack stack = new ItemStack(item);
				// Straight-line distance between victim and killer, written with one decimal, e.g.
				// 12.345 becomes "12.3m" in the third lore line.
				double distance = victim.func_70032_d(attacker);

				setLore(stack, Arrays.asList("§8» §c" + victim.func_70005_c_() + "§c's §7Dogtag",
						"§8» §7Killed by §c" + attacker.func_70005_c_(), "§8» §7From §c" + String.format("%.1f", distance) + "m"));

				// The tag is spawned at the victim's position as a separate item entity, on top of
				// whatever else the death drops.
				EntityItem entityItem = new EntityItem(victim.field_70170_p, victim.field_70165_t, victim.field_70163_u,
						victim.field_70161_v, stack);
				victim.field_70170_p.func_72838_d(entityItem);
			}
		}
	}

	/**
	 * Replaces, rather than appends to, the stack's display lore with the given lines, each stored
	 * as an NBT string. Empty stacks are left alone.
	 */
	public static void setLore(ItemStack stack, List<String> loreLines) {
		if (stack.func_190926_b()) {
			return;
		}

		// A stack without NBT gets a fresh compound attached first, so the display tag below has
		// somewhere to live.
		NBTTagCompound tag = stack.func_77978_p();
		if (tag == null) {
			tag = new NBTTagCompound();
			stack.func_77982_d(tag);
		}

		// Reading a missing "display" key yields a new, detached compound. That is why it is
		// stored back when no compound (NBT type 10) exists under that key; otherwise the lore
		// would be written to a tag the stack never sees.
		NBTTagCompound display = tag.func_74775_l("display");
		if (!tag.func_150297_b("display", 10)) {
			tag.func_74782_a("display", display);
		}

		NBTTagList lore = new NBTTagList();
		for (String line : loreLines) {
			lore.func_74742_a(new NBTTagString(line));
		}
		display.func_74782_a("Lore", lore);
	}

	@SubscribeEvent
	public void kdManagement(LivingDeathEvent event) {
		if (event.getEntity() instanceof EntityPlayerMP) {
			EntityPlayerMP victim = (EntityPlayerMP) event.getEntity();

			if (event.getSource().func_76346_g() instanceof EntityPlayerMP) {
				EntityPlayerMP attacker = (EntityPlayerMP) event.getSource().func_76346_g();

				// Kill/death stats and the refreshed data of both players are broadcast only for
				// cross-faction kills, under the same reference-equality rule as the dogtag.
				if (OPMAIN.factionManager.getFactionByPlayer(attacker.func_110124_au()) != OPMAIN.factionManager
						.getFactionByPlayer(victim.func_110124_au())) {
					OPMAIN.otherManager.update(attacker.func_110124_au(), victim.func_110124_au());

					NetworkHandler.INSTANCE.sendToAll(new AllPlayersInfoMessage(
							PlayerData.getPlayerDataFromServer(victim.func_70005_c_(), victim.func_110124_au().toString())));
					NetworkHandler.INSTANCE.sendToAll(new AllPlayersInfoMessage(
							PlayerData.getPlayerDataFromServer(attacker.func_70005_c_(), attacker.func_110124_au().toString())));
				}

				BlockPos victimPos = victim.func_180425_c();
				BlockPos attackerPos = attacker.func_180425_c();
				// Uses block positions, so the distance is between block corners, e.g. 73.456 is
				// shown as "73.46m". It is only shown when at least 50.
				Double distance = attackerPos.func_185332_f(victimPos.func_177958_n(), victimPos.func_177956_o(),
						victimPos.func_177952_p());
				String dist = String.format("%.2f", distance);
				// The 1000 experience is granted for every player kill, including same-faction
				// kills that skipped the stats update above.
				OPMAIN.levelManager.addExperience(attacker.func_110124_au(), 1000.0);

				for (EntityPlayerMP player : FMLCommonHandler.instance().getMinecraftServerInstance()
						.func_184103_al().func_181057_v()) {
					if (distance >= 50.0) {
						player.func_145747_a(new TextComponentString(
								"§8» §4OpenWar §8« §c" + victim.func_70005_c_() + " §7was killed by §b" + attacker.func_70005_c_()
										+ " §7from §c" + dist + "§cm"));
					} else {
						player.func_145747_a(new TextComponentString(
								"§8» §4OpenWar §8« §c" + victim.func_70005_c_() + " §7was killed by §b" + attacker.func_70005_c_()));
					}
				}
			} else {
				// Without a player killer, the damage type name chooses between the "exploded" and
				// the plain "died" message.
				if (event.getSource().func_76355_l().equals("explosion.player")) {
					broadcastMessage("§8» §4OpenWar §8« §c" + victim.func_70005_c_() + " §7exploded");
				} else {
					broadcastMessage("§8» §4OpenWar §8« §c" + victim.func_70005_c_() + " §7died");
				}

			}
		}
	}

	@SubscribeEvent
	public void onDeath(PlayerEvent.PlayerRespawnEvent event) {
		if (event.player instanceof EntityPlayerMP) {
			EntityPlayerMP player = (EntityPlayerMP) event.player;
			if (players.containsKey(event.player.func_110124_au())) {
				players.remove(event.player.func_110124_au());
			}
			// The bed is looked up for the player's current dimension. The follow-up check returns
			// null when no standing spot exists next to it, which falls through to the faction
			// home.
			BlockPos bedPos = player.getBedLocation(player.field_71093_bK);
			if (bedPos != null) {
				BlockPos spawnPos = EntityPlayer.func_180467_a(player.field_70170_p, bedPos, false);
				if (spawnPos != null) {
					player.func_70634_a(spawnPos.func_177958_n() + 0.5, spawnPos.func_177956_o(),
							spawnPos.func_177952_p() + 0.5);
					return;
				}
			}
			Faction faction = OPMAIN.factionManager.getFactionByPlayer(player.func_110124_au());
			if (faction != null && faction.getHomeLocation() != null) {
				FactionLocation homePos = faction.getHomeLocation();
				// Home coordinates are truncated and shifted by 4 to get chunk coordinates, e.g. x
				// 100 gives chunk 6 and x -1 gives chunk -1.
				Chunk chunk = event.player.field_70170_p.func_72964_e((int) homePos.getX() >> 4,
						(int) homePos.getZ() >> 4);
				// The home is only used while its chunk is still claimed by the player's own
				// faction; otherwise it is deleted silently.
				if (OPMAIN.factionManager.isLandClaimed(chunk)
						&& OPMAIN.factionManager.getFactionByChunk(chunk) == faction) {
					if (isFhomeSafe(new BlockPos(homePos.getX(), homePos.getY(), homePos.getZ()), player.field_70170_p)) {
						player.func_70634_a(homePos.getX() + 0.5, homePos.getY(), homePos.getZ() + 0.5);
						return;
					} else {
						// A home inside owned land but blocked by blocks is deleted and the player
						// is told. The default respawn position then stands.
						faction.removeHomeLocation();
						player.func_145747_a(new TextComponentString(
								"§8» §4OpenWar §8« §cYour faction home as been removed, blocks are on the way."));
					}

				} else {
					faction.removeHomeLocation();
				}
			}
		}
	}

	/**
	 * True only when both the home block and the block above it are air, leaving room for a
	 * standing player.
	 */
	private boolean isFhomeSafe(BlockPos pos, World world) {
		return world.func_180495_p(pos).func_177230_c() == Blocks.field_150350_a
				&& world.func_180495_p(pos.func_177984_a()).func_177230_c() == Blocks.field_150350_a;
	}

	@SubscribeEvent
	public void onMobSpawn(LivingSpawnEvent.CheckSpawn event) {
		EntityLivingBase entity = event.getEntityLiving();

		// DENY overrides the spawn check for every monster-type creature and for bats; other
		// spawns keep the result set by other handlers.
		if (entity.isCreatureType(EnumCreatureType.MONSTER, false)) {
			event.setResult(Event.Result.DENY);
		}

		if (entity instanceof EntityBat) {
			event.setResult(Event.Result.DENY);
		}
	}

	@SubscribeEvent
	public void onBlockPlace(BlockEvent.PlaceEvent event) {
		if (event.getWorld().field_72995_K)
			return;

		Block block = event.getPlacedBlock().func_177230_c();

		// Many of these are subclasses of BlockContainer, so the list mainly spells out the
		// vanilla containers. Any of them placed at y below 50 is cancelled, and a placing player
		// is told why.
		if ((block instanceof BlockContainer || block instanceof BlockChest || block instanceof BlockFurnace
				|| block instanceof BlockHopper || block instanceof BlockDispenser || block instanceof BlockDropper
				|| block instanceof BlockBrewingStand || block instanceof BlockBeacon
				|| block instanceof BlockShulkerBox) && event.getPos().func_177956_o() < 50) {
			event.setCanceled(true);
			if (event.getPlayer() != null) {
				event.getPlayer().func_145747_a(new TextComponentString(
						"§8» §4OpenWar §8« §cYou cant place container below y50, don't be afraid to make a visible base on the ground not underground, the raiding systems make it harder for people to raid you than to defend your base."));
			}
		}
	}

	@SubscribeEvent
	public void onContainerOpen(PlayerContainerEvent.Open event) {
		// Only the server world enforces the rule; client-side opens return at once.
		if (event.getEntityPlayer().field_70170_p.field_72995_K)
			return;

		if (event.getContainer() != null) {
			EntityPlayer player = event.getEntityPlayer();
			World world = player.field_70170_p;
			BlockPos pos = null;

			// Scans the 7x7x7 cube (offsets -3 to 3 on each axis, 343 positions) around the
			// player's block position for a tile entity with an inventory. pos keeps a match found
			// there.
			for (int x = -3; x <= 3; x++) {
				for (int y = -3; y <= 3; y++) {
					for (int z = -3; z <= 3; z++) {
						BlockPos checkPos = player.func_180425_c().func_177982_a(x, y, z);
						TileEntity te = world.func_175625_s(checkPos);
						if (te instanceof IInventory) {
							pos = checkPos;
							break;
						}
					}
				}
			}

			// Containers at y 50 and above are left alone, and so is an open with no inventory
			// block within the cube.
			if (pos != null && pos.func_177956_o() < 50) {
				BlockPos finalPos = pos;
				world.func_180495_p(finalPos);
				// Shortly after opening, drop the container's contents and remove it on the server thread
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						((WorldServer) world).func_152344_a(() -> {
							TileEntity te = world.func_175625_s(finalPos);
							if (te instanceof IInventory) {
								IInventory inv = (IInventory) te;
								// Each non-empty slot is dropped as a copy at the block's centre
								// and then emptied. The items therefore exist only on the ground
								// before the block is removed.
								for (int i = 0; i < inv.func_70302_i_(); i++) {
									ItemStack stack = inv.func_70301_a(i);
									if (!stack.func_190926_b()) {
										world.func_72838_d(new EntityItem(world, finalPos.func_177958_n() + 0.5,
												finalPos.func_177956_o() + 0.5, finalPos.func_177952_p() + 0.5,
												stack.func_77946_l()));
										inv.func_70299_a(i, ItemStack.field_190927_a);
									}
								}
							}
							// The block is removed even if the inventory lookup failed at this
							// point, and the player is told why.
							world.func_175698_g(finalPos);
							player.func_145747_a(new TextComponentString(
									"§8» §4OpenWar §8« §cIts not possible to use container below y50."));
						});
					}
				}, 100L);
			}
		}
	}

	@SubscribeEvent
	public void onFall(LivingFallEvent event) {
		if (!(event.getEntity() instanceof EntityPlayerMP)) {
			return;
		}

		EntityPlayerMP player = (EntityPlayerMP) event.getEntity();

		// The chunk is taken at the player's block position when the fall ends.
		Chunk chunk = player.field_70170_p.func_175726_f(player.func_180425_c());

		// Falls are harmless only inside a chunk owned by a faction named "spawn", in any letter
		// case; everywhere else normal damage applies.
		if (OPMAIN.factionManager.getFactionByChunk(chunk) == null) {
			return;
		}
		if (!OPMAIN.factionManager.getFactionByChunk(chunk).getName().equalsIgnoreCase("spawn")) {
			return;
		}
		event.setCanceled(true);
		// Clearing the stored fall distance as well as cancelling keeps it from carrying over
		// after landing.
		player.field_70143_R = 0;
	}

	@SubscribeEvent
	public void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		if (server == null) {
			return;
		}
		// Using the server's own tick counter, the work below runs once every 20 ticks, i.e. about
		// once per second.
		if (server.func_71259_af() % 20 != 0) {
			return;
		}

		for (EntityPlayerMP player : server.func_184103_al().func_181057_v()) {
			checkAndRemoveBannedItems(player);
		}

		// The iterator's remove is used because removing through the map while looping over it
		// would throw a ConcurrentModificationException. Tags at least 30,000 ms old are dropped.
		Iterator<Map.Entry<UUID, Long>> iterator = players.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, Long> entry = iterator.next();
			if (System.currentTimeMillis() - entry.getValue() >= 30 * 1000) {
				iterator.remove();
			}
		}
	}

	/**
	 * Clears banned stacks from the three parts of the player's inventory: the main slots, the
	 * armour slots and the offhand. Each removal sends its own message, so three banned stacks
	 * give three messages.
	 */
	private void checkAndRemoveBannedItems(EntityPlayerMP player) {
		InventoryPlayer inventory = player.field_71071_by;

		for (int i = 0; i < inventory.field_70462_a.size(); i++) {
			ItemStack stack = inventory.field_70462_a.get(i);
			if (isBannedItem(stack)) {
				// Main slots go through the inventory's setter; the armour and offhand lists are
				// written directly.
				inventory.func_70299_a(i, ItemStack.field_190927_a);
				player.func_145747_a(new TextComponentString("§8» §4OpenWar §8« §cA banned item has been removed."));
			}
		}

		for (int i = 0; i < inventory.field_70460_b.size(); i++) {
			ItemStack stack = inventory.field_70460_b.get(i);
			if (isBannedItem(stack)) {
				inventory.field_70460_b.set(i, ItemStack.field_190927_a);
				player.func_145747_a(new TextComponentString("§8» §4OpenWar §8« §cA banned armor item has been removed."));
			}
		}

		for (int i = 0; i < inventory.field_184439_c.size(); i++) {
			ItemStack stack = inventory.field_184439_c.get(i);
			if (isBannedItem(stack)) {
				inventory.field_184439_c.set(i, ItemStack.field_190927_a);
				player.func_145747_a(
						new TextComponentString("§8» §4OpenWar §8« §cA banned item has been removed from your offhand."));
			}
		}
	}

	@SubscribeEvent
	public void onCraftEvent(PlayerEvent.ItemCraftedEvent event) {
		// A crafted item on the banned list only triggers a chat warning here; the per-second
		// sweep in onServerTick is what removes banned stacks held in the inventory.
		Item item = event.crafting.func_77973_b();

		if (BannedItem.isBanned(item)) {
			event.player.func_145747_a(new TextComponentString("§8» §4OpenWar §8« §cYou can't craft this item!"));
		}
	}

	@SubscribeEvent
	public void onPlaceBannedItem(BlockEvent.EntityPlaceEvent event) {
		if (!(event.getEntity() instanceof EntityPlayerMP)) {
			return;
		}

		EntityPlayerMP player = (EntityPlayerMP) event.getEntity();
		// The check uses the stack in the main hand at placement time, not the block being placed.
		ItemStack stackInHand = player.func_184614_ca();

		if (BannedItem.isBanned(stackInHand)) {
			event.setCanceled(true);
			player.func_145747_a(new TextComponentString("§8» §4OpenWar §8« §cYou can't place this banned block!"));
		}
	}

	private boolean isBannedItem(ItemStack stack) {
		// A null or empty stack never counts as banned, so empty slots are skipped before the list
		// is consulted.
		if (stack == null || stack.func_190926_b()) {
			return false;
		}

		return BannedItem.isBanned(stack);
	}

	/**
	 * The three onPlayerChat overloads differ only by event type. They write chat lines, joins and
	 * leaves to the log at LOW priority, after handlers at higher priority.
	 */
	@SideOnly(Side.SERVER)
	@SubscribeEvent(priority = EventPriority.LOW)
	public void onPlayerChat(ServerChatEvent event) {
		OPMAIN.LOGS.logMessage(event.getUsername() + "→ " + event.getMessage());
	}

	@SideOnly(Side.SERVER)
	@SubscribeEvent(priority = EventPriority.LOW)
	public void onPlayerChat(PlayerEvent.PlayerLoggedInEvent event) {
		OPMAIN.LOGS.logMessage("+" + event.player.getDisplayNameString() + " joined.");
	}

	@SideOnly(Side.SERVER)
	@SubscribeEvent(priority = EventPriority.LOW)
	public void onPlayerChat(PlayerEvent.PlayerLoggedOutEvent event) {
		OPMAIN.LOGS.logMessage("-" + event.player.getDisplayNameString() + " leaved.");
	}

	@SubscribeEvent
	public void onPlayerDeath(LivingDeathEvent event) {
		if (event.getEntity() instanceof EntityPlayer) {
			EntityPlayer player = (EntityPlayer) event.getEntity();

			if (!player.field_70170_p.field_72995_K) {
				for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
					ItemStack stack = player.field_71071_by.func_70301_a(i);
					if (!stack.func_190926_b()) {
						EntityItem entityItem = new EntityItem(player.field_70170_p, player.field_70165_t,
								player.field_70163_u, player.field_70161_v, stack.func_77946_l());
						// The three zeroed motion values keep each drop in place instead of
						// letting it scatter, so the loot stays in one pile.
						entityItem.func_174869_p();
						entityItem.field_70159_w = 0;
						entityItem.field_70181_x = 0;
						entityItem.field_70179_y = 0;
						player.field_70170_p.func_72838_d(entityItem);
					}
				}

				// The inventory is emptied only after every copy has been spawned, so no stack
				// exists both in the inventory and on the ground.
				player.field_71071_by.func_174888_l();
			}
		}
	}
}
