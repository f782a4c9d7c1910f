package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModArmor;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;

/** Headbands (on the player and on NPCs) and the Obito pieces equip and give their models; weight legs slow and train speed. */
public class ArmorTest {

    @Test
    public void armorEquipsWithModelsAndWeightLegsTrainSpeed() {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        // The four Obito pieces, each its own model with only its slot's parts shown (as the client's armour layer asks).
        s.run("give obito_helmet", "use", "give obito_chest", "use", "give obito_legs", "use", "give obito_boots", "use");
        ModelBiped mask = model(s.start.clientPlayer, EntityEquipmentSlot.HEAD), chest = model(s.start.clientPlayer, EntityEquipmentSlot.CHEST);
        ModelBiped legs = model(s.start.clientPlayer, EntityEquipmentSlot.LEGS);
        assertSame(ModArmor.ARMOR_MODELS.get(ModArmor.OBITO_HELMET), mask);
        assertSame(ModArmor.ARMOR_MODELS.get(ModArmor.OBITO_CHEST), chest);
        assertSame(ModArmor.ARMOR_MODELS.get(ModArmor.OBITO_BOOTS), model(s.start.clientPlayer, EntityEquipmentSlot.FEET));
        assertTrue(mask.field_78116_c.field_78806_j && !mask.field_78115_e.field_78806_j);
        assertTrue(chest.field_78115_e.field_78806_j && chest.field_178723_h.field_78806_j && !chest.field_178721_j.field_78806_j);
        assertTrue(legs.field_178721_j.field_78806_j && !legs.field_78115_e.field_78806_j);
        assertSame(ModArmor.OBITO_BOOTS, p.func_184582_a(EntityEquipmentSlot.FEET).func_77973_b());

        // A headband in the mask's place: the shared headband model, head only; the healer NPC wears one too.
        for (EntityPlayer q : new EntityPlayer[] {p, s.start.clientPlayer}) {
            q.func_184201_a(EntityEquipmentSlot.HEAD, ItemStack.field_190927_a);
        }
        s.run("give headband_leaf", "use");
        ModelBiped head = model(s.start.clientPlayer, EntityEquipmentSlot.HEAD);
        assertSame(ModArmor.ARMOR_MODELS.get(ModArmor.HEADBAND_LEAF), head);
        assertTrue(head.field_78116_c.field_78806_j && !head.field_78115_e.field_78806_j);
        String out = s.run("spawn healer 0 0 3");
        EntityLivingBase healer = (EntityLivingBase) s.start.entity(out.replaceAll("(?s).*id (\\d+).*", "$1"));
        assertSame(ModArmor.HEADBAND_SAND, healer.func_184582_a(EntityEquipmentSlot.HEAD).func_77973_b());
        assertSame(head, model(healer, EntityEquipmentSlot.HEAD));

        // Weight legs: slowness II while worn; running 0.25 blocks a tick gives 1.2 speed exp a block (whole points).
        p.func_184201_a(EntityEquipmentSlot.LEGS, ItemStack.field_190927_a);
        s.run("give weight_legs", "use", "tick 1");
        assertEquals(1, p.func_70660_b(MobEffects.field_76421_d).func_76458_c());
        // The start has no walking line: the player is moved as the host moves it on the client's position packets.
        for (int i = 0; i < 21; i++) {
            p.func_70107_b(p.field_70165_t, p.field_70163_u, p.field_70161_v + 0.25);
            s.run("tick 1");
        }
        assertEquals(6, PlayerStatsProvider.get(p).getSpeedExp());
        p.func_184201_a(EntityEquipmentSlot.LEGS, ItemStack.field_190927_a);
        s.run("tick 6");
        assertFalse(p.func_70644_a(MobEffects.field_76421_d));
    }

    private static ModelBiped model(EntityLivingBase wearer, EntityEquipmentSlot slot) {
        ItemStack stack = wearer.func_184582_a(slot);
        // What the host's armour layer asks of each worn piece when it draws the wearer.
        return stack.func_77973_b().getArmorModel(wearer, stack, slot, null);
    }
}
