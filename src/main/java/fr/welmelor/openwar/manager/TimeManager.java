/*
 * Tracks accumulated play time per player key in milliseconds, starting from the totals in a
 * TimeData store, and measures live sessions from login timestamps. Login records a start time.
 * Logout, or the periodic updateAllConnectedPlayersTime, adds the elapsed whole seconds to the
 * total. The periodic pass also restarts each session at the current time, so no interval is
 * counted twice. saveAll and savePlayer write copies of the totals to TimeData.
 */
package fr.welmelor.openwar.manager;

import fr.welmelor.openwar.data.TimeData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeManager {

    private final Map<String, Long> timeplayed;
    private final TimeData timeData;
    /**
     * Player key to the timestamp from which unsaved session time is next measured; an entry
     * exists only between login and logout.
     */
    private final Map<String, Long> playerTimes = new ConcurrentHashMap<>();

    public TimeManager(TimeData data) {
        this.timeData = data;
        this.timeplayed = new ConcurrentHashMap<>(data.getData());
    }

    public boolean existUUID(String uuid) {
        return timeplayed.containsKey(uuid);
    }

    public synchronized void updateTimePlayedUUID(String uuid, Long time) {
        timeplayed.put(uuid, time);
    }

    public Map<String, Long> getTimeplayed() {
        return new HashMap<>(timeplayed);
    }

    public Long getTimeFromUUID(String uuid) {
        // computeIfAbsent stores 0 for an unknown key, so even a read adds the player to the
        // totals that saveAll later writes.
        return timeplayed.computeIfAbsent(uuid, k -> 0L);
    }

    public synchronized void saveAll() {
        timeData.saveData(new HashMap<>(timeplayed));
    }

    public synchronized void savePlayer(String uuid) {
        Map<String, Long> singlePlayer = new HashMap<>();
        singlePlayer.put(uuid, getTimeFromUUID(uuid));
        timeData.saveData(singlePlayer);
    }

    public void recordPlayerLogin(String uuid) {
        playerTimes.put(uuid, System.currentTimeMillis());
    }

    public void recordPlayerLogout(String uuid) {
        // Must run before the removal, since updatePlayerTime reads the login time and does
        // nothing if it is missing.
        updatePlayerTime(uuid, System.currentTimeMillis());
        playerTimes.remove(uuid);
    }

    public void updateAllConnectedPlayersTime() {
        long currentTime = System.currentTimeMillis();
        
        for (Map.Entry<String, Long> entry : playerTimes.entrySet()) {
            String uuid = entry.getKey();
            Long loginTime = entry.getValue();
            
            if (loginTime != null) {
                // Integer division drops partial seconds before converting back to milliseconds;
                // e.g. 2500 ms elapsed adds 2000.
                long timeInSeconds = (currentTime - loginTime) / 1000;
                long currentPlaytime = getTimeFromUUID(uuid);
                updateTimePlayedUUID(uuid, currentPlaytime + timeInSeconds * 1000); 
                playerTimes.put(uuid, currentTime); 
            }
        }
    }

    private void updatePlayerTime(String uuid, long logoutTime) {
        Long loginTime = playerTimes.get(uuid);
        if (loginTime == null) return;

        long timeInSeconds = (logoutTime - loginTime) / 1000;
        long timeLogged = getTimeFromUUID(uuid);

        updateTimePlayedUUID(uuid, timeLogged + timeInSeconds * 1000);
    }

    public void saveAllConnectedPlayers() {
        updateAllConnectedPlayersTime();
        saveAll();
    }
}
