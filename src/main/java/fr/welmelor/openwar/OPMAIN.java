/*
 * Forge mod entry point whose lifecycle handlers fill the public static fields that the rest of
 * the mod reads. preInit registers blocks and items and loads the configuration, and on a
 * dedicated server it also opens the database and creates four DiscordManager loggers. init
 * registers network, recipes, a combined GUI handler, two entities and the chunk-loader callback.
 * serverStarting registers commands, adjusts the overworld border, queues one console command and
 * sets up crates, and serverStopped saves each manager and shuts the loggers down. This class only
 * reads the manager and data fields and never assigns them.
 */
package fr.welmelor.openwar;

import fr.welmelor.openwar.commands.CommandRegistry;
import fr.welmelor.openwar.config.ConfigFileManager;
import fr.welmelor.openwar.data.DataBase;
import fr.welmelor.openwar.data.EconomyData;
import fr.welmelor.openwar.data.FactionData;
import fr.welmelor.openwar.data.LevelData;
import fr.welmelor.openwar.data.OtherData;
import fr.welmelor.openwar.data.RankData;
import fr.welmelor.openwar.data.TimeData;
import fr.welmelor.openwar.discord.DiscordManager;
import fr.welmelor.openwar.entity.Entity_A10;
import fr.welmelor.openwar.entity.Entity_Trader;
import fr.welmelor.openwar.faction.FactionChestGuiHandler;
import fr.welmelor.openwar.gui.GuiHandler;
import fr.welmelor.openwar.handlers.server.CrateHandler;
import fr.welmelor.openwar.handlers.server.ServerHandler;
import fr.welmelor.openwar.init.OpBlocks;
import fr.welmelor.openwar.init.OpItems;
import fr.welmelor.openwar.init.OpTab;
import fr.welmelor.openwar.manager.EconomyManager;
import fr.welmelor.openwar.manager.FactionManager;
import fr.welmelor.openwar.manager.LevelManager;
import fr.welmelor.openwar.manager.OtherManager;
import fr.welmelor.openwar.manager.RankManager;
import fr.welmelor.openwar.manager.TimeManager;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.optimization.ChunkOptimizer;
import fr.welmelor.openwar.proxies.CommonProxy;
import fr.welmelor.openwar.recipes.OPRecipes;
import fr.welmelor.openwar.world.ChunkLoader;

import java.io.File;
import java.sql.SQLException;

import net.minecraft.command.ICommandSender;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.rcon.RConConsoleSource;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.network.IGuiHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.EntityRegistry;

@Mod(modid = Tags.MOD_ID, name = Tags.MOD_NAME, version = Tags.VERSION)
public class OPMAIN {

    /**
     * Forge fills this with an instance of one of the two named classes, chosen by side, before
     * preInit runs; preInit calls it last, init calls it first and postInit only forwards to it.
     */
    @SidedProxy(clientSide = "fr.welmelor.openwar.proxies.ClientProxy", serverSide = "fr.welmelor.openwar.proxies.ServerProxy")
    public static CommonProxy proxy;
    /**
     * Built when the class is loaded, so the tab exists before any lifecycle handler runs.
     */
    public static final CreativeTabs OP_TAB = new OpTab("tab_openwar");
    public static OPMAIN INSTANCE;
    /**
     * Null until preInit; both config loaders point it at openwar-server.cfg in the mod
     * configuration directory.
     */
    public static Configuration config;

    /**
     * Only loadConfigServer creates these four, so on a client they stay null, which is why
     * serverStopped checks all of them before shutting any down.
     */
    public static DiscordManager ECO;
    public static DiscordManager RANK;
    public static DiscordManager PERF;
    public static DiscordManager LOGS;

    /**
     * Not assigned in this class; serverStarting skips command registration while it is null.
     */
    public static CommandRegistry commandRegistry;

    public static EconomyManager economyManager;
    public static EconomyData economyData;

    public static TimeData timeData;
    public static TimeManager timeManager;

    public static RankData rankData;
    public static RankManager rankManager;

    public static ConfigFileManager configFileManager;
    public static LevelManager levelManager;
    public static LevelData levelData;

    public static FactionManager factionManager;
    public static FactionData factionData;

    public static OtherManager otherManager;
    public static OtherData otherData;

    public static ServerHandler serverHandler;

    public static boolean isTest = false; // Test mode: skips server start and stop handling

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {

        OpBlocks.init(); // blocks
        OpItems.init(); // items

        // getSide reports the physical side, so a client that hosts its own world still takes the
        // client branch and gets no database or Discord managers.
        if (!event.getSide().isClient()) {
            this.loadConfigServer(event);
        }else {
            this.loadConfigClient(event);
        }

        // Runs after the config branch, so the proxy's preInit already sees config and
        // configFileManager set.
        proxy.preInit(event);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {

        proxy.init(event);

        MinecraftForge.EVENT_BUS.register(new ChunkOptimizer()); //chunk

        NetworkHandler.init();//network

        OPRecipes.registerRecipes();//recipes

        // GuiHandler answers first, and FactionChestGuiHandler is asked only for ids where
        // GuiHandler returns null; the faction handler receives the factionManager value held at
        // this moment.
        NetworkRegistry.INSTANCE.registerGuiHandler(this, combineGuiHandlers(new GuiHandler(), new FactionChestGuiHandler(factionManager)));

        // register custom entities
        EntityRegistry.registerModEntity(new ResourceLocation(Tags.MOD_ID, "trader1"), Entity_Trader.class, "Trader - 1", 1, Tags.MOD_ID, 128, 4, false);

        // Together with the trader line above: mod-local ids 1 and 2 must differ. The A-10 is
        // tracked out to 1000000 blocks, updated every tick and sent velocity updates, while the
        // trader uses range 128, an update every 4 ticks and no velocity updates.
        EntityRegistry.registerModEntity(new ResourceLocation(Tags.MOD_ID, "a-10"), Entity_A10.class, "A-10", 2, Tags.MOD_ID, 1000000, 1, true);
        ChunkLoader.getInstance().init(); // forced-chunk callback, needed before the A-10 asks for a ticket
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        proxy.postInit(event);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {

        if(isTest){
            return; // On arrête l'exécution directement
        }

        if(OPMAIN.commandRegistry != null){ // Si c'est pas null pour pouvoir faire des testes
            OPMAIN.commandRegistry.registerCommands(event);
        }

        MinecraftServer server = event.getServer();

        // Bordure du monde (overworld)
        WorldServer worldServer = server.func_71218_a(0);
        // Both values are set on every server start, so they replace whatever border was saved
        // with the world.
        worldServer.func_175723_af().func_177750_a(3070.0);
        worldServer.func_175723_af().func_177747_c(20);

        // S'enregistrer comme une tâche planifiée dans la queue du serveur
        server.func_152344_a(new Runnable() {
            @Override
            public void run() {
                // Console qui a le droit d'exécuter toutes les commandes
                ICommandSender sender = new RConConsoleSource(server) {
                    @Override
                    public boolean func_70003_b(int permLevel, String commandName) {
                        return true;
                    }
                };

                // The queued task runs later on the server thread, not inside serverStarting, and
                // the permissive sender above lets the command through without any operator level.
                server.func_71187_D().func_71556_a(sender, "teams vehiclesBreakBlocks false");
            }
        });

        // Crates
        CrateHandler.initLootTable();
        // The loot table is built before the handler joins the event bus, and a new handler
        // instance is registered on each server start.
        MinecraftForge.EVENT_BUS.register(new CrateHandler());
    }

    @Mod.EventHandler
    public void serverStopped(FMLServerStoppingEvent event) {

        if(isTest){
            return; // On arrête l'exécution directement
        }

        // Player times are saved first, then each of the five managers in turn; all six calls are
        // skipped unless the economy and time data and managers are all non-null.
        if(economyData != null && economyManager != null && timeData != null && timeManager != null){
            timeManager.saveAllConnectedPlayers();
            economyManager.saveAll();
            rankManager.saveAll();
            levelManager.saveAll();
            factionManager.saveAll();
            otherManager.saveAll();
        }

        // On a client loadConfigServer never ran, so all four are null and nothing is shut down.
        if(ECO != null && RANK != null && PERF != null && LOGS != null){
            ECO.shutdown();
            RANK.shutdown();
            PERF.shutdown();
            LOGS.shutdown();
        }
    }

    public OPMAIN() {
        INSTANCE = this;
    }

    /**
     * On both the server and client paths it asks first and falls back to second only when first
     * returns null, so an id that both handlers know is always served by first. For example, an id
     * that GuiHandler does not handle yields null from it and is then passed unchanged to the
     * faction chest handler.
     */
    private static IGuiHandler combineGuiHandlers(final IGuiHandler first, final IGuiHandler second) {
        return new IGuiHandler() {
            @Override
            public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
                Object element = first.getServerGuiElement(ID, player, world, x, y, z);
                return element != null ? element : second.getServerGuiElement(ID, player, world, x, y, z);
            }

            @Override
            public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
                Object element = first.getClientGuiElement(ID, player, world, x, y, z);
                return element != null ? element : second.getClientGuiElement(ID, player, world, x, y, z);
            }
        };
    }

    private void loadConfigServer(FMLPreInitializationEvent event){

        File configFile = new File(event.getModConfigurationDirectory(), "openwar-server.cfg");
        config = new Configuration(configFile);
        // configFileManager must exist before DataBase.init and the DiscordManager constructors,
        // which take their settings from it.
        OPMAIN.configFileManager = new ConfigFileManager(config);

        // If DataBase.init throws SQLException, no Discord manager is created and the start stops
        // here, as a server without its database would keep nothing.
        try {

            // DATABASE INIT
            DataBase.init(configFileManager); //database

            // Discord Managers
            ECO = new DiscordManager(OPMAIN.configFileManager.getDiscordWebhookEco(), "OpenWar - MoneyLogs");
            RANK = new DiscordManager(OPMAIN.configFileManager.getDiscordWebhookRank(), "OpenWar - RankLogs");
            PERF = new DiscordManager(OPMAIN.configFileManager.getDiscordWebhookPerf(), "OpenWar - PerfLogs");
            LOGS = new DiscordManager(OPMAIN.configFileManager.getDiscordWebhookLogs(), "OpenWar - Logs");

        } catch (SQLException e) {
            // preInit cannot throw the checked SQLException, so it is rethrown unchecked with the
            // original as its cause.
            throw new RuntimeException("Cannot connect to the database", e);
        }
    }

    /**
     * Uses the same file name and wrapper as the server path but stops there: no database
     * connection and no DiscordManager instances.
     */
    private void loadConfigClient(FMLPreInitializationEvent event){
        File configFile = new File(event.getModConfigurationDirectory(), "openwar-server.cfg");
        config = new Configuration(configFile);
        OPMAIN.configFileManager = new ConfigFileManager(config);
    }
}
