/*
 * Tier 4 scorch jutsu that turns two of the caster's orbiting spheres into one dry tornado sphere.
 * The right-click handler applies the same ordered guards as the other tiers, then defers
 * castDryTornadoSphere through runAfterHandSeals. That method rechecks chakra and needs at least
 * two orbiting spheres. On the server it removes the spheres it found and spawns the tornado
 * entity. It then spends chakra, grants experience and mastery, sends the jutsu name and starts
 * the cooldown, so performJutsu stays empty.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.scorchrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.scorchrelease.EntityScorchDryTornadoSphere;
import com.telritra.sre.entities.jutsu.scorchrelease.EntityScorchOrbitSphere;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemScorchJutsu4 extends ItemScorchJutsuBase {

    private static final int CHAKRA_COST = 400;
    /**
     * 3600 ticks is 180 seconds.
     */
    private static final int COOLDOWN_TICKS = 3600;
    /**
     * Both the count asked of findOrbitingByOwner and the minimum list size needed to cast.
     */
    private static final int REQUIRED_SPHERES = 2;

    @Override
    public net.minecraft.util.ActionResult<net.minecraft.item.ItemStack> func_77659_a(World world, net.minecraft.entity.player.EntityPlayer player, net.minecraft.util.EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // Item cooldown or hand seals still pending end the call silently with FAIL.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            // Failure messages go out only from the server side, so the player sees each once.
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

        // Only gates the seal sequence and spends nothing; castDryTornadoSphere checks chakra
        // again when the lambda runs.
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // SUCCESS means only that the seal sequence accepted the cast; the tornado itself depends
        // on the checks in castDryTornadoSphere.
        if (!runAfterHandSeals(world, player, () -> castDryTornadoSphere(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * The order matters: checks first, then sphere removal and spawn, then cost and cooldown. A
     * failed check therefore costs nothing and consumes no spheres.
     */
    private void castDryTornadoSphere(World w, EntityPlayer p){
        IChakra chakra = p.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            p.func_145747_a(msg);
            return;
        }

        List<EntityScorchOrbitSphere> orbitSpheres = EntityScorchOrbitSphere.findOrbitingByOwner(w, p, REQUIRED_SPHERES);
        // With one sphere or none, the two-spheres message is sent and the method returns before
        // anything is spent or removed.
        if (orbitSpheres.size() < REQUIRED_SPHERES) {
            p.func_145747_a(new TextComponentTranslation("message.scorch_dry_tornado_requires_two_spheres"));
            return;
        }

        // Removal and spawning happen only on the server. Null or already dead spheres are skipped
        // so that none is removed twice, and exactly one tornado sphere is spawned however many
        // spheres were removed.
        if (!w.field_72995_K) {
            for (EntityScorchOrbitSphere orbitSphere : orbitSpheres) {
                if (orbitSphere != null && !orbitSphere.field_70128_L) orbitSphere.func_70106_y();
            }
            w.func_72838_d(new EntityScorchDryTornadoSphere(w, p));
        }

        // Unlike the tier 2 launch, nothing after the sphere check can fail, so chakra is always
        // spent once that check passes.
        StatExperienceService.consumeChakraAndAwardExp(p, CHAKRA_COST);
        increaseElementMastery(p);

        // The jutsu name is sent in the colour given by getChatColor, followed by the 3600-tick
        // cooldown.
        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        p.func_145747_a(msg);
        setJutsuCooldown(p, COOLDOWN_TICKS);
    }

    @Override
    protected int getTier() {
        return 4;
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected void performJutsu(World w, EntityPlayer p){
        // Handled in castDryTornadoSphere.
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, net.minecraft.client.util.ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // The cost line is built by getChakraCostTooltip from the stack and the base cost of 400.
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("item.scorch_jutsu_4.desc1"));
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
