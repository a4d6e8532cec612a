// Stand-in for Minecraft's GuiPlayerTabOverlay: the vanilla tab list, whose drawing is a no-op.
package net.minecraft.client.gui;

import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.Scoreboard;

public class GuiPlayerTabOverlay extends Gui {
    public void func_175249_a(int width, Scoreboard scoreboard, ScoreObjective objective) {
    }
}
