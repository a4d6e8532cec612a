/*
 * Exercises faction land claims on the test server through scripted moves, block placing,
 * breaking, clicking, attacks and explosions. Each test checks both the captured output and the
 * world and faction state afterwards. The helpers build coordinates in the middle of a chunk and
 * fetch the overworld, online players and chunk keys from the running server. The server and its
 * factions persist between runs, so each test works in its own chunk area with its own faction
 * names.
 */
package fr.welmelor.openwar;

import fr.welmelor.openwar.faction.ChunkKey;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ClaimTest {

    static final String P = "§8» §6Faction §8« ";

    /** "x y z" in the middle of a chunk, at height 70. */
    static String at(int chunkX, int chunkZ) {
        // Chunk c spans blocks 16c to 16c+15, so 16c+8 lies near its middle. For example, chunk
        // -70 gives -1112, inside -1120 to -1105.
        return (chunkX * 16 + 8) + " 70 " + (chunkZ * 16 + 8);
    }

    static World world() throws Exception {
        return TestServer.get().func_71218_a(0);
    }

    static EntityPlayerMP player(String name) throws Exception {
        return TestServer.get().func_184103_al().func_152612_a(name);
    }

    static ChunkKey chunk(int x, int z) {
        return new ChunkKey("overworld", x, z);
    }

    @Test
    void claimIsAnnouncedOnEnterAndLeaveAndGuardedAgainstOtherFactions() throws Exception {
        String out = TestServer.run("join ClAnn", "join ClBen", "join ClDan", "ClAnn /f create ClBlue",
                "ClAnn /f invite ClBen", "ClBen /f join ClBlue", "ClDan /f create ClGreen",
                "move ClAnn -1000 70 -1000", "ClAnn /f claim", "place ClAnn -1000 70 -1000 minecraft:stone",
                "place ClAnn -998 70 -1000 minecraft:chest", "place ClAnn -997 70 -1000 minecraft:wooden_door", "tick",
                "move ClDan -1000 71 -1000", "tick");
        // Block -1000 lies in chunk -63 on both axes. This first claim counts as 1 of the level-1
        // limit of 8.
        assertTrue(out.contains("[to ClAnn] " + P + "§7Chunk claimed! §8(§71§8/§f8§8) §7claims"), out);
        assertTrue(out.contains("[packet to ClDan] PacketClaimedHUD"), out);

        out = TestServer.run("break ClDan -1000 70 -1000", "place ClDan -999 70 -1000 minecraft:stone",
                "click ClDan -998 70 -1000", "click ClDan -997 70 -1000");
        // Each of the four refused actions sends one permission packet. The next two checks show
        // that the break left the stone in place and the place left air.
        assertEquals(4, out.split("\\[packet to ClDan\\] PacketPermsUpdate").length - 1, out);
        assertFalse(world().func_175623_d(new BlockPos(-1000, 70, -1000)));
        assertTrue(world().func_175623_d(new BlockPos(-999, 70, -1000)));

        // A recruit may use doors but not containers; an ally only doors.
        out = TestServer.run("click ClBen -997 70 -1000", "click ClBen -998 70 -1000", "ClDan /f ally ClBlue",
                "ClAnn /f ally ClGreen", "click ClDan -997 70 -1000", "click ClDan -998 70 -1000", "break ClBen -1000 70 -1000");
        // One packet each means only the chest clicks were refused, while the door clicks went
        // through.
        assertEquals(1, out.split("\\[packet to ClBen\\] PacketPermsUpdate").length - 1, out);
        assertEquals(1, out.split("\\[packet to ClDan\\] PacketPermsUpdate").length - 1, out);
        // The recruit's break inside its own faction's claim succeeds, so the stone is gone.
        assertTrue(world().func_175623_d(new BlockPos(-1000, 70, -1000)));

        out = TestServer.run("move ClDan 0 70 0", "tick");
        // Leaving the claim for chunk 0,0 also sends the HUD packet, so it fires on leaving as
        // well as on entering.
        assertTrue(out.contains("[packet to ClDan] PacketClaimedHUD"), out);
    }

    @Test
    void claimsMustTouchTheFactionsLandAndStayWithinTheLimit() throws Exception {
        String out = TestServer.run("join ClCat", "ClCat /f create ClLim", "move ClCat " + at(-70, -70), "ClCat /f claim",
                "move ClCat " + at(-72, -70), "ClCat /f claim", "move ClCat " + at(-71, -71), "ClCat /f claim");
        // Chunk -72 and the diagonal chunk -71,-71 share no side with the claim at -70,-70, so
        // both are refused. Diagonal contact does not count.
        assertEquals(2, out.split("must be adjacent to your existing claims!").length - 1, out);

        // Nine claims at level 3 (limit 16), then back to level 1 (limit 8): no tenth claim.
        List<String> lines = new ArrayList<String>();
        lines.add("/af setlevel ClLim 3");
        // Eight claims from -71 down to -78 extend the row, giving nine with the first.
        for (int x = -71; x >= -78; x--) {
            lines.add("move ClCat " + at(x, -70));
            lines.add("ClCat /f claim");
        }
        lines.add("/af setlevel ClLim 1");
        lines.add("move ClCat " + at(-79, -70));
        lines.add("ClCat /f claim");
        out = TestServer.run(lines.toArray(new String[0]));
        assertTrue(out.contains("Chunk claimed! §8(§79§8/§f16§8) §7claims"), out);
        // Lowering the level keeps the existing claims, now 9 against a limit of 8, but refuses
        // any new one.
        assertTrue(out.contains("[to ClCat] " + P + "§cClaim limit reached! §8(§c9§8/§f8§8) §7claims"), out);
        assertNull(OPMAIN.factionManager.getClaimedLand().get(chunk(-79, -70)));

        // Claiming a chunk the faction already owns fails. The first unclaim frees it, so the
        // second finds it no longer belongs to the faction.
        out = TestServer.run("move ClCat " + at(-78, -70), "ClCat /f claim", "ClCat /f unclaim", "ClCat /f unclaim");
        assertTrue(out.contains("[to ClCat] " + P + "§cThis chunk is already claimed!"), out);
        assertTrue(out.contains("[to ClCat] " + P + "§7Chunk unclaimed! §8(§78§8/§f8§8) §7claims"), out);
        assertTrue(out.contains("[to ClCat] " + P + "§cThis chunk doesn't belong to your faction!"), out);
    }

    @Test
    void teammatesCannotHurtEachOtherUnlessTeamKillIsOn() throws Exception {
        String out = TestServer.run("join ClEd", "join ClFo", "join ClGil", "ClEd /f create ClTk", "ClEd /f invite ClFo",
                "ClFo /f join ClTk", "attack ClEd ClFo");
        assertTrue(out.contains("[to ClEd] §cYou can't attack your teammate!"), out);
        // Health is read before and after the outsider's hit, so only a drop in health counts as
        // damage.
        float health = player("ClFo").func_110143_aJ();
        TestServer.run("attack ClGil ClFo");
        assertTrue(player("ClFo").func_110143_aJ() < health);

        health = player("ClFo").func_110143_aJ();
        // /f tk turns team kill on, after which the same attack goes through and lowers health.
        out = TestServer.run("ClEd /f tk", "attack ClEd ClFo");
        assertFalse(out.contains("You can't attack your teammate!"), out);
        assertTrue(player("ClFo").func_110143_aJ() < health);
    }

    @Test
    void explosionsSpareClaimsWhoseMembersAreAllOffline() throws Exception {
        BlockPos pos = new BlockPos(-90 * 16 + 8, 70, -90 * 16 + 8);
        String out = TestServer.run("join ClHu", "join ClIan", "ClHu /f create ClBoom", "move ClHu " + at(-90, -90),
                "ClHu /f claim", "place ClHu " + at(-90, -90) + " minecraft:stone", "move ClHu 0 70 0", "quit ClHu",
                "explode ClIan " + at(-90, -90));
        // With the only member offline, the explosion is blocked and the stone survives.
        assertTrue(out.contains("[OpenWar] Blocked explosion in ClBoom's territory (no members online)"), out);
        assertFalse(world().func_175623_d(pos));

        // Once the member rejoins, the same explosion is allowed and clears the block.
        TestServer.run("join ClHu", "explode ClIan " + at(-90, -90));
        assertTrue(world().func_175623_d(pos));
    }

    @Test
    void autoClaimTakesEachChunkWalkedIntoFromTheClaim() throws Exception {
        // Auto claim is switched on after the first claim and off again before the last move, so
        // only chunks -99 and -98 are added, for three claims in all.
        String out = TestServer.run("join ClJo", "ClJo /f create ClAuto", "move ClJo " + at(-100, -100), "ClJo /f claim",
                "tick", "ClJo /f claimauto", "move ClJo " + at(-99, -100), "tick", "move ClJo " + at(-98, -100), "tick",
                "ClJo /f claimauto", "move ClJo " + at(-97, -100), "tick");
        assertTrue(out.contains("[to ClJo] " + P + "§aAutoClaim §7Enabled."), out);
        assertTrue(out.contains("§7Chunk claimed! §8(§73§8/§f8§8) §7claims"), out);
        assertTrue(out.contains("[to ClJo] " + P + "§aAutoClaim §7Disabled."), out);
        // The chunk walked into after auto claim was switched off must not be counted.
        assertEquals(3, OPMAIN.factionManager.getClaimedChunks(OPMAIN.factionManager.getFactionByName("ClAuto"), world()).size());
    }
}
