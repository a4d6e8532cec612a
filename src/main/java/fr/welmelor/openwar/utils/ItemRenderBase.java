package fr.welmelor.openwar.utils;

/**
 * How ItemRenderLibrary draws one item: renderInventory sets up the inventory view only, and
 * renderCommon draws the model in every view.
 */
public abstract class ItemRenderBase {

	/**
	 * Inventory-view setup only; the model itself is drawn by renderCommon.
	 */
	public abstract void renderInventory();

	public abstract void renderCommon();
}
