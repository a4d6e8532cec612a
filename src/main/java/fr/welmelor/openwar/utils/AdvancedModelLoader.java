/*
 * Maps file endings to model loaders once, when the class loads, and passes each resource to the
 * loader for its ending.
 */
package fr.welmelor.openwar.utils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * Picks the model loader by the file ending of the resource path.
 */
public class AdvancedModelLoader {

	private static final Map<String, IModelCustomLoader> loaders = new HashMap<String, IModelCustomLoader>();

	static {
		IModelCustomLoader obj = new ObjModelLoader();
		for (String suffix : obj.getSuffixes()) {
			loaders.put(suffix, obj);
		}
	}

	public static IModelCustom loadModel(ResourceLocation resource) {
		String path = resource.func_110623_a();
		// The ending is whatever follows the last dot. A path with no dot gives lastIndexOf -1, so
		// the whole path is looked up and no loader is found.
		IModelCustomLoader loader = loaders.get(path.substring(path.lastIndexOf('.') + 1));
		if (loader == null) {
			throw new ModelFormatException("No model loader for " + resource);
		}
		return loader.loadInstance(resource);
	}
}
