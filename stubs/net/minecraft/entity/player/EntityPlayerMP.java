// Stand-in for Minecraft's EntityPlayerMP: a server player; chat prints "[to NAME] text", it carries its net handler and sends container changes each tick.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public final MinecraftServer field_71133_b;
    public NetHandlerPlayServer field_71135_a;

    public EntityPlayerMP(MinecraftServer server, WorldServer world, GameProfile profile) {
        super(world, profile);
        this.field_71133_b = server;
        if (world != null) {
            BlockPos spawn = world.func_175694_M();
            this.func_70012_b(spawn.func_177958_n() + 0.5D, spawn.func_177956_o(), spawn.func_177952_p() + 0.5D, 0.0F, 0.0F);
        }
    }

    public WorldServer func_71121_q() {
        return (WorldServer) field_70170_p;
    }

    @Override
    public MinecraftServer func_184102_h() {
        return field_71133_b;
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        // This stub prints the message to standard output. In Minecraft, the message is sent to
        // the player's client over the network.
        System.out.println("[to " + func_70005_c_() + "] " + component.func_150260_c());
    }

    /** Level 0 commands for everyone; higher levels for players the player list lets send commands. */
    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        return permLevel <= 0 || (field_71133_b != null && field_71133_b.func_184103_al().func_152596_g(func_146103_bH()));
    }

    /** A tick also lets the open container send its changes (func_75142_b). */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_71070_bA != null) {
            field_71070_bA.func_75142_b();
        }
    }
}
