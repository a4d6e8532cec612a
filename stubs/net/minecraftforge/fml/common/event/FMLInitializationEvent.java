// Stand-in for Forge's FMLInitializationEvent: the init lifecycle step (no data).
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
