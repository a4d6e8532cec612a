// Stand-in for Forge's FMLServerStoppingEvent: sent before the server stops (no data).
package net.minecraftforge.fml.common.event;

public class FMLServerStoppingEvent {
}
