// Stand-in for Minecraft's Language: a language code with its display name.
package net.minecraft.client.resources;

public class Language {
    private final String code;
    private final String name;

    public Language(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String func_135034_a() {
        return code;
    }

    public String toString() {
        return name + " (" + code + ")";
    }
}
