/*
 * A wide, thin wind wall that slides horizontally away from its caster for MAX_LIFETIME ticks. It
 * hits each living entity it passes at most once and removes most projectiles near it. The
 * constructor fixes a flat unit direction. Each tick moves the wall along that direction, and
 * then, on the server, applyPressure and blockProjectiles both query the box built by getWallBox.
 * hitEntities is not written to saved data, so after a reload, entities already hit can be hit
 * again. The wall rejects all damage aimed at itself.
 */
package com.telritra.sre.entities.jutsu.typhoonrelease;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityTyphoonStormPressureWall extends Entity {
    private static final int MAX_LIFETIME = 140;
    private static final double SPEED = 0.28D;
    private static final double WIDTH = 10.0D;
    private static final double HEIGHT = 4.2D;
    private static final double THICKNESS = 1.7D;
    private static final float DAMAGE = 7.0F;
    private static final double KNOCKBACK = 1.8D;
    /**
     * Each projectile in range is rolled separately on every tick, so one that survives a roll can
     * still be removed on a later tick.
     */
    private static final double PROJECTILE_BLOCK_CHANCE = 0.65D;

    private UUID ownerId;
    /**
     * A near-zero direction makes the tick handler remove the wall. This happens with the bare
     * constructor when no saved data supplies a direction.
     */
    private Vec3d direction = Vec3d.field_186680_a;
    /**
     * Ids are added before damage is attempted, so a target whose hit was refused is still
     * recorded and never retried.
     */
    private final Set<Integer> hitEntities = new HashSet<>();

    public EntityTyphoonStormPressureWall(World worldIn) {
        super(worldIn);
        func_70105_a((float) WIDTH, (float) HEIGHT);
        field_70145_X = true;
        func_189654_d(true);
    }

    public EntityTyphoonStormPressureWall(World worldIn, EntityPlayer owner) {
        this(worldIn);
        ownerId = owner.func_110124_au();
        Vec3d look = owner.func_70040_Z();
        Vec3d flat = new Vec3d(look.field_72450_a, 0.0D, look.field_72449_c);
        // A look vector that is almost vertical has no usable horizontal part, so +Z is used
        // instead.
        direction = flat.func_189985_c() > 0.0001D ? flat.func_72432_b() : new Vec3d(0.0D, 0.0D, 1.0D);

        // The wall starts 2.2 blocks ahead of the owner's feet and 0.9 blocks up.
        Vec3d start = owner.func_174791_d().func_178787_e(direction.func_186678_a(2.2D)).func_72441_c(0.0D, 0.9D, 0.0D);
        func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (direction.func_189985_c() < 0.0001D) {
            func_70106_y();
            return;
        }

        // The position is assigned directly rather than through any collision-checked movement, so
        // blocks never stop the wall. At 0.28 blocks per tick over 140 ticks, it travels about 39
        // blocks.
        field_70159_w = direction.field_72450_a * SPEED;
        field_70181_x = 0.0D;
        field_70179_y = direction.field_72449_c * SPEED;
        func_70107_b(field_70165_t + field_70159_w, field_70163_u, field_70161_v + field_70179_y);

        // Damage and projectile removal run only on the server. The particle method returns early
        // on its own in other worlds.
        if (!field_70170_p.field_72995_K) {
            applyPressure();
            blockProjectiles();
        }

        spawnParticles();

        if (field_70173_aa >= MAX_LIFETIME) {
            func_70106_y();
        }
    }

    private void applyPressure() {
        EntityPlayer owner = getOwner();
        AxisAlignedBB area = getWallBox();
        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            // A missing owner does not stop damage. It only means nothing is excluded as the
            // caster.
            if (target == null || !target.func_70089_S() || target == owner || !hitEntities.add(target.func_145782_y())) {
                continue;
            }
            // If the owner cannot be found, the hit is credited to a generic source.
            DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
            if (target.func_70097_a(source, DAMAGE)) {
                target.field_70159_w += direction.field_72450_a * KNOCKBACK;
                // Each accepted hit pushes the target 1.8 along the travel direction and lifts it
                // to at least 0.25 upward speed.
                target.field_70181_x = Math.max(target.field_70181_x, 0.25D);
                target.field_70179_y += direction.field_72449_c * KNOCKBACK;
                target.field_70133_I = true;
            }
        }
    }

    private void blockProjectiles() {
        // The projectile search box is grown by 0.35 on every side, so it reaches slightly beyond
        // the damage box.
        AxisAlignedBB area = getWallBox().func_186662_g(0.35D);
        List<Entity> entities = field_70170_p.func_72839_b(this, area);
        for (Entity entity : entities) {
            if (!isBlockableProjectile(entity) || entity.field_70128_L) {
                continue;
            }
            // nextDouble lies in [0, 1), so values above 0.65 spare the projectile, which is a 65%
            // removal chance per roll.
            if (field_70146_Z.nextDouble() > PROJECTILE_BLOCK_CHANCE) {
                continue;
            }
            entity.func_70106_y();
            spawnBlockedProjectileParticles(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
        }
    }

    private boolean isBlockableProjectile(Entity entity) {
        if (entity == null || entity == this || entity instanceof EntityTyphoonStormPressureWall) {
            return false;
        }
        return entity instanceof EntityThrowable || entity instanceof EntityArrow || entity instanceof IProjectile;
    }

    /**
     * The box is stretched by WIDTH along the side axis and THICKNESS along travel, using absolute
     * components. Travelling along +Z, X spans ±5 and Z spans ±0.85. On a diagonal, both axes span
     * about ±4.14, a square larger than the true rotated wall.
     */
    private AxisAlignedBB getWallBox() {
        Vec3d side = getSideVector();
        Vec3d center = func_174791_d();
        double minX = center.field_72450_a - Math.abs(side.field_72450_a) * WIDTH * 0.5D - Math.abs(direction.field_72450_a) * THICKNESS * 0.5D;
        double maxX = center.field_72450_a + Math.abs(side.field_72450_a) * WIDTH * 0.5D + Math.abs(direction.field_72450_a) * THICKNESS * 0.5D;
        double minZ = center.field_72449_c - Math.abs(side.field_72449_c) * WIDTH * 0.5D - Math.abs(direction.field_72449_c) * THICKNESS * 0.5D;
        double maxZ = center.field_72449_c + Math.abs(side.field_72449_c) * WIDTH * 0.5D + Math.abs(direction.field_72449_c) * THICKNESS * 0.5D;
        // Vertically, the box runs from 0.2 below the entity to HEIGHT above it.
        return new AxisAlignedBB(minX, center.field_72448_b - 0.2D, minZ, maxX, center.field_72448_b + HEIGHT, maxZ);
    }

    private Vec3d getSideVector() {
        // Rotating the direction 90 degrees horizontally keeps this vector at unit length whenever
        // the direction has unit length.
        return new Vec3d(-direction.field_72449_c, 0.0D, direction.field_72450_a);
    }

    private void spawnParticles() {
        if (!(field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) field_70170_p;
        Vec3d side = getSideVector();
        double phase = field_70173_aa * 0.45D;
        for (int i = 0; i < 72; i++) {
            double widthOffset = ((field_70146_Z.nextDouble() - 0.5D) * WIDTH);
            double heightOffset = field_70146_Z.nextDouble() * HEIGHT;
            // Particles sway up to ±0.45 along the travel axis. The sine's input mixes time with
            // the width offset, so a wave seems to run along the wall.
            double swirl = Math.sin(phase + widthOffset) * 0.45D;
            Vec3d pos = func_174791_d()
                    .func_178787_e(side.func_186678_a(widthOffset))
                    .func_178787_e(direction.func_186678_a(swirl))
                    .func_72441_c(0.0D, heightOffset, 0.0D);
            ws.func_175739_a(EnumParticleTypes.CLOUD, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 1, 0.03D, 0.05D, 0.03D, 0.015D);
        }

        if (field_70173_aa % 5 == 0) {
            // Every fifth tick, eight sweep particles are spread over 35% of the box's horizontal
            // extent on each axis.
            double spreadX = (Math.abs(side.field_72450_a) * WIDTH + Math.abs(direction.field_72450_a) * THICKNESS) * 0.35D;
            double spreadZ = (Math.abs(side.field_72449_c) * WIDTH + Math.abs(direction.field_72449_c) * THICKNESS) * 0.35D;
            ws.func_175739_a(EnumParticleTypes.SWEEP_ATTACK, field_70165_t, field_70163_u + HEIGHT * 0.5D, field_70161_v, 8, spreadX, HEIGHT * 0.25D, spreadZ, 0.0D);
        }
    }

    private void spawnBlockedProjectileParticles(double x, double y, double z) {
        if (field_70170_p instanceof WorldServer) {
            ((WorldServer) field_70170_p).func_175739_a(EnumParticleTypes.CRIT, x, y, z, 10, 0.18D, 0.18D, 0.18D, 0.02D);
        }
    }

    @Nullable
    private EntityPlayer getOwner() {
        return ownerId == null ? null : field_70170_p.func_152378_a(ownerId);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            ownerId = compound.func_186857_a("Owner");
        }
        // Missing keys read as 0, which yields the zero direction that removes the wall on its
        // next tick.
        direction = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        compound.func_74780_a("DirX", direction.field_72450_a);
        compound.func_74780_a("DirY", direction.field_72448_b);
        compound.func_74780_a("DirZ", direction.field_72449_c);
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }

    /**
     * Returning false for every source means the wall cannot be hurt or destroyed by attacks.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }
}
