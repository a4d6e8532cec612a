/*
 * Registers the mod's chat commands with the server's command handler when the server starts, then
 * builds a help command from them. registerCommands copies the handler's command map before and
 * after adding the commands and keeps only the entries whose keys are new, so commands that were
 * already present stay out of the help listing. Each new command is recorded once by name with a
 * description. The resulting name-to-description map is passed to a HelpCommands instance, which
 * is registered last.
 */
package fr.welmelor.openwar.commands;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.commands.admin.EventCommands;
import fr.welmelor.openwar.commands.admin.MaxPlayerCommands;
import fr.welmelor.openwar.commands.admin.NPCCommands;
import fr.welmelor.openwar.commands.admin.OtherDataCommands;
import fr.welmelor.openwar.commands.admin.ViewDistanceCommands;
import fr.welmelor.openwar.commands.economy.EconomyCommands;
import fr.welmelor.openwar.commands.faction.AdminFactionCommands;
import fr.welmelor.openwar.commands.faction.FactionCommands;
import fr.welmelor.openwar.commands.help.HelpCommands;
import fr.welmelor.openwar.commands.levels.AdminLevelsCommands;
import fr.welmelor.openwar.commands.levels.LevelsCommands;
import fr.welmelor.openwar.commands.message.PrivateMessageAnswerCommands;
import fr.welmelor.openwar.commands.message.PrivateMessageCommands;
import fr.welmelor.openwar.commands.others.SpawnCommands;
import fr.welmelor.openwar.commands.p2w.CorpCommands;
import fr.welmelor.openwar.commands.p2w.MajorCommands;
import fr.welmelor.openwar.commands.playtime.PlayTimeCommands;
import fr.welmelor.openwar.commands.ranks.RanksCommands;
import fr.welmelor.openwar.discord.DiscordManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommand;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

public class CommandRegistry {

    /**
     * Passed to the three economy commands; rankWebhook goes only to the ranks command.
     */
    private final DiscordManager ecoWebhook;
    private final DiscordManager rankWebhook;

    public CommandRegistry(DiscordManager ecoWebhook, DiscordManager rankWebhook) {
        this.ecoWebhook = ecoWebhook;
        this.rankWebhook = rankWebhook;
    }

    /**
     * Takes the command handler from the event's server and adds commands to it, so it belongs in
     * the server-starting phase.
     */
    public void registerCommands(FMLServerStartingEvent event) {
        CommandHandler commandHandler = (CommandHandler) event.getServer().func_71187_D();

        // Snapshot copied into a new HashMap so later additions to the live map do not change it;
        // the before/after diff below depends on this copy.
        Map<String, ICommand> before = new HashMap<>(
                FMLCommonHandler.instance().getMinecraftServerInstance().func_71187_D().func_71555_a());

        commandHandler.func_71560_a(new EconomyCommands(
                OPMAIN.economyManager,
                ecoWebhook));

        commandHandler.func_71560_a(new EconomyCommands.PayCommand(
                OPMAIN.economyManager,
                ecoWebhook));

        commandHandler.func_71560_a(
                new EconomyCommands.EconomyAdminCommand(
                        OPMAIN.economyManager,
                        ecoWebhook));

        commandHandler.func_71560_a(new PlayTimeCommands(OPMAIN.timeManager));

        commandHandler.func_71560_a(new RanksCommands(rankWebhook));

        commandHandler.func_71560_a(new AdminLevelsCommands(OPMAIN.levelManager));

        commandHandler.func_71560_a(new FactionCommands(OPMAIN.factionManager));

        commandHandler.func_71560_a(new AdminFactionCommands(OPMAIN.factionManager));

        commandHandler.func_71560_a(new NPCCommands());

        commandHandler.func_71560_a(new SpawnCommands());

        commandHandler.func_71560_a(new LevelsCommands());

        commandHandler.func_71560_a(new PrivateMessageCommands());

        commandHandler.func_71560_a(new PrivateMessageAnswerCommands());

        commandHandler.func_71560_a(new EconomyCommands.LeaderboardCommand());

        commandHandler.func_71560_a(new MaxPlayerCommands());

        commandHandler.func_71560_a(new MajorCommands());

        commandHandler.func_71560_a(new CorpCommands());

        commandHandler.func_71560_a(new ViewDistanceCommands());

        commandHandler.func_71560_a(new EventCommands());

        commandHandler.func_71560_a(new OtherDataCommands());

        // Second snapshot; any key here that is absent from the first belongs to a command added
        // above.
        Map<String, ICommand> after = new HashMap<>(
                FMLCommonHandler.instance().getMinecraftServerInstance().func_71187_D().func_71555_a());

        List<ICommand> commands = new ArrayList<>();
        Set<String> seen = new HashSet<>();

        // A command reachable under several keys, such as a name plus an alias, shows up once per
        // key; the seen set keys on the command's own name so it is listed once. HashMap iteration
        // means the list order is not fixed.
        for (String key : after.keySet()) {
            if (!before.containsKey(key)) {
                ICommand cmd = after.get(key);

                if (seen.add(cmd.func_71517_b())) {
                    commands.add(cmd);
                }
            }
        }

        Map<String, String> helpCommands = new HashMap<>();

        commands.forEach(cmd -> {
            // OpenWarCommands subclasses supply their constructor description; any other command
            // falls back to its usage text, asked for with a null sender.
            String desc = (cmd instanceof OpenWarCommands)
                    ? ((OpenWarCommands) cmd).getDescription()
                    : cmd.func_71518_a(null);
            helpCommands.put(cmd.func_71517_b(), desc);
        });

        // Registered after the diff so the help command does not list itself.
        commandHandler.func_71560_a(new HelpCommands(helpCommands));
    }
}
