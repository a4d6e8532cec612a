package fr.welmelor.openwar;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {

    @Test
    void playerRunsACommandOnTheStartedMod() throws Exception {
        // A player who has just joined starts with 10000.
        String out = TestServer.run("join Starter", "Starter /balance");
        assertTrue(out.contains("[to Starter] §8» §6Money §8« §7Balance of §8Starter §7: §610000§6$"), out);
    }
}
