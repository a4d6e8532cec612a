/*
 * Holds a rank's name, display prefix, weight and permission set in final fields. hasPermission is
 * an exact string lookup in that set, with no wildcard or inheritance handling.
 */
package fr.welmelor.openwar.rank;

import java.util.Set;

public class Rank {
    private final String name;
    private final String prefix;
    private final int weight;
    private final Set<String> permissions;


    public Rank(String name, String prefix, int weight, Set<String> permissions) {
        this.name = name;
        this.prefix = prefix;
        // The caller's set is kept as given, so later changes to it show through getPermissions
        // and hasPermission.
        this.permissions = permissions;
        this.weight = weight;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean hasPermission(String perm) {
        return this.permissions.contains(perm);
    }

    public int getWeight() {
        return this.weight;
    }
}
