/*
 * Sends a player's level and current experience to the receiver. The receiver looks up the
 * experience needed for the next level and shows all three values on the ProgressionHUD singleton.
 * The layout is an int level followed by a double experience.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.ProgressionHUD;
import fr.welmelor.openwar.manager.LevelManager;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketLevelsHUD implements IMessage {
    private int level;
    private double exp;

    public PacketLevelsHUD() {
    }

    public PacketLevelsHUD(int level, double exp) {
        this.level = level;
        this.exp = exp;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(level);
        buf.writeDouble(exp);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.level = buf.readInt();
        this.exp = buf.readDouble();
    }

    public static class Handler implements IMessageHandler<PacketLevelsHUD, IMessage> {

        @Override
        public IMessage onMessage(PacketLevelsHUD message, MessageContext ctx) {
            // Example: for level 5 the threshold comes from LevelManager.getExpNextLevelSTATIC(5),
            // and showProgress gets (5, that threshold, message.exp). This handler calls the HUD
            // directly, without the func_152344_a wrapper the other handlers here use.
            double nextLevelExp = LevelManager.getExpNextLevelSTATIC(message.level);
            ProgressionHUD.getInstance().showProgress(message.level, nextLevelExp, message.exp);
            return null;
        }
    }
}
