/*
 * Staff command that reads and edits the played time a TimeManager keeps per player, stored as
 * milliseconds keyed by UUID string. executeCommand lowercases the first argument and sends it to
 * one of four handlers: list, get, set or reset. The get, set and reset handlers resolve the
 * player name through PlayerUtils and stop with an error if no UUID comes back. Seconds typed by
 * staff are multiplied by 1000 before they reach the manager, and stored milliseconds are divided
 * by 1000 before they are formatted. Console senders are allowed as well as players.
 */
package fr.welmelor.openwar.commands.playtime;

import fr.welmelor.openwar.commands.OpenWarCommands;
import fr.welmelor.openwar.manager.TimeManager;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public class PlayTimeCommands extends OpenWarCommands {
    private static final String PREFIX = "§8» §5PlayTime §8« ";
    /**
     * Sent whenever no subcommand is given or the first argument is not one of the four handled
     * ones.
     */
    private static final String USAGE = PREFIX + "§8Usage: §7/pt,playtime [get|set|reset|list] <player> [time_in_seconds]";

    /**
     * Supplied by the constructor and shared with whatever else holds the same manager; every
     * subcommand reads or writes through it.
     */
    private final TimeManager timeManager;

    public PlayTimeCommands(TimeManager timeManager) {
        super("Manage Playtime (admin)");
        this.timeManager = timeManager;
    }

    @Override
    public String getCommandName() {
        return "pt";
    }

    /**
     * Adds "playtime" as the second name that USAGE lists beside "pt".
     */
    public List<String> func_71514_a() {
        return Arrays.asList("playtime");
    }

    @Override
    public String getCommandUsage() {
        return USAGE;
    }

    @Override
    public String getRequiredPermission() {
        return "staff.playtime";
    }

    @Override
    public boolean isPlayerOnly() {
        return false;
    }

    @Override
    protected List<String> getTabSuggestions(
            MinecraftServer server,
            ICommandSender sender,
            String[] args,
            BlockPos targetPos
    ) {
        // The first argument completes against the four subcommand names.
        if (args.length == 1) {
            return suggestFromList(args, 0, Arrays.asList("get", "set", "reset", "list"));
        }

        // The second argument completes to player names, both online and offline, except after
        // "list", which takes no player; equalsIgnoreCase matches the lowercasing done in
        // executeCommand.
        if (args.length == 2 && !args[0].equalsIgnoreCase("list")) {
            return suggestPlayersOfflineAndOnline(server, args, 1);
        }

        return Collections.emptyList();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender sender, String[] args) {
        if (args.length < 1) {
            sender.func_145747_a(new TextComponentString(USAGE));
            return;
        }

        // Lowercasing lets "GET" or "Reset" reach the same cases as their lowercase forms.
        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "list":
                handleListCommand(sender);
                break;
            case "get":
                handleGetCommand(sender, args);
                break;
            case "set":
                handleSetCommand(sender, args);
                break;
            case "reset":
                handleResetCommand(sender, args);
                break;
            // Any word other than the four subcommands falls through to the usage line instead of
            // an error.
            default:
                sender.func_145747_a(new TextComponentString(USAGE));
                break;

        }
    }

    private void handleListCommand(ICommandSender sender) {
        // Keys must be UUID strings, because UUID.fromString throws IllegalArgumentException on
        // anything else. The entries are copied into a new list so that sorting never reorders the
        // manager's own map, and Long.compare avoids the overflow a subtraction could cause.
        sender.func_145747_a(new TextComponentString(PREFIX + "§fPlaytime player list:"));

        // Récupérer les entrées de la Map
        // On crée une liste temporaire pour pouvoir trier les résultats
        List<Map.Entry<String, Long>> sortedEntries = new ArrayList<>(timeManager.getTimeplayed().entrySet());

        // Tri décroissant (du plus grand temps au plus petit)
        // On utilise le temps (Long) pour comparer
        sortedEntries.sort((e1, e2) -> Long.compare(e2.getValue(), e1.getValue()));

        // Formater et envoyer les messages
        for (Map.Entry<String, Long> entry : sortedEntries) {
            // entry.getKey() est déjà un UUID en String
            String playerName = PlayerUtils.getPlayerName(UUID.fromString(entry.getKey()));

            // A UUID for which no name is found is skipped without any message, so the list can
            // show fewer lines than the map has entries.
            if (playerName != null) {
                // entry.getValue() est le temps en millisecondes
                Long timeInMillis = entry.getValue();

                // Conversion en secondes avant formatage
                String formattedTime = PlayerUtils.formatTimeFromSeconds(timeInMillis / 1000);

                // Example: an entry of 5,400,000 ms is formatted as 5400 seconds.
                sender.func_145747_a(new TextComponentString("§8- §5" + playerName + " §8: §d" + formattedTime));
            }
        }
    }

    private void handleGetCommand(ICommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/pt get <player>"));
            return;
        }

        String playerName = args[1];
        // Objects.toString with a null default turns a missing UUID into null rather than the text
        // "null", which is what the check below relies on.
        String uuid = Objects.toString(PlayerUtils.getPlayerUUID(playerName), null);

        if (uuid == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + playerName));
            return;
        }

        // Utilise getTimeFromUUID() qui retourne déjà en ms
        long timeInSeconds = timeManager.getTimeFromUUID(uuid) / 1000;
        // Milliseconds are divided by 1000 with truncation, so a stored 90,500 ms is shown as 90
        // seconds.
        String formattedTime = PlayerUtils.formatTimeFromSeconds(timeInSeconds);

        sender.func_145747_a(new TextComponentString(
                PREFIX + "§d" + playerName + " §ftime played is §d" + formattedTime
        ));
    }

    private void handleSetCommand(ICommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/pt set <player> <time_in_seconds>"));
            return;
        }



        String playerName = args[1];
        String uuid = Objects.toString(PlayerUtils.getPlayerUUID(playerName), null);

        if (uuid == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + playerName));
            return;
        }

        try {
            // Input that is not a whole number, such as "1h" or "2.5", throws
            // NumberFormatException and is echoed back in the catch below.
            long timeInSeconds = Long.parseLong(args[2]);

            // Zero is accepted and has the same effect as reset; only negative values are refused.
            if (timeInSeconds < 0) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cTime must be positive or zero"));
                return;
            }

            // updateTimePlayedUUID() attend des millisecondes
            timeManager.updateTimePlayedUUID(uuid, timeInSeconds * 1000);

            // The confirmation formats the seconds as typed, so 3600 is stored as 3,600,000 ms and
            // reported as 3600 seconds.
            String formattedTime = PlayerUtils.formatTimeFromSeconds(timeInSeconds);
            sender.func_145747_a(new TextComponentString(
                    PREFIX + "§d" + playerName + " §ftime played set to §d" + formattedTime
            ));

        } catch (NumberFormatException e) {
            // The only error shown for a bad number; the stored time is not touched when parsing
            // fails.
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid time value: §4" + args[2]));
        }
    }

    private void handleResetCommand(ICommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/pt reset <player>"));
            return;
        }

        String playerName = args[1];
        String uuid = Objects.toString(PlayerUtils.getPlayerUUID(playerName), null);

        if (uuid == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + playerName));
            return;
        }

        // Reset à 0 ms
        timeManager.updateTimePlayedUUID(uuid, 0L);
        // The zero write above goes straight to the manager without any cooldown or confirmation
        // step, and it matches what "set <player> 0" would store.
        sender.func_145747_a(new TextComponentString(
                PREFIX + "§d" + playerName + " §ftime played reset"
        ));
    }
}
