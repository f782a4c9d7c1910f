/*
 * Casts a single wood-spear attack. The handler first runs a fixed series of gates: cooldown or
 * pending seals, owner, kekkei, mastery, then chakra. It then hands castGreatWoodSpear to
 * runAfterHandSeals. The cast checks chakra again and picks an entity with resolveTarget.
 * resolveRootOrigin and findBuildableAir turn that entity, or a block ray hit, into a root cell,
 * and one EntityWoodRootSpear is spawned there when world.field_72995_K is false. Cost, mastery
 * gain, the coloured name message and the cooldown follow, while the empty performJutsu takes no
 * part in the cast.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.woodrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.woodrelease.EntityWoodRootSpear;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemWoodJutsu1 extends ItemWoodJutsuBase {

    /**
     * Needed both to pass the first gate and again when the cast runs; it is also the amount
     * consumed and the value the tooltip shows.
     */
    private static final int CHAKRA_COST = 100;
    /**
     * Applied through setJutsuCooldown only after a cast goes through; getCooldown reports the
     * same number.
     */
    private static final int COOLDOWN_TICKS = 300;
    private static final float ROOT_DAMAGE = 10.0F;
    /**
     * Length in blocks of both the entity pick ray and the block ray trace; an entity hit must be
     * strictly closer than this to be chosen.
     */
    private static final double RANGE = 22.0D;
    /**
     * Horizontal offset along the look vector used when the block ray hits nothing, so the root
     * still appears ahead of the player.
     */
    private static final double FALLBACK_DISTANCE = 5.0D;

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // Fails with no message, and before ensureOwner runs, while the item is on cooldown or
        // hasPendingHandSeals reports true.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<ItemStack>(EnumActionResult.FAIL, stack);
        }

        // ensureOwner runs before isOwner, so the test below compares against whatever owner the
        // stack holds after that call.
        ensureOwner(stack, player);

        // Each refusal from here on returns FAIL, and its chat explanation is sent only when
        // world.field_72995_K is false.
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<ItemStack>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "message.missing_kekkei", new TextComponentTranslation("kekkei.wood")
                ));
            }
            return new ActionResult<ItemStack>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<ItemStack>(EnumActionResult.FAIL, stack);
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // A pre-check only: nothing is spent here, and castGreatWoodSpear repeats the same test
        // before acting.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation(
                        "message.not_enough_chakra"
                );
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<ItemStack>(EnumActionResult.FAIL, stack);
        }

        // The cast is passed as a lambda; a false return from runAfterHandSeals maps to FAIL, true
        // to SUCCESS.
        if (!runAfterHandSeals(world, player, () -> castGreatWoodSpear(world, player))) {
            return new ActionResult<ItemStack>(EnumActionResult.FAIL, stack);
        }

        return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, stack);
    }

    private void castGreatWoodSpear(World world, EntityPlayer player) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Repeats the chakra test when the lambda actually runs; on failure it sends the message
        // with no side check and returns before cost or cooldown apply.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            TextComponentTranslation msg = new TextComponentTranslation(
                    "message.not_enough_chakra"
            );
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        // Target and origin are resolved whatever the side flag is; only the spawn itself is gated
        // on field_72995_K.
        EntityLivingBase target = resolveTarget(world, player);
        BlockPos rootOrigin = resolveRootOrigin(world, player, target);

        if (!world.field_72995_K) {
            EntityWoodRootSpear spear = new EntityWoodRootSpear(world, player, rootOrigin, ROOT_DAMAGE);
            world.func_72838_d(spear);
        }

        // Cost, mastery, the coloured jutsu name and the cooldown are not gated on field_72995_K,
        // so they run in the same call as the spawn attempt on either value.
        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseElementMastery(player);

        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        setJutsuCooldown(player, COOLDOWN_TICKS);
    }

    @Nullable
    private EntityLivingBase resolveTarget(World world, EntityPlayer player) {
        // The ray starts at eye height, feet y plus func_70047_e, and ends RANGE blocks along the
        // look vector.
        Vec3d eyePos = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d lookVec = player.func_70040_Z();
        Vec3d endPos = eyePos.func_178787_e(lookVec.func_186678_a(RANGE));

        EntityLivingBase target = null;
        double best = RANGE;
        // Candidates come from the player's box stretched over the whole ray and grown by one
        // block, so only entities near the ray are tested.
        AxisAlignedBB sweepBox = player.func_174813_aQ()
                .func_72321_a(lookVec.field_72450_a * RANGE, lookVec.field_72448_b * RANGE, lookVec.field_72449_c * RANGE)
                .func_186662_g(1.0D);

        List<Entity> entities = world.func_72839_b(player, sweepBox);
        for (Entity entity : entities) {
            if (!(entity instanceof EntityLivingBase) || entity == player) continue;
            if (!entity.func_70067_L()) continue;

            // Each candidate's box is grown by its own func_70111_Y before testing both the ray
            // intersection and whether the eye lies inside it.
            AxisAlignedBB box = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult hit = box.func_72327_a(eyePos, endPos);

            // An entity whose box contains the eye is taken at distance 0 and beats any ray hit;
            // because best is never negative, a later such entity replaces an earlier one.
            if (box.func_72318_a(eyePos)) {
                if (best >= 0.0D) {
                    best = 0.0D;
                    target = (EntityLivingBase) entity;
                }
                continue;
            }

            if (hit != null) {
                double dist = eyePos.func_72438_d(hit.field_72307_f);
                // Keeps the nearest intersection: hits at 6.0 and 9.5 leave best at 6.0 with that
                // entity, in either loop order.
                if (dist < best) {
                    best = dist;
                    target = (EntityLivingBase) entity;
                }
            }
        }

        return target;
    }

    private BlockPos resolveRootOrigin(World world, EntityPlayer player, @Nullable EntityLivingBase target) {
        if (target != null) {
            // With a target, the search starts at its x/z and the bottom of its bounding box, so
            // the spear rises from under its feet.
            return findBuildableAir(world, new BlockPos(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v));
        }

        Vec3d eyePos = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d endPos = eyePos.func_178787_e(player.func_70040_Z().func_186678_a(RANGE));
        RayTraceResult hit = world.func_147447_a(eyePos, endPos, false, true, false);

        BlockPos rough;
        if (hit != null && hit.field_72313_a == RayTraceResult.Type.BLOCK) {
            // Uses the block next to the hit block on the face named by field_178784_b, so the
            // origin is the open cell the ray arrived through.
            rough = hit.func_178782_a().func_177972_a(hit.field_178784_b);
        } else {
            Vec3d fallback = player.func_174791_d().func_178787_e(player.func_70040_Z().func_186678_a(FALLBACK_DISTANCE));
            // Miss case: FALLBACK_DISTANCE along the look vector from func_174791_d, but with the
            // player's own y, so looking up or down does not move the origin's height.
            rough = new BlockPos(fallback.field_72450_a, player.field_70163_u, fallback.field_72449_c);
        }

        return findBuildableAir(world, rough);
    }

    private BlockPos findBuildableAir(World world, BlockPos rough) {
        int minY = 1;
        // maxY is two below func_72940_L but at least 2, so the clamp range stays valid; a height
        // of 256 gives 254.
        int maxY = Math.max(minY + 1, world.func_72940_L() - 2);
        int startY = Math.max(minY, Math.min(maxY, rough.func_177956_o()));

        BlockPos pos = new BlockPos(rough.func_177958_n(), startY, rough.func_177952_p());

        // Descends while the cell below passes func_175623_d, stopping at y=1. For example,
        // starting at 70 with 69 through 66 passing and 65 failing, the search ends at 66.
        while (pos.func_177956_o() > minY && world.func_175623_d(pos.func_177977_b())) {
            pos = pos.func_177977_b();
        }

        // Then climbs while the current cell fails func_175623_d, up to maxY, so a start inside
        // solid ground rises to the first passing cell; at maxY it returns even if the test still
        // fails.
        while (pos.func_177956_o() < maxY && !world.func_175623_d(pos)) {
            pos = pos.func_177984_a();
        }

        return pos;
    }

    @Override
    protected int getTier() {
        return 1;
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    /**
     * Left empty; the cast runs only through castGreatWoodSpear via runAfterHandSeals.
     */
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.wood_jutsu_1.desc1"));
        // The cost line is built by getChakraCostTooltip from the fixed CHAKRA_COST.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
