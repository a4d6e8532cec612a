/*
 * Admin command that spawns a trader NPC from typed arguments: trader type, display name, block
 * coordinates and a compass facing. It builds an Entity_Trader in the sender's world and sets its
 * name, position, rotation, trader type and skin path. It then adds the trader to the world and
 * reports the spawn.
 */
package fr.welmelor.openwar.commands.admin;

import fr.welmelor.openwar.commands.OpenWarCommands;
import fr.welmelor.openwar.entity.Entity_Trader;
import fr.welmelor.openwar.trader.gui.TraderGUI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

public class NPCCommands extends OpenWarCommands {

    private static final String PREFIX = "§8» §cAdmin §8« ";

    public NPCCommands() {
        super("Manage NPC admin commands");
    }

    @Override
    public String getCommandName() {
        return "spawntrader";
    }

    @Override
    public String getCommandUsage() {
        return "/spawntrader (AMMO,ARMORS,GUNS,VEHICLES,EXPLOSIVES,PLANES,OTHERS,BUYERS) (Name) (x y z) (n|s|e|w)";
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
    protected void executeCommand(MinecraftServer server, ICommandSender sender, String[] args) {

        // Six arguments are needed; any beyond the sixth are ignored.
        if (args.length < 6) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§7Usage: §c" + getCommandUsage()));
            return;
        }

        try {
            String traderType = args[0];
            String traderName = args[1];
            // Lets a name carry colour codes and spaces in one argument, e.g. "&6Gun_Shop" becomes
            // "§6Gun Shop".
            traderName = traderName.replace("&", "§");
            traderName = traderName.replace("_", " ");

            double x = Double.parseDouble(args[2]);
            double y = Double.parseDouble(args[3]);
            double z = Double.parseDouble(args[4]);
            String direction = args[5].toLowerCase();

            World world = sender.func_130014_f_();

            Entity_Trader trader = new Entity_Trader(world);
            trader.setTraderName(traderName);

            // Facings map to yaw: s 0, w 90, n 180, e 270. An unknown letter gets a reply and
            // returns before anything is added to the world.
            float yaw = 0;
            switch (direction) {
                case "n":
                    yaw = 180;
                    break;
                case "s":
                    yaw = 0;
                    break;
                case "e":
                    yaw = 270;
                    break;
                case "w":
                    yaw = 90;
                    break;
                default:
                    sender.func_145747_a(new TextComponentString(PREFIX + "§c n, s, e or w."));
                    return;
            }

            // Adding 0.5 to x and z centres the trader on the block, e.g. x 10 puts it at 10.5; y
            // is used as typed.
            trader.func_70012_b(x + 0.5, y, z + 0.5, yaw, 0);
            // The same yaw is copied into the entity's other rotation fields so they all agree on
            // the chosen facing.
            trader.field_70177_z = yaw;
            trader.field_70126_B = yaw;
            trader.field_70759_as = yaw;
            trader.field_70761_aq = yaw;

            TraderGUI.TraderType[] types = TraderGUI.TraderType.values();
            // ARMORS is the fallback when no TraderType name matches the first argument, compared
            // without case.
            TraderGUI.TraderType type = TraderGUI.TraderType.ARMORS;

            for (TraderGUI.TraderType typ : types) {
                if (typ.name().equalsIgnoreCase(traderType)) {
                    type = typ;
                }
            }
            trader.setTraderType(type);

            // The skin path is built from the type's getSkin value, giving
            // textures/entity/trader_<skin>.png in the openwar namespace.
            trader.setSkinTexture(
                    String.valueOf(new ResourceLocation("openwar",
                            "textures/entity/trader_" + type.getSkin() + ".png")));

            if (trader.getSkinTexture() == null) {
                trader.setSkinTexture(String.valueOf(
                        new ResourceLocation("openwar", "textures/entity/trader_1.png")));
            }

            world.func_72838_d(trader);

            // Coordinates are shown cast to int, so 10.7 is reported as 10.
            sender.func_145747_a(new TextComponentString(PREFIX + "§aTrader §e" + traderName +
                    " §aspawned at §e(" + (int) x + ", " + (int) y + ", " + (int) z + ") §alooking §e"
                    + direction.toUpperCase()));

        } catch (NumberFormatException e) {
            // Caught first, so bad coordinates get their own message; any other exception sends
            // its message and prints the stack trace.
            sender.func_145747_a(new TextComponentString(PREFIX + "§cCoordonnées invalides !"));
        } catch (Exception e) {
            sender.func_145747_a(new TextComponentString(PREFIX + "§cErreur: " + e.getMessage()));
            e.printStackTrace();
        }
    }
}
