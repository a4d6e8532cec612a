/*
 * Keeps one shared registry of CustomFont objects by name, created lazily by getInstance. loadFont
 * reads a TrueType file from the "openwar" resource domain, sizes it and stores the wrapper; if
 * any step throws, a plain Arial font is stored under the same name instead. cleanup empties each
 * font's texture cache, then the registry.
 */
package fr.welmelor.openwar.hud.font;

import java.awt.Font;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

public class FontManager {
    private static FontManager instance;
    private Map<String, CustomFont> fonts = new HashMap<>();

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public CustomFont loadFont(String name, String resourcePath, float size) {
        try {
            ResourceLocation fontLoc = new ResourceLocation("openwar", resourcePath);
            InputStream fontStream = Minecraft.func_71410_x().func_110442_L().func_110536_a(fontLoc).func_110527_b();
            // Font.createFont yields a 1pt font, so deriveFont(size) sets the real point size.
            Font font = Font.createFont(Font.TRUETYPE_FONT, fontStream).deriveFont(size);
            fontStream.close();
            
            CustomFont customFont = new CustomFont(font, name);
            // Loading a name that is already present replaces the old entry without calling its
            // cleanup.
            fonts.put(name, customFont);
            return customFont;
            
        } catch (Exception e) {
            System.err.println("Erreur lors du chargement de la font " + name + ": " + e.getMessage());
            return createFallbackFont(name, size);
        }
    }

    public CustomFont createFallbackFont(String name, float size) {
        // The size is truncated to int, so 12.7 becomes 12.
        Font font = new Font("Arial", Font.PLAIN, (int)size);
        // The registry key stays the plain name, while the CustomFont's own name gets "_fallback",
        // which keeps its texture names apart from those of a loaded font.
        CustomFont customFont = new CustomFont(font, name + "_fallback");
        fonts.put(name, customFont);
        return customFont;
    }

    public CustomFont getFont(String name) {
        return fonts.get(name);
    }

    public void cleanup() {
        for (CustomFont font : fonts.values()) {
            font.cleanup();
        }
        fonts.clear();
    }
}
