/*
 * Gives a player a twelve-hour kit that follows the same flow as the corporal kit, but with
 * officer armour, a different weapon and ammunition, four fuel cans, a grenade and 32 of the
 * vanilla item. The caller's UUID is checked against a private static map of last use times, and
 * the new time is stored before anything is handed out. Each stack is offered to the inventory,
 * and any the player cannot take is spawned as an item entity above them. The cooldown map is
 * separate from the corporal command's, so claiming one kit does not delay the other.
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

public class MajorCommands extends OpenWarCommands{
    /**
     * Epoch millisecond time of each player's last successful use, keyed by UUID string. Nothing
     * removes entries, so a player's time is replaced only when their next claim succeeds.
     */
    private static final Map<String, Long> cooldowns = new HashMap<>();
    private static final String PREFIX = "§8» §3Major §8« ";
    /**
     * 43,200,000 ms, which is twelve hours; the int product fits before it is widened to long.
     */
    private static final long COOLDOWN = 12 * 60 * 60 * 1000;

    public MajorCommands() {
        super("Give Major Kit every 12 hours");
    }

    @Override
    public String getCommandName() {
        return "major";
    }

    @Override
    public String getCommandUsage() {
        return PREFIX + "§8Usage: §7/major";
    }

    @Override
    public String getRequiredPermission() {
        return "major.key";
    }

    @Override
    public boolean isPlayerOnly() {
        return true;
    }

    @Override
    protected List<String> getTabSuggestions(
            MinecraftServer server,
            ICommandSender sender,
            String[] args,
            BlockPos targetPos  ) {
        return Collections.emptyList();
    }

    @Override
    protected void executeCommand(MinecraftServer server, ICommandSender sender, String[] args) {
        // Without a player there is no UUID or inventory to work with, so any other sender is
        // ignored silently.
        if (!(sender instanceof EntityPlayerMP)) return;

        EntityPlayerMP player = (EntityPlayerMP) sender;

        String uuid = player.func_110124_au().toString();
        long currentTime = System.currentTimeMillis();

        // Vérifier cooldown
        if (cooldowns.containsKey(uuid)) {
            long lastUse = cooldowns.get(uuid);
            // Example: last use at T, now T + 11 h 30 min leaves 1,800,000 ms, and the player is
            // refused with 1800 seconds to wait.
            long timeLeft = (lastUse + COOLDOWN) - currentTime;

            if (timeLeft > 0) {
                // Dividing by 1000 truncates, so any remaining fraction of a second is dropped
                // from the message.
                String formattedTime = PlayerUtils.formatTimeFromSeconds(timeLeft / 1000);
                player.func_145747_a(new TextComponentString(PREFIX + "§7You need to wait §c" + formattedTime));
                return;
            }
        }

        // Définir cooldown AVANT de give
        cooldowns.put(uuid, currentTime);

        // Items avec ResourceLocation (format "namespace:path")
        List<ItemStack> itemsToGive = Arrays.asList(
                // Équipement (flansmod)
                new ItemStack(Item.func_111206_d("flansmod:44_germanofficerhat")),
                new ItemStack(Item.func_111206_d("flansmod:44_germanofficerchest")),
                new ItemStack(Item.func_111206_d("flansmod:44_germanofficerpants")),
                new ItemStack(Item.func_111206_d("flansmod:44_germanofficerboots")),

                // Armes, munitions et outils
                new ItemStack(Item.func_111206_d("mwc:m1873")),
                new ItemStack(Item.func_111206_d("mwc:bullet4440"), 26),
                new ItemStack(Item.func_111206_d("flansmod:44_fuelcan"), 4),
                new ItemStack(Item.func_111206_d("flansmod:44_mk2frag")),
                new ItemStack(Item.func_111206_d("flansmod:44_repairtool")),
                new ItemStack(Item.func_111206_d("flansmod:44_parachute")),

                // Item vanilla
                new ItemStack(net.minecraft.init.Items.field_151083_be, 32)
        );

        // Set by the loop below so that the overflow warning is sent once, no matter how many
        // stacks were dropped.
        boolean droppedSomething = false;
        BlockPos pos = player.func_180425_c();

        for (ItemStack stack : itemsToGive) {
            // Retourne true si l'item a été ajouté à l'inventaire
            boolean added = player.func_191521_c(stack);

            // A stack the inventory refused is turned into a dropped item, so the kit is never
            // partly lost.
            if (!added) {
                // Créer l'entité item au-dessus du joueur
                EntityItem entityItem = new EntityItem(
                        player.field_70170_p,
                        pos.func_177958_n() + 0.5,  // Centre X
                        pos.func_177956_o() + 1,    // +1 bloc en hauteur
                        pos.func_177952_p() + 0.5,  // Centre Z
                        stack
                );
                player.field_70170_p.func_72838_d(entityItem);
                droppedSomething = true;
            }
        }

        // Messages
        player.func_145747_a(new TextComponentString(PREFIX + "§7You just got a §bMajor Kit§7!"));

        // Sent only after the success message, and only when the loop spawned at least one stack.
        if (droppedSomething) {
            player.func_145747_a(new TextComponentString(PREFIX + "§cSome items were dropped on the ground §7(Inventory Full)!"));
        }
    }
}
