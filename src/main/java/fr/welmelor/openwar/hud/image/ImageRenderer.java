/*
 * Draws CustomImage textures as screen-space quads. Each draw method binds the image's texture,
 * enables blending with source-alpha / one-minus-source-alpha factors and sets the draw colour. It
 * then emits four positioned, textured vertices through the shared Tessellator and disables
 * blending again. The overloads differ only in the size, alpha, tint or texture sub-rectangle they
 * feed into that path, with the shorter ones taking the image's stored width and height; a null
 * image is skipped, not drawn.
 */
package fr.welmelor.openwar.hud.image;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

public class ImageRenderer {

    /**
     * Draws at the image's stored size, fully opaque.
     */
    public static void drawImage(CustomImage image, double x, double y) {
        if (image == null) return;
        drawImage(image, x, y, image.getWidth(), image.getHeight(), 1.0f);
    }

    /**
     * There is no null check here because the six-argument overload does it.
     */
    public static void drawImage(CustomImage image, double x, double y, double width, double height) {
        drawImage(image, x, y, width, height, 1.0f);
    }

    public static void drawImage(CustomImage image, double x, double y, float alpha) {
        if (image == null) return;
        drawImage(image, x, y, image.getWidth(), image.getHeight(), alpha);
    }

    /**
     * x, y is the top-left corner, and width and height stretch the whole texture, so twice the
     * stored size scales it up without cropping.
     */
    public static void drawImage(CustomImage image, double x, double y, double width, double height, float alpha) {
        if (image == null) return;

        Minecraft mc = Minecraft.func_71410_x();

        // Charger la texture
        mc.func_110434_K().func_110577_a(image.getTexture());

        // Configurer l'état OpenGL
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
                                     GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        // A white colour leaves texel colours unchanged while alpha scales their opacity, so 0.5
        // draws the image half transparent.
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, alpha);
        GlStateManager.func_179098_w();

        // Dessiner un quad avec la texture
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        // 7 = GL_QUADS
        buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        // Vertices go bottom-left, bottom-right, top-right, top-left, with y growing downward on
        // screen; putting v=1 at y+height keeps the image upright. Each vertex sets its position,
        // then its texture coordinate, then ends.
        buffer.func_181662_b(x, y + height, 0.0).func_187315_a(0.0, 1.0).func_181675_d();
        buffer.func_181662_b(x + width, y + height, 0.0).func_187315_a(1.0, 1.0).func_181675_d();
        buffer.func_181662_b(x + width, y, 0.0).func_187315_a(1.0, 0.0).func_181675_d();
        buffer.func_181662_b(x, y, 0.0).func_187315_a(0.0, 0.0).func_181675_d();
        // Submits the quad; it must come after all four vertices.
        tessellator.func_78381_a();

        // Restaurer l'état OpenGL
        GlStateManager.func_179084_k();
    }

    /**
     * Tints at the stored size, fully opaque.
     */
    public static void drawImageTinted(CustomImage image, double x, double y, Color tint) {
        if (image == null) return;
        drawImageTinted(image, x, y, image.getWidth(), image.getHeight(), tint, 1.0f);
    }

    public static void drawImageTinted(CustomImage image, double x, double y, double width, double height, Color tint, float alpha) {
        if (image == null) return;

        Minecraft mc = Minecraft.func_71410_x();

        // Charger la texture
        mc.func_110434_K().func_110577_a(image.getTexture());

        // Configurer l'état OpenGL
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
                                     GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        // Colour channels are scaled to 0..1, so Color(255, 128, 0) multiplies texels by 1.0,
        // about 0.502 and 0.0. The tint's own alpha is ignored in favour of the alpha argument,
        // and a null tint throws here.
        GlStateManager.func_179131_c(tint.getRed() / 255.0f, tint.getGreen() / 255.0f, tint.getBlue() / 255.0f, alpha);
        GlStateManager.func_179098_w();

        // Dessiner un quad avec la texture
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        // 7 = GL_QUADS
        buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        buffer.func_181662_b(x, y + height, 0.0).func_187315_a(0.0, 1.0).func_181675_d();
        buffer.func_181662_b(x + width, y + height, 0.0).func_187315_a(1.0, 1.0).func_181675_d();
        buffer.func_181662_b(x + width, y, 0.0).func_187315_a(1.0, 0.0).func_181675_d();
        buffer.func_181662_b(x, y, 0.0).func_187315_a(0.0, 0.0).func_181675_d();
        tessellator.func_78381_a();

        // Restaurer l'état OpenGL
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179084_k();
    }

    /**
     * texX, texY, texWidth and texHeight are measured in the image's stored width and height, not
     * the file's. The two differ when the image was loaded with a target size.
     */
    public static void drawImageRegion(CustomImage image, double x, double y, double width, double height,
                                      double texX, double texY, double texWidth, double texHeight) {
        if (image == null) return;

        Minecraft mc = Minecraft.func_71410_x();

        // Charger la texture
        mc.func_110434_K().func_110577_a(image.getTexture());

        // Configurer l'état OpenGL
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
                                     GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179098_w();

        // Calculer les coordonnées UV normalisées
        double u1 = texX / image.getWidth();
        double v1 = texY / image.getHeight();
        double u2 = (texX + texWidth) / image.getWidth();
        double v2 = (texY + texHeight) / image.getHeight();

        // Dessiner un quad avec la partie de la texture
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        // 7 = GL_QUADS
        buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        // Uses the same corner order as drawImage, with v2 on the bottom edge and v1 on the top.
        buffer.func_181662_b(x, y + height, 0.0).func_187315_a(u1, v2).func_181675_d();
        buffer.func_181662_b(x + width, y + height, 0.0).func_187315_a(u2, v2).func_181675_d();
        buffer.func_181662_b(x + width, y, 0.0).func_187315_a(u2, v1).func_181675_d();
        buffer.func_181662_b(x, y, 0.0).func_187315_a(u1, v1).func_181675_d();
        tessellator.func_78381_a();

        // Restaurer l'état OpenGL
        GlStateManager.func_179084_k();
    }

    /**
     * Centres on the point using the stored size: a 64x32 image at (100, 50) is drawn from (68,
     * 34), and an odd width such as 33 gives a half-pixel offset of 16.5.
     */
    public static void drawCenteredImage(CustomImage image, double centerX, double centerY) {
        if (image == null) return;

        double x = centerX - (image.getWidth() / 2.0);
        double y = centerY - (image.getHeight() / 2.0);

        drawImage(image, x, y);
    }
}
