// Stand-in for Forge's ServerChatEvent: a player's chat line reaching the server; listeners may cancel it or replace the broadcast text.
package net.minecraftforge.event;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

@Cancelable
public class ServerChatEvent extends Event {
    private final String message;
    private final String username;
    private final EntityPlayerMP player;
    private ITextComponent component;

    public ServerChatEvent(EntityPlayerMP player, String message, ITextComponent component) {
        this.message = message;
        this.player = player;
        this.username = player.func_70005_c_();
        this.component = component;
    }

    public String getMessage() {
        return message;
    }

    public String getUsername() {
        return username;
    }

    public EntityPlayerMP getPlayer() {
        return player;
    }

    /** The text broadcast to everyone when the event is not cancelled. */
    public ITextComponent getComponent() {
        return component;
    }

    public void setComponent(ITextComponent component) {
        this.component = component;
    }
}
