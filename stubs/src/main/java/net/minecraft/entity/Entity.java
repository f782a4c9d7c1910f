// Part of the Minecraft/Forge stand-in: the base of every entity (position, motion, box, data, NBT, capabilities).
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.block.state.IBlockState;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.relauncher.Side;

public abstract class Entity implements ICommandSender {
    private static int nextEntityID;

    private int entityId = nextEntityID++;
    protected UUID entityUniqueID;
    public World field_70170_p;
    public double field_70169_q;
    public double field_70167_r;
    public double field_70166_s;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public double field_70142_S;
    public double field_70137_T;
    public double field_70136_U;
    public double field_70159_w;
    public double field_70181_x;
    public double field_70179_y;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;
    public boolean field_70122_E;
    public boolean field_70133_I;
    public boolean field_70160_al;
    public boolean field_70128_L;
    public float field_70130_N = 0.6F;
    public float field_70131_O = 1.8F;
    public float field_70143_R;
    public float field_70138_W;
    public boolean field_70145_X;
    public float field_70144_Y;
    protected Random field_70146_Z = new Random();
    public int field_70173_aa;
    public int field_70172_ad;
    protected boolean field_70178_ae;
    protected EntityDataManager field_70180_af;
    public int field_71093_bK;
    private int fire;
    /**
     * The real Entity keeps these flags in its synced data manager; here they are plain fields, so
     * nothing reaches clients.
     */
    private boolean sneaking;
    private boolean sprinting;
    private boolean invisible;
    private boolean glowing;
    private boolean noGravity;
    private boolean silent;
    private boolean invulnerable;
    private boolean alwaysRenderNameTag;
    private String customName = "";
    private Entity ridingEntity;
    private final List<Entity> passengers = new ArrayList<>();
    private NBTTagCompound customEntityData;
    private BlockPos lastPortalPos;
    private boolean inPortal;
    private CapabilityDispatcher capabilities;

    public Entity(World worldIn) {
        this.field_70170_p = worldIn;
        this.entityUniqueID = UUID.randomUUID();
        if (worldIn != null) {
            this.field_71093_bK = worldIn.field_73011_w.getDimension();
        }
        this.field_70180_af = new EntityDataManager(this);
        this.func_70088_a();
        this.capabilities = ForgeEventFactory.gatherCapabilities(this);
    }

    protected abstract void func_70088_a();

    protected abstract void func_70037_a(NBTTagCompound compound);

    protected abstract void func_70014_b(NBTTagCompound compound);

    // ---- identity ----

    public int func_145782_y() {
        return entityId;
    }

    public UUID func_110124_au() {
        return entityUniqueID;
    }

    public String func_189512_bd() {
        return entityUniqueID.toString();
    }

    public EntityDataManager func_184212_Q() {
        return field_70180_af;
    }

    public NBTTagCompound getEntityData() {
        if (customEntityData == null) {
            customEntityData = new NBTTagCompound();
        }
        return customEntityData;
    }

    public String func_70005_c_() {
        if (func_145818_k_()) {
            return customName;
        }
        EntityEntry entry = EntityRegistry.getEntry(getClass());
        return I18n.func_74838_a("entity." + (entry == null ? "generic" : entry.getName()) + ".name");
    }

    public ITextComponent func_145748_c_() {
        return new TextComponentString(func_70005_c_());
    }

    public boolean func_145818_k_() {
        return !customName.isEmpty();
    }

    public String func_95999_t() {
        return customName;
    }

    public void func_96094_a(String name) {
        this.customName = name;
    }

    public void func_174805_g(boolean alwaysRender) {
        this.alwaysRenderNameTag = alwaysRender;
    }

    public boolean func_174833_aM() {
        return alwaysRenderNameTag;
    }

    public void func_145747_a(ITextComponent component) {
    }

    public boolean func_70003_b(int permLevel, String commandName) {
        return permLevel <= 2;
    }

    @Nullable
    public MinecraftServer func_184102_h() {
        return field_70170_p instanceof WorldServer ? ((WorldServer) field_70170_p).func_73046_m() : null;
    }

    // ---- position, size, box ----

    protected void func_70105_a(float width, float height) {
        this.field_70130_N = width;
        this.field_70131_O = height;
    }

    public void func_70107_b(double x, double y, double z) {
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
    }

    /** The box always follows the current position and size. */
    public AxisAlignedBB func_174813_aQ() {
        // Built fresh from position and size on every call in this stub; the real Entity stores
        // its box and moves it only through setPosition or move, so writing posX directly leaves
        // it behind.
        double half = field_70130_N / 2.0F;
        return new AxisAlignedBB(field_70165_t - half, field_70163_u, field_70161_v - half,
                field_70165_t + half, field_70163_u + field_70131_O, field_70161_v + half);
    }

    @Nullable
    public AxisAlignedBB func_70046_E() {
        return null;
    }

    @Nullable
    public AxisAlignedBB func_70114_g(Entity entityIn) {
        return null;
    }

    public void func_70080_a(double x, double y, double z, float yaw, float pitch) {
        this.field_70169_q = this.field_70165_t = x;
        this.field_70167_r = this.field_70163_u = y;
        this.field_70166_s = this.field_70161_v = z;
        this.field_70126_B = this.field_70177_z = yaw;
        this.field_70127_C = this.field_70125_A = pitch;
        func_70107_b(x, y, z);
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        this.field_70142_S = this.field_70169_q = x;
        this.field_70137_T = this.field_70167_r = y;
        this.field_70136_U = this.field_70166_s = z;
        this.field_70126_B = this.field_70177_z = yaw;
        this.field_70127_C = this.field_70125_A = pitch;
        func_70107_b(x, y, z);
    }

    public void func_70634_a(double x, double y, double z) {
        func_70012_b(x, y, z, field_70177_z, field_70125_A);
    }

    protected void func_70101_b(float yaw, float pitch) {
        this.field_70177_z = yaw % 360.0F;
        this.field_70125_A = pitch % 360.0F;
    }

    public void func_70016_h(double x, double y, double z) {
        this.field_70159_w = x;
        this.field_70181_x = y;
        this.field_70179_y = z;
    }

    /** Adds the offset to the position; a downward move stops on top of a solid block. */
    public void func_70091_d(MoverType type, double x, double y, double z) {
        double startY = field_70163_u;
        boolean landed = false;
        // This stub checks only downward motion, and only the block column under the new x and z;
        // the real move collides the whole box on all three axes, steps up and slides along walls.
        if (!field_70145_X && y < 0.0D) {
            int top = MathHelper.func_76128_c(startY - 1.0E-7D);
            int bottom = MathHelper.func_76128_c(startY + y);
            for (int by = top; by >= bottom; by--) {
                BlockPos pos = new BlockPos(field_70165_t + x, by, field_70161_v + z);
                if (field_70170_p.func_180495_p(pos).func_185904_a().func_76230_c()) {
                    y = Math.min(0.0D, by + 1.0D - startY);
                    landed = true;
                    break;
                }
            }
        }
        func_70107_b(field_70165_t + x, startY + y, field_70161_v + z);
        this.field_70122_E = landed;
        if (landed) {
            this.field_70181_x = 0.0D;
        }
        func_184231_a(y, landed);
        AxisAlignedBB box = func_174813_aQ();
        for (BlockPos pos : BlockPos.func_177980_a(new BlockPos(box.field_72340_a + 0.001D, box.field_72338_b + 0.001D, box.field_72339_c + 0.001D),
                new BlockPos(box.field_72336_d - 0.001D, box.field_72337_e - 0.001D, box.field_72334_f - 0.001D))) {
            IBlockState state = field_70170_p.func_180495_p(pos);
            state.func_177230_c().func_180634_a(field_70170_p, pos, state, this);
        }
    }

    protected void func_184231_a(double y, boolean onGroundIn) {
        if (onGroundIn) {
            if (field_70143_R > 0.0F) {
                // This stub calls fall with multiplier 1 directly; the real code passes through
                // the block landed on, which can change the damage (slime, hay bale).
                func_180430_e(field_70143_R, 1.0F);
            }
            field_70143_R = 0.0F;
        } else if (y < 0.0D) {
            field_70143_R = (float) (field_70143_R - y);
        }
    }

    /**
     * Empty in this stub; the real method passes the fall on to every passenger.
     */
    public void func_180430_e(float distance, float damageMultiplier) {
    }

    public Vec3d func_174791_d() {
        return new Vec3d(field_70165_t, field_70163_u, field_70161_v);
    }

    public BlockPos func_180425_c() {
        return new BlockPos(field_70165_t, field_70163_u + 0.5D, field_70161_v);
    }

    public float func_70047_e() {
        return field_70131_O * 0.85F;
    }

    public Vec3d func_174824_e(float partialTicks) {
        // Client-only in the host (as rayTrace, which uses it): a dedicated server has no such method.
        if (FMLCommonHandler.instance().getSide() == Side.SERVER) {
            throw new NoSuchMethodError("net.minecraft.entity.Entity.func_174824_e(F)");
        }
        double x = field_70169_q + (field_70165_t - field_70169_q) * partialTicks;
        double y = field_70167_r + (field_70163_u - field_70167_r) * partialTicks;
        double z = field_70166_s + (field_70161_v - field_70166_s) * partialTicks;
        return new Vec3d(x, y + func_70047_e(), z);
    }

    public Vec3d func_70040_Z() {
        return func_70676_i(1.0F);
    }

    public Vec3d func_70676_i(float partialTicks) {
        float pitch = field_70127_C + (field_70125_A - field_70127_C) * partialTicks;
        float yaw = field_70126_B + (field_70177_z - field_70126_B) * partialTicks;
        float f = MathHelper.func_76134_b(-yaw * 0.017453292F - (float) Math.PI);
        float f1 = MathHelper.func_76126_a(-yaw * 0.017453292F - (float) Math.PI);
        float f2 = -MathHelper.func_76134_b(-pitch * 0.017453292F);
        float f3 = MathHelper.func_76126_a(-pitch * 0.017453292F);
        return new Vec3d(f1 * f2, f3, f * f2);
    }

    @Nullable
    public RayTraceResult func_174822_a(double blockReachDistance, float partialTicks) {
        Vec3d eyes = func_174824_e(partialTicks);
        Vec3d look = func_70676_i(partialTicks);
        Vec3d end = eyes.func_72441_c(look.field_72450_a * blockReachDistance, look.field_72448_b * blockReachDistance,
                look.field_72449_c * blockReachDistance);
        return field_70170_p.func_147447_a(eyes, end, false, false, true);
    }

    public EnumFacing func_174811_aO() {
        EnumFacing[] horizontals = {EnumFacing.SOUTH, EnumFacing.WEST, EnumFacing.NORTH, EnumFacing.EAST};
        return horizontals[MathHelper.func_76128_c(field_70177_z * 4.0F / 360.0F + 0.5D) & 3];
    }

    public float func_70032_d(Entity entityIn) {
        return (float) Math.sqrt(func_70068_e(entityIn));
    }

    public double func_70011_f(double x, double y, double z) {
        return Math.sqrt(func_70092_e(x, y, z));
    }

    public double func_70068_e(Entity entityIn) {
        return func_70092_e(entityIn.field_70165_t, entityIn.field_70163_u, entityIn.field_70161_v);
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x;
        double dy = field_70163_u - y;
        double dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_174818_b(BlockPos pos) {
        return pos.func_177954_c(field_70165_t, field_70163_u, field_70161_v);
    }

    public double func_174831_c(BlockPos pos) {
        return func_70092_e(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D);
    }

    // ---- ticking ----

    public void func_70071_h_() {
        func_70030_z();
    }

    /** Keeps the previous position and rotation and burns down fire (the world counts ticksExisted). */
    public void func_70030_z() {
        if (ridingEntity != null) {
            if (ridingEntity.field_70128_L) {
                func_184210_p();
            } else {
                func_70016_h(0.0D, 0.0D, 0.0D);
                ridingEntity.func_184232_k(this);
            }
        }
        this.field_70169_q = field_70165_t;
        this.field_70167_r = field_70163_u;
        this.field_70166_s = field_70161_v;
        this.field_70126_B = field_70177_z;
        this.field_70127_C = field_70125_A;
        // Only fire burns down here; the real update also counts portal time toward a dimension
        // change, puts out fire in water, sets fire from lava and kills entities below the world.
        if (fire > 0) {
            if (field_70178_ae) {
                fire = Math.max(0, fire - 4);
            } else {
                if (fire % 20 == 0 && !field_70170_p.field_72995_K) {
                    func_70097_a(DamageSource.field_76370_b, 1.0F);
                }
                fire--;
            }
        }
    }

    public void func_70106_y() {
        this.field_70128_L = true;
    }

    public boolean func_70089_S() {
        return !field_70128_L;
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_180431_b(source)) {
            return false;
        }
        this.field_70133_I = true;
        return false;
    }

    public boolean func_180431_b(DamageSource source) {
        // The real check also lets a creative-mode player's damage through an invulnerable entity.
        return invulnerable && source != DamageSource.field_76380_i;
    }

    public void func_184224_h(boolean isInvulnerable) {
        this.invulnerable = isInvulnerable;
    }

    // ---- flags ----

    public boolean func_70067_L() {
        return false;
    }

    public boolean func_70104_M() {
        return false;
    }

    public boolean func_70075_an() {
        return true;
    }

    public float func_70111_Y() {
        return 0.0F;
    }

    /**
     * Empty in this stub; the real method pushes both entities apart unless one rides the other.
     */
    public void func_70108_f(Entity entityIn) {
    }

    public void func_70015_d(int seconds) {
        this.fire = Math.max(fire, seconds * 20);
    }

    public boolean func_70027_ad() {
        return fire > 0 && !field_70178_ae;
    }

    public void func_70066_B() {
        this.fire = 0;
    }

    public boolean func_70045_F() {
        return field_70178_ae;
    }

    public boolean func_70090_H() {
        // This stub tests only the block at the entity's position; the real isInWater returns a
        // flag set by checking water overlap with the bounding box, and isInLava checks the box
        // against lava.
        return field_70170_p.func_180495_p(func_180425_c()).func_185904_a() == net.minecraft.block.material.Material.field_151586_h;
    }

    public boolean func_180799_ab() {
        return field_70170_p.func_180495_p(func_180425_c()).func_185904_a() == net.minecraft.block.material.Material.field_151587_i;
    }

    public boolean func_70093_af() {
        return sneaking;
    }

    public void func_70095_a(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean func_70051_ag() {
        return sprinting;
    }

    public void func_70031_b(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean func_82150_aj() {
        return invisible;
    }

    public void func_82142_c(boolean invisible) {
        this.invisible = invisible;
    }

    public void func_184195_f(boolean glowing) {
        this.glowing = glowing;
    }

    public void func_189654_d(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean func_189652_ae() {
        return noGravity;
    }

    public void func_174810_b(boolean silent) {
        this.silent = silent;
    }

    public void func_184185_a(SoundEvent sound, float volume, float pitch) {
        if (!silent) {
            // The category is fixed at NEUTRAL in this stub, where the real method uses
            // getSoundCategory, which subclasses override.
            field_70170_p.func_184148_a(null, field_70165_t, field_70163_u, field_70161_v, sound, SoundCategory.NEUTRAL, volume, pitch);
        }
    }

    /** Marks the entity as standing in a portal at that position. */
    public void func_181015_d(BlockPos pos) {
        this.lastPortalPos = pos;
        this.inPortal = true;
    }

    public int func_70070_b() {
        // Fixed full brightness in this stub; the real methods read the world's light at the
        // entity's position.
        return 15728880;
    }

    public float func_70013_c() {
        return 1.0F;
    }

    // ---- teams ----

    @Nullable
    public ScorePlayerTeam func_96124_cp() {
        String entry = this instanceof EntityPlayer ? func_70005_c_() : func_189512_bd();
        return field_70170_p.func_96441_U().func_96509_i(entry);
    }

    public boolean func_184191_r(Entity entityIn) {
        ScorePlayerTeam team = func_96124_cp();
        return team != null && team == entityIn.func_96124_cp();
    }

    // ---- riding ----

    /** Mounts the entity (unless it has no room, when not forced). */
    public boolean func_184205_a(Entity entityIn, boolean force) {
        // The real method also refuses when entityIn already rides this entity, directly or
        // through a chain, and checks canBeRidden.
        if (entityIn == ridingEntity || entityIn == this || (!force && !entityIn.func_184219_q(this))) {
            return false;
        }
        func_184210_p();
        this.ridingEntity = entityIn;
        entityIn.passengers.add(this);
        return true;
    }

    public void func_184210_p() {
        if (ridingEntity != null) {
            ridingEntity.passengers.remove(this);
            ridingEntity = null;
        }
    }

    protected boolean func_184219_q(Entity passenger) {
        return passengers.isEmpty();
    }

    public List<Entity> func_184188_bt() {
        return passengers;
    }

    public boolean func_184196_w(Entity entityIn) {
        return passengers.contains(entityIn);
    }

    public boolean func_184207_aI() {
        return !passengers.isEmpty();
    }

    @Nullable
    public Entity func_184179_bs() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    /** Puts the passenger on its seat (each tick, at the start of the passenger's update). */
    public void func_184232_k(Entity passenger) {
        if (func_184196_w(passenger)) {
            passenger.func_70107_b(field_70165_t, field_70163_u + func_70042_X() + passenger.func_70033_W(), field_70161_v);
        }
    }

    public double func_70042_X() {
        return field_70131_O * 0.75D;
    }

    public double func_70033_W() {
        return 0.0D;
    }

    @Nullable
    public Entity func_184187_bx() {
        return ridingEntity;
    }

    public boolean func_184218_aH() {
        return ridingEntity != null;
    }

    /** Enchantment effects of a hit (thorns, bane of arthropods); no such enchantments exist here. */
    protected void func_174815_a(EntityLivingBase attacker, Entity target) {
    }

    public boolean func_184230_a(EntityPlayer player, EnumHand hand) {
        return false;
    }

    // ---- drops ----

    @Nullable
    public EntityItem func_145779_a(Item itemIn, int size) {
        return func_70099_a(new ItemStack(itemIn, size), 0.0F);
    }

    @Nullable
    public EntityItem func_70099_a(ItemStack stack, float offsetY) {
        if (stack.func_190926_b()) {
            return null;
        }
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + offsetY, field_70161_v, stack);
        item.func_174869_p();
        field_70170_p.func_72838_d(item);
        return item;
    }

    /** onCollideWithPlayer: a player touches this entity; nothing for most entities. */
    public void func_70100_b_(net.minecraft.entity.player.EntityPlayer player) {
    }

    // ---- dimensions ----

    /** Moves this entity into the world of another dimension, placed by the teleporter. */
    @Nullable
    public Entity changeDimension(int dimensionIn, ITeleporter teleporter) {
        if (field_70170_p.field_72995_K || field_70128_L) {
            return null;
        }
        // The real method fires Forge's travel event, spawns a new copy of the entity in the
        // target world and marks this one dead; this stub moves and returns the same object.
        WorldServer target = func_184102_h().func_71218_a(dimensionIn);
        field_70170_p.field_72996_f.remove(this);
        if (this instanceof EntityPlayer) {
            field_70170_p.field_73010_i.remove(this);
        }
        this.field_70170_p = target;
        this.field_71093_bK = dimensionIn;
        teleporter.placeEntity(target, this, field_70177_z);
        target.func_72838_d(this);
        return this;
    }

    // ---- capabilities ----

    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        return capabilities != null && capabilities.hasCapability(capability, facing);
    }

    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        return capabilities == null ? null : capabilities.getCapability(capability, facing);
    }

    // ---- NBT ----

    public NBTTagCompound func_189511_e(NBTTagCompound compound) {
        // The tag layout differs from the real one, which saves position, motion and rotation as
        // list tags (Pos, Motion, Rotation), so real saved entities do not load here.
        compound.func_74780_a("PosX", field_70165_t);
        compound.func_74780_a("PosY", field_70163_u);
        compound.func_74780_a("PosZ", field_70161_v);
        compound.func_74780_a("MotionX", field_70159_w);
        compound.func_74780_a("MotionY", field_70181_x);
        compound.func_74780_a("MotionZ", field_70179_y);
        compound.func_74776_a("Yaw", field_70177_z);
        compound.func_74776_a("Pitch", field_70125_A);
        compound.func_74776_a("FallDistance", field_70143_R);
        compound.func_74768_a("Fire", fire);
        compound.func_74757_a("OnGround", field_70122_E);
        compound.func_74768_a("Dimension", field_71093_bK);
        compound.func_74757_a("Invulnerable", invulnerable);
        compound.func_186854_a("UUID", entityUniqueID);
        if (func_145818_k_()) {
            compound.func_74778_a("CustomName", customName);
        }
        compound.func_74757_a("Silent", silent);
        compound.func_74757_a("NoGravity", noGravity);
        compound.func_74757_a("Glowing", glowing);
        if (customEntityData != null) {
            compound.func_74782_a("ForgeData", customEntityData);
        }
        if (capabilities != null) {
            compound.func_74782_a("ForgeCaps", capabilities.serializeNBT());
        }
        func_70014_b(compound);
        return compound;
    }

    public void func_70020_e(NBTTagCompound compound) {
        func_70012_b(compound.func_74769_h("PosX"), compound.func_74769_h("PosY"), compound.func_74769_h("PosZ"),
                compound.func_74760_g("Yaw"), compound.func_74760_g("Pitch"));
        func_70016_h(compound.func_74769_h("MotionX"), compound.func_74769_h("MotionY"), compound.func_74769_h("MotionZ"));
        this.field_70143_R = compound.func_74760_g("FallDistance");
        this.fire = compound.func_74762_e("Fire");
        this.field_70122_E = compound.func_74767_n("OnGround");
        this.field_71093_bK = compound.func_74762_e("Dimension");
        this.invulnerable = compound.func_74767_n("Invulnerable");
        if (compound.func_186855_b("UUID")) {
            this.entityUniqueID = compound.func_186857_a("UUID");
        }
        this.customName = compound.func_74779_i("CustomName");
        this.silent = compound.func_74767_n("Silent");
        this.noGravity = compound.func_74767_n("NoGravity");
        this.glowing = compound.func_74767_n("Glowing");
        if (compound.func_74764_b("ForgeData")) {
            this.customEntityData = compound.func_74775_l("ForgeData");
        }
        if (capabilities != null && compound.func_74764_b("ForgeCaps")) {
            capabilities.deserializeNBT(compound.func_74775_l("ForgeCaps"));
        }
        func_70037_a(compound);
    }
}
