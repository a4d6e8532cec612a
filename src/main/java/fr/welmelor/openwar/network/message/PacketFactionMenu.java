/*
 * Opens the faction main menu on the client from a message carrying a menu type, faction name,
 * player name and leader level. The handler asks ClientFactionDataCache to fetch all factions and
 * adjusts the GUI scale setting when it is zero. It then builds FactionMainMenuGUI from the
 * received names, the level and the scale value read before any change, and displays it.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.dataclient.ClientFactionDataCache;
import fr.welmelor.openwar.gui.faction.FactionMainMenuGUI;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.GameSettings;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketFactionMenu implements IMessage {
    private String menuType;
    private String factionName;
    private String playerName;
    private int leaderLvl;

    /**
     * menuType defaults to "main", and the other fields stay unset until fromBytes runs.
     */
    public PacketFactionMenu() {
        this.menuType = "main";
    }

    public PacketFactionMenu(String menuType, String factionName, String playerName, int leaderLvl) {
        this.menuType = menuType;
        this.factionName = factionName;
        this.playerName = playerName;
        this.leaderLvl = leaderLvl;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Wire order is menuType, playerName, factionName, then leaderLvl as an int. playerName
        // comes before factionName here, unlike in the constructor's parameter list, and toBytes
        // keeps this same order.
        this.menuType = ByteBufUtils.readUTF8String(buf);
        this.playerName = ByteBufUtils.readUTF8String(buf);
        this.factionName = ByteBufUtils.readUTF8String(buf);
        this.leaderLvl = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, menuType);
        ByteBufUtils.writeUTF8String(buf, playerName);
        ByteBufUtils.writeUTF8String(buf, factionName);
        buf.writeInt(leaderLvl);
    }

    public static class Handler implements IMessageHandler<PacketFactionMenu, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketFactionMenu message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                Minecraft mc = Minecraft.func_71410_x();

                // The faction request is issued before the GUI is built, in the same lambda.
                ClientFactionDataCache.requestAllFactionsFromServer();

                FactionMainMenuGUI factionGui;
                GameSettings settings = mc.field_71474_y;
                // The value is captured before the override below, so the GUI receives 0 when the
                // setting was zero, not 3.
                int originalGuiScale = settings.field_74335_Z;
                // Auto GUI scale is replaced by a fixed scale; the original value goes to the GUI
                if (originalGuiScale == 0) {
                    settings.field_74335_Z = 3;
                    mc.func_71370_a(mc.field_71443_c, mc.field_71440_d);
                }
                // menuType travels on the wire but plays no part in choosing the screen: this
                // handler always opens FactionMainMenuGUI.
                factionGui = new FactionMainMenuGUI(message.factionName, originalGuiScale, message.playerName, message.leaderLvl);

                mc.func_147108_a(factionGui);
            });
            return null;
        }
    }
}
