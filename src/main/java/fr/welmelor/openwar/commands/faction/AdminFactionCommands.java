/*
 * Handles the faction admin command, with the alias "af", that lets an operator edit any faction
 * directly through the FactionManager passed to the constructor. executeCommand lowercases the
 * first argument and sends it to one private handler per subcommand. Each handler checks the
 * argument count, looks up the faction by name, validates the rest and then changes state. After a
 * change, a handler usually reports back to the sender and often to the faction's online members.
 * getTabSuggestions mirrors the same layout: subcommand names at position one, faction names at
 * position two, and player names at position three for the membership subcommands.
 */
package fr.welmelor.openwar.commands.faction;

import fr.welmelor.openwar.commands.OpenWarCommands;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.faction.Rank;
import fr.welmelor.openwar.manager.FactionManager;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.chunk.Chunk;

public class AdminFactionCommands extends OpenWarCommands {

    /**
     * Prepended to every message this class builds, so all admin feedback shares one colour-coded
     * tag.
     */
    private static final String PREFIX = "§8» §cAdmin §8« ";
    /**
     * The only state the class holds; every lookup, claim, save and reload goes through this
     * manager.
     */
    private final FactionManager factionManager;

    public AdminFactionCommands(FactionManager factionManager) {
        super("Admin commands for faction management");
        this.factionManager = factionManager;
    }

    @Override
    public String getCommandName() {
        return "afaction";
    }

    @Override
    public String getCommandUsage() {
        return PREFIX + "§7/afaction <delete|setleader|addmember|removemember|setname|setlevel|setexp|setraidpoints|addexp|adminmode|forceclaim|forceunclaim|save|reload>";
    }

    @Override
    public String getRequiredPermission() {
        // Permission node that callers of the command must hold, as enforced by OpenWarCommands.
        return "admin.faction";
    }

    public List<String> func_71514_a() {
        return Arrays.asList("af");
    }

    @Override
    public boolean isPlayerOnly() {
        return false;
    }

    @Override
    protected List<String> getTabSuggestions(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
        if (args.length == 1) {
            List<String> subCommands = Arrays.asList("delete", "setleader", "addmember", "removemember", "setname", "setlevel", "setexp", "setraidpoints", "addexp", "adminmode", "forceclaim", "forceunclaim", "save", "reload");
            return suggestFromList(args, 0, subCommands);
        }

        // adminmode, save and reload take no second argument, so they fall through here to the
        // empty list.
        if (args.length == 2) {
            String subCommand = args[0].toLowerCase();
            switch (subCommand) {
                case "delete":
                case "setleader":
                case "addmember":
                case "removemember":
                case "setname":
                case "setlevel":
                case "setexp":
                case "setraidpoints":
                case "addexp":
                case "forceclaim":
                case "forceunclaim":
                    // Returns the names of all factions for every subcommand whose second argument
                    // is a faction.
                    return getAllFactionNames();
            }
        }

        if (args.length == 3) {
            String subCommand = args[0].toLowerCase();
            switch (subCommand) {
                case "setleader":
                case "addmember":
                case "removemember":
                    // Index 2 is the player argument of the three membership subcommands, for
                    // example "setleader Red <player>".
                    return suggestPlayersOfflineAndOnline(server, args, 2);
            }
        }

        return Collections.emptyList();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender sender, String[] args) {
        if (args.length == 0) {
            sender.func_145747_a(new TextComponentString(getCommandUsage()));
            return;
        }

        // Only the subcommand is lowercased; args[1] and args[2] reach the handlers as typed, so
        // any case rules for faction and player names depend on FactionManager and PlayerUtils.
        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "delete": handleDelete(sender, args); break;
            case "setleader": handleSetLeader(sender, args); break;
            case "addmember": handleAddMember(sender, args); break;
            case "removemember": handleRemoveMember(sender, args); break;
            case "setname": handleSetName(sender, args); break;
            case "setlevel": handleSetLevel(sender, args); break;
            case "setexp": handleSetExp(sender, args); break;
            case "setraidpoints": handleSetRaidPoints(sender, args); break;
            case "addexp": handleAddExp(sender, args); break;
            case "adminmode": handleAdminMode(sender); break;
            case "forceclaim": handleForceClaim(sender, args); break;
            case "forceunclaim": handleForceUnclaim(sender, args); break;
            case "save": handleSave(sender); break;
            case "reload": handleReload(sender); break;
            // Any unmatched word gets both an error and the usage line so the sender sees the
            // valid choices.
            default:
                sender.func_145747_a(new TextComponentString(PREFIX + "§cUnknown subcommand!"));
                sender.func_145747_a(new TextComponentString(getCommandUsage()));
                break;
        }
    }

    /**
     * Requires args[1]; extra arguments are ignored.
     */
    private void handleDelete(ICommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/afaction delete <faction>"));
            return;
        }

        Faction faction = factionManager.getFactionByName(args[1]);
        if (faction == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cFaction not found!"));
            return;
        }

        // Members are told before deleteFaction runs, so they are reached while the faction still
        // lists them.
        for (EntityPlayerMP member : faction.getOnlineMembers()) {
            member.func_145747_a(new TextComponentString(PREFIX + "§cYour faction has been deleted by an admin!"));
        }

        factionManager.deleteFaction(faction);
        // getName is read from the Faction object already held, so the name is still available
        // after deletion.
        sender.func_145747_a(new TextComponentString(PREFIX + "§7Faction §6" + faction.getName() + " §7deleted!"));
    }

    /**
     * Moves the LEADER rank to another existing member; args[2] is echoed as typed, not as the
     * stored player name.
     */
    private void handleSetLeader(ICommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/afaction setleader <faction> <player>"));
            return;
        }

        Faction faction = factionManager.getFactionByName(args[1]);
        if (faction == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cFaction not found!"));
            return;
        }

        UUID newLeaderUUID = PlayerUtils.getPlayerUUID(args[2]);
        if (newLeaderUUID == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cPlayer not found!"));
            return;
        }

        // Only current members can become leader; adding someone first is a separate addmember
        // step.
        if (!faction.isMember(newLeaderUUID)) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cPlayer is not in this faction!"));
            return;
        }

        // The old leader is demoted before the new one is promoted. If the target already leads,
        // the second setRank puts LEADER back, so the faction still ends with that player as
        // leader.
        UUID oldLeaderUUID = faction.getLeaderUUID();
        faction.setRank(oldLeaderUUID, Rank.OFFICER);
        faction.setRank(newLeaderUUID, Rank.LEADER);

        sender.func_145747_a(new TextComponentString(PREFIX + "§7Leadership transferred to §6" + args[2]));

        for (EntityPlayerMP member : faction.getOnlineMembers()) {
            member.func_145747_a(new TextComponentString(PREFIX + "§6" + args[2] + " §7is now the faction leader!"));
        }
    }

    /**
     * Adds a player resolved by name as a RECRUE.
     */
    private void handleAddMember(ICommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/afaction addmember <faction> <player>"));
            return;
        }

        Faction faction = factionManager.getFactionByName(args[1]);
        if (faction == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cFaction not found!"));
            return;
        }

        UUID playerUUID = PlayerUtils.getPlayerUUID(args[2]);
        if (playerUUID == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cPlayer not found!"));
            return;
        }

        // This check is global through the manager: a player in any faction is refused, not only a
        // member of this one.
        if (factionManager.isFactionMember(playerUUID)) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cPlayer is already in a faction!"));
            return;
        }

        factionManager.addMemberToFaction(playerUUID, faction.getFactionUUID(), Rank.RECRUE);
        sender.func_145747_a(new TextComponentString(PREFIX + "§7Added §6" + args[2] + " §7to §6" + faction.getName()));

        // getOnlinePlayer takes the UUID as a string and yields null for offline players, who are
        // added without being notified.
        EntityPlayerMP target = PlayerUtils.getOnlinePlayer(playerUUID.toString());
        if (target != null) {
            target.func_145747_a(new TextComponentString(PREFIX + "§7You have been added to §6" + faction.getName() + " §7by an admin!"));
        }
    }

    /**
     * Removes a player only if they belong to the named faction, so naming the wrong faction
     * leaves membership unchanged.
     */
    private void handleRemoveMember(ICommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/afaction removemember <faction> <player>"));
            return;
        }

        Faction faction = factionManager.getFactionByName(args[1]);
        if (faction == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cFaction not found!"));
            return;
        }

        UUID playerUUID = PlayerUtils.getPlayerUUID(args[2]);
        if (playerUUID == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cPlayer not found!"));
            return;
        }

        if (!faction.isMember(playerUUID)) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cPlayer is not in this faction!"));
            return;
        }

        // Removal is keyed by player UUID alone; the faction check above is what ties it to
        // args[1].
        factionManager.removePlayerFromFaction(playerUUID);
        sender.func_145747_a(new TextComponentString(PREFIX + "§7Removed §6" + args[2] + " §7from §6" + faction.getName()));

        // The removed player is messaged individually; they are not reached by the member
        // broadcasts other handlers use.
        EntityPlayerMP target = PlayerUtils.getOnlinePlayer(playerUUID.toString());
        if (target != null) {
            target.func_145747_a(new TextComponentString(PREFIX + "§cYou have been removed from your faction by an admin!"));
        }
    }

    /**
     * Renames a faction to args[2]; names with spaces cannot be given because only one argument is
     * read.
     */
    private void handleSetName(ICommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/afaction setname <faction> <newname>"));
            return;
        }

        Faction faction = factionManager.getFactionByName(args[1]);
        if (faction == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cFaction not found!"));
            return;
        }

        // Captured before setName so the confirmation can show the previous name.
        String oldName = faction.getName();
        String newName = args[2];

        // Fails on any existing match, including when the new name is the faction's current name,
        // as factionExists decides.
        if (factionManager.factionExists(newName)) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cA faction with this name already exists!"));
            return;
        }

        factionManager.setName(faction, newName);

        sender.func_145747_a(new TextComponentString(PREFIX + "§7Faction renamed from §6" + oldName + " §7to §6" + newName));

        for (EntityPlayerMP member : faction.getOnlineMembers()) {
            member.func_145747_a(new TextComponentString(PREFIX + "§7Your faction has been renamed to §6" + newName));
        }
    }

    /**
     * Sets an exact level. Parsing happens inside the try so input like "abc" or "3.5" ends in
     * "Invalid number!".
     */
    private void handleSetLevel(ICommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/afaction setlevel <faction> <level>"));
            return;
        }

        Faction faction = factionManager.getFactionByName(args[1]);
        if (faction == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cFaction not found!"));
            return;
        }

        try {
            int level = Integer.parseInt(args[2]);
            // Zero is accepted; only values below zero are refused, so "0" sets level 0 while "-1"
            // stops here.
            if (level < 0) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cLevel must be positive!"));
                return;
            }

            faction.setLevel(level);
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Set §6" + faction.getName() + " §7level to §6" + level));

            for (EntityPlayerMP member : faction.getOnlineMembers()) {
                member.func_145747_a(new TextComponentString(PREFIX + "§7Faction level set to §6" + level + " §7by an admin!"));
            }
        } catch (NumberFormatException e) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid number!"));
        }
    }

    /**
     * Sets exact experience as a float, so "12.5" is accepted where setlevel would refuse it.
     */
    private void handleSetExp(ICommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/afaction setexp <faction> <exp>"));
            return;
        }

        Faction faction = factionManager.getFactionByName(args[1]);
        if (faction == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cFaction not found!"));
            return;
        }

        try {
            float exp = Float.parseFloat(args[2]);
            // As with levels, 0 passes and only negative values are refused.
            if (exp < 0) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cExp must be positive!"));
                return;
            }

            faction.setExp(exp);
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Set §6" + faction.getName() + " §7exp to §6" + exp));

        } catch (NumberFormatException e) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid number!"));
        }
    }

    /**
     * Unlike setlevel and setexp, no range check is applied, so any parsable int, such as "-10",
     * is passed to the manager.
     */
    private void handleSetRaidPoints(ICommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/afaction setraidpoints <faction> <points>"));
            return;
        }

        Faction faction = factionManager.getFactionByName(args[1]);
        if (faction == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cFaction not found!"));
            return;
        }

        try {
            int points = Integer.parseInt(args[2]);
            // Raid points go through the manager rather than directly onto the Faction as level
            // and exp do.
            factionManager.setRaidPoints(faction, points);
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Set §6" + faction.getName() + " §7raid points to §6" + points));

            for (EntityPlayerMP member : faction.getOnlineMembers()) {
                member.func_145747_a(new TextComponentString(PREFIX + "§7Raid points set to §6" + points + " §7by an admin!"));
            }
        } catch (NumberFormatException e) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid number!"));
        }
    }

    /**
     * Adds to the current experience instead of replacing it; the amount is not range-checked, so
     * "-5" is parsed and passed to addExp as -5.0.
     */
    private void handleAddExp(ICommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/afaction addexp <faction> <exp>"));
            return;
        }

        Faction faction = factionManager.getFactionByName(args[1]);
        if (faction == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cFaction not found!"));
            return;
        }

        try {
            float exp = Float.parseFloat(args[2]);
            faction.addExp(exp);
            // The float is shown with Java's default formatting, so "5" appears as "5.0".
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Added §6" + exp + " §7exp to §6" + faction.getName()));

            for (EntityPlayerMP member : faction.getOnlineMembers()) {
                member.func_145747_a(new TextComponentString(PREFIX + "§7Received §6" + exp + " §7exp from an admin!"));
            }
        } catch (NumberFormatException e) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid number!"));
        }
    }

    /**
     * Toggles a per-player mode through the manager and reports the state toggleAdminMode returns.
     */
    private void handleAdminMode(ICommandSender sender) {
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cOnly players can toggle admin mode!"));
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) sender;
        // The value from func_110124_au is the key passed to toggleAdminMode; the boolean returned
        // is the new state, true showing "enabled".
        boolean newMode = factionManager.toggleAdminMode(player.func_110124_au());

        String status = newMode ? "§aenabled" : "§cdisabled";
        player.func_145747_a(new TextComponentString(PREFIX + "§7Admin mode " + status + "§7!"));
    }

    /**
     * Assigns the chunk the sender stands in to the named faction, whether or not it was already
     * claimed.
     */
    private void handleForceClaim(ICommandSender sender, String[] args) {
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cOnly players can force claim!"));
            return;
        }

        // The sender check runs first, so the console gets the player-only message even with
        // correct arguments.
        if (args.length < 2) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/afaction forceclaim <faction>"));
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) sender;
        Faction faction = factionManager.getFactionByName(args[1]);
        if (faction == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cFaction not found!"));
            return;
        }

        // The chunk is obtained through field_70170_p and func_175726_f at the position from
        // func_180425_c; forceunclaim uses the same lookup.
        Chunk chunk = player.field_70170_p.func_175726_f(player.func_180425_c());

        // An existing claim is cleared first so claimLand starts from an unclaimed chunk; this
        // also covers a chunk the target faction already holds.
        if (factionManager.isLandClaimed(chunk)) {
            factionManager.unclaimLand(chunk);
        }

        factionManager.claimLand(chunk, faction);
        sender.func_145747_a(new TextComponentString(PREFIX + "§7Force claimed chunk for §6" + faction.getName()));
    }

    /**
     * Clears any claim on the sender's current chunk; unlike forceclaim it takes no faction
     * argument.
     */
    private void handleForceUnclaim(ICommandSender sender, String[] args) {
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cOnly players can force unclaim!"));
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) sender;
        Chunk chunk = player.field_70170_p.func_175726_f(player.func_180425_c());

        if (!factionManager.isLandClaimed(chunk)) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cThis chunk is not claimed!"));
            return;
        }

        // The owner is fetched before unclaimLand, so its name can still be reported afterwards.
        Faction faction = factionManager.getFactionByChunk(chunk);
        factionManager.unclaimLand(chunk);

        // "Unknown" covers a chunk that isLandClaimed reports as claimed but for which
        // getFactionByChunk returns null.
        String factionName = faction != null ? faction.getName() : "Unknown";
        sender.func_145747_a(new TextComponentString(PREFIX + "§7Force unclaimed chunk from §6" + factionName));
    }

    /**
     * Writes all faction data through the manager on demand.
     */
    private void handleSave(ICommandSender sender) {
        // The progress line goes out before the call, so the sender sees it even if saving then
        // throws.
        sender.func_145747_a(new TextComponentString(PREFIX + "§7Saving faction data..."));

        try {
            factionManager.saveAll();
            sender.func_145747_a(new TextComponentString(PREFIX + "§aFaction data saved successfully!"));
        } catch (Exception e) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cError saving data: " + e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Reloads faction data through loadAllData, with the same start message and exception handling
     * as handleSave.
     */
    private void handleReload(ICommandSender sender) {
        sender.func_145747_a(new TextComponentString(PREFIX + "§7Reloading faction data..."));

        try {
            factionManager.loadAllData();
            sender.func_145747_a(new TextComponentString(PREFIX + "§aFaction data reloaded successfully!"));
        } catch (Exception e) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cError reloading data: " + e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list of names, one per faction from getAllFactions, in the order the manager
     * returns them; it feeds the position-two tab suggestions.
     */
    private List<String> getAllFactionNames() {
        return factionManager.getAllFactions().stream()
                .map(Faction::getName)
                .collect(Collectors.toList());
    }
}
