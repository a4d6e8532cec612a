/*
 * Holds player balances in memory, keyed by UUID string, and writes them back through EconomyData
 * on request. The constructor copies the loaded map into its own HashMap, so later edits here
 * reach storage only when saveAll or savePlayer runs. Every change passes through setMoney, which
 * refuses negative amounts.
 */
package fr.welmelor.openwar.manager;

import fr.welmelor.openwar.data.EconomyData;
import fr.welmelor.openwar.logger.OpenWarLogger;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class EconomyManager {
    private final Map<String, Integer> money;
    private final EconomyData economyData;

    public EconomyManager(EconomyData data) {
        this.economyData = data;
        // A new HashMap is built from the loaded entries, so edits to this map do not change the
        // map EconomyData returned.
        this.money = new HashMap<>(data.getData()); 
    }

    /**
     * Unknown UUIDs read as 0 but no account is created for them.
     */
    public int getMoneyFromUUID(String uuid) {
        if (!money.containsKey(uuid)) {
            return 0;
        }
        
        return money.getOrDefault(uuid, 0);
    }

    /**
     * Returns the internal map itself, so callers who change it change the live balances.
     */
    public Map<String, Integer> getMoney() {
        return this.money;
    }

    public int getMoneyFromPlayerName(String playerName) {
        String uuid = PlayerUtils.getPlayerUUID(playerName).toString();
        
        return uuid != null ? getMoneyFromUUID(uuid) : 0;
    }

    /**
     * Builds a separate map with each balance widened to double, for callers that need decimal
     * values.
     */
    public Map<String, Double> getData() {
        return money.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().doubleValue()));
    }
    /**
     * Does nothing for a null UUID or an existing account, so an existing balance is never reset
     * to 0 here.
     */
    public void createAccount(String uuid) {
        if (uuid != null && !money.containsKey(uuid)) {
            money.put(uuid, 0);
            OpenWarLogger.info(" " + uuid + " (" + uuid + ")");
        }
    }

    public void resetAccountFromPlayerName(String playerName) {
        String uuid = PlayerUtils.getPlayerUUID(playerName).toString();

        if (uuid != null) {
            resetAccountFromUUID(uuid);
        }
    }

    public void resetAccountFromUUID(String uuid) {
        if (money.containsKey(uuid)) {
            money.put(uuid, 0);
        }
    }

    /**
     * Negative amounts are logged with a fresh Throwable to capture the call stack, and the
     * balance stays unchanged.
     */
    public void setMoney(String uuid, int amount) {
        if (amount < 0) {
            OpenWarLogger.error("Amount incorrect " + uuid, new Throwable());
            return;
        }
        money.put(uuid, amount);
    }

    public void addMoney(String uuid, int amount) {
        if (amount < 0) {
            OpenWarLogger.error("Incorrect money amount for" + uuid, new Throwable());
            return;
        }
        // An unknown UUID starts from 0, so this creates the entry. If the int sum overflows, for
        // example MAX_VALUE plus 1, it wraps negative and setMoney refuses it, leaving the balance
        // unchanged.
        int newBalance = getMoneyFromUUID(uuid) + amount;
        setMoney(uuid, newBalance);
    }

    /**
     * Returns true only when the money was taken: with a balance of 50, removing 80 returns false
     * and changes nothing, while removing 50 leaves 0 and returns true.
     */
    public boolean removeMoney(String uuid, int amount) {
        if (amount < 0) {
            OpenWarLogger.error("Incorret money amount for " + uuid, new Throwable());
            return false;
        }

        int currentBalance = getMoneyFromUUID(uuid);
        if (currentBalance < amount) {
            return false; 
        }

        setMoney(uuid, currentBalance - amount);
        return true; 
    }

    public void saveAll() {
        economyData.saveData(this.money);
    }

    public void savePlayer(String uuid) {
        Map<String, Integer> singlePlayer = new HashMap<>();
        singlePlayer.put(uuid, getMoneyFromUUID(uuid));
        economyData.saveData(singlePlayer);
    }
}
