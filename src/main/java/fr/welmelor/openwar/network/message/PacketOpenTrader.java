/*
 * Opens a TraderGUI on the client for a trader type, with the player's level and money. The three
 * values travel as ints in the order type id, level, money. The handler maps the type id to a
 * TraderGUI.TraderType by its position in values(), then builds and displays the screen.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.trader.gui.TraderGUI;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketOpenTrader implements IMessage {
    /**
     * Index into TraderGUI.TraderType.values(), so its meaning follows the declaration order of
     * that enum.
     */
    private int traderTypeId;
    private int playerLevel;
    private int money;

    public PacketOpenTrader() {
    }

    public PacketOpenTrader(int traderTypeId, int playerLevel, int money) {
        this.traderTypeId = traderTypeId;
        this.playerLevel = playerLevel;
        this.money = money;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.traderTypeId = buf.readInt();
        this.playerLevel = buf.readInt();
        this.money = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.traderTypeId);
        buf.writeInt(this.playerLevel);
        buf.writeInt(this.money);
    }

    public static class Handler implements IMessageHandler<PacketOpenTrader, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketOpenTrader message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                TraderGUI.TraderType[] types =
                        TraderGUI.TraderType.values();
                // Unknown ids fall back to the armors trader
                TraderGUI.TraderType type =
                        TraderGUI.TraderType.ARMORS;
                // If values() has n entries, only ids 0 to n-1 select a type. For example, id 2
                // picks values()[2], while -1 or n fail the bounds check and keep the default.
                if (message.traderTypeId >= 0 && message.traderTypeId < types.length) {
                    type = types[message.traderTypeId];
                }
                Minecraft.func_71410_x().func_147108_a(
                        new TraderGUI(type, message.playerLevel, message.money));
            });
            return null;
        }
    }
}
