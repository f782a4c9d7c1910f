// Part of the Minecraft/Forge stand-in: fired when the player's field of view modifier is computed.
package net.minecraftforge.client.event;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

public class FOVUpdateEvent extends Event {
    private float newfov;

    public FOVUpdateEvent(EntityPlayer entity, float fov) {
        this.newfov = fov;
    }

    public float getNewfov() {
        return newfov;
    }

    public void setNewfov(float newfov) {
        this.newfov = newfov;
    }
}
