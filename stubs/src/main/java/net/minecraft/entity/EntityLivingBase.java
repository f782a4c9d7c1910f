// Part of the Minecraft/Forge stand-in: a living entity (health, attributes, potion effects, damage, equipment).
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.entity.ai.attributes.AbstractAttributeMap;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.event.entity.living.PotionEvent;

public abstract class EntityLivingBase extends Entity {
    private AbstractAttributeMap attributeMap;
    private final Map<Potion, PotionEffect> activePotionsMap = new LinkedHashMap<>();
    private final ItemStack[] equipment = new ItemStack[6];
    private final ItemStack[] lastEquipment = new ItemStack[6];
    private float health;
    private float absorptionAmount;
    private float lastDamage;
    public int field_70737_aN;
    public int field_70725_aQ;
    public float field_70732_aI;
    public float field_70733_aJ;
    public boolean field_82175_bq;
    public int field_110158_av;
    public EnumHand field_184622_au;
    public float field_70759_as;
    public float field_70758_at;
    public float field_70761_aq;
    public float field_70760_ar;
    public float field_70702_br;
    public float field_70701_bs;
    public float field_191988_bg;
    public float field_70747_aH = 0.02F;
    private float landMovementFactor;
    protected boolean field_70703_bu;
    protected boolean field_70729_aU;
    protected int field_70718_bc;
    protected EntityPlayer field_70717_bb;
    private EntityLivingBase revengeTarget;
    private int revengeTimer;
    private EntityLivingBase lastAttackedEntity;
    private int lastAttackedEntityTime;
    protected ItemStack field_184627_bm = ItemStack.field_190927_a;
    protected int field_184628_bn;
    private EnumHand activeHand = EnumHand.MAIN_HAND;

    public EntityLivingBase(World worldIn) {
        super(worldIn);
        Arrays.fill(equipment, ItemStack.field_190927_a);
        Arrays.fill(lastEquipment, ItemStack.field_190927_a);
        this.func_110147_ax();
        this.func_70606_j(this.func_110138_aP());
    }

    @Override
    protected void func_70088_a() {
    }

    // ---- attributes ----

    protected void func_110147_ax() {
        AbstractAttributeMap map = func_110140_aT();
        map.func_111150_b(SharedMonsterAttributes.field_111267_a);
        map.func_111150_b(SharedMonsterAttributes.field_111266_c);
        map.func_111150_b(SharedMonsterAttributes.field_111263_d);
        map.func_111150_b(SharedMonsterAttributes.field_188791_g);
        map.func_111150_b(SharedMonsterAttributes.field_189429_h);
    }

    public AbstractAttributeMap func_110140_aT() {
        if (attributeMap == null) {
            attributeMap = new AbstractAttributeMap();
        }
        return attributeMap;
    }

    public IAttributeInstance func_110148_a(IAttribute attribute) {
        return func_110140_aT().func_111151_a(attribute);
    }

    private double attributeValue(IAttribute attribute) {
        IAttributeInstance instance = func_110148_a(attribute);
        return instance == null ? attribute.func_111110_b() : instance.func_111126_e();
    }

    public EnumCreatureAttribute func_70668_bt() {
        return EnumCreatureAttribute.UNDEFINED;
    }

    public Random func_70681_au() {
        return field_70146_Z;
    }

    public boolean func_70631_g_() {
        return false;
    }

    // ---- health ----

    public float func_110143_aJ() {
        return health;
    }

    public void func_70606_j(float value) {
        this.health = MathHelper.func_76131_a(value, 0.0F, func_110138_aP());
    }

    public final float func_110138_aP() {
        return (float) attributeValue(SharedMonsterAttributes.field_111267_a);
    }

    public void func_70691_i(float amount) {
        // Unlike Forge, no LivingHealEvent is fired before healing, so listeners cannot change or
        // cancel the amount.
        if (health > 0.0F) {
            func_70606_j(health + amount);
        }
    }

    public float func_110139_bj() {
        return absorptionAmount;
    }

    public void func_110149_m(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    @Override
    public boolean func_70089_S() {
        return !field_70128_L && health > 0.0F;
    }

    /** Living things can be hit (by projectiles and rays) while not dead. */
    @Override
    public boolean func_70067_L() {
        return !field_70128_L;
    }

    // ---- ticking ----

    /** Fires LivingUpdateEvent (canceled: no update), then the entity update, item use, equipment and onLivingUpdate. */
    @Override
    public void func_70071_h_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this))) {
            return;
        }
        super.func_70071_h_();
        updateActiveHand();
        updateEquipment();
        func_70636_d();
    }

    @Override
    public void func_70030_z() {
        this.field_70732_aI = field_70733_aJ;
        this.field_70760_ar = field_70761_aq;
        this.field_70758_at = field_70759_as;
        super.func_70030_z();
        if (field_70737_aN > 0) {
            field_70737_aN--;
        }
        if (field_70172_ad > 0) {
            field_70172_ad--;
        }
        if (health <= 0.0F) {
            func_70609_aI();
        }
        if (field_70718_bc > 0) {
            field_70718_bc--;
        } else {
            field_70717_bb = null;
        }
        if (revengeTarget != null && (!revengeTarget.func_70089_S() || field_70173_aa - revengeTimer > 100)) {
            func_70604_c(null);
        }
        func_70679_bo();
    }

    protected void func_70609_aI() {
        ++field_70725_aQ;
        if (field_70725_aQ == 20) {
            // The stub only removes the entity after 20 ticks; at that point Minecraft may also
            // drop experience, and it spawns death particles.
            func_70106_y();
        }
    }

    /** Jumps when asked to, then moves by the motion with gravity and drag. */
    public void func_70636_d() {
        if (field_70703_bu && field_70122_E) {
            func_70664_aZ();
        }
        field_70702_br *= 0.98F;
        field_191988_bg *= 0.98F;
        if (!func_184218_aH()) {
            func_191986_a(field_70702_br, field_70701_bs, field_191988_bg);
        }
        if (field_82175_bq) {
            // The swing always lasts 6 ticks here; in Minecraft haste and mining fatigue change
            // its length.
            if (++field_110158_av >= 6) {
                field_110158_av = 0;
                field_82175_bq = false;
            }
        } else {
            field_110158_av = 0;
        }
        field_70733_aJ = field_110158_av / 6.0F;
    }

    /** Speeds up along the movement input, moves (no walls, stops on the ground), falls and slows down. */
    public void func_191986_a(float strafe, float vertical, float forward) {
        // Ground friction is fixed at 0.546, the value Minecraft gets for an ordinary block (0.6
        // slipperiness times 0.91); ice and other slippery blocks are not read, and water, lava
        // and ladders get no special movement.
        float friction = field_70122_E ? 0.546F : 0.91F;
        float speed = field_70122_E ? func_70689_ay() * (0.16277136F / (friction * friction * friction)) : field_70747_aH;
        float input = strafe * strafe + vertical * vertical + forward * forward;
        if (input >= 1.0E-4F) {
            float scale = speed / Math.max(1.0F, (float) Math.sqrt(input));
            float sin = MathHelper.func_76126_a(field_70177_z * 0.017453292F);
            float cos = MathHelper.func_76134_b(field_70177_z * 0.017453292F);
            field_70159_w += (strafe * cos - forward * sin) * scale;
            field_70181_x += vertical * scale;
            field_70179_y += (forward * cos + strafe * sin) * scale;
        }
        func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
        if (!func_189652_ae()) {
            field_70181_x -= 0.08D;
        }
        field_70181_x *= 0.98D;
        field_70159_w *= friction;
        field_70179_y *= friction;
    }

    public float func_70689_ay() {
        return landMovementFactor;
    }

    public void func_70659_e(float speed) {
        this.landMovementFactor = speed;
    }

    public void func_70637_d(boolean jumping) {
        this.field_70703_bu = jumping;
    }

    protected void func_70664_aZ() {
        field_70181_x = 0.42F;
        PotionEffect jump = func_70660_b(MobEffects.field_76430_j);
        if (jump != null) {
            field_70181_x += (jump.func_76458_c() + 1) * 0.1F;
        }
        if (func_70051_ag()) {
            float yaw = field_70177_z * 0.017453292F;
            field_70159_w -= MathHelper.func_76126_a(yaw) * 0.2F;
            field_70179_y += MathHelper.func_76134_b(yaw) * 0.2F;
        }
        field_70160_al = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    /** Fires LivingFallEvent (canceled: nothing happens); falls over 3 blocks hurt. */
    @Override
    public void func_180430_e(float distance, float damageMultiplier) {
        LivingFallEvent event = new LivingFallEvent(this, distance, damageMultiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        PotionEffect jump = func_70660_b(MobEffects.field_76430_j);
        float reduction = jump == null ? 0.0F : jump.func_76458_c() + 1.0F;
        int damage = MathHelper.func_76123_f((event.getDistance() - 3.0F - reduction) * event.getDamageMultiplier());
        if (damage > 0) {
            func_70097_a(DamageSource.field_76379_h, damage);
        }
    }

    public boolean func_70617_f_() {
        Block block = field_70170_p.func_180495_p(func_180425_c()).func_177230_c();
        // Only these two blocks count as climbable; Forge asks each block whether it is a ladder.
        return block == Blocks.field_150468_ap || block == Blocks.field_150395_bd;
    }

    // ---- damage ----

    /** Fires LivingAttackEvent, applies hurt resistance, damage, revenge and knockback; dies at zero health. */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (func_180431_b(source) || field_70170_p.field_72995_K || health <= 0.0F) {
            return false;
        }
        // Unlike Minecraft, the stub has no shield blocking and no fire-resistance check, and it
        // plays no hurt or death sound.
        boolean fullHit = true;
        if (field_70172_ad > 10) {
            if (amount <= lastDamage) {
                return false;
            }
            func_70665_d(source, amount - lastDamage);
            lastDamage = amount;
            fullHit = false;
        } else {
            lastDamage = amount;
            field_70172_ad = 20;
            func_70665_d(source, amount);
            field_70737_aN = 10;
        }
        Entity attacker = source.func_76346_g();
        if (attacker instanceof EntityLivingBase) {
            func_70604_c((EntityLivingBase) attacker);
        }
        if (attacker instanceof EntityPlayer) {
            field_70718_bc = 100;
            field_70717_bb = (EntityPlayer) attacker;
        }
        if (fullHit) {
            field_70133_I = true;
            if (attacker != null) {
                double dx = attacker.field_70165_t - field_70165_t;
                double dz = attacker.field_70161_v - field_70161_v;
                while (dx * dx + dz * dz < 1.0E-4D) {
                    dx = (Math.random() - Math.random()) * 0.01D;
                    dz = (Math.random() - Math.random()) * 0.01D;
                }
                func_70653_a(attacker, 0.4F, dx, dz);
            }
        }
        if (health <= 0.0F) {
            func_70645_a(source);
        }
        return true;
    }

    /** Fires LivingHurtEvent (its amount is used), then armour, resistance and absorption, then lowers health. */
    protected void func_70665_d(DamageSource source, float amount) {
        if (func_180431_b(source)) {
            return;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        amount = event.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        // Armour is not worn down here, and unlike Minecraft no protection enchantments lower the
        // damage; Forge's LivingDamageEvent after absorption is not fired either.
        if (!source.func_76363_c()) {
            float armor = (float) attributeValue(SharedMonsterAttributes.field_188791_g);
            float toughness = (float) attributeValue(SharedMonsterAttributes.field_189429_h);
            float soak = MathHelper.func_76131_a(armor - amount / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F);
            amount = amount * (1.0F - soak / 25.0F);
        }
        PotionEffect resistance = func_70660_b(MobEffects.field_76429_m);
        if (resistance != null && source != DamageSource.field_76380_i) {
            amount = Math.max(0.0F, amount * (25 - (resistance.func_76458_c() + 1) * 5) / 25.0F);
        }
        float absorbed = Math.min(amount, absorptionAmount);
        absorptionAmount -= absorbed;
        amount -= absorbed;
        if (amount != 0.0F) {
            func_70606_j(health - amount);
        }
    }

    public void func_70653_a(Entity attacker, float strength, double xRatio, double zRatio) {
        if (field_70146_Z.nextDouble() >= attributeValue(SharedMonsterAttributes.field_111266_c)) {
            field_70160_al = true;
            double length = Math.sqrt(xRatio * xRatio + zRatio * zRatio);
            field_70159_w = field_70159_w / 2.0D - xRatio / length * strength;
            field_70179_y = field_70179_y / 2.0D - zRatio / length * strength;
            if (field_70122_E) {
                field_70181_x = Math.min(0.4D, field_70181_x / 2.0D + strength);
            }
        }
    }

    /** Fires LivingDeathEvent (canceled: stays alive), then drops loot on the server. */
    public void func_70645_a(DamageSource cause) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, cause))) {
            return;
        }
        if (field_70729_aU) {
            return;
        }
        field_70729_aU = true;
        if (!field_70170_p.field_72995_K && func_146066_aG()) {
            // Looting is always 0 here; unlike Forge, no LivingDropsEvent is fired and the
            // doMobLoot game rule is not checked.
            func_184610_a(field_70718_bc > 0, 0, cause);
        }
    }

    protected boolean func_146066_aG() {
        return !func_70631_g_();
    }

    @Nullable
    protected SoundEvent func_184615_bR() {
        return null;
    }

    protected void func_184610_a(boolean wasRecentlyHit, int lootingModifier, DamageSource source) {
        func_70628_a(wasRecentlyHit, lootingModifier);
    }

    protected void func_70628_a(boolean wasRecentlyHit, int lootingModifier) {
    }

    public boolean func_70652_k(Entity entityIn) {
        func_130011_c(entityIn);
        return false;
    }

    // ---- revenge and last attacked ----

    public void func_70604_c(@Nullable EntityLivingBase target) {
        this.revengeTarget = target;
        this.revengeTimer = field_70173_aa;
        MinecraftForge.EVENT_BUS.post(new LivingSetAttackTargetEvent(this, target));
    }

    @Nullable
    public EntityLivingBase func_70643_av() {
        return revengeTarget;
    }

    public int func_142015_aE() {
        return revengeTimer;
    }

    public void func_130011_c(Entity entityIn) {
        this.lastAttackedEntity = entityIn instanceof EntityLivingBase ? (EntityLivingBase) entityIn : null;
        this.lastAttackedEntityTime = field_70173_aa;
    }

    @Nullable
    public EntityLivingBase func_110144_aD() {
        return lastAttackedEntity;
    }

    public int func_142013_aG() {
        return lastAttackedEntityTime;
    }

    // ---- potion effects ----

    public boolean func_70644_a(Potion potion) {
        return activePotionsMap.containsKey(potion);
    }

    public Collection<PotionEffect> func_70651_bq() {
        return activePotionsMap.values();
    }

    @Nullable
    public PotionEffect func_70660_b(Potion potion) {
        return activePotionsMap.get(potion);
    }

    /** Fires PotionAddedEvent; a new effect applies its modifiers, an existing one is combined with it. */
    public void func_70690_d(PotionEffect effect) {
        // No applicability check runs first, so unlike Minecraft, undead mobs accept regeneration
        // and poison here.
        PotionEffect old = activePotionsMap.get(effect.func_188419_a());
        MinecraftForge.EVENT_BUS.post(new PotionEvent.PotionAddedEvent(this, old, effect, null));
        if (old == null) {
            activePotionsMap.put(effect.func_188419_a(), effect);
            func_70670_a(effect);
        } else {
            old.func_76452_a(effect);
            func_70695_b(old, true);
        }
    }

    public void func_184589_d(Potion potion) {
        // Unlike Forge, no cancelable PotionRemoveEvent is fired before the effect goes.
        PotionEffect effect = activePotionsMap.remove(potion);
        if (effect != null) {
            func_70688_c(effect);
        }
    }

    /** Removes every effect the item cures (milk, unless an effect's cures were changed). */
    public boolean curePotionEffects(ItemStack curativeItem) {
        boolean cured = false;
        // Runs on both sides and fires no PotionRemoveEvent, unlike Forge, which returns false on
        // the client and lets listeners keep an effect.
        for (PotionEffect effect : new ArrayList<>(activePotionsMap.values())) {
            if (effect.isCurativeItem(curativeItem)) {
                activePotionsMap.remove(effect.func_188419_a());
                func_70688_c(effect);
                cured = true;
            }
        }
        return cured;
    }

    /** Runs each effect's tick; the ones that ran out are removed with their modifiers (on both sides). */
    protected void func_70679_bo() {
        for (PotionEffect effect : new ArrayList<>(activePotionsMap.values())) {
            // Forge fires PotionExpiryEvent before such a removal; the stub fires none.
            if (!effect.func_76455_a(this) && activePotionsMap.get(effect.func_188419_a()) == effect) {
                activePotionsMap.remove(effect.func_188419_a());
                func_70688_c(effect);
            }
        }
    }

    protected void func_70670_a(PotionEffect effect) {
        effect.func_188419_a().func_111185_a(this, func_110140_aT(), effect.func_76458_c());
        func_82142_c(func_70644_a(MobEffects.field_76441_p));
    }

    protected void func_70695_b(PotionEffect effect, boolean reapply) {
        if (reapply) {
            effect.func_188419_a().func_111187_a(this, func_110140_aT(), effect.func_76458_c());
            effect.func_188419_a().func_111185_a(this, func_110140_aT(), effect.func_76458_c());
        }
    }

    protected void func_70688_c(PotionEffect effect) {
        effect.func_188419_a().func_111187_a(this, func_110140_aT(), effect.func_76458_c());
        func_82142_c(func_70644_a(MobEffects.field_76441_p));
    }

    // ---- equipment and hands ----

    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        return equipment[slot.ordinal()];
    }

    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        equipment[slot.ordinal()] = stack;
    }

    public ItemStack func_184586_b(EnumHand hand) {
        return func_184582_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND);
    }

    public void func_184611_a(EnumHand hand, ItemStack stack) {
        func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, stack);
    }

    public ItemStack func_184614_ca() {
        return func_184582_a(EntityEquipmentSlot.MAINHAND);
    }

    public ItemStack func_184592_cb() {
        return func_184582_a(EntityEquipmentSlot.OFFHAND);
    }

    public EnumHandSide func_184591_cq() {
        // Always the right hand here; in Minecraft a mob can be left-handed.
        return EnumHandSide.RIGHT;
    }

    /** When the item in a slot changes, the old item's attribute modifiers go and the new one's apply. */
    private void updateEquipment() {
        for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
            ItemStack now = func_184582_a(slot);
            ItemStack last = lastEquipment[slot.ordinal()];
            // Only the item types are compared, so swapping between two stacks of the same item
            // with different modifiers keeps the old modifiers; Minecraft compares the whole
            // stacks.
            if (now.func_77973_b() != last.func_77973_b()) {
                if (!last.func_190926_b()) {
                    func_110140_aT().func_111148_a(last.func_77973_b().func_111205_h(slot));
                }
                if (!now.func_190926_b()) {
                    func_110140_aT().func_111147_b(now.func_77973_b().func_111205_h(slot));
                }
            }
            lastEquipment[slot.ordinal()] = now;
        }
    }

    public void func_184609_a(EnumHand hand) {
        if (!field_82175_bq || field_110158_av >= 3 || field_110158_av < 0) {
            field_110158_av = -1;
            field_82175_bq = true;
            field_184622_au = hand;
        }
    }

    // ---- item use over time ----

    public void func_184598_c(EnumHand hand) {
        ItemStack stack = func_184586_b(hand);
        if (!stack.func_190926_b() && !func_184587_cr()) {
            field_184627_bm = stack;
            // Unlike Forge, no LivingEntityUseItemEvent.Start is fired, so nothing can change or
            // cancel the use time.
            field_184628_bn = stack.func_77973_b().func_77626_a(stack);
            activeHand = hand;
        }
    }

    public boolean func_184587_cr() {
        return !field_184627_bm.func_190926_b();
    }

    public ItemStack func_184607_cu() {
        return field_184627_bm;
    }

    public int func_184612_cw() {
        return func_184587_cr() ? field_184627_bm.func_77973_b().func_77626_a(field_184627_bm) - field_184628_bn : 0;
    }

    /** Stops using the item: tells the item how much use time was left, then lets go of it. */
    public void func_184597_cx() {
        if (!field_184627_bm.func_190926_b()) {
            // No LivingEntityUseItemEvent.Stop is fired before the item is told, unlike Forge.
            field_184627_bm.func_77973_b().func_77615_a(field_184627_bm, field_70170_p, this, field_184628_bn);
        }
        field_184627_bm = ItemStack.field_190927_a;
        field_184628_bn = 0;
    }

    private void updateActiveHand() {
        if (!func_184587_cr()) {
            return;
        }
        if (func_184586_b(activeHand) != field_184627_bm) {
            field_184627_bm = ItemStack.field_190927_a;
            return;
        }
        // Unlike Forge, no use-item Tick or Finish event is fired, so listeners cannot change the
        // remaining time or the result.
        field_184627_bm.func_77973_b().onUsingTick(field_184627_bm, this, field_184628_bn);
        if (func_184587_cr() && --field_184628_bn <= 0 && !field_70170_p.field_72995_K) {
            ItemStack result = field_184627_bm.func_77973_b().func_77654_b(field_184627_bm, field_70170_p, this);
            func_184611_a(activeHand, result);
            field_184627_bm = ItemStack.field_190927_a;
        }
    }

    // ---- NBT ----

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        compound.func_74776_a("Health", health);
        compound.func_74776_a("AbsorptionAmount", absorptionAmount);
        // Written as ints, where Minecraft writes HurtTime and DeathTime as shorts.
        compound.func_74768_a("HurtTime", field_70737_aN);
        compound.func_74768_a("DeathTime", field_70725_aQ);
        NBTTagList attributes = new NBTTagList();
        for (IAttributeInstance instance : func_110140_aT().func_111146_a()) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("Name", instance.func_111123_a().func_111108_a());
            tag.func_74780_a("Base", instance.func_111125_b());
            NBTTagList modifiers = new NBTTagList();
            for (AttributeModifier modifier : instance.func_111122_c()) {
                if (modifier.func_111165_e()) {
                    NBTTagCompound m = new NBTTagCompound();
                    m.func_74778_a("Name", modifier.func_111166_b());
                    m.func_74780_a("Amount", modifier.func_111164_d());
                    m.func_74768_a("Operation", modifier.func_111169_c());
                    m.func_186854_a("UUID", modifier.func_111167_a());
                    modifiers.func_74742_a(m);
                }
            }
            tag.func_74782_a("Modifiers", modifiers);
            attributes.func_74742_a(tag);
        }
        compound.func_74782_a("Attributes", attributes);
        NBTTagList effects = new NBTTagList();
        for (PotionEffect effect : activePotionsMap.values()) {
            effects.func_74742_a(effect.func_82719_a(new NBTTagCompound()));
        }
        compound.func_74782_a("ActiveEffects", effects);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        func_110149_m(compound.func_74760_g("AbsorptionAmount"));
        NBTTagList attributes = compound.func_150295_c("Attributes", 10);
        for (int i = 0; i < attributes.func_74745_c(); i++) {
            NBTTagCompound tag = attributes.func_150305_b(i);
            IAttributeInstance instance = func_110140_aT().func_111152_a(tag.func_74779_i("Name"));
            if (instance == null) {
                continue;
            }
            instance.func_111128_a(tag.func_74769_h("Base"));
            NBTTagList modifiers = tag.func_150295_c("Modifiers", 10);
            for (int j = 0; j < modifiers.func_74745_c(); j++) {
                NBTTagCompound m = modifiers.func_150305_b(j);
                UUID id = m.func_186857_a("UUID");
                instance.func_188479_b(id);
                instance.func_111121_a(new AttributeModifier(id, m.func_74779_i("Name"), m.func_74769_h("Amount"),
                        m.func_74762_e("Operation")));
            }
        }
        NBTTagList effects = compound.func_150295_c("ActiveEffects", 10);
        for (int i = 0; i < effects.func_74745_c(); i++) {
            PotionEffect effect = PotionEffect.func_82722_b(effects.func_150305_b(i));
            if (effect != null) {
                activePotionsMap.put(effect.func_188419_a(), effect);
            }
        }
        if (compound.func_74764_b("Health")) {
            func_70606_j(compound.func_74760_g("Health"));
        }
        this.field_70737_aN = compound.func_74762_e("HurtTime");
        this.field_70725_aQ = compound.func_74762_e("DeathTime");
    }
}
