package fr.welmelor.openwar.hud.image;

import fr.welmelor.openwar.utils.TextTexture;

import net.minecraft.util.ResourceLocation;

/**
 * An image loaded by ImageManager: a texture with its size, like the text textures of CustomFont.
 */
public class CustomImage extends TextTexture {

    /**
     * The name is the key ImageManager files the image under; the image itself keeps only the
     * texture and its size.
     */
    public CustomImage(ResourceLocation texture, int width, int height, String name) {
        // Adds no state of its own, so a CustomImage acts as a TextTexture with the same texture
        // and size.
        super(texture, width, height);
    }
}
