/*
 * Tests factions through scripted commands on the shared server: the life cycle from create to
 * disband, the rights of each rank under the faction's permission table, renames, alliances,
 * faction chat, the admin /af commands, and saving and loading. Results are checked three ways:
 * the transcript of messages and packets, the live faction manager on OPMAIN, and a FactionData
 * loaded afresh from the database. setPermission plays the part of the permission screen by
 * sending its packet as a named player's client. The tests run a tick before looking for the
 * packet's effect.
 */
package fr.welmelor.openwar;

import com.mojang.authlib.GameProfile;
import fr.welmelor.openwar.data.FactionData;
import fr.welmelor.openwar.dataclient.ClientFactionDataCache;
import fr.welmelor.openwar.faction.ChunkKey;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.faction.PermRank;
import fr.welmelor.openwar.faction.Permission;
import fr.welmelor.openwar.faction.Rank;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketUpdatePermission;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FactionTest {

    /**
     * Prefixes of faction and admin-faction messages, which the assertions match literally.
     */
    static final String P = "§8» §6Faction §8« ";
    static final String A = "§8» §cAdmin §8« ";

    static UUID uuid(String name) {
        // This is the same offline-mode UUID the server gives a joining player, so it finds
        // players in both the live manager and loaded data.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** The permission screen's toggle, sent by the named player's client. */
    static void setPermission(String name, PermRank rank, Permission perm, boolean on) {
        Minecraft mc = Minecraft.func_71410_x();
        // The client's current player is replaced by one with the named profile only while the
        // packet is sent. The finally block restores the previous player even if sending throws.
        EntityPlayerSP before = mc.field_71439_g;
        mc.field_71439_g = new EntityPlayerSP(null, new GameProfile(uuid(name), name));
        try {
            NetworkHandler.INSTANCE.sendToServer(new PacketUpdatePermission(rank, perm, on));
        } finally {
            mc.field_71439_g = before;
        }
    }

    @Test
    void createInviteJoinPromoteDemoteKickLeaveAndInfoListsEveryRank() throws Exception {
        // Each joiner starts as RECRUE. One promote lifts FtCid to MEMBER while FtBen stays
        // RECRUE, and /f info lists both next to the leader.
        String out = TestServer.run("join FtAnn", "join FtBen", "join FtCid", "FtAnn /f create FtRed",
                "FtAnn /f invite FtBen", "FtBen /f join FtRed", "FtAnn /f invite FtCid", "FtCid /f join FtRed",
                "FtAnn /f promote FtCid", "FtAnn /f info");
        assertTrue(out.contains("[to FtAnn] " + P + "§6FtBen §7joined the faction!"), out);
        assertTrue(out.contains("§8RECRUE §fFtBen"), out);
        assertTrue(out.contains("§bMEMBER §fFtCid") && out.contains("§cLEADER §fFtAnn"), out);

        // After FtCid is demoted and kicked and FtBen leaves, only the leader remains, and the
        // leader's own attempt to leave is refused.
        out = TestServer.run("FtAnn /f demote FtCid", "FtAnn /f kick FtCid", "FtBen /f leave", "FtAnn /f leave", "FtAnn /f info");
        assertTrue(out.contains("[to FtCid] " + P + "§cYou have been demoted!"), out);
        assertTrue(out.contains("[to FtCid] " + P + "§cYou have been kicked from the faction!"), out);
        assertTrue(out.contains("[to FtBen] " + P + "§7You left the faction!"), out);
        assertTrue(out.contains("[to FtAnn] " + P + "§cYou cannot leave as leader!"), out);
        // The trailing newline proves that the members line ends right after the leader, with no
        // one else listed.
        assertTrue(out.contains("[to FtAnn] §7Members: §cLEADER §fFtAnn\n"), out);

        out = TestServer.run("FtAnn /f disband", "FtAnn /f info FtRed");
        assertTrue(out.contains("[to FtAnn] " + P + "§7Faction disbanded!"), out);
        assertTrue(out.contains("[to FtAnn] " + P + "§cFaction not found!"), out);
    }

    @Test
    void rightsFollowTheRankAndTheFactionsPermissionTable() throws Exception {
        // FtFay is promoted twice while FtEli stays a recruit. Each then tries commands above its
        // rank, except that FtFay's kick of FtEli goes through.
        String out = TestServer.run("join FtDon", "join FtEli", "join FtFay", "FtDon /f create FtRank",
                "FtDon /f invite FtEli", "FtEli /f join FtRank", "FtDon /f invite FtFay", "FtFay /f join FtRank",
                "FtDon /f promote FtFay", "FtDon /f promote FtFay",
                "FtEli /f invite FtDon", "FtEli /f kick FtFay", "FtEli /f promote FtFay", "FtEli /f desc x",
                "FtFay /f kick FtEli", "FtFay /f desc x", "FtFay /f ally Nobody", "FtFay /f tk");
        assertTrue(out.contains("[to FtEli] " + P + "§cYou don't have permission to invite players!"), out);
        assertTrue(out.contains("[to FtEli] " + P + "§cYou don't have permission to kick players!"), out);
        assertTrue(out.contains("[to FtEli] " + P + "§cYou cannot promote this player!"), out);
        assertTrue(out.contains("[to FtEli] " + P + "§cYou don't have permission to do that!"), out);
        assertTrue(out.contains("[to FtEli] " + P + "§cYou have been kicked from the faction!"), out);
        assertTrue(out.contains("[to FtFay] " + P + "§cYou don't have permission to do that!"), out);
        assertTrue(out.contains("[to FtFay] " + P + "§cYou don't have permission to manage allies!"), out);
        // Toggling team kill stays with the leader alone, even for an officer.
        assertTrue(out.contains("[to FtFay] " + P + "§cOnly the leader can toggle team kill!"), out);

        // Only the leader changes the table; the officer's request is turned down.
        setPermission("FtFay", PermRank.OFFICER, Permission.RENAME, true);
        // After the tick both requests have been handled. Once OFFICER has RENAME, FtFay's /f desc
        // succeeds, so that right also governs the description.
        setPermission("FtDon", PermRank.OFFICER, Permission.RENAME, true);
        out = TestServer.run("tick", "FtFay /f desc Officers rule");
        assertTrue(out.contains("[to FtFay] §cOnly the faction leader can modify permissions!"), out);
        assertTrue(out.contains("[to FtDon] §7Permission §eRENAME §7for §bOFFICER §7has been §aenabled§7!"), out);
        assertTrue(out.contains("[to FtFay] " + P + "§7Description updated to: §fOfficers rule"), out);
    }

    @Test
    void nameDescAllyUnallyChatHomeMenuAndList() throws Exception {
        // FtHal asks FtNew first, so FtGus asking FtPal in return accepts the alliance and FtHal
        // is told.
        String out = TestServer.run("join FtGus", "join FtHal", "FtGus /f create FtOld", "FtHal /f create FtPal",
                "FtGus /f name FtNew", "FtGus /f desc Hill men", "FtHal /f ally FtNew", "FtGus /f ally FtPal");
        assertTrue(out.contains("[to FtGus] " + P + "§7Name updated to: §fFtNew"), out);
        // The rename must move the faction's key in the name map: the new name points to FtGus's
        // faction and the old name is gone.
        assertEquals(OPMAIN.factionManager.getFactionByPlayer(uuid("FtGus")).getFactionUUID(),
                OPMAIN.factionManager.getFactionUUIDs().get("FtNew"));
        assertFalse(OPMAIN.factionManager.getFactionUUIDs().containsKey("FtOld"));
        assertTrue(out.contains("[to FtHal] " + P + "§6FtNew §7has accepted the alliance!"), out);

        // /f chat is switched on, a plain message is sent, and chat is switched off again. FtHal,
        // in another faction, must not receive the message.
        out = TestServer.run("FtHal /f unally FtNew", "FtGus /f chat", "FtGus hi", "FtGus /f chat",
                "FtGus /f home", "FtGus /f menu", "FtGus /f nope");
        assertTrue(out.contains("[to FtGus] " + P + "§6FtPal §7ended the alliance!"), out);
        assertTrue(out.contains("[to FtGus] §8‖§3Faction§8‖§bFtGus§8▹ §fhi"), out);
        assertFalse(out.contains("[to FtHal] §8‖§3Faction"), out);
        assertTrue(out.contains("remove the §4/f home §ccommands"), out);
        assertTrue(out.contains("[packet to FtGus] PacketFactionMenu"), out);
        assertTrue(out.contains("[to FtGus] " + P + "§cUnknown subcommand!"), out);

        // Every /f call, and /f list itself, leaves each client with the whole faction list.
        SimpleNetworkWrapper.clientAttached = true;
        try {
            out = TestServer.run("FtGus /f list");
        } finally {
            SimpleNetworkWrapper.clientAttached = false;
        }
        assertTrue(out.contains("[to FtGus] §7- §6FtNew §8(§7Lvl§8:§r §f1§8) §8(§7Members§8:§r §f1§8)"), out);
        // The client cache holds the names in lower case, so FtNew is looked up as ftnew.
        assertTrue(ClientFactionDataCache.getFactionNames().contains("ftnew"), ClientFactionDataCache.getFactionNames().toString());
    }

    @Test
    void adminCommandsNeedAdminFactionAndEditAnyFaction() throws Exception {
        // The first setlevel comes before FtAdm has the admin rank and is refused. After setlevel
        // 0, 300 exp added and exp set to 10, info shows level 1.
        String out = TestServer.run("join FtAdm", "join FtIvy", "join FtJon", "FtIvy /f create FtAdmd",
                "FtAdm /af setlevel FtAdmd 5", "/rank add FtAdm admin",
                "FtAdm /af setlevel FtAdmd 0", "FtAdm /af addexp FtAdmd 300", "FtAdm /af setexp FtAdmd 10",
                "FtAdm /af setraidpoints FtAdmd 7", "FtAdm /af addmember FtAdmd FtJon", "FtAdm /af setleader FtAdmd FtJon",
                "FtAdm /af setname FtAdmd FtAdm2", "FtAdm /f info FtAdm2");
        assertTrue(out.contains("[to FtAdm] §8» §4Commands §8« §cYou do not have permission to execute this command!"), out);
        assertTrue(out.contains("[to FtIvy] " + A + "§7Received §6300.0 §7exp from an admin!"), out);
        assertTrue(out.contains("[to FtAdm] §7Leader: §fFtJon") && out.contains("[to FtAdm] §7Level: §f1"), out);
        // Handing leadership to FtJon leaves the previous leader FtIvy listed as OFFICER.
        assertTrue(out.contains("§cLEADER §fFtJon") && out.contains("§6OFFICER §fFtIvy"), out);
        Faction faction = OPMAIN.factionManager.getFactionByName("FtAdm2");
        assertEquals(7, faction.getRaidPoint());
        // setexp replaces the 300 added just before rather than adding to it, so the exp is 10.
        assertEquals(10f, faction.getExp());

        // Removing the leader (as loaded back from the database) leaves no leader behind.
        out = TestServer.run("FtAdm /af save", "FtAdm /af reload", "FtAdm /af removemember FtAdm2 FtJon", "FtAdm /f info FtAdm2",
                "/af delete FtAdm2", "FtIvy /f info");
        assertTrue(out.contains("[to FtAdm] §7Leader: §fUnknown"), out);
        // The deletion is reported to FtIvy, who then belongs to no faction.
        assertTrue(out.contains("[to FtIvy] " + A + "§cYour faction has been deleted by an admin!"), out);
        assertTrue(out.contains("[to FtIvy] " + P + "§cYou are not in a faction!"), out);
    }

    @Test
    void factionsMembersClaimsAndSettingsAreSavedAndLoadedAgain() throws Exception {
        TestServer.run("join FtKim", "join FtLou", "move FtKim 1000 70 1000", "FtKim /f create FtSave",
                "FtKim /f invite FtLou", "FtLou /f join FtSave", "FtKim /f promote FtLou", "FtKim /f claim", "FtKim /f sethome",
                "FtKim /f desc Saved", "FtKim /f tk");
        // The tick that precedes /af save handles this permission packet, so the saved table
        // includes the change.
        setPermission("FtKim", PermRank.RECRUE, Permission.CLAIM, true);
        String out = TestServer.run("tick", "/af save");
        UUID id = OPMAIN.factionManager.getFactionByName("FtSave").getFactionUUID();

        // Loaded again the way the server's start does it.
        FactionData loaded = new FactionData();
        loaded.loadAllData();
        Faction f = loaded.getFactions().get(id);
        assertEquals("FtSave", f.getName());
        assertEquals("Saved", f.getDescription());
        assertEquals(uuid("FtKim"), f.getLeaderUUID());
        // Promoted once from RECRUE, FtLou is loaded back as MEMBER.
        assertEquals(Rank.MEMBER, f.getRank(uuid("FtLou")));
        assertEquals(id, loaded.getPlayerFactions().get(uuid("FtLou")));
        // The claim was made at block x and z 1000, which falls in chunk 62, since 1000 / 16 =
        // 62.5 rounds down.
        assertEquals(id, loaded.getClaimedLand().get(new ChunkKey("overworld", 62, 62)));
        assertEquals(1000.0, f.getHomeLocation().getX());
        assertTrue(f.isTk());
        assertTrue(f.hasPermission(PermRank.RECRUE, Permission.CLAIM));

        // /af reload replaces what the server holds with what was saved.
        out = TestServer.run("FtKim /f tk", "/af reload", "FtKim /f info");
        // Team kill was switched off live after the save, and the reload brings back the saved
        // "on".
        assertTrue(OPMAIN.factionManager.getFactionByName("FtSave").isTk());
        assertTrue(out.contains("§bMEMBER §fFtLou"), out);
    }
}
