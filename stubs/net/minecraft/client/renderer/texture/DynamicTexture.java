// Stand-in for Minecraft's DynamicTexture: keeps the image's size; no GL texture is made.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public class DynamicTexture {
    public final int width;
    public final int height;
    public boolean deleted;

    public DynamicTexture(BufferedImage image) {
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public void func_147631_c() {
        deleted = true;
    }
}
