/*
 * Tests the crate block on the shared test server. Right-clicking a crate should open a chest
 * container holding between 3 and 6 loot stacks, and right-clicking a plain stone block should
 * open nothing. A second player clicking the same crate should then see the same inventory, not
 * newly rolled loot.
 */
package fr.welmelor.openwar;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerChest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CrateTest {

    /** Players leave after each test, so the shared server never fills up. */
    @AfterEach
    void leave() throws Exception {
        // Only players whose names carry this test's "Cr" prefix are quit.
        for (String name : TestServer.get().func_71213_z()) {
            if (name.startsWith("Cr")) {
                TestServer.run("quit " + name);
            }
        }
    }

    private static EntityPlayerMP player(String name) throws Exception {
        return TestServer.get().func_184103_al().func_152612_a(name);
    }

    @Test
    void rightClickOnACrateOpensItsLootAndKeepsItUntilTheRefill() throws Exception {
        TestServer.run("join CrLooter", "join CrOther", "place CrLooter -1450 70 -1450 mwc:wooden_crate", "place CrLooter -1450 70 -1452 minecraft:stone",
                "click CrLooter -1450 70 -1450", "click CrOther -1450 70 -1452");
        Container open = player("CrLooter").field_71070_bA;
        assertTrue(open instanceof ContainerChest, "crate not opened");
        // Only the first 18 slots are counted. A chest container lists the player's own inventory
        // slots after the chest's slots, so those never add to the tally.
        long stacks = open.field_75151_b.subList(0, 18).stream().filter(s -> s.func_75216_d()).count();
        assertTrue(stacks >= 3 && stacks <= 6, "loot stacks: " + stacks);
        // With nothing open, a player's open container is the same object as its inventory
        // container, so this sameness shows that the stone click opened nothing.
        assertSame(player("CrOther").field_71069_bz, player("CrOther").field_71070_bA, "a plain block opened something");

        TestServer.run("click CrOther -1450 70 -1450");
        // The test compares the inventory behind slot 0 of both containers. Being the same object
        // means the second opener shares the first loot rather than a new roll.
        assertSame(open.field_75151_b.get(0).field_75224_c, player("CrOther").field_71070_bA.field_75151_b.get(0).field_75224_c);
    }
}
