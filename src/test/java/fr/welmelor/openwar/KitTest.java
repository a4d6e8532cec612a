/*
 * Tests the rank kits /corp and /major: which ranks may use each, the cooldown after a kit, that
 * the items land in the inventory, and that what does not fit is dropped next to the player. Ranks
 * are granted through console commands, and players leave after each test.
 */
package fr.welmelor.openwar;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class KitTest {

    /** Players leave after each test, so the shared server never fills up. */
    @AfterEach
    void leave() throws Exception {
        // Only players whose names carry this test's "Kit" prefix are quit.
        for (String name : TestServer.get().func_71213_z()) {
            if (name.startsWith("Kit")) {
                TestServer.run("quit " + name);
            }
        }
    }

    private static EntityPlayerMP player(String name) throws Exception {
        return TestServer.get().func_184103_al().func_152612_a(name);
    }

    private static boolean holds(String name, String item) throws Exception {
        // Searches only the main inventory list, skips empty stacks, and compares items by
        // registry name.
        return player(name).field_71071_by.field_70462_a.stream().anyMatch(s -> !s.func_190926_b() && s.func_77973_b().getRegistryName().toString().equals(item));
    }

    @Test
    void corporalKitOncePerTwelveHours() throws Exception {
        // The second /corp falls inside the cooldown, and the corporal rank gives no right to
        // /major.
        String out = TestServer.run("join KitCorp", "/rank add KitCorp corporal", "KitCorp /corp", "KitCorp /corp", "KitCorp /major");
        assertTrue(out.contains("[to KitCorp] §8» §2Corporal §8« §7You just got a §2Corporal Kit§7!"), out);
        // Only the start of the wait message is matched, so the exact time left does not need to
        // be known.
        assertTrue(out.contains("[to KitCorp] §8» §2Corporal §8« §7You need to wait §c1"), out);
        assertTrue(out.contains("[to KitCorp] §8» §4Commands §8« §cYou do not have permission to execute this command!"), out);
        assertTrue(holds("KitCorp", "mwc:mares_leg"), "corporal kit not given");
    }

    @Test
    void majorKitOnlyForMajorsWhoAlsoGetTheCorporalKit() throws Exception {
        String out = TestServer.run("join KitNone", "KitNone /corp", "KitNone /major", "join KitMajor", "/rank add KitMajor major", "KitMajor /major", "KitMajor /corp");
        String denied = "[to KitNone] §8» §4Commands §8« §cYou do not have permission to execute this command!";
        // The denial must appear twice, once for each of KitNone's two commands.
        assertTrue(out.contains(denied) && out.indexOf(denied) != out.lastIndexOf(denied), out);
        assertTrue(out.contains("[to KitMajor] §8» §3Major §8« §7You just got a §bMajor Kit§7!"), out);
        // The major's /corp succeeds too, so the major rank also grants the corporal kit.
        assertTrue(out.contains("[to KitMajor] §8» §2Corporal §8« §7You just got a §2Corporal Kit§7!"), out);
        assertTrue(holds("KitMajor", "mwc:m1873"), "major kit not given");
    }

    @Test
    void kitDropsWhatAFullInventoryCannotTake() throws Exception {
        TestServer.run("join KitFull", "/rank add KitFull corporal");
        EntityPlayerMP p = player("KitFull");
        // Every main-inventory slot gets a full stack of 64, so no kit item can fit.
        p.field_71071_by.field_70462_a.replaceAll(s -> new ItemStack(Blocks.field_150348_b, 64));
        String out = TestServer.run("KitFull /corp");
        assertTrue(out.contains("[to KitFull] §8» §2Corporal §8« §cSome items were dropped on the ground §7(Inventory Full)!"), out);
        // A dropped item entity near the player must carry the same item that the first test finds
        // in the inventory.
        assertTrue(p.field_70170_p.field_72996_f.stream().anyMatch(e -> e instanceof EntityItem && e.func_70068_e(p) < 4
                && ((EntityItem) e).func_92059_d().func_77973_b().getRegistryName().toString().equals("mwc:mares_leg")), "kit not dropped");
    }
}
