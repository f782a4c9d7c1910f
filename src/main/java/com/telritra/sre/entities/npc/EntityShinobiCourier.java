/*
 * A peaceful NPC that gives out D-rank mission scrolls over successive server-side interactions.
 * The first interaction sends a greeting. The second rolls a weighted scroll count and announces
 * it. Each later one hands over one scroll until none remain. The meeting state is kept per
 * courier, not per player, and is saved to NBT with the remaining scrolls and the tick count. The
 * courier removes itself after a fixed number of server ticks.
 */
package com.telritra.sre.entities.npc;

import com.telritra.sre.core.ModItems;

import java.util.Random;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

/**
 * A peaceful shinobi that hands out D-rank mission scrolls.  The number of
 * scrolls on offer is rolled on the second interaction, and one scroll is
 * given per interaction until none remain.  The courier disappears once its
 * lifetime runs out.
 */
public class EntityShinobiCourier extends EntityHumanBase {

    /**
     * 6000 ticks, which is 300 seconds at 20 ticks per second; the count is saved, so time before
     * a save still counts.
     */
    private static final int MAX_LIFETIME_TICKS = 20 * 300;

    /**
     * metPlayer and announcedScrollCount are set in order and never reset, so each stage happens
     * once per courier.
     */
    private boolean metPlayer;
    private boolean announcedScrollCount;
    /**
     * Zero until the second interaction rolls it; after that it only goes down.
     */
    private int availableScrolls;
    private int lifetimeTicks;

    public EntityShinobiCourier(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 1.95F);
        this.func_110163_bv();
        this.field_70728_aV = 0;
        // The name is translated once, at construction, and stored as a fixed string.
        this.func_96094_a(I18n.func_74838_a("entity.sre.shinobi_courier.name"));
    }

    @Override
    protected void func_184651_r() {
        // These goals have no swimming entry; a lower number means higher priority.
        this.field_70714_bg.func_75776_a(1, new EntityAIWanderAvoidWater(this, 1.0D));
        this.field_70714_bg.func_75776_a(2, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        this.field_70714_bg.func_75776_a(3, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // Counting happens only on the server, and the entity is removed on the tick the count
        // reaches the limit.
        if (!this.field_70170_p.field_72995_K) {
            this.lifetimeTicks++;
            if (this.lifetimeTicks >= MAX_LIFETIME_TICKS) {
                this.func_70106_y();
            }
        }
    }

    @Override
    public boolean func_70692_ba() {
        // Natural despawning is off, so the lifetime counter is what removes the courier.
        return false;
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        if (this.field_70170_p.field_72995_K) {
            return true;
        }

        // Triggered by whichever player interacts first; later players skip straight to the later
        // stages.
        if (!this.metPlayer) {
            this.metPlayer = true;
            player.func_145747_a(new TextComponentTranslation("entity.sre.shinobi_courier.greeting"));
            player.func_145747_a(new TextComponentTranslation("entity.sre.shinobi_courier.intro"));
            player.func_145747_a(new TextComponentTranslation("entity.sre.shinobi_courier.prompt"));
            return true;
        }

        if (!this.announcedScrollCount) {
            this.announcedScrollCount = true;
            // The count is rolled only once, so repeat interactions cannot reroll it.
            this.availableScrolls = generateScrollCount(this.field_70146_Z);
            player.func_145747_a(new TextComponentTranslation("entity.sre.shinobi_courier.available_scrolls", this.availableScrolls));
            return true;
        }

        if (this.availableScrolls > 0) {
            ItemStack scroll = new ItemStack(ModItems.D_RANK_MISSION_SCROLL);
            boolean added = player.field_71071_by.func_70441_a(scroll);
            // When the inventory cannot take the scroll it is dropped at the player instead, and
            // the count still goes down.
            if (!added) {
                player.func_71019_a(scroll, false);
            }
            this.availableScrolls--;
            player.func_145747_a(new TextComponentTranslation("entity.sre.shinobi_courier.provide_scroll"));
            return true;
        }

        player.func_145747_a(new TextComponentTranslation("entity.sre.shinobi_courier.no_scrolls"));
        return true;
    }

    /**
     * Picks from 12 equally likely slots: 1 has a 5/12 chance, 2 has 3/12, 3 has 2/12, and 4 and 5
     * each 1/12, for a mean of 26/12, about 2.17.
     */
    private int generateScrollCount(Random random) {
        int[] weightedValues = new int[] {1, 1, 1, 1, 1, 2, 2, 2, 3, 3, 4, 5};
        return weightedValues[random.nextInt(weightedValues.length)];
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74757_a("MetPlayer", this.metPlayer);
        compound.func_74757_a("AnnouncedScrollCount", this.announcedScrollCount);
        compound.func_74768_a("AvailableScrolls", this.availableScrolls);
        compound.func_74768_a("LifetimeTicks", this.lifetimeTicks);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.metPlayer = compound.func_74767_n("MetPlayer");
        this.announcedScrollCount = compound.func_74767_n("AnnouncedScrollCount");
        // Missing keys read as 0 or false, so such a compound loads as an unmet courier with its
        // full lifetime ahead.
        this.availableScrolls = compound.func_74762_e("AvailableScrolls");
        this.lifetimeTicks = compound.func_74762_e("LifetimeTicks");
    }
}
