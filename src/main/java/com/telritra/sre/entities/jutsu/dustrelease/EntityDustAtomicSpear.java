/*
 * Fires a straight beam from just in front of a player's body. resolveStrike cuts the beam at the
 * first block hit within RANGE, then finds living entities whose middle lies close to that segment
 * and deals DAMAGE once to the one nearest the start. The strike runs at most once, on whichever
 * comes first of func_70071_h_ or writeSpawnData, and the resolved flag keeps it from running
 * again. Spawn data and NBT carry the start, the direction and the resolved length.
 * getRenderDirection, getRenderLength and getVisualAlpha expose these for drawing.
 */
package com.telritra.sre.entities.jutsu.dustrelease;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

/**
 * Instant beam that strikes once, on the server, on its first tick or when its spawn data is first
 * written, whichever comes first, so clients get the resolved length. It then stays LIFE_TICKS
 * ticks only so its fade can be drawn, and never moves.
 */
public class EntityDustAtomicSpear extends Entity implements IEntityAdditionalSpawnData {
    public static final double RANGE = 25.0;
    public static final float DAMAGE = 30.0F;
    /**
     * Beam half-thickness. A target's allowed miss distance is this plus half its width, with the
     * half-width floored at 0.2.
     */
    public static final float RADIUS = 0.22F;
    private static final double FORWARD_OFFSET = 0.55;
    private static final double BODY_HEIGHT_OFFSET = 0.95;
    /**
     * Number of func_70071_h_ calls before removal; it is also the denominator of the fade in
     * getVisualAlpha.
     */
    private static final int LIFE_TICKS = 4;
    
    /**
     * Only the UUID is stored. getOwner looks the player up through the world each time, and when
     * that lookup returns null the strike falls back to the ownerless damage source.
     */
    private UUID ownerId;
    private Vec3d startPos = Vec3d.field_186680_a;
    private Vec3d direction = new Vec3d(0.0, 0.0, 1.0);
    /**
     * Starts at RANGE; resolveStrike shortens it to the distance from startPos to the first block
     * hit.
     */
    private double length = RANGE;
    private int lifeTicks;
    /**
     * Set once the strike has run and saved to NBT, so a reloaded beam does not strike a second
     * time.
     */
    private boolean resolved;
    
    public EntityDustAtomicSpear(World worldIn) {
        super(worldIn);
        func_70105_a(0.1F, 0.1F);
        field_70145_X = true;
        func_189654_d(true);
    }
    
    public EntityDustAtomicSpear(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = (owner != null) ? owner.func_110124_au() : null;
        
        // With no owner, the beam starts at this entity's own coordinates and points along (0, 0,
        // 1).
        Vec3d start = new Vec3d(field_70165_t, field_70163_u, field_70161_v);
        Vec3d look = (owner != null) ? owner.func_70040_Z() : new Vec3d(0.0, 0.0, 1.0);
        if (owner != null) {
            // The start height is the owner's bounding-box field_72338_b plus BODY_HEIGHT_OFFSET,
            // then pushed FORWARD_OFFSET along the look vector. For example, a field_72338_b of 64
            // gives y 64.95 before the forward push.
            Vec3d bodyOrigin = new Vec3d(owner.field_70165_t, owner.func_174813_aQ().field_72338_b + BODY_HEIGHT_OFFSET, owner.field_70161_v);
            Vec3d forward = (look.func_189985_c() > 1.0E-5) ? look.func_72432_b() : new Vec3d(0.0, 0.0, 1.0);
            start = bodyOrigin.func_178787_e(forward.func_186678_a(FORWARD_OFFSET));
        }
        
        this.startPos = start;
        // A look vector whose func_189985_c is at most 1.0E-5 is replaced by (0, 0, 1) instead of
        // going through func_72432_b.
        this.direction = (look.func_189985_c() > 1.0E-5) ? look.func_72432_b() : new Vec3d(0.0, 0.0, 1.0);
        this.length = RANGE;
        
        func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c);
        this.field_70169_q = start.field_72450_a;
        this.field_70167_r = start.field_72448_b;
        this.field_70166_s = start.field_72449_c;
    }
    
    @Override
    protected void func_70088_a() {
    }
    
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        
        // These three fields are zeroed and startPos is re-applied on every call, which keeps the
        // beam in place.
        field_70159_w = 0.0;
        field_70181_x = 0.0;
        field_70179_y = 0.0;
        
        func_70107_b(startPos.field_72450_a, startPos.field_72448_b, startPos.field_72449_c);
        
        // Only the server branch strikes. The lifetime count below sits outside that branch, so it
        // advances wherever this method runs.
        if (!field_70170_p.field_72995_K && !resolved) {
            resolveStrike();
            resolved = true;
        }
        
        lifeTicks++;
        // With LIFE_TICKS 4, calls one to three keep the beam and the fourth call removes it.
        if (lifeTicks >= LIFE_TICKS) {
            func_70106_y();
        }
    }
    
    private void resolveStrike() {
        // The trace runs to the full-RANGE end. Only a BLOCK result that has a hit vector shortens
        // the beam, so a miss or any other result keeps all 25 blocks.
        Vec3d maxEnd = startPos.func_178787_e(direction.func_186678_a(RANGE));
        RayTraceResult blockHit = field_70170_p.func_147447_a(startPos, maxEnd, false, true, false);
        
        Vec3d end = maxEnd;
        if (blockHit != null && blockHit.field_72313_a == RayTraceResult.Type.BLOCK && blockHit.field_72307_f != null) {
            end = blockHit.field_72307_f;
        }
        
        // Clients draw this length, and it also bounds the along check below.
        length = startPos.func_72438_d(end);
        
        // Search box around the beam, padded so wide targets near the line are included
        AxisAlignedBB search = new AxisAlignedBB(
                startPos.field_72450_a, startPos.field_72448_b, startPos.field_72449_c,
                end.field_72450_a, end.field_72448_b, end.field_72449_c
        ).func_186662_g(RADIUS + 1.0);
        
        // This box only gathers candidates; the exact distance-to-beam test is done per target in
        // the loop.
        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, search);
        EntityPlayer owner = getOwner();
        
        EntityLivingBase bestTarget = null;
        double bestDistanceAlong = Double.MAX_VALUE;
        
        for (EntityLivingBase target : targets) {
            // The loop skips null entries, entities failing func_70089_S, and the player getOwner
            // returned (compared by identity).
            if (target == null || !target.func_70089_S() || target == owner) {
                continue;
            }
            
            // The test point is the target's middle: its y plus half of field_70131_O.
            Vec3d point = new Vec3d(target.field_70165_t, target.field_70163_u + target.field_70131_O * 0.5, target.field_70161_v);
            double along = projectionAlongRay(point, startPos, direction);
            // Targets behind the start (along below 0) or past the first block hit (along above
            // length) are skipped.
            if (along < 0.0 || along > length) {
                continue;
            }
            
            double distance = distanceToRay(point, startPos, direction, along);
            // Example: a target 0.6 wide gets 0.22 + 0.3 = 0.52, and a target 0.2 wide gets 0.22 +
            // 0.2 = 0.42.
            double allowed = RADIUS + Math.max(target.field_70130_N * 0.5, 0.2);
            // The smallest along wins, so at most one target is hit. The strict less-than keeps
            // the earlier-listed target when two have equal along.
            if (distance <= allowed && along < bestDistanceAlong) {
                bestDistanceAlong = along;
                bestTarget = target;
            }
        }
        
        if (bestTarget != null) {
            // The damage is attributed to the owner when the lookup finds one, and to
            // DamageSource.field_76376_m otherwise.
            DamageSource source = (owner != null) ? DamageSource.func_76365_a(owner) : DamageSource.field_76376_m;
            bestTarget.func_70097_a(source, DAMAGE);
        }
    }
    
    /**
     * The result is used as the distance along the beam: callers compare it against 0 and length
     * and pass it to distanceToRay.
     */
    private double projectionAlongRay(Vec3d point, Vec3d start, Vec3d dir) {
        Vec3d rel = point.func_178788_d(start);
        return rel.func_72430_b(dir);
    }
    
    /**
     * Measures from point to start + dir × along, the beam point at the same along value. Callers
     * pass in the value that projectionAlongRay returned.
     */
    private double distanceToRay(Vec3d point, Vec3d start, Vec3d dir, double along) {
        Vec3d closest = start.func_178787_e(dir.func_186678_a(along));
        return point.func_72438_d(closest);
    }
    
    private EntityPlayer getOwner() {
        return (ownerId == null) ? null : field_70170_p.func_152378_a(ownerId);
    }
    
    public Vec3d getRenderDirection() {
        return direction;
    }
    
    public double getRenderLength() {
        return length;
    }
    
    /**
     * Example: lifeTicks 1 and partialTicks 0.5 give progress 0.375 and alpha 0.625. The clamp
     * holds the result at 0 once lifeTicks reaches LIFE_TICKS.
     */
    public float getVisualAlpha(float partialTicks) {
        float progress = (lifeTicks + partialTicks) / (float)LIFE_TICKS;
        float fade = 1.0F - progress;
        return Math.max(0.0F, Math.min(1.0F, fade));
    }
    
    @Override
    public boolean func_70067_L() {
        return false;
    }
    
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }
    
    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // Without an Owner key, ownerId keeps its current value.
        if (compound.func_186855_b("Owner")) {
            ownerId = compound.func_186857_a("Owner");
        }
        startPos = new Vec3d(compound.func_74769_h("StartX"), compound.func_74769_h("StartY"), compound.func_74769_h("StartZ"));
        direction = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
        // Restoring length keeps a reloaded beam at its block-shortened size.
        length = compound.func_74769_h("Length");
        lifeTicks = compound.func_74762_e("LifeTicks");
        resolved = compound.func_74767_n("Resolved");
    }
    
    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        compound.func_74780_a("StartX", startPos.field_72450_a);
        compound.func_74780_a("StartY", startPos.field_72448_b);
        compound.func_74780_a("StartZ", startPos.field_72449_c);
        compound.func_74780_a("DirX", direction.field_72450_a);
        compound.func_74780_a("DirY", direction.field_72448_b);
        compound.func_74780_a("DirZ", direction.field_72449_c);
        compound.func_74780_a("Length", length);
        compound.func_74768_a("LifeTicks", lifeTicks);
        compound.func_74757_a("Resolved", resolved);
    }
    
    @Override
    public void writeSpawnData(ByteBuf buffer) {
        // Resolving here, if the first tick has not done it yet, means the length written below is
        // the block-shortened one. Because resolved is set, the strike still happens only once.
        if (!resolved) {
            resolveStrike();
            resolved = true;
        }
        buffer.writeDouble(startPos.field_72450_a);
        buffer.writeDouble(startPos.field_72448_b);
        buffer.writeDouble(startPos.field_72449_c);
        buffer.writeDouble(direction.field_72450_a);
        buffer.writeDouble(direction.field_72448_b);
        buffer.writeDouble(direction.field_72449_c);
        buffer.writeDouble(length);
    }
    
    @Override
    public void readSpawnData(ByteBuf additionalData) {
        // Reads the seven doubles in the order they were written: start, direction, length.
        // ownerId and lifeTicks are not part of this data, so on this side they keep whatever
        // values they had.
        startPos = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        direction = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        length = additionalData.readDouble();
        func_70107_b(startPos.field_72450_a, startPos.field_72448_b, startPos.field_72449_c);
    }
}
