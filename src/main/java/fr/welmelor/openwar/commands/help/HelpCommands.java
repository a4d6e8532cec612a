/*
 * Lists commands as chat lines: the constructor copies a name-to-description map, and each run
 * sends a header and then one "/name: description" line per entry. No argument is read, including
 * the page shown in the usage, and no tab completions are offered.
 */
package fr.welmelor.openwar.commands.help;

import fr.welmelor.openwar.commands.OpenWarCommands;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public class HelpCommands extends OpenWarCommands {
    /**
     * Holds a copy made with putAll, so later changes to the caller's map are not seen. Being a
     * HashMap, it gives the listing no fixed order.
     */
    Map<String, String> commandsList = new HashMap<>();

    public HelpCommands(Map<String, String> commands) {
        super("help");
        commandsList.putAll(commands);
    }

    @Override
    public String getCommandName() {
        return "help";
    }

    @Override
    public String getCommandUsage() {
        return "help <page>";
    }

    @Override
    public String getRequiredPermission() {
        return "member";
    }

    @Override
    public boolean isPlayerOnly() {
        return false;
    }

    @Override
    protected List<String> getTabSuggestions(MinecraftServer server, ICommandSender sender, String[] args,
            BlockPos targetPos) {
        return Collections.emptyList();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender player, String[] args) {
        player.func_145747_a(new TextComponentString("§8» §cCommands §8« §7List of every server command§8:"));
        // For example, the entry "lvl" -> "Check your progression" becomes the line "§f• §8/lvl:
        // §fCheck your progression".
        for (Map.Entry<String, String> entry : commandsList.entrySet()) {
            player.func_145747_a(new TextComponentString("§f• §8/" + entry.getKey() + ": §f" + entry.getValue()));
        }
    }
}
