// Stand-in for Minecraft's MinecraftServer: the one server (static instance) with its worlds (from DimensionManager), players, commands, profile cache and scheduled tasks; tick() runs one game tick; console output is "[server] text".
package net.minecraft.server;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerList;
import net.minecraft.server.management.PlayerProfileCache;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

import java.io.File;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class MinecraftServer implements ICommandSender {
    public static MinecraftServer instance;

    private final File dataDirectory;
    private final PlayerList playerList;
    private final CommandHandler commandManager;
    private final PlayerProfileCache profileCache;
    private final Queue<FutureTask<?>> futureTaskQueue = new ConcurrentLinkedQueue<FutureTask<?>>();

    /** The loaded worlds, kept up to date by DimensionManager.setWorld. */
    public WorldServer[] field_71305_c = new WorldServer[0];
    /** Nanoseconds each of the last 100 ticks took. */
    public final long[] field_71311_j = new long[100];
    private int tickCounter;

    public MinecraftServer(File dataDir) {
        this.dataDirectory = dataDir;
        // The game names this cache file usercache.json, not usercache.txt.
        this.profileCache = new PlayerProfileCache(new File(dataDir, "usercache.txt"));
        this.playerList = new PlayerList(this);
        this.commandManager = new CommandHandler(this);
        instance = this;
    }

    public File func_71238_n() {
        return dataDirectory;
    }

    public PlayerList func_184103_al() {
        return playerList;
    }

    public CommandHandler func_71187_D() {
        return commandManager;
    }

    public PlayerProfileCache func_152358_ax() {
        return profileCache;
    }

    /** The world of a dimension, loading a registered dimension that is not loaded yet; null if none. */
    public WorldServer func_71218_a(int dimension) {
        WorldServer world = DimensionManager.getWorld(dimension);
        if (world == null && DimensionManager.isDimensionRegistered(dimension)) {
            DimensionManager.initDimension(dimension);
            world = DimensionManager.getWorld(dimension);
        }
        return world;
    }

    public String[] func_71213_z() {
        List<EntityPlayerMP> players = playerList.func_181057_v();
        String[] names = new String[players.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = players.get(i).func_70005_c_();
        }
        return names;
    }

    public int func_71233_x() {
        return playerList.func_181057_v().size();
    }

    public int func_71259_af() {
        return tickCounter;
    }

    /** Queues a task; it runs at the start of the next tick(). */
    public ListenableFuture<Object> func_152344_a(Runnable task) {
        // Tasks are always queued here, where the game runs a task at once when it is called on
        // the server thread.
        ListenableFutureTask<Object> future = ListenableFutureTask.create(Executors.callable(task));
        futureTaskQueue.add(future);
        return future;
    }

    /**
     * One game tick: scheduled tasks, server tick START, per world (world tick START, entity update,
     * world tick END), the living-update event for each online player, server tick END.
     */
    public void tick() {
        long start = System.nanoTime();
        ++tickCounter;
        // Queued tasks run before the server tick START event here, where the game posts START
        // first and runs the tasks afterwards.
        runScheduledTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (WorldServer world : field_71305_c) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.START, world));
            world.updateEntities();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
        }
        for (EntityPlayerMP player : playerList.func_181057_v()) {
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        field_71311_j[tickCounter % field_71311_j.length] = System.nanoTime() - start;
    }

    private void runScheduledTasks() {
        FutureTask<?> task;
        while ((task = futureTaskQueue.poll()) != null) {
            task.run();
            try {
                task.get();
            } catch (ExecutionException e) {
                System.err.println("Error executing task");
                e.getCause().printStackTrace();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public String func_70005_c_() {
        return "Server";
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        System.out.println("[server] " + component.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        return true;
    }

    @Override
    public World func_130014_f_() {
        return func_71218_a(0);
    }

    @Override
    public MinecraftServer func_184102_h() {
        return this;
    }
}
