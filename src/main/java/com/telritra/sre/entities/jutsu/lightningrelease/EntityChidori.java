/*
 * Keeps a small orb entity beside its owning player's hand. The orb tracks the owner by UUID and
 * looks the player up in the world on every tick. Each tick places the orb from the owner's look
 * vector and interpolated arm swing, then turns it to face the owner's eyes. The orb removes
 * itself when it has no owner, the owner can't be found, or its tick count passes LIFETIME. When
 * removed through these paths it also clears the ChidoriID key from the owner's entity data.
 */
package com.telritra.sre.entities.jutsu.lightningrelease;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityChidori extends Entity implements IEntityAdditionalSpawnData
{
    private static final float DAMAGE = 50.0F;
    /**
     * Because ticks is raised before the check, the orb lives through ticks 1 to 200 and is
     * removed on tick 201, about ten seconds at 20 ticks per second.
     */
    private static final int LIFETIME = 200;

    /**
     * Null only when neither the owner constructor, saved NBT nor spawn data supplied an owner;
     * the first tick then removes the orb.
     */
    private UUID ownerId;
    private int ticks;

    public EntityChidori(World worldIn)
    {
        super(worldIn);
        func_70105_a(0.3F, 0.3F);
    }

    public EntityChidori(World worldIn, EntityPlayer owner)
    {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
    }

    public EntityPlayer getOwner()
    {
        return this.ownerId == null ? null : this.field_70170_p.func_152378_a(this.ownerId);
    }

    @Override
    protected void func_70088_a() {}

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();
        this.ticks++;

        if (this.ownerId == null)
        {
            this.func_70106_y();
            return;
        }

        EntityPlayer owner = this.field_70170_p.func_152378_a(this.ownerId);
        // A failed owner lookup or an expired lifetime both go through removeFromOwner first, so
        // the owner's ChidoriID key does not outlive the orb.
        if (owner == null || this.ticks > LIFETIME)
        {
            this.removeFromOwner();
            this.func_70106_y();
            return;
        }

        // Keep the orb beside the owner's hand, following the arm swing
        float partialTicks = this.field_70170_p.field_72995_K ? Minecraft.func_71410_x().func_184121_ak() : 1F;
        // On the client the render partial tick blends previous and current swing progress; the
        // server has no frame and uses the current value alone.
        float swing = owner.field_70732_aI + (owner.field_70733_aJ - owner.field_70732_aI) * partialTicks;
        // Maps swing progress s through sin(pi * sqrt(s)): 0 at rest, peaking at 1 when s is 0.25,
        // and back to 0 at s = 1.
        float swingRot = MathHelper.func_76126_a(MathHelper.func_76129_c(swing) * (float) Math.PI);
        Vec3d look = owner.func_70040_Z();
        // Look crossed with up points to the owner's right; looking along +z gives (-1, 0, 0).
        Vec3d right = look.func_72431_c(new Vec3d(0D, 1D, 0D)).func_72432_b();
        Vec3d offset = right.func_186678_a(0.4D).func_178787_e(look.func_186678_a(0.4D));
        // Turns the offset about the vertical axis by up to 0.6 radians while the arm swings.
        offset = offset.func_178789_a(-swingRot * 0.6F);

        double x = owner.field_70165_t + offset.field_72450_a;
        // Sits 0.9 below eye level, about 0.72 above the feet for a 1.62 eye height, shifting
        // slightly with look pitch.
        double y = owner.field_70163_u + owner.func_70047_e() - 0.9D + look.field_72448_b * 0.2D + offset.field_72448_b;
        double z = owner.field_70161_v + offset.field_72449_c;
        this.func_70107_b(x, y, z);

        // Face toward the owner's eyes
        Vec3d ownerPos = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
        Vec3d toOwner = ownerPos.func_178786_a(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        double horiz = MathHelper.func_76133_a(toOwner.field_72450_a * toOwner.field_72450_a + toOwner.field_72449_c * toOwner.field_72449_c);
        this.field_70177_z = (float) (Math.toDegrees(Math.atan2(toOwner.field_72449_c, toOwner.field_72450_a)) - 90F);
        this.field_70125_A = (float) -Math.toDegrees(Math.atan2(toOwner.field_72448_b, horiz));
        // Copying the new angles into the previous ones stops rendering from blending in from an
        // old heading.
        this.field_70126_B = this.field_70177_z;
        this.field_70127_C = this.field_70125_A;
    }

    private void strike(EntityLivingBase target, EntityPlayer owner)
    {
        if (!this.field_70170_p.field_72995_K)
        {
            target.func_70097_a(DamageSource.func_76365_a(owner), DAMAGE);
            this.expire();
        }
    }

    /**
     * Public removal path that also clears the owner's ChidoriID entry.
     */
    public void expire()
    {
        this.removeFromOwner();
        this.func_70106_y();
    }

    private void removeFromOwner()
    {
        if (this.ownerId != null)
        {
            EntityPlayer owner = this.field_70170_p.func_152378_a(this.ownerId);
            if (owner != null) owner.getEntityData().func_82580_o("ChidoriID");
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound)
    {
        if (compound.func_186855_b("Owner")) this.ownerId = compound.func_186857_a("Owner");
        // Restoring ticks keeps the elapsed lifetime across a reload.
        this.ticks = compound.func_74762_e("Ticks");
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound)
    {
        if (this.ownerId != null) compound.func_186854_a("Owner", this.ownerId);
        compound.func_74768_a("Ticks", this.ticks);
    }

    @Override
    public void writeSpawnData(ByteBuf buffer)
    {
        // The flag comes first, then the two UUID halves; readSpawnData reads in the same order.
        buffer.writeBoolean(this.ownerId != null);
        if (this.ownerId != null)
        {
            buffer.writeLong(this.ownerId.getMostSignificantBits());
            buffer.writeLong(this.ownerId.getLeastSignificantBits());
        }
    }

    @Override
    public void readSpawnData(ByteBuf additionalData)
    {
        if (additionalData.readBoolean())
        {
            long most = additionalData.readLong();
            long least = additionalData.readLong();
            this.ownerId = new UUID(most, least);
        }
    }
}
