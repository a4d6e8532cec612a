package fr.welmelor.openwar.utils;

import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Client-only, so server code must not reference it. Groups are addressed by name: the render
 * methods draw the model directly, while the tessellate versions go through the Tessellator the
 * caller passes in.
 */
@SideOnly(Side.CLIENT)
public interface IModelCustom 
{
	/**
	 * Gets type of this model
	 */
	public String getType();

	/**
	 * Renders all the groups in this model
	 */
	public void renderAll();

	/**
	 * Renders only the specified groups
	 *
	 * @param groupNames Names of groups to render
	 */
	public void renderOnly(String ... groupNames);

	/**
	 * Renders all groups except the specified ones
	 *
	 * @param excludedGroupNames Names of groups to skip
	 */
	public void renderAllExcept(String ... excludedGroupNames);

	/**
	 * Render a specific part of the model
	 *
	 * @param partName Name of part to render
	 */
	public void renderPart(String partName);

	// Tessellator versions

	/**
	 * Tessellates all the groups in this model
	 */
	public void tessellateAll(Tessellator tessellator);

	/**
	 * Tessellates only the specified groups
	 */
	public void tessellateOnly(Tessellator tessellator, String ... groupNames);

	/**
	 * Tessellates all groups except the specified ones
	 */
	public void tessellateAllExcept(Tessellator tessellator, String ... excludedGroupNames);

	/**
	 * Tessellates a specific part of the model
	 */
	public void tessellatePart(Tessellator tessellator, String partName);

}
