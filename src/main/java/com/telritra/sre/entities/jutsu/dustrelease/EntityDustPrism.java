/*
 * Places a fixed, yaw-rotated slab that lasts 100 ticks, removes non-living jutsu entities
 * touching it and periodically damages touching living entities. On each server tick
 * applyBarrierEffects gathers nearby entities from an enlarged box. It keeps those that
 * isTouchingBarrier accepts once toLocalSpace has mapped them into the slab's own axes.
 * Projectiles are killed and living non-owners go to dealTouchDamage, which rate-limits by entity
 * id through lastDamageTickByEntity. Both sides count lifeTicks, which the getVisual methods turn
 * into fade and scale curves; only the server removes the entity.
 */
package com.telritra.sre.entities.jutsu.dustrelease;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityDustPrism extends Entity {

	/**
	 * Half-extents in the slab's local frame: X across the face, Y up and down from the entity
	 * position, Z through the thin side.
	 */
	public static final float HALF_WIDTH = 2.05F;
	public static final float HALF_HEIGHT = 2.10F;
	public static final float HALF_THICKNESS = 0.40F;

	private static final int LIFE_TICKS = 100;
	private static final int FADE_TICKS = 6;
	private static final float TOUCH_DAMAGE = 3.0F;
	/**
	 * A touching entity takes TOUCH_DAMAGE at most once every this many ticks.
	 */
	private static final int TOUCH_INTERVAL = 10;
	/**
	 * The limit on absX/maxX + absY/maxY; because it is below 2, it trims the corners of the face.
	 */
	private static final float OCTAGON_LIMIT = 1.35F;

	private UUID ownerId;
	private int lifeTicks;
	/**
	 * Maps each entity id to the lifeTicks value of its last touch hit.
	 */
	private final Map<Integer, Integer> lastDamageTickByEntity = new HashMap<>();

	public EntityDustPrism(World worldIn) {
		super(worldIn);
		// The 4.8 box only feeds the broad entity search; the real shape test is
		// isTouchingBarrier.
		func_70105_a(4.8F, 4.8F);
		this.field_70145_X = true;
		func_189654_d(true);
	}

	public EntityDustPrism(World worldIn, EntityPlayer owner, double x, double y, double z, float yaw) {
		this(worldIn);
		this.ownerId = owner != null ? owner.func_110124_au() : null;
		this.func_70107_b(x, y, z);
		this.field_70169_q = x;
		this.field_70167_r = y;
		this.field_70166_s = z;
		// Yaw sets the slab's orientation, which nothing here changes afterwards except loading
		// from NBT.
		this.field_70177_z = yaw;
		this.field_70126_B = yaw;
	}

	@Override
	protected void func_70088_a() {
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();

		field_70159_w = 0.0D;
		field_70181_x = 0.0D;
		field_70179_y = 0.0D;

		lifeTicks++;

		if (!field_70170_p.field_72995_K) {
			applyBarrierEffects();
			if (lifeTicks >= LIFE_TICKS) {
				func_70106_y();
			}
		}
	}

	private void applyBarrierEffects() {
		EntityPlayer owner = getOwner();
		// This is wider than the prism's own box so entities near a turned face are listed, and
		// lowered by HALF_HEIGHT, as the prism is centred on its position; isTouchingBarrier makes
		// the final decision.
		AxisAlignedBB area = func_174813_aQ().func_72317_d(0.0D, -HALF_HEIGHT, 0.0D).func_72314_b(1.25D, 0.75D, 1.25D);

		List<Entity> entities = field_70170_p.func_72839_b(this, area);
		for (Entity entity : entities) {
			if (entity == null || !entity.func_70089_S() || entity == this) {
				continue;
			}
			if (!isTouchingBarrier(entity, 0.05D)) {
				continue;
			}

			// Jutsu projectiles touching the barrier are destroyed
			if (isAttackJutsuEntity(entity)) {
				entity.func_70106_y();
				continue;
			}

			if (!(entity instanceof EntityLivingBase)) {
				continue;
			}

			EntityLivingBase living = (EntityLivingBase) entity;
			// The owner passes through unharmed; when no owner is online, every touching living
			// entity is hit.
			if (owner != null && living == owner) {
				continue;
			}
			dealTouchDamage(living, owner);
		}

		// Periodically forget entities that no longer exist
		if (lifeTicks % 20 == 0) {
			lastDamageTickByEntity.entrySet().removeIf(entry -> {
				Entity tracked = field_70170_p.func_73045_a(entry.getKey());
				return tracked == null || !tracked.func_70089_S();
			});
		}
	}

	/**
	 * Matches by package prefix, so any non-living class under com.telritra.sre.entities.jutsu.,
	 * EntityDustFissionPillar included, is removed on contact. Other prisms are exempt, so
	 * barriers do not remove each other. Moving or renaming packages changes what is blocked.
	 */
	private boolean isAttackJutsuEntity(Entity entity) {
		if (entity instanceof EntityLivingBase) {
			return false;
		}
		if (entity instanceof EntityDustPrism) {
			return false;
		}
		String className = entity.getClass().getName();
		return className.startsWith("com.telritra.sre.entities.jutsu.");
	}

	private void dealTouchDamage(EntityLivingBase target, EntityPlayer owner) {
		int entityId = target.func_145782_y();
		// The default of -TOUCH_INTERVAL lets first contact hit at once: at lifeTicks 1, 1 - (-10)
		// = 11 is at least 10, and the next hit can come at tick 11.
		int lastTick = lastDamageTickByEntity.getOrDefault(entityId, -TOUCH_INTERVAL);
		if (lifeTicks - lastTick < TOUCH_INTERVAL) {
			return;
		}
		// Stored before attacking, so a refused hit still starts the 10-tick wait.
		lastDamageTickByEntity.put(entityId, lifeTicks);

		// Without an online owner the damage is generic magic damage instead of player damage.
		DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76376_m;
		target.func_70097_a(source, TOUCH_DAMAGE);
	}

	private boolean isTouchingBarrier(Entity entity, double padding) {
		AxisAlignedBB box = entity.func_174813_aQ();
		double centerY = box.field_72338_b + (box.field_72337_e - box.field_72338_b) * 0.5D;
		Vec3d local = toLocalSpace(entity.field_70165_t, centerY, entity.field_70161_v);

		double xExtent = (box.field_72336_d - box.field_72340_a) * 0.5D + padding;
		double yExtent = (box.field_72337_e - box.field_72338_b) * 0.5D + padding;
		// The thickness test uses the larger of the entity's width and depth.
		double zExtent = Math.max(xExtent, (box.field_72334_f - box.field_72339_c) * 0.5D + padding);

		double maxX = HALF_WIDTH + xExtent;
		double maxY = HALF_HEIGHT + yExtent;
		double maxZ = HALF_THICKNESS + zExtent;

		double absX = Math.abs(local.field_72450_a);
		double absY = Math.abs(local.field_72448_b);
		double absZ = Math.abs(local.field_72449_c);
		// For a 0.6 by 1.8 entity with padding 0.05, the extents 0.35, 0.95 and 0.35 give maxX
		// 2.40, maxY 3.05 and maxZ 0.75.
		if (absZ > maxZ || absX > maxX || absY > maxY) {
			return false;
		}

		// Cut the box corners off to approximate an octagonal face
		double oct = (absX / maxX) + (absY / maxY);
		// In that example, at absX 2.0 (0.833 of maxX) the entity touches only while absY is at
		// most (1.35 - 0.833) × 3.05, about 1.58.
		return oct <= OCTAGON_LIMIT;
	}

	private Vec3d toLocalSpace(double x, double y, double z) {
		double dx = x - field_70165_t;
		double dy = y - field_70163_u;
		double dz = z - field_70161_v;

		// Right is (cos, sin) and forward (-sin, cos) of the yaw in the XZ plane, and Y is left
		// unrotated. At yaw 90 an offset of dx 1, dz 0 maps to localX 0, localZ -1, which is
		// outside the 0.75 limit for a player.
		float yawRad = (float) Math.toRadians(field_70177_z);
		double rightX = MathHelper.func_76134_b(yawRad);
		double rightZ = MathHelper.func_76126_a(yawRad);
		double forwardX = -MathHelper.func_76126_a(yawRad);
		double forwardZ = MathHelper.func_76134_b(yawRad);

		double localX = dx * rightX + dz * rightZ;
		double localZ = dx * forwardX + dz * forwardZ;
		return new Vec3d(localX, dy, localZ);
	}

	/**
	 * Eases in over the first 6 ticks and out over the last 6: at 3 ticks easeOutCubic(0.5) gives
	 * 0.875, and at 97 ticks smoothstep(0.5) leaves 0.5.
	 */
	public float getVisualProgress(float partialTicks) {
		float ticks = lifeTicks + partialTicks;
		if (ticks <= 0.0F) {
			return 0.0F;
		}
		if (ticks < FADE_TICKS) {
			return easeOutCubic(ticks / FADE_TICKS);
		}
		if (ticks > LIFE_TICKS - FADE_TICKS) {
			return Math.max(0.0F, 1.0F - smoothstep((ticks - (LIFE_TICKS - FADE_TICKS)) / FADE_TICKS));
		}
		return 1.0F;
	}

	/**
	 * Grows from 0.55 to full size while fading in and shrinks to 0.88 while fading out; at 3
	 * ticks it is 0.55 + 0.45 × 0.875, about 0.944.
	 */
	public float getVisualScale(float partialTicks) {
		float ticks = lifeTicks + partialTicks;
		if (ticks <= 0.0F) {
			return 0.0F;
		}
		if (ticks < FADE_TICKS) {
			return 0.55F + 0.45F * easeOutCubic(ticks / FADE_TICKS);
		}
		if (ticks > LIFE_TICKS - FADE_TICKS) {
			return 1.0F - 0.12F * smoothstep((ticks - (LIFE_TICKS - FADE_TICKS)) / FADE_TICKS);
		}
		return 1.0F;
	}

	/**
	 * Stays between 0.1 and 1.0, so this value never makes the barrier fully transparent.
	 */
	public float getVisualAlpha(float partialTicks) {
		return 0.1F + (0.9F * getVisualProgress(partialTicks));
	}

	private float smoothstep(float value) {
		float t = Math.max(0.0F, Math.min(1.0F, value));
		return t * t * (3.0F - (2.0F * t));
	}

	private float easeOutCubic(float value) {
		float t = Math.max(0.0F, Math.min(1.0F, value));
		float inv = 1.0F - t;
		return 1.0F - (inv * inv * inv);
	}

	private EntityPlayer getOwner() {
		return ownerId == null ? null : field_70170_p.func_152378_a(ownerId);
	}

	/**
	 * Not collidable, not pushable and immune to all damage.
	 */
	@Override
	public boolean func_70067_L() {
		return false;
	}

	@Override
	public boolean func_70104_M() {
		return false;
	}

	@Override
	public boolean func_70097_a(DamageSource source, float amount) {
		return false;
	}

	/**
	 * Only the owner, lifeTicks and yaw are stored here, and the touch-damage map starts empty
	 * after loading.
	 */
	@Override
	protected void func_70037_a(NBTTagCompound compound) {
		if (compound.func_186855_b("Owner")) {
			ownerId = compound.func_186857_a("Owner");
		}
		lifeTicks = compound.func_74762_e("LifeTicks");
		field_70177_z = compound.func_74760_g("Yaw");
		field_70126_B = field_70177_z;
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound) {
		if (ownerId != null) {
			compound.func_186854_a("Owner", ownerId);
		}
		compound.func_74768_a("LifeTicks", lifeTicks);
		compound.func_74776_a("Yaw", field_70177_z);
	}
}
