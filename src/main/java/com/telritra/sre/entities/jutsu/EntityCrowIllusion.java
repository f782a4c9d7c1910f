/*
 * Makes a parrot-based crow that cannot be damaged and lives for a limited time. It either circles
 * a living target or drifts freely with its own slowly decaying velocity. Each update chooses a
 * movement path by freeFlight. updateOrbitPosition works out a point on a circle around the target
 * from the age counter, angle offset and speed. updateFlightPosition moves by the stored motion
 * and then shrinks it. Both paths turn every yaw field toward the horizontal direction of travel.
 * On the server, lifetime counts down each update and decides when the crow is removed.
 */
package com.telritra.sre.entities.jutsu;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.passive.EntityParrot;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityCrowIllusion extends EntityParrot {

    /**
     * Entity being circled, or null for free-flight crows. It is not written to NBT, so a loaded
     * crow has no target.
     */
    private EntityLivingBase target;
    /**
     * Updates left before removal; only the server counts it down.
     */
    private int lifetime;
    /**
     * Degrees added to the orbit angle so several crows on one target spread around the circle.
     * Half of it also shifts the phase of the vertical bob.
     */
    private float angleOffset;
    private double orbitRadius;
    /**
     * Degrees the orbit angle moves per step of the age counter; clockwise sets its sign.
     */
    private float orbitSpeedDeg;
    private double verticalOffset;
    /**
     * Height of the sine bob around the base orbit height; 0 gives a flat circle.
     */
    private double verticalAmplitude;
    private float verticalSpeedDeg;
    private boolean clockwise;
    /**
     * When true, the update moves the crow by its stored motion instead of orbiting.
     */
    private boolean freeFlight;

    /**
     * Default values; the orbit constructors clamp their own arguments over them.
     */
    public EntityCrowIllusion(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.5F, 0.5F); //Hitbox del cuervo ilusión
        this.lifetime = 100; //Duración de vida del cuervo ilusión
        this.func_189654_d(true); //Sin gravedad
        this.orbitRadius = 1.5D;
        this.orbitSpeedDeg = 20.0F;
        this.verticalOffset = 0.5D;
        this.verticalAmplitude = 0.0D;
        this.verticalSpeedDeg = 12.0F;
        this.clockwise = true;
        this.freeFlight = false;
    }

    public EntityCrowIllusion(World worldIn, EntityLivingBase target, float angleOffset) {
        // Only angleOffset differs between crows made here. The rest is radius 1.5, 20 degrees per
        // step, 0.5 lift, no bob and clockwise.
        this(worldIn, target, angleOffset, 1.5D, 20.0F, 0.5D, 0.0D, 12.0F, true); //Inicializa la órbita visual del cuervo réplica
    }

    public EntityCrowIllusion(World worldIn, EntityLivingBase target, float angleOffset, double orbitRadius, float orbitSpeedDeg, double verticalOffset, double verticalAmplitude, float verticalSpeedDeg, boolean clockwise) {
        this(worldIn);
        this.target = target;
        this.angleOffset = angleOffset;
        // Values below a floor are raised: radius to 0.6, orbit speed to 2, amplitude to 0 and bob
        // speed to 1. A negative orbit speed therefore becomes 2, and only clockwise can reverse
        // direction.
        this.orbitRadius = Math.max(0.6D, orbitRadius); //Radio mínimo de la órbita
        this.orbitSpeedDeg = Math.max(2.0F, orbitSpeedDeg); //Velocidad mínima angular
        this.verticalOffset = verticalOffset;
        this.verticalAmplitude = Math.max(0.0D, verticalAmplitude);
        this.verticalSpeedDeg = Math.max(1.0F, verticalSpeedDeg);
        this.clockwise = clockwise;
        // Places the crow on its circle right away instead of waiting for the first update.
        this.updateOrbitPosition(); //Inicializa la posición de la órbita
    }

    //Inicializa un cuervo en el aire con velocidad propia e independiente
    public EntityCrowIllusion(World worldIn, double x, double y, double z, Vec3d velocity, int lifetimeTicks) {
        this(worldIn);
        this.target = null;
        this.freeFlight = true;
        // Lifetime is floored at 5, so 0 or -3 becomes 5. A null velocity leaves the motion fields
        // untouched, and yaw changes only if that motion has a horizontal part.
        this.lifetime = Math.max(5, lifetimeTicks);
        this.func_70107_b(x, y, z);
        if (velocity != null) {
            this.field_70159_w = velocity.field_72450_a;
            this.field_70181_x = velocity.field_72448_b;
            this.field_70179_y = velocity.field_72449_c;
        }
        this.updateFlightRotation();
    }

    @Override
    protected void func_184651_r() {
        // Sin IA: se mueve continuamente alrededor del objetivo
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(1.0D); //Vida mínima
    }

    @Override
    public void func_70071_h_() {
        // The base update runs first, and the orbit or flight step then overwrites this crow's
        // position.
        super.func_70071_h_();
        if (this.freeFlight) {
            this.updateFlightPosition();
        } else {
            this.updateOrbitPosition();
        }

        // Lifetime and removal happen only on the server; the client only moves the crow.
        if (!this.field_70170_p.field_72995_K) {
            this.lifetime--;
            // A free-flight crow always has a null target, so it enters this branch every update.
            // The inner check keeps it alive until lifetime reaches 0. An orbiting crow is removed
            // when lifetime ends, or when its target is null or has field_70128_L set.
            if (lifetime <= 0 || this.target == null || this.target.field_70128_L) {
                if (this.freeFlight && lifetime > 0) {
                    return;
                }
                this.func_70106_y();
            }
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false; //El cuervo ilusión no se puede romper
    }

    @Override
    protected boolean func_70692_ba() {
        return false; //Que no desaparezca por su cuenta el cuervo ilusión
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        // Only lifetime, mode and motion are restored; target and orbit settings keep the
        // no-target constructor defaults.
        this.lifetime = compound.func_74762_e("Life");
        this.freeFlight = compound.func_74767_n("FreeFlight");
        this.field_70159_w = compound.func_74769_h("MotionX");
        this.field_70181_x = compound.func_74769_h("MotionY");
        this.field_70179_y = compound.func_74769_h("MotionZ");
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        compound.func_74768_a("Life", this.lifetime);
        compound.func_74757_a("FreeFlight", this.freeFlight);
        compound.func_74780_a("MotionX", this.field_70159_w);
        compound.func_74780_a("MotionY", this.field_70181_x);
        compound.func_74780_a("MotionZ", this.field_70179_y);
    }

    private void updateOrbitPosition() {
        if (this.target == null) {
            return; //Protección por si un Jutsu genera un cuervo ilusión y el objetivo no existe
        }
        double prevX = this.field_70165_t;
        double prevZ = this.field_70161_v;
        float direction = this.clockwise ? 1.0F : -1.0F;
        // Angle in degrees = age * speed * direction + offset. For example, age 3, speed 20,
        // counterclockwise and offset 90 give -60 + 90 = 30. That puts the crow at cos30 * r and
        // sin30 * r from the target.
        double angle = Math.toRadians((this.field_70173_aa * this.orbitSpeedDeg * direction) + angleOffset);
        double x = this.target.field_70165_t + Math.cos(angle) * this.orbitRadius; //Posición X de la órbita
        double z = this.target.field_70161_v + Math.sin(angle) * this.orbitRadius; //Posición Z de la órbita

        //Esto controla el movimiento a lo largo del eje Y (altura)
        double verticalAngle = Math.toRadians((this.field_70173_aa * this.verticalSpeedDeg) + (angleOffset * 0.5F));
        // Base height is 70% of the target's height value above its feet, but never below 0.85. A
        // height of 1.8 gives 1.26.
        double baseY = this.target.field_70163_u + Math.max(0.85D, this.target.field_70131_O * 0.7D);
        BlockPos surfacePos = this.field_70170_p.func_175672_r(new BlockPos(x, this.target.field_70163_u, z));
        double minGroundY = surfacePos.func_177956_o() + 0.25D;
        double minTargetY = this.target.field_70163_u + 0.35D;
        // The floor is the higher of two heights: 0.25 above the surface position the world
        // returns for the orbit column, and 0.35 above the target's feet. A bob that dips below it
        // is held at the floor.
        double minY = Math.max(minGroundY, minTargetY);
        double y = baseY + this.verticalOffset + (Math.sin(verticalAngle) * this.verticalAmplitude); //Posición Y de la órbita

        if (y < minY) {
            y = minY;
        }

        this.func_70107_b(x, y, z);

        double dx = this.field_70165_t - prevX;
        double dz = this.field_70161_v - prevZ;
        // Yaw comes from this update's displacement. Moves shorter than 0.001 blocks (squared,
        // 1e-6) keep the previous yaw, so a crow that barely moves does not jitter.
        if ((dx * dx + dz * dz) > 0.000001D) {
            // atan2(dz, dx) in degrees minus 90 turns the travel direction into a yaw. Every
            // rotation field listed gets the same angle so none lags behind.
            float yaw = (float) (MathHelper.func_181159_b(dz, dx) * (180D / Math.PI)) - 90.0F;
            this.field_70177_z = yaw;
            this.field_70761_aq = yaw;
            this.field_70759_as = yaw;
            this.field_70126_B = yaw;
            this.field_70760_ar = yaw;
            this.field_70758_at = yaw;
        }
    }

    private void updateFlightPosition() {
        // Moves by the stored motion through the MoverType.SELF move call, then keeps 98.5% of
        // each component. After 20 updates about 0.74 of the starting speed is left.
        this.func_70091_d(MoverType.SELF, this.field_70159_w, this.field_70181_x, this.field_70179_y);
        this.field_70159_w *= 0.985D;
        this.field_70181_x *= 0.985D;
        this.field_70179_y *= 0.985D;
        this.updateFlightRotation();
    }

    /**
     * Same yaw rule as the orbit path, but taken from velocity instead of displacement. With no
     * horizontal motion, yaw is left as it was.
     */
    private void updateFlightRotation() {
        double flat = (this.field_70159_w * this.field_70159_w) + (this.field_70179_y * this.field_70179_y);
        if (flat > 0.000001D) {
            float yaw = (float) (MathHelper.func_181159_b(this.field_70179_y, this.field_70159_w) * (180D / Math.PI)) - 90.0F;
            this.field_70177_z = yaw;
            this.field_70761_aq = yaw;
            this.field_70759_as = yaw;
            this.field_70126_B = yaw;
            this.field_70760_ar = yaw;
            this.field_70758_at = yaw;
        }
    }
}
