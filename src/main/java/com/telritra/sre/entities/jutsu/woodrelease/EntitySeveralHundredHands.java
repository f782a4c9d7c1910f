/*
 * Summons a huge rideable statue that only its owner can mount and steer, and keeps it for a fixed
 * time. The owner is stored as a UUID, saved to NBT and looked up as a live player on each server
 * tick. If that player cannot be found or is dead, or the lifetime runs out, the statue removes
 * itself. During its first second the statue pulls the owner onto its seat, and from then on
 * travel copies the rider's facing and movement input. getBackAnchorPosition gives the
 * interpolated point on the statue's back from which arm entities are drawn.
 */
package com.telritra.sre.entities.jutsu.woodrelease;

import com.telritra.sre.stats.IOwnedSummon;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * Rideable statue entity for Wood Release Several Hundred Hands.
 */
public class EntitySeveralHundredHands extends EntityCreature implements IOwnedSummon {

    /**
     * 45 seconds at 20 ticks per second is 900 ticks, compared against the statue's own tick age
     * in the server update.
     */
    public static final int LIFETIME_TICKS = 20 * 45;

    /**
     * Height of the rider seat above the statue's feet; it is returned as the mounted offset and
     * used again when the seat is placed.
     */
    private static final double OWNER_SEAT_Y_OFFSET = 25.4D;
    private static final double OWNER_SEAT_FORWARD_OFFSET = 2.0D;
    /**
     * Arm origin is 22 blocks up, then 3.8 blocks opposite the facing direction. At yaw 90 the
     * facing vector is (-1, 0, 0), so the anchor sits 3.8 blocks toward +X.
     */
    private static final double BACK_ANCHOR_Y_OFFSET = 22.0D;
    private static final double BACK_ANCHOR_BACK_OFFSET = 3.8D;

    private static final float RIDER_STRAFE_SCALE = 0.5F;
    /**
     * Backward input is scaled to 35 percent, so a full reverse of -1 becomes -0.35.
     */
    private static final float REVERSE_SPEED_SCALE = 0.35F;
    private static final double NORMAL_JUMP_POWER = 0.42D;

    private UUID ownerId;

    public EntitySeveralHundredHands(World worldIn) {
        super(worldIn);
        this.func_70105_a(16.0F, 44.0F);
        this.field_70138_W = 2.0F;
        this.field_70728_aV = 0;
        this.func_110163_bv();
        this.func_94061_f(true);
        // Health is filled last so it picks up the maximum of 1000 set in the attribute setup.
        this.func_70606_j(this.func_110138_aP());
    }

    public EntitySeveralHundredHands(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.setOwner(owner);
        // Starts at the owner's position and yaw, with pitch 0.
        this.func_70012_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v, owner.field_70177_z, 0.0F);
    }

    @Override
    protected void func_184651_r() {
        // Summons use custom mount logic and no default AI.
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        // Maximum health is 1000, and the movement speed of 0.08 is read back on every ridden tick
        // in travel.
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(1000.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.08D);
        this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1.0D);
    }

    @Override
    protected boolean func_70692_ba() {
        // Never despawns on its own, so removal is left to the update's lifetime and owner checks
        // or to damage.
        return false;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // Lifetime, owner and mounting logic run only on the server; the client runs just the base
        // update.
        if (field_70170_p.field_72995_K) {
            return;
        }

        // Velocity left over after this tick's move is cleared, so momentum does not build up from
        // tick to tick.
        this.field_70159_w = 0.0D;
        this.field_70181_x = 0.0D;
        this.field_70179_y = 0.0D;

        if (this.field_70173_aa >= LIFETIME_TICKS) {
            this.func_70106_y();
            return;
        }

        EntityPlayer owner = this.getOwner();
        // A missing owner id, an owner not present in this world, or a dead owner each remove the
        // statue on the same tick.
        if (owner == null || !owner.func_70089_S()) {
            this.func_70106_y();
            return;
        }

        // Auto-mount the owner during the first second after the summon.
        if (this.field_70173_aa <= 20 && !owner.func_184218_aH()) {
            // The force flag mounts the owner even if the usual riding checks would refuse. A
            // dismount after tick 20 is not undone.
            owner.func_184205_a(this, true);
        }
    }

    @Override
    public void func_191986_a(float strafe, float vertical, float forward) {
        // Rider control applies only when the first passenger is a living entity; otherwise the
        // base travel runs with the given inputs.
        if (this.func_184207_aI() && this.func_184179_bs() instanceof EntityLivingBase) {
            EntityLivingBase rider = (EntityLivingBase) this.func_184179_bs();

            this.field_70177_z = rider.field_70177_z;
            this.field_70126_B = this.field_70177_z;
            // Yaw follows the rider exactly, while pitch is damped to 35 percent: a rider looking
            // 40 degrees down tilts the statue by 14.
            this.field_70125_A = rider.field_70125_A * 0.35F;
            this.func_70101_b(this.field_70177_z, this.field_70125_A);
            this.field_70761_aq = this.field_70177_z;
            this.field_70759_as = this.field_70177_z;

            // Sideways input is halved; forward input passes through unchanged unless it is
            // negative.
            strafe = rider.field_70702_br * RIDER_STRAFE_SCALE;
            forward = rider.field_191988_bg;
            if (forward < 0.0F) {
                forward *= REVERSE_SPEED_SCALE;
            }

            // Jumps only from the ground and only when the rider's own vertical motion is upward,
            // using the normal 0.42 jump velocity.
            if (this.field_70122_E && rider.field_70181_x > 0.0D) {
                this.field_70181_x = NORMAL_JUMP_POWER;
                this.field_70160_al = true;
            }

            // This reads the speed before the next line sets it from the 0.08 attribute, so it
            // uses whatever speed was set earlier.
            this.field_70747_aH = this.func_70689_ay() * 0.1F;
            this.func_70659_e((float) this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e());
            super.func_191986_a(strafe, vertical, forward);
            return;
        }

        super.func_191986_a(strafe, vertical, forward);
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        if (player == null) {
            return false;
        }
        // The client accepts the interaction without ownership checks and leaves the decision to
        // the server.
        if (field_70170_p.field_72995_K) {
            return true;
        }
        // When an owner id is set, only that player may mount; with no owner id, anyone passes
        // this check.
        if (ownerId != null && !ownerId.equals(player.func_110124_au())) {
            return false;
        }
        if (!player.func_184218_aH()) {
            player.func_184205_a(this, true);
        }
        return true;
    }

    @Override
    protected boolean func_184219_q(Entity passenger) {
        // Reports room for a passenger only while the seat is empty.
        return this.func_184188_bt().isEmpty();
    }

    @Override
    public double func_70042_X() {
        return OWNER_SEAT_Y_OFFSET;
    }

    @Override
    public void func_184232_k(Entity passenger) {
        if (!this.func_184196_w(passenger)) {
            return;
        }
        // Places the rider 2 blocks along the facing direction at seat height: at yaw 0 the offset
        // is (0, 0, 2), and at yaw 90 it is (-2, 0, 0).
        double yawRad = Math.toRadians(this.field_70177_z);
        double offsetX = -Math.sin(yawRad) * OWNER_SEAT_FORWARD_OFFSET;
        double offsetZ = Math.cos(yawRad) * OWNER_SEAT_FORWARD_OFFSET;
        passenger.func_70107_b(this.field_70165_t + offsetX, this.field_70163_u + this.func_70042_X() + passenger.func_70033_W(), this.field_70161_v + offsetZ);
    }

    public Vec3d getBackAnchorPosition(float partialTicks) {
        // Position and yaw are blended between the last and current tick by partialTicks (0 gives
        // the last tick, 1 the current one), then the back offsets are added.
        double ix = this.field_70169_q + (this.field_70165_t - this.field_70169_q) * partialTicks;
        double iy = this.field_70167_r + (this.field_70163_u - this.field_70167_r) * partialTicks;
        double iz = this.field_70166_s + (this.field_70161_v - this.field_70166_s) * partialTicks;
        float yaw = this.field_70126_B + (this.field_70177_z - this.field_70126_B) * partialTicks;
        double yawRad = Math.toRadians(yaw);
        Vec3d forward = new Vec3d(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));
        return new Vec3d(ix, iy + BACK_ANCHOR_Y_OFFSET, iz).func_178787_e(forward.func_186678_a(-BACK_ANCHOR_BACK_OFFSET));
    }

    public Entity func_184179_bs() {
        // The first passenger, or null when there is none, counts as the controlling rider that
        // travel and the steering check rely on.
        return this.func_184188_bt().isEmpty() ? null : this.func_184188_bt().get(0);
    }

    public boolean func_82171_bF() {
        return this.func_184179_bs() instanceof EntityLivingBase;
    }

    @Override
    public void setOwner(EntityPlayer player) {
        this.ownerId = player.func_110124_au();
    }

    @Override
    public void setOwnerId(UUID ownerId) {
        this.ownerId = ownerId;
    }

    @Nullable
    @Override
    public EntityPlayer getOwner() {
        // Looks up the stored id each call and returns null when the id is unset or no such player
        // is in this world.
        return this.ownerId == null ? null : this.field_70170_p.func_152378_a(this.ownerId);
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        // The owner is written only when known; loading without the key leaves ownerId unchanged.
        if (this.ownerId != null) {
            compound.func_74778_a("OwnerUUID", this.ownerId.toString());
        }
    }

    @Override
    public UUID getOwnerId() {
        return this.ownerId;
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        if (compound.func_74764_b("OwnerUUID")) {
            try {
                // A malformed string clears the owner, which makes the next server update remove
                // the statue.
                this.ownerId = UUID.fromString(compound.func_74779_i("OwnerUUID"));
            } catch (IllegalArgumentException ignored) {
                this.ownerId = null;
            }
        }
    }
}
