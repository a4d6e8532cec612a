// Stand-in for Minecraft's GuiUtilRenderComponents: wraps a chat message into lines no wider than the given width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

public class GuiUtilRenderComponents {
    public static List<ITextComponent> func_178908_a(ITextComponent component, int maxWidth, FontRenderer font, boolean trimSpace, boolean forceTextColor) {
        List<ITextComponent> lines = new ArrayList<ITextComponent>();
        String text = component.func_150254_d();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                // A word wider than maxWidth stays whole on its own line, where Minecraft's splits
                // it.
                if (line.length() > 0 && font.func_78256_a(candidate) > maxWidth) {
                    lines.add(new TextComponentString(line.toString()));
                    line = new StringBuilder(trimSpace ? word.trim() : word);
                } else {
                    line = new StringBuilder(candidate);
                }
            }
            lines.add(new TextComponentString(line.toString()));
        }
        return lines;
    }
}
