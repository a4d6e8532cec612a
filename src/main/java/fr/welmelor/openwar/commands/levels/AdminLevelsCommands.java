/*
 * Lets operators read and change stored player levels and experience through LevelManager.
 * executeCommand checks its input in a fixed order: at least two arguments, then a name that
 * PlayerUtils resolves to a UUID, then existing level data for that UUID. It then dispatches on
 * the lowercased first argument to one handler per subcommand. The handlers parse the third
 * argument, reject bad or out-of-range values with a message, and write the result with setLevel
 * or setExp, while get only reads.
 */
package fr.welmelor.openwar.commands.levels;

import fr.welmelor.openwar.commands.OpenWarCommands;
import fr.welmelor.openwar.manager.LevelManager;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public class AdminLevelsCommands extends OpenWarCommands {
    /**
     * Put in front of every reply, including the usage string.
     */
    private static final String PREFIX = "§8» §2Level §8« ";
    private final LevelManager levelManager;

    public AdminLevelsCommands(LevelManager levelManager) {
        super("Every commands related to level management (admin)");
        this.levelManager = levelManager;
    }

    @Override
    public String getCommandName() {
        return "leveladmin";
    }

    @Override
    public boolean isPlayerOnly() {
        return false;
    }

    public List<String> func_71514_a() {
        return Arrays.asList("lvla");
    }

    @Override
    public String getCommandUsage() {
        return PREFIX + "§8Usage: §7/leveladmin [set|add|remove|get] <player> <value>";
    }

    @Override
    public String getRequiredPermission() {
        return "admin.level";
    }

    @Override
    protected List<String> getTabSuggestions(MinecraftServer server, ICommandSender sender, String[] args,
            BlockPos targetPos) {
        if (args.length == 1) {
            // Offers all five subcommands handled in executeCommand, including setexp; from the
            // third argument on, suggestions are empty.
            return suggestFromList(args, 0, Arrays.asList("set", "add", "remove", "get", "setexp"));
        } else if (args.length == 2) {
            return suggestPlayersOfflineAndOnline(server, args, 1);
        }
        return Collections.emptyList();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender sender, String[] args) {
        // Two arguments are needed before any lookup, because every subcommand names a player in
        // args[1]. The value in args[2] is checked later by each handler.
        if (args.length < 2) {
            sender.func_145747_a(new TextComponentString(getCommandUsage()));
            return;
        }

        // Lowercased so that "SET" and "Set" reach the same case, while the player name keeps its
        // case for lookup and replies.
        String subCommand = args[0].toLowerCase();
        String playerName = args[1];
        UUID uuid = PlayerUtils.getPlayerUUID(playerName);

        if (uuid == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + playerName));
            return;
        }

        // Checked before dispatch, so no handler, not even set, runs for a UUID that LevelManager
        // does not already report as existing.
        if (!levelManager.playerExistsUUID(uuid)) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cPlayer §4" + playerName + " §chas no level data"));
            return;
        }

        switch (subCommand) {
            case "get":
                handleGetCommand(sender, playerName, uuid);
                break;

            case "set":
                handleSetCommand(sender, args, playerName, uuid);
                break;

            case "add":
                handleAddCommand(sender, args, playerName, uuid);
                break;

            case "remove":
                handleRemoveCommand(sender, args, playerName, uuid);
                break;

            case "setexp":
                handleSetExpCommand(sender, args, playerName, uuid);
                break;

            // An unknown subcommand gets the usage text, but only after the player checks above
            // have passed.
            default:
                sender.func_145747_a(new TextComponentString(getCommandUsage()));
                break;
        }
    }

    private void handleGetCommand(ICommandSender sender, String playerName, UUID uuid) {
        int level = levelManager.getLevel(uuid);
        double exp = levelManager.getExp(uuid);

        sender.func_145747_a(new TextComponentString(PREFIX + "§7Player: §c" + playerName));
        sender.func_145747_a(new TextComponentString("§8- §7Level: §c" + level));
        // Experience is shown with two decimals, so 3.14159 prints as 3.14.
        sender.func_145747_a(new TextComponentString("§8- §7Experience: §c" + String.format("%.2f", exp)));
    }

    private void handleSetCommand(ICommandSender sender, String[] args, String playerName, UUID uuid) {
        if (args.length < 3) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/level set <player> <level>"));
            return;
        }

        try {
            // Zero is accepted here, unlike add and remove, which need at least one. Non-numeric
            // input such as "ten" goes to the catch block.
            int level = Integer.parseInt(args[2]);
            if (level < 0) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cLevel must be positive or zero"));
                return;
            }

            levelManager.setLevel(uuid, level);
            sender.func_145747_a(
                    new TextComponentString(PREFIX + "§7Player: §c" + playerName + "§7, Level set to: §c" + level));

        } catch (NumberFormatException e) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid level value: §4" + args[2]));
        }
    }

    private void handleAddCommand(ICommandSender sender, String[] args, String playerName, UUID uuid) {
        if (args.length < 3) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/level add <player> <levels>"));
            return;
        }

        try {
            int levelsToAdd = Integer.parseInt(args[2]);
            if (levelsToAdd <= 0) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cLevels to add must be positive"));
                return;
            }

            int currentLevel = levelManager.getLevel(uuid);
            // The stored level is read first and the count added to it, so level 5 plus 3 stores
            // 8.
            int newLevel = currentLevel + levelsToAdd;

            levelManager.setLevel(uuid, newLevel);
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Added §c" + levelsToAdd + " §7levels to §c"
                    + playerName + " §7(now level §c" + newLevel + "§7)"));

        } catch (NumberFormatException e) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid level value: §4" + args[2]));
        }
    }

    private void handleRemoveCommand(ICommandSender sender, String[] args, String playerName, UUID uuid) {
        if (args.length < 3) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/level remove <player> <levels>"));
            return;
        }

        try {
            int levelsToRemove = Integer.parseInt(args[2]);
            if (levelsToRemove <= 0) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cLevels to remove must be positive"));
                return;
            }

            int currentLevel = levelManager.getLevel(uuid);
            // Clamped at zero: level 2 minus 5 gives max(0, -3) = 0, while the reply still reports
            // the requested 5 as removed.
            int newLevel = Math.max(0, currentLevel - levelsToRemove);

            levelManager.setLevel(uuid, newLevel);
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Removed §c" + levelsToRemove + " §7levels from §c"
                    + playerName + " §7(now level §c" + newLevel + "§7)"));

        } catch (NumberFormatException e) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid level value: §4" + args[2]));
        }
    }

    private void handleSetExpCommand(ICommandSender sender, String[] args, String playerName, UUID uuid) {
        if (args.length < 3) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/level setexp <player> <experience>"));
            return;
        }

        try {
            // Parsed as a double, so values like 12.5 or 1e3 are accepted. Negative values are
            // refused below and zero is allowed.
            double exp = Double.parseDouble(args[2]);
            if (exp < 0) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cExperience must be positive or zero"));
                return;
            }

            levelManager.setExp(uuid, exp);
            sender.func_145747_a(new TextComponentString(
                    PREFIX + "§7Player: §c" + playerName + "§7, Experience set to: §c" + String.format("%.2f", exp)));

        } catch (NumberFormatException e) {
            // Only a parse failure reaches this point, because range errors have already returned
            // with their own message.
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid experience value: §4" + args[2]));
        }
    }
}
