/*
 * Lazily creates one shared instance that loads five HUD fonts from the same TTF file through
 * FontManager and hands them out by name. getFont lowercases the name, so "Small" and "SMALL" both
 * match, and any unknown name falls back to the 14 px font; a null name throws from toLowerCase.
 * reloadFonts reruns the loading and replaces every field.
 */
package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;

public class HUDFontManager {

    private static HUDFontManager instance;

    private CustomFont captureFont;
    private CustomFont rewardFont;
    private CustomFont smallFont;      // 10px
    private CustomFont mediumFont;     // 14px
    private CustomFont largeFont;      // 20px

    private HUDFontManager() {
        loadFonts();
    }

    public static HUDFontManager getInstance() {
        if (instance == null) instance = new HUDFontManager();
        return instance;
    }

    private void loadFonts() {
        FontManager fontManager = FontManager.getInstance();

        // Capture and reward get separate keys even though both are loaded at 34 px.
        captureFont = fontManager.loadFont("hud_capture", "fonts/mc.ttf", 34f);
        rewardFont  = fontManager.loadFont("hud_reward", "fonts/mc.ttf", 34f);

        smallFont   = fontManager.loadFont("hud_small",  "fonts/mc.ttf", 10f);
        mediumFont  = fontManager.loadFont("hud_medium", "fonts/mc.ttf", 14f);
        largeFont   = fontManager.loadFont("hud_large",  "fonts/mc.ttf", 20f);
    }

    public CustomFont getFont(String type) {
        switch (type.toLowerCase()) {
            case "capture": return captureFont;
            case "reward":  return rewardFont;
            case "small":   return smallFont;
            case "medium":  return mediumFont;
            case "large":   return largeFont;
            default:        return mediumFont;
        }
    }

    public void reloadFonts() {
        loadFonts();
    }
}
