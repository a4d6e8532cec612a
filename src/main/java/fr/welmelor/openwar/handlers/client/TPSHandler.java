/*
 * Static relay for TPS values. CustomTabList registers itself through setTabListInstance, and
 * updateTPS forwards each value to it. Values that arrive before registration are dropped.
 */
package fr.welmelor.openwar.handlers.client;

import fr.welmelor.openwar.gui.CustomTabList;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class TPSHandler {

    private static CustomTabList tabListInstance;

    public static void setTabListInstance(CustomTabList tabList) {
        tabListInstance = tabList;
    }

    public static void updateTPS(double tps) {
        if (tabListInstance != null) {
            tabListInstance.updateTPS(tps);
        }
    }
}
