/*
 * Batches log lines and posts them to a Discord webhook. logMessage stamps each line and queues it
 * under a shared lock. The first queued line arms a 10-second timer, and reaching 20 lines flushes
 * at once. sendBatch drains the queue and hands a copy to one sender thread, which splits it into
 * chunks that fit the length limit and posts each chunk as JSON. shutdown flushes what remains and
 * stops both executors, so it must be the last call.
 */
package fr.welmelor.openwar.discord;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fr.welmelor.openwar.logger.OpenWarLogger;
import fr.welmelor.openwar.utils.TimeUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DiscordManager {

    private final String webhookUrl;
    private final List<String> messageQueue = new LinkedList<>(); // Stockage avec timestamps
    /**
     * The scheduler only runs the delayed flush. The one-thread sender posts batches one after
     * another, so they reach Discord in the order they were drained.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();

    /**
     * Holds the pending delayed flush, or null when none is armed; it is only touched while
     * holding lock.
     */
    private ScheduledFuture<?> batchTimer;

    private static final int BATCH_SIZE = 20;
    private static final long BATCH_TIMEOUT_MS = 10000; // 10 secondes
    /**
     * This is the upper bound on characters per post, counting one newline per line.
     */
    private static final int MAX_CONTENT_LENGTH = 1900;

    private final Object lock = new Object();

    private final String name;

    public DiscordManager(String webhookUrl,String name) {
        this.webhookUrl = webhookUrl;
        this.name = name;

        OpenWarLogger.info("Init Discord Manager");

    }

    public void logMessage(String message) {
        Objects.requireNonNull(message, "Error message cant be null");

        String timestampedMessage = TimeUtils.getCurrentTimestamp() + " | " + message;

        synchronized (lock) {
            messageQueue.add(timestampedMessage);

            // Only the step from empty to one entry arms the timer, so a burst of lines shares one
            // 10-second deadline instead of resetting it.
            if (messageQueue.size() == 1) {
                scheduleBatchSend();
            }

            // sendBatch takes the same lock again, which a Java monitor allows from the thread
            // already holding it.
            if (messageQueue.size() >= BATCH_SIZE) {
                cancelBatchTimer();
                sendBatch();
            }
        }
    }

    private void scheduleBatchSend() {
        batchTimer = scheduler.schedule(this::sendBatch, BATCH_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    private void cancelBatchTimer() {
        if (batchTimer != null && !batchTimer.isCancelled()) {
            batchTimer.cancel(false);
            batchTimer = null;
        }
    }

    private void sendBatch() {
        List<String> batchToSend;

        // Both the timer and inline callers reach this point; an empty queue means another path
        // already drained it.
        synchronized (lock) {
            if (messageQueue.isEmpty()) {
                return;
            }

            // Copying before clearing lets the HTTP work run outside the lock, so logMessage
            // callers never wait on the network.
            batchToSend = new ArrayList<>(messageQueue);
            messageQueue.clear();
            // Passing false means the timer is not interrupted when this call is the timer task
            // itself.
            cancelBatchTimer();
        }

        sender.submit(() -> {
            try {
                processBatch(batchToSend);
            } catch (Exception e) {
                OpenWarLogger.error("Error sending message to discord: " + e.getMessage(), e);
            }
        });
    }

    private void processBatch(List<String> batch) {
        if (batch.isEmpty()) return;

        List<List<String>> chunks = splitIntoChunks(batch, MAX_CONTENT_LENGTH);

        for (List<String> chunk : chunks) {
            String content = String.join("\n", chunk);
            sendToDiscord(content);
        }
    }

    /**
     * Greedy packing charges each line its length plus one for the joining newline. With limit
     * 1900, lines of 1000 and 950 give 1001, then 1001+951=1952 > 1900, so the second line starts
     * a new chunk. A line longer than the limit still gets its own chunk, because an empty chunk
     * is never closed.
     */
    private List<List<String>> splitIntoChunks(List<String> messages, int maxLength) {
        List<List<String>> chunks = new ArrayList<>();
        List<String> currentChunk = new ArrayList<>();
        int currentLength = 0;

        for (String msg : messages) {
            // Commencer un nouveau bloc si le message ferait dépasser la limite
            if (currentLength + msg.length() + 1 > maxLength && !currentChunk.isEmpty()) {
                chunks.add(currentChunk);
                currentChunk = new ArrayList<>();
                currentLength = 0;
            }

            currentChunk.add(msg);
            currentLength += msg.length() + 1; // +1 pour le \n
        }

        if (!currentChunk.isEmpty()) {
            chunks.add(currentChunk);
        }

        return chunks;
    }
    private void sendToDiscord(String content) {
        try {
            URL url = new URL(webhookUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            // Configuration de la connexion
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0 Safari/537.36");
            con.setDoOutput(true);

            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);

            // Construction du JSON
            JsonObject json = new JsonObject();
            json.addProperty("content", content);
            json.addProperty("username", name);

            String jsonInputString = gson.toJson(json);

            // Envoi de la requête
            try (OutputStream os = con.getOutputStream()) {
                byte[] input = jsonInputString.getBytes("utf-8");
                os.write(input, 0, input.length);
            }

            int responseCode = con.getResponseCode();
            // Any other status is logged with a fresh Throwable for a stack trace, and the chunk
            // is not retried.
            if (responseCode != 204 && responseCode != 200) {
                OpenWarLogger.error("Discord webhook failed with code: " + responseCode, new Throwable());
            }

        } catch (Exception e) {
            OpenWarLogger.error("Erreur réseau lors de l'envoi Discord: " + e.getMessage(), e);
        }
    }

    public void shutdown() {
        synchronized (lock) {
            if (!messageQueue.isEmpty()) {
                OpenWarLogger.info("Shutdown process " + messageQueue.size() + " messages remaining");
                // The flush runs before the executors stop, so the final batch is already queued
                // on sender and still runs during the wait below.
                sendBatch(); // Envoyer les messages restants
            }
        }

        // After this point, a logMessage call that arms a timer is rejected by the scheduler. Each
        // executor gets up to 5 seconds before it is forced down.
        scheduler.shutdown();
        sender.shutdown();

        try {
            if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                scheduler.shutdownNow();
            }
            if (!sender.awaitTermination(5, TimeUnit.SECONDS)) {
                sender.shutdownNow();
            }
        } catch (InterruptedException e) {
            scheduler.shutdownNow();
            sender.shutdownNow();
            Thread.currentThread().interrupt();
        }

        OpenWarLogger.info("DiscordManager shut");
    }
}
