/*
 * Tests trader NPCs: spawning them with /spawntrader, opening the shop by interacting, and buying
 * and selling. request plays the client: it puts a player with the given name into the client's
 * Minecraft, sends PacketBuyItem through the mod's NetworkHandler, and runs one server tick so the
 * server handles the packet, printing to a captured buffer. A positive quantity buys and a
 * negative one sells, as the BUYERS requests show. Results are checked through the chat lines, the
 * economy manager's balance and the item counts in the player's inventory. Players are Tr-prefixed
 * and leave after each test.
 */
package fr.welmelor.openwar;

import com.mojang.authlib.GameProfile;
import fr.welmelor.openwar.entity.Entity_Trader;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketBuyItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;


import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TraderTest {

    /** Players leave after each test, so the shared server never fills up. */
    @AfterEach
    void leave() throws Exception {
        for (String name : TestServer.get().func_71213_z()) {
            if (name.startsWith("Tr")) {
                TestServer.run("quit " + name);
            }
        }
    }

    private static EntityPlayerMP player(String name) throws Exception {
        return TestServer.get().func_184103_al().func_152612_a(name);
    }

    private static int money(String name) {
        return OPMAIN.economyManager.getMoneyFromPlayerName(name);
    }

    /**
     * Adds up the sizes of the non-empty stacks in field_70462_a whose item has this registry
     * name; stacks of 64 and 20 bullets give 84.
     */
    private static int count(String name, String item) throws Exception {
        return player(name).field_71071_by.field_70462_a.stream()
                .filter(s -> !s.func_190926_b() && s.func_77973_b().getRegistryName().toString().equals(item)).mapToInt(ItemStack::func_190916_E).sum();
    }

    /**
     * The trader screen's request, sent from a client whose player has that name, then the server tick that
     * handles it; returns what was printed.
     */
    private static String request(String name, String item, String category, int quantity) throws Exception {
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayerSP before = mc.field_71439_g;
        // The client player is swapped for one with the buyer's name so the packet goes out as
        // that player; the finally puts the old one back even if sending fails.
        mc.field_71439_g = new EntityPlayerSP(null, new GameProfile(null, name));
        try {
            return TestServer.printed(() -> {
                NetworkHandler.INSTANCE.sendToServer(new PacketBuyItem(item, category, quantity));
                // This one tick lets the server handle the packet before printed returns.
                TestServer.get().tick();
            });
        } finally {
            mc.field_71439_g = before;
        }
    }

    @Test
    void adminSpawnsTraderThatOpensOnRightClickAndSells() throws Exception {
        // TrBuyer is refused first. The console then spawns a GUNS trader named &6Tr_Guns, and the
        // reply shows &6 turned into §6 and _ into a space.
        String out = TestServer.run("join TrBuyer", "TrBuyer /spawntrader GUNS TrNope -1400 70 1400 n", "/spawntrader GUNS &6Tr_Guns -1400 70 1400 n");
        assertTrue(out.contains("[to TrBuyer] §8» §4Commands §8« §cYou do not have permission to execute this command!"), out);
        assertTrue(out.contains("[server] §8» §cAdmin §8« §aTrader §e§6Tr Guns §aspawned at §e(-1400, 70, 1400) §alooking §eN"), out);
        Entity trader = player("TrBuyer").field_70170_p.field_72996_f.stream()
                .filter(e -> e instanceof Entity_Trader && "§6Tr Guns".equals(((Entity_Trader) e).getTraderName())).findFirst().get();
        // x -1400 becomes -1399.5, the middle of the block.
        assertEquals(-1399.5, trader.field_70165_t);
        out = TestServer.run("interact TrBuyer " + trader.func_145782_y());
        assertTrue(out.contains("[packet to TrBuyer] PacketOpenTrader"), out);

        // Counted before buying so that bullets already held don't matter.
        int bullets = count("TrBuyer", "mwc:bullet9x19mm");
        out = request("TrBuyer", "mwc:bullet9x19mm", "GUNS", 20);
        assertTrue(out.contains("[packet to TrBuyer] PacketPlaySound"), out);
        // Twenty bullets cost 20 in all.
        assertEquals(10000 - 20, money("TrBuyer"));
        assertEquals(bullets + 20, count("TrBuyer", "mwc:bullet9x19mm"));
    }

    @Test
    void buyNeedsLevelMoneyAndAListedItemAndSellNeedsTheItems() throws Exception {
        TestServer.run("join TrSeller");
        // Three refused buys: stg44 at the starting level, 10001 bullets, which cost more than the
        // 10000 held, and stone, which is not listed under GUNS.
        String out = request("TrSeller", "mwc:stg44", "GUNS", 1) + request("TrSeller", "mwc:bullet9x19mm", "GUNS", 10001)
                + request("TrSeller", "minecraft:stone", "GUNS", 1);
        assertTrue(out.contains("[to TrSeller] §8» §cItem not found in shop!"), out);
        assertEquals(10000, money("TrSeller"));
        assertEquals(0, count("TrSeller", "mwc:stg44"));
        // At level 13 the same stg44 request goes through.
        TestServer.run("/leveladmin set TrSeller 13");
        request("TrSeller", "mwc:stg44", "GUNS", 1);
        // The stg44 costs 8500, leaving 1500.
        assertEquals(10000 - 8500, money("TrSeller"));
        assertEquals(1, count("TrSeller", "mwc:stg44"));

        player("TrSeller").func_191521_c(new ItemStack(Items.field_151044_h, 3));
        // Three coal are held. The first sell of 2 pays $10 and leaves 1, so the second sell of 2
        // is refused.
        out = request("TrSeller", "minecraft:coal", "BUYERS", -2) + request("TrSeller", "minecraft:coal", "BUYERS", -2);
        assertTrue(out.contains("[to TrSeller] §8» §aSold §22x "), out);
        assertTrue(out.contains(" §afor §2$10"), out);
        assertTrue(out.contains("[to TrSeller] §8» §cYou don't have enough items to sell!"), out);
        // The 1500 left after the gun, plus 10 for the coal.
        assertEquals(1500 + 10, money("TrSeller"));
        assertEquals(1, count("TrSeller", "minecraft:coal"));
    }
}
