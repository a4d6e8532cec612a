/*
 * Holds a texture location together with its pixel width and height. All three are fixed at
 * construction and are only read back afterwards.
 */
package fr.welmelor.openwar.utils;

import net.minecraft.util.ResourceLocation;

/**
 * A registered texture together with its size in pixels.
 */
public class TextTexture {
	private final ResourceLocation texture;
	private final int width;
	private final int height;

	public TextTexture(ResourceLocation texture, int width, int height) {
		this.texture = texture;
		this.width = width;
		this.height = height;
	}

	public ResourceLocation getTexture() {
		return texture;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
