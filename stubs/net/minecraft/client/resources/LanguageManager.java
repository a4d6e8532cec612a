// Stand-in for Minecraft's LanguageManager: a small table of known languages and the current one.
package net.minecraft.client.resources;

import java.util.LinkedHashMap;
import java.util.Map;

public class LanguageManager {
    public final Map<String, Language> languages = new LinkedHashMap<String, Language>();
    public Language current;

    public LanguageManager() {
        languages.put("en_us", new Language("en_us", "English"));
        languages.put("fr_fr", new Language("fr_fr", "Français"));
        current = languages.get("en_us");
    }

    public Language func_191960_a(String code) {
        return languages.get(code);
    }

    public void func_135045_a(Language language) {
        current = language;
    }
}
