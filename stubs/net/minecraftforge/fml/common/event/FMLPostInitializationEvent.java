// Stand-in for Forge's FMLPostInitializationEvent: the post-init lifecycle step (no data).
package net.minecraftforge.fml.common.event;

public class FMLPostInitializationEvent {
}
