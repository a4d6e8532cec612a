/*
 * Turns strings into Minecraft textures by drawing them with a Java AWT font onto an ARGB image,
 * wrapping that image in a DynamicTexture and pairing the returned ResourceLocation with the
 * image's pixel width and height in a TextTexture. getTextTextureWithSize scales the base font by
 * a factor and caches the result per text, color and factor, so each combination is drawn once and
 * later calls get the same TextTexture object back. Text is measured on a throwaway 1x1 image
 * before the real image is sized. cleanup empties the cache, and getStringWidth and
 * getStringHeight measure without drawing or caching.
 */
package fr.welmelor.openwar.hud.font;

import fr.welmelor.openwar.utils.TextTexture;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

public class CustomFont {
    private Font font;
    private String name;
    /**
     * Keyed by text, ARGB int and size factor joined with underscores; in this class entries are
     * only removed all at once, by cleanup.
     */
    private Map<String, TextTexture> textureCache = new HashMap<>();

    public CustomFont(Font font, String name) {
        this.font = font;
        this.name = name;
    }

    public TextTexture getTextTexture(String text, Color color) {
        return getTextTextureWithSize(text, color, 1.0F);
    }

    // Méthode avec gestion de la taille
    public TextTexture getTextTextureWithSize(String text, Color color, float size) {
        // Example: "HP" in Color.WHITE at size 2.0F gives the key "HP_-1_2.0", because white's
        // ARGB int is -1 and a float prints with its decimal part.
        String key = text + "_" + color.getRGB() + "_" + size;
        // The scaled font is derived only on a cache miss; with a 16pt base font, size 1.5 gives a
        // 24pt font.
        if (!textureCache.containsKey(key)) {
            // Créer une version ajustée de la police
            Font scaledFont = font.deriveFont(font.getSize2D() * size);
            // createTextTexture returns null on any exception, and that null is stored too, so
            // containsKey stays true and the key is not retried until cleanup.
            textureCache.put(key, createTextTexture(text, color, scaledFont, size));
        }
        return textureCache.get(key);
    }

    /**
     * Antialiasing and fractional metrics are off on both the measuring and the drawing graphics,
     * so the size taken from the first matches the glyph layout drawn by the second.
     */
    private TextTexture createTextTexture(String text, Color color, Font fontToUse, float scale) {
        try {
            // Image temporaire pour mesurer
            BufferedImage tempImg = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            Graphics2D tempG = tempImg.createGraphics();
            tempG.setFont(fontToUse);
            
            // Désactiver tout pour cette mesure aussi
            tempG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            tempG.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            tempG.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            tempG.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            
            // getHeight is the font's full line height (ascent, descent and leading), not the ink
            // bounds, so every texture at one point size has the same height whatever its
            // characters.
            FontMetrics metrics = tempG.getFontMetrics();
            int width = metrics.stringWidth(text);
            int height = metrics.getHeight();
            tempG.dispose();

            // Dimensions minimales
            width = Math.max(1, width);
            // An empty string measures 0 wide and BufferedImage rejects zero dimensions, so width
            // and height are raised to at least 1.
            height = Math.max(1, height);

            // Créer l'image finale avec fond transparent
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();

            // CRUCIAL: Désactiver l'anti-aliasing pour effet pixel art
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED); // Favorise la vitesse
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            
            g.setFont(fontToUse);

            // Fond transparent
            g.setComposite(AlphaComposite.Clear);
            // The Clear composite makes every pixel fully transparent; SrcOver is set back before
            // drawing so the text color is painted normally over it.
            g.fillRect(0, 0, width, height);
            g.setComposite(AlphaComposite.SrcOver);

            // Texte
            g.setColor(color);
            // Drawing at y = ascent puts the baseline ascent pixels down, so the tallest glyphs
            // start at row 0 and descenders fit inside the line height.
            g.drawString(text, 0, metrics.getAscent());
            g.dispose();

            DynamicTexture dynTex = new DynamicTexture(img);
            // The name passed with the texture joins this font's name, text.hashCode() and the
            // integer point size; "HP" at 24pt in a font named "title" gives "title_2312_24".
            ResourceLocation texture = Minecraft.func_71410_x().func_110434_K()
                .func_110578_a(name + "_" + text.hashCode() + "_" + fontToUse.getSize(), dynTex);

            return new TextTexture(texture, width, height);

        } catch (Exception e) {
            // Any failure, including from the Minecraft calls, is printed and becomes null, which
            // the TextRenderer methods treat as nothing to draw or a width of 0.
            e.printStackTrace();
            return null;
        }
    }

    // Alternative : méthode avec anti-aliasing
    private TextTexture createSmoothTextTexture(String text, Color color, Font fontToUse, float scale) {
        try {
            BufferedImage tempImg = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            Graphics2D tempG = tempImg.createGraphics();
            tempG.setFont(fontToUse);
            
            tempG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            tempG.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            tempG.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            tempG.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            
            FontMetrics metrics = tempG.getFontMetrics();
            int width = metrics.stringWidth(text);
            int height = metrics.getHeight();
            tempG.dispose();

            if (width <= 0) width = 1;
            if (height <= 0) height = 1;

            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();

            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            
            g.setFont(fontToUse);

            // Fond complètement transparent
            g.setComposite(AlphaComposite.Clear);
            g.fillRect(0, 0, width, height);
            g.setComposite(AlphaComposite.SrcOver);

            // Texte
            g.setColor(color);
            g.drawString(text, 0, metrics.getAscent());
            g.dispose();

            DynamicTexture dynTex = new DynamicTexture(img);
            ResourceLocation texture = Minecraft.func_71410_x().func_110434_K()
                .func_110578_a(name + "_smooth_" + text.hashCode() + "_" + fontToUse.getSize(), dynTex);

            return new TextTexture(texture, width, height);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public void cleanup() {
        // After this, the next request for any key draws and registers a new texture.
        textureCache.clear();
    }

    public Font getFont() {
        return font;
    }

    // Méthodes utilitaires pour la taille
    public int getStringWidth(String text, float size) {
        // Derives and measures a scaled font on every call without caching or building a texture;
        // an empty string gives 0 here, while its cached texture is 1 wide.
        Font scaledFont = font.deriveFont(font.getSize2D() * size);
        BufferedImage tempImg = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D tempG = tempImg.createGraphics();
        tempG.setFont(scaledFont);
        FontMetrics metrics = tempG.getFontMetrics();
        int width = metrics.stringWidth(text);
        tempG.dispose();
        return width;
    }

    public int getStringHeight(float size) {
        // Returns the scaled font's full line height, which does not depend on any text.
        Font scaledFont = font.deriveFont(font.getSize2D() * size);
        BufferedImage tempImg = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D tempG = tempImg.createGraphics();
        tempG.setFont(scaledFont);
        FontMetrics metrics = tempG.getFontMetrics();
        int height = metrics.getHeight();
        tempG.dispose();
        return height;
    }
}
