// Stand-in for Minecraft's ServerData: a server list entry (name, address, resource-pack mode).
package net.minecraft.client.multiplayer;

public class ServerData {
    public String serverName;
    public String serverIP;
    public boolean lan;
    public ServerResourceMode resourceMode = ServerResourceMode.PROMPT;

    public ServerData(String name, String ip, boolean lan) {
        this.serverName = name;
        this.serverIP = ip;
        this.lan = lan;
    }

    public void func_152584_a(ServerResourceMode mode) {
        this.resourceMode = mode;
    }

    public enum ServerResourceMode {
        ENABLED, DISABLED, PROMPT
    }
}
