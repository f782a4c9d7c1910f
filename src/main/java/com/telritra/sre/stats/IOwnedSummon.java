package com.telritra.sre.stats;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayer;

/**
 * The owner is stored by UUID; getOwner may return null when that player is not available.
 */
public interface IOwnedSummon {
    /** Set the owner of this summon. */
    void setOwner(EntityPlayer owner);

    void setOwnerId(UUID playerUUID);

    UUID getOwnerId();

    /**
     * Get the owner player, or null if not available.
     */
    @Nullable
    EntityPlayer getOwner();
}
