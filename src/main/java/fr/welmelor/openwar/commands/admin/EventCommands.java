/*
 * Admin command that switches the event beacon in EventRandomHandler on or off and reports the new
 * state to the sender.
 */
package fr.welmelor.openwar.commands.admin;

import fr.welmelor.openwar.commands.OpenWarCommands;
import fr.welmelor.openwar.handlers.server.EventRandomHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public class EventCommands extends OpenWarCommands {

    public EventCommands() {
        super("Turn the event beacon on or off");
    }

    @Override
    public String getCommandName() {
        return "eventbeacon";
    }

    @Override
    public String getCommandUsage() {
        return "eventbeacon <on/off>";
    }

    @Override
    public String getRequiredPermission() {
        // Checked against RankManager only when a player runs it; a console sender passes without
        // a rank check.
        return "admin.op";
    }

    @Override
    public boolean isPlayerOnly() {
        return false;
    }

    @Override
    protected List<String> getTabSuggestions(MinecraftServer server, ICommandSender sender, String[] args,
            BlockPos targetPos) {

        // No completions are offered for this command.
        return new ArrayList<>();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender player, String[] args) {
        // Any other argument count does nothing and sends no reply.
        if (args.length == 1) {
            String onoff = args[0];
            // Only "on", in any case, enables; every other single argument, e.g. "off" or "yes",
            // disables.
            if (onoff.equalsIgnoreCase("on")) {
                EventRandomHandler.getInstance().setEvent(true);

                player.func_145747_a(new TextComponentString("Event beacon enabled"));
            } else {
                EventRandomHandler.getInstance().setEvent(false);

                player.func_145747_a(new TextComponentString("Event beacon disabled"));
            }
        }
    }

}
