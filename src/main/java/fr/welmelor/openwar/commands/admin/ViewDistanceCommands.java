/*
 * Admin command that reports or changes the server's view distance: no argument shows the current
 * value, one argument sets a new one within 3 to 32 chunks, and anything else gets the usage line.
 */
package fr.welmelor.openwar.commands.admin;

import fr.welmelor.openwar.commands.OpenWarCommands;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public class ViewDistanceCommands extends OpenWarCommands {

    public ViewDistanceCommands() {
        super("Change server view distance");
    }

    @Override
    public String getCommandName() {
        return "viewdistance";
    }

    @Override
    public String getCommandUsage() {
        return "/viewdistance <chunks>";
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

        if (args.length == 1) {
            // Fixed sample values for the first argument; any other number in range can still be
            // typed.
            return Arrays.asList("8", "10", "12", "15", "20");
        }

        return Collections.emptyList();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender sender, String[] args) {

        if (args.length == 0) {
            // The message also shows the distance in blocks at 16 per chunk, e.g. 10 chunks reads
            // as 160 blocks.
            int current = server.func_184103_al().func_72395_o();

            sender.func_145747_a(new TextComponentString(
                    "§eCurrent view distance: §6" + current + " chunks §7(§e" + (current * 16) + " blocks§7)"));
            return;
        }

        if (args.length == 1) {
            try {
                int viewDistance = Integer.parseInt(args[0]);

                // Both bounds are inclusive, so 3 and 32 are accepted, while 2 or 33 are refused
                // before anything changes.
                if (viewDistance < 3 || viewDistance > 32) {
                    sender.func_145747_a(new TextComponentString(
                            "§cView distance must be between 3 and 32"));
                    return;
                }

                server.func_184103_al().func_152611_a(viewDistance);

                sender.func_145747_a(new TextComponentString(
                        "§aView distance set to: §6" + viewDistance + " chunks §7(§e" + (viewDistance * 16)
                                + " blocks§7)"));

                sender.func_145747_a(new TextComponentString(
                        "§7Players will see the change immediately"));

            } catch (NumberFormatException e) {
                sender.func_145747_a(new TextComponentString(
                        "§cInvalid number!"));
            }
            // Returns whether parsing succeeded or not, so the usage line is sent only for two or
            // more arguments.
            return;
        }

        sender.func_145747_a(new TextComponentString(
                "§cUsage: " + getCommandUsage()));
    }
}
