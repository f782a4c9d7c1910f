// Part of the Minecraft/Forge stand-in: the client options with the key bindings.
package net.minecraft.client.settings;

/**
 * Unlike Minecraft's GameSettings, only six key bindings and three options exist, and no options
 * file is read.
 */
public class GameSettings {
    public KeyBinding field_74351_w = new KeyBinding("key.forward", 17, "key.categories.movement");
    public KeyBinding field_74370_x = new KeyBinding("key.left", 30, "key.categories.movement");
    public KeyBinding field_74368_y = new KeyBinding("key.back", 31, "key.categories.movement");
    public KeyBinding field_74366_z = new KeyBinding("key.right", 32, "key.categories.movement");
    public KeyBinding field_74314_A = new KeyBinding("key.jump", 57, "key.categories.movement");
    public KeyBinding field_74311_E = new KeyBinding("key.sneak", 42, "key.categories.movement");
    public KeyBinding[] field_74324_K = {this.field_74351_w, this.field_74370_x, this.field_74368_y, this.field_74366_z, this.field_74314_A,
            this.field_74311_E};
    public int field_74320_O;
    public float field_74334_X = 70.0F;
    public int field_151451_c = 12;
}
