// Stand-in for Forge's InputEvent: client key/mouse input events (posted only where a test drives the client).
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event {

    public static class KeyInputEvent extends InputEvent {
    }
}
