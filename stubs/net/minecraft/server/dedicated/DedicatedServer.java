// Stand-in for Minecraft's DedicatedServer: reads console lines, each a command or a player's game action, until "stop".
package net.minecraft.server.dedicated;

import com.flansmod.common.FlansModExplosion;
import com.mojang.authlib.GameProfile;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.Teleporter;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import java.io.BufferedReader;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DedicatedServer extends MinecraftServer {

    public DedicatedServer(File dataDir) {
        super(dataDir);
    }

    public void runConsole(BufferedReader in) throws Exception {
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            handle(line.trim());
        }
        stop();
        System.exit(0);
    }

    /** Posts server-stopping to the mod, so it saves, then saves the online players. */
    public void stop() throws Exception {
        Loader.callHandlers(new FMLServerStoppingEvent());
        for (EntityPlayerMP player : func_184103_al().func_181057_v()) {
            func_184103_al().savePlayer(player);
        }
        System.out.println("[server] stopped");
    }

    /** One console line: see README for the verbs. */
    public void handle(String line) {
        if (line.isEmpty()) {
            return;
        }
        String[] w = line.split(" +");
        try {
            // Only lines that start with a slash are run as commands here, where the game's
            // console runs every line as a command, with or without a slash.
            if (line.startsWith("/")) {
                func_71187_D().func_71556_a(this, line.substring(1));
            } else if (w[0].equals("join")) {
                join(w[1]);
            } else if (w[0].equals("quit")) {
                EntityPlayerMP player = player(w[1]);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                func_184103_al().playerLoggedOut(player);
            } else if (w[0].equals("respawn")) {
                EntityPlayerMP player = player(w[1]);
                func_184103_al().func_72368_a(player, player.field_71093_bK, false);
            } else if (w[0].equals("move")) {
                EntityPlayerMP player = player(w[1]);
                int dim = w.length > 5 ? Integer.parseInt(w[5]) : player.field_71093_bK;
                if (dim != player.field_71093_bK) {
                    func_184103_al().transferPlayerToDimension(player, dim, new Teleporter(func_71218_a(dim)));
                }
                player.func_70634_a(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            } else if (w[0].equals("break")) {
                EntityPlayerMP player = player(w[1]);
                BlockPos pos = pos(w);
                World world = player.field_70170_p;
                if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(world, pos, world.func_180495_p(pos), player))) {
                    world.func_175698_g(pos);
                }
            } else if (w[0].equals("place")) {
                EntityPlayerMP player = player(w[1]);
                BlockPos pos = pos(w);
                IBlockState state = Block.func_149684_b(w[5]).func_176223_P();
                World world = player.field_70170_p;
                world.func_180501_a(pos, state, 3);
                if (MinecraftForge.EVENT_BUS.post(new BlockEvent.PlaceEvent(world, pos, state, player))) {
                    // A cancelled placement leaves air here, where the game puts back the block
                    // that was there before.
                    world.func_175698_g(pos);
                }
            } else if (w[0].equals("click")) {
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player(w[1]), EnumHand.MAIN_HAND, pos(w), EnumFacing.UP));
            } else if (w[0].equals("interact")) {
                EntityPlayerMP player = player(w[1]);
                Entity target = entity(player.field_70170_p, Integer.parseInt(w[2]));
                if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, EnumHand.MAIN_HAND, target)) && target instanceof EntityLiving) {
                    ((EntityLiving) target).func_184645_a(player, EnumHand.MAIN_HAND);
                }
            } else if (w[0].equals("attack") || w[0].equals("kill")) {
                EntityPlayerMP player = player(w[1]);
                Entity target = player(w[2]);
                if (!MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) {
                    // The damage is fixed here, 4 for attack and Float.MAX_VALUE for kill, where
                    // the game takes it from the attacker's attack damage and held item.
                    float amount = w[0].equals("kill") ? Float.MAX_VALUE : 4.0F;
                    target.func_70097_a(DamageSource.func_76365_a(player), amount);
                }
            } else if (w[0].equals("explode")) {
                EntityPlayerMP player = player(w[1]);
                BlockPos pos = pos(w);
                player.field_70170_p.detonate(new FlansModExplosion(player.field_70170_p, player, player, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), 4.0F, false, true));
            } else if (w[0].equals("tick")) {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) {
                    tick();
                }
            } else if (w.length > 1 && w[1].startsWith("/")) {
                func_71187_D().func_71556_a(player(w[0]), line.substring(line.indexOf('/') + 1));
            } else if (w.length > 1) {
                chat(player(w[0]), line.substring(w[0].length() + 1));
            } else {
                System.out.println("[server] unknown line: " + line);
            }
        } catch (RuntimeException e) {
            System.out.println("[server] " + line + ": " + e);
        }
    }

    /** Joins a player with the offline-mode UUID of its name, unless the connection event turns it away. */
    public EntityPlayerMP join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        EntityPlayerMP player = new EntityPlayerMP(this, func_71218_a(0), new GameProfile(uuid, name));
        NetHandlerPlayServer handler = new NetHandlerPlayServer(this, new NetworkManager(), player);
        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ServerConnectionFromClientEvent(handler));
        if (!handler.func_147362_b().func_150724_d()) {
            return null;
        }
        func_184103_al().playerLoggedIn(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A chat line: ServerChatEvent, then the (possibly reformatted) line to everyone unless cancelled. */
    private void chat(EntityPlayerMP player, String message) {
        // The message is built from the plain name and text here, where the game uses the player's
        // display name and makes links in the message clickable.
        ServerChatEvent event = new ServerChatEvent(player, message, new TextComponentTranslation("chat.type.text", player.func_70005_c_(), message));
        if (!MinecraftForge.EVENT_BUS.post(event) && event.getComponent() != null) {
            func_184103_al().func_148539_a(event.getComponent());
        }
    }

    private EntityPlayerMP player(String name) {
        EntityPlayerMP player = func_184103_al().func_152612_a(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private static Entity entity(World world, int id) {
        for (Entity entity : world.field_72996_f) {
            if (entity.func_145782_y() == id) {
                return entity;
            }
        }
        throw new IllegalArgumentException("no entity " + id);
    }

    private static BlockPos pos(String[] w) {
        return new BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
    }
}
