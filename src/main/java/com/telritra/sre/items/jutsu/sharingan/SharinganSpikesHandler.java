/*
 * Counts down the "sharinganSpikesTicks" value on each living entity by one per update, and on the
 * server deals 3.0 field_76377_j damage whenever the count is a multiple of 20. Constructing an
 * instance registers it on the Forge event bus.
 */
package com.telritra.sre.items.jutsu.sharingan;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class SharinganSpikesHandler
{
    public SharinganSpikesHandler()
    {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onLivingUpdate(LivingEvent.LivingUpdateEvent event)
    {
        EntityLivingBase entity = event.getEntityLiving();
        int ticks = entity.getEntityData().func_74762_e("sharinganSpikesTicks");
        if (ticks > 0)
        {
            // Damage once per second on the server while the effect lasts
            if (!entity.field_70170_p.field_72995_K && ticks % 20 == 0)
            {
                entity.func_70097_a(DamageSource.field_76377_j, 3.0F);
            }
            // The decrement runs on both sides, independent of the damage check, and stops at 0.
            entity.getEntityData().func_74768_a("sharinganSpikesTicks", ticks - 1);
        }
    }
}
