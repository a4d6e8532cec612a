/*
 * Carries a claim's name, description and an entering flag to the client, where the handler passes
 * all three to the ClaimedHUD singleton's triggerClaimNotification. The wire layout is two UTF-8
 * strings followed by one boolean, and fromBytes must read them in exactly the order toBytes
 * writes them.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.ClaimedHUD;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketClaimedHUD implements IMessage {
    private String name;
    private String description;
    private boolean isEntering;

    /**
     * No-argument constructor used to create an empty message that fromBytes then fills.
     */
    public PacketClaimedHUD() {
    }

    public PacketClaimedHUD(String name, String description, boolean isEntering) {
        this.name = name;
        this.description = description;
        this.isEntering = isEntering;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Both strings have the same type, so reading them in a different order would swap name
        // and description without raising any error.
        this.name = ByteBufUtils.readUTF8String(buf);
        this.description = ByteBufUtils.readUTF8String(buf);
        this.isEntering = buf.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, name);
        ByteBufUtils.writeUTF8String(buf, description);
        buf.writeBoolean(isEntering);
    }

    /**
     * These getters expose the decoded values, but the handler reads the fields directly.
     */
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEntering() {
        return isEntering;
    }

    public static class Handler implements IMessageHandler<PacketClaimedHUD, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketClaimedHUD message, MessageContext ctx) {
            // The notification call runs inside the lambda handed to func_152344_a. onMessage
            // returns null, so no reply message is sent.
            Minecraft.func_71410_x().func_152344_a(() -> {
                ClaimedHUD.getInstance().triggerClaimNotification(
                        message.name,
                        message.description,
                        message.isEntering
                );
            });
            return null;
        }
    }
}
