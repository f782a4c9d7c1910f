/*
 * Shared base for quest NPCs: it gives them a fixed size, simple wandering and watching AI,
 * health, speed and follow-range values, and a quest hold. A subclass calls
 * holdAtCurrentQuestLocation to record its position and a tick budget; the update override then
 * counts the budget down each tick and pulls the NPC back, teleporting when it is more than 16
 * blocks away and walking when it is more than 4. The hold ticks and position are saved and
 * restored with the entity.
 */
package com.telritra.sre.entities.npc;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class EntityHumanBase extends EntityCreature {
    /**
     * Hold length in ticks; EntityHealer uses the same number for its vanish countdown.
     */
    protected static final int QUEST_HOLD_TICKS = 288000;

    /**
     * Remaining ticks of the hold; zero or less means no hold is active.
     */
    private int questHoldTicks;
    private BlockPos questHoldPos;

    protected EntityHumanBase(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 1.8F);
        this.func_110163_bv();
    }

    @Override
    protected void func_184651_r() {
        // Lower numbers take precedence, so swimming at 0 comes before wandering and looking
        // around.
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(1, new EntityAIWanderAvoidWater(this, 0.6D));
        this.field_70714_bg.func_75776_a(2, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        this.field_70714_bg.func_75776_a(3, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
        this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(16.0D);
    }

    @Override
    public float func_70047_e() {
        return 1.62F;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        this.updateQuestHold();
    }

    protected void holdAtCurrentQuestLocation() {
        // The max keeps a longer remaining hold instead of shortening it, while the position
        // always moves to where the NPC stands now.
        this.questHoldTicks = Math.max(this.questHoldTicks, QUEST_HOLD_TICKS);
        this.questHoldPos = this.func_180425_c();
        this.func_110163_bv();
    }

    private void updateQuestHold() {
        // Nothing happens when field_72995_K is set, when no ticks remain, or when no position has
        // been set.
        if (this.field_70170_p.field_72995_K || this.questHoldTicks <= 0 || this.questHoldPos == null) {
            return;
        }

        this.questHoldTicks--;
        // Teleport back when far away, otherwise walk back to the hold spot
        double distanceSq = this.func_174831_c(this.questHoldPos);
        // Squared distances: 256 is 16 blocks and 16 is 4 blocks; for example 10 blocks away (100)
        // starts a walk, while 20 blocks away (400) teleports to the block's centre.
        if (distanceSq > 256.0D) {
            this.func_70012_b(
                    this.questHoldPos.func_177958_n() + 0.5D,
                    this.questHoldPos.func_177956_o(),
                    this.questHoldPos.func_177952_p() + 0.5D,
                    this.field_70177_z,
                    this.field_70125_A
            );
            // Clears the current path so the NPC does not keep following an old route after the
            // teleport.
            this.func_70661_as().func_75499_g();
        } else if (distanceSq > 16.0D) {
            // The walk is reissued every tick while the NPC is outside 4 blocks; within 4 blocks
            // nothing is done, so it can still wander near the spot.
            this.func_70661_as().func_75492_a(
                    this.questHoldPos.func_177958_n() + 0.5D,
                    this.questHoldPos.func_177956_o(),
                    this.questHoldPos.func_177952_p() + 0.5D,
                    0.8D
            );
        }

    }

    @Override
    protected boolean func_70692_ba() {
        return false;
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74768_a("QuestHoldTicks", this.questHoldTicks);

        // Position keys are written only when a position exists.
        if (this.questHoldPos != null) {
            compound.func_74768_a("QuestHoldX", this.questHoldPos.func_177958_n());
            compound.func_74768_a("QuestHoldY", this.questHoldPos.func_177956_o());
            compound.func_74768_a("QuestHoldZ", this.questHoldPos.func_177952_p());
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.questHoldTicks = compound.func_74762_e("QuestHoldTicks");
        // All three keys must be present; otherwise the position stays null and updateQuestHold
        // does nothing even when ticks remain.
        if (compound.func_74764_b("QuestHoldX") && compound.func_74764_b("QuestHoldY") && compound.func_74764_b("QuestHoldZ")) {
            this.questHoldPos = new BlockPos(
                    compound.func_74762_e("QuestHoldX"),
                    compound.func_74762_e("QuestHoldY"),
                    compound.func_74762_e("QuestHoldZ")
            );
        }
    }
}
