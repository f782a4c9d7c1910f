// Part of the Minecraft/Forge stand-in: fired with the items a dying player drops; the list may be changed.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.eventhandler.Cancelable;

@Cancelable
public class PlayerDropsEvent extends LivingEvent {
    private final EntityPlayer entityPlayer;
    private final List<EntityItem> drops;

    public PlayerDropsEvent(EntityPlayer player, DamageSource source, List<EntityItem> drops, boolean recentlyHit) {
        super(player);
        this.entityPlayer = player;
        this.drops = drops;
    }

    public EntityPlayer getEntityPlayer() {
        return entityPlayer;
    }

    public List<EntityItem> getDrops() {
        return drops;
    }
}
