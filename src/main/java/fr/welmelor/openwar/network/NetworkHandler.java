/*
 * Sets up the mod's single Forge network channel and binds each of its message classes to a
 * numeric discriminator and to the side whose handler processes it. The static channel is created
 * when the class loads. init then registers thirty-four message types in a fixed order, giving
 * them ids 0 to 33. Other code sends through INSTANCE, so init has to run on both client and
 * server before anything is sent. Both sides must also register the same types in the same order
 * so the ids match.
 */
package fr.welmelor.openwar.network;

import fr.welmelor.openwar.network.message.AllFactionsInfoMessage;
import fr.welmelor.openwar.network.message.AllPlayersInfoMessage;
import fr.welmelor.openwar.network.message.FactionInfoRequestMessage;
import fr.welmelor.openwar.network.message.FactionInfoResponseMessage;
import fr.welmelor.openwar.network.message.PacketBeaconEvent;
import fr.welmelor.openwar.network.message.PacketBuyItem;
import fr.welmelor.openwar.network.message.PacketCaptureProgress;
import fr.welmelor.openwar.network.message.PacketCaptureReward;
import fr.welmelor.openwar.network.message.PacketChunkBorderHUD;
import fr.welmelor.openwar.network.message.PacketClaimedHUD;
import fr.welmelor.openwar.network.message.PacketDiscordUpdate;
import fr.welmelor.openwar.network.message.PacketExpUpdate;
import fr.welmelor.openwar.network.message.PacketFactionMenu;
import fr.welmelor.openwar.network.message.PacketLang;
import fr.welmelor.openwar.network.message.PacketLevelsHUD;
import fr.welmelor.openwar.network.message.PacketLockUpdate;
import fr.welmelor.openwar.network.message.PacketMiniHUD;
import fr.welmelor.openwar.network.message.PacketMoneyLeaderboardsHUD;
import fr.welmelor.openwar.network.message.PacketOpenTrader;
import fr.welmelor.openwar.network.message.PacketPermsUpdate;
import fr.welmelor.openwar.network.message.PacketPlaySound;
import fr.welmelor.openwar.network.message.PacketRadioactiveHUD;
import fr.welmelor.openwar.network.message.PacketRankUpdate;
import fr.welmelor.openwar.network.message.PacketSlotMachine;
import fr.welmelor.openwar.network.message.PacketSyncChestFull;
import fr.welmelor.openwar.network.message.PacketSyncChestLevel;
import fr.welmelor.openwar.network.message.PacketSyncChestSlot;
import fr.welmelor.openwar.network.message.PacketTPS;
import fr.welmelor.openwar.network.message.PacketTeleportRequest;
import fr.welmelor.openwar.network.message.PacketTutorial;
import fr.welmelor.openwar.network.message.PacketUpdatePermission;
import fr.welmelor.openwar.network.message.PacketWorldInfo;
import fr.welmelor.openwar.network.message.PlayerInfoRequestMessage;
import fr.welmelor.openwar.network.message.PlayerInfoResponseMessage;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public class NetworkHandler {

    /**
     * Channel shared by all of the mod's messages. The string "openwar" is the channel name both
     * sides must agree on, and it must not clash with another mod's channel name. Because the
     * field is static final, the channel is created once, when the class is first loaded.
     */
    public static final SimpleNetworkWrapper INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel("openwar");

    /**
     * A packet on the wire carries only its discriminator, and the receiving side looks up the
     * message class by that number. Reordering, inserting or removing a line here changes the id
     * of every later message, and a peer using a different order can no longer talk to this one.
     * New messages are safest appended after the last registration.
     */
    public static void init() {
        // Post-incremented at each registration, so the first message gets 0, the second gets 1,
        // and so on. Forge stores the discriminator as a byte, so one channel holds at most 256
        // message types.
        int id = 0;
        // The Side argument names where the handler runs. CLIENT messages are sent by the server
        // and handled on the client, and SERVER messages go the other way. This response (id 0)
        // pairs with the request registered next (id 1).
        INSTANCE.registerMessage(PlayerInfoResponseMessage.Handler.class,
                PlayerInfoResponseMessage.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PlayerInfoRequestMessage.Handler.class,
                PlayerInfoRequestMessage.class, id++, Side.SERVER);
        INSTANCE.registerMessage(AllPlayersInfoMessage.Handler.class,
                AllPlayersInfoMessage.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketExpUpdate.Handler.class,
                PacketExpUpdate.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketPlaySound.Handler.class,
                PacketPlaySound.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketRankUpdate.Handler.class,
                PacketRankUpdate.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketLockUpdate.Handler.class,
                PacketLockUpdate.class, id++, Side.CLIENT);
        // Client-to-server message with id 7. Of the thirty-four registrations, six use
        // Side.SERVER.
        INSTANCE.registerMessage(PacketTeleportRequest.Handler.class,
                PacketTeleportRequest.class, id++, Side.SERVER);
        INSTANCE.registerMessage(PacketWorldInfo.Handler.class,
                PacketWorldInfo.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketTPS.Handler.class,
                PacketTPS.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketRadioactiveHUD.Handler.class,
                PacketRadioactiveHUD.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketPermsUpdate.Handler.class,
                PacketPermsUpdate.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketClaimedHUD.Handler.class,
                PacketClaimedHUD.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketChunkBorderHUD.Handler.class,
                PacketChunkBorderHUD.class, id++, Side.CLIENT);
        // The single-faction request and response take ids 14 and 15, and the bulk faction
        // snapshot follows at 16.
        INSTANCE.registerMessage(FactionInfoRequestMessage.Handler.class,
                FactionInfoRequestMessage.class, id++, Side.SERVER);
        INSTANCE.registerMessage(FactionInfoResponseMessage.Handler.class,
                FactionInfoResponseMessage.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(AllFactionsInfoMessage.Handler.class,
                AllFactionsInfoMessage.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketFactionMenu.Handler.class,
                PacketFactionMenu.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketSyncChestSlot.Handler.class,
                PacketSyncChestSlot.class,id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketSyncChestLevel.Handler.class,
                PacketSyncChestLevel.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketUpdatePermission.Handler.class,
                PacketUpdatePermission.class, id++, Side.SERVER);
        INSTANCE.registerMessage(PacketOpenTrader.Handler.class,
                PacketOpenTrader.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketBuyItem.Handler.class,
                PacketBuyItem.class, id++, Side.SERVER);
        INSTANCE.registerMessage(PacketLevelsHUD.Handler.class,
                PacketLevelsHUD.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketDiscordUpdate.Handler.class,
                PacketDiscordUpdate.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketSlotMachine.Handler.class,
                PacketSlotMachine.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketMoneyLeaderboardsHUD.Handler.class,
                PacketMoneyLeaderboardsHUD.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketTutorial.Handler.class,
                PacketTutorial.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketSyncChestFull.Handler.class,
                PacketSyncChestFull.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketBeaconEvent.Handler.class,
                PacketBeaconEvent.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketMiniHUD.Handler.class,
                PacketMiniHUD.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketCaptureProgress.Handler.class,
                PacketCaptureProgress.class, id++, Side.CLIENT);
        INSTANCE.registerMessage(PacketCaptureReward.Handler.class,
                PacketCaptureReward.class, id++, Side.CLIENT);
        // Last registration, with id 33. It is the only client-to-server message after BuyItem at
        // id 22.
        INSTANCE.registerMessage(PacketLang.Handler.class,
                PacketLang.class, id++, Side.SERVER);

    }
}
