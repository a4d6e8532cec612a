// Stand-in for Forge's Loader: the start (main) that loads the mod as Forge would, and the running mod whose id prefixes unprefixed registry names.
package net.minecraftforge.fml.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import webhook.WebhookReceiver;

import net.minecraft.util.ResourceLocation;

public class Loader {
    private static String activeModId = null;

    /** The start sets this to the mod's @Mod modid before calling into the mod; null means Minecraft itself. */
    public static void setActiveModId(String modId) {
        activeModId = modId;
    }

    /**
     * Forge's rule for setRegistryName(String): a name without "prefix:" gets the running mod's id
     * ("minecraft" when no mod is running); an explicit prefix is kept.
     */
    public static ResourceLocation checkPrefix(String name) {
        return name.indexOf(':') >= 0 || activeModId == null ? new ResourceLocation(name) : new ResourceLocation(activeModId, name);
    }

    /** The start: java net.minecraftforge.fml.common.Loader MOD_CLASS; then console lines until "stop". */
    public static void main(String[] args) throws Exception {
        try {
            WebhookReceiver.start(Integer.getInteger("webhook.port", 8765));
        } catch (IOException e) {
            System.out.println("[server] no webhook receiver: " + e);
        }
        DedicatedServer server = null;
        try {
            server = start(args[0], new File("."));
        } catch (Exception e) {
            // As under Forge, a mod that fails to load crashes the server, which exits.
            e.printStackTrace();
            System.exit(1);
        }
        server.runConsole(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    private static Object mod;

    /**
     * Loads the mod as Forge would on a dedicated server, in the folder dir: constructs it, fills its
     * @SidedProxy fields, registers its @Mod.EventBusSubscriber classes, calls pre-init (config/),
     * the block and item registry events, init and post-init, then starts the server and calls
     * server-starting.
     */
    public static DedicatedServer start(String modClassName, File dir) throws Exception {
        ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft:air")); // vanilla entries first
        Class<?> modClass = Class.forName(modClassName);
        setActiveModId(modClass.getAnnotation(Mod.class).modid());
        mod = modClass.newInstance();
        for (Field field : modClass.getDeclaredFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                field.setAccessible(true);
                field.set(null, Class.forName(proxy.serverSide()).newInstance());
            }
        }
        for (Class<?> subscriber : subscribers(modClass)) {
            MinecraftForge.EVENT_BUS.register(subscriber);
        }
        callHandlers(new FMLPreInitializationEvent(new File(dir, "config"), Side.SERVER));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Block>(new ResourceLocation("minecraft:blocks"), ForgeRegistries.BLOCKS));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Item>(new ResourceLocation("minecraft:items"), ForgeRegistries.ITEMS));
        callHandlers(new FMLInitializationEvent());
        callHandlers(new FMLPostInitializationEvent());
        DedicatedServer server = new DedicatedServer(dir);
        DimensionManager.initDimension(0);
        callHandlers(new FMLServerStartingEvent(server));
        return server;
    }

    /** Calls each @Mod.EventHandler method of the mod that takes this lifecycle event. */
    public static void callHandlers(Object event) throws Exception {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(mod, event);
            }
        }
    }

    /** The classes beside the mod's class (its package and below) marked @Mod.EventBusSubscriber for the server. */
    private static List<Class<?>> subscribers(Class<?> modClass) throws Exception {
        String prefix = modClass.getPackage().getName().replace('.', '/') + "/";
        List<String> names = new ArrayList<String>();
        File source = new File(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        if (source.isDirectory()) {
            collect(new File(source, prefix), prefix, names);
        } else {
            try (JarFile jar = new JarFile(source)) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (entry.getName().startsWith(prefix) && entry.getName().endsWith(".class")) {
                        names.add(entry.getName());
                    }
                }
            }
        }
        List<Class<?>> found = new ArrayList<Class<?>>();
        for (String name : names) {
            Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, modClass.getClassLoader());
            Mod.EventBusSubscriber marker = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (marker != null && Arrays.asList(marker.value()).contains(Side.SERVER)) {
                found.add(type);
            }
        }
        return found;
    }

    private static void collect(File folder, String path, List<String> names) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, path + file.getName() + "/", names);
            } else if (file.getName().endsWith(".class")) {
                names.add(path + file.getName());
            }
        }
    }
}
