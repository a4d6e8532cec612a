/*
 * Lets a player request their own progression. executeCommand reads the sender's level and
 * experience from the shared LevelManager and sends both to that player in a PacketLevelsHUD
 * through NetworkHandler. Nothing is written to chat here.
 */
package fr.welmelor.openwar.commands.levels;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.commands.OpenWarCommands;
import fr.welmelor.openwar.manager.LevelManager;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketLevelsHUD;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class LevelsCommands extends OpenWarCommands {
    private static final String PREFIX = "§8» §2Level §8« ";
    private final LevelManager levelManager;

    public LevelsCommands() {
        super("Check your progression");
        // Read from OPMAIN.levelManager when the command is built, so that field must already be
        // set. A later replacement of it is not seen by this instance.
        this.levelManager = OPMAIN.levelManager;
    }

    @Override
    public String getCommandName() {
        return "lvl";
    }

    @Override
    public String getCommandUsage() {
        return "lvl";
    }

    @Override
    public String getRequiredPermission() {
        return "";
    }

    @Override
    public boolean isPlayerOnly() {
        return true;
    }

    @Override
    protected List<String> getTabSuggestions(MinecraftServer server, ICommandSender sender, String[] args,
            BlockPos targetPos) {
        return new ArrayList<>();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender player, String[] args) {
        // A sender that is not an EntityPlayerMP gets no response at all, since nothing is sent
        // outside this branch.
        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP playerMP = (EntityPlayerMP) player;
            // Level and experience are both looked up by the value of func_110124_au and bundled
            // into one packet addressed only to this player.
            PacketLevelsHUD packet = new PacketLevelsHUD(levelManager.getLevel(playerMP.func_110124_au()),
                    levelManager.getExp(playerMP.func_110124_au()));
            NetworkHandler.INSTANCE.sendTo(packet, playerMP);
        }
    }
}
