/*
 * Holds the mod's OBJ models and the iron furnace texture as static constants. All five models are
 * loaded through AdvancedModelLoader during class initialisation, so the first access to any field
 * loads every one of them.
 */
package fr.welmelor.openwar.utils;

import net.minecraft.util.ResourceLocation;

public class ResourceManager {
	
	public static final IModelCustom carMediumModel = AdvancedModelLoader.loadModel(new ResourceLocation("openwar:models/entity/car_wreck_medium.obj"));
	public static final IModelCustom carSmallModel = AdvancedModelLoader.loadModel(new ResourceLocation("openwar:models/entity/car_wreck_small.obj"));
	public static final IModelCustom carPickupModel = AdvancedModelLoader.loadModel(new ResourceLocation("openwar:models/entity/car_wreck_pickup.obj"));
	
	/**
	 * The two-argument location names the same domain and path as the colon-joined strings above.
	 */
	public static final IModelCustom furnaceIronModel = AdvancedModelLoader.loadModel(new ResourceLocation("openwar","models/machines/furnace_iron.obj"));
	public static final ResourceLocation furnaceIronTexture = new ResourceLocation("openwar","textures/models/machines/furnace_iron.png");
	
	public static final IModelCustom a10 = AdvancedModelLoader.loadModel(new ResourceLocation("openwar:models/entity/a-10.obj"));

}
