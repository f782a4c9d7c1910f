package com.telritra.sre.entities.jutsu.clonejutsu;

import net.minecraft.entity.player.EntityPlayer;

/**
 * Interface para identificar clones que pertencem a um jogador.
 */
public interface ICloneOwner {
    /**
     * May return null when no owner is set or the owner isn't present in the world.
     */
    EntityPlayer getOwner();
}
