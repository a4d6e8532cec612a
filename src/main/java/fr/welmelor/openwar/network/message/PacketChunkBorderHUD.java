/*
 * Tells the client to highlight the border of the chunk containing a given block position. The
 * constructor snaps x and z to the chunk's corner, and only those two ints travel. The client
 * handler rebuilds a BlockPos from them and passes it to ChunkBorderHUD on the client thread.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.ChunkBorderHUD;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketChunkBorderHUD implements IMessage {
    private int chunkX;
    private int chunkZ;

    public PacketChunkBorderHUD() {}
    public PacketChunkBorderHUD(BlockPos pos) {
        // Shifting right then left by 4 floors the coordinate to a multiple of 16, negatives
        // included. For example, x 37 becomes 32 and x -5 becomes -16.
        this.chunkX = (pos.func_177958_n() >> 4) << 4;
        this.chunkZ = (pos.func_177952_p() >> 4) << 4;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        chunkX = buf.readInt();
        chunkZ = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(chunkX);
        buf.writeInt(chunkZ);
    }

    public static class Handler implements IMessageHandler<PacketChunkBorderHUD, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketChunkBorderHUD message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Only the chunk corner's x and z are sent, so y is fixed at 0.
                BlockPos chunkPos = new BlockPos(message.chunkX, 0, message.chunkZ);
                ChunkBorderHUD.getInstance().triggerChunkBorder(chunkPos);
            });
            return null;
        }
    }
}
