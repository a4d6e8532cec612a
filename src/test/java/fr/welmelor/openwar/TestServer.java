package fr.welmelor.openwar;

import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraftforge.fml.common.Loader;
import webhook.WebhookReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the mod once per test run, as README's start does, on an emptied database `openwar`
 * (user openwar/openwar on localhost, or on -Dopenwar.db.host=HOST:PORT), and runs console lines
 * against it. The mod's four webhooks point at a WebhookReceiver started on a free port; the
 * client's stats API (api_url) and server address point at this machine.
 */
public final class TestServer {
    private static final String DB_HOST = System.getProperty("openwar.db.host", "localhost");
    private static DedicatedServer server;

    public static synchronized DedicatedServer get() throws Exception {
        // Built once and shared by every test class. It is synchronized so two first calls can't
        // start two servers.
        if (server == null) {
            // Every table is dropped first, so no rows from an earlier run remain.
            emptyDatabase();
            File dir = Files.createTempDirectory("openwar").toFile();
            new File(dir, "config").mkdirs();
            // Port 0 lets the system pick a free port, and the webhook URLs use the port it got.
            String hook = "http://127.0.0.1:" + WebhookReceiver.start(0).getAddress().getPort() + "/";
            String config = "general {\n    S:db_host=" + DB_HOST + "\n    S:db_user=openwar\n    S:db_password=openwar\n"
                    + "    S:eco_webhook=" + hook + "eco\n    S:logs_webhook=" + hook + "logs\n    S:perf_webhook=" + hook + "perf\n    S:rank_webhook=" + hook + "rank\n}\n"
                    + "client {\n    S:api_url=http://127.0.0.1:4050/api\n    S:server_address=127.0.0.1:25565\n}\n";
            Files.write(new File(dir, "config/openwar-server.cfg").toPath(), config.getBytes(StandardCharsets.UTF_8));
            server = Loader.start("fr.welmelor.openwar.OPMAIN", dir);
        }
        return server;
    }

    /** Runs console lines, as typed at the server's console, and returns what they printed. */
    public static String run(String... lines) throws Exception {
        return runUntil(null, 0, lines);
    }

    /**
     * Runs console lines, then goes on collecting what is printed (webhook messages come later, from
     * other threads) until it contains expected or ms milliseconds have passed.
     */
    public static String runUntil(String expected, long ms, String... lines) throws Exception {
        DedicatedServer s = get();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        return capture(buffer, () -> {
            for (String line : lines) {
                s.handle(line);
            }
            // When expected is null this loop never runs, so run returns as soon as the lines are
            // handled.
            for (long end = System.currentTimeMillis() + ms; expected != null && !buffer.toString("UTF-8").contains(expected) && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
            }
        });
    }

    /** Something a test does outside a console line. */
    public interface Action {
        void run() throws Exception;
    }

    /** Runs the action and returns what it printed. */
    public static String printed(Action action) throws Exception {
        return capture(new ByteArrayOutputStream(), action);
    }

    private static String capture(ByteArrayOutputStream buffer, Action action) throws Exception {
        PrintStream out = System.out;
        // System.out is global, so anything other threads print during the action also lands in
        // the buffer.
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString("UTF-8");
        // Echoed to the real output so the test log still shows it.
        out.print(printed);
        return printed;
    }

    public static Connection database() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://" + DB_HOST + "/openwar?useSSL=false&allowPublicKeyRetrieval=true", "openwar", "openwar");
    }

    private static void emptyDatabase() throws Exception {
        try (Connection conn = database(); Statement stmt = conn.createStatement()) {
            List<String> tables = new ArrayList<String>();
            try (ResultSet rs = stmt.executeQuery("SHOW TABLES")) {
                while (rs.next()) {
                    tables.add(rs.getString(1));
                }
            }
            // Off for this connection so tables that reference each other can be dropped in any
            // order.
            stmt.execute("SET FOREIGN_KEY_CHECKS = 0");
            for (String table : tables) {
                // Backquotes let table names that are reserved words still be dropped.
                stmt.execute("DROP TABLE `" + table + "`");
            }
        }
    }
}
