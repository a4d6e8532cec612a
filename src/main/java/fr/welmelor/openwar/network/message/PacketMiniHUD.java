/*
 * Drives the MiniHUD singleton from one text field and a language flag. On the sentinel text the
 * handler hides the HUD. Otherwise it splits the text into a title and a description, updates the
 * HUD if it is already visible or shows it if not, and plays the same sound in both cases.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.MiniHUD;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.init.SoundEvents;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketMiniHUD implements IMessage {
    private String message; // Format: "titre|description" ou "fin"
    /**
     * Only consulted when the HUD is shown fresh; updates to an already visible HUD ignore it.
     */
    private boolean isFrench;

    public PacketMiniHUD() {
    }

    public PacketMiniHUD(String message, boolean isFrench) {
        this.isFrench = isFrench;
        this.message = message;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.message = ByteBufUtils.readUTF8String(buf);
        this.isFrench = buf.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, message);
        buf.writeBoolean(isFrench);
    }

    public static class Handler implements IMessageHandler<PacketMiniHUD, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketMiniHUD message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                Minecraft mc = Minecraft.func_71410_x();
                // This is an exact, case-sensitive match, so any other text, including "Fin", goes
                // to the split path.
                if (message.message.equals("fin")) {

                    MiniHUD.getInstance().hide();
                } else {
                    // split takes a regular expression, so the bar is escaped. Example:
                    // "Base|Defend it" gives ["Base", "Defend it"]. The text needs at least one
                    // bar so that text[1] exists, and anything after a second bar is not shown.
                    String[] text = message.message.split("\\|");

                    if (MiniHUD.getInstance().isVisible()) {
                        MiniHUD.getInstance().update(text[0], text[1]);
                        mc.field_71439_g.func_184185_a(SoundEvents.field_189107_dL, 1.0F, 1.0F);
                    } else {
                        MiniHUD.getInstance().show(text[0], text[1], message.isFrench);
                        mc.field_71439_g.func_184185_a(SoundEvents.field_189107_dL, 1.0F, 1.0F);
                    }
                }
            });
            return null;
        }
    }
}
