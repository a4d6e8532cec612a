/*
 * Maps a hazard keyword sent to the client onto a HazardHUD.HazardType warning. The payload is one
 * UTF-8 string. The handler does nothing unless OPMAIN's config manager reports hazard messages as
 * on. If they are on, it switches on the keyword and calls triggerWarning on the HazardHUD
 * singleton with the matching type.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.hud.HazardHUD;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketRadioactiveHUD implements IMessage {
    /**
     * Meaningful values are the six switch labels below, compared case-sensitively.
     */
    private String hazard;

    public PacketRadioactiveHUD() {
    }

    public PacketRadioactiveHUD(String hazard) {
        this.hazard = hazard;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.hazard = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, hazard);
    }

    public static class Handler implements IMessageHandler<PacketRadioactiveHUD, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketRadioactiveHUD message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // The setting is checked inside the lambda for each message, not read once and
                // cached.
                if (OPMAIN.configFileManager.isHazardMessageOn()) {
                    // Any string not among these labels matches no case, including a different
                    // casing such as "Rad". In that case no warning is shown and no error is
                    // raised.
                    switch (message.hazard) {
                        case "rad":
                            HazardHUD.getInstance().triggerWarning(HazardHUD.HazardType.RADIATION);
                            break;
                        case "toxic":
                            HazardHUD.getInstance().triggerWarning(HazardHUD.HazardType.TOXIC);
                            break;
                        case "coal":
                            HazardHUD.getInstance().triggerWarning(HazardHUD.HazardType.COAL);
                            break;
                        case "digamma":
                            HazardHUD.getInstance().triggerWarning(HazardHUD.HazardType.DIGAMMA);
                            break;
                        case "asbestos":
                            HazardHUD.getInstance().triggerWarning(HazardHUD.HazardType.ASBESTOS);
                            break;
                        case "fire":
                            HazardHUD.getInstance().triggerWarning(HazardHUD.HazardType.FIRE);
                            break;
                    }
                }
            });
            return null;
        }
    }
}
