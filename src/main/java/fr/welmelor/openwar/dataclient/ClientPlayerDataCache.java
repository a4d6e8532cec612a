package fr.welmelor.openwar.dataclient;

import fr.welmelor.openwar.data.PlayerData;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PlayerInfoRequestMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class ClientPlayerDataCache {

    /**
     * Keys are exact player names with case kept, so names that differ only in case are cached
     * separately.
     */
    private static final Map<String, PlayerData> playerDataCache = new ConcurrentHashMap<>();
    private static final Map<String, Long> lastRequestTime = new HashMap<>();
    /**
     * Entries are not aged out; only REQUEST_COOLDOWN controls when a new request is sent.
     */
    private static final long CACHE_DURATION = 500; // 500 ms cache duration
    private static final long REQUEST_COOLDOWN = 500;  // 500 ms between requests pour éviter le spam serveur
    private static final Map<String, List<Runnable>> updateCallbacks = new HashMap<>();

    /**
     * Récupère les informations d'un joueur, avec cache et rafraîchissement automatique
     *
     * @param playerName Nom du joueur à récupérer
     * @param forceRefresh Force le rafraîchissement même si c'est dans le cache et valide
     * @param onUpdate Callback à exécuter lors de la mise à jour (null si aucun)
     * @return Informations du joueur ou null si non disponibles
     */
    public static PlayerData getPlayerData(String playerName, boolean forceRefresh, Runnable onUpdate) {
        long currentTime = System.currentTimeMillis();
        PlayerData cachedData = playerDataCache.get(playerName);

        // Données en cache sans rafraîchissement forcé : les renvoyer si la dernière demande est récente
        if ((!forceRefresh && cachedData != null)) {
            Long lastRequest = lastRequestTime.get(playerName);
            // Fresh cached data is returned at once; once it is 500 ms old a new request goes out
            // even without forceRefresh.
            if (lastRequest != null && (currentTime - lastRequest) < REQUEST_COOLDOWN) {
                return cachedData;
            }
        } 

        // Vérifier si on peut faire une nouvelle demande (évite le spam serveur)
        Long lastRequest = lastRequestTime.get(playerName);
        // Within the 500 ms cooldown forceRefresh has no effect and onUpdate is not registered.
        if (lastRequest != null && (currentTime - lastRequest) < REQUEST_COOLDOWN) {
            return cachedData; // Retourne les données du cache si on est en cooldown
        }

        // Enregistrer le callback si fourni
        if (onUpdate != null) {
            updateCallbacks.computeIfAbsent(playerName, k -> new ArrayList<>()).add(onUpdate);
        }

        // Demander les nouvelles données au serveur
        requestPlayerDataFromServer(playerName);
        // The first call for a name returns null, since the placeholder is only added after
        // cachedData was read.
        return cachedData; // Retourner les données en cache en attendant la nouvelle réponse
    }

    /**
     * Version simplifiée pour obtenir les données d'un joueur
     */
    public static PlayerData getPlayerData(String playerName, boolean forceRefresh) {
        return getPlayerData(playerName, forceRefresh, null);
    }

    /**
     * Retourne tous les noms de joueurs en cache
     */
    public static List<String> getPlayerNames() {
        return new ArrayList<>(playerDataCache.keySet());
    }

    /**
     * Envoie une requête au serveur pour récupérer les données d'un joueur
     */
    private static void requestPlayerDataFromServer(String playerName) {
        // Mettre à jour le temps de la dernière requête
        lastRequestTime.put(playerName, System.currentTimeMillis());

        // Envoyer la requête au serveur via le système de réseau
        NetworkHandler.INSTANCE.sendToServer(new PlayerInfoRequestMessage(playerName));

        // Créer des données temporaires si aucune donnée n'existe encore
        if (!playerDataCache.containsKey(playerName)) {
            // The placeholder is added only when no data exists, so real data received earlier is
            // never replaced by it.
            PlayerData tempData = createTemporaryPlayerData(playerName);
            playerDataCache.put(playerName, tempData);
        }
    }

    /**
     * Met à jour les informations d'un joueur (appelé quand on reçoit une réponse du serveur)
     */
    public static void updatePlayerInfo(String playerName, PlayerData playerData) {
        playerDataCache.put(playerName, playerData);
        lastRequestTime.put(playerName, System.currentTimeMillis());

        // Exécuter les callbacks en attente
        List<Runnable> callbacks = updateCallbacks.get(playerName);
        if (callbacks != null) {
            // Every pending callback runs once on the thread that delivers the update, and a
            // callback that throws is logged and skipped.
            for (Runnable callback : callbacks) {
                try {
                    callback.run();
                } catch (Exception e) {
                    // Log l'erreur mais ne pas faire planter le système
                    System.err.println("Erreur dans callback: " + e.getMessage());
                }
            }
            callbacks.clear(); // Nettoyer les callbacks exécutés
        }
    }

    /**
     * Crée des données temporaires pour un joueur en attendant la réponse du serveur
     */
    private static PlayerData createTemporaryPlayerData(String playerName) {
        boolean isOnline = false;

        // Vérifier si le joueur est en ligne (côté client)
        EntityPlayer onlinePlayer = Minecraft.func_71410_x().field_71441_e.func_72924_a(playerName);
        if (onlinePlayer != null) {
            isOnline = true;
        }

        return new PlayerData(
                playerName,
                0, // level
                0.0, // xp
                "Loading...",
                isOnline, // online
                isOnline ? "En ligne" : "Loading..", // status
                0,
                null,
                null,
                0,
                0,
                0,
                0,
                0,
                0,
                "member" // factionRank
        );
    }

    /**
     * Vide le cache des données de joueurs
     */
    public static void clearCache() {
        playerDataCache.clear();
        lastRequestTime.clear();
        updateCallbacks.clear();
    }

    /**
     * Supprime un joueur du cache
     */
    public static void removePlayer(String playerName) {
        playerDataCache.remove(playerName);
        lastRequestTime.remove(playerName);
        updateCallbacks.remove(playerName);
    }
}
