// Stand-in for Forge's RenderGameOverlayEvent: posted around each HUD element with the screen resolution and partial tick.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

/**
 * Unlike Forge's event, this stub offers only four element types, and its Text event carries no
 * left and right lists of debug lines.
 */
public class RenderGameOverlayEvent extends Event {
    private final float partialTicks;
    private final ScaledResolution resolution;
    private final ElementType type;

    public RenderGameOverlayEvent(float partialTicks, ScaledResolution resolution, ElementType type) {
        this.partialTicks = partialTicks;
        this.resolution = resolution;
        this.type = type;
    }

    public float getPartialTicks() {
        return partialTicks;
    }

    public ScaledResolution getResolution() {
        return resolution;
    }

    public ElementType getType() {
        return type;
    }

    public enum ElementType {
        ALL, HOTBAR, EXPERIENCE, TEXT
    }

    @Cancelable
    public static class Pre extends RenderGameOverlayEvent {
        public Pre(float partialTicks, ScaledResolution resolution, ElementType type) {
            super(partialTicks, resolution, type);
        }
    }

    public static class Post extends RenderGameOverlayEvent {
        public Post(float partialTicks, ScaledResolution resolution, ElementType type) {
            super(partialTicks, resolution, type);
        }
    }

    // The text element (debug/overlay text).
    public static class Text extends Pre {
        public Text(float partialTicks, ScaledResolution resolution) {
            super(partialTicks, resolution, ElementType.TEXT);
        }
    }
}
