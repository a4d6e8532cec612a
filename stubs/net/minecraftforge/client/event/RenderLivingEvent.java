// Stand-in for Forge's RenderLivingEvent: posted before (cancelable) and after a living entity is rendered.
package net.minecraftforge.client.event;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

/**
 * Unlike Forge's event, this stub carries only the entity, not the renderer, partial tick or
 * position.
 */
public abstract class RenderLivingEvent<T extends EntityLivingBase> extends Event {
    private final T entity;

    public RenderLivingEvent(T entity) {
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }

    @Cancelable
    public static class Pre<T extends EntityLivingBase> extends RenderLivingEvent<T> {
        public Pre(T entity) {
            super(entity);
        }
    }

    public static class Post<T extends EntityLivingBase> extends RenderLivingEvent<T> {
        public Post(T entity) {
            super(entity);
        }
    }
}
