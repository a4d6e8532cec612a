/*
 * Client-side setup across the three Forge loading phases. preInit first checks a remote version
 * file and may close the game. It then sets the window title, initialises ItemRenderLibrary,
 * registers the custom tab list and a TPS handler and links the two, and binds renderers for three
 * tile entity types and two entity types. init registers the HUDs and client event handlers on the
 * Forge event bus, and postInit registers the main menu handler last. registerItemRenderer binds
 * an item and metadata value to a model location.
 */
package fr.welmelor.openwar.proxies;

import fr.welmelor.openwar.entity.Entity_A10;
import fr.welmelor.openwar.entity.Entity_Trader;
import fr.welmelor.openwar.gui.CustomTabList;
import fr.welmelor.openwar.handlers.client.A10RenderHandler;
import fr.welmelor.openwar.handlers.client.ClientEvent;
import fr.welmelor.openwar.handlers.client.CrateRaytraceHandler;
import fr.welmelor.openwar.handlers.client.MainMenuHandler;
import fr.welmelor.openwar.handlers.client.TPSHandler;
import fr.welmelor.openwar.hud.BeaconHUD;
import fr.welmelor.openwar.hud.CaptureHUD;
import fr.welmelor.openwar.hud.ChunkBorderHUD;
import fr.welmelor.openwar.hud.ClaimedHUD;
import fr.welmelor.openwar.hud.ExpHUD;
import fr.welmelor.openwar.hud.GameHUD;
import fr.welmelor.openwar.hud.HazardHUD;
import fr.welmelor.openwar.hud.LockedHUD;
import fr.welmelor.openwar.hud.MiniHUD;
import fr.welmelor.openwar.hud.MoneyLeaderboardsHUD;
import fr.welmelor.openwar.hud.PermsHUD;
import fr.welmelor.openwar.hud.ProgressionHUD;
import fr.welmelor.openwar.hud.RankupHUD;
import fr.welmelor.openwar.hud.TutoHUD;
import fr.welmelor.openwar.render.RenderTrader;
import fr.welmelor.openwar.tile.RenderA10;
import fr.welmelor.openwar.tile.RenderTileEntityCarMedium;
import fr.welmelor.openwar.tile.RenderTileEntityCarSmall;
import fr.welmelor.openwar.tile.RenderTileEntityPickup;
import fr.welmelor.openwar.tile.TileEntityCarMedium;
import fr.welmelor.openwar.tile.TileEntityCarSmall;
import fr.welmelor.openwar.tile.TileEntityPickup;
import fr.welmelor.openwar.utils.ItemRenderLibrary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JOptionPane;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.Display;

@SideOnly(value = Side.CLIENT)
public class ClientProxy extends CommonProxy {

    public static final String CATEGORY_KEYBINDS = "OpenWar";

    @Override
    public void registerItemRenderer(Item item, int meta, String id) {

        // The model location is the item's registry name with id as the variant. For example,
        // registry name modid:foo with id inventory gives modid:foo#inventory, bound to this meta
        // value only.
        ModelLoader.setCustomModelResourceLocation(item, meta, new ModelResourceLocation(item.getRegistryName(), id));

    }

    /**
     * Blocks the calling thread for up to 5 seconds to connect and up to 5 more to read. Any
     * IOException, timeouts included, is only printed, and startup continues as if the versions
     * matched.
     */
    private void isUpdate(boolean isFrench) {
        try {
            URL url = new URL("https://updates.example/version.txt");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Only the first line is used. A response with no line at all returns without any
            // comparison.
            String firstLine = reader.readLine();
            reader.close();
            if (firstLine == null) {
                return;
            }
            // trim drops surrounding spaces or tabs, so a line like "x " still compares equal to
            // "x".
            String latestVersion = firstLine.trim();

            // The comparison is exact string equality with the version text written here, so any
            // difference, older or newer, counts as a mismatch.
            if (!latestVersion.equals("26.01.22")) {
                String title = isFrench ? "OpenWar - Mise à jour requise" : "OpenWar - Update Required";
                String message = isFrench 
                    ? "Version actuelle: 26.01.22\nVersion requise: " + latestVersion + "\n\nVeuillez télécharger la dernière version du modpack."
                    : "Current version: 26.01.22\nRequired version: " + latestVersion + "\n\nPlease download the latest version of the modpack.";
                
                // The dialog is modal, so the exit call below waits until the user closes it.
                JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
                // The JVM ends through FML with status 0, so nothing after the isUpdate call in
                // preInit runs.
                FMLCommonHandler.instance().exitJava(0, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SideOnly(value = Side.CLIENT)
    public void preInit(FMLPreInitializationEvent event) {
        
        // The dialog is in French only when the user.country property is exactly FR; any other or
        // missing value gives English. This check runs first, so a version mismatch exits before
        // any registration below.
        isUpdate("FR".equals(System.getProperty("user.country")));
        // The title repeats the version text that isUpdate compares against, so both must be
        // changed together.
        Display.setTitle("OpenWar - 26.01.22");
        ItemRenderLibrary.init();

        // Enregistrer le renderer personnalisé de la tab list
        CustomTabList tabList = new CustomTabList();
        // The same CustomTabList instance is registered on the bus and passed to TPSHandler.
        // TPSHandler therefore reaches the very object that receives events.
        MinecraftForge.EVENT_BUS.register(tabList);
        MinecraftForge.EVENT_BUS.register(new TPSHandler());
        TPSHandler.setTabListInstance(tabList);
        
        // Each tile entity class gets one renderer instance, shared by all tiles of that class.
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityCarMedium.class, new RenderTileEntityCarMedium());
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityCarSmall.class, new RenderTileEntityCarSmall());
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityPickup.class, new RenderTileEntityPickup());

        // Entity renderers are registered through factories in preInit, the phase Forge expects
        // for factory-based registration.
        RenderingRegistry.registerEntityRenderingHandler(Entity_A10.class, RenderA10.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(Entity_Trader.class, RenderTrader.FACTORY);
    }

    @Override
    @SideOnly(value = Side.CLIENT)
    public void init(FMLInitializationEvent event) {
        // Some handlers are fresh objects held only by the bus. The rest are whatever each class's
        // getInstance returns, so other code calling getInstance works on the registered object.
        MinecraftForge.EVENT_BUS.register(new A10RenderHandler());
        MinecraftForge.EVENT_BUS.register(new GameHUD());
        MinecraftForge.EVENT_BUS.register(new ClientEvent());
        MinecraftForge.EVENT_BUS.register(HazardHUD.getInstance());
        MinecraftForge.EVENT_BUS.register(PermsHUD.getInstance());
        MinecraftForge.EVENT_BUS.register(ExpHUD.getInstance());
        MinecraftForge.EVENT_BUS.register(RankupHUD.getInstance());
        MinecraftForge.EVENT_BUS.register(LockedHUD.getInstance());
        MinecraftForge.EVENT_BUS.register(ClaimedHUD.getInstance());
        MinecraftForge.EVENT_BUS.register(ProgressionHUD.getInstance());
        MinecraftForge.EVENT_BUS.register(ChunkBorderHUD.getInstance());
        MinecraftForge.EVENT_BUS.register(MoneyLeaderboardsHUD.getInstance());
        MinecraftForge.EVENT_BUS.register(BeaconHUD.getInstance());
        MinecraftForge.EVENT_BUS.register(MiniHUD.getInstance());
        MinecraftForge.EVENT_BUS.register(CaptureHUD.getInstance());
        MinecraftForge.EVENT_BUS.register(TutoHUD.getInstance());
        MinecraftForge.EVENT_BUS.register(new CrateRaytraceHandler());

    }

    @Override
    @SideOnly(value = Side.CLIENT)
    public void postInit(FMLPostInitializationEvent event) {
        // Registered in postInit, after every handler above.
        MinecraftForge.EVENT_BUS.register(new MainMenuHandler());
    }
}
