/*
 * Tests the mod from outside. One test drives a test server through a player joining and running
 * /balance. The other runs the Loader start in its own JVM against an unreachable database and
 * expects a nonzero exit.
 */
package fr.welmelor.openwar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {

    @Test
    void playerRunsACommandOnTheStartedMod() throws Exception {
        String out = TestServer.run("join Starter", "Starter /balance");
        // Passing out as the message prints the whole output when the expected balance line is
        // missing.
        assertTrue(out.contains("[to Starter] §8» §6Money §8« §7Balance of §8Starter §7: §610000§6$"), out);
    }

    /** The README's start, in its own JVM, with a database that refuses: it stops instead of running on. */
    @Test
    void startStopsWhenTheDatabaseCannotBeReached(@TempDir File dir) throws Exception {
        new File(dir, "config").mkdirs();
        // Port 1 on loopback gives the mod a database address with nothing expected to listen.
        Files.write(new File(dir, "config/openwar-server.cfg").toPath(),
                "general {\n    S:db_host=127.0.0.1:1\n}\n".getBytes(StandardCharsets.UTF_8));
        // Reuses this JVM's java binary and classpath, and passes webhook.port=0 to
        // WebhookReceiver.start in place of its default 8765.
        Process start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Dwebhook.port=0", "net.minecraftforge.fml.common.Loader", OPMAIN.class.getName())
                .directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
        try {
            // Closing stdin gives the console end-of-input at once, so it cannot wait for typed
            // commands.
            start.getOutputStream().close();
            assertTrue(start.waitFor(60, TimeUnit.SECONDS));
            // Loader.main calls System.exit(1) when start throws, and any nonzero code passes.
            assertNotEquals(0, start.exitValue());
        } finally {
            // Kills the child if the wait timed out or an assertion failed, so no JVM outlives the
            // test.
            start.destroyForcibly();
        }
    }
}
