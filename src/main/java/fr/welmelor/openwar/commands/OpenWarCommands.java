/*
 * Base class for the mod's commands: subclasses supply a name, usage, permission node, player-only
 * flag, tab suggestions and the command body, and the overrides here route the server's command
 * calls to those hooks. Execution runs a player-only check, then a rank permission check through
 * RankManager for player senders, and only then calls executeCommand. The protected suggest
 * helpers give case-insensitive prefix matching over online players, all known players, faction
 * names, enum constants or a fixed list.
 */
package fr.welmelor.openwar.commands;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.manager.RankManager;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public abstract class OpenWarCommands extends CommandBase {

    /**
     * Colour-coded prefix (§ codes) put before the refusal messages sent during execution.
     */
    private static final String PREFIX = "§8» §4Commands §8« ";

    public abstract String getCommandName();

    public abstract String getCommandUsage();

    /**
     * Null or empty means no rank check is made.
     */
    public abstract String getRequiredPermission();

    public abstract boolean isPlayerOnly();

    protected abstract List<String> getTabSuggestions(
            MinecraftServer server,
            ICommandSender sender,
            String[] args,
            BlockPos targetPos);

    protected abstract void executeCommand(
            MinecraftServer server,
            ICommandSender sender,
            String[] args);

    private final String description;

    public OpenWarCommands(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Always true, so the server's own check never refuses the command; access is decided only by
     * the rank check during execution.
     */
    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return true;
    }

    @Override
    public String func_71517_b() {
        return this.getCommandName();
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return this.getCommandUsage();
    }

    @Override
    public List<String> func_184883_a(
            MinecraftServer server,
            ICommandSender sender,
            String[] args,
            BlockPos targetPos) {
        return getTabSuggestions(server, sender, args, targetPos);
    }

    @Override
    public void func_184881_a(
            MinecraftServer server,
            ICommandSender sender,
            String[] args) {

        // Checked before permissions, so a console sender gets the player-only message even when a
        // permission is also set.
        if (isPlayerOnly() && !(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(
                    new TextComponentString(PREFIX + "§cOnly players can execute this command!"));
            return;
        }

        // Only player senders go through the rank check; console and other senders of a
        // non-player-only command reach executeCommand without one.
        if (sender instanceof EntityPlayerMP) {
            RankManager rankManager = RankManager.getInstance();
            String requiredPermission = getRequiredPermission();

            if (requiredPermission != null && !requiredPermission.isEmpty()
                    && !rankManager.hasPermission((EntityPlayerMP) sender, requiredPermission)) {
                sender.func_145747_a(
                        new TextComponentString(PREFIX + "§cYou do not have permission to execute this command!"));
                return;
            }
        }

        executeCommand(server, sender, args);
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    protected List<String> suggestPlayersOnline(
            MinecraftServer server,
            String[] args,
            int argIndex) {

        // An index past the typed arguments yields no suggestions.
        if (argIndex >= args.length)
            return Collections.emptyList();

        // Lowercased on both sides so matching ignores case, e.g. partial "ab" matches "Abby" and
        // "abe" but not "Bob"; matches are then sorted in natural String order, which puts
        // uppercase before lowercase.
        String partial = args[argIndex].toLowerCase();

        return Arrays.stream(server.func_71213_z())
                .filter(name -> name.toLowerCase().startsWith(partial))
                .sorted()
                .collect(Collectors.toList());
    }

    protected List<String> suggestPlayersOfflineAndOnline(
            MinecraftServer server,
            String[] args,
            int argIndex) {

        if (argIndex >= args.length)
            return Collections.emptyList();

        String partial = args[argIndex].toLowerCase();

        // Same matching as suggestPlayersOnline, but over every player name PlayerUtils knows,
        // online or not.
        return Arrays
                .stream(PlayerUtils.getAllKnownPlayerNames().toArray(new String[0]))
                .filter(name -> name.toLowerCase().startsWith(partial))
                .sorted()
                .collect(Collectors.toList());
    }

    protected List<String> suggestFromList(
            String[] args,
            int argIndex,
            List<String> options) {

        // Unlike the other helpers, an out-of-range index returns a copy of every option rather
        // than an empty list.
        if (argIndex >= args.length)
            return new ArrayList<>(options);

        String partial = args[argIndex].toLowerCase();

        return options.stream()
                .filter(option -> option.toLowerCase().startsWith(partial))
                .sorted()
                .collect(Collectors.toList());
    }

    protected <T extends Enum<T>> List<String> suggestEnumValues(
            String[] args,
            int argIndex,
            Class<T> enumClass) {

        // Uses each constant's declared name, so suggestions keep the enum's spelling and case.
        List<String> enumNames = Arrays
                .stream(enumClass.getEnumConstants())
                .map(Enum::name)
                .collect(Collectors.toList());

        return suggestFromList(args, argIndex, enumNames);
    }

    protected List<String> suggestFactionNames(String[] args, int argIndex) {
        if (argIndex >= args.length)
            return Collections.emptyList();

        String partial = args[argIndex].toLowerCase();

        return getAllFactionNames().stream()
                .filter(name -> name.toLowerCase().startsWith(partial))
                .sorted()
                .collect(Collectors.toList());
    }

    /**
     * Reads the faction manager on each call, so suggestions follow factions created or removed at
     * runtime.
     */
    private List<String> getAllFactionNames() {
        return OPMAIN.factionManager.getAllFactions().stream()
                .map(Faction::getName)
                .collect(Collectors.toList());
    }
}
