/*
 * Holds one living target in place inside a cube around its middle for up to LIFE_TICKS server
 * ticks, with all logic running on the server. A cage ends in one of three ways: a plain timeout,
 * a fade started by disperseNow, or a collapse started by collapseNow that deals COLLAPSE_DAMAGE
 * after COLLAPSE_TICKS ticks. The collapse and dispersal flags and counters live in synced data
 * parameters, which getVisualAlpha and getVisualScale read for drawing. A static map from owner
 * UUID to entity id lets getActive find an owner's current cage. disperseNow, startCollapse and
 * func_70106_y remove that entry only when it still names this cage, so a newer cage from the same
 * owner keeps its entry.
 */
package com.telritra.sre.entities.jutsu.dustrelease;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityDustDismantlingCage extends Entity {
    /**
     * Half the edge of the holding cube. The entity's two size arguments are 2.4 × 1.75 = 4.2.
     */
    public static final float HALF_SIZE = 1.75F;
    /**
     * Holding ticks before plain removal. It is also where the natural fade-out in getVisualAlpha
     * reaches zero.
     */
    private static final int LIFE_TICKS = 200;
    private static final float COLLAPSE_DAMAGE = 100.0F;
    /**
     * The damage lands on the COLLAPSE_TICKS-th server tick after the collapse starts.
     */
    private static final int COLLAPSE_TICKS = 8;
    /**
     * Length of the fade-in, the natural fade-out and the dispersal fade, in ticks.
     */
    private static final int NATURAL_FADE_TICKS = 6;
    /**
     * Collapse and disperse state is kept in these synced parameters rather than in plain fields,
     * so the render getters can read it too. Their defaults are registered in func_70088_a.
     */
    private static final DataParameter<Boolean> COLLAPSING =
            EntityDataManager.func_187226_a(EntityDustDismantlingCage.class, DataSerializers.field_187198_h);
    private static final DataParameter<Integer> COLLAPSE_TICK =
            EntityDataManager.func_187226_a(EntityDustDismantlingCage.class, DataSerializers.field_187192_b);
    private static final DataParameter<Boolean> DISPERSING =
            EntityDataManager.func_187226_a(EntityDustDismantlingCage.class, DataSerializers.field_187198_h);
    private static final DataParameter<Integer> DISPERSE_TICK =
            EntityDataManager.func_187226_a(EntityDustDismantlingCage.class, DataSerializers.field_187192_b);
    /**
     * Because it is static, one map is shared by every instance and world in the process. The
     * values are entity ids, which getActive resolves in whichever world it is given.
     */
    private static final Map<UUID, Integer> ACTIVE_BY_OWNER = new HashMap<UUID, Integer>();
    
    private UUID ownerId;
    private UUID targetId;
    /**
     * Counts only ticks spent in the holding branch. The render fade uses field_70173_aa instead.
     */
    private int lifeTicks;
    /**
     * Set on the first server tick after the cage is put in ACTIVE_BY_OWNER. Later ticks therefore
     * never put it back after disperseNow or startCollapse has removed it.
     */
    private boolean registered;
    private boolean collapseDamageApplied;
    /**
     * Set by startCollapse and by NBT load. When false, the collapse becomes a fading, growing
     * vanish with no damage.
     */
    private boolean collapseDealsDamage = true;
    /**
     * Fixed when the collapse starts, so the collapsing cage stays put even if the target moves.
     */
    private Vec3d collapseCenter;
    
    public EntityDustDismantlingCage(World worldIn) {
        super(worldIn);
        func_70105_a(HALF_SIZE * 2.4F, HALF_SIZE * 2.4F);
        field_70145_X = true;
        func_189654_d(true);
    }
    
    /**
     * A null target leaves the cage at its own coordinates, and the first server tick removes it
     * because getTarget returns null.
     */
    public EntityDustDismantlingCage(World worldIn, EntityPlayer owner, EntityLivingBase target) {
        this(worldIn);
        this.ownerId = (owner != null) ? owner.func_110124_au() : null;
        this.targetId = (target != null) ? target.func_110124_au() : null;
        Vec3d center = getTargetCenter(target);
        func_70107_b(center.field_72450_a, center.field_72448_b, center.field_72449_c);
        this.field_70169_q = center.field_72450_a;
        this.field_70167_r = center.field_72448_b;
        this.field_70166_s = center.field_72449_c;
    }
    
    @Override
    protected void func_70088_a() {
        field_70180_af.func_187214_a(COLLAPSING, Boolean.FALSE);
        field_70180_af.func_187214_a(COLLAPSE_TICK, 0);
        field_70180_af.func_187214_a(DISPERSING, Boolean.FALSE);
        field_70180_af.func_187214_a(DISPERSE_TICK, 0);
    }
    
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        
        field_70159_w = 0.0;
        field_70181_x = 0.0;
        field_70179_y = 0.0;
        
        if (!field_70170_p.field_72995_K) {
            // This runs before the target check, so a cage that is removed this tick still gets
            // registered, and the func_70106_y override then unregisters it.
            registerAsActive();
            
            EntityLivingBase target = getTarget();
            // A missing or dead target ends the cage in any state. Mid-collapse, this means no
            // damage is dealt.
            if (target == null || !target.func_70089_S()) {
                func_70106_y();
                return;
            }
            
            Vec3d center = getTargetCenter(target);
            
            if (isCollapsing()) {
                // Filled in here when the collapse flag was loaded from NBT without a saved
                // center.
                if (collapseCenter == null) {
                    collapseCenter = center;
                }
                func_70107_b(collapseCenter.field_72450_a, collapseCenter.field_72448_b, collapseCenter.field_72449_c);
                // The counter goes 1, 2, 3, … one step per tick. At 8 the damage is applied and
                // the cage is removed in the same tick.
                setCollapseTicks(getCollapseTicks() + 1);
                if (getCollapseTicks() >= COLLAPSE_TICKS) {
                    applyCollapseDamage(target, collapseDealsDamage);
                    func_70106_y();
                }
            } else if (isDispersing()) {
                // While dispersing, the cage re-applies its own position and no longer calls
                // keepTargetInside, so the target is released.
                func_70107_b(field_70165_t, field_70163_u, field_70161_v);
                setDisperseTicks(getDisperseTicks() + 1);
                if (getDisperseTicks() >= NATURAL_FADE_TICKS) {
                    func_70106_y();
                }
            } else {
                func_70107_b(center.field_72450_a, center.field_72448_b, center.field_72449_c);
                keepTargetInside(target, center);
                lifeTicks++;
                // Plain timeout after 200 holding ticks, with no damage.
                if (lifeTicks >= LIFE_TICKS) {
                    func_70106_y();
                }
            }
        }
    }
    
    /**
     * Clamps the target into the cube around center, inset 0.15 on x and z, 0.02 at the bottom,
     * and max(0.25, 0.65 × height) at the top. Its motion fields are then zeroed.
     */
    private void keepTargetInside(EntityLivingBase target, Vec3d center) {
        double minX = center.field_72450_a - HALF_SIZE;
        double maxX = center.field_72450_a + HALF_SIZE;
        double minY = center.field_72448_b - HALF_SIZE;
        double maxY = center.field_72448_b + HALF_SIZE;
        double minZ = center.field_72449_c - HALF_SIZE;
        double maxZ = center.field_72449_c + HALF_SIZE;
        
        double clampedX = MathHelper.func_151237_a(target.field_70165_t, minX + 0.15, maxX - 0.15);
        // Example: center y 10 with height 1.8 gives a range of 8.27 to 11.75 − 1.17 = 10.58. A
        // target 4 tall has its y at 8 and is lifted to 8.27.
        double clampedY = MathHelper.func_151237_a(target.field_70163_u, minY + 0.02, maxY - Math.max(0.25, target.field_70131_O * 0.65));
        double clampedZ = MathHelper.func_151237_a(target.field_70161_v, minZ + 0.15, maxZ - 0.15);
        
        target.field_70159_w = 0.0;
        target.field_70181_x = 0.0;
        target.field_70179_y = 0.0;
        target.field_70133_I = true;
        
        if (target instanceof EntityPlayer) {
            target.func_70634_a(clampedX, clampedY, clampedZ);
        } else {
            target.func_70107_b(clampedX, clampedY, clampedZ);
        }
    }
    
    private void registerAsActive() {
        // An ownerless cage is never registered, so getActive can never return it. A later cage
        // from the same owner overwrites this entry.
        if (registered || ownerId == null) {
            return;
        }
        ACTIVE_BY_OWNER.put(ownerId, func_145782_y());
        registered = true;
    }
    
    @Nullable
    public static EntityDustDismantlingCage getActive(World world, EntityPlayer owner) {
        if (world == null || owner == null) {
            return null;
        }
        
        Integer entityId = ACTIVE_BY_OWNER.get(owner.func_110124_au());
        if (entityId == null) {
            return null;
        }
        
        Entity entity = world.func_73045_a(entityId.intValue());
        if (entity instanceof EntityDustDismantlingCage && !entity.field_70128_L) {
            return (EntityDustDismantlingCage)entity;
        }
        ACTIVE_BY_OWNER.remove(owner.func_110124_au());
        return null;
    }
    
    /**
     * Always asks for the damaging collapse, and repeated calls are ignored once collapsing has
     * begun. startCollapse does not check the dispersing flag, and the tick tests collapsing
     * first, so a dispersing cage can still be turned into a collapse.
     */
    public void collapseNow() {
        startCollapse(true);
    }
    
    public void disperseNow() {
        // Works only on the server and only from the holding state. It unregisters the cage first,
        // so getActive stops returning it while it fades.
        if (field_70170_p.field_72995_K || isCollapsing() || isDispersing()) {
            return;
        }
        
        if (ownerId != null) {
            Integer active = ACTIVE_BY_OWNER.get(ownerId);
            if (active != null && active.intValue() == func_145782_y()) {
                ACTIVE_BY_OWNER.remove(ownerId);
            }
        }
        
        setDispersing(true);
        setDisperseTicks(0);
    }
    
    private void startCollapse(boolean dealsDamage) {
        if (field_70170_p.field_72995_K) {
            return;
        }
        if (isCollapsing()) {
            return;
        }
        
        // The center is taken from the target at call time, or from the cage's own coordinates
        // when getTarget finds nothing. The collapse count restarts at 0.
        EntityLivingBase target = getTarget();
        setCollapsing(true);
        setCollapseTicks(0);
        collapseDealsDamage = dealsDamage;
        collapseCenter = (target != null) ? getTargetCenter(target) : new Vec3d(field_70165_t, field_70163_u, field_70161_v);
        if (ownerId != null) {
            Integer active = ACTIVE_BY_OWNER.get(ownerId);
            if (active != null && active.intValue() == func_145782_y()) {
                ACTIVE_BY_OWNER.remove(ownerId);
            }
        }
    }
    
    private void applyCollapseDamage(EntityLivingBase target, boolean dealsDamage) {
        // collapseDamageApplied, which is saved to NBT, limits the hit to at most once per cage.
        if (collapseDamageApplied || !dealsDamage || target == null || !target.func_70089_S()) {
            return;
        }
        
        EntityPlayer owner = getOwner();
        DamageSource source = (owner != null) ? DamageSource.func_76365_a(owner) : DamageSource.field_76376_m;
        target.func_70097_a(source, COLLAPSE_DAMAGE);
        collapseDamageApplied = true;
    }
    
    private EntityPlayer getOwner() {
        return (ownerId == null) ? null : field_70170_p.func_152378_a(ownerId);
    }
    
    private EntityLivingBase getTarget() {
        // Scans field_72996_f linearly by UUID on each call and returns the first living match.
        // Since it runs every server tick, its cost grows with the size of that list.
        if (targetId == null) {
            return null;
        }
        for (Entity entity : field_70170_p.field_72996_f) {
            if (entity instanceof EntityLivingBase && targetId.equals(entity.func_110124_au())) {
                return (EntityLivingBase)entity;
            }
        }
        return null;
    }
    
    private Vec3d getTargetCenter(EntityLivingBase target) {
        if (target == null) {
            return new Vec3d(field_70165_t, field_70163_u, field_70161_v);
        }
        // Example: a field_72338_b of 64 and a height of 1.8 give a center y of 64.9.
        double y = target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.5;
        return new Vec3d(target.field_70165_t, y, target.field_70161_v);
    }
    
    public float getVisualAlpha(float partialTicks) {
        // Example with a fade length of 6: age 3 gives in = 0.5, age 197 gives out = 0.5, and from
        // age 6 to 194 both are 1.
        float age = this.field_70173_aa + partialTicks;
        float in = Math.min(1.0F, age / (float)NATURAL_FADE_TICKS);
        float out = Math.min(1.0F, ((float)(LIFE_TICKS) - age) / (float)NATURAL_FADE_TICKS);
        float base = Math.max(0.0F, Math.min(1.0F, Math.min(in, out)));
        
        if (!isCollapsing()) {
            if (isDispersing()) {
                // Dispersal scales base by 1 − t over six ticks; three ticks in, the result is
                // half of base.
                float t = MathHelper.func_76131_a((getDisperseTicks() + partialTicks) / (float)NATURAL_FADE_TICKS, 0.0F, 1.0F);
                return Math.max(0.0F, Math.min(1.0F, base * (1.0F - t)));
            }
            return base;
        }
        
        float t = MathHelper.func_76131_a((getCollapseTicks() + partialTicks) / (float)COLLAPSE_TICKS, 0.0F, 1.0F);
        // The no-damage collapse fades quadratically: t = 0.5 gives base × 0.25.
        if (!collapseDealsDamage) {
            float fade = 1.0F - t;
            return Math.max(0.0F, Math.min(1.0F, base * fade * fade));
        }
        // The damaging collapse ignores base and only dims from 1.0 to 0.65 as t goes from 0 to 1.
        return Math.min(1.0F, 0.65F + 0.35F * (1.0F - t));
    }
    
    public float getVisualScale(float partialTicks) {
        if (!isCollapsing()) {
            return 1.0F;
        }
        float t = MathHelper.func_76131_a((getCollapseTicks() + partialTicks) / (float)COLLAPSE_TICKS, 0.0F, 1.0F);
        if (!collapseDealsDamage) {
            return 1.0F + 0.65F * t;
        }
        // The pulse peaks at 1.1 halfway through while the cage shrinks. t = 0.5 gives 1.1 × 0.59
        // ≈ 0.65 and t = 1 gives 0.18, with 0.08 as the floor. The no-damage branch above grows
        // from 1 to 1.65 instead.
        float pulse = 1.0F + 0.10F * (1.0F - Math.abs(t * 2.0F - 1.0F));
        float shrink = 1.0F - 0.82F * t;
        return Math.max(0.08F, pulse * shrink);
    }
    
    private boolean isCollapsing() {
        return field_70180_af.func_187225_a(COLLAPSING);
    }
    
    private void setCollapsing(boolean value) {
        field_70180_af.func_187227_b(COLLAPSING, value);
    }
    
    private int getCollapseTicks() {
        return field_70180_af.func_187225_a(COLLAPSE_TICK);
    }
    
    private void setCollapseTicks(int value) {
        // Negative values become 0, including values read from NBT.
        field_70180_af.func_187227_b(COLLAPSE_TICK, Math.max(0, value));
    }
    
    private boolean isDispersing() {
        return field_70180_af.func_187225_a(DISPERSING);
    }
    
    private void setDispersing(boolean value) {
        field_70180_af.func_187227_b(DISPERSING, value);
    }
    
    private int getDisperseTicks() {
        return field_70180_af.func_187225_a(DISPERSE_TICK);
    }
    
    private void setDisperseTicks(int value) {
        field_70180_af.func_187227_b(DISPERSE_TICK, Math.max(0, value));
    }
    
    @Override
    public void func_70106_y() {
        // Removes the map entry only if it still names this cage, then removes the entity as
        // usual. This covers timeout, a lost target, and the end of a collapse or dispersal.
        if (!field_70170_p.field_72995_K && ownerId != null) {
            Integer active = ACTIVE_BY_OWNER.get(ownerId);
            if (active != null && active.intValue() == func_145782_y()) {
                ACTIVE_BY_OWNER.remove(ownerId);
            }
        }
        super.func_70106_y();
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
        if (compound.func_186855_b("Owner")) {
            ownerId = compound.func_186857_a("Owner");
        }
        if (compound.func_186855_b("Target")) {
            targetId = compound.func_186857_a("Target");
        }
        lifeTicks = compound.func_74762_e("LifeTicks");
        // Synced state is restored through the setters, so the render getters see loaded values.
        // Without the CollapseCenterX key, collapseCenter stays as it was, and the collapse branch
        // fills it in when it is null.
        setCollapsing(compound.func_74767_n("Collapsing"));
        setCollapseTicks(compound.func_74762_e("CollapseTicks"));
        setDispersing(compound.func_74767_n("Dispersing"));
        setDisperseTicks(compound.func_74762_e("DisperseTicks"));
        collapseDamageApplied = compound.func_74767_n("CollapseDamageApplied");
        collapseDealsDamage = compound.func_74767_n("CollapseDealsDamage");
        if (compound.func_74764_b("CollapseCenterX")) {
            collapseCenter = new Vec3d(
                    compound.func_74769_h("CollapseCenterX"),
                    compound.func_74769_h("CollapseCenterY"),
                    compound.func_74769_h("CollapseCenterZ"));
        }
    }
    
    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        if (targetId != null) {
            compound.func_186854_a("Target", targetId);
        }
        compound.func_74768_a("LifeTicks", lifeTicks);
        compound.func_74757_a("Collapsing", isCollapsing());
        compound.func_74768_a("CollapseTicks", getCollapseTicks());
        compound.func_74757_a("Dispersing", isDispersing());
        compound.func_74768_a("DisperseTicks", getDisperseTicks());
        compound.func_74757_a("CollapseDamageApplied", collapseDamageApplied);
        compound.func_74757_a("CollapseDealsDamage", collapseDealsDamage);
        if (collapseCenter != null) {
            compound.func_74780_a("CollapseCenterX", collapseCenter.field_72450_a);
            compound.func_74780_a("CollapseCenterY", collapseCenter.field_72448_b);
            compound.func_74780_a("CollapseCenterZ", collapseCenter.field_72449_c);
        }
    }
}
