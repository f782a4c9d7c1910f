// Part of the Minecraft/Forge stand-in: the client events fired on keyboard input.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event {
    /** Fired on the client after a key is pressed or released. */
    public static class KeyInputEvent extends InputEvent {
    }
}
