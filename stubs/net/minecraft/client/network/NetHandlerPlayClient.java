// Stand-in for Minecraft's NetHandlerPlayClient: the client's connection, holding the tab-list entries.
package net.minecraft.client.network;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class NetHandlerPlayClient {
    public final Map<UUID, NetworkPlayerInfo> playerInfoMap = new LinkedHashMap<UUID, NetworkPlayerInfo>();

    public Collection<NetworkPlayerInfo> func_175106_d() {
        return playerInfoMap.values();
    }
}
