/*
 * Constant mod id, display name and version read by the @Mod annotation on OPMAIN; the private
 * constructor prevents instances.
 */
package fr.welmelor.openwar;

public class Tags {
    public static final String MOD_ID = "openwar";
    public static final String MOD_NAME = "OpenWar WW2";
    public static final String VERSION = "26.01.22";

    private Tags() {}
}
