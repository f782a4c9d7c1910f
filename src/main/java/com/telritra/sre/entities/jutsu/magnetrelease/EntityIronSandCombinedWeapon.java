/*
 * Iron-sand weapon owned by a player, run as a three-mode state machine held in synced data:
 * hover, attack, fade. While hovering, the server parks it behind and above the owner each tick
 * until commandAttack, given the owner and a target point, switches it to attack, or until 400
 * ticks pass. The prism and block variants fly at the target dealing one-time contact damage, then
 * strike an area at the target. The spikes variant instead pulses damage along its path. Fade
 * lasts 14 ticks before removal, and the cooldown from ItemMagnetJutsu4 is applied at most once
 * per entity.
 */
package com.telritra.sre.entities.jutsu.magnetrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.magnetrelease.ItemMagnetJutsu4;

import io.netty.buffer.ByteBuf;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityIronSandCombinedWeapon extends Entity implements IEntityAdditionalSpawnData
{
    /**
     * Variant ids; the owner constructor clamps its argument into this range, so for example 5
     * becomes VARIANT_BLOCK.
     */
    public static final int VARIANT_PRISM = 0;
    public static final int VARIANT_SPIKES = 1;
    public static final int VARIANT_BLOCK = 2;

    /**
     * Mode ids held in the synced MODE parameter; the server decides mode changes while the client
     * reads the mode to move and fade.
     */
    private static final int MODE_HOVER = 0;
    private static final int MODE_ATTACK = 1;
    private static final int MODE_FADE = 2;

    /**
     * 400 ticks, about 20 seconds at 20 ticks per second, of hovering before the weapon fades on
     * its own.
     */
    private static final int HOVER_TICKS = 20 * 20;
    private static final int FADE_TICKS = 14;
    /**
     * Blocks moved per tick along the unit attack direction.
     */
    private static final double ATTACK_SPEED = 2.35D;

    /**
     * Registered with the data manager so clients see the variant and mode the server sets.
     */
    private static final DataParameter<Integer> VARIANT = EntityDataManager.<Integer>func_187226_a(EntityIronSandCombinedWeapon.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> MODE = EntityDataManager.<Integer>func_187226_a(EntityIronSandCombinedWeapon.class, DataSerializers.field_187192_b);

    private UUID ownerId;
    /**
     * Target point, flight direction and start point stay the zero vector until commandAttack sets
     * them.
     */
    private Vec3d target = Vec3d.field_186680_a;
    private Vec3d attackDirection = Vec3d.field_186680_a;

    private int hoverTicks;
    private int attackTicks;
    private int fadeTicks;
    /**
     * Checked and set by applyCooldown so the cooldown lands once whether the weapon times out or
     * attacks; saved so a reload keeps it.
     */
    private boolean cooldownApplied;
    private Vec3d attackOrigin = Vec3d.field_186680_a;

    /**
     * Entity ids already struck by contact damage; a failed add means the entity was hit before.
     */
    private final Set<Integer> hitEntities = new HashSet<Integer>();

    public EntityIronSandCombinedWeapon(World worldIn)
    {
        super(worldIn);
        // A 2.8-block box; no clipping and no gravity let it pass through terrain and hold its
        // height.
        this.func_70105_a(2.8F, 2.8F);
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    public EntityIronSandCombinedWeapon(World worldIn, EntityPlayer owner, int variant)
    {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        this.field_70180_af.func_187227_b(VARIANT, Integer.valueOf(MathHelper.func_76125_a(variant, VARIANT_PRISM, VARIANT_BLOCK)));
        this.updateHoverPosition(owner);
    }

    @Override
    protected void func_70088_a()
    {
        this.field_70180_af.func_187214_a(VARIANT, Integer.valueOf(VARIANT_PRISM));
        this.field_70180_af.func_187214_a(MODE, Integer.valueOf(MODE_HOVER));
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();

        // The client only steps the position by its motion during attack, counts fade ticks for
        // getVisualAlpha, and spawns smoke; all decisions are made on the server.
        if (this.field_70170_p.field_72995_K)
        {
            if (this.getMode() == MODE_ATTACK)
            {
                ++this.attackTicks;
                this.func_70107_b(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);
            }
            else if (this.getMode() == MODE_FADE)
            {
                ++this.fadeTicks;
            }

            // Smoke on every second tick, drifting up 0.015 per tick.
            if (this.field_70173_aa % 2 == 0)
            {
                this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, this.field_70165_t, this.field_70163_u + 0.2D, this.field_70161_v, 0.0D, 0.015D, 0.0D);
            }
            return;
        }

        // Any mode other than hover or attack, including an unknown value, is handled as fade.
        int mode = this.getMode();
        if (mode == MODE_HOVER)
        {
            this.tickHover();
        }
        else if (mode == MODE_ATTACK)
        {
            this.tickAttack();
        }
        else
        {
            this.tickFade();
        }
    }

    private void tickHover()
    {
        EntityPlayer owner = this.getOwner();
        // A missing or dead owner ends the weapon at once, with no fade and no cooldown.
        if (owner == null || !owner.func_70089_S())
        {
            this.func_70106_y();
            return;
        }

        this.updateHoverPosition(owner);
        ++this.hoverTicks;
        // Timing out still applies the owner's cooldown before fading.
        if (this.hoverTicks >= HOVER_TICKS)
        {
            this.applyCooldown(owner);
            this.startFade();
        }
    }

    private void updateHoverPosition(EntityPlayer owner)
    {
        Vec3d look = owner.func_70040_Z();
        Vec3d horizontalLook = new Vec3d(look.field_72450_a, 0.0D, look.field_72449_c);
        // Looking nearly straight up or down leaves an almost zero horizontal look, so the owner's
        // facing direction supplies one.
        if (horizontalLook.func_189985_c() < 0.0001D)
        {
            horizontalLook = new Vec3d(owner.func_174811_aO().func_82601_c(), 0.0D, owner.func_174811_aO().func_82599_e());
        }

        horizontalLook = horizontalLook.func_72432_b();
        // Horizontal look crossed with up gives the owner's right side; the +x fallback covers a
        // degenerate result.
        Vec3d right = horizontalLook.func_72431_c(new Vec3d(0.0D, 1.0D, 0.0D));
        if (right.func_189985_c() < 0.0001D)
        {
            right = new Vec3d(1.0D, 0.0D, 0.0D);
        }

        // Spikes sit 4.3 back, centred and 3.85 up; the other variants sit 3.8 back, 0.75 to the
        // right and 3.45 up.
        double backDistance = this.getVariant() == VARIANT_SPIKES ? 4.3D : 3.8D;
        double sideOffset = this.getVariant() == VARIANT_SPIKES ? 0.0D : 0.75D;
        double height = this.getVariant() == VARIANT_SPIKES ? 3.85D : 3.45D;

        // Float behind and above the owner with a slight bob
        Vec3d hover = owner.func_174791_d()
                .func_178788_d(horizontalLook.func_186678_a(backDistance))
                .func_178787_e(right.func_72432_b().func_186678_a(sideOffset))
                .func_72441_c(0.0D, height + MathHelper.func_76126_a((owner.field_70173_aa + this.field_70173_aa) * 0.07F) * 0.12D, 0.0D);

        // The bob adds up to 0.12 blocks either way, with a period of about 90 ticks (2 pi /
        // 0.07), driven by both entities' tick counts.
        this.func_70107_b(hover.field_72450_a, hover.field_72448_b, hover.field_72449_c);
        // Yaw is atan2(x, z) of the horizontal look in degrees, and pitch is held at -4.
        this.field_70177_z = (float)(MathHelper.func_181159_b(horizontalLook.field_72450_a, horizontalLook.field_72449_c) * (180D / Math.PI));
        this.field_70125_A = -4.0F;
    }

    private void tickAttack()
    {
        if (this.getVariant() == VARIANT_SPIKES)
        {
            this.tickSpikeAttack();
            return;
        }

        // With no usable direction the weapon skips flying and impacts at the target immediately.
        if (this.attackDirection.func_189985_c() < 0.0001D)
        {
            this.impact();
            return;
        }

        // Motion is reassigned every tick, so speed stays a constant 2.35 blocks per tick.
        this.field_70159_w = this.attackDirection.field_72450_a * ATTACK_SPEED;
        this.field_70181_x = this.attackDirection.field_72448_b * ATTACK_SPEED;
        this.field_70179_y = this.attackDirection.field_72449_c * ATTACK_SPEED;
        this.func_70107_b(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);
        this.updateAttackRotation();
        ++this.attackTicks;

        // Impacts within 2.85 blocks of the target, or once attackTicks passes 45, which is after
        // 46 moves or about 108 blocks.
        if (this.func_174791_d().func_72438_d(this.target) <= 2.85D || this.attackTicks > 45)
        {
            this.impact();
            return;
        }

        // Contact damage runs only on ticks that did not end in an impact.
        this.applyContactDamage();
    }

    private void tickSpikeAttack()
    {
        // The first spike tick snaps back to where the attack was ordered.
        if (this.attackTicks == 0)
        {
            this.func_70107_b(this.attackOrigin.field_72450_a, this.attackOrigin.field_72448_b, this.attackOrigin.field_72449_c);
        }

        this.field_70159_w = this.attackDirection.field_72450_a * ATTACK_SPEED;
        this.field_70181_x = this.attackDirection.field_72448_b * ATTACK_SPEED;
        this.field_70179_y = this.attackDirection.field_72449_c * ATTACK_SPEED;
        this.func_70107_b(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);
        this.updateAttackRotation();
        ++this.attackTicks;

        // Pulses on attack ticks 1, 4, 7 and so on, every third tick starting with the first.
        if (this.attackTicks % 3 == 1)
        {
            this.applySpikePulse();
        }

        // Spikes fade without an impact near the target or on their 32nd tick, about 75 blocks of
        // travel.
        if (this.func_174791_d().func_72438_d(this.target) <= 2.85D || this.attackTicks >= 32)
        {
            this.startFade();
        }
    }

    private void applyContactDamage()
    {
        // Block deals 28 in its box grown by 2 blocks on each side; prism deals 34 in a box grown
        // by 1.35.
        float damage = this.getVariant() == VARIANT_BLOCK ? 28.0F : 34.0F;
        double radius = this.getVariant() == VARIANT_BLOCK ? 2.0D : 1.35D;
        AxisAlignedBB area = this.func_174813_aQ().func_186662_g(radius);
        this.applyDamage(area, damage, false);
    }

    private void impact()
    {
        // Block deals 42 over a box reaching 3.6 blocks out with a 1.2 explosion; prism deals 46
        // over 2 blocks with 0.6. Each box starts 1 block below the target.
        float damage = this.getVariant() == VARIANT_BLOCK ? 42.0F : 46.0F;
        double radius = this.getVariant() == VARIANT_BLOCK ? 3.6D : 2.0D;
        AxisAlignedBB impact = new AxisAlignedBB(
                this.target.field_72450_a - radius, this.target.field_72448_b - 1.0D, this.target.field_72449_c - radius,
                this.target.field_72450_a + radius, this.target.field_72448_b + radius, this.target.field_72449_c + radius);
        this.applyDamage(impact, damage, true);
        // The false flag keeps the explosion from breaking blocks.
        this.field_70170_p.func_72876_a(this, this.target.field_72450_a, this.target.field_72448_b, this.target.field_72449_c, this.getVariant() == VARIANT_BLOCK ? 1.2F : 0.6F, false);
        this.startFade();
    }

    private void applySpikePulse()
    {
        double radius = 1.6D;
        Vec3d center = this.func_174791_d();
        // A box 3.2 blocks wide, from 0.8 below the centre to 2.4 above it.
        AxisAlignedBB area = new AxisAlignedBB(
                center.field_72450_a - radius, center.field_72448_b - 0.8D, center.field_72449_c - radius,
                center.field_72450_a + radius, center.field_72448_b + 2.4D, center.field_72449_c + radius);
        // forceNewHit lets every pulse strike the same entity again, for 10 damage each.
        this.applyDamage(area, 10.0F, true);
    }

    private void applyDamage(AxisAlignedBB area, float damage, boolean forceNewHit)
    {
        EntityPlayer owner = this.getOwner();
        List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase entity : targets)
        {
            // The owner and dead entities are never struck.
            if (entity == null || !entity.func_70089_S() || entity == owner)
            {
                continue;
            }

            // Without forceNewHit each entity is only hit once
            if (!forceNewHit && !this.hitEntities.add(entity.func_145782_y()))
            {
                continue;
            }

            // When the owner is not in the world, generic damage is used.
            DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
            // Knockback only follows a hit that lands: 0.75 along the attack's horizontal
            // direction, with block pushing down 0.35 and the others lifting 0.18.
            if (entity.func_70097_a(source, damage))
            {
                entity.field_70159_w += this.attackDirection.field_72450_a * 0.75D;
                entity.field_70181_x += this.getVariant() == VARIANT_BLOCK ? -0.35D : 0.18D;
                entity.field_70179_y += this.attackDirection.field_72449_c * 0.75D;
                // Marks the velocity as changed so the new motion is sent to clients.
                entity.field_70133_I = true;
            }
        }
    }

    private void updateAttackRotation()
    {
        double horizontal = Math.sqrt(this.attackDirection.field_72450_a * this.attackDirection.field_72450_a + this.attackDirection.field_72449_c * this.attackDirection.field_72449_c);
        this.field_70177_z = (float)(MathHelper.func_181159_b(this.attackDirection.field_72450_a, this.attackDirection.field_72449_c) * (180D / Math.PI));
        // Pitch is the negated angle of height over horizontal length, so a rising attack gives a
        // negative pitch.
        this.field_70125_A = (float)(-(MathHelper.func_181159_b(this.attackDirection.field_72448_b, horizontal) * (180D / Math.PI)));
    }

    public boolean commandAttack(EntityPlayer player, Vec3d targetPoint)
    {
        // Only a hovering weapon takes an order, and only from its owner; false tells the caller
        // nothing changed.
        if (this.getMode() != MODE_HOVER || player == null || targetPoint == null)
        {
            return false;
        }

        if (this.ownerId == null || !this.ownerId.equals(player.func_110124_au()))
        {
            return false;
        }

        this.target = targetPoint;
        this.attackOrigin = this.func_174791_d();
        // A target at the weapon's own position leaves no direction, so the player's look vector
        // is used instead.
        this.attackDirection = targetPoint.func_178788_d(this.func_174791_d());
        if (this.attackDirection.func_189985_c() < 0.0001D)
        {
            this.attackDirection = player.func_70040_Z();
        }

        this.attackDirection = this.attackDirection.func_72432_b();
        this.field_70159_w = this.attackDirection.field_72450_a * ATTACK_SPEED;
        this.field_70181_x = this.attackDirection.field_72448_b * ATTACK_SPEED;
        this.field_70179_y = this.attackDirection.field_72449_c * ATTACK_SPEED;
        this.updateAttackRotation();
        this.field_70180_af.func_187227_b(MODE, Integer.valueOf(MODE_ATTACK));
        // The cooldown is applied when the order is accepted, not at impact.
        this.applyCooldown(player);
        return true;
    }

    private void startFade()
    {
        this.field_70180_af.func_187227_b(MODE, Integer.valueOf(MODE_FADE));
        // Resetting fadeTicks makes alpha start again from 1.
        this.fadeTicks = 0;
        this.field_70159_w = 0.0D;
        this.field_70181_x = 0.0D;
        this.field_70179_y = 0.0D;
    }

    private void tickFade()
    {
        ++this.fadeTicks;
        // The entity is removed 14 server ticks after startFade; alpha falls linearly over the
        // same span.
        if (this.fadeTicks >= FADE_TICKS)
        {
            this.func_70106_y();
        }
    }

    private void applyCooldown(EntityPlayer owner)
    {
        if (this.cooldownApplied || owner == null)
        {
            return;
        }

        ItemMagnetJutsu4.applyCombinedAssaultCooldown(owner);
        this.cooldownApplied = true;
    }

    private EntityPlayer getOwner()
    {
        return this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
    }

    public int getVariant()
    {
        return this.field_70180_af.func_187225_a(VARIANT).intValue();
    }

    public int getMode()
    {
        return this.field_70180_af.func_187225_a(MODE).intValue();
    }

    public boolean isOwnedBy(EntityPlayer player)
    {
        return player != null && this.ownerId != null && this.ownerId.equals(player.func_110124_au());
    }

    public boolean isAttacking()
    {
        return this.getMode() == MODE_ATTACK;
    }

    public int getAttackTicks()
    {
        return this.attackTicks;
    }

    public float getVisualAlpha(float partialTicks)
    {
        if (this.getMode() != MODE_FADE)
        {
            return 1.0F;
        }

        // For example fadeTicks 7 with partialTicks 0.5 gives 1 - 7.5 / 14, about 0.46; the clamp
        // holds 0 past 14 ticks.
        return MathHelper.func_76131_a(1.0F - (this.fadeTicks + partialTicks) / FADE_TICKS, 0.0F, 1.0F);
    }

    @Override
    public void writeSpawnData(ByteBuf buffer)
    {
        // Variant then mode, the order readSpawnData reads them; the owner is not sent, so
        // isOwnedBy is false on clients.
        buffer.writeInt(this.getVariant());
        buffer.writeInt(this.getMode());
    }

    @Override
    public void readSpawnData(ByteBuf additionalData)
    {
        this.field_70180_af.func_187227_b(VARIANT, Integer.valueOf(additionalData.readInt()));
        this.field_70180_af.func_187227_b(MODE, Integer.valueOf(additionalData.readInt()));
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound)
    {
        if (compound.func_186855_b("Owner"))
        {
            this.ownerId = compound.func_186857_a("Owner");
        }

        // Missing keys read as 0, so a compound without them loads as a hovering prism with zero
        // vectors.
        this.field_70180_af.func_187227_b(VARIANT, Integer.valueOf(compound.func_74762_e("Variant")));
        this.field_70180_af.func_187227_b(MODE, Integer.valueOf(compound.func_74762_e("Mode")));
        this.hoverTicks = compound.func_74762_e("HoverTicks");
        this.attackTicks = compound.func_74762_e("AttackTicks");
        this.fadeTicks = compound.func_74762_e("FadeTicks");
        this.cooldownApplied = compound.func_74767_n("CooldownApplied");
        this.target = new Vec3d(compound.func_74769_h("TargetX"), compound.func_74769_h("TargetY"), compound.func_74769_h("TargetZ"));
        this.attackDirection = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
        this.attackOrigin = new Vec3d(compound.func_74769_h("OriginX"), compound.func_74769_h("OriginY"), compound.func_74769_h("OriginZ"));
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound)
    {
        // Each key written here is read back by the method above; renaming it on only one side
        // loses that value on reload.
        if (this.ownerId != null)
        {
            compound.func_186854_a("Owner", this.ownerId);
        }

        compound.func_74768_a("Variant", this.getVariant());
        compound.func_74768_a("Mode", this.getMode());
        compound.func_74768_a("HoverTicks", this.hoverTicks);
        compound.func_74768_a("AttackTicks", this.attackTicks);
        compound.func_74768_a("FadeTicks", this.fadeTicks);
        compound.func_74757_a("CooldownApplied", this.cooldownApplied);
        compound.func_74780_a("TargetX", this.target.field_72450_a);
        compound.func_74780_a("TargetY", this.target.field_72448_b);
        compound.func_74780_a("TargetZ", this.target.field_72449_c);
        compound.func_74780_a("DirX", this.attackDirection.field_72450_a);
        compound.func_74780_a("DirY", this.attackDirection.field_72448_b);
        compound.func_74780_a("DirZ", this.attackDirection.field_72449_c);
        compound.func_74780_a("OriginX", this.attackOrigin.field_72450_a);
        compound.func_74780_a("OriginY", this.attackOrigin.field_72448_b);
        compound.func_74780_a("OriginZ", this.attackOrigin.field_72449_c);
    }
}
