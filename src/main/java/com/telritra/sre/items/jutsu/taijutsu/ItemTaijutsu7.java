/*
 * Defines the eight-gates item, a staged effect whose level 0 to 8 is kept in the player's entity
 * data under eightGatesLevel. A normal use must pass the skill check for the next level and the
 * hand seals. performJutsu raises the level by one and resets eightGatesTime. At levels 7 and 8 it
 * also resets shockwaveProgress, pushes nearby living entities and draws a ring of particles.
 * onJutsuUsed sets a short cooldown of 20 after each step. Sneaking instead closes gates 1 to 7
 * and sets a longer, level-dependent cooldown.
 */
package com.telritra.sre.items.jutsu.taijutsu;

import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class ItemTaijutsu7 extends ItemJutsu implements ITaijutsuRequirement {
    /**
     * Taijutsu needed to open a given gate level: 325 for level 1, rising by 25 per level to 500
     * for level 8.
     */
    private static int getRequiredTaijutsu(int level) {
        return 325 + (level - 1) * 25;
    }

    /**
     * Both this interface value and the experience award use the level-1 requirement of 325,
     * whichever gate is being opened.
     */
    @Override public int getRequiredTaijutsu() { return getRequiredTaijutsu(1); }

    public ItemTaijutsu7() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // Use is refused with FAIL and no message while the func_184811_cZ() check reports this
        // item or hand seals are still pending, before even the ownership check.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "tooltip.owner", getOwnerName(stack)
                ));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        // level is read from the player's entity data rather than the item stack, so it stays with
        // the player whichever copy of this item is used.
        int level = player.getEntityData().func_74762_e("eightGatesLevel");
        // Sneaking closes the opened gates and starts a level-dependent cooldown
        if (player.func_70093_af()) {
            // Only levels 1 to 7 are closed; at 0 or 8 the sneak use changes nothing but still
            // swings and returns SUCCESS. The data reset runs on both sides, while the message and
            // exit cooldown happen only where field_72995_K is false.
            if (level > 0 && level < 8) {
                player.getEntityData().func_74768_a("eightGatesLevel", 0);
                player.getEntityData().func_74768_a("eightGatesTime", 0);
                if (!world.field_72995_K) {
                    player.func_145747_a(new TextComponentTranslation("message.eightgates.close"));
                    setJutsuCooldown(player, getExitCooldown(level));
                }
            }
            player.func_184609_a(hand);
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }
        // At 8 every gate is open, so a normal use fails before any seals start.
        if (level >= 8) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        // The skill check runs only where field_72995_K is false and targets the next level. For
        // example, at level 3 it needs getRequiredTaijutsu(4) = 400.
        if (!world.field_72995_K) {
            IPlayerStats cap = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
            int requiredTaijutsu = getRequiredTaijutsu(level + 1);
            if (cap == null || cap.getTaijutsu() < requiredTaijutsu) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_skill"));
                return new ActionResult<>(EnumActionResult.FAIL, stack);
            }
        }
        if (!useJutsuAfterHandSeals(world, player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        NBTTagCompound data = player.getEntityData();
        int level = data.func_74762_e("eightGatesLevel");
        // This guard keeps the stored level within 0 to 8 when this method runs.
        if (level >= 8) {
            return;
        }
        level++;
        data.func_74768_a("eightGatesLevel", level);
        data.func_74768_a("eightGatesTime", 0);
        // Levels 7 and 8 restart shockwaveProgress at 0 each time they are reached.
        if (level == 7 || level == 8) {
            data.func_74768_a("shockwaveProgress", 0);
        }

        if (level == 7) {
            if (!world.field_72995_K) {
                double radius = 25.0;
                // Every living entity in the player's box grown by 25, except the player, gets
                // strength 1.0 with direction player minus target, the same form the strike items
                // use.
                List<EntityLivingBase> targets = world.func_72872_a(
                    EntityLivingBase.class, player.func_174813_aQ().func_186662_g(radius)
                );
                for (EntityLivingBase t : targets) {
                    if (t == player) continue;
                    t.func_70653_a(player, 1.0f, player.field_70165_t - t.field_70165_t, player.field_70161_v - t.field_70161_v);
                }
            }
            spawnShockwaveParticles(world, player);
        }

        if (level == 8) {
            if (!world.field_72995_K) {
                double radius = 25.0;
                // Level 8 repeats the level-7 push with strength 2.0 and the same radius.
                List<EntityLivingBase> targets = world.func_72872_a(
                    EntityLivingBase.class, player.func_174813_aQ().func_186662_g(radius)
                );
                for (EntityLivingBase t : targets) {
                    if (t == player) continue;
                    t.func_70653_a(player, 2.0f, player.field_70165_t - t.field_70165_t, player.field_70161_v - t.field_70161_v);
                }
            }
            spawnShockwaveParticles(world, player);
        }

        if (!world.field_72995_K) {
            // The message key ends with the new level, so opening the third gate sends
            // message.eightgates.open3.
            player.func_145747_a(new TextComponentTranslation("message.eightgates.open" + level));
        }
    }

    @Override
    protected void onJutsuUsed(EntityPlayer player) {
        StatExperienceService.consumeChakraAndAwardExp(player, getChakraCost());
        StatExperienceService.awardTaijutsuExpFromJutsu(
            player,
            getRegistryName() != null ? getRegistryName().toString() : getClass().getName(),
            getChakraCost(),
            getRequiredTaijutsu()
        );
        if (!player.field_70170_p.field_72995_K) {
            setJutsuCooldown(player, getCooldown());
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.taijutsu7.desc1"));
        tooltip.add(I18n.func_135052_a("item.taijutsu7.desc2"));
    }

    @Override
    protected int getChakraCost() {
        return 0;
    }

    @Override
    protected int getCooldown() {
        // Short cooldown after each gate step; it is also the fallback of getExitCooldown.
        return 20;
    }

    // Draws a ring of explosion particles around the player
    private void spawnShockwaveParticles(World world, EntityPlayer player) {
        // 72 points at 5-degree steps (2 pi times i over 72) lie on a circle of radius 25 around
        // the player's x and z, 0.1 above the player's y. NUM_PARTICLES is a double, so the
        // division stays floating point.
        final double NUM_PARTICLES = 72;
        final double radius = 25.0;
        for (int i = 0; i < NUM_PARTICLES; i++) {
            double angle = 2 * Math.PI * i / NUM_PARTICLES;
            double x = player.field_70165_t + Math.cos(angle) * radius;
            double z = player.field_70161_v + Math.sin(angle) * radius;
            // The client spawns each particle directly, while the server side goes through
            // WorldServer instead.
            if (world.field_72995_K) {
                world.func_175688_a(EnumParticleTypes.EXPLOSION_NORMAL, x, player.field_70163_u + 0.1, z, 0, 0, 0);
            } else if (world instanceof WorldServer) {
                ((WorldServer) world).func_175739_a(EnumParticleTypes.EXPLOSION_NORMAL, x, player.field_70163_u + 0.1, z, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Cooldown set when gates are closed by sneaking: closing at level 5 gives 1200 and at level 7
     * gives 4200. The only shown caller passes levels 1 to 7, so the getCooldown() default applies
     * only to other values.
     */
    private int getExitCooldown(int level) {
        switch (level) {
            case 1: return 200;
            case 2: return 300;
            case 3: return 500;
            case 4: return 800;
            case 5: return 1200;
            case 6: return 2400;
            case 7: return 4200;
            default: return getCooldown();
        }
    }
}
