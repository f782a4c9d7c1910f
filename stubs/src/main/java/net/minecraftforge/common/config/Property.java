// Part of the Minecraft/Forge stand-in: one named value of a configuration category, kept as text with its type.
package net.minecraftforge.common.config;

public class Property {
    private final String name;
    private final char type;
    private String value;
    private String comment = "";
    private boolean changed;

    Property(String name, String value, char type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    char getType() {
        return type;
    }

    public String getString() {
        return value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /** The value as a boolean, or the default when the text is not one. */
    public boolean getBoolean(boolean defaultValue) {
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }

    public void set(String newValue) {
        if (!newValue.equals(value)) {
            value = newValue;
            changed = true;
        }
    }

    public boolean hasChanged() {
        return changed;
    }

    void resetChangedState() {
        changed = false;
    }
}
