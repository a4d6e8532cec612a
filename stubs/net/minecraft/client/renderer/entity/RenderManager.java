// Stand-in for Minecraft's RenderManager: handed to render factories; holds the renderers made per entity class.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.entity.Entity;

public class RenderManager {
    public final Map<Class<? extends Entity>, Render<? extends Entity>> entityRenderMap = new HashMap<Class<? extends Entity>, Render<? extends Entity>>();
}
