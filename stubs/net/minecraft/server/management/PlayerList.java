// Stand-in for Minecraft's PlayerList: the online players (added on login with their saved data, saved and removed on logout), operators, lookups by name/UUID, broadcast chat, view distance, respawning a player, and moving a player to another dimension.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class PlayerList {
    private final MinecraftServer field_72400_f;
    private final List<EntityPlayerMP> field_72404_b = new CopyOnWriteArrayList<EntityPlayerMP>();
    private final Set<UUID> ops = new CopyOnWriteArraySet<UUID>();
    private int field_72402_d = 10;

    public PlayerList(MinecraftServer server) {
        this.field_72400_f = server;
    }

    /** Adds a joining player: its saved data back, to the list, to the profile cache, and to its world if not there yet. */
    public void playerLoggedIn(EntityPlayerMP player) {
        File file = playerFile(player);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                // Only the entity-data tag is saved and restored here; the game stores the whole
                // player.
                NBTTagCompound saved = CompressedStreamTools.func_74796_a(in);
                for (String key : saved.func_150296_c()) {
                    player.getEntityData().func_74782_a(key, saved.func_74781_a(key));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (!field_72404_b.contains(player)) {
            field_72404_b.add(player);
        }
        field_72400_f.func_152358_ax().func_152649_a(player.func_146103_bH());
        if (player.field_70170_p != null) {
            player.field_70170_p.func_72838_d(player);
        }
    }

    /** Saves the player's data as world/playerdata/UUID.dat, so a later join finds it again. */
    public void savePlayer(EntityPlayerMP player) {
        File file = playerFile(player);
        file.getParentFile().mkdirs();
        // Written straight to the file; the game writes a .tmp file first and renames it.
        try (OutputStream out = new FileOutputStream(file)) {
            CompressedStreamTools.func_74799_a(player.getEntityData(), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File playerFile(EntityPlayerMP player) {
        return new File(field_72400_f.func_71238_n(), "world/playerdata/" + player.func_110124_au() + ".dat");
    }

    /** Saves a leaving player, then removes it from the list and from its world. */
    public void playerLoggedOut(EntityPlayerMP player) {
        savePlayer(player);
        field_72404_b.remove(player);
        if (player.field_70170_p != null) {
            player.field_70170_p.func_72900_e(player);
        }
    }

    public List<EntityPlayerMP> func_181057_v() {
        return field_72404_b;
    }

    public EntityPlayerMP func_152612_a(String username) {
        for (EntityPlayerMP player : field_72404_b) {
            if (player.func_70005_c_().equalsIgnoreCase(username)) {
                return player;
            }
        }
        return null;
    }

    public EntityPlayerMP func_177451_a(UUID uuid) {
        for (EntityPlayerMP player : field_72404_b) {
            if (player.func_110124_au().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** Sends a message to the console and to every online player. */
    public void func_148539_a(ITextComponent component) {
        field_72400_f.func_145747_a(component);
        for (EntityPlayerMP player : field_72404_b) {
            player.func_145747_a(component);
        }
    }

    /** Makes the player an operator (may run commands above level 0). */
    public void func_152605_a(GameProfile profile) {
        ops.add(profile.getId());
    }

    public void func_152610_b(GameProfile profile) {
        ops.remove(profile.getId());
    }

    public boolean func_152596_g(GameProfile profile) {
        return ops.contains(profile.getId());
    }

    public int func_72395_o() {
        return field_72402_d;
    }

    public void func_152611_a(int viewDistance) {
        this.field_72402_d = viewDistance;
    }

    /** A dead player comes back (the respawn button): full health at its world's spawn, then the respawn event. */
    public EntityPlayerMP func_72368_a(EntityPlayerMP player, int dimension, boolean conqueredEnd) {
        // The same player object returns at world spawn and conqueredEnd is ignored; the game
        // makes a new player and prefers its bed spawn.
        BlockPos spawn = player.field_70170_p.func_175694_M();
        player.field_70128_L = false;
        player.func_70606_j(player.func_110138_aP());
        player.func_70012_b(spawn.func_177958_n() + 0.5D, spawn.func_177956_o(), spawn.func_177952_p() + 0.5D, 0.0F, 0.0F);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /**
     * Moves the player into the world of that dimension: out of the old world, placed by the teleporter,
     * into the new world, then posts the changed-dimension event.
     */
    public void transferPlayerToDimension(EntityPlayerMP player, int dimension, Teleporter teleporter) {
        WorldServer target = field_72400_f.func_71218_a(dimension);
        if (target == null) {
            System.err.println("[server] no world for dimension " + dimension);
            return;
        }
        int from = player.field_71093_bK;
        if (player.field_70170_p != null) {
            player.field_70170_p.func_72900_e(player);
        }
        player.field_71093_bK = dimension;
        player.field_70170_p = target;
        teleporter.func_180266_a(player, player.field_70177_z);
        target.func_72838_d(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, dimension));
    }
}
