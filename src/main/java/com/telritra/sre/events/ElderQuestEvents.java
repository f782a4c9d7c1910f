/*
 * Turns some newly joining villagers into village elders, and marks a quest step when a
 * player-built iron golem appears. Villager replacement is limited three ways: a one-time flag per
 * villager, a 60% roll, and a 64-block spacing check against both loaded elders and positions kept
 * in ElderWorldData.
 */
package com.telritra.sre.events;

import com.telritra.sre.entities.npc.EntityVillageElder;
import com.telritra.sre.world.ElderWorldData;

import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber
public class ElderQuestEvents {

    @SubscribeEvent
    public static void onVillagerSpawn(EntityJoinWorldEvent event) {
        if (event.getWorld().field_72995_K) return;
        if (!(event.getEntity() instanceof EntityVillager) || event.getEntity() instanceof EntityVillageElder) return;

        EntityVillager vanilla = (EntityVillager) event.getEntity();
        NBTTagCompound nbt = vanilla.getEntityData();
        // The flag is set before the roll, so a villager that fails the roll is not rolled again
        // when it rejoins.
        if (nbt.func_74767_n("sreElderChecked")) return;

        nbt.func_74757_a("sreElderChecked", true);

        if (event.getWorld().field_73012_v.nextFloat() >= 0.6F) return;

        BlockPos pos = event.getEntity().func_180425_c();

        // Loaded elders are searched in a box grown 64 blocks around the villager's position.
        boolean elderNearby = !event.getWorld()
                .func_72872_a(EntityVillageElder.class, new AxisAlignedBB(pos).func_186662_g(64.0))
                .isEmpty();

        ElderWorldData data = ElderWorldData.get(event.getWorld());
        boolean dataSaysNearby = data.hasElderNearby(pos, 64.0);

        if (elderNearby || dataSaysNearby) return;

        // Replace this villager with an elder at the same position
        EntityVillageElder elder = new EntityVillageElder(event.getWorld());
        elder.func_70012_b(vanilla.field_70165_t, vanilla.field_70163_u, vanilla.field_70161_v,
                vanilla.field_70177_z, vanilla.field_70125_A);

        // Cancelling stops the villager from joining. The elder's own join event returns early at
        // the elder type check above.
        event.setCanceled(true);

        event.getWorld().func_72838_d(elder);
        data.addElder(elder.func_180425_c());
    }

    @SubscribeEvent
    public static void onGolemSpawn(EntityJoinWorldEvent event) {
        if (event.getWorld().field_72995_K) return;
        if (!(event.getEntity() instanceof EntityIronGolem)) return;

        EntityIronGolem golem = (EntityIronGolem) event.getEntity();
        if (golem.func_70850_q()) {
            // The nearest player within 16 blocks is credited, and only while their
            // elderQuestStage is 2.
            EntityPlayer nearestPlayer = event.getWorld().func_184137_a(golem.field_70165_t, golem.field_70163_u, golem.field_70161_v, 16.0, false);
            if (nearestPlayer != null) {
                NBTTagCompound data = nearestPlayer.getEntityData();
                if (data.func_74762_e("elderQuestStage") == 2) {
                    data.func_74757_a("elderQuestGolemDone", true);
                }
            }
        }
    }
}
