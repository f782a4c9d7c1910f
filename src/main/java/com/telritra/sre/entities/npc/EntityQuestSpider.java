/*
 * A cave spider that never lands a melee hit, does not despawn and keeps a fixed custom name. On
 * the server, the first player to interact with it becomes its owner, unless setSummonOwner
 * already set one. That owner can later switch on following by interacting while the int
 * "orochiQuestStage" in their entity data is 2. While following, two things path the spider toward
 * the owner: FollowOwnerGoal and a per-tick check in the living update. Both depend on getOwner
 * finding the owner in the same world. The owner and the following flag are saved to NBT and
 * restored on load.
 */
package com.telritra.sre.entities.npc;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityCaveSpider;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

/**
 * A persistent cave spider used by the Orochi apprentice quest.  The spider
 * never attacks, always keeps its quest name and follows its owner once the
 * owner interacts with it at quest stage 2.
 */
public class EntityQuestSpider extends EntityCaveSpider {

    /**
     * Reapplied in the constructor, after every load, and on any tick where the current custom
     * name differs.
     */
    private static final String QUEST_NAME = "Объект-141";

    /**
     * Stays null until the first server-side interaction or setSummonOwner; only the UUID is kept,
     * and getOwner resolves it to a player each time it is needed.
     */
    private UUID ownerUUID;
    /**
     * Becomes true only through a stage-2 interaction, setFollowing or loading; read by
     * FollowOwnerGoal and the living update.
     */
    private boolean following;

    public EntityQuestSpider(World worldIn) {
        super(worldIn);
        // Marks the spider persistent, applies the quest name and sets a 0.7 by 0.5 hitbox.
        this.func_110163_bv();
        this.func_96094_a(QUEST_NAME);
        this.func_70105_a(0.7F, 0.5F);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0D);
    }

    @Override
    protected void func_184651_r() {
        // Both goal lists are emptied, so only the five goals below exist and the target list
        // stays empty.
        this.field_70714_bg.field_75782_a.clear();
        this.field_70715_bh.field_75782_a.clear();

        // A lower number means higher priority, so following the owner outranks wandering,
        // watching and idle looking.
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(1, new FollowOwnerGoal(this));
        this.field_70714_bg.func_75776_a(2, new EntityAIWanderAvoidWater(this, 0.8D));
        this.field_70714_bg.func_75776_a(3, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        this.field_70714_bg.func_75776_a(4, new EntityAILookIdle(this));
    }

    @Override
    public boolean func_70652_k(Entity entityIn) {
        // Returning false means a melee attempt by this spider never counts as a hit.
        return false;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // The warning goes only to a player who is the true damage source, and only on the server;
        // the damage is still passed on, so the spider can be hurt or killed.
        if (source.func_76346_g() instanceof EntityPlayer && !this.field_70170_p.field_72995_K) {
            EntityPlayer player = (EntityPlayer) source.func_76346_g();
            player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.spider_harmed"));
        }
        return super.func_70097_a(source, amount);
    }

    @Override
    public boolean func_70692_ba() {
        // Returning false keeps the spider from despawning.
        return false;
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        // The client just reports success; ownership and following are decided on the server.
        if (player.field_70170_p.field_72995_K) {
            return true;
        }

        // Anyone other than an existing owner is refused and changes nothing.
        if (this.ownerUUID != null && !player.func_110124_au().equals(this.ownerUUID)) {
            return false;
        }

        // Ownership is claimed here even when the player is not at stage 2.
        if (this.ownerUUID == null) {
            this.ownerUUID = player.func_110124_au();
        }

        // At quest stage 2, interacting with the spider makes it follow its owner.
        if (player.getEntityData().func_74762_e("orochiQuestStage") == 2) {
            // A missing stage key reads as 0, so players without it fall through to default
            // handling; once set, following stays on until setFollowing(false).
            this.following = true;
            player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.spider_follow"));
            return true;
        }

        return super.func_184645_a(player, hand);
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // Any name change is undone on the next update.
        if (!QUEST_NAME.equals(this.func_95999_t())) {
            this.func_96094_a(QUEST_NAME);
        }
        // This runs alongside the goal and uses squared distance: with the owner 3 blocks away, 9
        // > 6, so a path is reissued on every server tick.
        if (!this.field_70170_p.field_72995_K && this.following) {
            EntityPlayer owner = this.getOwner();
            if (owner != null && owner.func_70068_e(this) > 6.0D) {
                this.func_70661_as().func_75497_a(owner, 1.0D);
            }
        }
    }

    /**
     * Records the given player as the owner of the spider.
     */
    public void setSummonOwner(EntityPlayer player) {
        // Replaces any current owner but leaves the following flag untouched.
        this.ownerUUID = player.func_110124_au();
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isFollowingPlayer(EntityPlayer player) {
        // A null player or a UUID other than the owner's gives false, even while following.
        return this.following && player != null && player.func_110124_au().equals(this.ownerUUID);
    }

    @Nullable
    private EntityPlayer getOwner() {
        // Returns null when no owner is recorded or no player with that UUID is in this world.
        return this.ownerUUID == null ? null : this.field_70170_p.func_152378_a(this.ownerUUID);
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        // The owner key is written only when set; Following is always written.
        if (this.ownerUUID != null) {
            compound.func_74778_a("QuestOwner", this.ownerUUID.toString());
        }
        compound.func_74757_a("Following", this.following);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // Any name stored in the compound is overwritten right after the superclass loads it.
        this.func_96094_a(QUEST_NAME);
        if (compound.func_74764_b("QuestOwner")) {
            try {
                // A malformed UUID string clears the owner; a missing key leaves the current value
                // as it was.
                this.ownerUUID = UUID.fromString(compound.func_74779_i("QuestOwner"));
            } catch (IllegalArgumentException ignored) {
                this.ownerUUID = null;
            }
        }
        this.following = compound.func_74767_n("Following");
    }

    /**
     * Uses squared distances: it starts above 4 (2 blocks) and keeps running until 3 or less
     * (about 1.73 blocks). At 1.9 blocks (3.61) a running goal continues but an idle one does not
     * start, so the gap prevents rapid toggling.
     */
    private static class FollowOwnerGoal extends EntityAIBase {

        private final EntityQuestSpider spider;

        private FollowOwnerGoal(EntityQuestSpider spider) {
            this.spider = spider;
            // Mask 3 covers bits 1 and 2, so lower-priority goals using either bit cannot run
            // alongside this one.
            this.func_75248_a(3);
        }

        @Override
        public boolean func_75250_a() {
            if (!this.spider.following) {
                return false;
            }
            EntityPlayer owner = this.spider.getOwner();
            return owner != null && owner.func_70068_e(this.spider) > 4.0D;
        }

        @Override
        public boolean func_75253_b() {
            if (!this.spider.following) {
                return false;
            }
            EntityPlayer owner = this.spider.getOwner();
            return owner != null && owner.func_70068_e(this.spider) > 3.0D;
        }

        @Override
        public void func_75249_e() {
            EntityPlayer owner = this.spider.getOwner();
            if (owner != null) {
                this.spider.func_70661_as().func_75497_a(owner, 1.0D);
            }
        }

        @Override
        public void func_75246_d() {
            EntityPlayer owner = this.spider.getOwner();
            if (owner != null) {
                // The path is renewed every tick because the owner keeps moving.
                this.spider.func_70661_as().func_75497_a(owner, 1.0D);
            }
        }

        @Override
        public void func_75251_c() {
            // Clears the path so the spider does not keep walking toward the owner's old position.
            this.spider.func_70661_as().func_75499_g();
        }
    }
}
