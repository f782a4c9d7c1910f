package com.telritra.sre.items.jutsu.sharingan;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Counts sharinganStunTicks down by one per player update and holds the player still while it is
 * positive.
 */
public class SharinganStunHandler
{
    @SubscribeEvent
    public void onLivingUpdate(LivingEvent.LivingUpdateEvent event)
    {
        EntityLivingBase entity = event.getEntityLiving();
        if (!(entity instanceof EntityPlayer))
        {
            return;
        }
        EntityPlayer player = (EntityPlayer) entity;
        int ticks = player.getEntityData().func_74762_e("sharinganStunTicks");
        if (ticks > 0)
        {
            // Runs on both sides: the server sets the tag on the target and the sync message sets
            // it on that player's client, so both copies count down together.
            player.field_70159_w = 0.0D;
            player.field_70181_x = Math.min(player.field_70181_x, 0.0D);
            player.field_70179_y = 0.0D;
            player.field_191988_bg = 0.0F;
            player.field_70702_br = 0.0F;
            player.func_70031_b(false);
            player.getEntityData().func_74768_a("sharinganStunTicks", ticks - 1);
        }
    }

    @SubscribeEvent
    public void onLivingJump(LivingEvent.LivingJumpEvent event)
    {
        EntityLivingBase entity = event.getEntityLiving();
        // The jump has already set the upward motion; it is taken back while the stun lasts.
        if (entity instanceof EntityPlayer && entity.getEntityData().func_74762_e("sharinganStunTicks") > 0)
        {
            entity.field_70181_x = 0.0D;
        }
    }

    @SideOnly(Side.CLIENT)
    @SubscribeEvent
    public void onInputUpdate(InputUpdateEvent event)
    {
        // The movement keys are copied into the player after the living update event, so they are
        // cleared at the input while the stun lasts.
        if (event.getEntityPlayer().getEntityData().func_74762_e("sharinganStunTicks") > 0)
        {
            event.getMovementInput().field_192832_b = 0.0F;
            event.getMovementInput().field_78902_a = 0.0F;
        }
    }
}
