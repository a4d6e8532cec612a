/*
 * Replaces the normal result of breaking Blocks.field_150348_b with a weighted random reward. In
 * range, the break is cancelled and the block removed. Then an entry of
 * StaticLevelData.EXPERIENCE_BLOCK is picked by weight, its experience is added through the level
 * manager and its mapped stack is dropped. Each Tuple is read as block, experience, weight. Gains
 * are summed per player in pendingExpGains and sent at each tick's END phase as one
 * PacketExpUpdate per online player.
 */
package fr.welmelor.openwar.handlers.server;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.data.staticdata.StaticLevelData;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketExpUpdate;
import fr.welmelor.openwar.utils.Tuple;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class LevelHandler {

    static Random rand = new Random();
    private static final Map<UUID, Double> pendingExpGains = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> expGainTick = new ConcurrentHashMap<>();
    private static int currentTick = 0;

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onBreakBlock(BlockEvent.BreakEvent event) {
        if (event.getPlayer() == null) return;
        if (!(event.getPlayer() instanceof EntityPlayerMP)) return;
        // Players for whom func_184812_l_ is true keep the normal break.
        if (event.getPlayer().func_184812_l_()) return;

        Block block = event.getState().func_177230_c();
        if (!block.equals(Blocks.field_150348_b)) return;

        World world = event.getWorld();
        BlockPos pos = event.getPos();
        // Positions whose func_177956_o is 64 or higher also keep the normal break.
        if (pos.func_177956_o() >= 64) return;
        // Cancelling stops the normal break and its drops, and the block is then removed directly.
        // This happens before the pick, so the block is gone even if nothing is chosen.
        event.setCanceled(true);
        world.func_175698_g(pos);

        List<Tuple> blocks = StaticLevelData.EXPERIENCE_BLOCK;

        double totalWeight = 0;
        for (Tuple blockData : blocks) {
            totalWeight += (double) blockData.getThird();
        }

        // Example: weights 70, 20 and 10 total 100. A random value of 85 exceeds 70 but is within
        // the running sum of 90, so the second entry is chosen.
        double random = rand.nextDouble() * totalWeight;
        double cumulative = 0.0;

        Tuple selected = null;
        for (Tuple blockData : blocks) {
            cumulative += (double) blockData.getThird();
            // Because the test is <=, a total weight of zero picks the first entry (0 <= 0). An
            // empty list leaves selected null, and nothing is granted.
            if (random <= cumulative) {
                selected = blockData;
                break;
            }
        }

        if (selected != null) {
            Block chosenBlock = (Block) selected.getFirst();
            double probability = (double) selected.getSecond();
            // The experience granted is the Tuple's second element, the same value read into
            // probability.
            double xp = (double) selected.getSecond();
            OPMAIN.levelManager.addExperience(event.getPlayer().func_110124_au(), xp);
            Block.func_180635_a(world, pos, getStack(chosenBlock));
            // Queued as well as added, so several breaks in one tick reach the client as a single
            // update.
            accumulateExpGain((EntityPlayerMP) event.getPlayer(), xp);

        }
    }

    /**
     * Maps the chosen block to its drop. Blocks not listed get the same stack as the first branch.
     */
    private ItemStack getStack(Block chosenBlock) {
        if (chosenBlock.equals(Blocks.field_150348_b)) {
            return new ItemStack(Blocks.field_150347_e);
        } else if (chosenBlock.equals(Blocks.field_150365_q)) {
            return new ItemStack(Items.field_151044_h);
        } else if (chosenBlock.equals(Blocks.field_150366_p)) {
            return new ItemStack(Blocks.field_150366_p);
        } else if (chosenBlock.equals(Blocks.field_150450_ax)) {
            return new ItemStack(Items.field_151137_ax, 4);
        } else if (chosenBlock.equals(Blocks.field_150369_x)) {
            // Count-and-metadata constructor: two items with metadata 4.
            return new ItemStack(Items.field_151100_aR, 2, 4);
        } else if (chosenBlock.equals(Blocks.field_150352_o)) {
            return new ItemStack(Blocks.field_150352_o);
        } else if (chosenBlock.equals(Blocks.field_150482_ag)) {
            return new ItemStack(Items.field_151045_i);
        } else if (chosenBlock.equals(Blocks.field_150412_bA)) {
            return new ItemStack(Items.field_151166_bC);
        }
        return new ItemStack(Blocks.field_150347_e);
    }

    private static void accumulateExpGain(EntityPlayerMP player, double expAmount) {
        if (player == null) return;
        if (player.func_184812_l_()) return;

        UUID playerUUID = player.func_110124_au();
        // merge adds to any amount already queued this tick; for example, 5.0 then 3.0 becomes
        // 8.0.
        pendingExpGains.merge(playerUUID, expAmount, Double::sum);
        expGainTick.put(playerUUID, currentTick);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        currentTick++;

        // Every entry is removed on every flush, so amounts for players no longer online are
        // dropped, not kept.
        pendingExpGains.entrySet().removeIf(entry -> {
            UUID playerUUID = entry.getKey();
            Double totalExp = entry.getValue();

            EntityPlayerMP player = null;
            for (EntityPlayerMP p : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()) {
                if (p.func_110124_au().equals(playerUUID)) {
                    player = p;
                    break;
                }
            }

            if (player != null && totalExp > 0) {
                PacketExpUpdate packet = new PacketExpUpdate(totalExp);
                NetworkHandler.INSTANCE.sendTo(packet, player);
            }

            expGainTick.remove(playerUUID);
            return true;
        });
    }

}
