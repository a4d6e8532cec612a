/*
 * Tests the faction chest: who may open it and where, how many of its slots the faction level
 * unlocks, and whether its contents survive being read back from storage. Opening and claiming go
 * through scripted commands on the shared server. The slot checks act on the opened container
 * directly through put, which requires the chest to be the player's open container.
 */
package fr.welmelor.openwar;

import fr.welmelor.openwar.data.FactionData;
import fr.welmelor.openwar.faction.FactionChestContainer;
import fr.welmelor.openwar.faction.FactionChestHandler;
import fr.welmelor.openwar.manager.FactionManager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FactionChestTest {

    static final String P = "§8» §6Faction §8« ";

    /** Puts a diamond from the player's cursor into chest slot; true when the slot took it. */
    static boolean put(String name, int slot) throws Exception {
        EntityPlayerMP player = ClaimTest.player(name);
        // The diamond is placed on the cursor and then clicked into the slot, the way a player
        // dragging it in would do.
        player.field_71071_by.func_70437_b(new ItemStack(Items.field_151045_i));
        player.field_71070_bA.func_184996_a(slot, 0, ClickType.PICKUP, player);
        // The cursor is emptied after the click, so a diamond the slot refused does not carry over
        // into the next put.
        player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        // The result is read from the chest's own inventory, so a locked slot that refused the
        // diamond reads as false.
        return !((FactionChestContainer) player.field_71070_bA).getChestHandler().func_70301_a(slot).func_190926_b();
    }

    @Test
    void chestOpensOnlyInTheOwnClaimForMembersWithTheRight() throws Exception {
        // ChAnn's first /f chest comes before any claim and is refused. ChBob, a fresh recruit, is
        // refused inside the claim. Only ChAnn's second attempt opens the chest.
        String out = TestServer.run("join ChAnn", "join ChBob", "ChAnn /f create ChRed", "ChAnn /f invite ChBob",
                "ChBob /f join ChRed", "ChAnn /f chest", "move ChAnn " + ClaimTest.at(50, -50), "ChAnn /f claim",
                "move ChBob " + ClaimTest.at(50, -50), "ChBob /f chest", "ChAnn /f chest", "tick");
        assertTrue(out.contains("[to ChAnn] " + P + "§CYou can't open faction chest here."), out);
        assertTrue(out.contains("[to ChBob] " + P + "§cYou don't have permission to access the faction chest!"), out);
        assertTrue(out.contains("[packet to ChAnn] PacketSyncChestFull"), out);
        assertTrue(ClaimTest.player("ChAnn").field_71070_bA instanceof FactionChestContainer);
    }

    @Test
    void unlockedSlotsFollowTheFactionLevel() throws Exception {
        TestServer.run("join ChCy", "ChCy /f create ChLvl", "move ChCy " + ClaimTest.at(52, -50), "ChCy /f claim", "ChCy /f chest");
        // At the starting level, slot 7 takes a diamond and slot 8 does not. Level 4 reaches slot
        // 10 but not 11, and level 16 reaches slot 26.
        assertTrue(put("ChCy", 7));
        assertFalse(put("ChCy", 8));
        TestServer.run("/af setlevel ChLvl 4");
        assertTrue(put("ChCy", 10));
        assertFalse(put("ChCy", 11));
        TestServer.run("/af setlevel ChLvl 16");
        assertTrue(put("ChCy", 26));
    }

    @Test
    void chestItemsAreSavedAndComeBack() throws Exception {
        // The save runs before the diamond is put in, so finding the diamond afterwards shows the
        // chest content reaches storage without a later /af save.
        TestServer.run("join ChDi", "ChDi /f create ChKeep", "move ChDi " + ClaimTest.at(54, -50), "ChDi /f claim",
                "ChDi /f chest", "/af save");
        assertTrue(put("ChDi", 3));
        UUID id = OPMAIN.factionManager.getFactionByName("ChKeep").getFactionUUID();

        // Read back as after a restart: new data and manager as the server's start makes them.
        FactionChestHandler chest = new FactionChestHandler(id, new FactionManager(new FactionData()));
        assertEquals(Items.field_151045_i, chest.func_70301_a(3).func_77973_b());
    }
}
