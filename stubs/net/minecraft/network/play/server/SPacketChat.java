// Stand-in for Minecraft's SPacketChat: a chat or action-bar message to a client; prints as "SPacketChat TYPE text".
package net.minecraft.network.play.server;

import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;

public class SPacketChat implements Packet<INetHandler> {
    private final ITextComponent chatComponent;
    private final ChatType type;

    public SPacketChat(ITextComponent component) {
        this(component, ChatType.SYSTEM);
    }

    public SPacketChat(ITextComponent component, ChatType type) {
        this.chatComponent = component;
        this.type = type;
    }

    public ITextComponent func_148915_c() {
        return chatComponent;
    }

    public ChatType func_192590_c() {
        return type;
    }

    @Override
    public String toString() {
        return "SPacketChat " + type + " " + chatComponent.func_150260_c();
    }
}
