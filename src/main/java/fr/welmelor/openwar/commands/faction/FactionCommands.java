/*
 * Handles the /faction command and its alias for players: executeCommand lowercases the first
 * argument, pushes the full faction list and claimed land to every client, then routes to one
 * handler per subcommand. Each handler checks its preconditions in a fixed order (argument count,
 * faction membership, permission or rank, target lookup) and stops at the first failure with a
 * prefixed chat message. The injected FactionManager holds the faction state that the handlers
 * read and change. The public static claimAuto list and homeTasks map are shared beyond this
 * class. Handlers that change membership or land resend the faction list so clients stay in step.
 */
package fr.welmelor.openwar.commands.faction;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.commands.OpenWarCommands;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.faction.FactionChestGuiHandler;
import fr.welmelor.openwar.faction.FactionLocation;
import fr.welmelor.openwar.faction.Permission;
import fr.welmelor.openwar.faction.Rank;
import fr.welmelor.openwar.handlers.server.QuestsHandler;
import fr.welmelor.openwar.manager.FactionManager;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.AllFactionsInfoMessage;
import fr.welmelor.openwar.network.message.PacketChunkBorderHUD;
import fr.welmelor.openwar.network.message.PacketClaimedHUD;
import fr.welmelor.openwar.network.message.PacketDiscordUpdate;
import fr.welmelor.openwar.network.message.PacketFactionMenu;
import fr.welmelor.openwar.network.message.PacketMiniHUD;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.chunk.Chunk;

/**
 * Command object registered under the name faction. Apart from its two static collections it keeps
 * no per-call state, so each handler works only from its arguments and the manager.
 */
public class FactionCommands extends OpenWarCommands {

    /**
     * Put in front of most replies; the § pairs are Minecraft chat formatting codes.
     */
    private static final String PREFIX = "§8» §6Faction §8« ";
    /**
     * Manager passed in at construction and used by most handlers, though handleFactionChat,
     * handleMenu, handleCreate and handleDisband also reach global instances on OPMAIN.
     */
    private final FactionManager factionManager;
    /**
     * Players who switched auto-claim on with /faction claimauto. Being in the list is the whole
     * on/off state. It holds player objects, so contains and remove depend on their equals. Being
     * public and static, it can be read from outside this class.
     */
    public static List<EntityPlayerMP> claimAuto = new ArrayList<>();
    /**
     * Pending home tasks keyed by player UUID. In this class only cancelHomeTeleport touches it,
     * cancelling a task and dropping its entry; handleHome schedules nothing.
     */
    public static Map<UUID, ScheduledFuture<?>> homeTasks = new HashMap<>();

    /**
     * The text given to the superclass is the command's description; the manager is kept for every
     * later call.
     */
    public FactionCommands(FactionManager factionManager) {
        super("Manage your faction");
        this.factionManager = factionManager;
    }

    @Override
    public String getCommandName() {
        return "faction";
    }

    @Override
    public String getCommandUsage() {
        // The usage text lists subcommands by hand, so it has to be edited together with the
        // switch in executeCommand and the list in getTabSuggestions.
        return "§8» §6Faction §8« §7/faction <create|menu|disband|invite|kick|promote|demote|join|leave|home|sethome|claim|unclaim|info|list|ally|unally|chest|tk|f|desc|claimauto>";
    }

    /**
     * Arrays.asList returns a fixed-size list, so a caller cannot add further aliases to the one
     * returned.
     */
    public List<String> func_71514_a() {
        return Arrays.asList("f");
    }

    @Override
    public String getRequiredPermission() {
        return "";
    }

    @Override
    public boolean isPlayerOnly() {
        // The unchecked casts of sender to EntityPlayerMP in executeCommand and in the join tab
        // case depend on only players reaching this command.
        return true;
    }

    @Override
    protected List<String> getTabSuggestions(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
        // First word: every subcommand name, filtered by suggestFromList against what has been
        // typed so far at index 0.
        if (args.length == 1) {
            List<String> subCommands = Arrays.asList("create", "disband", "invite", "kick", "promote", "demote", "menu", "join", "leave", "home",
                "sethome", "claim", "unclaim", "info", "list", "ally", "unally", "chest", "tk", "f", "desc", "name", "claimauto");
            return suggestFromList(args, 0, subCommands);
        }

        // Second word: what is offered depends on the subcommand, and lowercasing means /f INVITE
        // still gets player names.
        if (args.length == 2) {
            String subCommand = args[0].toLowerCase();
            switch (subCommand) {
                case "invite":
                case "kick":
                case "promote":
                case "demote":
                    // Player targets are suggested from online players, matched at argument index
                    // 1.
                    return suggestPlayersOnline(server, args, 1);

                case "info":
                case "ally":
                case "unally":
                    return suggestFactionNames(args, 1);

                // join offers only the faction holding a pending invite for this player, since
                // handleJoin refuses any other name. A player invited to Alpha sees just Alpha;
                // with no invite, or if that faction is gone, the list is empty.
                case "join":
                    EntityPlayerMP player = (EntityPlayerMP) sender;
                    UUID invitedFactionUUID = factionManager.getInvitedFaction(player.func_110124_au());
                    if (invitedFactionUUID != null) {
                        Faction invitedFaction = factionManager.getFactionByUUID(invitedFactionUUID);
                        if (invitedFaction != null) {
                            return Collections.singletonList(invitedFaction.getName());
                        }
                    }
                    return Collections.emptyList();

                default:
                    break;
            }
        }

        // Third and later words, and subcommands without a case above, get no suggestions.
        return Collections.emptyList();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender sender, String[] args) {
        EntityPlayerMP player = (EntityPlayerMP) sender;
        
        // A bare /faction prints the usage and returns before the faction list broadcast below.
        if (args.length == 0) {
            player.func_145747_a(new TextComponentString(getCommandUsage()));
            return;
        }

        // Lowercasing makes subcommands case-insensitive, so CLAIM and Claim both reach
        // handleClaim.
        String subCommand = args[0].toLowerCase();
        // Every subcommand, even an unknown one, first broadcasts the full faction list, before the
        // switch runs.
        NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(factionManager.getAllFactions(),factionManager.getClaimedLand()));
        switch (subCommand) {
            case "create":
                handleCreate(player, args);
                break;
            case "disband":
                handleDisband(player);
                break;
            case "invite":
                handleInvite(player, args);
                break;
            case "kick":
                handleKick(player, args);
                break;
            case "promote":
                handlePromote(player, args);
                break;
            case "demote":
                handleDemote(player, args);
                break;
            case "join":
                handleJoin(player, args);
                break;
            case "leave":
                handleLeave(player);
                break;
            case "home":
                handleHome(player);
                break;
            case "sethome":
                handleSetHome(player);
                break;
            case "claim":
                handleClaim(player);
                break;
            case "unclaim":
                handleUnclaim(player);
                break;
            // f falls through to info, so /f f Alpha and /f info Alpha behave the same.
            case "f":	
            case "info":
                handleInfo(player, args);
                break;
            case "list":
                handleList(player);
                break;
            case "ally":
                handleAlly(player, args);
                break;
            case "unally":
                handleUnally(player, args);
                break;
            case "chest":
                handleChest(player);
                break;
            case "tk":
                handleTk(player);
                break;
            case "desc":
                handleDesc(player, args);
                break;
            case "name":
                handleName(player, args);
                break;
            case "menu":
                handleMenu(player);
                break;
            case "claimauto":
                handleAutoClaim(player);
                break;
            case "chat":
                handleFactionChat(player);
                break;
            // Anything unmatched gets an error and the usage, after the broadcast above has
            // already gone out.
            default:
                player.func_145747_a(new TextComponentString(PREFIX + "§cUnknown subcommand!"));
                player.func_145747_a(new TextComponentString(getCommandUsage()));
        }
    }
    /**
     * Toggles faction chat by adding the caller to, or removing them from, the playerChat
     * collection on OPMAIN.factionManager. The faction lookup uses the injected manager. A player
     * with no faction gets no reply, and nothing changes.
     */
    private void handleFactionChat(ICommandSender sender) {
        // executeCommand only passes EntityPlayerMP senders, so this guard matters only for other
        // callers.
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cOnly player can use this command!"));
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) sender;

        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction != null) {
            if (!OPMAIN.factionManager.playerChat.contains(player)) {
                OPMAIN.factionManager.playerChat.add(player);
                sender.func_145747_a(new TextComponentString(PREFIX + "§aFaction chat enabled!"));
            } else {
                OPMAIN.factionManager.playerChat.remove(player);
                sender.func_145747_a(new TextComponentString(PREFIX + "§cFaction chat disabled!"));
            }
        }
    }
    /**
     * Flips the caller's entry in claimAuto. Membership in a faction and the CLAIM permission are
     * checked before either direction, so a player without the permission cannot switch auto-claim
     * off through this path either.
     */
    private void handleAutoClaim(ICommandSender sender) {
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cOnly player can use this command!"));
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) sender;

        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        if (!factionManager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.CLAIM)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou don't have permission to claim land!"));
            return;
        }
        // Because the list is the state, contains decides whether this call disables or enables.
        if (claimAuto.contains(player)) {
        	claimAuto.remove(player);
        	player.func_145747_a(new TextComponentString(PREFIX + "§aAutoClaim " + "§7Disabled."));
        } else {
        	player.func_145747_a(new TextComponentString(PREFIX + "§aAutoClaim " + "§7Enabled."));
        	claimAuto.add(player);

        }

        
    }
    /**
     * Opens the faction menu on the caller's client after refreshing the faction data on every
     * client.
     */
    private void handleMenu(ICommandSender sender) {
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cOnly player can use this command!"));
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) sender;

        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }
        List<Faction> factionData = factionManager.getAllFactions();
        // This repeats the broadcast executeCommand already sent for this call, and is sent before
        // the menu packet.
        NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(factionData,factionManager.getClaimedLand()));
        // The packet carries the screen key main, the faction name, the caller's name and the
        // level levelManager reports for the faction leader, not for the caller.
        NetworkHandler.INSTANCE.sendTo(new PacketFactionMenu("main",faction.getName(),player.func_70005_c_(),OPMAIN.levelManager.getLevel(faction.getLeaderUUID())), player);
    }
    /**
     * Sets the faction description from every word after desc, under the RENAME permission that
     * handleName also uses.
     */
    private void handleDesc(EntityPlayerMP player, String[] args) {
        if (args.length < 2) {
            player.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/faction desc <description>"));
            return;
        }
        
        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }
        if(!factionManager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.RENAME)){
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou don't have permission to do that!"));
            return;
        }
       
        // Words are rejoined with single spaces, so extra spaces typed between them are lost; /f
        // desc we build tanks gives we build tanks, 14 characters.
        String description = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        // The limit counts the joined text including spaces and any § codes: 30 characters pass,
        // 31 are refused.
        if (description.length() > 30) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cDescription is too long! §8(30 characters max)"));
            return;
        }
        
        faction.setDescription(description);
        // The change is persisted through saveAll right after the field is set, the same as in
        // handleName.
        factionManager.saveAll();
        player.func_145747_a(new TextComponentString(PREFIX + "§7Description updated to: §f" + description));
    }
    /**
     * Renames the caller's faction. Only args[1] is used, so /f name Red Wolves renames to Red and
     * ignores the rest.
     */
    private void handleName(EntityPlayerMP player, String[] args) {
        if (args.length < 2) {
            player.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/faction name <name>"));
            return;
        }
        
        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }
        if(!factionManager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.RENAME)){
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou don't have permission to do that!"));
            return;
        }
       
        String name = args[1];
        // The same 12-character cap as handleCreate: exactly 12 passes, 13 is refused.
        if (name.length() > 12) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cName is too long! §8(12 characters max)"));
            return;
        }
        
        // The rename goes through factionManager.setName rather than a setter on the faction
        // object.
        factionManager.setName(faction, name);
        factionManager.saveAll();
        player.func_145747_a(new TextComponentString(PREFIX + "§7Name updated to: §f" + name));
    }

    /**
     * Creates a faction led by the caller. The checks run in this order: usage, caller not already
     * a member, name not taken, name at most 12 characters. The first failure returns with its
     * message.
     */
    private void handleCreate(EntityPlayerMP player, String[] args) {
        if (args.length < 2) {
            player.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/faction create <name>"));
            return;
        }

        if (factionManager.isFactionMember(player.func_110124_au())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are already in a faction!"));
            return;
        }

        String factionName = args[1];
        // Existence is tested before length, so a name that is both taken and too long reports the
        // clash.
        if (factionManager.factionExists(factionName)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cA faction with this name already exists!"));
            return;
        }

        if(factionName.length() > 12){
            player.func_145747_a(new TextComponentString(PREFIX + "§cFaction name cannot be longer than 12 characters!"));
            return;
        }
        // The new faction gets a fresh random UUID. That UUID, not the name, is what the invite,
        // chest and territory code in this class keys on.
        Faction faction = new Faction(factionName, player.func_110124_au(),java.util.UUID.randomUUID());
        factionManager.addFaction(faction);
        
        PlayerUtils.broadcastMessage(PREFIX + "§7Faction §c"+faction.getName()+" §7has been created!");
        // Clients get the list with the new faction in it, and the creator's client gets a
        // PacketDiscordUpdate, as in join, leave and disband.
        NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(factionManager.getAllFactions(),factionManager.getClaimedLand()));
        NetworkHandler.INSTANCE.sendTo(new PacketDiscordUpdate(), player);
        
        player.func_145747_a(new TextComponentString("§8» §bQuick Guide:"));
        player.func_145747_a(new TextComponentString("§f• §7Do §f/f menu §7to manage your faction"));
        player.func_145747_a(new TextComponentString("§f• §7Do §f/f claim §7to claim"));
        player.func_145747_a(new TextComponentString("§f• §7Do §f/f sethome §7to respawn at your base"));
        player.func_145747_a(new TextComponentString("§f• §7on a claim you have access to §f/spawn §7and §f/f chest"));
        // The mini HUD is refreshed only when the quest value stored for this player in
        // OPMAIN.otherManager equals 3.
        if (OPMAIN.otherManager.getPlayer(player.func_110124_au()).getQuests() == 3) {
        	  NetworkHandler.INSTANCE.sendTo(new PacketMiniHUD(QuestsHandler.updateQuests(player),PlayerUtils.isFrench(player)), player);
        }
    }

    /**
     * Disbands the caller's faction; only the leader may. Other online members are told, the chest
     * GUI handler and stored chest are removed by faction UUID, and then the faction itself is
     * deleted.
     */
    private void handleDisband(EntityPlayerMP player) {
        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        if (!factionManager.isLeaderOfFaction(faction, player.func_110124_au())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cOnly the leader can disband the faction!"));
            return;
        }

       
        // This list is sent before the deletion, so it still contains the faction; the second
        // broadcast below is the one that drops it. The member loop then reads the map while it
        // still holds everyone and skips the leader, who gets a separate reply.
        NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(factionManager.getAllFactions(),factionManager.getClaimedLand()));

        // Notify online members
        for (UUID memberUUID : faction.getMembers().keySet()) {
            EntityPlayerMP member = PlayerUtils.getOnlinePlayer(memberUUID.toString());
            if (member != null && !member.equals(player)) {
                member.func_145747_a(new TextComponentString(PREFIX + "§cYour faction has been disbanded!"));
            }
        }
        // Both chest steps use the faction UUID: the open GUI handler first, then the saved chest
        // data on OPMAIN.factionData.
        FactionChestGuiHandler.removeChestHandler(faction.getFactionUUID());
        //delete chest
        OPMAIN.factionData.deleteFactionChest(faction.getFactionUUID());
        factionManager.deleteFaction(faction);
        player.func_145747_a(new TextComponentString(PREFIX + "§7Faction disbanded!"));
        // faction is still the local object after deleteFaction, so its name can still be read for
        // the announcement.
        PlayerUtils.broadcastMessage(PREFIX + "§7Faction §8"+faction.getName()+" §7has been disbanded!");
        NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(factionManager.getAllFactions(),factionManager.getClaimedLand()));
        NetworkHandler.INSTANCE.sendTo(new PacketDiscordUpdate(), player);

    }

    /**
     * Invites a player by name. Unlike kick, promote and demote, which resolve a UUID with
     * getPlayerUUID, this looks the target up with getOnlinePlayer, and a null result stops the
     * command.
     */
    private void handleInvite(EntityPlayerMP player, String[] args) {
        if (args.length < 2) {
            player.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/faction invite <player>"));
            return;
        }

        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        if (!factionManager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.INVITE)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou don't have permission to invite players!"));
            return;
        }

        EntityPlayerMP target = PlayerUtils.getOnlinePlayer(args[1]);
        if (target == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cPlayer not found!"));
            return;
        }

        // A target who is already in any faction cannot be invited.
        if (factionManager.isFactionMember(target.func_110124_au())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cThis player is already in a faction!"));
            return;
        }

        // The invite is recorded against the target's UUID with this faction's UUID. handleJoin
        // and the join tab completion read it back through getInvitedFaction.
        factionManager.invitePlayerToFaction(target.func_110124_au(), faction.getFactionUUID());
        player.func_145747_a(new TextComponentString(PREFIX + "§7Invitation sent to §6" + target.func_70005_c_()));
        // The hint spells out the exact join command, using the faction's stored name.
        target.func_145747_a(new TextComponentString(PREFIX + "§7You have been invited to §6" + faction.getName() + "§7! Use §c/faction join " + faction.getName()));
    }

    /**
     * Removes a member. The caller needs KICK and must pass isPlayerAbove, which gets the target
     * first, then the faction, then the caller.
     */
    private void handleKick(EntityPlayerMP player, String[] args) {
        if (args.length < 2) {
            player.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/faction kick <player>"));
            return;
        }

        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        if (!factionManager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.KICK)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou don't have permission to kick players!"));
            return;
        }

        // The UUID is resolved from the typed name; null means no player could be resolved and the
        // command stops.
        UUID targetUUID = PlayerUtils.getPlayerUUID(args[1]);
        if (targetUUID == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cPlayer not found!"));
            return;
        }

        // Membership is checked on the caller's faction, so members of other factions are refused.
        if (!faction.isMember(targetUUID)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cThis player is not in your faction!"));
            return;
        }

        if (!factionManager.isPlayerAbove(targetUUID, faction, player.func_110124_au())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou cannot kick this player!"));
            return;
        }

        factionManager.removePlayerFromFaction(targetUUID);
        // The confirmation echoes the name as it was typed, not as stored.
        player.func_145747_a(new TextComponentString(PREFIX + "§7Player §6" + args[1] + " §7kicked!"));

        // The kicked player is told only when getOnlinePlayer, given the UUID, finds them.
        EntityPlayerMP target = PlayerUtils.getOnlinePlayer(targetUUID);
        if (target != null) {
            target.func_145747_a(new TextComponentString(PREFIX + "§cYou have been kicked from the faction!"));
        }
        // Membership changed, so the faction list is resent; promote and demote do not resend it.
        NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(factionManager.getAllFactions(),factionManager.getClaimedLand()));

    }

    /**
     * Raises a member's rank. Whether the caller may do it is decided entirely by canPromote,
     * which gets target, faction and caller in that order.
     */
    private void handlePromote(EntityPlayerMP player, String[] args) {
        if (args.length < 2) {
            player.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/faction promote <player>"));
            return;
        }

        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        UUID targetUUID = PlayerUtils.getPlayerUUID(args[1]);
        if (targetUUID == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cPlayer not found!"));
            return;
        }

        if (!faction.isMember(targetUUID)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cThis player is not in your faction!"));
            return;
        }

        if (!factionManager.canPromote(targetUUID, faction, player.func_110124_au())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou cannot promote this player!"));
            return;
        }

        // promoteMember receives only the target and the faction; past canPromote, the caller
        // plays no part.
        factionManager.promoteMember(targetUUID, faction);
        player.func_145747_a(new TextComponentString(PREFIX + "§7Player §6" + args[1] + " §7promoted!"));

        EntityPlayerMP target = PlayerUtils.getOnlinePlayer(targetUUID);
        if (target != null) {
            target.func_145747_a(new TextComponentString(PREFIX + "§aYou have been promoted!"));
        }
    }

    /**
     * Lowers a member's rank. The caller needs RANKUP and must also pass the same isPlayerAbove
     * test that kick uses.
     */
    private void handleDemote(EntityPlayerMP player, String[] args) {
        if (args.length < 2) {
            player.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/faction demote <player>"));
            return;
        }

        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        if (!factionManager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.RANKUP)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou don't have permission to demote players!"));
            return;
        }

        UUID targetUUID = PlayerUtils.getPlayerUUID(args[1]);
        if (targetUUID == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cPlayer not found!"));
            return;
        }

        if (!faction.isMember(targetUUID)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cThis player is not in your faction!"));
            return;
        }

        if (!factionManager.isPlayerAbove(targetUUID, faction, player.func_110124_au())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou cannot demote this player!"));
            return;
        }

        factionManager.demoteMember(targetUUID, faction);
        player.func_145747_a(new TextComponentString(PREFIX + "§7Player §6" + args[1] + " §7demoted!"));

        // Here the online lookup takes the UUID as a string, as handleDisband does.
        EntityPlayerMP target = PlayerUtils.getOnlinePlayer(targetUUID.toString());
        if (target != null) {
            target.func_145747_a(new TextComponentString(PREFIX + "§cYou have been demoted!"));
        }
    }

    /**
     * Joins the faction holding the caller's pending invite. The typed name must match it ignoring
     * case: with an invite from Alpha, /f join alpha succeeds and /f join Beta is refused.
     */
    private void handleJoin(EntityPlayerMP player, String[] args) {
        if (args.length < 2) {
            player.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/faction join <faction>"));
            return;
        }

        if (factionManager.isFactionMember(player.func_110124_au())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are already in a faction!"));
            return;
        }

        // A single invited faction UUID is read per player, so the name typed only confirms it and
        // cannot choose a different faction.
        UUID invitedFactionUUID = factionManager.getInvitedFaction(player.func_110124_au());
        if (invitedFactionUUID == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou have no pending invitations!"));
            return;
        }

        Faction faction = factionManager.getFactionByUUID(invitedFactionUUID);
        // If the inviting faction no longer exists, the lookup gives null and the player gets the
        // same invalid-name message.
        if (faction == null || !faction.getName().equalsIgnoreCase(args[1])) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cInvalid faction name!"));
            return;
        }

        // Every new member enters at RECRUE. The player object is passed along with the two UUIDs.
        factionManager.addMemberToFaction(player.func_110124_au(), invitedFactionUUID, Rank.RECRUE, player);
        player.func_145747_a(new TextComponentString(PREFIX + "§7You joined §6" + faction.getName() + "§7!"));

        // Notify faction members
        for (EntityPlayerMP member : faction.getOnlineMembers()) {
            member.func_145747_a(new TextComponentString(PREFIX + "§6" + player.func_70005_c_() + " §7joined the faction!"));
        }
        // Clients get the new membership, and the joiner gets a PacketDiscordUpdate.
        NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(factionManager.getAllFactions(),factionManager.getClaimedLand()));
        NetworkHandler.INSTANCE.sendTo(new PacketDiscordUpdate(), player);
        
    }

    /**
     * Removes the caller from their faction. The leader is refused here, so disband is the
     * leader's only exit in this class.
     */
    private void handleLeave(EntityPlayerMP player) {
        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        if (factionManager.isLeaderOfFaction(faction, player.func_110124_au())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou cannot leave as leader! Transfer leadership or disband the faction."));
            return;
        }

        // The faction reference was taken before removal, so the loop below still reaches the
        // members who remain.
        factionManager.removePlayerFromFaction(player.func_110124_au());
        player.func_145747_a(new TextComponentString(PREFIX + "§7You left the faction!"));
        
        // Notify faction members
        for (EntityPlayerMP member : faction.getOnlineMembers()) {
            member.func_145747_a(new TextComponentString(PREFIX + "§6" + player.func_70005_c_() + " §7left the faction!"));
        }
        NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(factionManager.getAllFactions(),factionManager.getClaimedLand()));
        NetworkHandler.INSTANCE.sendTo(new PacketDiscordUpdate(), player);
    }

    /**
     * Home teleport is switched off: this only sends an explanation and touches neither the
     * faction home nor homeTasks.
     */
    private void handleHome(EntityPlayerMP player) {
    	player.func_145747_a(new TextComponentString("§cTo improve realistic aspect of the server, we decided to remove the §4/f home §ccommands. \n " +
    	         "+§fWhy would this help improving the realistic aspect of the server?\n" +
    	         "§7Less teleport mean more travel with vehicle, could lead to even more fight and the map isnt big enough to require teleportation\n" +
    	         "§7Also that force player to build an entry to their base, and lead them to stay at the surface to more realistic gameplay."));

    }

    /**
     * Cancels and forgets a player's pending home task; an id with no entry does nothing.
     * cancel(false) stops a task that has not started but lets a running one finish without being
     * interrupted.
     */
    public void cancelHomeTeleport(UUID playerId) {
        // The containsKey guard keeps get from returning null for an unknown id, which would make
        // the cancel call fail.
        if (homeTasks.containsKey(playerId)) {
            ScheduledFuture<?> task = homeTasks.get(playerId);
            task.cancel(false);
            homeTasks.remove(playerId);
        }
    }

    /**
     * Stores the faction home at the caller's block position. It needs SETHOME, and the caller
     * must stand in a chunk their own faction owns, compared by faction UUID.
     */
    private void handleSetHome(EntityPlayerMP player) {
        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        if (!factionManager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.SETHOME)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou don't have permission to set home!"));
            return;
        }

        // Get the player's current chunk
        Chunk chunk = player.field_70170_p.func_175726_f(player.func_180425_c());
        // Territory is looked up per chunk, so any block inside an owned chunk is accepted.
        Faction chunkFaction = factionManager.getFactionByChunk(chunk);

        // Prevent sethome if not in a faction chunk or different faction's chunk
        if (chunkFaction == null || !chunkFaction.getFactionUUID().equals(faction.getFactionUUID())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou can only set home in your faction territory!"));
            return;
        }

        BlockPos pos = player.func_180425_c();
        // The home is kept as a world name string read from the player's world, together with
        // integer block coordinates taken from the BlockPos.
        String worldName = player.field_70170_p.field_73011_w.func_186058_p().func_186065_b();
        faction.setHomeLocation(new FactionLocation(worldName, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()));

        player.func_145747_a(new TextComponentString(PREFIX + "§7Faction home set!"));
    }

    /**
     * Claims the chunk the caller stands in. Checks run in this order: faction, CLAIM permission,
     * chunk not yet claimed, adjacency to an existing claim, claim limit.
     */
    private void handleClaim(EntityPlayerMP player) {
        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        if (!factionManager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.CLAIM)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou don't have permission to claim land!"));
            return;
        }

        Chunk chunk = player.field_70170_p.func_175726_f(player.func_180425_c());
        
        if (factionManager.isLandClaimed(chunk)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cThis chunk is already claimed!"));
            return;
        }

        // Check if chunk is adjacent to existing faction claims
        List<Chunk> existingClaims = factionManager.getClaimedChunks(faction, player.field_70170_p);
        // A faction with no claims returned for this world may take any unclaimed chunk; after
        // that, each claim must touch one it already holds.
        if (!existingClaims.isEmpty()) {
            boolean isAdjacent = false;
            int chunkX = chunk.field_76635_g;
            int chunkZ = chunk.field_76647_h;

            for (Chunk existingChunk : existingClaims) {
                // Only the four side neighbours count. With a claim at (3,5), chunk (4,5) gives
                // diffX 1 and diffZ 0 and passes, while (4,6) gives 1 and 1 and is refused as
                // diagonal.
                int diffX = Math.abs(existingChunk.field_76635_g - chunkX);
                int diffZ = Math.abs(existingChunk.field_76647_h - chunkZ);
                
                // Check if chunks are adjacent (same row or column next to each other)
                if ((diffX == 1 && diffZ == 0) || (diffX == 0 && diffZ == 1)) {
                    isAdjacent = true;
                    break;
                }
            }

            if (!isAdjacent) {
                player.func_145747_a(new TextComponentString(PREFIX + "§cThis chunk must be adjacent to your existing claims!"));
                return;
            }
        }

        // The claims are fetched again here for the count, with the same faction and world as the
        // adjacency check.
        int claims = factionManager.getClaimedChunks(faction, player.field_70170_p).size();
        int limit = factionManager.getClaimLimit(faction);
        // >= so a faction already past its limit (for example after the limit was lowered) is
        // refused too.
        if(claims >= limit) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cClaim limit reached! §8(" + "§c" + claims + "§8" + "/" + "§f" + limit + "§8" + ") §7claims"));
            return;
        }

        factionManager.claimLand(chunk, faction);
        // The border packet, which carries the caller's position, goes only to online members
        // whose func_71121_q result is the same object as the caller's, compared with ==.
        for (EntityPlayerMP members : faction.getOnlineMembers()) {
        	if (members.func_71121_q() == player.func_71121_q()) {
        		NetworkHandler.INSTANCE.sendTo(new PacketChunkBorderHUD(player.func_180425_c()),members);
        	}
        }
		// The claimed HUD, flagged true, goes only to the caller.
		NetworkHandler.INSTANCE.sendTo(new PacketClaimedHUD(faction.getName(),faction.getDescription(), true), player);
        
        // The count was taken before claimLand, so adding one gives the new total without another
        // lookup: 4 of 10 becomes 5/10.
        claims++;
        player.func_145747_a(new TextComponentString(PREFIX + "§7Chunk claimed! §8(" + "§7" + claims + "§8" + "/" + "§f" + limit + "§8" + ") §7claims"));
        NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(factionManager.getAllFactions(),factionManager.getClaimedLand()));
    }

    /**
     * Releases the chunk the caller stands in, under the same CLAIM permission as claiming. Unlike
     * claiming, no adjacency rule applies.
     */
    private void handleUnclaim(EntityPlayerMP player) {
        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        if (!factionManager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.CLAIM)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou don't have permission to unclaim land!"));
            return;
        }

        // Get the chunk the player is standing in
        Chunk chunk = player.field_70170_p.func_175726_f(player.func_180425_c());
        Faction chunkFaction = factionManager.getFactionByChunk(chunk);

        // Check if the chunk belongs to the player's faction
        if (chunkFaction == null || !chunkFaction.getFactionUUID().equals(faction.getFactionUUID())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cThis chunk doesn't belong to your faction!"));
            return;
        }

        // The count below is taken after unclaimLand, so it already excludes the released chunk: 5
        // claims show as 4/10.
        factionManager.unclaimLand(chunk);
        
        // Get updated claim counts for feedback
        int claims = factionManager.getClaimedChunks(faction, player.field_70170_p).size();
        int limit = factionManager.getClaimLimit(faction);
        
        player.func_145747_a(new TextComponentString(PREFIX + "§7Chunk unclaimed! §8(" + "§7" + claims + "§8" + "/" + "§f" + limit + "§8" + ") §7claims"));
        NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(factionManager.getAllFactions(),factionManager.getClaimedLand()));
    }

    /**
     * Prints details of the caller's own faction when no name is given, otherwise of the faction
     * named in args[1].
     */
    private void handleInfo(EntityPlayerMP player, String[] args) {
        Faction faction;
        
        if (args.length < 2) {
            // If no faction name provided, try to show player's faction
            faction = factionManager.getFactionByPlayer(player.func_110124_au());
            if (faction == null) {
                player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction! Use /faction info <name>"));
                return;
            }
        } else {
            // Try to find faction by name
            faction = factionManager.getFactionByName(args[1]);
            if (faction == null) {
                player.func_145747_a(new TextComponentString(PREFIX + "§cFaction not found!"));
                return;
            }
        }

        player.func_145747_a(new TextComponentString("§8§m                                            "));
        player.func_145747_a(new TextComponentString("§6§lFaction Info: §e" + faction.getName()));
        // The leader's name, and each member name below, comes from getPlayerNameFromMojang, so
        // this message makes one such call for the leader and one per member.
        player.func_145747_a(new TextComponentString("§7Leader: §f" + PlayerUtils.getPlayerNameFromMojang(faction.getLeaderUUID())));
        // This line is only a count; the named list with ranks follows further down.
        player.func_145747_a(new TextComponentString("§7Members: §f" + faction.getMembers().size()));
        player.func_145747_a(new TextComponentString("§7Level: §f" + faction.getLevel()));
        player.func_145747_a(new TextComponentString("§7Allies: §f" + faction.getAllys().size()));
        
        // List all members with their rank and name
        List<String> members = new ArrayList<>();
        // Names come out in the members map's iteration order, each coloured by rank; a rank
        // outside the four cases adds nothing, leaving that member out of the list.
        for (Map.Entry<UUID, Rank> entry : faction.getMembers().entrySet()) {
            String name = PlayerUtils.getPlayerNameFromMojang(entry.getKey());
            Rank rank = entry.getValue();
            // The rank names are matched as text, so each case must spell a Rank constant.
            switch (rank.name()) {
                case "RECRUE":
                    members.add("§8" + rank.name() + " §f" + name);
                    break;
                case "MEMBER":
                    members.add("§b" + rank.name() + " §f" + name);
                    break;
                case "OFFICER":
                    members.add("§6" + rank.name() + " §f" + name);
                    break;
                case "LEADER":
                    members.add("§c" + rank.name() + " §f" + name);
                    break;
            }
        }

        // Entries are joined with a grey comma; if no entries were built, the line ends right
        // after Members:.
        String membersLine = String.join("§7, ", members);
        player.func_145747_a(new TextComponentString("§7Members: " + membersLine));
        
        player.func_145747_a(new TextComponentString("§8§m                                            "));
    }

    /**
     * Prints one line per faction with its level and member count, or a single error when there
     * are none.
     */
    private void handleList(EntityPlayerMP player) {
        List<Faction> factions = factionManager.getAllFactions();
        
        if (factions.isEmpty()) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cNo factions exist!"));
            return;
        }

        player.func_145747_a(new TextComponentString("§8§m                                            "));
        player.func_145747_a(new TextComponentString("§6§lFactions List"));
        
        for (Faction faction : factions) {
            // A faction whose colour is §7 has its level shown in §f instead; any other colour is
            // used as stored, so §c stays §c.
            player.func_145747_a(new TextComponentString(
                "§7- §6" + faction.getName() + 
                " §8(§7Lvl§8:§r " + (faction.getColor().equals("§7") ? "§f" : faction.getColor()) + faction.getLevel() + "§8)" +
                " §8(§7Members§8:§r §f" + faction.getMembers().size() + "§8)"
            ));
        }
        
        player.func_145747_a(new TextComponentString("§8§m                                            "));
    }

    /**
     * Sends or accepts an alliance request, under DIPLOMACY. If the target has already asked the
     * caller's faction, this call accepts; otherwise it records a request through
     * inviteAllyToFaction with the target's UUID first and the caller's second, and tells the
     * target's online members.
     */
    private void handleAlly(EntityPlayerMP player, String[] args) {
        if (args.length < 2) {
            player.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/faction ally <faction>"));
            return;
        }

        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        if (!factionManager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.DIPLOMACY)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou don't have permission to manage allies!"));
            return;
        }

        Faction targetFaction = factionManager.getFactionByName(args[1]);
        if (targetFaction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cFaction not found!"));
            return;
        }

        if (targetFaction.getFactionUUID().equals(faction.getFactionUUID())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou cannot ally with yourself!"));
            return;
        }

        if (faction.isAlly(targetFaction.getFactionUUID())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are already allies!"));
            return;
        }

        // Check if there's a pending alliance invitation
        UUID invitedAllyUUID = factionManager.getInvitedAlly(faction.getFactionUUID());
        // The accept branch runs only when getInvitedAlly, asked with the caller's faction UUID,
        // returns the target's UUID. For B to accept A, the request A sent must therefore be
        // readable under B's UUID.
        if (invitedAllyUUID != null && invitedAllyUUID.equals(targetFaction.getFactionUUID())) {
            // Accept the alliance
            Faction ally = factionManager.acceptAlly(faction);
            player.func_145747_a(new TextComponentString(PREFIX + "§7Alliance accepted with §6" + ally.getName()));
            
            // Notify target faction
            for (EntityPlayerMP member : targetFaction.getOnlineMembers()) {
                member.func_145747_a(new TextComponentString(PREFIX + "§6" + faction.getName() + " §7has accepted the alliance!"));
            }
            return;
        }

        // Send alliance invitation
        factionManager.inviteAllyToFaction(targetFaction.getFactionUUID(), faction.getFactionUUID());
        player.func_145747_a(new TextComponentString(PREFIX + "§7Alliance request sent to §6" + targetFaction.getName()));
        
        // Notify target faction
        for (EntityPlayerMP member : targetFaction.getOnlineMembers()) {
            member.func_145747_a(new TextComponentString(PREFIX + "§6" + faction.getName() + " §7wants to ally! Use §c/faction ally " + faction.getName()));
        }
    }

    /**
     * Ends an alliance under DIPLOMACY. The check reads isAlly on the caller's side only, and
     * removeAllyToFaction gets the target first, then the caller's faction.
     */
    private void handleUnally(EntityPlayerMP player, String[] args) {
        if (args.length < 2) {
            player.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c/faction unally <faction>"));
            return;
        }

        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        if (!factionManager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.DIPLOMACY)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou don't have permission to manage allies!"));
            return;
        }

        Faction targetFaction = factionManager.getFactionByName(args[1]);
        if (targetFaction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cFaction not found!"));
            return;
        }

        if (!faction.isAlly(targetFaction.getFactionUUID())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not allies with this faction!"));
            return;
        }

        factionManager.removeAllyToFaction(targetFaction, faction);
        player.func_145747_a(new TextComponentString(PREFIX + "§7Alliance removed with §6" + targetFaction.getName()));

        // Notify target faction
        for (EntityPlayerMP member : targetFaction.getOnlineMembers()) {
            member.func_145747_a(new TextComponentString(PREFIX + "§6" + faction.getName() + " §7ended the alliance!"));
        }
    }

    /**
     * Opens the faction chest GUI. The caller needs FACCHEST and must stand in a chunk owned
     * either by their own faction or by a faction named spawn, in any letter case.
     */
    private void handleChest(EntityPlayerMP player) {
        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        if (!factionManager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.FACCHEST)) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou don't have permission to access the faction chest!"));
            return;
        }
        // >> 4 rounds toward negative infinity, unlike integer division: x = -1 gives chunk -1
        // where -1 / 16 gives 0, and x = 33 gives chunk 2.
        int chunkX = player.func_180425_c().func_177958_n() >> 4; // Divide by 16 to get chunk X
        int chunkZ = player.func_180425_c().func_177952_p() >> 4; // Divide by 16 to get chunk Z

        Chunk chunk = player.func_130014_f_().func_72964_e(chunkX, chunkZ); // Get the chunk from world
        if (factionManager.getFactionByChunk(chunk) == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§CYou can't open faction chest here."));
            return; 
        } else {
        	// Ownership is compared with !=, which depends on getFactionByChunk returning the same
        	// Faction object that getFactionByPlayer did.
        	if (factionManager.getFactionByChunk(chunk) != faction && !factionManager.getFactionByChunk(chunk).getName().equalsIgnoreCase("spawn")) {
                player.func_145747_a(new TextComponentString(PREFIX + "§CYou can't open faction chest here."));
                return;
        	}
        }

        // The zero coordinates are passed through as they stand. Which chest is shown is decided by
        // the GUI side, not by the position.
        player.openGui("openwar", FactionChestGuiHandler.FACTION_CHEST_GUI_ID, player.field_70170_p, 0, 0, 0);
    }

    /**
     * Toggles team kill for the caller's faction; only the leader may. The new state is the
     * inverse of what getTk returns, written back with setTk.
     */
    private void handleTk(EntityPlayerMP player) {
        Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
        if (faction == null) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cYou are not in a faction!"));
            return;
        }

        if (!factionManager.isLeaderOfFaction(faction, player.func_110124_au())) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cOnly the leader can toggle team kill!"));
            return;
        }

        // Reading and writing both go through the manager, so the flip happens in one place: false
        // becomes true, true becomes false.
        boolean newState = !factionManager.getTk(faction);
        factionManager.setTk(faction, newState);
        String status = newState ? "§aenabled" : "§cdisabled";
        player.func_145747_a(new TextComponentString(PREFIX + "§7Team kill " + status + "§7!"));

        // Notify online faction members
        for (EntityPlayerMP member : faction.getOnlineMembers()) {
            // The leader already got the direct reply, so they are skipped by comparing UUIDs.
            if (!member.func_110124_au().equals(player.func_110124_au())) {
                member.func_145747_a(new TextComponentString(PREFIX + "§7Team kill has been " + status + "§7!"));
            }
        }
    }
}
