/*
 * Registered on the client event bus for "openwar" but declares no listeners, so it reacts to
 * nothing.
 */
package fr.welmelor.openwar.handlers.client;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = "openwar", value = Side.CLIENT)
public class ClientHandler {

}
