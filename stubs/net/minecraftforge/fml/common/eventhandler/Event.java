// Stand-in for Forge's Event: base of every bus event; holds the cancelled flag (only for @Cancelable events) and the result.
package net.minecraftforge.fml.common.eventhandler;

public class Event {

    public enum Result {
        DENY,
        DEFAULT,
        ALLOW
    }

    private boolean isCanceled = false;
    private Result result = Result.DEFAULT;

    public Event() {
    }

    /** True when this event's class (or a superclass) carries @Cancelable. */
    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null && c != Event.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    /** As in Forge, cancelling an event that is not @Cancelable throws. */
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new IllegalArgumentException("Attempted to cancel a uncancelable event");
        }
        isCanceled = cancel;
    }

    public boolean hasResult() {
        for (Class<?> c = getClass(); c != null && c != Event.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(HasResult.class)) {
                return true;
            }
        }
        return false;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }
}
