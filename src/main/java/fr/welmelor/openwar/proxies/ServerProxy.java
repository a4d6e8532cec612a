/*
 * Builds the server-side state in preInit, after the common setup in CommonProxy has run. It
 * creates six data objects, wraps each in its manager, and stores both in static fields on OPMAIN.
 * It then creates the server handler and the command registry and registers the server event
 * handlers. The data and manager pairs are built before the handlers because ChatHandler and
 * PlayTimeHandler receive rankManager and timeManager directly. init and postInit only forward to
 * CommonProxy.
 */
package fr.welmelor.openwar.proxies;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.commands.CommandRegistry;
import fr.welmelor.openwar.data.EconomyData;
import fr.welmelor.openwar.data.FactionData;
import fr.welmelor.openwar.data.LevelData;
import fr.welmelor.openwar.data.OtherData;
import fr.welmelor.openwar.data.RankData;
import fr.welmelor.openwar.data.TimeData;
import fr.welmelor.openwar.faction.ChunkHandler;
import fr.welmelor.openwar.faction.ExplosionProtectionHandler;
import fr.welmelor.openwar.handlers.server.CargoShipHandler;
import fr.welmelor.openwar.handlers.server.ChatHandler;
import fr.welmelor.openwar.handlers.server.DataLoader;
import fr.welmelor.openwar.handlers.server.EventRandomHandler;
import fr.welmelor.openwar.handlers.server.LevelHandler;
import fr.welmelor.openwar.handlers.server.PlayTimeHandler;
import fr.welmelor.openwar.handlers.server.ServerHandler;
import fr.welmelor.openwar.handlers.server.TPSMonitor;
import fr.welmelor.openwar.manager.EconomyManager;
import fr.welmelor.openwar.manager.FactionManager;
import fr.welmelor.openwar.manager.LevelManager;
import fr.welmelor.openwar.manager.OtherManager;
import fr.welmelor.openwar.manager.RankManager;
import fr.welmelor.openwar.manager.TimeManager;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class ServerProxy extends CommonProxy {

    @Override
    public void preInit(FMLPreInitializationEvent event) {
        // Called first so the shared setup runs before anything server-specific.
        super.preInit(event);

        OPMAIN.economyData = new EconomyData();
        // Each manager is built on the data object just stored, so OPMAIN's data field and manager
        // field refer to the same state. The same pattern repeats for the five pairs below.
        OPMAIN.economyManager = new EconomyManager(OPMAIN.economyData);

        OPMAIN.timeData = new TimeData();
        OPMAIN.timeManager = new TimeManager(OPMAIN.timeData);

        OPMAIN.rankData = new RankData();
        OPMAIN.rankManager = new RankManager(OPMAIN.rankData);

        OPMAIN.levelData = new LevelData();
        OPMAIN.levelManager = new LevelManager(OPMAIN.levelData);

        OPMAIN.factionData = new FactionData();
        OPMAIN.factionManager = new FactionManager(OPMAIN.factionData);

        OPMAIN.otherData = new OtherData();
        OPMAIN.otherManager = new OtherManager(OPMAIN.otherData);

        OPMAIN.serverHandler = new ServerHandler();
        // The handler is kept in OPMAIN as well as registered, so other code can reach the same
        // instance that receives events.
        MinecraftForge.EVENT_BUS.register(OPMAIN.serverHandler);

        OPMAIN.commandRegistry = new CommandRegistry(
            OPMAIN.ECO,
            OPMAIN.RANK
        );

        // These constructors read the OPMAIN managers assigned above, so they must stay after
        // those assignments.
        MinecraftForge.EVENT_BUS.register(new ChatHandler(OPMAIN.rankManager));
        MinecraftForge.EVENT_BUS.register(new PlayTimeHandler(OPMAIN.timeManager));
        // DataLoader and EventRandomHandler register their getInstance result; the other handlers
        // here are new objects held only by the bus.
        MinecraftForge.EVENT_BUS.register(DataLoader.getInstance());
        MinecraftForge.EVENT_BUS.register(new LevelHandler());
        MinecraftForge.EVENT_BUS.register(new TPSMonitor());
        MinecraftForge.EVENT_BUS.register(new ChunkHandler());
        MinecraftForge.EVENT_BUS.register(new ExplosionProtectionHandler());
        MinecraftForge.EVENT_BUS.register(EventRandomHandler.getInstance());
        MinecraftForge.EVENT_BUS.register(new CargoShipHandler());
    }

    @Override
    public void init(FMLInitializationEvent event) {
        // Only forwards to CommonProxy; there are no server-only steps in this phase.
        super.init(event);
    }

    @Override
    public void postInit(FMLPostInitializationEvent event) {
        super.postInit(event);
    }
}
