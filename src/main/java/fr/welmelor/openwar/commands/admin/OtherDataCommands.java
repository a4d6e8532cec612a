/*
 * Admin command that overwrites a player's kills, deaths or quest count held by
 * OPMAIN.otherManager. executeCommand checks for exactly three arguments and picks a handler from
 * the lowercased first argument. Each handler parses the value, resolves the name to a UUID
 * through PlayerUtils and calls the matching setter on that player's record. Tab completion offers
 * the three data types, then known player names.
 */
package fr.welmelor.openwar.commands.admin;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.commands.OpenWarCommands;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public class OtherDataCommands extends OpenWarCommands {

    private static final String PREFIX = "§8» §cDataManager §8« ";

    public OtherDataCommands() {
        super("Manage player KD, quests and other data");
    }

    @Override
    public String getCommandName() {
        return "pd";
    }

    @Override
    public String getCommandUsage() {
        return "pd (kills|deaths|quests) (player) (int)";
    }

    @Override
    public String getRequiredPermission() {
        return "admin.op";
    }

    @Override
    public boolean isPlayerOnly() {
        return false;
    }

    @Override
    protected List<String> getTabSuggestions(MinecraftServer server, ICommandSender sender, String[] args,
            BlockPos targetPos) {
        // args.length counts the argument being typed, so length 1 completes the data type and
        // length 2 the player name; nothing is offered after that.
        if (args.length == 1) {
            List<String> subCommands = Arrays.asList("kills", "deaths", "quests");
            return suggestFromList(args, 0, subCommands);
        }
        if (args.length == 2) {
            return suggestPlayersOfflineAndOnline(server, args, 1);
        }
        return Collections.emptyList();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender sender, String[] args) {
        // Any count other than three gets the usage text without the colour prefix.
        if (args.length != 3) {
            sender.func_145747_a(new TextComponentString(getCommandUsage()));
            return;
        }

        // Lowercased so "KILLS" and "Kills" reach the same handler.
        String type = args[0].toLowerCase();

        switch (type) {
            case "kills":
                handleKills(sender, args);
                break;
            case "deaths":
                handleDeaths(sender, args);
                break;
            case "quests":
                handleQuests(sender, args);
                break;
            default:
                // Unknown types get both an error and the usage line.
                sender.func_145747_a(new TextComponentString(PREFIX + "§cUnknown data type!"));
                sender.func_145747_a(new TextComponentString(getCommandUsage()));
        }
    }

    /**
     * Sets the kill count to the given value rather than adding to it.
     */
    private void handleKills(ICommandSender sender, String[] args) {
        try {
            String playerName = args[1];
            // Parsed before the lookup, so a bad number stops here with nothing changed; only
            // NumberFormatException is caught in these handlers.
            int value = Integer.parseInt(args[2]);

            OPMAIN.otherManager
                    .getPlayer(PlayerUtils.getPlayerUUID(playerName)).setKills(value);

            sender.func_145747_a(new TextComponentString(
                    PREFIX + "§aKills of §b" + playerName + " §aset to §e" + value));

        } catch (NumberFormatException e) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid number!"));
        }
    }

    /**
     * Same steps as handleKills, applied to deaths.
     */
    private void handleDeaths(ICommandSender sender, String[] args) {
        try {
            String playerName = args[1];
            int value = Integer.parseInt(args[2]);

            OPMAIN.otherManager
                    .getPlayer(PlayerUtils.getPlayerUUID(playerName)).setDeaths(value);

            sender.func_145747_a(new TextComponentString(
                    PREFIX + "§aDeaths of §b" + playerName + " §aset to §e" + value));

        } catch (NumberFormatException e) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid number!"));
        }
    }

    /**
     * Same steps as handleKills, applied to the quest count.
     */
    private void handleQuests(ICommandSender sender, String[] args) {
        try {
            String playerName = args[1];
            int value = Integer.parseInt(args[2]);

            OPMAIN.otherManager
                    .getPlayer(PlayerUtils.getPlayerUUID(playerName)).setQuests(value);

            sender.func_145747_a(new TextComponentString(
                    PREFIX + "§aQuests of §b" + playerName + " §aset to §e" + value));

        } catch (NumberFormatException e) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid number!"));
        }
    }
}
