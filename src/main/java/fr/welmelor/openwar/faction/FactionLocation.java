/*
 * Immutable point in a named world. Double coordinates keep fractional positions inside a block.
 * With no equals or hashCode, two locations compare by identity.
 */
package fr.welmelor.openwar.faction;

/**
 * A position in a named world, used for the faction home.
 */
public class FactionLocation {
    /**
     * Kept as a name rather than a world reference.
     */
    private final String worldName;
    private final double x;
    private final double y;
    private final double z;

    public FactionLocation(String worldName, double x, double y, double z) {
        this.worldName = worldName;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String getWorldName() {
        return worldName;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
