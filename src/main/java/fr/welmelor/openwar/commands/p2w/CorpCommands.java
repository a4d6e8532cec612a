/*
 * Hands a player a fixed kit of armour, a weapon with ammunition, tools and a vanilla item stack,
 * at most once per twelve hours per player. executeCommand checks the caller's UUID against a
 * private static cooldown map and records the new use time before building the kit. It then offers
 * each stack to the inventory and spawns any refused stack as an item entity above the player. The
 * map belongs to this class alone, so every CorpCommands instance shares it, but other kit
 * commands keep their own.
 */
package fr.welmelor.openwar.commands.p2w;

import fr.welmelor.openwar.commands.OpenWarCommands;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public class CorpCommands extends OpenWarCommands {
    /**
     * Last use time in epoch milliseconds, keyed by the player's UUID string. Entries are
     * overwritten on each successful use and never removed, so the map holds one entry for each
     * player who has ever claimed the kit while the class is loaded.
     */
    private static final Map<String, Long> cooldowns = new HashMap<>();
    private static final String PREFIX = "§8» §2Corporal §8« ";
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms; the product is computed in int and fits well below
     * Integer.MAX_VALUE before widening to long.
     */
    private static final long COOLDOWN = 12 * 60 * 60 * 1000;

    public CorpCommands() {
        super("Give Corporal Kit every 12 hours");
    }

    @Override
    public boolean isPlayerOnly() {
        return true;
    }

    @Override
    public String getCommandName() {
        return "corp";
    }

    @Override
    public String getCommandUsage() {
        return PREFIX + "§8Usage: §7/corp";
    }

    @Override
    public String getRequiredPermission() {
        return "corporal.key";
    }

    @Override
    protected List<String> getTabSuggestions(
            MinecraftServer server,
            ICommandSender sender,
            String[] args,
            BlockPos targetPos) {

        return Collections.emptyList();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender sender, String[] args) {
        // The cast below needs an EntityPlayerMP; any other sender gets no message and nothing is
        // given or recorded.
        if(!(sender instanceof EntityPlayerMP)) return;

        EntityPlayerMP player = (EntityPlayerMP) sender;

        String uuid = player.func_110124_au().toString();
        long currentTime = System.currentTimeMillis();

        if(cooldowns.containsKey(uuid))
        {
            long lastUse = cooldowns.get(uuid);
            // Example: last use at T, called again at T + 10 h gives 43,200,000 - 36,000,000 =
            // 7,200,000 ms still to wait; a result of exactly 0 or less lets the player through.
            long timeLeft = (lastUse + COOLDOWN) - currentTime;

            if(timeLeft > 0)
            {
                // Integer division drops the remainder, so 7,200,000 ms becomes 7200 seconds, and
                // 999 ms left is shown as zero seconds.
                String formattedTime = PlayerUtils.formatTimeFromSeconds(timeLeft / 1000);
                player.func_145747_a(new TextComponentString(PREFIX + "§7You need to wait §c" + formattedTime));
                return;
            }
        }

        // Recorded before any item is built or handed out, so a failure partway through the kit
        // still costs the player the full twelve hours.
        cooldowns.put(uuid, currentTime);

        List<ItemStack> itemsToGive = Arrays.asList(

                new ItemStack(Item.func_111206_d("flansmod:44_germanofficerhatfeldgrau")),
                new ItemStack(Item.func_111206_d("flansmod:44_germanpzgrenadierfeldgrauchest")),
                new ItemStack(Item.func_111206_d("flansmod:44_germanfeldgraupants")),
                new ItemStack(Item.func_111206_d("flansmod:44_germanboots")),

                new ItemStack(Item.func_111206_d("mwc:mares_leg")),
                new ItemStack(Item.func_111206_d("mwc:bullet44"), 26),
                new ItemStack(Item.func_111206_d("flansmod:44_fuelcan"), 2),
                new ItemStack(Item.func_111206_d("flansmod:44_repairtool")),
                new ItemStack(Item.func_111206_d("flansmod:44_parachute")),
                new ItemStack(Items.field_151083_be, 16)
        );

        boolean droppedSomething = false;
        BlockPos pos = player.func_180425_c();

        for(ItemStack stack : itemsToGive)
        {
            // A false result means the stack did not fit; it is spawned in the world below rather
            // than discarded.
            boolean added = player.func_191521_c(stack);

            if(!added)
            {
                // Spawns at the centre of the player's block, one block higher, carrying the same
                // stack object that was refused.
                EntityItem entityItem = new EntityItem(player.field_70170_p, pos.func_177958_n() + 0.5, pos.func_177956_o() + 1, pos.func_177952_p() + 0.5, stack);

                player.field_70170_p.func_72838_d(entityItem);
                droppedSomething = true;
            }
        }

        player.func_145747_a(new TextComponentString(PREFIX + "§7You just got a §2Corporal Kit§7!"));

        // This second message goes out only if at least one stack ended up on the ground.
        if(droppedSomething)
        {
            player.func_145747_a(new TextComponentString(PREFIX + "§cSome items were dropped on the ground §7(Inventory Full)!"));
        }
    }
}
