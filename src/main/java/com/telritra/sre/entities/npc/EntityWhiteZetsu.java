/*
 * Defines a hostile mob that hunts players, with 15 health, 0.3 movement speed, 3 attack damage
 * and a 32-block follow range. It spawns outside peaceful difficulty on ground that is solid on
 * top, clear of collisions and liquid. When it dies after a recent hit, it adds a 1 in 100 chance
 * of dropping one DNA item on top of the inherited drops.
 */
package com.telritra.sre.entities.npc;

import com.telritra.sre.core.ModItems;

import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

public class EntityWhiteZetsu extends EntityMob {
    
    public EntityWhiteZetsu(World worldIn) {
        super(worldIn);
        // Hitbox 0.6 wide and 1.8 tall.
        this.func_70105_a(0.6F, 1.8F);
    }
    
    @Override
    protected void func_184651_r() {
        // Lower numbers take precedence: swimming (0) outranks melee (2), which outranks wandering
        // and idle looking. Among targets, retaliating against an attacker (1) is chosen before
        // seeking the nearest player (2).
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(2, new EntityAIAttackMelee(this, 1.0D, false));
        this.field_70714_bg.func_75776_a(7, new EntityAIWander(this, 1.0D));
        this.field_70714_bg.func_75776_a(8, new EntityAILookIdle(this));
        this.field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true));
        this.field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget<>(this, EntityPlayer.class, true));
    }
    
    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        // Set after the inherited registration so these values replace the base ones.
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(15.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(3.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(32.0D);
    }
    
    @Override
    public EnumCreatureAttribute func_70668_bt() {
        return EnumCreatureAttribute.UNDEFINED;
    }
    
    @Override
    public boolean func_70601_bi() {
        // Is the entity trying to spawn at peaceful difficulty
        if (this.field_70170_p.func_175659_aa() == EnumDifficulty.PEACEFUL) return false;
        // The position is the block at the mob's feet; the block under it must be solid on top.
        BlockPos pos = new BlockPos(this.field_70165_t, this.func_174813_aQ().field_72338_b, this.field_70161_v);
        if (!this.field_70170_p.func_180495_p(pos.func_177977_b()).func_185896_q()) return false;
        // No light level is tested here, so spawning is not limited to dark places.
        return this.field_70170_p.func_72855_b(this.func_174813_aQ()) &&
               this.field_70170_p.func_184144_a(this, this.func_174813_aQ()).isEmpty() &&
               !this.field_70170_p.func_72953_d(this.func_174813_aQ());
    }
    
    @Override
    protected boolean func_70814_o() {
        return true;
    }
    
    @Override
    protected void func_70628_a(boolean wasRecentlyHit, int lootingModifier) {
        super.func_70628_a(wasRecentlyHit, lootingModifier);
        
        // nextInt(100) == 0 is a 1 in 100 chance, and lootingModifier does not change it.
        if (wasRecentlyHit && this.field_70146_Z.nextInt(100) == 0) {
            ItemStack dna = new ItemStack(ModItems.DNA);
            this.func_70099_a(dna, 0.0F);
        }
    }
}
