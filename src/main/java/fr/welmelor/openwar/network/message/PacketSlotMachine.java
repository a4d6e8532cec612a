/*
 * Carries no payload; its arrival alone opens a new SlotMachineHUD, passed to func_147108_a inside
 * the lambda given to func_152344_a.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.SlotMachineHUD;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketSlotMachine implements IMessage {
    
    public PacketSlotMachine() {
    }
    
    /**
     * Both serializers are empty because the message holds no fields; the packet's type alone is
     * the signal, and reading and writing zero bytes keeps the two sides in step.
     */
    @Override
    public void fromBytes(ByteBuf buf) {
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
    }
    
    public static class Handler implements IMessageHandler<PacketSlotMachine, IMessage> {
        
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketSlotMachine message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                Minecraft.func_71410_x().func_147108_a(new SlotMachineHUD());
            });
            return null;
        }
    }
}
