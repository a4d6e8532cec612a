/*
 * Signals the client to show the beacon HUD. The message carries no payload, so both serialization
 * methods are empty and its arrival is the whole signal. The handler queues BeaconHUD.showBeacon
 * onto the client thread rather than calling it from the network thread.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.BeaconHUD;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketBeaconEvent implements IMessage {
    private int lvl;

    public PacketBeaconEvent() {}

    @Override public void fromBytes(ByteBuf buf) { }
    @Override public void toBytes(ByteBuf buf) { }

    public static class Handler implements IMessageHandler<PacketBeaconEvent, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketBeaconEvent m, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                BeaconHUD.getInstance().showBeacon();
            });
            return null;
        }
    }
}
