// Stand-in for Minecraft's Scoreboard: only named as a parameter type of a mixin handler.
package net.minecraft.scoreboard;

public class Scoreboard {
}
