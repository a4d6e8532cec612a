// Stand-in for Minecraft's CommandHandler: keeps name and aliases -> command, and runs a command line for a sender (permission check, then execute; failures become a red message to the sender).
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CommandHandler {
    private final MinecraftServer server;
    private final Map<String, ICommand> commandMap = new HashMap<String, ICommand>();

    public CommandHandler(MinecraftServer server) {
        this.server = server;
    }

    public ICommand func_71560_a(ICommand command) {
        commandMap.put(command.func_71517_b(), command);
        for (String alias : command.func_71514_a()) {
            ICommand existing = commandMap.get(alias);
            if (existing == null || !existing.func_71517_b().equals(alias)) {
                commandMap.put(alias, command);
            }
        }
        return command;
    }

    public Map<String, ICommand> func_71555_a() {
        return commandMap;
    }

    /** Runs one command line ("/name args..." or "name args..."); returns 1 when it ran, 0 otherwise. */
    public int func_71556_a(ICommandSender sender, String rawCommand) {
        String line = rawCommand.trim();
        if (line.startsWith("/")) {
            line = line.substring(1);
        }
        String[] parts = line.split(" ");
        String name = parts[0];
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        ICommand command = commandMap.get(name);
        if (command == null) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Unknown command. Try /help for a list of commands"));
            return 0;
        }
        if (!command.func_184882_a(server, sender)) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + "You do not have permission to use this command."));
            return 0;
        }
        try {
            // Forge's CommandEvent is not posted, and selector arguments are not run once per
            // matched entity as Minecraft does, so a success always counts as 1.
            command.func_184881_a(server, sender, args);
            return 1;
        } catch (CommandException e) {
            // Shows the raw message and drops the error objects, where Minecraft translates the
            // message key with them.
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + e.getMessage()));
        } catch (Throwable t) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + "An unknown error occurred while attempting to perform this command"));
            t.printStackTrace();
        }
        return 0;
    }
}
