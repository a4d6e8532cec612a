package fr.welmelor.openwar.faction;

/**
 * What a rank may do on the faction's land or in the faction. Each permission is one bit of the
 * int a faction keeps per PermRank; the bits are saved, so they must not change.
 */
public enum Permission {
    /**
     * Thirteen of an int's 32 bits are in use. A new permission takes the next free shift and
     * never reuses one.
     */
    BUILD(1),
    CONTAINERS(1 << 1),
    INTERACT(1 << 2),
    DOORS(1 << 3),
    INVITE(1 << 4),
    KICK(1 << 5),
    CLAIM(1 << 6),
    SETHOME(1 << 7),
    RENAME(1 << 8),
    DIPLOMACY(1 << 9),
    FACCHEST(1 << 10),
    RANKUP(1 << 11),
    VEHICLES(1 << 12);

    private final int flag;

    Permission(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
