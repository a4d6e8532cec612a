package fr.welmelor.openwar.utils;

import net.minecraft.util.ResourceLocation;

/**
 * One loader per model file type; getSuffixes lists the file endings that this loader accepts.
 */
public interface IModelCustomLoader 
{
	/**
	 * Returns the type of the model file
	 */
	public String getType();

	/**
	 * Returns an array of valid suffixes for this model type
	 */
	public String[] getSuffixes();

	/**
	 * Loads a model instance from the given resource
	 *
	 * @throws ModelFormatException
	 */
	public IModelCustom loadInstance(ResourceLocation resource) throws ModelFormatException;
}
