/*
 * Throwing one spends a bomb unless the player is in creative and plays the throw sound. On the
 * server only, it then spawns the bomb in the player's look direction.
 */
package com.telritra.sre.items.weapon;

import com.telritra.sre.entities.weapon.EntityThrownSmokeBomb;
import com.telritra.sre.main.ShinobiTab;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;

/**
 * Thrown like the shuriken, with no skill scaling. The harmful flag is handed to the bomb, and
 * from it to every smoke cloud it makes.
 */
public class ItemSmokeBomb extends Item {

    private final boolean harmful;

    public ItemSmokeBomb(boolean harmful) {
        this.harmful = harmful;
        func_77637_a(ShinobiTab.INSTANCE);
        func_77625_d(16);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, EnumHand handIn) {
        ItemStack itemstack = playerIn.func_184586_b(handIn);

        if (!playerIn.field_71075_bZ.field_75098_d) {
            itemstack.func_190918_g(1);
        }

        worldIn.func_184148_a(null, playerIn.field_70165_t, playerIn.field_70163_u, playerIn.field_70161_v,
                SoundEvents.field_187737_v, SoundCategory.PLAYERS, 0.5F, 1F);

        // The entity is spawned only on the server, so clients do not get a duplicate.
        if (!worldIn.field_72995_K) {
            EntityThrownSmokeBomb bomb = new EntityThrownSmokeBomb(worldIn, playerIn, harmful);
            // The bomb starts at speed 1.5 with 1.0 inaccuracy along the player's facing, and the
            // 0.0 offset adds no extra pitch.
            bomb.func_184538_a(playerIn, playerIn.field_70125_A, playerIn.field_70177_z, 0.0F, 1.5F, 1.0F);
            worldIn.func_72838_d(bomb);
        }

        // Returns SUCCESS with the held stack, which may now be empty after the shrink.
        return new ActionResult(EnumActionResult.SUCCESS, itemstack);
    }
}
