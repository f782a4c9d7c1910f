/*
 * Base for thrown weapons that fly as EntityThrowable projectiles, damage the first entity they
 * hit, or lodge in a block they hit. While flying, the superclass tick runs and the rotation
 * follows motion. On a block hit, stickInBlock records the angle and position, sets the stuck
 * state and freezes motion. While lodged, the tick skips the superclass, re-freezes each tick, and
 * counts ticksInGround up to a lifetime limit. If the block check fails, the weapon is released
 * and falls. The stuck state lives both in local fields and in three synced data parameters, and
 * rendering and freezing read the synced angles.
 */
package com.telritra.sre.entities.weapon;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

/**
 * Abstract base class for all thrown weapon entities.
 * Handles common projectile physics, block sticking, damage, and NBT persistence.
 */
public abstract class EntityThrownWeapon extends EntityThrowable {
    /**
     * Registered against this class and given defaults of false and 0 in func_70088_a. Subclasses
     * inherit them without registering their own.
     */
    private static final DataParameter<Boolean> IN_GROUND =
        EntityDataManager.func_187226_a(EntityThrownWeapon.class, DataSerializers.field_187198_h);
    private static final DataParameter<Float> STUCK_YAW =
        EntityDataManager.func_187226_a(EntityThrownWeapon.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> STUCK_PITCH =
        EntityDataManager.func_187226_a(EntityThrownWeapon.class, DataSerializers.field_187193_c);

    /**
     * Local stuck flag, changed only by stickInBlock, releaseFromBlock and NBT loading. isInGround
     * also checks the synced copy, so a client that never ran the impact path still sees the
     * server's state.
     */
    private boolean inGround;
    private int ticksInGround;
    private BlockPos stuckBlockPos;
    private float stuckYaw;
    private float stuckPitch;
    /**
     * Starts at 1.0, so damage is unscaled until setDamageMultiplier is called or a saved value is
     * loaded.
     */
    private float damageMultiplier = 1.0f;

    protected EntityThrownWeapon(World world) {
        super(world);
    }

    protected EntityThrownWeapon(World world, EntityLivingBase thrower) {
        super(world, thrower);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(IN_GROUND, Boolean.FALSE);
        this.field_70180_af.func_187214_a(STUCK_YAW, 0.0f);
        this.field_70180_af.func_187214_a(STUCK_PITCH, 0.0f);
    }

    @Override
    public void func_70071_h_() {
        // While lodged, the tick returns before the superclass tick, so no projectile movement or
        // collision runs.
        if (this.inGround) {
            if (!this.isStuckBlockPresent()) {
                // Release comes first, then the superclass tick runs in the same tick. The weapon
                // therefore starts falling at once with the small downward motion releaseFromBlock
                // sets.
                this.releaseFromBlock();
                super.func_70071_h_();
                this.orientToMotion();
                return;
            }
            this.freezeInGround();
            this.ticksInGround++;
            // Removal is checked only outside the client branch. With the default limit of 1200,
            // the counter passes it on the 1201st lodged tick.
            if (this.ticksInGround > getMaxTicksInGround() && !this.field_70170_p.field_72995_K) {
                this.func_70106_y();
            }
            return;
        }

        super.func_70071_h_();

        // The superclass tick may have called the impact handler and lodged the weapon.
        // Re-orienting then would overwrite the frozen stuck angles.
        if (!this.inGround) {
            this.orientToMotion();
        }
    }

    /**
     * Handle impact with entities or blocks.
     * Applies damage to entities or sticks weapon in blocks.
     */
    protected void func_70184_a(RayTraceResult result) {
        // Damage is getImpactDamage times the multiplier; for example, a kunai at multiplier 0.5
        // deals 2.5. The damage call runs wherever the impact handler runs, but func_70106_y is
        // called only outside the client branch. Misses are neither entity nor block hits and are
        // ignored.
        if (result.field_72308_g != null) {
            result.field_72308_g.func_70097_a(DamageSource.func_76356_a(this, this
                .func_85052_h()), this.getImpactDamage() * damageMultiplier);
            if (!this.field_70170_p.field_72995_K) {
                this.func_70106_y();
            }
        } else if (result.field_72313_a == RayTraceResult.Type.BLOCK) {
            this.stickInBlock(result);
        }
    }

    /**
     * Attempt to stick this weapon into the impacted block.
     * Positions entity at hit location and enables stuck state.
     */
    private void stickInBlock(RayTraceResult result) {
        // Update rotation to match the motion before capturing angles
        this.orientToMotion();

        // Captured after orientToMotion, so the recorded angles match the final flight direction,
        // not the previous tick's.
        this.stuckYaw = this.field_70177_z;
        this.stuckPitch = this.field_70125_A;
        this.inGround = true;
        this.stuckBlockPos = result.func_178782_a();
        // Pushing the values into the data parameters lets freezeInGround and the render getters
        // use them on either side.
        this.field_70180_af.func_187227_b(IN_GROUND, Boolean.TRUE);
        this.field_70180_af.func_187227_b(STUCK_YAW, stuckYaw);
        this.field_70180_af.func_187227_b(STUCK_PITCH, stuckPitch);
        // Resetting gives a weapon that lodges again after a release the full lifetime.
        this.ticksInGround = 0;
        // Both flags are set back to false on release and rebuilt from inGround on load.
        this.field_70145_X = true;
        this.func_189654_d(true);

        EnumFacing face = result.field_178784_b;
        double stuckOffset = getStuckOffset();
        // The hit point is pushed out along each axis component of the struck face by the stuck
        // offset. For a face with x component 1 hit at x = 10.0, the default 0.0625 offset places
        // the entity at x = 10.0625, just outside the block.
        double hitX = result.field_72307_f.field_72450_a + face.func_82601_c() * stuckOffset;
        double hitY = result.field_72307_f.field_72448_b + face.func_96559_d() * stuckOffset;
        double hitZ = result.field_72307_f.field_72449_c + face.func_82599_e() * stuckOffset;
        this.func_70107_b(hitX, hitY, hitZ);
        this.freezeInGround();
    }

    /**
     * Verify that the block this weapon is stuck in still exists.
     */
    private boolean isStuckBlockPresent() {
        // Without a recorded block, such as after loading a save that lacks the coordinates, the
        // check uses the block at the entity's own position, with coordinates floored.
        if (this.stuckBlockPos == null) {
            this.stuckBlockPos = new BlockPos(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        }
        // Both conditions must hold; if either fails, the tick releases the weapon.
        return !this.field_70170_p.func_175623_d(this.stuckBlockPos)
            && this.field_70170_p.func_180495_p(this.stuckBlockPos).func_185904_a().func_76230_c();
    }

    /**
     * Release weapon from being stuck in a block.
     */
    private void releaseFromBlock() {
        // The synced yaw and pitch are left as they were. With IN_GROUND false they are no longer
        // read for rendering.
        this.inGround = false;
        this.ticksInGround = 0;
        this.stuckBlockPos = null;
        this.field_70145_X = false;
        this.func_189654_d(false);
        this.field_70122_E = false;
        this.field_70180_af.func_187227_b(IN_GROUND, Boolean.FALSE);
        this.field_70159_w = 0.0;
        // A small downward start, so the released weapon falls instead of hanging in place before
        // the superclass tick applies its own motion.
        this.field_70181_x = -0.05;
        this.field_70179_y = 0.0;
    }

    /**
     * Freeze entity in place while stuck in a block.
     */
    private void freezeInGround() {
        // Uses the synced angles, not the local fields, so a client's pose follows the server's
        // values.
        this.field_70177_z = getStuckYaw();
        this.field_70125_A = getStuckPitch();
        this.field_70159_w = 0.0;
        this.field_70181_x = 0.0;
        this.field_70179_y = 0.0;
        this.field_70122_E = true;
        // Setting previous position and rotation equal to the current ones means interpolation
        // between ticks shows no movement.
        this.field_70169_q = this.field_70165_t;
        this.field_70167_r = this.field_70163_u;
        this.field_70166_s = this.field_70161_v;
        this.field_70126_B = this.field_70177_z;
        this.field_70127_C = this.field_70125_A;
    }

    /**
     * Update rotation angles to point in the direction of current motion.
     */
    private void orientToMotion() {
        double dx = this.field_70159_w;
        double dy = this.field_70181_x;
        double dz = this.field_70179_y;
        // With zero motion, atan2 would return 0 and snap the weapon to a fixed angle, so the last
        // angles are kept.
        if (dx == 0.0 && dy == 0.0 && dz == 0.0) {
            return;
        }

        double horizontal = Math.sqrt(dx * dx + dz * dz);
        this.field_70126_B = this.field_70177_z;
        this.field_70127_C = this.field_70125_A;
        // Yaw is atan2(dx, dz) in degrees: motion (0, 0, 1) gives 0, and motion (1, 0, 0) gives
        // 90. Pitch is positive when rising: dy = 1 with horizontal speed 1 gives 45. The previous
        // angles are saved first for interpolation.
        this.field_70177_z = (float) (Math.atan2(dx, dz) * (180.0 / Math.PI));
        this.field_70125_A = (float) (Math.atan2(dy, horizontal) * (180.0 / Math.PI));
    }

    /**
     * Check if this weapon is currently stuck in the ground.
     */
    public boolean isInGround() {
        // True if either the local flag or the synced flag is set.
        return this.inGround || this.field_70180_af.func_187225_a(IN_GROUND);
    }

    /**
     * Get the yaw angle for rendering purposes.
     */
    public float getRenderYaw() {
        return this.isInGround() ? getStuckYaw() : this.field_70177_z;
    }

    /**
     * Get the pitch angle for rendering purposes.
     */
    public float getRenderPitch() {
        return this.isInGround() ? getStuckPitch() : this.field_70125_A;
    }

    /**
     * Get the yaw that this weapon is stuck at.
     */
    private float getStuckYaw() {
        return this.field_70180_af.func_187225_a(STUCK_YAW);
    }

    /**
     * Get the pitch that this weapon is stuck at.
     */
    private float getStuckPitch() {
        return this.field_70180_af.func_187225_a(STUCK_PITCH);
    }

    /**
     * Set the damage multiplier for this weapon, clamped to 0.1 - 1.0.
     */
    public void setDamageMultiplier(float damageMultiplier) {
        // Out-of-range input is clamped: 2.0 becomes 1.0 and 0.0 becomes 0.1.
        this.damageMultiplier = Math.max(0.1f, Math.min(1.0f, damageMultiplier));
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74757_a("InGround", this.inGround);
        compound.func_74768_a("TicksInGround", this.ticksInGround);
        // Coordinates are written only when a block is recorded. The loader restores them only if
        // all three keys exist; otherwise the tick's fallback uses the entity position.
        if (this.stuckBlockPos != null) {
            compound.func_74768_a("StuckBlockX", this.stuckBlockPos.func_177958_n());
            compound.func_74768_a("StuckBlockY", this.stuckBlockPos.func_177956_o());
            compound.func_74768_a("StuckBlockZ", this.stuckBlockPos.func_177952_p());
        }
        compound.func_74776_a("StuckYaw", this.stuckYaw);
        compound.func_74776_a("StuckPitch", this.stuckPitch);
        compound.func_74776_a("DamageMultiplier", this.damageMultiplier);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.inGround = compound.func_74767_n("InGround");
        this.ticksInGround = compound.func_74762_e("TicksInGround");
        if (compound.func_74764_b("StuckBlockX") && compound.func_74764_b("StuckBlockY") && compound.func_74764_b(
            "StuckBlockZ")) {
            this.stuckBlockPos = new BlockPos(compound.func_74762_e("StuckBlockX"),
                compound.func_74762_e("StuckBlockY"), compound.func_74762_e("StuckBlockZ"));
        }
        // Without saved angles, each falls back to the current rotation fields.
        this.stuckYaw = compound.func_74764_b("StuckYaw") ? compound.func_74760_g("StuckYaw") : this.field_70177_z;
        this.stuckPitch = compound.func_74764_b("StuckPitch") ? compound.func_74760_g("StuckPitch") : this.field_70125_A;
        // A missing key keeps the default multiplier of 1.0.
        if (compound.func_74764_b("DamageMultiplier")) {
            this.damageMultiplier = compound.func_74760_g("DamageMultiplier");
        }
        // The flags and synced values are rebuilt from the loaded state, so a weapon saved while
        // lodged stays frozen and renders at its stuck angle after loading.
        this.field_70145_X = this.inGround;
        this.func_189654_d(this.inGround);
        this.field_70180_af.func_187227_b(IN_GROUND, this.inGround);
        this.field_70180_af.func_187227_b(STUCK_YAW, this.stuckYaw);
        this.field_70180_af.func_187227_b(STUCK_PITCH, this.stuckPitch);
    }

    /**
     * Maximum time this entity can remain stuck in a block before despawning.
     */
    protected int getMaxTicksInGround() {
        // Lodged ticks counted before the weapon is removed outside the client branch; subclasses
        // may override it.
        return 1200;
    }

    /**
     * Offset from hit position when sticking into a block.
     */
    protected double getStuckOffset() {
        // Default push-out distance from the struck face. The shuriken, kunai, senbon and fuma
        // shuriken each override it with their own value.
        return 0.0625;
    }

    /**
     * Get the damage this weapon deals on impact.
     */
    protected abstract float getImpactDamage();
}
