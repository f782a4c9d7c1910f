package com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.events.JutsuGameRuleHandler;
import com.telritra.sre.stats.StatExperienceService;

import net.minecraft.client.resources.I18n;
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
import net.minecraft.util.text.TextComponentString;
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

    /**
     * 1000 ticks of cooldown is 50 seconds at 20 ticks per second.
     */
    private static final int CHAKRA_COST = 200;
    private static final int COOLDOWN_TICKS = 1000;
    private static final float EXPLOSION_POWER = 3.2f;
    private static final double CONTACT_PUSH = 0.55D;
    private static final double MAX_MELEE_REACH = 3.4D;

    /**
     * Melee hit on an entity. Reach is measured feet to feet, so a target more than 3.4 blocks
     * away is ignored even when the attack itself landed.
     */
    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        EntityPlayer player = event.getEntityPlayer();
        if (!canTrigger(player)) {
            return;
        }

        Entity target = event.getTarget();
        if (target == null || !target.isEntityAlive()) {
            return;
        }
        if (player.getDistance(target) > MAX_MELEE_REACH) {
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
        // Squared comparison against 3.4 * 3.4 = 11.56, measured from the player's feet to the
        // block centre.
        if (player.getDistanceSqToCenter(clicked) > (MAX_MELEE_REACH * MAX_MELEE_REACH)) {
            return;
        }

        Vec3d horizontalLook = getHorizontalLook(player);
        // A missing face falls back to UP, so the blast is placed on top of the block.
        EnumFacing face = event.getFace() == null ? EnumFacing.UP : event.getFace();
        Vec3d faceNormal = new Vec3d(face.getXOffset(), face.getYOffset(), face.getZOffset());
        // Block centre plus 0.52 along the face normal lands just outside the 0.5 half-width, then
        // 0.25 along the heading. Top face of (10, 64, 10) looking along +X gives (10.75, 65.02,
        // 10.5).
        Vec3d contact = new Vec3d(clicked.getX() + 0.5D, clicked.getY() + 0.5D, clicked.getZ() + 0.5D)
                .add(faceNormal.scale(0.52D))
                .add(horizontalLook.scale(0.25D));
        tryTrigger(player, contact);
    }

    private boolean canTrigger(EntityPlayer player) {
        // Server side only, and blocked while the item's cooldown is running.
        if (player == null || player.world == null || player.world.isRemote) {
            return false;
        }
        ItemStack main = player.getHeldItemMainhand();
        return main != null
                && main.getItem() instanceof ItemExplosionJutsu3
                && !player.getCooldownTracker().hasCooldown(main.getItem());
    }

    private void tryTrigger(EntityPlayer player, Vec3d pos) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            player.sendMessage(new TextComponentString(I18n.format("message.not_enough_chakra", new Object[0])));
            return;
        }

        // Chakra is spent before the blast. The cooldown is set only if the item is still in the
        // main hand and the game rule does not disable jutsu cooldowns.
        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        ItemStack main = player.getHeldItemMainhand();
        if (main != null
                && main.getItem() instanceof ItemExplosionJutsu3
                && !JutsuGameRuleHandler.areJutsuCooldownsDisabled(player.world)) {
            player.getCooldownTracker().setCooldown(main.getItem(), COOLDOWN_TICKS);
        }
        triggerExplosion(player, pos);

        TextComponentString msg = new TextComponentString(I18n.format("item.explosion_jutsu_3.name"));
        msg.getStyle().setColor(TextFormatting.GOLD);
        player.sendMessage(msg);
    }

    /**
     * Clamping the player's X/Z and 55% body height into the target's box gives the box point
     * nearest the player. It is then pushed 0.55 further along the horizontal heading. A 1.8-tall
     * player aims 0.99 above their feet.
     */
    private Vec3d resolveEntityContactPoint(EntityPlayer player, Entity target) {
        Vec3d horizontalLook = getHorizontalLook(player);
        AxisAlignedBB box = target.getEntityBoundingBox();

        double cx = MathHelper.clamp(player.posX, box.minX, box.maxX);
        double cy = MathHelper.clamp(player.getEntityBoundingBox().minY + player.height * 0.55D, box.minY, box.maxY);
        double cz = MathHelper.clamp(player.posZ, box.minZ, box.maxZ);

        return new Vec3d(cx, cy, cz).add(horizontalLook.scale(CONTACT_PUSH));
    }

    private Vec3d getHorizontalLook(EntityPlayer player) {
        Vec3d look = player.getLookVec();
        Vec3d horizontal = new Vec3d(look.x, 0.0D, look.z);
        // Looking straight up or down leaves almost no horizontal part, so the head yaw is used
        // instead. 0.017453292 converts degrees to radians.
        if (horizontal.lengthSquared() < 0.0001D) {
            float yawRad = player.rotationYawHead * 0.017453292F;
            horizontal = new Vec3d(-MathHelper.sin(yawRad), 0.0D, MathHelper.cos(yawRad));
        }
        return horizontal.normalize();
    }

    private void triggerExplosion(EntityPlayer player, Vec3d pos) {
        // The caster is the explosion source. There is no fire, but blocks are broken.
        player.world.newExplosion(player, pos.x, pos.y, pos.z, EXPLOSION_POWER, false, true);
        if (player.world instanceof WorldServer) {
            WorldServer ws = (WorldServer) player.world;
            ws.playSound(null, pos.x, pos.y, pos.z, SoundEvents.ENTITY_GENERIC_EXPLODE, SoundCategory.PLAYERS, 1.4f, 0.86f);
            ws.spawnParticle(EnumParticleTypes.EXPLOSION_LARGE, pos.x, pos.y, pos.z, 4, 0.25D, 0.20D, 0.25D, 0.0D);
            ws.spawnParticle(EnumParticleTypes.SMOKE_LARGE, pos.x, pos.y, pos.z, 20, 0.45D, 0.35D, 0.45D, 0.01D);
        }
    }
}
