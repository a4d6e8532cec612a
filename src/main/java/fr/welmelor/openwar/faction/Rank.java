package fr.welmelor.openwar.faction;

public enum Rank {
    RECRUE(0),
    MEMBER(1),
    OFFICER(2),
    LEADER(3);

    private final int hierarchy;

    Rank(int level) {
        this.hierarchy = level;
    }

    /**
     * Check if this rank is above (has more permissions than) another rank.
     *
     * @param rank The rank to compare to.
     * @return true if this rank is above the given rank, false otherwise.
     */
    public boolean isAbove(Rank rank) {
        // Strict comparison: equal ranks are not above each other.
        return this.hierarchy > rank.hierarchy;
    }

    /**
     * Check if this rank is above or equal to the given rank by a certain number of levels.
     *
     * @param rank The rank to compare to.
     * @param ofN The number of levels to compare.
     * @return true if this rank is above or equal to the given rank by at least `ofN` levels, false otherwise.
     */
    public boolean isAbove(Rank rank, int ofN) {
        // Example: OFFICER (2) vs RECRUE (0) with ofN 2 is true since 2 >= 0 + 2; with ofN 3 it is
        // false.
        return this.hierarchy >= rank.hierarchy + ofN;
    }

}
