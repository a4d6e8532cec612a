package fr.welmelor.openwar.dataclient;

import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.FactionInfoRequestMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class ClientFactionDataCache {

    /**
     * Only the two name and data indexes are concurrent maps; the request times, callbacks and
     * land map are plain HashMaps, so they rely on being used from a single thread.
     */
    private static final Map<UUID, Faction> factionDataCache = new ConcurrentHashMap<>();
    private static final Map<String, UUID> factionNameToUUID = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> lastRequestTime = new HashMap<>();
    /**
     * A duration of 10 ms means entries are refreshed almost every time they are read.
     */
    private static final long CACHE_DURATION = 10; // 10 ms cache duration
    private static final long REQUEST_COOLDOWN = 10;  // 10 ms between requests pour éviter le spam serveur
    private static final Map<UUID, List<Runnable>> updateCallbacks = new HashMap<>();
    private static final Map<String, List<Runnable>> nameCallbacks = new HashMap<>();
    private static Map<UUID, Integer> claimedLand = new HashMap<>();

    /**
     * Récupère les informations sur une faction, avec cache et rafraîchissement automatique
     *
     * @param factionUUID UUID de la faction à récupérer
     * @param forceRefresh Force le rafraîchissement même si c'est dans le cache et valide
     * @param onUpdate Callback à exécuter lors de la mise à jour (null si aucun)
     * @return Informations de la faction ou null si non disponibles
     */
    public static Faction getFactionData(UUID factionUUID, boolean forceRefresh, Runnable onUpdate) {
        long currentTime = System.currentTimeMillis();
        Faction cachedData = factionDataCache.get(factionUUID);

        // Données en cache sans rafraîchissement forcé : les renvoyer si la dernière demande est récente
        if ((!forceRefresh && cachedData != null)) {
            Long lastRequest = lastRequestTime.get(factionUUID);
            if (lastRequest != null && (currentTime - lastRequest) < REQUEST_COOLDOWN) {
                return cachedData;
            }
        } 

        // Vérifier si on peut faire une nouvelle demande (évite le spam serveur)
        Long lastRequest = lastRequestTime.get(factionUUID);
        // forceRefresh cannot bypass the cooldown: a call made within 10 ms of the last request
        // returns the cached value and registers no callback.
        if (lastRequest != null && (currentTime - lastRequest) < REQUEST_COOLDOWN) {
            return cachedData; // Retourne les données du cache si on est en cooldown
        }

        // Enregistrer le callback si fourni
        if (onUpdate != null) {
            // Callbacks are kept until the next update for this UUID, so a reply that never
            // arrives leaves them waiting.
            updateCallbacks.computeIfAbsent(factionUUID, k -> new ArrayList<>()).add(onUpdate);
        }

        // Demander les nouvelles données au serveur
        requestFactionDataFromServer(factionUUID);
        // On the first request this returns null, because cachedData was read before
        // requestFactionDataFromServer added the placeholder.
        return cachedData; // Retourner les données en cache en attendant la nouvelle réponse
    }

    /**
     * Version simplifiée pour obtenir les données d'une faction
     */
    public static Faction getFactionData(UUID factionUUID, boolean forceRefresh) {
        return getFactionData(factionUUID, forceRefresh, null);
    }

    /**
     * Trouve une faction en fonction d'un membre (UUID du joueur).
     * Parcourt le cache pour trouver la faction qui contient ce joueur.
     */
    public static Faction getFactionDataByPlayerUUID(UUID playerUUID) {
        for (Faction faction : factionDataCache.values()) {
            if (faction.getMembers() != null && faction.getMembers().containsKey(playerUUID)) {
                return faction;
            }
        }
        return null;
    }

    /**
     * Récupère les informations d'une faction par son nom
     */
    public static Faction getFactionDataByName(String factionName, boolean forceRefresh, Runnable onUpdate) {
        // Nettoyer le nom de caractères de couleur
        String cleanName = factionName.replaceAll("§[0-9a-fk-or]", "");

        // Chercher l'UUID associé au nom
        UUID factionUUID = factionNameToUUID.get(cleanName.toLowerCase());
        if (factionUUID != null) {
            return getFactionData(factionUUID, forceRefresh, onUpdate);
        }

        // Si pas trouvé, demander au serveur
        if (onUpdate != null) {
            nameCallbacks.computeIfAbsent(cleanName.toLowerCase(), k -> new ArrayList<>()).add(onUpdate);
        }
        requestFactionDataFromServerByName(cleanName);
        // After a lookup by name the result is always null until the server reply fills the name
        // index.
        return null;
    }

    /**
     * Version simplifiée pour obtenir les données d'une faction par nom
     */
    public static Faction getFactionDataByName(String factionName, boolean forceRefresh) {
        return getFactionDataByName(factionName, forceRefresh, null);
    }

    /**
     * Retourne toutes les factions en cache
     */
    public static List<Faction> getAllFactions() {
        return new ArrayList<>(factionDataCache.values());
    }

    /**
     * Retourne tous les noms de factions en cache
     */
    public static List<String> getFactionNames() {
        return new ArrayList<>(factionNameToUUID.keySet());
    }

    /**
     * Retourne tous les UUIDs de factions en cache
     */
    public static List<UUID> getFactionUUIDs() {
        return new ArrayList<>(factionDataCache.keySet());
    }

    public static Map<UUID, Integer> getClaimedLand() {
        // The live map is returned, so changes made by callers affect the cache.
        return claimedLand;
    }

    /**
     * Retourne la quantité de terre revendiquée par une faction
     */
    public static int getClaimedLandChunks(Faction faction) {
        if (faction == null) return 0;

        // Récupérer l'UUID de la faction
        UUID factionId = faction.getFactionUUID();

        // Récupérer le nombre de chunks revendiqués
        Integer claimed = claimedLand.get(factionId);
        return claimed != null ? claimed : 0;
    }

    /**
     * Envoie une requête au serveur pour récupérer les données d'une faction
     */
    private static void requestFactionDataFromServer(UUID factionUUID) {
        // The timestamp is set before sending so that calls arriving right after this one hit the
        // cooldown.
        lastRequestTime.put(factionUUID, System.currentTimeMillis());

        NetworkHandler.INSTANCE.sendToServer(new FactionInfoRequestMessage(factionUUID));

        // Créer des données temporaires si aucune donnée n'existe encore
        if (!factionDataCache.containsKey(factionUUID)) {
            // The placeholder is named "Loading..." and has a random leader UUID; this UUID does
            // not belong to any real player.
            Faction tempData = createTemporaryFactionData(factionUUID, null);
            factionDataCache.put(factionUUID, tempData);
        }
    }

    /**
     * Demande au serveur les données d'une faction par son nom
     */
    private static void requestFactionDataFromServerByName(String factionName) {
        NetworkHandler.INSTANCE.sendToServer(new FactionInfoRequestMessage(factionName));
    }

    public static void requestAllFactionsFromServer() {
        NetworkHandler.INSTANCE.sendToServer(new FactionInfoRequestMessage());
    }

    /**
     * Met à jour les informations d'une faction (appelé quand on reçoit une réponse du serveur)
     */
    public static void updateFactionInfo(UUID factionUUID, Faction factionData) {
        factionDataCache.put(factionUUID, factionData);

        // Mettre à jour l'index par nom
        factionNameToUUID.put(factionData.getName().toLowerCase(), factionUUID);

        lastRequestTime.put(factionUUID, System.currentTimeMillis());

        List<Runnable> byName = nameCallbacks.remove(factionData.getName().toLowerCase());
        if (byName != null) {
            updateCallbacks.computeIfAbsent(factionUUID, k -> new ArrayList<>()).addAll(byName);
        }

        // Exécuter les callbacks en attente
        List<Runnable> callbacks = updateCallbacks.get(factionUUID);
        if (callbacks != null) {
            for (Runnable callback : callbacks) {
                try {
                    callback.run();
                } catch (Exception e) {
                    System.err.println("[ClientFactionDataCache] Erreur dans callback faction: " + e.getMessage());
                }
            }
            // Callbacks run on the thread that delivers the update, and each one runs once; an
            // exception in one callback does not stop the rest.
            callbacks.clear();
        }
    }

    /**
     * The list replaces the whole cache: any cached faction missing from it is removed, and an
     * empty list empties the cache.
     */
    public static void updateAllFactions(List<Faction> factions) {
        // Créer un ensemble des factions reçues pour faciliter la comparaison
        Set<UUID> receivedFactionUUIDs = new HashSet<>();
        for (Faction faction : factions) {
            receivedFactionUUIDs.add(faction.getFactionUUID());
        }
        
        // Supprimer les factions qui ne sont plus dans la liste reçue du serveur
        Set<UUID> factionsToRemove = new HashSet<>();
        for (UUID cachedUUID : factionDataCache.keySet()) {
            if (!receivedFactionUUIDs.contains(cachedUUID)) {
                factionsToRemove.add(cachedUUID);
            }
        }
        
        // Supprimer les factions obsolètes
        for (UUID uuidToRemove : factionsToRemove) {
            // Removal goes through removeFaction so that the name index and pending callbacks are
            // dropped along with the data.
            removeFaction(uuidToRemove);
        }
        
        // Mettre à jour ou ajouter les factions reçues
        for (Faction faction : factions) {
            factionDataCache.put(faction.getFactionUUID(), faction);
            factionNameToUUID.put(faction.getName().toLowerCase(), faction.getFactionUUID());
            lastRequestTime.put(faction.getFactionUUID(), System.currentTimeMillis());
        }
    }

    public static void setClaimedLand(Map<UUID, Integer> claimedLand) {
        // The given map is kept as it is, not copied, so later changes made by the caller are
        // visible here.
        ClientFactionDataCache.claimedLand = claimedLand;
    }

    /**
     * Crée des données temporaires pour une faction en attendant la réponse du serveur
     */
    private static Faction createTemporaryFactionData(UUID factionUUID, String factionName) {
        String name = factionName != null ? factionName : "Loading...";
        UUID leaderUUID = UUID.randomUUID(); // UUID temporaire pour le leader

        Faction temp = new Faction(name, leaderUUID, factionUUID);


        return temp;
    }

    /**
     * Vide le cache des données de factions
     */
    public static void clearCache() {
        factionDataCache.clear();
        factionNameToUUID.clear();
        lastRequestTime.clear();
        // claimedLand is not cleared here and keeps its last value.
        updateCallbacks.clear();
        nameCallbacks.clear();
    }

    /**
     * Supprime une faction du cache
     */
    public static void removeFaction(UUID factionUUID) {
        Faction faction = factionDataCache.remove(factionUUID);
        if (faction != null) {
            // The name is removed under the lower-cased key, which matches the way
            // updateFactionInfo and updateAllFactions add it.
            factionNameToUUID.remove(faction.getName().toLowerCase());
        }
        lastRequestTime.remove(factionUUID);
        updateCallbacks.remove(factionUUID);
    }

    /**
     * Vérifie si une faction existe dans le cache par son UUID
     */
    public static boolean isCached(UUID factionUUID) {
        boolean result = factionDataCache.containsKey(factionUUID);
        return result;
    }

    /**
     * Vérifie si une faction existe dans le cache par son nom
     */
    public static boolean isCachedByName(String factionName) {
        boolean result = factionNameToUUID.containsKey(factionName.toLowerCase());
        return result;
    }
}
