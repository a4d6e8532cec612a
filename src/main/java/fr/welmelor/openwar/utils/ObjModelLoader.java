/*
 * Turns a resource location into a classpath stream under /assets/namespace/path and parses that
 * stream as a WavefrontObject. AdvancedModelLoader finds this loader through the suffixes it
 * reports.
 */
package fr.welmelor.openwar.utils;

import java.io.InputStream;

import net.minecraft.util.ResourceLocation;

/**
 * Loads Wavefront .obj models from the mod's assets on the classpath
 * (/assets/&lt;namespace&gt;/&lt;path&gt;).
 */
public class ObjModelLoader implements IModelCustomLoader {

	@Override
	public String getType() {
		return "OBJ model";
	}

	@Override
	public String[] getSuffixes() {
		return new String[] {"obj"};
	}

	@Override
	public IModelCustom loadInstance(ResourceLocation resource) throws ModelFormatException {
		InputStream in = ObjModelLoader.class.getResourceAsStream("/assets/" + resource.func_110624_b() + "/" + resource.func_110623_a());
		// getResourceAsStream returns null instead of throwing when the file is absent, so this
		// check turns a missing file into a ModelFormatException.
		if (in == null) {
			throw new ModelFormatException("Model not found: " + resource);
		}
		return new WavefrontObject(resource, in);
	}
}
