// Stand-in for Forge's Property: one typed config entry (S, I, B or D) holding its value as text, with its comment.
package net.minecraftforge.common.config;

public class Property {

    public enum Type {
        STRING('S'),
        INTEGER('I'),
        BOOLEAN('B'),
        DOUBLE('D');

        private final char id;

        Type(char id) {
            this.id = id;
        }

        public char getID() {
            return id;
        }

        public static Type tryParse(char id) {
            for (Type t : values()) {
                if (t.id == id) {
                    return t;
                }
            }
            // Forge also knows C and M; here those read as STRING and save back as S:.
            return STRING;
        }
    }

    private final String name;
    private final Type type;
    private String value;
    private String comment;
    private boolean changed = false;

    public Property(String name, String value, Type type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getString() {
        return value;
    }

    /** The value as a boolean, or the default when the text is not "true"/"false". */
    public boolean getBoolean(boolean defaultValue) {
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }

    public void set(String value) {
        this.value = value;
        changed = true;
    }

    public void set(boolean value) {
        set(Boolean.toString(value));
    }

    public boolean hasChanged() {
        return changed;
    }

    void resetChangedState() {
        changed = false;
    }
}
