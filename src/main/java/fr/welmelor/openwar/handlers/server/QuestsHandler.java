/*
 * Supplies tutorial quest text by index, in French when PlayerUtils.isFrench says so and in
 * English otherwise. Each text holds a title and a description separated by '|'. updateQuests
 * advances the counter stored in the player's OtherManager.PlayerInfo and returns the text for the
 * new index.
 */
package fr.welmelor.openwar.handlers.server;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.manager.OtherManager;
import fr.welmelor.openwar.utils.PlayerUtils;

import net.minecraft.entity.player.EntityPlayerMP;

public class QuestsHandler {

    public static String getQuests(EntityPlayerMP playerMP, int q) {
        if (PlayerUtils.isFrench(playerMP)) {
            switch (q) {
                case 0:
                    return "Ouvrir le menu des traders|Dirige-toi vers les tentes au spawn afin d'ouvrir le menu des traders et découvrir tout ce que tu peux acheter ou vendre.";
                case 1:
                    return "Quitter le spawn|Sors du spawn, puis continue tout droit dans n'importe quelle direction afin de sortir de la warzone et commencer ton aventure.";
                case 2:
                    return "Minage et progression|Rends-toi à une couche inférieure à 64 pour découvrir l'obtention des minerais du serveur, principale source pour monter de niveau et débloquer des objets.";
                case 3:
                    return "Rejoindre ou créer une faction|Afin de bien débuter, il te faut une équipe ou non. Tu peux créer une faction avec /f create nomDeLaFac ou en rejoindre une sur invitation.";
                case 4:
                    // Index 4 returns the same "fin" value in both languages.
                    return "fin";
            }
        } else {
            switch (q) {
                case 0:
                    return "Open the Trader Menu|Head to the tents at spawn to open the trader menu and discover everything you can buy or sell.";
                case 1:
                    return "Leave the Spawn|Exit the spawn area, then keep going in any direction to leave the warzone and begin your adventure.";
                case 2:
                    return "Mining and Progression|Go below Y level 64 to discover the server’s ores, the main way to level up and unlock items.";
                case 3:
                    return "Join or Create a Faction|To get started properly, you may need a team or not. You can create a faction using /f create factionName or join one by invitation.";
                case 4:
                    return "fin";
            }
        }
        // Indexes outside 0 to 4, such as 5 after another advance, or a negative number, get an
        // empty string.
        return "";
    }
    public static String updateQuests(EntityPlayerMP playerMP) {
        // Linear scan over all stored players; the first one with a matching UUID is used.
        for (OtherManager.PlayerInfo info : OPMAIN.otherManager.getPlayers()) {
            if (info.getUUID().equals(playerMP.func_110124_au())) {
                // The counter goes up before the lookup, so a player at 0 receives quest 1's text.
                info.setQuests(info.getQuests() + 1);
                return getQuests(playerMP, info.getQuests());
            }
        }
        // Null when no PlayerInfo has the player's UUID; no counter changes in that case.
        return null;
    }
}
