/*
 * Turns a melee strike into a server-side explosion placed at a computed contact point just in
 * front of the blow. Both event handlers share one gate (canTrigger) and one spending step
 * (tryTrigger), and differ only in how they derive the contact point. tryTrigger checks chakra,
 * spends it through the stats service, starts the item cooldown and then detonates. The cooldown
 * that canTrigger checks is what stops later events from firing again until it runs out.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.events.JutsuGameRuleHandler;
import com.telritra.sre.stats.StatExperienceService;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * 爆遁·地雷拳（explosion_jutsu_3）
 * - 仅在本模组爆遁物品处于主手时触发。
 * - 触发方式：近战攻击实体或左击方块。
 * - 提示文本使用翻译键 item.explosion_jutsu_3.name。
 */
public class ExplosionMineFistHandler {

    private static final int CHAKRA_COST = 200;
    /**
     * Cooldown length in ticks; at the standard 20 ticks per second, 1000 ticks is 50 seconds. It
     * is not applied when the jutsu cooldown game rule is off.
     */
    private static final int COOLDOWN_TICKS = 1000;
    private static final float EXPLOSION_POWER = 3.2f;
    /**
     * Distance the contact point is pushed past the near edge of the target's hitbox along the
     * horizontal look, so the blast centres deeper into the target rather than on its surface.
     */
    private static final double CONTACT_PUSH = 0.55D;
    /**
     * Reach limit shared by both paths: compared directly against the entity distance, and squared
     * (11.56) against the block's squared distance.
     */
    private static final double MAX_MELEE_REACH = 3.4D;

    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        EntityPlayer player = event.getEntityPlayer();
        // The gate runs first, so client-side events, other items and an item on cooldown return
        // before any target work.
        if (!canTrigger(player)) {
            return;
        }

        Entity target = event.getTarget();
        if (target == null || !target.func_70089_S()) {
            return;
        }
        // This measures distance between the two entity positions, not to the target's hitbox.
        if (player.func_70032_d(target) > MAX_MELEE_REACH) {
            return;
        }

        Vec3d contact = resolveEntityContactPoint(player, target);
        tryTrigger(player, contact);
    }

    @SubscribeEvent
    public void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        EntityPlayer player = event.getEntityPlayer();
        if (!canTrigger(player)) {
            return;
        }

        BlockPos clicked = event.getPos();
        if (clicked == null) {
            return;
        }
        // Comparing squared values avoids a square root; 3.4 squared is 11.56.
        if (player.func_174831_c(clicked) > (MAX_MELEE_REACH * MAX_MELEE_REACH)) {
            return;
        }

        Vec3d horizontalLook = getHorizontalLook(player);
        // A missing face falls back to UP, which places the contact point above the block.
        EnumFacing face = event.getFace() == null ? EnumFacing.UP : event.getFace();
        Vec3d faceNormal = new Vec3d(face.func_82601_c(), face.func_96559_d(), face.func_82599_e());
        // Starts at the block centre, moves 0.52 along the face normal to sit just outside the
        // struck face (0.5 reaches the face itself), then 0.25 along the horizontal look; e.g. the
        // top face of block (10,64,10) with a +X look gives (10.75, 65.02, 10.5).
        Vec3d contact = new Vec3d(clicked.func_177958_n() + 0.5D, clicked.func_177956_o() + 0.5D, clicked.func_177952_p() + 0.5D)
                .func_178787_e(faceNormal.func_186678_a(0.52D))
                .func_178787_e(horizontalLook.func_186678_a(0.25D));
        tryTrigger(player, contact);
    }

    /**
     * True only on the server side, with an ItemExplosionJutsu3 in the main hand and that item not
     * on cooldown.
     */
    private boolean canTrigger(EntityPlayer player) {
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) {
            return false;
        }
        ItemStack main = player.func_184614_ca();
        return main != null
                && main.func_77973_b() instanceof ItemExplosionJutsu3
                && !player.func_184811_cZ().func_185141_a(main.func_77973_b());
    }

    private void tryTrigger(EntityPlayer player, Vec3d pos) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // A missing chakra capability is treated like an empty pool: the player gets the
        // not-enough-chakra message and nothing is spent.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            return;
        }

        // Chakra is spent before the cooldown and the explosion, and is spent even when the game
        // rule skips the cooldown.
        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        ItemStack main = player.func_184614_ca();
        // The cooldown tracker is keyed on the item type, so every stack of this item shares the
        // wait.
        if (main != null
                && main.func_77973_b() instanceof ItemExplosionJutsu3
                && !JutsuGameRuleHandler.areJutsuCooldownsDisabled(player.field_70170_p)) {
            player.func_184811_cZ().func_185145_a(main.func_77973_b(), COOLDOWN_TICKS);
        }
        triggerExplosion(player, pos);

        // Sends the item's translated name back to the player in gold as the cast message.
        TextComponentTranslation msg = new TextComponentTranslation("item.explosion_jutsu_3.name");
        msg.func_150256_b().func_150238_a(TextFormatting.GOLD);
        player.func_145747_a(msg);
    }

    /**
     * Finds the point on the target's box nearest the player horizontally, at roughly chest
     * height. x and z clamp the player's position into the box, and y clamps a point 55% up the
     * player's own height into the box's vertical span. For a player at x=0 facing +X and a box
     * spanning x 1.7 to 2.3, cx is 1.7 and the push makes it 2.25.
     */
    private Vec3d resolveEntityContactPoint(EntityPlayer player, Entity target) {
        Vec3d horizontalLook = getHorizontalLook(player);
        AxisAlignedBB box = target.func_174813_aQ();

        double cx = MathHelper.func_151237_a(player.field_70165_t, box.field_72340_a, box.field_72336_d);
        double cy = MathHelper.func_151237_a(player.func_174813_aQ().field_72338_b + player.field_70131_O * 0.55D, box.field_72338_b, box.field_72337_e);
        double cz = MathHelper.func_151237_a(player.field_70161_v, box.field_72339_c, box.field_72334_f);

        return new Vec3d(cx, cy, cz).func_178787_e(horizontalLook.func_186678_a(CONTACT_PUSH));
    }

    /**
     * Returns a unit vector along the look direction with its vertical part removed.
     */
    private Vec3d getHorizontalLook(EntityPlayer player) {
        Vec3d look = player.func_70040_Z();
        Vec3d horizontal = new Vec3d(look.field_72450_a, 0.0D, look.field_72449_c);
        // Looking almost straight up or down leaves a near-zero horizontal part that cannot give a
        // direction, so the heading is rebuilt from the head yaw instead; 0.017453292 converts
        // degrees to radians.
        if (horizontal.func_189985_c() < 0.0001D) {
            float yawRad = player.field_70759_as * 0.017453292F;
            horizontal = new Vec3d(-MathHelper.func_76126_a(yawRad), 0.0D, MathHelper.func_76134_b(yawRad));
        }
        return horizontal.func_72432_b();
    }

    private void triggerExplosion(EntityPlayer player, Vec3d pos) {
        // The explosion is owned by the player and starts no fire; the last flag lets it damage
        // terrain, unlike ItemExplosionJutsu1, which passes false.
        player.field_70170_p.func_72885_a(player, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, EXPLOSION_POWER, false, true);
        // Sound and particles go through the server world so nearby clients receive them.
        if (player.field_70170_p instanceof WorldServer) {
            WorldServer ws = (WorldServer) player.field_70170_p;
            ws.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundEvents.field_187539_bB, SoundCategory.PLAYERS, 1.4f, 0.86f);
            ws.func_175739_a(EnumParticleTypes.EXPLOSION_LARGE, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 4, 0.25D, 0.20D, 0.25D, 0.0D);
            ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 20, 0.45D, 0.35D, 0.45D, 0.01D);
        }
    }
}
