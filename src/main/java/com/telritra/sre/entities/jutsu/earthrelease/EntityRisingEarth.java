/*
 * Spawns a six-block column that rises, strikes living entities in its footprint once, then sinks
 * and is removed. Damage and the displayed block state live in the synchronized data tracker, so
 * client and server read the same values. The server keeps its own saved tick counter. On the
 * first server update it damages and launches everything in a 1 x 6 x 1 box except the owner, and
 * the counter removes the entity after 100 updates. On the client, getCurrentHeight drives the
 * grow, hold and shrink animation from the engine tick count, and retraction emits block-crack
 * particles.
 */
package com.telritra.sre.entities.jutsu.earthrelease;

import java.util.List;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Area-of-effect spike of earth that grows up, damages anything above its origin
 * and retracts again before it disappears.
 */
public class EntityRisingEarth extends Entity
{
    /**
     * Holds the block state as its integer id; getRenderState turns it back into a state with the
     * Block state-id lookup.
     */
    private static final DataParameter<Integer> RENDER_BLOCK_STATE = EntityDataManager.func_187226_a(EntityRisingEarth.class, DataSerializers.field_187192_b);
    private static final DataParameter<Float> SPIKE_DAMAGE = EntityDataManager.func_187226_a(EntityRisingEarth.class, DataSerializers.field_187193_c);

    private static final float DEFAULT_DAMAGE = 8.0F;
    /**
     * Computed once when the class loads; also the fallback when a saved compound has no
     * RenderStateId.
     */
    private static final int DEFAULT_BLOCK_STATE = Block.func_176210_f(Blocks.field_150346_d.func_176223_P());

    /**
     * Compared with each target's UUID so the caster is never hit; null (world-only constructor,
     * or no saved Owner) means no one is spared.
     */
    private UUID ownerId;
    /**
     * Server-side age saved as Age, separate from the engine tick count used for animation; the
     * strike runs only while it is 0, so a reload does not repeat it.
     */
    private int ticksAlive;

    private static final int MAX_TICKS = 100;
    private static final int GROW_TIME = 4; // Quick 4-tick grow animation
    private static final int SHRINK_TIME = 20; // Quick 20-tick shrink visual

    public EntityRisingEarth(World worldIn)
    {
        super(worldIn);
        // Matches the 1-wide, 6-tall damage box built on the first server update.
        this.func_70105_a(1.0F, 6.0F); // Taller hitbox for vertical spike
    }

    public EntityRisingEarth(World worldIn, EntityPlayer owner, BlockPos pos)
    {
        this(worldIn, owner, pos, DEFAULT_DAMAGE, Blocks.field_150346_d.func_176223_P());
    }

    public EntityRisingEarth(World worldIn, EntityPlayer owner, BlockPos pos, float damage, IBlockState renderState)
    {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        // Centers the spike on the block in X and Z and puts its base on the block's bottom face;
        // e.g. block (10, 64, -3) gives (10.5, 64, -2.5).
        this.func_70107_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D);
        this.setDamage(damage);
        this.setRenderState(renderState);
    }

    @Override
    protected void func_70088_a()
    {
        this.field_70180_af.func_187214_a(RENDER_BLOCK_STATE, DEFAULT_BLOCK_STATE);
        this.field_70180_af.func_187214_a(SPIKE_DAMAGE, DEFAULT_DAMAGE);
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();

        if (this.field_70170_p.field_72995_K)
        {
            // Particle effects during retraction
            if (this.field_70173_aa > (MAX_TICKS - SHRINK_TIME))
            {
                double currentHeight = this.getCurrentHeight(0.0f);
                for (int i = 0; i < 6; i++)
                {
                    double px = this.field_70165_t;
                    double py = this.field_70163_u + currentHeight + this.field_70146_Z.nextDouble();
                    double pz = this.field_70161_v;
                    // Particles start at the column's current top, so they follow it down, and
                    // they use the rendered state id so the crack texture matches the spike.
                    this.field_70170_p.func_175688_a(EnumParticleTypes.BLOCK_CRACK, px, py, pz, 0.0, -.1, 0.0, Block.func_176210_f(this.getRenderState()));
                }
            }
        }
        else
        {
            // Initial damage application only on the very first time it exists on the server
            if (this.ticksAlive == 0)
            {
                // Spans 0.5 blocks either side of the center and 6 blocks up from the base.
                AxisAlignedBB box = new AxisAlignedBB(this.field_70165_t - 0.5D, this.field_70163_u, this.field_70161_v - 0.5D, this.field_70165_t + 0.5D, this.field_70163_u + 6.0D, this.field_70161_v + 0.5D);
                List<EntityLivingBase> entities = this.field_70170_p.func_72872_a(EntityLivingBase.class, box);

                for (EntityLivingBase target : entities)
                {
                    if (this.ownerId == null || !target.func_110124_au().equals(this.ownerId))
                    {
                        // The owner is looked up for each target; if they are not in this world,
                        // the hit uses a fixed source not tied to any player.
                        EntityPlayer owner = this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
                        if (owner != null) {
                            target.func_70097_a(DamageSource.func_76365_a(owner), this.getDamage());
                        } else {
                            target.func_70097_a(DamageSource.field_76377_j, this.getDamage());
                        }
                        // Vertical motion is overwritten, not added to; the changed-velocity flag
                        // makes the server send this motion to the client.
                        target.field_70181_x = 1.2D; // Launch effect
                        target.field_70133_I = true;
                    }
                }
            }

            // Incremented after the strike check, so only the first server update sees 0; the
            // 100th update reaches MAX_TICKS and removes the entity.
            this.ticksAlive++;
            if (this.ticksAlive >= MAX_TICKS) {
                this.func_70106_y();
            }
        }
    }

    public float getCurrentHeight(float partialTicks)
    {
        // Engine ticks plus the render fraction keep the animation smooth. Time 2 gives 6 * 2/4 =
        // 3; time 90 gives progress (90 - 80) / 20 = 0.5 and height 3; time 100 or later clamps
        // progress to 1 and height 0.
        float time = this.field_70173_aa + partialTicks;
        // Grow quickly over 4 ticks
        if (time < GROW_TIME) {
            return 6.0F * (time / (float)GROW_TIME);
        }
        // Shrink quickly over 20 ticks (starting at tick 80)
        if (time > MAX_TICKS - SHRINK_TIME) {
            float shrinkProg = (time - (MAX_TICKS - SHRINK_TIME)) / (float)SHRINK_TIME;
            if (shrinkProg > 1.0f) shrinkProg = 1.0f;
            return 6.0F * (1.0F - shrinkProg);
        }
        // Fully visible between 4 and 80 ticks
        return 6.0F;
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound)
    {
        if (compound.func_186855_b("Owner"))
        {
            this.ownerId = compound.func_186857_a("Owner");
        }
        // A missing Age reads as 0, which lets the spike strike on its next server update.
        this.ticksAlive = compound.func_74762_e("Age");
        this.setDamage(compound.func_74764_b("Damage") ? compound.func_74760_g("Damage") : DEFAULT_DAMAGE);
        this.setRenderState(Block.func_176220_d(compound.func_74764_b("RenderStateId") ? compound.func_74762_e("RenderStateId") : DEFAULT_BLOCK_STATE));
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound)
    {
        if (this.ownerId != null)
        {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("Age", this.ticksAlive);
        compound.func_74776_a("Damage", this.getDamage());
        compound.func_74768_a("RenderStateId", Block.func_176210_f(this.getRenderState()));
    }

    public float getDamage()
    {
        return this.field_70180_af.func_187225_a(SPIKE_DAMAGE);
    }

    public void setDamage(float damage)
    {
        this.field_70180_af.func_187227_b(SPIKE_DAMAGE, Math.max(0.0F, damage));
    }

    public IBlockState getRenderState()
    {
        return Block.func_176220_d(this.field_70180_af.func_187225_a(RENDER_BLOCK_STATE));
    }

    public void setRenderState(IBlockState state)
    {
        // Null falls back to the default state of the same block DEFAULT_BLOCK_STATE uses.
        IBlockState targetState = state == null ? Blocks.field_150346_d.func_176223_P() : state;
        this.field_70180_af.func_187227_b(RENDER_BLOCK_STATE, Block.func_176210_f(targetState));
    }
}
