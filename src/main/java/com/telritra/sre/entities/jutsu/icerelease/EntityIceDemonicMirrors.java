/*
 * Runs a timed arena, on the server side only, that holds an owning player on one of 21 mirror
 * spots around a target and keeps the target inside the ring. Each update first checks that both
 * still exist, are alive and share this entity's dimension. It then freezes the owner, counts
 * down, clamps both entities and snaps the owner back onto the active mirror. performDash, reached
 * through handleDashRequest, jumps the owner to another random mirror and damages the target. Two
 * static maps from UUID to entity id let other code find the arena for a player or target, and the
 * removal override clears those entries.
 */
package com.telritra.sre.entities.jutsu.icerelease;

import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

/**
 * This registration is what lets the static onPlayerLogout handler receive logout events, so an
 * owner logging out ends their arena.
 */
@Mod.EventBusSubscriber(modid = "sre")
public class EntityIceDemonicMirrors extends Entity {

    /**
     * Owner and target are kept as UUIDs in the data manager, not as entity references, so they
     * can be synced and saved; getOwner and getTarget resolve live entities from them.
     */
    private static final DataParameter<Optional<UUID>> OWNER_ID =
            EntityDataManager.func_187226_a(EntityIceDemonicMirrors.class, DataSerializers.field_187203_m);
    private static final DataParameter<Optional<UUID>> TARGET_ID =
            EntityDataManager.func_187226_a(EntityIceDemonicMirrors.class, DataSerializers.field_187203_m);
    /**
     * setActiveMirror always stores this index wrapped into 0..20.
     */
    private static final DataParameter<Integer> ACTIVE_MIRROR =
            EntityDataManager.func_187226_a(EntityIceDemonicMirrors.class, DataSerializers.field_187192_b);

    /**
     * Mirror indices 0-11 form the ground ring, 12-19 the upper ring and 20 the single top mirror,
     * which makes 21 in total.
     */
    private static final int BASE_RING_MIRROR_COUNT = 12;
    private static final int UPPER_RING_MIRROR_COUNT = 8;
    private static final int TOP_MIRROR_COUNT = 1;
    private static final int TOTAL_MIRROR_COUNT =
            BASE_RING_MIRROR_COUNT + UPPER_RING_MIRROR_COUNT + TOP_MIRROR_COUNT;
    private static final double ARENA_RADIUS = 5.0D;
    /**
     * This is smaller than ARENA_RADIUS, so the target is held at 4.55 blocks, just inside the 5.0
     * block ring of ground mirrors.
     */
    private static final double ENTITY_LIMIT_RADIUS = 4.55D;
    private static final double UPPER_RING_HEIGHT = 2.8D;
    /**
     * The upper ring's radius is 5.0 * 0.88 = 4.4 blocks, and it sits 2.8 blocks above the arena's
     * base.
     */
    private static final double UPPER_RING_RADIUS_SCALE = 0.88D;
    private static final double TOP_MIRROR_HEIGHT = 5.9D;
    private static final float UPPER_RING_INWARD_PITCH = 45.0F;
    private static final float TOP_MIRROR_PITCH = 90.0F;
    /**
     * These offsets move the owner off an upper or top mirror's own point; see
     * getOwnerPositionForMirror.
     */
    private static final double UPPER_OWNER_PLANE_OFFSET = 1.1D;
    private static final double TOP_OWNER_DOWN_OFFSET = 1.45D;

    /**
     * 20 * 30 = 600 updates before the arena removes itself.
     */
    private static final int DURATION_TICKS = 20 * 30;
    private static final int DASH_COOLDOWN_TICKS = 10;
    private static final float DASH_DAMAGE = 4.0F;
    /**
     * Each map links a UUID to the entity id of an arena. An entry is only a hint:
     * resolveActiveEntity checks it against the world and drops it when it no longer matches.
     */
    private static final Map<UUID, Integer> ACTIVE_BY_OWNER = new HashMap<UUID, Integer>();
    private static final Map<UUID, Integer> ACTIVE_BY_TARGET = new HashMap<UUID, Integer>();

    /**
     * These caches are neither synced nor saved. They are rebuilt from the stored UUIDs whenever
     * they are null, dead or hold a different UUID.
     */
    @Nullable
    private EntityPlayer cachedOwner;
    @Nullable
    private EntityLivingBase cachedTarget;
    private int remainingTicks = DURATION_TICKS;
    private int dashCooldownTicks;
    /**
     * This flag is saved to NBT, so a reloaded arena does not move the owner back to the mirror it
     * started on.
     */
    private boolean ownerPlacedInMirror;

    public EntityIceDemonicMirrors(World worldIn) {
        super(worldIn);
        // Sets the entity's size to 10.0 by 3.0 and sets two flags and one switch, all fixed for
        // every arena.
        this.func_70105_a(10.0F, 3.0F);
        this.field_70145_X = true;
        this.field_70178_ae = true;
        this.func_189654_d(true);
    }

    public EntityIceDemonicMirrors(World worldIn, EntityPlayer owner, EntityLivingBase target) {
        this(worldIn);
        this.setOwner(owner);
        this.setTarget(target);
        // The arena is centred on the target's x and z at the bottom of the target's bounding box.
        // The owner is not moved until the first server update.
        this.func_70107_b(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v);
        // The starting mirror is always on the ground ring, in 0..11. Later dashes can pick any of
        // the 21 mirrors.
        this.setActiveMirror(worldIn.field_73012_v.nextInt(BASE_RING_MIRROR_COUNT));
    }

    @Override
    protected void func_70088_a() {
        // Default values before any owner or target is set: both UUIDs absent and mirror 0.
        this.field_70180_af.func_187214_a(OWNER_ID, Optional.<UUID>absent());
        this.field_70180_af.func_187214_a(TARGET_ID, Optional.<UUID>absent());
        this.field_70180_af.func_187214_a(ACTIVE_MIRROR, Integer.valueOf(0));
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // On the side where this flag is set, only the superclass update runs. All arena logic and
        // teleports happen on the other side.
        if (this.field_70170_p.field_72995_K) {
            return;
        }

        final EntityPlayer owner = this.getOwner();
        final EntityLivingBase target = this.getTarget();
        // A missing, dead or cross-dimension owner or target ends the arena at once, and
        // func_70106_y also clears its map entries.
        if (owner == null || target == null || !owner.func_70089_S() || !target.func_70089_S()
                || owner.field_71093_bK != this.field_71093_bK || target.field_71093_bK != this.field_71093_bK) {
            this.func_70106_y();
            return;
        }

        // The owner is teleported onto the starting mirror only once. After that
        // keepOwnerInActiveMirror holds them there.
        if (!this.ownerPlacedInMirror) {
            final Vec3d ownerPos = this.getOwnerPositionForMirror(this.getActiveMirror());
            this.teleportEntity(owner, ownerPos.field_72450_a, ownerPos.field_72448_b, ownerPos.field_72449_c);
            this.ownerPlacedInMirror = true;
        }

        this.lockOwnerState(owner);
        // The map entries are written again every update, so they come back after a logout removal
        // or after loading from NBT.
        this.bindActiveEntries();
        this.remainingTicks--;
        // The countdown happens before any clamping, so on the update where remainingTicks reaches
        // 0 nothing is moved.
        if (this.remainingTicks <= 0) {
            this.func_70106_y();
            return;
        }

        if (this.dashCooldownTicks > 0) {
            this.dashCooldownTicks--;
        }

        // The target and owner are clamped before the active mirror is updated, so the
        // nearest-mirror search sees the clamped owner position. keepOwnerInActiveMirror then
        // snaps the owner onto the spot for that mirror.
        this.keepEntityInsideArena(target, ENTITY_LIMIT_RADIUS);
        // The owner is held on a mirror at up to ARENA_RADIUS, so it is clamped only past that
        // radius plus the 0.02 block drift allowed by keepOwnerInActiveMirror.
        this.keepEntityInsideArena(owner, ARENA_RADIUS + 0.02D);
        this.updateActiveMirrorFromOwner(owner);
        this.keepOwnerInActiveMirror(owner);
    }

    /**
     * Each update sets these owner fields to fixed values, which throws away whatever changed
     * since the last update. The 10-tick effect is applied again every update, so it lasts as long
     * as the arena does.
     */
    private void lockOwnerState(EntityPlayer owner) {
        owner.field_70159_w = 0.0D;
        owner.field_70181_x = 0.0D;
        owner.field_70179_y = 0.0D;
        owner.field_191988_bg = 0.0F;
        owner.field_70702_br = 0.0F;
        owner.func_70031_b(false);
        owner.field_70143_R = 0.0F;
        owner.field_70133_I = true;
        owner.func_70690_d(new PotionEffect(MobEffects.field_76441_p, 10, 0, false, false));
    }

    /**
     * Both entries point at this arena's entity id. A later put by another arena with the same
     * UUID replaces it.
     */
    private void bindActiveEntries() {
        final UUID ownerId = this.getOwnerUuid();
        if (ownerId != null) {
            ACTIVE_BY_OWNER.put(ownerId, Integer.valueOf(this.func_145782_y()));
        }

        final UUID targetId = this.getTargetUuid();
        if (targetId != null) {
            ACTIVE_BY_TARGET.put(targetId, Integer.valueOf(this.func_145782_y()));
        }
    }

    /**
     * Clamps only horizontally, keeping the entity's own y. Example: an entity 6 east and 8 south
     * of the centre is 10 away, so with a maxRadius of 4.55 the scale is 0.455 and it lands at
     * (2.73, 3.64). Its two horizontal velocity fields are zeroed, along with two other fields.
     */
    private void keepEntityInsideArena(Entity entity, double maxRadius) {
        final double dx = entity.field_70165_t - this.field_70165_t;
        final double dz = entity.field_70161_v - this.field_70161_v;
        final double distanceSq = dx * dx + dz * dz;
        if (distanceSq <= maxRadius * maxRadius) {
            return;
        }

        final double distance = Math.sqrt(distanceSq);
        // This check stops a division by a near-zero distance. It can only trigger when maxRadius
        // itself is near zero, because smaller distances already returned above.
        if (distance < 0.00001D) {
            return;
        }

        final double scale = maxRadius / distance;
        final double clampedX = this.field_70165_t + dx * scale;
        final double clampedZ = this.field_70161_v + dz * scale;
        this.teleportEntity(entity, clampedX, entity.field_70163_u, clampedZ);
        entity.field_70159_w = 0.0D;
        entity.field_70179_y = 0.0D;
        entity.field_70143_R = 0.0F;
        entity.field_70133_I = true;
    }

    /**
     * Picks the mirror whose own point, not the owner's standing spot, is nearest in 3D. Because
     * the comparison is strict, a tie keeps the lower index.
     */
    private void updateActiveMirrorFromOwner(EntityPlayer owner) {
        int bestIndex = 0;
        double bestDistanceSq = Double.MAX_VALUE;

        for (int i = 0; i < TOTAL_MIRROR_COUNT; i++) {
            final Vec3d mirrorPos = this.getMirrorPosition(i);
            final double dx = owner.field_70165_t - mirrorPos.field_72450_a;
            final double dy = owner.field_70163_u - mirrorPos.field_72448_b;
            final double dz = owner.field_70161_v - mirrorPos.field_72449_c;
            final double distanceSq = dx * dx + dy * dy + dz * dz;
            if (distanceSq < bestDistanceSq) {
                bestDistanceSq = distanceSq;
                bestIndex = i;
            }
        }

        this.setActiveMirror(bestIndex);
    }

    private void keepOwnerInActiveMirror(EntityPlayer owner) {
        final Vec3d ownerPos = this.getOwnerPositionForMirror(this.getActiveMirror());
        final double dx = owner.field_70165_t - ownerPos.field_72450_a;
        final double dy = owner.field_70163_u - ownerPos.field_72448_b;
        final double dz = owner.field_70161_v - ownerPos.field_72449_c;
        final double distanceSq = dx * dx + dy * dy + dz * dz;
        // 0.0004 is 0.02 squared, so the owner may drift up to 0.02 blocks before being teleported
        // back.
        if (distanceSq > 0.0004D) {
            this.teleportEntity(owner, ownerPos.field_72450_a, ownerPos.field_72448_b, ownerPos.field_72449_c);
        }
    }

    public void performDash(EntityPlayer player) {
        // Only the owner can dash, only on the server side, and only once the 10-update cooldown
        // has run out.
        if (this.field_70170_p.field_72995_K || player == null || !this.isOwner(player) || this.dashCooldownTicks > 0) {
            return;
        }

        final EntityLivingBase target = this.getTarget();
        if (target == null || !target.func_70089_S()) {
            return;
        }

        final int previousMirror = this.getActiveMirror();
        int nextMirror = previousMirror;
        // There are 21 mirrors, so this redraw loop ends as soon as it picks an index other than
        // the current one.
        while (nextMirror == previousMirror) {
            nextMirror = this.field_70146_Z.nextInt(TOTAL_MIRROR_COUNT);
        }

        final Vec3d ownerPos = this.getOwnerPositionForMirror(nextMirror);
        this.teleportEntity(player, ownerPos.field_72450_a, ownerPos.field_72448_b, ownerPos.field_72449_c);
        this.setActiveMirror(nextMirror);
        // The mirror and cooldown are set before the damage call, and field_70172_ad is zeroed
        // first, so a dash can land every 10 updates.
        this.dashCooldownTicks = DASH_COOLDOWN_TICKS;

        target.field_70172_ad = 0;
        target.func_70097_a(DamageSource.func_76365_a(player), DASH_DAMAGE);
    }

    private void teleportEntity(Entity entity, double x, double y, double z) {
        if (entity instanceof EntityPlayerMP) {
            final EntityPlayerMP player = (EntityPlayerMP) entity;
            // Server players are moved through their connection with their current yaw and pitch
            // unchanged. Any other entity goes through func_70634_a.
            player.field_71135_a.func_147364_a(x, y, z, player.field_70177_z, player.field_70125_A);
            return;
        }

        entity.func_70634_a(x, y, z);
    }

    @Nullable
    public EntityPlayer getOwner() {
        final UUID id = this.getOwnerUuid();
        if (id == null) {
            return null;
        }

        // The cache is reused only while it is alive and still has the stored UUID. Otherwise it
        // is looked up again as a player, and the result may be null.
        if (this.cachedOwner != null && this.cachedOwner.func_70089_S() && id.equals(this.cachedOwner.func_110124_au())) {
            return this.cachedOwner;
        }

        this.cachedOwner = this.field_70170_p.func_152378_a(id);
        return this.cachedOwner;
    }

    @Nullable
    public EntityLivingBase getTarget() {
        final UUID id = this.getTargetUuid();
        if (id == null) {
            return null;
        }

        if (this.cachedTarget != null && this.cachedTarget.func_70089_S() && id.equals(this.cachedTarget.func_110124_au())) {
            return this.cachedTarget;
        }

        // Looks the target up as a player first. If that fails, it scans the world's loaded entity
        // list for a living entity with the UUID, and gives null if there is none.
        final Entity player = this.field_70170_p.func_152378_a(id);
        if (player instanceof EntityLivingBase) {
            this.cachedTarget = (EntityLivingBase) player;
            return this.cachedTarget;
        }

        for (Entity entity : this.field_70170_p.field_72996_f) {
            if (entity instanceof EntityLivingBase && id.equals(entity.func_110124_au())) {
                this.cachedTarget = (EntityLivingBase) entity;
                return this.cachedTarget;
            }
        }

        return null;
    }

    @Nullable
    public UUID getOwnerUuid() {
        final Optional<UUID> data = this.field_70180_af.func_187225_a(OWNER_ID);
        return data.isPresent() ? data.get() : null;
    }

    @Nullable
    public UUID getTargetUuid() {
        final Optional<UUID> data = this.field_70180_af.func_187225_a(TARGET_ID);
        return data.isPresent() ? data.get() : null;
    }

    /**
     * Ground ring example: index 3 gives angle 2π*3/12 = π/2, so the point is (x, y, z + 5). The
     * upper ring is turned by π/8, so index 12 sits at 22.5°, 4.4 blocks out and 2.8 up. Index 20
     * is 5.9 blocks straight above the centre.
     */
    public Vec3d getMirrorPosition(int mirrorIndex) {
        final int index = this.wrapMirrorIndex(mirrorIndex);
        if (index < BASE_RING_MIRROR_COUNT) {
            final double angle = (Math.PI * 2.0D * index) / BASE_RING_MIRROR_COUNT;
            return new Vec3d(this.field_70165_t + Math.cos(angle) * ARENA_RADIUS, this.field_70163_u, this.field_70161_v + Math.sin(angle) * ARENA_RADIUS);
        }

        final int upperOffset = index - BASE_RING_MIRROR_COUNT;
        if (upperOffset < UPPER_RING_MIRROR_COUNT) {
            final double angle = (Math.PI * 2.0D * upperOffset) / UPPER_RING_MIRROR_COUNT + (Math.PI / 8.0D);
            final double radius = ARENA_RADIUS * UPPER_RING_RADIUS_SCALE;
            return new Vec3d(
                    this.field_70165_t + Math.cos(angle) * radius,
                    this.field_70163_u + UPPER_RING_HEIGHT,
                    this.field_70161_v + Math.sin(angle) * radius
            );
        }

        return new Vec3d(this.field_70165_t, this.field_70163_u + TOP_MIRROR_HEIGHT, this.field_70161_v);
    }

    /**
     * Ground mirrors put the owner right on the mirror point. For an upper mirror the owner moves
     * 1.1 blocks along the 45° plane: about 0.778 toward the centre and 0.778 down, so at about
     * radius 3.62 and height 2.02.
     */
    private Vec3d getOwnerPositionForMirror(int mirrorIndex) {
        final int index = this.wrapMirrorIndex(mirrorIndex);
        final Vec3d mirrorPos = this.getMirrorPosition(index);
        if (index < BASE_RING_MIRROR_COUNT) {
            return mirrorPos;
        }

        int upperOffset = index - BASE_RING_MIRROR_COUNT;
        if (upperOffset < UPPER_RING_MIRROR_COUNT) {
            final double toCenterX = this.field_70165_t - mirrorPos.field_72450_a;
            final double toCenterZ = this.field_70161_v - mirrorPos.field_72449_c;
            final double len = Math.sqrt(toCenterX * toCenterX + toCenterZ * toCenterZ);
            // Upper ring points are always 4.4 blocks from the centre, so this guard only matters
            // if that radius becomes zero.
            if (len < 0.000001D) {
                return mirrorPos;
            }

            final double dirX = toCenterX / len;
            final double dirZ = toCenterZ / len;
            final double pitchRad = Math.toRadians(UPPER_RING_INWARD_PITCH);
            final double horizontalOffset = UPPER_OWNER_PLANE_OFFSET * Math.cos(pitchRad);
            final double verticalOffset = UPPER_OWNER_PLANE_OFFSET * Math.sin(pitchRad);

            return new Vec3d(
                    mirrorPos.field_72450_a + dirX * horizontalOffset,
                    mirrorPos.field_72448_b - verticalOffset,
                    mirrorPos.field_72449_c + dirZ * horizontalOffset
            );
        }

        // The top mirror puts the owner 5.9 - 1.45 = 4.45 blocks above the centre.
        return new Vec3d(mirrorPos.field_72450_a, mirrorPos.field_72448_b - TOP_OWNER_DOWN_OFFSET, mirrorPos.field_72449_c);
    }

    /**
     * Gives 0 for ground mirrors, 45 for the upper ring and 90 for the top, using the same index
     * bands as getMirrorPosition.
     */
    public float getMirrorPitch(int mirrorIndex) {
        final int index = this.wrapMirrorIndex(mirrorIndex);
        if (index < BASE_RING_MIRROR_COUNT) {
            return 0.0F;
        }

        final int upperOffset = index - BASE_RING_MIRROR_COUNT;
        if (upperOffset < UPPER_RING_MIRROR_COUNT) {
            return UPPER_RING_INWARD_PITCH;
        }

        return TOP_MIRROR_PITCH;
    }

    /**
     * Gives only the ground ring count, 12. getTotalMirrorCount gives all 21.
     */
    public int getMirrorCount() {
        return BASE_RING_MIRROR_COUNT;
    }

    public int getTotalMirrorCount() {
        return TOTAL_MIRROR_COUNT;
    }

    public double getArenaRadius() {
        return ARENA_RADIUS;
    }

    public int getActiveMirror() {
        return this.field_70180_af.func_187225_a(ACTIVE_MIRROR).intValue();
    }

    public boolean isOwner(EntityPlayer player) {
        final UUID ownerId = this.getOwnerUuid();
        return player != null && ownerId != null && ownerId.equals(player.func_110124_au());
    }

    private void setOwner(EntityPlayer owner) {
        if (owner == null) {
            this.field_70180_af.func_187227_b(OWNER_ID, Optional.<UUID>absent());
            this.cachedOwner = null;
            return;
        }

        this.field_70180_af.func_187227_b(OWNER_ID, Optional.of(owner.func_110124_au()));
        this.cachedOwner = owner;
    }

    private void setTarget(EntityLivingBase target) {
        if (target == null) {
            this.field_70180_af.func_187227_b(TARGET_ID, Optional.<UUID>absent());
            this.cachedTarget = null;
            return;
        }

        this.field_70180_af.func_187227_b(TARGET_ID, Optional.of(target.func_110124_au()));
        this.cachedTarget = target;
    }

    private void setActiveMirror(int mirrorIndex) {
        this.field_70180_af.func_187227_b(ACTIVE_MIRROR, Integer.valueOf(this.wrapMirrorIndex(mirrorIndex)));
    }

    /**
     * Gives a result in 0..20 for any int. For example -1 % 21 is -1, which wraps to 20, and 23
     * becomes 2.
     */
    private int wrapMirrorIndex(int mirrorIndex) {
        int wrapped = mirrorIndex % TOTAL_MIRROR_COUNT;
        if (wrapped < 0) {
            wrapped += TOTAL_MIRROR_COUNT;
        }
        return wrapped;
    }

    /**
     * Gives the live arena whose owner UUID matches. It is null for null arguments or when no such
     * arena is loaded in this world.
     */
    @Nullable
    public static EntityIceDemonicMirrors getActiveForOwner(World world, UUID ownerId) {
        if (world == null || ownerId == null) {
            return null;
        }

        return resolveByOwner(world, ownerId);
    }

    @Nullable
    public static EntityIceDemonicMirrors getActiveForOwner(World world, EntityPlayer player) {
        return player == null ? null : getActiveForOwner(world, player.func_110124_au());
    }

    @Nullable
    private static EntityIceDemonicMirrors resolveByOwner(World world, UUID ownerId) {
        return resolveActiveEntity(world, ownerId, ACTIVE_BY_OWNER, true);
    }

    @Nullable
    private static EntityIceDemonicMirrors resolveByTarget(World world, UUID targetId) {
        return resolveActiveEntity(world, targetId, ACTIVE_BY_TARGET, false);
    }

    @Nullable
    private static EntityIceDemonicMirrors resolveActiveEntity(World world, UUID key, Map<UUID, Integer> map, boolean byOwner) {
        // 1. Quick lookup in cache
        Integer entityId = map.get(key);
        if (entityId != null) {
            Entity entity = world.func_73045_a(entityId);
            if (entity instanceof EntityIceDemonicMirrors && !entity.field_70128_L) {
                EntityIceDemonicMirrors mirrors = (EntityIceDemonicMirrors) entity;
                boolean valid = byOwner 
                    ? key.equals(mirrors.getOwnerUuid())
                    : key.equals(mirrors.getTargetUuid());

                if (valid) return mirrors;
            }
            // Cached entity is dead, gone or no longer matches, remove from map
            map.remove(key);
        }

        // 2. Fallback search through the loaded entities
        for (Entity entity : world.field_72996_f) {
            if (entity instanceof EntityIceDemonicMirrors && !entity.field_70128_L) {
                EntityIceDemonicMirrors mirrors = (EntityIceDemonicMirrors) entity;
                UUID id = byOwner ? mirrors.getOwnerUuid() : mirrors.getTargetUuid();
                if (key.equals(id)) {
                    map.put(key, Integer.valueOf(mirrors.func_145782_y()));
                    return mirrors;
                }
            }
        }

        return null;
    }

    /**
     * True when a live arena owned by this player can be found in the given world.
     */
    public static boolean isOwnerActive(World world, EntityPlayer player) {
        return world != null && player != null && resolveByOwner(world, player.func_110124_au()) != null;
    }

    /**
     * Ends the player's arena only on the side where field_72995_K is clear. It returns whether an
     * arena was found and removed.
     */
    public static boolean dismissForOwner(World world, EntityPlayer player) {
        if (world == null || player == null || world.field_72995_K) {
            return false;
        }

        EntityIceDemonicMirrors mirrors = resolveByOwner(world, player.func_110124_au());
        if (mirrors == null) {
            return false;
        }

        mirrors.func_70106_y();
        return true;
    }

    /**
     * True when the entity is the target of a live arena in this world.
     */
    public static boolean isTargetLocked(World world, EntityLivingBase target) {
        return world != null && target != null && resolveByTarget(world, target.func_110124_au()) != null;
    }

    /**
     * Dash requests are ignored on the side where field_72995_K is set. Owner and cooldown checks
     * happen inside performDash.
     */
    public static void handleDashRequest(EntityPlayerMP player) {
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) {
            return;
        }

        EntityIceDemonicMirrors mirrors = resolveByOwner(player.field_70170_p, player.func_110124_au());
        if (mirrors != null) {
            mirrors.performDash(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.player.field_70170_p.field_72995_K) {
            return;
        }

        EntityIceDemonicMirrors mirrors = resolveByOwner(event.player.field_70170_p, event.player.func_110124_au());
        if (mirrors != null) {
            mirrors.func_70106_y();
        }
        
        // Also remove from the owner map
        ACTIVE_BY_OWNER.remove(event.player.func_110124_au());
    }

    @Override
    public void func_70106_y() {
        if (!this.field_70170_p.field_72995_K) {
            UUID ownerId = this.getOwnerUuid();
            if (ownerId != null) {
                Integer ownerEntityId = ACTIVE_BY_OWNER.get(ownerId);
                if (ownerEntityId != null && ownerEntityId.intValue() == this.func_145782_y()) {
                    ACTIVE_BY_OWNER.remove(ownerId);
                }
            }

            UUID targetId = this.getTargetUuid();
            if (targetId != null) {
                Integer targetEntityId = ACTIVE_BY_TARGET.get(targetId);
                if (targetEntityId != null && targetEntityId.intValue() == this.func_145782_y()) {
                    ACTIVE_BY_TARGET.remove(targetId);
                }
            }
        }
        super.func_70106_y();
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            final UUID ownerId = compound.func_186857_a("Owner");
            this.field_70180_af.func_187227_b(OWNER_ID, Optional.of(ownerId));
        } else {
            this.field_70180_af.func_187227_b(OWNER_ID, Optional.<UUID>absent());
        }

        if (compound.func_186855_b("Target")) {
            final UUID targetId = compound.func_186857_a("Target");
            this.field_70180_af.func_187227_b(TARGET_ID, Optional.of(targetId));
        } else {
            this.field_70180_af.func_187227_b(TARGET_ID, Optional.<UUID>absent());
        }

        // A missing RemainingTicks restarts the full 600-update duration. The active mirror goes
        // through setActiveMirror, so any saved value is wrapped into 0..20.
        this.remainingTicks = compound.func_74764_b("RemainingTicks") ? compound.func_74762_e("RemainingTicks") : DURATION_TICKS;
        this.dashCooldownTicks = compound.func_74762_e("DashCooldown");
        this.ownerPlacedInMirror = compound.func_74767_n("OwnerPlaced");
        this.setActiveMirror(compound.func_74764_b("ActiveMirror") ? compound.func_74762_e("ActiveMirror") : 0);

        // Reloaded arenas register in the static maps right away, so lookups work before their
        // first update.
        if (!this.field_70170_p.field_72995_K) {
            this.bindActiveEntries();
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        // Each UUID is written only when present, which matches readEntity treating a missing key
        // as absent.
        final UUID ownerId = this.getOwnerUuid();
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }

        final UUID targetId = this.getTargetUuid();
        if (targetId != null) {
            compound.func_186854_a("Target", targetId);
        }

        compound.func_74768_a("RemainingTicks", this.remainingTicks);
        compound.func_74768_a("DashCooldown", this.dashCooldownTicks);
        compound.func_74757_a("OwnerPlaced", this.ownerPlacedInMirror);
        compound.func_74768_a("ActiveMirror", this.getActiveMirror());
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }
}
