/*
 * Client-side listeners for tooltips, chat, connection and mounting. Tooltips of banned items get
 * a warning. On connect, a PacketLang is sent when the game language or the JVM country looks
 * French. Advancement lines are dropped from chat, and join/leave lines are shortened. Lines
 * holding ► or ‖ markers get hover cards for players and factions, built from
 * ClientPlayerDataCache and ClientFactionDataCache. The first time the local player mounts a
 * vehicle seat, a one-time vehicle guide is shown.
 */
package fr.welmelor.openwar.handlers.client;

import com.flansmod.common.driveables.EntitySeat;

import fr.welmelor.openwar.banned.BannedItem;
import fr.welmelor.openwar.data.PlayerData;
import fr.welmelor.openwar.dataclient.ClientFactionDataCache;
import fr.welmelor.openwar.dataclient.ClientPlayerDataCache;
import fr.welmelor.openwar.faction.Faction;
import fr.welmelor.openwar.logger.OpenWarLogger;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketLang;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.event.HoverEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ClientEvent {

    @SubscribeEvent
    public void onHoverItem(ItemTooltipEvent event)
    {
        // The first tooltip line, normally the item name, is overwritten with a red header. The
        // emptiness check only guards set(0); the blank line and the two warning lines are
        // appended either way.
        Item item = event.getItemStack().func_77973_b();
        if (BannedItem.isBanned(item))
        {
            List<String> tooltip = event.getToolTip();
            if (!tooltip.isEmpty())
            {
                tooltip.set(0, "§4§l§nBANNED ITEM");
            }
            // Ajouter des descriptions
            tooltip.add("");
            tooltip.add("§c§l⚠ This is a banned item !");
            tooltip.add("§7This item will be automatically removed");
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onClientConnect(FMLNetworkEvent.ClientConnectedToServerEvent event) {
        Locale.getDefault();
        // The check runs on its own thread, so the event handler returns at once. The language
        // setting and the player are read only after an 800 ms pause, and the player may still be
        // null then, which is why each send checks it.
        new Thread(() -> {
            try {
                Thread.sleep(800);

                String lang = Minecraft.func_71410_x().field_71474_y.field_74363_ab;
                EntityPlayerSP player = Minecraft.func_71410_x().field_71439_g;

                System.out.println("   ");
                System.out.println("Lang: " + lang);
                System.out.println("   ");

                // Vérifiez d'abord si c'est le français
                if (lang.contains("fr")) {
                    if (player != null) {
                        NetworkHandler.INSTANCE.sendToServer(new PacketLang(player.func_110124_au()));
                    }
                } else {
                    // Sinon, se baser sur le pays de la JVM
                    if ("FR".equals(System.getProperty("user.country")) && player != null) {
                        NetworkHandler.INSTANCE.sendToServer(new PacketLang(player.func_110124_au()));
                    }

                    System.out.println("   ");

                    // Afficher dans la console
                    System.out.println(System.getProperty("user.country"));
                    // This console dump runs only in the non-French branch. Properties or
                    // environment variables that are absent print as "null".
                    System.out.println(Locale.getDefault());
                    System.out.println(Locale.getDefault().getLanguage());
                    System.out.println(Locale.getDefault().getCountry());
                    System.out.println(Locale.getDefault().getDisplayLanguage());
                    System.out.println(Locale.getDefault().getDisplayCountry());
                    System.out.println(System.getProperty("user.language"));
                    System.out.println(System.getProperty("user.country"));
                    System.out.println(System.getProperty("user.language.region"));
                    System.out.println(System.getProperty("user.language.tag"));
                    System.out.println(System.getProperty("user.variant"));
                    System.out.println(System.getProperty("file.encoding"));
                    System.out.println(System.getProperty("sun.jnu.encoding"));
                    System.out.println(System.getProperty("os.name"));
                    System.out.println(System.getProperty("os.arch"));
                    System.out.println(System.getProperty("os.version"));
                    System.out.println(System.getenv("LANG"));
                    System.out.println(System.getenv("LANGUAGE"));
                    System.out.println(System.getenv("LC_ALL"));
                    System.out.println(System.getenv("LC_CTYPE"));
                    System.out.println("   ");
                }

            } catch (InterruptedException e) {
                // The sleep comes first in the try block, so an interruption skips the whole
                // language check and only prints the trace.
                e.printStackTrace();
            }
        }).start();
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        Minecraft mc = Minecraft.func_71410_x();

        if (mc.field_71441_e != null && !mc.func_71356_B()) {
            return;
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onChat(ClientChatReceivedEvent event) {
        ITextComponent msg = event.getMessage();

        if (msg instanceof TextComponentTranslation) {
            String key = ((TextComponentTranslation) msg).func_150268_i();

            // Filtre toutes les clés qui commencent par "chat.type.advancement."
            if (key.startsWith("chat.type.advancement.")) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Set on the first qualifying mount and never cleared in this class, so the guide appears at
     * most once for each instance of this handler.
     */
    private boolean firstRidding = false;

    @SubscribeEvent
    public void onEntityMount(EntityMountEvent event) {
        // Si ce n'est pas un montage, on ignore
        if (!event.isMounting()) return;

        // Si déjà envoyé, on ne renvoie plus
        if (firstRidding) return;

        Entity entity = event.getEntityBeingMounted();
        Entity rider = event.getEntityMounting();

        // All four tests must pass: the mounted entity is an EntitySeat, the rider is a player,
        // the event world's field_72995_K is true, and the rider is the object Minecraft holds in
        // field_71439_g. The flag is set only after that, so other mounts don't use up the
        // one-time guide.
        if (entity instanceof EntitySeat && rider instanceof EntityPlayer && event.getEntity().field_70170_p.field_72995_K && rider == Minecraft.func_71410_x().field_71439_g) {
            firstRidding = true;

            // The guide language follows the JVM's user.country, not the game language. A French
            // game setting on a JVM whose country is not "FR" gets the English text.
            if ("FR".equals(System.getProperty("user.country"))) {
                rider.func_145747_a(new TextComponentString("§8» §cGuide du véhicule\n" +
                        "§8- §7Vous devez ouvrir le menu du véhicule pour mettre de l'essence.\n" +
                        "§8- §7Vous pouvez casser le véhicule avec un clic gauche.\n" +
                        "§8- §7Pour en savoir plus, consultez vos contrôles et ne laissez pas vos véhicules à l'abandon !"));
            } else {
                rider.func_145747_a(new TextComponentString("§8» §cVehicle Guide\n" +
                        "§8- §7You must open the vehicle menu to add fuel.\n" +
                        "§8- §7You can break the vehicle with a left click.\n" +
                        "§8- §7For more information, check your controls and do not abandon your vehicles!"));
            }
        }
    }

    /**
     * LOW priority makes this run after the default-priority chat listeners in this class. Those
     * leave translation components as they are, so join/leave lines reach this point unchanged.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    @SideOnly(Side.CLIENT)
    public void jlMessage(ClientChatReceivedEvent event) {
        ITextComponent message = event.getMessage();

        if (message instanceof TextComponentTranslation) {
            TextComponentTranslation trans = (TextComponentTranslation) message;

            // Pour les joueurs qui rejoignent
            if (trans.func_150268_i().equals("multiplayer.player.joined")) {
                // The first format argument's plain text becomes the name. For key
                // "multiplayer.player.joined" with argument "Steve", the line becomes "§2+
                // §8Steve".
                event.setMessage(
                        new TextComponentString("§2+ §8" + ((ITextComponent) ((TextComponentTranslation) event.getMessage()).func_150271_j()[0]).func_150260_c()));
            }

            // Pour les joueurs qui quittent
            if (trans.func_150268_i().equals("multiplayer.player.left")) {
                event.setMessage(
                        new TextComponentString("§c- §8" + ((ITextComponent) ((TextComponentTranslation) event.getMessage()).func_150271_j()[0]).func_150260_c()));
            }
        }
    }


    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onClientChatReceived(ClientChatReceivedEvent event) {
        ITextComponent message = event.getMessage();

        // Traiter le message pour ajouter les hover
        ITextComponent modifiedMessage = addCustomHoverToMessage(message);

        // IMPORTANT : REMPLACER le message original
        event.setMessage(modifiedMessage);
    }

    /**
     * Returns {start, end} of a cached player name found before the first ► in the message, with
     * end exclusive. It returns null when there is no arrow or no name qualifies.
     */
    private int[] getKeyIndex(String message) {
        int arrowIndex = message.indexOf("►");

        // Vérifier que la flèche existe
        if (arrowIndex == -1) {
            return null;
        }

        // Vérifier chaque joueur pour voir s'il est avant la flèche
        for (String pl : ClientPlayerDataCache.getPlayerNames()) {
            // indexOf gives only the first occurrence, and matching is plain substring search. The
            // first cached name, in the cache's iteration order, whose first occurrence lies
            // before the arrow wins, even when it sits inside a longer word.
            int startIndex = message.indexOf(pl);
            // Si le joueur est trouvé et que sa position est avant la flèche
            if (startIndex != -1 && startIndex < arrowIndex) {
                int endIndex = startIndex + pl.length();
                return new int[]{startIndex, endIndex};
            }
        }

        return null;
    }

    /**
     * Splits a plain text component into sibling pieces. A cached name before a ► gets a player
     * hover card. A name between two ‖ gets a faction hover card. Everything else is copied as
     * plain text. Other component types are returned as they are.
     */
    private ITextComponent addCustomHoverToMessage(ITextComponent component) {
        if (component instanceof TextComponentString) {
            String text = component.func_150260_c();

            if (!text.contains("►") && !text.contains("‖")) {
                return component;
            }

            // Créer un conteneur principal
            ITextComponent result = new TextComponentString("");

            // lastIndex is the first character not yet copied into result. Every branch moves it
            // past what it appended, and the loop ends when it reaches the text length or no
            // marker remains.
            int lastIndex = 0;

            while (lastIndex < text.length()) {
                // Chercher le prochain marqueur de joueur (flèche) ou de faction
                int playerIndex = text.indexOf("►", lastIndex);
                int factionIndex = text.indexOf("‖", lastIndex);

                // CAS 1 : Flèche trouvée AVANT ou SANS faction
                if (playerIndex != -1 && (factionIndex == -1 || playerIndex < factionIndex)) {

                    // Only the text up to and including this arrow is searched. For "Bob ► hi"
                    // with Bob cached, playerIndex is 4 and "Bob ►" gives {0, 3}.
                    int[] indices = getKeyIndex(text.substring(0, playerIndex + 1));

                    // The start must not lie before lastIndex, so a name already emitted isn't
                    // emitted again. In "Bob ► hi", the second pass finds Bob at 0 with lastIndex
                    // 3 and goes to the else branch.
                    if (indices != null && indices[0] >= lastIndex) {
                        // Ajouter le texte avant le joueur
                        if (indices[0] > lastIndex) {
                            result.func_150257_a(new TextComponentString(
                                    text.substring(lastIndex, indices[0])
                            ));
                        }

                        // Créer le composant joueur avec hover
                        String playerName = text.substring(indices[0], indices[1]);
                        TextComponentString playerComp = new TextComponentString(playerName);
                        HoverEvent hoverEvent = createPlayerHoverEvent(playerName);
                        playerComp.func_150256_b().func_150209_a(hoverEvent);
                        result.func_150257_a(playerComp);

                        // Continuing the example, lastIndex becomes 3 and the next pass starts at
                        // the space before the arrow.
                        lastIndex = indices[1];
                    } else {
                        // Flèche non précédée d'un joueur
                        result.func_150257_a(new TextComponentString(
                                text.substring(lastIndex, playerIndex + 1)
                        ));
                        // No name precedes the arrow, so the text up to and including it goes out
                        // plain. In "Bob ► hi" this appends " ►" and moves lastIndex from 3 to 5;
                        // the next pass then finds no marker and appends " hi".
                        lastIndex = playerIndex + 1;
                    }
                }

                // CAS 2 : Aucun marqueur trouvé
                else if (factionIndex == -1) {
                    // Ajouter le reste du texte
                    result.func_150257_a(new TextComponentString(
                            text.substring(lastIndex)
                    ));
                    // No marker is left, so the rest of the text is appended and the loop stops.
                    break;
                } else {
                    // Chercher la fin de la faction
                    int secondFactionIndex = text.indexOf("‖", factionIndex + 1);

                    // For "‖Red‖ x", factionIndex is 0 and secondFactionIndex is 4. This branch
                    // appends "§8‖", then "Red" with its card, then "§8‖", and sets lastIndex to
                    // 5.
                    if (secondFactionIndex != -1) {
                        // Ajouter le texte avant la faction
                        if (factionIndex > lastIndex) {
                            result.func_150257_a(new TextComponentString(
                                    text.substring(lastIndex, factionIndex)
                            ));
                        }

                        // Ajouter le symbole ‖
                        result.func_150257_a(new TextComponentString("§8‖"));

                        // Créer le composant faction avec hover
                        String factionName = text.substring(factionIndex + 1, secondFactionIndex);
                        TextComponentString factionComp = new TextComponentString(factionName);
                        HoverEvent hoverEvent = createFactionHoverEvent(factionName);
                        factionComp.func_150256_b().func_150209_a(hoverEvent);
                        result.func_150257_a(factionComp);

                        // Ajouter la fin du marqueur
                        result.func_150257_a(new TextComponentString("§8‖"));

                        // The original bars are not copied; they are output again with a §8 colour
                        // code in front.
                        lastIndex = secondFactionIndex + 1;
                    } else {
                        // Pas de fermeture trouvée, traiter comme texte normal
                        result.func_150257_a(new TextComponentString(
                                text.substring(lastIndex, factionIndex + 1)
                        ));
                        // An unpaired ‖ is copied as plain text, together with everything before
                        // it.
                        lastIndex = factionIndex + 1;
                    }
                }
            }

            return result;
        }
        return component;
    }

    /**
     * Builds a faction hover card with name, leader, level and XP, member and ally counts, and a
     * description when there is one.
     */
    private HoverEvent createFactionHoverEvent(String factionName) {
        // Extraire le nom pur de la faction (enlever les codes couleur)
        String cleanName = factionName.replaceAll("§[0-9a-fk-or]", "");

        // Colour codes are stripped before the lookup, so "§cRed" is looked up as "Red". Only
        // codes 0-9, a-f, k-o and r in lower case are removed.
        Faction factionData = ClientFactionDataCache.getFactionDataByName(cleanName,true);

        // Without cached data, the card shows only "§cLoading...". The log line keeps the name as
        // it was received, codes included.
        if (factionData == null) {
            OpenWarLogger.info("Faction data null pour: "+factionName);
            TextComponentString errorText = new TextComponentString("§cLoading...");
            return new HoverEvent(HoverEvent.Action.SHOW_TEXT, errorText);
        }

        TextComponentString hoverText = new TextComponentString("");


        hoverText.func_150257_a(new TextComponentString(
                factionData.getColor() + factionData.getName() + "\n"
        ));

        String leaderName = PlayerUtils.getPlayerNameClient(factionData.getLeaderUUID());
        hoverText.func_150257_a(new TextComponentString(
                "§8Leader: §6" + leaderName + "\n"
        ));

        // A value of 0 or less shows MAX. Otherwise, for example, exp 120.6 with 500 needed shows
        // "121/500 XP", because %.0f rounds.
        int expNeeded = factionData.getExperienceNeededForNextLevel();
        String expText = expNeeded > 0
                ? String.format("§b%.0f§7/§b%d XP", factionData.getExp(), expNeeded)
                : "§6MAX";

        hoverText.func_150257_a(new TextComponentString(
                "§8Level: §a" + factionData.getLevel() + " §7(" + expText + "§7)\n"
        ));

        hoverText.func_150257_a(new TextComponentString(
                "§8Members: §f" + factionData.getMembers().size() + "\n"
        ));

        hoverText.func_150257_a(new TextComponentString(
                "§8Ally: §b" + factionData.getAllys().size() + "\n"
        ));

        // The description line is added only when it is non-null and non-empty; it is the one line
        // without a trailing newline.
        if (factionData.getDescription() != null && !factionData.getDescription().isEmpty()) {
            hoverText.func_150257_a(new TextComponentString(
                    "§8Desc: §7" +factionData.getDescription()
            ));
        }

        // Retourner l'événement Hover directement
        return new HoverEvent(HoverEvent.Action.SHOW_TEXT, hoverText);
    }

    /**
     * Builds a player hover card with name, play time, level with XP, money, and K/D with kills
     * and deaths. XP is shown with one decimal, so 12.34 shows as "12.3".
     */
    private HoverEvent createPlayerHoverEvent(String playerName) {

        PlayerData playerData = ClientPlayerDataCache.getPlayerData(playerName,false);

        // A missing cache entry is replaced with new PlayerData(playerName), so the card still
        // appears, filled with whatever that new object holds.
        if (playerData == null) {
            OpenWarLogger.info("Player data null");
            playerData = new PlayerData(playerName);
        }

        TextComponentString hoverText = new TextComponentString("");


        hoverText.func_150257_a(new TextComponentString(
                "§7"+playerName + "\n"
        ));

        // Temps de jeu
        hoverText.func_150257_a(new TextComponentString(
                "§8Play time: §f" + playerData.getFormattedPlayTime() + "\n"
        ));

        // Niveau et expérience
        hoverText.func_150257_a(new TextComponentString(
                "§8Level: §a" + playerData.getLevel() + " §7(§b" + String.format("%.1f", playerData.getExp()) + " XP§7)\n"
        ));

        // Argent
        hoverText.func_150257_a(new TextComponentString(
                "§8Money: §6" + playerData.getFormattedMoney() + " §6$\n"
        ));

        // Kills/Deaths
        hoverText.func_150257_a(new TextComponentString(
                "§8K/D: §f" + playerData.getKDRatio() + " §7(§a" + playerData.getKills() + "§7/§c" + playerData.getDeaths() + "§7)\n"
        ));


        // Retourner l'événement Hover directement
        return new HoverEvent(HoverEvent.Action.SHOW_TEXT, hoverText);
    }

    /**
     * Looks the name up with the flag set to true and then delegates to createPlayerHoverEvent,
     * which does its own lookup with false to build the card.
     */
    private HoverEvent createDetailedPlayerHoverEvent(String playerName) {
        // Récupérer les données du cache
        PlayerData playerData = ClientPlayerDataCache.getPlayerData(playerName,true);

        if (playerData == null) {
            playerData = new PlayerData(playerName);
        }

        return createPlayerHoverEvent(playerName);
    }



}
