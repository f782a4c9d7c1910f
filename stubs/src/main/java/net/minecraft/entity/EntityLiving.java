// Part of the Minecraft/Forge stand-in: a mob with AI task lists, an attack target, a navigator and equipment.
package net.minecraft.entity;

import java.util.Arrays;
import javax.annotation.Nullable;
import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.util.EnumHand;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;

public abstract class EntityLiving extends EntityLivingBase {
    public final EntityAITasks field_70714_bg = new EntityAITasks();
    public final EntityAITasks field_70715_bh = new EntityAITasks();
    protected int field_70728_aV;
    private final PathNavigate navigator;
    private EntityLivingBase attackTarget;
    private boolean noAI;
    private boolean persistenceRequired;
    /** Indexed by EntityEquipmentSlot ordinal: main hand, off hand, feet, legs, chest, head. */
    private final float[] dropChances = new float[6];

    public EntityLiving(World worldIn) {
        super(worldIn);
        Arrays.fill(this.dropChances, 0.085F);
        this.navigator = new PathNavigate(this);
        if (worldIn != null && !worldIn.field_72995_K) {
            this.func_184651_r();
        }
    }

    protected void func_184651_r() {
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111265_b).func_111128_a(16.0D);
    }

    public PathNavigate func_70661_as() {
        return this.navigator;
    }

    @Nullable
    public EntityLivingBase func_70638_az() {
        return this.attackTarget;
    }

    public void func_70624_b(@Nullable EntityLivingBase target) {
        this.attackTarget = target;
        MinecraftForge.EVENT_BUS.post(new LivingSetAttackTargetEvent(this, target));
    }

    /** Server side, unless the AI is off: target tasks, tasks and navigation run before the living update moves the mob. */
    @Override
    public void func_70636_d() {
        // Only the two task lists and the navigator run here; Minecraft also runs sensing, move,
        // look and jump helpers and a despawn check, so the persistence flag changes nothing in
        // this stub.
        if (!this.field_70170_p.field_72995_K && !this.noAI) {
            this.field_70715_bh.func_75774_a();
            this.field_70714_bg.func_75774_a();
            this.navigator.func_75501_e();
        }
        super.func_70636_d();
    }

    protected boolean func_70692_ba() {
        return true;
    }

    public void func_110163_bv() {
        this.persistenceRequired = true;
    }

    public void func_94061_f(boolean disable) {
        this.noAI = disable;
    }

    /**
     * Always true in this stub; Minecraft checks whether the block below lets the mob spawn.
     */
    public boolean func_70601_bi() {
        return true;
    }

    @Nullable
    public IEntityLivingData func_180482_a(DifficultyInstance difficulty, @Nullable IEntityLivingData livingdata) {
        return livingdata;
    }

    /** A player's right-click on the mob goes to processInteract. */
    @Override
    public final boolean func_184230_a(EntityPlayer player, EnumHand hand) {
        return this.func_184645_a(player, hand);
    }

    protected boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        return false;
    }

    public void func_184642_a(EntityEquipmentSlot slotIn, float chance) {
        this.dropChances[slotIn.ordinal()] = chance;
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        // Minecraft saves hand and armour items in two lists along with their drop chances; this
        // stub keeps one list in slot order and saves no drop chances.
        compound.func_74757_a("PersistenceRequired", this.persistenceRequired);
        compound.func_74757_a("NoAI", this.noAI);
        NBTTagList items = new NBTTagList();
        for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
            items.func_74742_a(this.func_184582_a(slot).func_77955_b(new NBTTagCompound()));
        }
        compound.func_74782_a("Equipment", items);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.persistenceRequired = compound.func_74767_n("PersistenceRequired");
        this.noAI = compound.func_74767_n("NoAI");
        NBTTagList items = compound.func_150295_c("Equipment", 10);
        EntityEquipmentSlot[] slots = EntityEquipmentSlot.values();
        for (int i = 0; i < items.func_74745_c() && i < slots.length; i++) {
            this.func_184201_a(slots[i], new ItemStack(items.func_150305_b(i)));
        }
    }

    public enum SpawnPlacementType {
        ON_GROUND
    }
}
