/*
 * Checks server-wide rules against the shared TestServer: periodic tips, combat tagging and combat
 * log-off, respawn at the faction home, banned items, natural spawns, the slowed daytime, the
 * depth limit for containers, death drops, the nether, view distance and TPS reporting. Most tests
 * drive players through TestServer.run scripts and read the returned chat and packet lines. Where
 * a script cannot reach a path, the test posts the Forge event itself, calls the mixin method by
 * reflection or ticks its own TPSMonitor. Every player's name starts with "Ru", and the AfterEach
 * method makes all such players quit.
 */
package fr.welmelor.openwar;

import fr.welmelor.openwar.discord.DiscordManager;
import fr.welmelor.openwar.handlers.server.TPSMonitor;
import fr.welmelor.openwar.init.OpItems;
import fr.welmelor.openwar.mixins.MixinPlayerDisconnect;
import net.minecraft.block.Block;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityBat;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerRulesTest {

    /** Players leave after each test, so the shared server never fills up. */
    @AfterEach
    void leave() throws Exception {
        for (String name : TestServer.get().func_71213_z()) {
            // Only this class's players quit, so players that other test classes joined stay
            // online.
            if (name.startsWith("Ru")) {
                TestServer.run("quit " + name);
            }
        }
    }

    private static EntityPlayerMP player(String name) throws Exception {
        return TestServer.get().func_184103_al().func_152612_a(name);
    }

    private static String where(String name) throws Exception {
        EntityPlayerMP p = player(name);
        // Coordinates are joined as doubles, so expected strings need the ".0" or ".5" forms.
        return p.field_70165_t + " " + p.field_70163_u + " " + p.field_70161_v;
    }

    @Test
    void tipsGoToEveryPlayerEveryFiveMinutes() throws Exception {
        // 6000 ticks at 20 per second is 300 s, the five-minute tip period.
        assertTrue(TestServer.run("join RuTips", "tick 6000").contains("[to RuTips] §8» §bInformations§7: "));
    }

    @Test
    void combatTaggedPlayerWhoLogsOffIsKilledAndToldOnReturn() throws Exception {
        // A hit between members of one faction must not tag; the chaser's hit on RuFled must.
        TestServer.run("join RuFled", "join RuChaser", "join RuMateA", "join RuMateB", "RuMateA /f create RuMates", "RuMateA /f invite RuMateB",
                "RuMateB /f join RuMates", "attack RuMateA RuMateB", "attack RuChaser RuFled");
        // serverHandler.players holds the UUIDs of combat-tagged players.
        assertFalse(OPMAIN.serverHandler.players.containsKey(player("RuMateB").func_110124_au()), "a faction mate's hit tagged");
        EntityPlayerMP fled = player("RuFled");
        assertTrue(OPMAIN.serverHandler.players.containsKey(fled.func_110124_au()), "not tagged");
        // Mixin runs this at the head of PlayerList.playerLoggedOut; nothing applies mixins here.
        Method hook = MixinPlayerDisconnect.class.getDeclaredMethod("injectDisconnectMethod", EntityPlayerMP.class, CallbackInfo.class);
        hook.setAccessible(true);
        // The empty anonymous subclass gives an instance to call the hook on; printed collects
        // what it sends.
        String out = TestServer.printed(() -> hook.invoke(new MixinPlayerDisconnect() { }, fled, new CallbackInfo()));
        assertTrue(out.contains("[to RuChaser] §8» §4OpenWar §8« §7Player §cRuFled §7disconnected in combat!"), out);
        assertFalse(fled.func_70089_S());
        // RuFled rejoins twice; the notice must appear only on the first return.
        out = TestServer.run("quit RuFled", "join RuFled", "quit RuFled", "join RuFled");
        String told = "[to RuFled] §8» §4OpenWar §8« §cYou got killed by the anti log off in combat systems.";
        assertTrue(out.contains(told) && out.indexOf(told) == out.lastIndexOf(told), out);
    }

    @Test
    void respawnAtTheFactionHomeUnlessItIsBlocked() throws Exception {
        TestServer.run("join RuHomer", "join RuHunter", "RuHomer /f create RuHomeFac", "move RuHomer -900 70 900", "RuHomer /f claim",
                "RuHomer /f sethome", "move RuHomer -800 70 800", "kill RuHunter RuHomer", "respawn RuHomer");
        // The home set at -900 70 900 respawns the player at the block's centre.
        assertEquals("-899.5 70.0 900.5", where("RuHomer"));
        assertFalse(OPMAIN.serverHandler.players.containsKey(player("RuHomer").func_110124_au()), "tag kept after respawn");
        // Stone one block above the home's feet blocks it, so respawn falls back to the world
        // spawn, centred the same way.
        String out = TestServer.run("place RuHomer -900 71 900 minecraft:stone", "kill RuHunter RuHomer", "respawn RuHomer");
        assertTrue(out.contains("[to RuHomer] §8» §4OpenWar §8« §cYour faction home as been removed, blocks are on the way."), out);
        BlockPos spawn = TestServer.get().func_71218_a(0).func_175694_M();
        assertEquals((spawn.func_177958_n() + 0.5) + " " + (double) spawn.func_177956_o() + " " + (spawn.func_177952_p() + 0.5), where("RuHomer"));
    }

    @Test
    void bannedItemsAreTakenAwayAndTheirCraftingRefused() throws Exception {
        TestServer.run("join RuBanned");
        EntityPlayerMP p = player("RuBanned");
        // Inventory slots 20 and 21 and armor slot 2 are filled; after 20 ticks the items in 20
        // and armor slot 2 must be gone and the item in 21 kept.
        p.field_71071_by.field_70462_a.set(20, new ItemStack(Items.field_151153_ao));
        p.field_71071_by.field_70462_a.set(21, new ItemStack(Items.field_151025_P));
        p.field_71071_by.field_70460_b.set(2, new ItemStack(Items.field_151163_ad));
        String out = TestServer.run("tick 20");
        assertTrue(out.contains("[to RuBanned] §8» §4OpenWar §8« §cA banned item has been removed."), out);
        assertTrue(out.contains("[to RuBanned] §8» §4OpenWar §8« §cA banned armor item has been removed."), out);
        assertTrue(p.field_71071_by.field_70462_a.get(20).func_190926_b() && p.field_71071_by.field_70460_b.get(2).func_190926_b());
        assertEquals(Items.field_151025_P, p.field_71071_by.field_70462_a.get(21).func_77973_b());
        // Posting the craft event directly checks the refusal without a crafting grid.
        out = TestServer.printed(() -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, new ItemStack(Items.field_151153_ao), null)));
        assertTrue(out.contains("[to RuBanned] §8» §4OpenWar §8« §cYou can't craft this item!"), out);
    }

    /**
     * DENY blocks the spawn, and DEFAULT leaves the game's own rules to decide.
     */
    private static Event.Result naturalSpawn(EntityLivingBase entity) {
        LivingSpawnEvent.CheckSpawn event = new LivingSpawnEvent.CheckSpawn(entity, entity.field_70170_p);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }

    @Test
    void hostileMobsAndBatsDoNotSpawnAnimalsDo() throws Exception {
        World world = TestServer.get().func_71218_a(0);
        assertEquals(Event.Result.DENY, naturalSpawn(new EntityMob(world)));
        assertEquals(Event.Result.DENY, naturalSpawn(new EntityBat(world)));
        assertEquals(Event.Result.DEFAULT, naturalSpawn(new EntityAnimal(world)));
    }

    /** Daytime moves one tick every five, the game's own tick included (one shared count for all worlds). */
    @Test
    void daytimeRunsFiveTimesSlower() throws Exception {
        World world = TestServer.get().func_71218_a(0);
        // Ten ticks at one in five give 2; the 1 to 3 range allows for where the shared count
        // stands when the test starts.
        world.func_72877_b(1000);
        TestServer.run("tick 10");
        long passed = world.func_72820_D() - 1000;
        assertTrue(passed >= 1 && passed <= 3, "passed " + passed);
    }

    @Test
    void containersCannotBePlacedBelowY50() throws Exception {
        // Only the chest at y 40 is refused: the one at 60 and the stone at 40 are placed, and the
        // refusal appears once.
        String out = TestServer.run("join RuDigger", "place RuDigger 600 40 600 minecraft:chest", "place RuDigger 600 60 600 minecraft:chest",
                "place RuDigger 601 40 600 minecraft:stone");
        String refused = "[to RuDigger] §8» §4OpenWar §8« §cYou cant place container below y50";
        assertTrue(out.contains(refused) && out.indexOf(refused) == out.lastIndexOf(refused), out);
        World world = TestServer.get().func_71218_a(0);
        assertEquals(Blocks.field_150350_a, world.func_180495_p(new BlockPos(600, 40, 600)).func_177230_c());
        assertEquals(Block.func_149684_b("minecraft:chest"), world.func_180495_p(new BlockPos(600, 60, 600)).func_177230_c());
        assertEquals(Blocks.field_150348_b, world.func_180495_p(new BlockPos(601, 40, 600)).func_177230_c());
    }

    @Test
    void deathDropsTheInventoryAndAnEnemysDogtag() throws Exception {
        TestServer.run("join RuVictim", "join RuKiller", "RuVictim /f create RuVicFac", "move RuVictim 700 70 -700");
        EntityPlayerMP victim = player("RuVictim");
        victim.func_191521_c(new ItemStack(Items.field_151025_P, 5));
        // Non-empty inventory stacks are counted before the kill to know how many drops to expect.
        long stacks = IntStream.range(0, victim.field_71071_by.func_70302_i_()).filter(i -> !victim.field_71071_by.func_70301_a(i).func_190926_b()).count();
        String out = TestServer.run("kill RuKiller RuVictim");
        assertTrue(out.contains("[to RuKiller] §8» §4OpenWar §8« §cRuVictim §7was killed by §bRuKiller"), out);
        assertTrue(IntStream.range(0, victim.field_71071_by.func_70302_i_()).allMatch(i -> victim.field_71071_by.func_70301_a(i).func_190926_b()), "inventory kept");
        // Squared distance under 1 keeps only the items dropped where the victim died.
        List<ItemStack> drops = victim.field_70170_p.field_72996_f.stream().filter(e -> e instanceof EntityItem && e.func_70068_e(victim) < 1)
                .map(e -> ((EntityItem) e).func_92059_d()).collect(Collectors.toList());
        // One drop per stack plus the dogtag.
        assertEquals(stacks + 1, drops.size());
        ItemStack dogtag = drops.stream().filter(s -> s.func_77973_b() == OpItems.DOGTAG_MEMBER).findFirst().get();
        // Type 8 is the NBT string tag, so this reads the first lore line.
        assertEquals("§8» §cRuVictim§c's §7Dogtag", dogtag.func_77978_p().func_74775_l("display").func_150295_c("Lore", 8).func_150307_f(0));
    }

    @Test
    void netherArrivalIsToldWithoutBreakingTheMove() throws Exception {
        // The trailing -1 asks for the nether; the player is told, stays at 5 64 5, and no
        // exception reaches the output.
        String out = TestServer.run("join RuNether", "move RuNether 5 64 5 -1");
        assertTrue(out.contains("[to RuNether] §8» §4OpenWar §8« §cYou can't go to the nether."), out);
        assertFalse(out.contains("Exception"), out);
        assertEquals("5.0 64.0 5.0", where("RuNether"));
    }

    @Test
    void viewDistanceShownAndSetByAdminsOnly() throws Exception {
        // 12 chunks × 16 = 192 blocks; 2 is below the allowed 3 to 32, "far" is no number, and the
        // last line sets 10.
        String out = TestServer.run("join RuViewer", "RuViewer /viewdistance 5", "/viewdistance 12", "/viewdistance", "/viewdistance 2",
                "/viewdistance far", "/viewdistance 10");
        assertTrue(out.contains("[to RuViewer] §8» §4Commands §8« §cYou do not have permission to execute this command!"), out);
        assertTrue(out.contains("[server] §aView distance set to: §612 chunks §7(§e192 blocks§7)"), out);
        assertTrue(out.contains("[server] §eCurrent view distance: §612 chunks §7(§e192 blocks§7)"), out);
        assertTrue(out.contains("[server] §cView distance must be between 3 and 32"), out);
        assertTrue(out.contains("[server] §cInvalid number!"), out);
    }

    @Test
    void tpsGoesToEveryPlayerAndLowTpsWarnsThePerfWebhook() throws Exception {
        assertTrue(TestServer.run("join RuTps", "tick 20").contains("[packet to RuTps] PacketTPS"));
        // A monitor of its own, ticked 66 ms apart (about 15 TPS) from its creation on, warns once its
        // 15 s start-up grace is over.
        List<String> perf = new ArrayList<>();
        DiscordManager webhook = OPMAIN.PERF;
        // Messages sent to the perf webhook are collected here instead; the original is restored
        // in finally after shutting this one down.
        OPMAIN.PERF = new DiscordManager("", "perf") {
            @Override
            public void logMessage(String message) {
                perf.add(message);
            }
        };
        TPSMonitor monitor = new TPSMonitor();
        long start = System.currentTimeMillis();
        try {
            // 260 ticks 66 ms apart take about 17.2 s, past the 15 s grace, at 1000 / 66 ≈ 15.15
            // TPS; each sleep aims at start + i·66 ms, so delays do not add up.
            for (int i = 1; i <= 260; i++) {
                Thread.sleep(Math.max(0, start + i * 66L - System.currentTimeMillis()));
                monitor.onServerTick(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            }
        } finally {
            OPMAIN.PERF.shutdown();
            OPMAIN.PERF = webhook;
        }
        // Exactly one warning is expected, whose TPS reads 15.
        assertEquals(1, perf.size(), perf.toString());
        assertTrue(perf.get(0).startsWith("⚠️ **Warning, TPS bas**: 15."), perf.toString());
    }
}
