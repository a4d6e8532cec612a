// Stand-in for Forge's ClientRegistry: keeps the special renderer bound per tile entity class.
package net.minecraftforge.fml.client.registry;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

public class ClientRegistry {
    public static final Map<Class<? extends TileEntity>, TileEntitySpecialRenderer<?>> specialRenderers = new HashMap<Class<? extends TileEntity>, TileEntitySpecialRenderer<?>>();

    public static <T extends TileEntity> void bindTileEntitySpecialRenderer(Class<T> tileEntityClass, TileEntitySpecialRenderer<? super T> renderer) {
        // Only records the pair, whereas Forge also hands the renderer to the tile entity render
        // dispatcher.
        specialRenderers.put(tileEntityClass, renderer);
    }
}
