/*
 * Tier 2 scorch jutsu that launches one of the caster's orbiting spheres at the living entity they
 * are looking at. The right-click handler checks, in order, item cooldown, pending hand seals,
 * ownership, kekkei, mastery and chakra. On the server it sends a chat message for each of the
 * last four failures, then hands castScorchGrasp to runAfterHandSeals. castScorchGrasp repeats the
 * chakra check, needs an orbiting sphere and a target from resolveTarget, and only then spends
 * chakra, raises mastery and starts the cooldown, which is why performJutsu is left empty.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.scorchrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.scorchrelease.EntityScorchOrbitSphere;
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
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemScorchJutsu2 extends ItemScorchJutsuBase {

    private static final int CHAKRA_COST = 200;
    /**
     * 900 ticks is 45 seconds.
     */
    private static final int COOLDOWN_TICKS = 900;
    /**
     * Reach in blocks; it is both the length of the look ray and the starting best distance in
     * resolveTarget.
     */
    private static final double RANGE = 24.0D;

    @Override
    protected int getTier() {
        return 2;
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    public net.minecraft.util.ActionResult<net.minecraft.item.ItemStack> func_77659_a(World world, net.minecraft.entity.player.EntityPlayer player, net.minecraft.util.EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // An active item cooldown or hand seals still in progress block a new cast silently, with
        // FAIL and the held stack unchanged.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            // Messages are sent only from the server copy of this call, so the player does not get
            // each one twice.
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei", new TextComponentTranslation("kekkei.scorch")));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) sendMissingMasteryMessage(player);
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // This check only gates the seal sequence and spends nothing; castScorchGrasp checks again
        // when the lambda runs.
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // SUCCESS means only that the cast was handed to runAfterHandSeals; castScorchGrasp can
        // still stop on its own checks.
        if (!runAfterHandSeals(world, player, () -> castScorchGrasp(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Unlike the handler, the messages here carry no server-side guard. Chakra, experience,
     * mastery, the name message and the cooldown all come at the end, after every check has
     * passed.
     */
    private void castScorchGrasp(World w, EntityPlayer p){
        IChakra chakra = p.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            p.func_145747_a(msg);
            return;
        }

        // A null result means the caster has no orbiting sphere to launch.
        EntityScorchOrbitSphere orbitSphere = EntityScorchOrbitSphere.findOrbitingByOwner(w, p);
        if (orbitSphere == null) {
            p.func_145747_a(new TextComponentTranslation("message.scorch_grasp_requires_orbit"));
            return;
        }

        EntityLivingBase target = resolveTarget(w, p);
        if (target == null) {
            p.func_145747_a(new TextComponentTranslation("message.no_target"));
            return;
        }

        // The launch runs only on the server, and a false result from it gets the same
        // requires-orbit message as having no sphere.
        if (!w.field_72995_K && !orbitSphere.launchAtTarget(target)) {
            p.func_145747_a(new TextComponentTranslation("message.scorch_grasp_requires_orbit"));
            return;
        }

        // Reached only after the sphere and target checks, so a failed grasp costs no chakra and
        // starts no cooldown.
        StatExperienceService.consumeChakraAndAwardExp(p, CHAKRA_COST);
        increaseElementMastery(p);

        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        p.func_145747_a(msg);
        setJutsuCooldown(p, COOLDOWN_TICKS);
    }

    /**
     * Picks the nearest collidable living entity, other than the player, whose box is hit by the
     * eye ray within RANGE. The box is grown by the entity's collision border. Returns null when
     * nothing qualifies.
     */
    @Nullable
    private EntityLivingBase resolveTarget(World world, EntityPlayer player) {
        // The ray starts at eye height, not at the feet, so it follows the player's line of sight.
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z();
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));

        EntityLivingBase pointed = null;
        // Starting at RANGE means only hits closer than 24 blocks can be kept.
        double best = RANGE;

        // The player's box is stretched 24 blocks along the look vector and grown 1 block on every
        // side. For example, looking straight along +x stretches it 24 blocks in +x only, covering
        // every entity the ray can reach.
        AxisAlignedBB search = player.func_174813_aQ()
            .func_72321_a(look.field_72450_a * RANGE, look.field_72448_b * RANGE, look.field_72449_c * RANGE)
            .func_186662_g(1.0D);

        List<Entity> entities = world.func_72839_b(player, search);
        for (Entity entity : entities) {
            if (!(entity instanceof EntityLivingBase) || entity == player || !entity.func_70067_L()) {
                continue;
            }
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            // An eye inside the box counts as distance 0. Since best always stays in [0, RANGE],
            // best >= 0 is always true here, so a containing entity replaces any earlier pick, and
            // the last containing one in the list wins.
            if (aabb.func_72318_a(start)) {
                if (best >= 0.0D) {
                    pointed = (EntityLivingBase)entity;
                    best = 0.0D;
                }
            } else if (intercept != null) {
                // For example, a hit at 10 blocks replaces an earlier one at 15 and can itself
                // only be replaced by a hit under 10, or by a box containing the eye.
                double distance = start.func_72438_d(intercept.field_72307_f);
                if (distance < best) {
                    pointed = (EntityLivingBase)entity;
                    best = distance;
                }
            }
        }

        return pointed;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, net.minecraft.client.util.ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("item.scorch_jutsu_2.desc1"));
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected void performJutsu(World w, EntityPlayer p){
        // Handled in castScorchGrasp.
    }
}
