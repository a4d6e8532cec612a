/*
 * Provides the money chat commands: balance lookup, a leaderboard, player-to-player payment and
 * admin give/take/set/reset. Each class extends OpenWarCommands and declares its name, aliases,
 * usage, permission string and tab completion, while executeCommand does the work. Commands turn a
 * typed name into a UUID string through PlayerUtils.getPlayerUUID, reply with an error and stop
 * when that yields null, then read or change balances through EconomyManager keyed by that string.
 * Every balance change is followed by savePlayer for each affected UUID and, when discordManager
 * is not null, a log line. The leaderboard instead sends a PacketMoneyLeaderboardsHUD built from
 * OPMAIN.economyManager to the requesting player.
 */
package fr.welmelor.openwar.commands.economy;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.commands.OpenWarCommands;
import fr.welmelor.openwar.discord.DiscordManager;
import fr.welmelor.openwar.manager.EconomyManager;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketMoneyLeaderboardsHUD;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

/**
 * The outer class is the /balance command itself, and non-players may run it because
 * isPlayerOnly() returns false; the other commands are nested static classes so they can share
 * PREFIX.
 */
public class EconomyCommands extends OpenWarCommands {
    /**
     * Every reply and usage string in all four commands starts with this, and nested static
     * classes can read it even though it is private.
     */
    private static final String PREFIX = "§8» §6Money §8« ";
    private final EconomyManager economyManager;
    /**
     * May be null; every logMessage call in this file checks it first, so all commands still work
     * with no log target.
     */
    private final DiscordManager discordManager;

    public EconomyCommands(EconomyManager economyManager, DiscordManager discordManager) {
        super("Show your current money");
        this.economyManager = economyManager;
        this.discordManager = discordManager;
    }

    @Override
    public String getCommandName() {
        return "balance";
    }

    @Override
    public boolean isPlayerOnly() {
        return false;
    }

    @Override
    public List<String> func_71514_a() {
        return Arrays.asList("bal", "money");
    }

    @Override
    public String getCommandUsage() {
        return PREFIX + "§8Usage: §7/balance [player]";
    }

    @Override
    public String getRequiredPermission() {
        return "member";
    }

    @Override
    protected List<String> getTabSuggestions(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
        // args.length is 1 while the first word is being typed, so both offline and online player
        // names are offered for index 0, and nothing is offered for later words.
        if (args.length == 1) {
            return suggestPlayersOfflineAndOnline(server, args, 0);
        }
        return Collections.emptyList();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender sender, String[] args) {
        // With no argument, the target is the name from sender.func_70005_c_(); otherwise args[0]
        // is used exactly as typed, and extra arguments are ignored.
        String targetPlayer = args.length == 0 ? sender.func_70005_c_() : args[0];
        // Objects.toString with a null default yields null when getPlayerUUID returns null and the
        // UUID's toString otherwise, which is what the null check below relies on.
        String uuid = Objects.toString(PlayerUtils.getPlayerUUID(targetPlayer), null);

        if (uuid == null) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + targetPlayer));
            return;
        }

        // A read only: nothing is changed or saved for a balance check.
        int balance = economyManager.getMoneyFromUUID(uuid);
        sender.func_145747_a(new TextComponentString(
            PREFIX + "§7Balance of §8" + targetPlayer + " §7: §6" + balance + "§6$"
        ));

        // Only looking up someone else is logged, and the test is exact String equality, so typing
        // your own name in different letter case counts as another player.
        if (!targetPlayer.equals(sender.func_70005_c_()) && discordManager != null) {
            discordManager.logMessage("🔍 **BALANCE CHECK** by " + sender.func_70005_c_() + " → " + targetPlayer);
        }
    }

    /**
     * Takes no constructor arguments and reads the static OPMAIN.economyManager, unlike the other
     * commands, which receive their manager when constructed.
     */
    public static class LeaderboardCommand extends OpenWarCommands {

    public LeaderboardCommand() {
        super("Show money leaderboard");
    }
    @Override
    public boolean isPlayerOnly() {
        return true;
    }

    @Override
    protected List<String> getTabSuggestions(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
        return Collections.emptyList();
    }
    @Override
    public String getCommandName() {
        return "top";
    }

    @Override
    public List<String> func_71514_a() {
        return Arrays.asList("baltop", "leaderboardmoney", "top");
    }
    @Override
    public String getCommandUsage() {
        return PREFIX + "§8Usage: §7/top|leaderboardmoney|baltop";
    }

    @Override
    public String getRequiredPermission() {
        return "member";
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender player, String[] args) {
        // Precondition: the sender must be an EntityPlayerMP, as isPlayerOnly() declares; any
        // other sender type makes this cast throw ClassCastException.
        EntityPlayerMP sender = (EntityPlayerMP) player;
        // No sorting or trimming happens here; whatever getData() returns goes into the packet as
        // is, and only the requesting player receives it.
        PacketMoneyLeaderboardsHUD packet = new PacketMoneyLeaderboardsHUD(OPMAIN.economyManager.getData());
        NetworkHandler.INSTANCE.sendTo(packet, sender);
    }
}

    /**
     * Moves money from the running player to a named player after checking the target, the amount
     * and the sender's funds, in that order.
     */
    public static class PayCommand extends OpenWarCommands {
        private final EconomyManager economyManager;
        private final DiscordManager discordManager;

        public PayCommand(EconomyManager economyManager, DiscordManager discordManager) {
            super("Sent money to other players");
            this.economyManager = economyManager;
            this.discordManager = discordManager;
        }

        @Override
    public boolean isPlayerOnly() {
        return true;
    }
@Override
        public String getCommandName() {
            return "pay";
        }

        @Override
        public String getCommandUsage() {
            return PREFIX + "§8Usage: §7/pay <player> <amount>";
        }

        @Override
        public String getRequiredPermission() {
            return "member";
        }

        @Override
        protected List<String> getTabSuggestions(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
            if (args.length == 1) {
                // Only online players are offered here, but the name is still resolved through
                // getPlayerUUID, so an unsuggested name typed by hand is not rejected by
                // completion.
                return suggestPlayersOnline(server, args, 0);
            }
            return Collections.emptyList();
        }

        @Override
        protected void executeCommand(MinecraftServer server, ICommandSender player, String[] args) {
            EntityPlayerMP sender = (EntityPlayerMP) player;
            // Both receiver and amount are required; anything after args[1] is ignored.
            if (args.length < 2) {
                sender.func_145747_a(new TextComponentString(getCommandUsage()));
                return;
            }

            String senderName = sender.func_70005_c_();
            String senderUuid = sender.func_110124_au().toString();
            String receiverName = args[0];
            String receiverUuid = Objects.toString(PlayerUtils.getPlayerUUID(receiverName), null);

            if (receiverUuid == null) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + receiverName));
                return;
            }

            // Self-payment is detected by comparing UUID strings, not names, so a differently
            // cased own name is still caught.
            if (senderUuid.equals(receiverUuid)) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cYou cannot send money to yourself"));
                return;
            }

            int amount;
            try {
                // parseInt rejects non-digits and values outside int range, so "10.5" and
                // "3000000000" both reach the catch.
                amount = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid amount: §4" + args[1]));
                return;
            }

            // Zero and negatives are refused, so a negative amount can never pull money from the
            // receiver back to the sender.
            if (amount <= 0) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cAmount must be positive"));
                return;
            }

            // Example: with a balance of 50, paying 80 is refused and shows 50, while paying 30
            // goes ahead.
            int senderBalance = economyManager.getMoneyFromUUID(senderUuid);
            if (senderBalance < amount) {
                sender.func_145747_a(new TextComponentString(
                    PREFIX + "§cInsufficient funds. Current balance: §6" +
                    senderBalance + "§6$"
                ));
                return;
            }

            // Money is removed before it is added, and both accounts are saved only after both
            // changes, so the two saves together write the finished transfer.
            economyManager.removeMoney(senderUuid, amount);
            economyManager.addMoney(receiverUuid, amount);
            economyManager.savePlayer(senderUuid);
            economyManager.savePlayer(receiverUuid);

            sender.func_145747_a(new TextComponentString(
                PREFIX + "§7You sent §6" + amount + "§7$ to §6" + receiverName
            ));

            // When this returns null, no message goes to the receiver, but the transfer above has
            // already been applied and saved.
            EntityPlayerMP receiver = server.func_184103_al().func_152612_a(receiverName);
            if (receiver != null) {
                receiver.func_145747_a(new TextComponentString(
                    PREFIX + "§8" + senderName + " §7sent you §6" + amount + "§6$"
                ));
            }

            if (discordManager != null) {
                discordManager.logMessage("💸 " + senderName + " → " + receiverName + ": " + amount + "$");
            }
        }
    }

    /**
     * Admin command whose first argument picks one of four handlers; it runs for non-player
     * senders too and needs the admin.economy permission rather than member.
     */
    public static class EconomyAdminCommand extends OpenWarCommands {
        private final EconomyManager economyManager;
        private final DiscordManager discordManager;

        public EconomyAdminCommand(EconomyManager economyManager, DiscordManager discordManager) {
            super("Manage economy (admin)");
            this.economyManager = economyManager;
            this.discordManager = discordManager;
        }

        @Override
        public String getCommandName() {
            return "eco";
        }

        @Override
        public String getCommandUsage() {
            return PREFIX + "§8Usage: §7/eco [give|take|set|reset] <player> [amount]";
        }

        @Override
        public boolean isPlayerOnly() {
            return false;
        }

        @Override
        public String getRequiredPermission() {
            return "admin.economy";
        }

        @Override
        protected List<String> getTabSuggestions(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
            if (args.length == 1) {
                // The first word is completed from the four subcommand names, the second from
                // offline and online players, and later words get nothing.
                return suggestFromList(args, 0, Arrays.asList("give", "take", "set", "reset"));
            } else if (args.length == 2) {
                return suggestPlayersOfflineAndOnline(server, args, 1);
            }
            return Collections.emptyList();
        }

        @Override
        protected void executeCommand(MinecraftServer server, ICommandSender sender, String[] args) {
            if (args.length < 1) {
                sender.func_145747_a(new TextComponentString(getCommandUsage()));
                return;
            }

            // Lowercasing makes "GIVE" and "Give" work, while the player name in args[1] is passed
            // on as typed.
            String subCommand = args[0].toLowerCase();
            switch (subCommand) {
                case "give":
                    handleGive(sender, args);
                    break;
                case "take":
                    handleTake(sender, args);
                    break;
                case "set":
                    handleSet(sender, args);
                    break;
                case "reset":
                    handleReset(sender, args);
                    break;
                default:
                    // Any unknown subcommand just shows the usage line and changes nothing.
                    sender.func_145747_a(new TextComponentString(getCommandUsage()));
            }
        }

        private void handleGive(ICommandSender sender, String[] args) {
            // Expects args[1] as the player and args[2] as the amount; any further arguments are
            // ignored.
            if (args.length < 3) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/eco give <player> <amount>"));
                return;
            }

            String playerName = args[1];
            String uuid = Objects.toString(PlayerUtils.getPlayerUUID(playerName), null);

            if (uuid == null) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + playerName));
                return;
            }

            int amount = parseAmount(sender, args[2]);
            // -1 means parseAmount has already told the sender what was wrong; it cannot clash
            // with a real amount because valid amounts are always above zero.
            if (amount == -1) return;

            economyManager.addMoney(uuid, amount);
            economyManager.savePlayer(uuid);

            sender.func_145747_a(new TextComponentString(
                PREFIX + "§7Gave §6" + amount + "§6$ §7to §8" + playerName
            ));

            if (discordManager != null) {
                discordManager.logMessage("💰 **GIVE** " + amount + "$ → " + playerName);
            }
        }

        private void handleTake(ICommandSender sender, String[] args) {
            if (args.length < 3) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/eco take <player> <amount>"));
                return;
            }

            String playerName = args[1];
            String uuid = Objects.toString(PlayerUtils.getPlayerUUID(playerName), null);

            if (uuid == null) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + playerName));
                return;
            }

            int amount = parseAmount(sender, args[2]);
            if (amount == -1) return;

            int currentBalance = economyManager.getMoneyFromUUID(uuid);
            // Example: with a balance of 100, taking 150 is refused with both numbers shown, while
            // taking 100 leaves 0, so this path never drives a balance below zero.
            if (currentBalance < amount) {
                sender.func_145747_a(new TextComponentString(
                    PREFIX + "§cCannot take " + amount + "$ from " + playerName +
                    " (current balance: " + currentBalance + "$)"
                ));
                return;
            }

            economyManager.removeMoney(uuid, amount);
            economyManager.savePlayer(uuid);

            sender.func_145747_a(new TextComponentString(
                PREFIX + "§7Took §6" + amount + "§6$ §7from §8" + playerName
            ));

            if (discordManager != null) {
                discordManager.logMessage("💸 **TAKE** " + amount + "$ → " + playerName);
            }
        }

        private void handleSet(ICommandSender sender, String[] args) {
            if (args.length < 3) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/eco set <player> <amount>"));
                return;
            }

            String playerName = args[1];
            String uuid = Objects.toString(PlayerUtils.getPlayerUUID(playerName), null);

            if (uuid == null) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + playerName));
                return;
            }

            // Because parseAmount refuses 0, an exact zero cannot be set here; reset goes through
            // resetAccountFromUUID instead.
            int amount = parseAmount(sender, args[2]);
            if (amount == -1) return;

            economyManager.setMoney(uuid, amount);
            economyManager.savePlayer(uuid);

            sender.func_145747_a(new TextComponentString(
                PREFIX + "§7Account of §6" + playerName + " §7set to §6" + amount + "§6$"
            ));

            if (discordManager != null) {
                discordManager.logMessage("⚙️ **SET** " + amount + "$ → " + playerName);
            }
        }

        private void handleReset(ICommandSender sender, String[] args) {
            // Reset needs only a player name, so two arguments are enough and no amount is parsed.
            if (args.length < 2) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§8Usage: §7/eco reset <player>"));
                return;
            }

            String playerName = args[1];
            String uuid = Objects.toString(PlayerUtils.getPlayerUUID(playerName), null);

            if (uuid == null) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid player: §4" + playerName));
                return;
            }

            economyManager.resetAccountFromUUID(uuid);
            economyManager.savePlayer(uuid);

            sender.func_145747_a(new TextComponentString(
                PREFIX + "§7Account of §6" + playerName + " §7has been reset"
            ));

            if (discordManager != null) {
                discordManager.logMessage("🧹 **RESET** → " + playerName);
            }
        }

        /**
         * Shared by give, take and set: it returns a parsed amount above zero, or -1 after sending
         * the sender either the not-positive message or the invalid-amount message.
         */
        private int parseAmount(ICommandSender sender, String value) {
            try {
                int amount = Integer.parseInt(value);
                if (amount <= 0) {
                    sender.func_145747_a(new TextComponentString(PREFIX + "§cAmount must be positive"));
                    return -1;
                }
                return amount;
            } catch (NumberFormatException e) {
                sender.func_145747_a(new TextComponentString(PREFIX + "§cInvalid amount: §4" + value));
                return -1;
            }
        }
    }
}
