/*
 * Implements a charged wind technique that holds a rasengan entity at the player's hand and
 * strikes with it in melee. Right-click runs the gate checks, claims an unowned stack for the
 * user, spawns a charging rasengan on the server and starts a bow-style use. Holding for the full
 * charge calls the inherited useJutsuAfterHandSeals, and performJutsu activates the held rasengan
 * or spawns an active one; releasing early expires it. The RasenganID key in the player's entity
 * data links player and entity and is shared by every rasengan method here, and while it is set a
 * new cast is refused. A melee hit with an active rasengan deals heavy damage and knockback, then
 * expires it.
 */
package com.telritra.sre.items.jutsu.windrelease;

import com.telritra.sre.entities.jutsu.windrelease.EntityRasengan;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemWindJutsu5 extends ItemWindJutsuBase {
    private static final String NBT_OWNER_UUID = "OwnerUUID";
    private static final String NBT_OWNER_NAME = "OwnerName";
    /**
     * Use duration in ticks; the early-release check in the stop-using handler measures against
     * the same value.
     */
    private static final int CHARGE_TIME = 60;

    @Override
    public int func_77626_a(ItemStack stack) {
        return CHARGE_TIME;
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.BOW;
    }

    /**
     * The checks run in a fixed order. Cooldown, pending seals or a live RasenganID fail silently.
     * Ownership, element and chakra failures each send a red or plain chat message, and they do so
     * on the server side only, because this runs on both sides.
     */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player) || player.getEntityData().func_74764_b("RasenganID")) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // ensureOwner runs before isOwner, so the first player to right-click an untagged stack
        // becomes its owner and passes the check.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", new Object[] { getOwnerName(stack) }));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredElement(player)) {
            if (!world.field_72995_K) {
                TextComponentTranslation missMsg = new TextComponentTranslation("message.missing_element", new Object[] { String.valueOf(getRequiredElement()) });
                missMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(missMsg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!canUseJutsu(player)) {
            if (!world.field_72995_K) {
                TextComponentTranslation chakraMsg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
                chakraMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(chakraMsg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // The charging rasengan exists before the hand becomes active; spawnChargingRasengan does
        // nothing on the client.
        spawnChargingRasengan(world, player);
        player.func_184598_c(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Runs once the item has been held for the full CHARGE_TIME. Cooldown and pending seals are
     * checked again at this point. Element and chakra are also rechecked rather than trusted from
     * the right-click, and each of those failures expires the charging rasengan before messaging.
     */
    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving) {
        if (!world.field_72995_K && entityLiving instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entityLiving;
            if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
                return stack;
            }
            if (!hasRequiredElement(player)) {
                expireExistingRasengan(player);
                TextComponentTranslation missMsg = new TextComponentTranslation("message.missing_element", new Object[] { String.valueOf(getRequiredElement()) });
                missMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(missMsg);
            } else if (canUseJutsu(player)) {
                useJutsuAfterHandSeals(world, player);
            } else {
                expireExistingRasengan(player);
                TextComponentTranslation chakraMsg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
                chakraMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(chakraMsg);
            }
        }
        return stack;
    }

    @Override
    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entityLiving, int timeLeft) {
        super.func_77615_a(stack, world, entityLiving, timeLeft);
        if (!world.field_72995_K && entityLiving instanceof EntityPlayer) {
            // Released before the charge completed: drop the charging rasengan
            int chargeTimeUsed = CHARGE_TIME - timeLeft;
            if (chargeTimeUsed < CHARGE_TIME) {
                expireExistingRasengan((EntityPlayer) entityLiving);
            }
        }
    }

    /**
     * Reuses the rasengan spawned during charging when RasenganID still resolves. Otherwise it
     * spawns one directly in its active state. activate() is then called on whichever instance it
     * holds.
     */
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (!world.field_72995_K) {
            EntityRasengan rasengan = getExistingRasengan(player);
            if (rasengan == null) {
                rasengan = spawnRasengan(world, player, false);
            }
            if (rasengan != null) {
                rasengan.activate();
            }
        }
    }

    /**
     * Only an active rasengan, neither charging nor expiring, changes the hit. Returning true
     * there skips the default hit handling. Any other case, including an ID that no longer
     * resolves, falls through to super.
     */
    @Override
    public boolean func_77644_a(ItemStack stack, EntityLivingBase target, EntityLivingBase attacker) {
        if (attacker instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) attacker;
            if (!player.field_70170_p.field_72995_K && player.getEntityData().func_74764_b("RasenganID")) {
                int id = player.getEntityData().func_74762_e("RasenganID");
                Entity e = player.field_70170_p.func_73045_a(id);
                if (e instanceof EntityRasengan) {
                    EntityRasengan rasengan = (EntityRasengan) e;
                    if (!rasengan.isCharging() && !rasengan.isExpiring()) {
                        target.func_70097_a(DamageSource.func_76365_a(player), 50.0F);
                        // Yaw is converted from degrees to radians; for yaw 0 the pair is sin 0
                        // and cos -1, so the knockback ratios follow the player's facing along the
                        // Z axis.
                        float sin = MathHelper.func_76126_a(player.field_70177_z * 0.017453292F);
                        float cos = -MathHelper.func_76134_b(player.field_70177_z * 0.017453292F);
                        target.func_70653_a(player, 5.0F, sin, cos);
                        rasengan.expire();
                        return true;
                    }
                }
            }
        }
        return super.func_77644_a(stack, target, attacker);
    }

    /**
     * Server-only, and it refuses when RasenganID is already set, so this path never gives a
     * player a second rasengan.
     */
    private void spawnChargingRasengan(World world, EntityPlayer player) {
        if (world.field_72995_K || player.getEntityData().func_74764_b("RasenganID")) {
            return;
        }
        spawnRasengan(world, player, true);
    }

    /**
     * Places the entity at the hand position, passing the charging flag to getHandPosition, and
     * records its entity id under RasenganID, which is the key every other rasengan method uses to
     * find it. A non-charging rasengan is activated before it is added to the world.
     */
    private EntityRasengan spawnRasengan(World world, EntityPlayer player, boolean charging) {
        EntityRasengan rasengan = new EntityRasengan(world, player);
        Vec3d handPos = EntityRasengan.getHandPosition(player, 1.0F, charging, false);
        rasengan.func_70107_b(handPos.field_72450_a, handPos.field_72448_b, handPos.field_72449_c);
        if (!charging) {
            rasengan.activate();
        }
        world.func_72838_d(rasengan);
        player.getEntityData().func_74768_a("RasenganID", rasengan.func_145782_y());
        return rasengan;
    }

    /**
     * Returns null when the key is missing or its id no longer resolves to an EntityRasengan in
     * the player's world.
     */
    private EntityRasengan getExistingRasengan(EntityPlayer player) {
        if (!player.getEntityData().func_74764_b("RasenganID")) {
            return null;
        }
        Entity entity = player.field_70170_p.func_73045_a(player.getEntityData().func_74762_e("RasenganID"));
        return (entity instanceof EntityRasengan) ? (EntityRasengan) entity : null;
    }

    /**
     * A stale ID is removed here; otherwise it would keep blocking right-click, which refuses
     * while RasenganID exists.
     */
    private void expireExistingRasengan(EntityPlayer player) {
        EntityRasengan rasengan = getExistingRasengan(player);
        if (rasengan != null) {
            rasengan.expire();
        } else {
            player.getEntityData().func_82580_o("RasenganID");
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.wind_jutsu_5.desc1", new Object[0]));
        // The cost text comes from the inherited getChakraCostTooltip, given the stack and the
        // fixed cost of 150.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", new Object[] { getChakraCostTooltip(stack, getChakraCost()) }));
    }

    @Override
    protected int getChakraCost() {
        return 150;
    }

    @Override
    protected int getRequiredMastery() {
        return 80;
    }

    @Override
    public String getJutsuName() {
        return super.getJutsuName();
    }

    @Override
    protected int getCooldown() {
        return 1200;
    }

    /**
     * Claims the stack on first use. An untagged stack gets a new tag with UUID and name, and a
     * tag lacking a UUID gets both added. A recorded owner is never overwritten.
     */
    @Override
    protected void ensureOwner(ItemStack stack, EntityPlayer player) {
        if (!stack.func_77942_o()) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_186854_a("OwnerUUID", player.func_110124_au());
            tag.func_74778_a("OwnerName", player.func_70005_c_());
            stack.func_77982_d(tag);
            return;
        }
        NBTTagCompound tag = stack.func_77978_p();
        if (!tag.func_186855_b("OwnerUUID")) {
            tag.func_186854_a("OwnerUUID", player.func_110124_au());
            tag.func_74778_a("OwnerName", player.func_70005_c_());
        }
    }

    /**
     * False for untagged stacks or tags without a UUID, so an unclaimed stack has no owner;
     * ownership compares UUIDs, not names.
     */
    @Override
    protected boolean isOwner(ItemStack stack, EntityPlayer player) {
        if (!stack.func_77942_o()) {
            return false;
        }
        NBTTagCompound tag = stack.func_77978_p();
        if (!tag.func_186855_b("OwnerUUID")) {
            return false;
        }
        return tag.func_186857_a("OwnerUUID").equals(player.func_110124_au());
    }

    /**
     * "-" is shown in the not-owner chat message when no name was recorded.
     */
    @Override
    protected String getOwnerName(ItemStack stack) {
        if (stack.func_77942_o() && stack.func_77978_p().func_74764_b("OwnerName")) {
            return stack.func_77978_p().func_74779_i("OwnerName");
        }
        return "-";
    }
}
