/*
 * Implements the admin-only chat command "rank", which lets a holder of "rank.admin" (a player or
 * the console) add, remove, set, clear, check and list player ranks. executeCommand lower-cases
 * the first argument and hands off to one private handler per subcommand. Each changing handler
 * resolves the typed name to a UUID through PlayerUtils, validates against the RankManager
 * singleton, applies the change and replies to the sender. It then logs to Discord when a manager
 * was given, tells the target if they are online, and finally calls saveAll. Tab completion
 * follows the same argument positions.
 */
package fr.welmelor.openwar.commands.ranks;

import fr.welmelor.openwar.commands.OpenWarCommands;
import fr.welmelor.openwar.discord.DiscordManager;
import fr.welmelor.openwar.manager.RankManager;
import fr.welmelor.openwar.rank.Rank;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class RanksCommands extends OpenWarCommands {
  /**
   * Colour-coded tag prepended to replies sent to players; Discord log lines and the per-rank
   * lines of the list output do not carry it.
   */
  private static final String PREFIX = "§8» §3Ranks §8« ";
  /**
   * May be null; every handler checks it before logging, so the command still works without a
   * Discord connection.
   */
  private final DiscordManager discordManager;

  public RanksCommands(DiscordManager discordManager) {
    super("Manage Ranks (admin)");
    this.discordManager = discordManager;
  }

  @Override
  public String getCommandName() {
    return "rank";
  }

  /**
   * Arrays.asList returns a fixed-size list, so a caller that tries to add to or remove from it
   * gets UnsupportedOperationException.
   */
  public List<String> func_71514_a() {
    return Arrays.asList("ranks", "rankadmin");
  }

  @Override
  public String getCommandUsage() {
    return PREFIX + "§8Usage: §7/rank [add|remove|set|clear|list|check] <player> [rank]";
  }

  @Override
  public String getRequiredPermission() {
    return "rank.admin";
  }

  @Override
  public boolean isPlayerOnly() {
    // Lets the console run the command; handleCheckCommand has a separate branch for senders that
    // are not players.
    return false;
  }

  @Override
  protected List<String> getTabSuggestions(
      MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
    // Suggestions depend on how many words are typed. For example, "/rank set Ste" has two args,
    // so player names are offered, and a third word brings rank names. Clear and check get nothing
    // at position three, and list gets nothing after its first word.
    if (args.length == 1) {
      return suggestFromList(args, 0, Arrays.asList("add", "remove", "set", "clear", "list", "check"));

    } else if (args.length == 2 && !args[0].equalsIgnoreCase("list")) {
      return suggestPlayersOfflineAndOnline(server, args, 1);

    } else if (args.length == 3 && (args[0].equalsIgnoreCase("add") || 
                                      args[0].equalsIgnoreCase("set") || 
                                      args[0].equalsIgnoreCase("remove"))) {
      RankManager rankManager = RankManager.getInstance();
      // Rank names come from the registry's keys, sorted alphabetically so the suggestion order is
      // stable.
      List<String> availableRanks = rankManager.getAllRanks().keySet().stream()
        .sorted()
        .collect(Collectors.toList());
      return suggestFromList(args, 2, availableRanks);
    }

    return Collections.emptyList();
  }

  @Override
  protected void executeCommand(MinecraftServer server, ICommandSender player, String[] args) {
    // A bare "/rank" with no arguments only shows the usage line.
    if (args.length < 1) {
      player.func_145747_a(new TextComponentString(getCommandUsage()));
      return;
    }

    // Only the subcommand is case-insensitive; player and rank names are passed on exactly as
    // typed.
    String subCommand = args[0].toLowerCase();

    switch (subCommand) {
      case "add":
        handleAddCommand(player, args);
        break;
      case "remove":
        handleRemoveCommand(player, args);
        break;
      case "set":
        handleSetCommand(player, args);
        break;
      case "clear":
        handleClearCommand(player, args);
        break;
      case "check":
        handleCheckCommand(player, args);
        break;
      case "list":
        handleListCommand(player);
        break;
      default:
        player.func_145747_a(new TextComponentString(getCommandUsage()));
        break;
    }
  }

  private void handleAddCommand(ICommandSender player, String[] args) {
    if (args.length < 3) {
      player.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/rank add <player> <rank>"));
      return;
    }

    String playerName = args[1];
    String rankName = args[2];
    // Objects.toString with a null default turns a failed lookup into null rather than the string
    // "null", which the next check relies on.
    String uuid = Objects.toString(PlayerUtils.getPlayerUUID(playerName), null);

    if (uuid == null) {
      player.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + playerName));
      return;
    }

    RankManager rankManager = RankManager.getInstance();

    // Check if rank exists
    if (!rankManager.rankExists(rankName)) {
      player.func_145747_a(new TextComponentString(PREFIX + "§cInvalid rank: §4" + rankName));
      return;
    }

    // Check if player already has rank
    Set<String> currentRanks = rankManager.getPlayerRankNames(uuid);
    // The membership test is case-sensitive, so "VIP" and "vip" count as different names here.
    if (currentRanks.contains(rankName)) {
      player.func_145747_a(new TextComponentString(PREFIX + "§c" + playerName + " already has rank §b" + rankName));
      return;
    }

    // Add rank
    if (rankManager.addPlayerRank(uuid, rankName)) {
      // Safe to dereference below only because rankExists succeeded above; the rank is used just
      // for its prefix in the Discord log.
      Rank rank = rankManager.getRank(rankName);
      String message = PREFIX + "§7Added rank §b" + rankName + " §7to §b" + playerName;
      player.func_145747_a(new TextComponentString(message));

      if (discordManager != null) {
        discordManager.logMessage("🎖️ **ADD RANK** " + playerName + " + " + rankName + " (" + rank.getPrefix() + ")");
      }

      // The online-player lookup returns null for offline players, whose ranks are then changed
      // without any notice to them.
      EntityPlayerMP target = getServer().func_184103_al().func_152612_a(playerName);
      if (target != null) {
        target.func_145747_a(new TextComponentString(PREFIX + "§7You have been given the rank §b" + rankName));
      }

      // Persisted once, after all messages, so a successful change is saved even if no one else
      // was told.
      rankManager.saveAll();
    }
  }

  private void handleRemoveCommand(ICommandSender player, String[] args) {
    if (args.length < 3) {
      player.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/rank remove <player> <rank>"));
      return;
    }

    String playerName = args[1];
    String rankName = args[2];
    String uuid = Objects.toString(PlayerUtils.getPlayerUUID(playerName), null);

    if (uuid == null) {
      player.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + playerName));
      return;
    }

    RankManager rankManager = RankManager.getInstance();

    // Check if player has rank
    Set<String> currentRanks = rankManager.getPlayerRankNames(uuid);
    if (!currentRanks.contains(rankName)) {
      player.func_145747_a(new TextComponentString(PREFIX + "§c" + playerName + " doesn't have rank §b" + rankName));
      return;
    }

    // Remove rank
    if (rankManager.removePlayerRank(uuid, rankName)) {
      String message = PREFIX + "§7Removed rank §b" + rankName + " §7from §b" + playerName;
      player.func_145747_a(new TextComponentString(message));

      if (discordManager != null) {
        discordManager.logMessage("🗑️ **REMOVE RANK** " + playerName + " - " + rankName);
      }

      EntityPlayerMP target = getServer().func_184103_al().func_152612_a(playerName);
      if (target != null) {
        target.func_145747_a(new TextComponentString(PREFIX + "§7Your rank §b" + rankName + " §7has been removed"));
      }

      rankManager.saveAll();
    }
  }

  private void handleSetCommand(ICommandSender player, String[] args) {
    if (args.length < 3) {
      player.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/rank set <player> <rank>"));
      return;
    }

    String playerName = args[1];
    String rankName = args[2];
    String uuid = Objects.toString(PlayerUtils.getPlayerUUID(playerName), null);

    if (uuid == null) {
      player.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + playerName));
      return;
    }

    RankManager rankManager = RankManager.getInstance();

    // Check if rank exists
    if (!rankManager.rankExists(rankName)) {
      player.func_145747_a(new TextComponentString(PREFIX + "§cInvalid rank: §4" + rankName));
      return;
    }

    // Set only this rank
    Set<String> newRanks = Collections.singleton(rankName);
    rankManager.setPlayerRanks(uuid, newRanks);

    // Non-null because of the rankExists check earlier; only its prefix is used.
    Rank rank = rankManager.getRank(rankName);
    String message = PREFIX + "§7Set rank of §b" + playerName + " §7to §b" + rankName;
    player.func_145747_a(new TextComponentString(message));

    if (discordManager != null) {
      discordManager.logMessage("⚡ **SET RANK** " + playerName + " → " + rankName + " (" + rank.getPrefix() + ")");
    }

    EntityPlayerMP target = getServer().func_184103_al().func_152612_a(playerName);
    if (target != null) {
      target.func_145747_a(new TextComponentString(PREFIX + "§7Your rank has been set to §b" + rankName));
    }

    rankManager.saveAll();
  }

  private void handleClearCommand(ICommandSender player, String[] args) {
    if (args.length < 2) {
      player.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/rank clear <player>"));
      return;
    }

    String playerName = args[1];
    String uuid = Objects.toString(PlayerUtils.getPlayerUUID(playerName), null);

    if (uuid == null) {
      player.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + playerName));
      return;
    }

    RankManager rankManager = RankManager.getInstance();

    Set<String> currentRanks = rankManager.getPlayerRankNames(uuid);
    // Skipped only when the set is exactly {"member"}. An empty set or {"member","vip"} (size 2)
    // still goes through to clearPlayerRanks.
    if (currentRanks.size() == 1 && currentRanks.contains("member")) {
      player.func_145747_a(new TextComponentString(PREFIX + "§c" + playerName + " only has the default member rank"));
      return;
    }

    rankManager.clearPlayerRanks(uuid);

    String message = PREFIX + "§7Cleared all ranks from §b" + playerName + " §7(now §bMember§7)";
    player.func_145747_a(new TextComponentString(message));

    if (discordManager != null) {
      discordManager.logMessage("🧹 **CLEAR RANKS** " + playerName + " → Member");
    }

    EntityPlayerMP target = getServer().func_184103_al().func_152612_a(playerName);
    if (target != null) {
      target.func_145747_a(new TextComponentString(PREFIX + "§7All your ranks have been cleared (now §bMember§7)"));
    }

    rankManager.saveAll();
  }

  private void handleCheckCommand(ICommandSender player, String[] args) {
    String playerName;
    String uuid;

    // With no name given, a player sender checks themselves using their own UUID and skips the
    // PlayerUtils lookup; the console in that case gets the usage line.
    if (args.length < 2 && player instanceof EntityPlayerMP) {
      EntityPlayerMP playerMP = (EntityPlayerMP) player;
      playerName = player.func_70005_c_();
      uuid = playerMP.func_110124_au().toString();
    } else {
      if (args.length < 2) {
        player.func_145747_a(new TextComponentString(getCommandUsage()));
        return;
      }

      playerName = args[1];
      uuid = Objects.toString(PlayerUtils.getPlayerUUID(playerName), null);

      if (uuid == null) {
        player.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + playerName));
        return;
      }
    }

    RankManager rankManager = RankManager.getInstance();
    Set<String> ranks = rankManager.getPlayerRankNames(uuid);
    // Computed before the branch but only read in the else branch below.
    Rank highestRank = rankManager.getHighestPlayerRank(uuid);

    // A player holding only "member" gets one short line. Otherwise the sender gets three lines:
    // the held ranks, the highest rank and the size of the merged permission set.
    if (ranks.size() == 1 && ranks.contains("member")) {
      player.func_145747_a(new TextComponentString(PREFIX + "§7Ranks of §b" + playerName + "§7: §bMember"));
    } else {
      String ranksList = ranks.stream()
          .map(rankName -> {
            Rank rank = rankManager.getRank(rankName);
            // Names with a registered Rank get that rank's prefix; for example, "vip" with prefix
            // "[VIP] " shows as "[VIP] vip". A held name missing from the registry is shown bare
            // instead of failing.
            return rank != null ? rank.getPrefix() + rankName : rankName;
          })
          .collect(Collectors.joining("§7, "));

      player.func_145747_a(new TextComponentString(PREFIX + "§7Ranks of §b" + playerName + "§7: " + ranksList));
      player.func_145747_a(new TextComponentString(PREFIX + "§7Highest rank: " + highestRank.getPrefix() + highestRank.getName()));
      player.func_145747_a(new TextComponentString(PREFIX + "§7Total permissions: §b" + rankManager.getAllPlayerPermissions(uuid).size()));
    }
  }

  private void handleListCommand(ICommandSender player) {
    RankManager rankManager = RankManager.getInstance();
    Map<String, Rank> allRanks = rankManager.getAllRanks();

    // Sort ranks by weight (highest first)
    List<Rank> sortedRanks = allRanks.values().stream()
        .sorted((r1, r2) -> Integer.compare(r2.getWeight(), r1.getWeight()))
        .collect(Collectors.toList());

    player.func_145747_a(new TextComponentString(PREFIX + "§7Available ranks:"));

    // Each line names the rank with its prefix and shows its weight, so the console and players
    // see the ordering that decides the highest rank.
    for (Rank rank : sortedRanks) {
      player.func_145747_a(new TextComponentString("§8- " + rank.getPrefix() + rank.getName() +
          " §8(weight: §7" + rank.getWeight() + "§8)"));
    }
  }

  /**
   * Handlers get the server from the FML singleton because only executeCommand receives the server
   * parameter, and it does not pass it on.
   */
  private MinecraftServer getServer() {
    return FMLCommonHandler.instance().getMinecraftServerInstance();
  }
}
