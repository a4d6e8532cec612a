/*
 * Registers this mod's tile entities and dimensions in preInit, and leaves the renderer hook and
 * later lifecycle stages empty.
 */
package fr.welmelor.openwar.proxies;

import fr.welmelor.openwar.tile.TileEntityFurnaceIron;
import fr.welmelor.openwar.utils.TileEntityProxyCombo;
import fr.welmelor.openwar.world.DimensionRegistry;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;

public class CommonProxy {

    /**
     * Empty here, so items passed in get no renderer unless a subclass overrides this.
     */
    public void registerItemRenderer(Item item, int meta, String id) {

    }

    public void preInit(FMLPreInitializationEvent e){

        // Each ResourceLocation is the tile entity's saved ID, so renaming it breaks loading of
        // existing worlds.
        GameRegistry.registerTileEntity(TileEntityFurnaceIron.class,
                new ResourceLocation("openwar", "furnace_iron"));

        GameRegistry.registerTileEntity(TileEntityProxyCombo.class, new ResourceLocation("openwar", "proxy_combo"));

        // Receives the preInit event so dimension setup runs during this same stage.
        DimensionRegistry.registerDimensions(e);
    }



    public void init(FMLInitializationEvent e){}

    public void postInit(FMLPostInitializationEvent e){}
}
