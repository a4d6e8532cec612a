/*
 * Admin command that sets the maximum player count stored by DataLoader from a single integer
 * argument.
 */
package fr.welmelor.openwar.commands.admin;

import fr.welmelor.openwar.commands.OpenWarCommands;
import fr.welmelor.openwar.handlers.server.DataLoader;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public class MaxPlayerCommands extends OpenWarCommands {

    public MaxPlayerCommands() {
        super("Change max player on server");
    }

    @Override
    public String getCommandName() {
        return "maxplayer";
    }

    @Override
    public String getCommandUsage() {
        return "maxplayer (int)";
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

        return new ArrayList<>();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender player, String[] args) {
        // Runs only with exactly one argument; other counts are ignored without a reply.
        if (args.length == 1) {
            // Parsing happens before the setter, so a non-integer argument throws here and leaves
            // the stored maximum unchanged; any int, including zero or negative, is passed on as
            // is.
            int newMax = Integer.parseInt(args[0]);

            DataLoader.getInstance().setMaxPlayer(newMax);

            player.func_145747_a(new TextComponentString("§aMax players set to: " + newMax));
        }
    }

}
