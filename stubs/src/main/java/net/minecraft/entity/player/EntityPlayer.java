// Part of the Minecraft/Forge stand-in: a player (name and UUID, inventory, abilities, attack cooldown, melee and interaction).
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.CooldownTracker;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.FoodStats;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;

public abstract class EntityPlayer extends EntityLivingBase {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public Container field_71069_bz = new Container() {
        @Override
        public boolean func_75145_c(EntityPlayer player) {
            return true;
        }
    };
    public Container field_71070_bA = field_71069_bz;
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    private final CooldownTracker cooldownTracker = new CooldownTracker();
    protected FoodStats field_71100_bB = new FoodStats();
    protected int field_184617_aD;
    protected boolean field_71083_bS;
    private int sleepTimer;
    private final String name;

    /** The UUID is the offline-mode UUID of the name, so both sides' players of one name share it. */
    public EntityPlayer(World worldIn, String name) {
        super(worldIn);
        this.name = name;
        this.entityUniqueID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        // Minecraft also registers the luck attribute here.
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e).func_111128_a(1.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.1D);
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_188790_f);
    }

    @Override
    public String func_70005_c_() {
        return name;
    }

    @Override
    public ITextComponent func_145748_c_() {
        return new TextComponentString(name);
    }

    @Override
    public float func_70047_e() {
        // Fixed here, unlike Minecraft, which lowers a player's eye height while sleeping or
        // sneaking.
        return 1.62F;
    }

    @Override
    public float func_70689_ay() {
        return (float) func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e();
    }

    @Override
    public double func_70033_W() {
        return -0.35D;
    }

    public boolean func_175149_v() {
        // Always false here; in Minecraft this method is abstract, and the client and server
        // players answer it.
        return false;
    }

    public Scoreboard func_96123_co() {
        return field_70170_p.func_96441_U();
    }

    public void func_71016_p() {
    }

    // ---- ticking ----

    /**
     * Fires PlayerTickEvent START, counts sleep (a sleeper wakes at day), updates, ticks hunger (on the server) and the item
     * cooldowns, then fires END.
     */
    @Override
    public void func_70071_h_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        if (field_71083_bS) {
            sleepTimer = Math.min(100, sleepTimer + 1);
            if (!field_70170_p.field_72995_K && field_70170_p.func_72935_r()) {
                func_70999_a(false, true, true);
            }
        }
        super.func_70071_h_();
        if (!field_70170_p.field_72995_K) {
            field_71100_bB.func_75118_a(this);
        }
        cooldownTracker.func_185144_a();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Counts the swing cooldown, ticks every stack in the main inventory, moves, then touches the entities around it. */
    @Override
    public void func_70636_d() {
        ++field_184617_aD;
        for (int i = 0; i < field_71071_by.field_70462_a.size(); i++) {
            ItemStack stack = field_71071_by.field_70462_a.get(i);
            if (!stack.func_190926_b()) {
                stack.func_77973_b().func_77663_a(stack, field_70170_p, this, i, field_71071_by.field_70461_c == i);
            }
        }
        super.func_70636_d();
        this.field_70759_as = field_70177_z;
        this.field_70761_aq = field_70177_z;
        if (func_110143_aJ() > 0.0F) {
            for (Entity touched : field_70170_p.func_72839_b(this, func_174813_aQ().func_72314_b(1.0D, 0.5D, 1.0D))) {
                if (!touched.field_70128_L) {
                    touched.func_70100_b_(this);
                }
            }
        }
    }

    @Override
    public void func_180430_e(float distance, float damageMultiplier) {
        if (!field_71075_bZ.field_75101_c) {
            super.func_180430_e(distance, damageMultiplier);
        }
    }

    // ---- sleeping (the stand-in has no bed blocks: the bed is where the player lies down) ----

    public enum SleepResult { OK, NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OTHER_PROBLEM, NOT_SAFE }

    /** trySleep: on the server only at night, with no monster within 8 blocks across and 5 up or down of the bed. */
    public SleepResult func_180469_a(BlockPos bed) {
        if (!field_70170_p.field_72995_K) {
            if (field_71083_bS || !func_70089_S()) {
                return SleepResult.OTHER_PROBLEM;
            }
            if (field_70170_p.func_72935_r()) {
                return SleepResult.NOT_POSSIBLE_NOW;
            }
            if (!field_70170_p.func_72872_a(EntityMob.class, new AxisAlignedBB(bed).func_72314_b(8.0D, 5.0D, 8.0D)).isEmpty()) {
                return SleepResult.NOT_SAFE;
            }
        }
        // Minecraft also returns NOT_POSSIBLE_HERE outside a surface world and TOO_FAR_AWAY when
        // the bed is a few blocks off; this stub never returns either.
        field_71083_bS = true;
        sleepTimer = 0;
        func_70016_h(0.0D, 0.0D, 0.0D);
        return SleepResult.OK;
    }

    public boolean func_70608_bn() {
        return field_71083_bS;
    }

    /** isPlayerFullyAsleep: asleep for 100 ticks. */
    public boolean func_71026_bH() {
        return field_71083_bS && sleepTimer >= 100;
    }

    /** wakeUpPlayer: PlayerWakeUpEvent, then up again. */
    public void func_70999_a(boolean immediately, boolean updateWorld, boolean setSpawn) {
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, immediately, updateWorld, setSpawn));
        field_71083_bS = false;
        sleepTimer = 0;
    }

    // ---- equipment: the inventory holds it ----

    @Override
    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        if (slot == EntityEquipmentSlot.MAINHAND) {
            return field_71071_by.func_70448_g();
        }
        if (slot == EntityEquipmentSlot.OFFHAND) {
            return field_71071_by.field_184439_c.get(0);
        }
        return field_71071_by.field_70460_b.get(slot.func_188454_b());
    }

    @Override
    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        if (slot == EntityEquipmentSlot.MAINHAND) {
            field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
        } else if (slot == EntityEquipmentSlot.OFFHAND) {
            field_71071_by.field_184439_c.set(0, stack);
        } else {
            field_71071_by.field_70460_b.set(slot.func_188454_b(), stack);
        }
    }

    public boolean func_191521_c(ItemStack stack) {
        return field_71071_by.func_70441_a(stack);
    }

    /** Throws the stack from eye height along the look direction; it can be picked up after 40 ticks. */
    @Nullable
    public EntityItem func_71019_a(ItemStack stack, boolean traceItem) {
        if (stack.func_190926_b()) {
            return null;
        }
        // traceItem is ignored here; Minecraft uses it to record this player as the thrower, and
        // it also adds a small random spread to the throw.
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + func_70047_e() - 0.3D, field_70161_v, stack);
        Vec3d look = func_70040_Z();
        item.field_70159_w = look.field_72450_a * 0.3D;
        item.field_70181_x = look.field_72448_b * 0.3D + 0.1D;
        item.field_70179_y = look.field_72449_c * 0.3D;
        item.func_174867_a(40);
        field_70170_p.func_72838_d(item);
        return item;
    }

    public boolean func_175151_a(BlockPos pos, EnumFacing facing, ItemStack stack) {
        // Only the allowEdit flag decides here; when that flag is off, Minecraft still allows a
        // stack that may be placed on or may edit the block.
        return field_71075_bZ.field_75099_e;
    }

    /**
     * Opens a mod GUI: on the server its container (the linked client player then opens the screen, as
     * FML's open-GUI packet does); on the client its screen.
     */
    public void openGui(Object mod, int modGuiId, World world, int x, int y, int z) {
        if (world.field_72995_K) {
            Object screen = NetworkRegistry.INSTANCE.getLocalGuiContainer(mod, this, modGuiId, world, x, y, z);
            if (screen instanceof GuiContainer) {
                field_71070_bA = ((GuiContainer) screen).field_147002_h;
            }
            if (screen instanceof GuiScreen) {
                Minecraft.func_71410_x().func_147108_a((GuiScreen) screen);
            }
            return;
        }
        Object container = NetworkRegistry.INSTANCE.getRemoteGuiContainer(mod, this, modGuiId, world, x, y, z);
        if (container instanceof Container) {
            field_71070_bA = (Container) container;
            if (this instanceof IContainerListener) {
                field_71070_bA.func_75132_a((IContainerListener) this);
            }
            if (FMLCommonHandler.instance().getSide() == Side.CLIENT) {
                Minecraft mc = Minecraft.func_71410_x();
                EntityPlayer local = mc.field_71439_g;
                if (local != null && mc.field_71441_e != null && local.func_110124_au().equals(func_110124_au())) {
                    local.openGui(mod, modGuiId, mc.field_71441_e, x, y, z);
                }
            }
        }
    }

    public FoodStats func_71024_bL() {
        return field_71100_bB;
    }

    public CooldownTracker func_184811_cZ() {
        return cooldownTracker;
    }

    // ---- melee ----

    public float func_184818_cX() {
        return (float) (1.0D / func_110148_a(SharedMonsterAttributes.field_188790_f).func_111126_e() * 20.0D);
    }

    public float func_184825_o(float adjustTicks) {
        return MathHelper.func_76131_a((field_184617_aD + adjustTicks) / func_184818_cX(), 0.0F, 1.0F);
    }

    public void func_184821_cY() {
        this.field_184617_aD = 0;
    }

    /** A left-click hit: AttackEntityEvent (canceled: nothing), damage scaled by the swing charge, knockback, item hit. */
    public void func_71059_n(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target)) || !target.func_70075_an()) {
            return;
        }
        ItemStack held = func_184614_ca();
        float damage = (float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        float bonus = target instanceof EntityLivingBase
                ? EnchantmentHelper.func_152377_a(held, ((EntityLivingBase) target).func_70668_bt())
                : EnchantmentHelper.func_152377_a(held, net.minecraft.entity.EnumCreatureAttribute.UNDEFINED);
        float charge = func_184825_o(0.5F);
        damage *= 0.2F + charge * charge * 0.8F;
        bonus *= charge;
        func_184821_cY();
        if (damage <= 0.0F && bonus <= 0.0F) {
            return;
        }
        // Unlike Minecraft, there are no critical hits, sweep attacks, fire aspect or knockback
        // enchantments here; the only knockback comes from a sprinting hit above 0.9 charge.
        if (target.func_70097_a(DamageSource.func_76365_a(this), damage + bonus)) {
            if (target instanceof EntityLivingBase) {
                float yaw = field_70177_z * 0.017453292F;
                if (func_70051_ag() && charge > 0.9F) {
                    ((EntityLivingBase) target).func_70653_a(this, 0.5F, MathHelper.func_76126_a(yaw), -MathHelper.func_76134_b(yaw));
                }
                if (!held.func_190926_b()) {
                    held.func_77973_b().func_77644_a(held, (EntityLivingBase) target, this);
                    if (held.func_190926_b()) {
                        func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
                    }
                }
            }
            func_130011_c(target);
        }
    }

    /** A right-click on an entity: EntityInteractSpecific (canceled: its result), then the entity's own interaction. */
    public EnumActionResult func_190775_a(Entity target, EnumHand hand) {
        PlayerInteractEvent.EntityInteractSpecific event = new PlayerInteractEvent.EntityInteractSpecific(this, hand, target,
                new Vec3d(0.0D, target.field_70131_O / 2.0D, 0.0D));
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        // Minecraft fires EntityInteract here instead of EntityInteractSpecific and skips
        // spectators; when the entity does not take the click, it also tries the held item's own
        // interaction on a living target.
        return target.func_184230_a(this, hand) ? EnumActionResult.SUCCESS : EnumActionResult.PASS;
    }

    // ---- death ----

    /** After the death event, unless keepInventory is on, the inventory becomes drops and PlayerDropsEvent may change them. */
    @Override
    public void func_70645_a(DamageSource cause) {
        boolean wasDead = field_70729_aU;
        super.func_70645_a(cause);
        if (wasDead || !field_70729_aU || field_70170_p.field_72995_K || field_70170_p.func_82736_K().func_82766_b("keepInventory")) {
            return;
        }
        List<EntityItem> drops = new ArrayList<>();
        for (int i = 0; i < field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = field_71071_by.func_70304_b(i);
            if (!stack.func_190926_b()) {
                EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + func_70047_e() - 0.3D, field_70161_v, stack);
                item.field_70159_w = (field_70146_Z.nextFloat() - 0.5F) * 0.5F;
                item.field_70181_x = 0.2D;
                item.field_70179_y = (field_70146_Z.nextFloat() - 0.5F) * 0.5F;
                item.func_174867_a(40);
                drops.add(item);
            }
        }
        if (!MinecraftForge.EVENT_BUS.post(new PlayerDropsEvent(this, cause, drops, field_70718_bc > 0))) {
            for (EntityItem item : drops) {
                field_70170_p.func_72838_d(item);
            }
        }
    }

    // ---- NBT ----

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74782_a("Inventory", field_71071_by.func_70442_a(new net.minecraft.nbt.NBTTagList()));
        compound.func_74768_a("SelectedItemSlot", field_71071_by.field_70461_c);
        // Minecraft keeps these flags under other keys inside an abilities compound and also saves
        // food, experience and more, so saves from this stub and from Minecraft do not match here.
        compound.func_74757_a("Creative", field_71075_bZ.field_75098_d);
        compound.func_74757_a("Flying", field_71075_bZ.field_75100_b);
        compound.func_74757_a("MayFly", field_71075_bZ.field_75101_c);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        field_71071_by.func_70443_b(compound.func_150295_c("Inventory", 10));
        field_71071_by.field_70461_c = compound.func_74762_e("SelectedItemSlot");
        field_71075_bZ.field_75098_d = compound.func_74767_n("Creative");
        field_71075_bZ.field_75100_b = compound.func_74767_n("Flying");
        field_71075_bZ.field_75101_c = compound.func_74767_n("MayFly");
    }
}
