/*
 * Turns images from the "openwar" resource domain into registered dynamic textures and keeps them
 * in a name-keyed map of CustomImage records. Both loadImage overloads follow the same path: read
 * the resource, optionally rescale it, register the pixels with the client's texture manager, then
 * store and return the result. Any failure falls back to a red square crossed in white, stored
 * under the same name. getImage reads back what was loaded, cleanup empties the map, and
 * getInstance lazily creates one shared instance.
 */
package fr.welmelor.openwar.hud.image;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

public class ImageManager {
    private static ImageManager instance;
    /**
     * Keyed by the caller's name, so a later load under the same name replaces the earlier entry.
     * A placeholder is stored under the bare name too, and is told apart only by the
     * "_placeholder" suffix on the name passed to its CustomImage.
     */
    private Map<String, CustomImage> images;

    public ImageManager() {
        this.images = new HashMap<>();
    }

    public static ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    /**
     * Keeps the image at its file's pixel size, so the stored CustomImage dimensions are the
     * source dimensions. resourcePath is resolved inside the "openwar" domain.
     */
    public CustomImage loadImage(String name, String resourcePath) {
        try {
            // Charger l'image comme ressource
            ResourceLocation imageLoc = new ResourceLocation("openwar", resourcePath);
            InputStream imageStream = Minecraft.func_71410_x().func_110442_L()
                .func_110536_a(imageLoc).func_110527_b();

            // Lire l'image
            BufferedImage bufferedImage = ImageIO.read(imageStream);
            imageStream.close();

            // ImageIO.read returns null rather than throwing when no installed reader recognises
            // the data; throwing here sends that case to the same placeholder fallback as a
            // missing resource.
            if (bufferedImage == null) {
                throw new RuntimeException("Impossible de lire l'image: " + resourcePath);
            }

            // Créer une DynamicTexture
            DynamicTexture dynTex = new DynamicTexture(bufferedImage);

            // Obtenir une ResourceLocation pour cette texture
            ResourceLocation texture = Minecraft.func_71410_x().func_110434_K()
                .func_110578_a("openwar_img_" + name, dynTex);

            // Créer un CustomImage avec les dimensions réelles
            CustomImage customImage = new CustomImage(texture, bufferedImage.getWidth(), bufferedImage.getHeight(), name);
            images.put(name, customImage);

            return customImage;

        } catch (Exception e) {
            // Every exception ends here, including a missing resource. The 64x64 placeholder is
            // returned instead of null, so callers see null only if building the placeholder also
            // fails.
            System.err.println("Erreur lors du chargement de l'image " + name + ": " + e.getMessage());
            return createPlaceholderImage(name);
        }
    }

    /**
     * Rescales to width x height before upload, so the stored dimensions are the requested ones,
     * not the file's: a 256x128 file loaded at 64x64 becomes a squashed 64x64 texture. A width or
     * height of zero or less makes the BufferedImage constructor throw, the same-sized placeholder
     * then fails too, and the result is null.
     */
    public CustomImage loadImage(String name, String resourcePath, int width, int height) {
        try {
            // Charger l'image comme ressource
            ResourceLocation imageLoc = new ResourceLocation("openwar", resourcePath);
            InputStream imageStream = Minecraft.func_71410_x().func_110442_L()
                .func_110536_a(imageLoc).func_110527_b();

            // Lire l'image
            BufferedImage originalImage = ImageIO.read(imageStream);
            imageStream.close();

            if (originalImage == null) {
                throw new RuntimeException("Impossible de lire l'image: " + resourcePath);
            }

            // Redimensionner l'image aux dimensions demandées
            BufferedImage resizedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = resizedImage.createGraphics();
            // Bilinear interpolation smooths the pixels when the source is stretched or shrunk to
            // the target size.
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(originalImage, 0, 0, width, height, null);
            // Frees the Graphics2D; the scaled pixels stay in resizedImage.
            g.dispose();

            // Créer une DynamicTexture
            DynamicTexture dynTex = new DynamicTexture(resizedImage);

            // Obtenir une ResourceLocation pour cette texture
            ResourceLocation texture = Minecraft.func_71410_x().func_110434_K()
                .func_110578_a("openwar_img_" + name, dynTex);

            // Créer un CustomImage
            CustomImage customImage = new CustomImage(texture, width, height, name);
            images.put(name, customImage);

            return customImage;

        } catch (Exception e) {
            System.err.println("Erreur lors du chargement de l'image " + name + ": " + e.getMessage());
            // The placeholder gets the requested size, so layout sized for the real image still
            // fits.
            return createPlaceholderImage(name, width, height);
        }
    }

    private CustomImage createPlaceholderImage(String name) {
        // The default 64x64 size is used when the caller asked for none.
        return createPlaceholderImage(name, 64, 64);
    }

    /**
     * The red fill and two 3-pixel white diagonals make a missing image obvious on screen. The
     * texture is registered under an "openwar_placeholder_" name, apart from real images, but the
     * map entry uses the bare name so getImage(name) still finds it.
     */
    private CustomImage createPlaceholderImage(String name, int width, int height) {
        try {
            // Créer une image placeholder rouge
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.RED);
            g.fillRect(0, 0, width, height);
            g.setColor(Color.WHITE);
            g.setStroke(new BasicStroke(3));
            g.drawLine(0, 0, width, height);
            g.drawLine(0, height, width, 0);
            g.dispose();

            // Créer une DynamicTexture
            DynamicTexture dynTex = new DynamicTexture(img);

            // Obtenir une ResourceLocation
            ResourceLocation texture = Minecraft.func_71410_x().func_110434_K()
                .func_110578_a("openwar_placeholder_" + name, dynTex);

            CustomImage placeholder = new CustomImage(texture, width, height, name + "_placeholder");
            images.put(name, placeholder);

            return placeholder;
        } catch (Exception e) {
            System.err.println("Erreur même pour le placeholder: " + e.getMessage());
            // Null only when even the placeholder can't be built, for example with a non-positive
            // size; the renderer's draw methods return early on a null image.
            return null;
        }
    }

    /**
     * Null for a name never loaded, or for any name after cleanup.
     */
    public CustomImage getImage(String name) {
        return images.get(name);
    }

    /**
     * Only empties the name map; every getImage call returns null until images are loaded again.
     */
    public void cleanup() {
        images.clear();
    }
}
