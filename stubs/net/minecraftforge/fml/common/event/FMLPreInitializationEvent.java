// Stand-in for Forge's FMLPreInitializationEvent: pre-init, carrying the config folder and the side.
package net.minecraftforge.fml.common.event;

import java.io.File;

import net.minecraftforge.fml.relauncher.Side;

public class FMLPreInitializationEvent {
    private final File configDirectory;
    private final Side side;

    /**
     * Fixes side to SERVER; Forge reports the actual running side instead.
     */
    public FMLPreInitializationEvent(File configDirectory) {
        this(configDirectory, Side.SERVER);
    }

    public FMLPreInitializationEvent(File configDirectory, Side side) {
        this.configDirectory = configDirectory;
        this.side = side;
    }

    public File getModConfigurationDirectory() {
        return configDirectory;
    }

    public Side getSide() {
        return side;
    }
}
