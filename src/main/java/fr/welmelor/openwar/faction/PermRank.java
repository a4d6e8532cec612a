package fr.welmelor.openwar.faction;

/**
 * The permission ladder: the four member ranks plus ALLY for members of allied factions. The order
 * is the slot of the rank in Faction's permissions array.
 */
public enum PermRank {
    /**
     * LEADER gets every flag, including any permission added later.
     */
    LEADER(0, Permission.values()),
    OFFICER(1, Permission.BUILD, Permission.CONTAINERS, Permission.INTERACT, Permission.DOORS, Permission.INVITE,
            Permission.KICK, Permission.CLAIM, Permission.SETHOME, Permission.FACCHEST, Permission.RANKUP, Permission.VEHICLES),
    MEMBER(2, Permission.BUILD, Permission.CONTAINERS, Permission.INTERACT, Permission.DOORS, Permission.FACCHEST, Permission.VEHICLES),
    RECRUE(3, Permission.BUILD, Permission.INTERACT, Permission.DOORS),
    /**
     * getPermRank never returns ALLY; it is meant for members of allied factions.
     */
    ALLY(4, Permission.DOORS);

    private final int order;
    private final int defaultPermissions;

    PermRank(int order, Permission... defaults) {
        this.order = order;
        int flags = 0;
        for (Permission perm : defaults) {
            flags |= perm.getFlag();
        }
        this.defaultPermissions = flags;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Flags a new faction starts with for this rank.
     */
    public int getDefaultPermissions() {
        return defaultPermissions;
    }

    public static PermRank getPermRank(Rank rank) {
        // A null rank throws NullPointerException at the switch.
        switch (rank) {
            case LEADER:
                return LEADER;
            case OFFICER:
                return OFFICER;
            case MEMBER:
                return MEMBER;
            default:
                // Any other Rank, including one added later, falls back to RECRUE's permissions.
                return RECRUE;
        }
    }
}
