/*
 * A hostile melee NPC with fixed base stats that retaliates when hurt and seeks the nearest
 * player. configureForMangekyoQuest switches an instance between leader and regular stats. It
 * writes the leader choice to both the field and the synced data parameter, and the display name
 * reads the synced copy. The data parameter is registered in func_70088_a before any setter or
 * name lookup uses it. On load the flag is read back from NBT, synced again, and the leader-only
 * flags are reapplied.
 */
package com.telritra.sre.entities.npc;

import net.minecraft.entity.Entity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

/**
 * Rogue ninja NPC used for the Mangekyo quest.
 */
public class EntityNukenin extends EntityMob {

    /**
     * Saved as MangekyoQuestLeader. Its synced copy picks the display name key, and the three
     * flags are set again from it on load.
     */
    private boolean mangekyoQuestLeader;

    /**
     * Defaults to false in func_70088_a, so an instance that was never configured shows the
     * regular name.
     */
    private static final DataParameter<Boolean> MANGEKYO_QUEST_LEADER = EntityDataManager.func_187226_a(EntityNukenin.class, DataSerializers.field_187198_h);

    public EntityNukenin(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 1.8F);
        this.func_110163_bv();
        this.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Items.field_151040_l));
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(MANGEKYO_QUEST_LEADER, false);
    }

    /**
     * Lower numbers run first, so among the target tasks, retaliating against an attacker outranks
     * seeking the nearest player.
     */
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(2, new EntityAIAttackMelee(this, 1.0D, false));
        this.field_70714_bg.func_75776_a(7, new EntityAIWanderAvoidWater(this, 0.8D));
        this.field_70714_bg.func_75776_a(8, new EntityAILookIdle(this));
        this.field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true, new Class[0]));
        this.field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget<>(this, EntityPlayer.class, true));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(45.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(7.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(32.0D);
    }

    public void configureForMangekyoQuest(boolean leader) {
        this.mangekyoQuestLeader = leader;
        this.field_70180_af.func_187227_b(MANGEKYO_QUEST_LEADER, leader);
        this.func_174805_g(true);
        // A leader gets 80 health, 4 attack and 0.36 speed. The regular values of 45, 7 and 0.3
        // match func_110147_ax, so passing false restores the defaults. The leader hits for less
        // than a regular instance does.
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(leader ? 80.0D : 45.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(leader ? 4.0D : 7.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(leader ? 0.36D : 0.3D);
        // Runs after the base values change, so it reads the new maximum health set above.
        this.func_70606_j(this.func_110138_aP());
        // Passing false does not clear these two flags, so a former leader keeps them after being
        // reconfigured.
        if (leader) {
            this.func_94061_f(true);
            this.func_184224_h(true);
        }
    }

    public ITextComponent func_145748_c_() {
        // Reads the synced value rather than the field, so the key is chosen correctly wherever
        // only the synced value is present.
        return new TextComponentTranslation(this.field_70180_af.func_187225_a(MANGEKYO_QUEST_LEADER) ? "entity.sre.nukenin_leader.name" : "entity.sre.nukenin.name");
    }

    public boolean func_70652_k(Entity entityIn) {
        // Damage is the attack attribute alone: 7 for a regular instance and 4 for a leader.
        float damage = (float) this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        boolean hit = entityIn.func_70097_a(DamageSource.func_76358_a(this), damage);
        if (hit) {
            this.func_174815_a(this, entityIn);
        }
        return hit;
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74757_a("MangekyoQuestLeader", mangekyoQuestLeader);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // A missing key reads as false, so saves without it load as regular. For a regular
        // instance, only the synced value is reset here.
        mangekyoQuestLeader = compound.func_74767_n("MangekyoQuestLeader");
        this.field_70180_af.func_187227_b(MANGEKYO_QUEST_LEADER, mangekyoQuestLeader);
        if (mangekyoQuestLeader) {
            func_174805_g(true);
            func_94061_f(true);
            func_184224_h(true);
        }
    }
}
