// Stand-in for Minecraft's GameSettings: plain option fields (gui scale, language, tab-list key); saving does nothing.
package net.minecraft.client.settings;

public class GameSettings {
    public int field_74335_Z;
    public String field_74363_ab = "en_us";
    public KeyBinding field_74321_H = new KeyBinding("key.playerlist", 15, "key.categories.multiplayer");

    public void func_74303_b() {
    }
}
