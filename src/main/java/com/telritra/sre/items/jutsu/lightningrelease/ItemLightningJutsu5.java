/*
 * Runs a charged jutsu. A click checks the cooldown, pending hand seals and a stored ChidoriID,
 * then ownership, element and chakra, and only then starts a 60-tick use. When the use finishes,
 * the server repeats the state and element checks and calls useJutsuAfterHandSeals; performJutsu
 * spawns the Chidori beside the player and stores its entity id under ChidoriID. While that id
 * resolves to an EntityChidori, a melee hit deals 50 damage and expires it. Ownership lives in the
 * stack's tag as a UUID plus a display name.
 */
package com.telritra.sre.items.jutsu.lightningrelease;

import com.telritra.sre.entities.jutsu.lightningrelease.EntityChidori;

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
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemLightningJutsu5 extends ItemLightningJutsuBase {
    /**
     * ensureOwner writes both keys; isOwner reads only the UUID and getOwnerName reads only the
     * name.
     */
    private static final String NBT_OWNER_UUID = "OwnerUUID";
    private static final String NBT_OWNER_NAME = "OwnerName";
    /**
     * Returned as the item's use length, so the finish handler runs only after the player has held
     * use for this many ticks.
     */
    private static final int CHARGE_TIME = 60; // 3 seconds at 20 TPS

    @Override
    public int func_77626_a(ItemStack stack) {
        return CHARGE_TIME;
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        // BOW gives the player the drawn-bow pose while charging.
        return EnumAction.BOW;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // All three conditions must be clear: no cooldown entry for this item, no pending seals
        // and no ChidoriID stored on the player. Otherwise the click fails with no message.
        if (!player.func_184811_cZ().func_185141_a(this) && !hasPendingHandSeals(player) && !player.getEntityData().func_74764_b("ChidoriID")) {
            // ensureOwner runs before isOwner, so an unclaimed stack is claimed by whoever clicks
            // first and then passes. A stack already holding another UUID fails here.
            ensureOwner(stack, player);
            if (!isOwner(stack, player)) {
                // This method runs on both sides, so messages are sent only from the server to
                // avoid duplicate chat; both sides still return FAIL.
                if (!world.field_72995_K) {
                    player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
                }
                return new ActionResult<>(EnumActionResult.FAIL, stack);
            }
            if (!hasRequiredElement(player)) {
                if (!world.field_72995_K) {
                    TextComponentTranslation missMsg = new TextComponentTranslation("message.missing_element", String.valueOf(getRequiredElement()));
                    missMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(missMsg);
                }
                return new ActionResult<>(EnumActionResult.FAIL, stack);
            }
            if (!canUseJutsu(player)) {
                if (!world.field_72995_K) {
                    TextComponentTranslation chakraMsg = new TextComponentTranslation("message.not_enough_chakra");
                    chakraMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(chakraMsg);
                }
                return new ActionResult<>(EnumActionResult.FAIL, stack);
            }
            // Start charging animation (client and server)
            player.func_184598_c(hand);
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }
        return new ActionResult<>(EnumActionResult.FAIL, stack);
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving) {
        // The checks are repeated on the server because state can change during the 60 ticks, for
        // example a cooldown or ChidoriID set in the meantime.
        if (!world.field_72995_K && entityLiving instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entityLiving;
            // If already has summoned Chidori or pending, do not allow duplicate spawn
            if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player) || player.getEntityData().func_74764_b("ChidoriID")) {
                return stack;
            }
            if (hasRequiredElement(player)) {
                if (canUseJutsu(player)) {
                    // Delegates to the inherited useJutsuAfterHandSeals, which receives the same
                    // world and player.
                    useJutsuAfterHandSeals(world, player);
                } else {
                    TextComponentTranslation chakraMsg = new TextComponentTranslation("message.not_enough_chakra");
                    chakraMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(chakraMsg);
                }
            } else {
                TextComponentTranslation missMsg = new TextComponentTranslation("message.missing_element", String.valueOf(getRequiredElement()));
                missMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(missMsg);
            }
        }
        return stack;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (!world.field_72995_K) {
            // Spawn Chidori at the hand and remember its id
            EntityChidori chidori = new EntityChidori(world, player);
            Vec3d look = player.func_70040_Z();
            // right is the cross product of look and straight up, normalized. For look = (0, 0, 1)
            // this gives (0*0 - 1*1, 1*0 - 0*0, 0*1 - 0*0) = (-1, 0, 0).
            Vec3d right = look.func_72431_c(new Vec3d(0,1,0)).func_72432_b();
            // Places the Chidori 0.4 forward and 0.4 to the side; with the example above, ox = 0 +
            // (-1) * 0.4 = -0.4 and oz = 0.4 + 0 = 0.4.
            double ox = look.field_72450_a * 0.4D + right.field_72450_a * 0.4D;
            double oz = look.field_72449_c * 0.4D + right.field_72449_c * 0.4D;
            // The height is the raised eye point minus 0.9, plus a fifth of the look's vertical
            // part, so looking up or down shifts it by up to 0.2.
            double handY = player.field_70163_u + player.func_70047_e() - 0.9D + look.field_72448_b * 0.2D; // slightly in front
            chidori.func_70107_b(player.field_70165_t + ox, handY, player.field_70161_v + oz);
            world.func_72838_d(chidori);
            // This id both blocks further casts in func_77659_a and func_77654_b and lets
            // func_77644_a find the Chidori on a hit.
            player.getEntityData().func_74768_a("ChidoriID", chidori.func_145782_y());
        }
    }

    @Override
    public boolean func_77644_a(ItemStack stack, EntityLivingBase target, EntityLivingBase attacker) {
        if (attacker instanceof EntityPlayer) {
            EntityPlayer p = (EntityPlayer) attacker;
            if (!p.field_70170_p.field_72995_K) {
                // The bonus applies only on the server, and only when the stored id still resolves
                // to an EntityChidori. Otherwise, including when the id now points to another
                // entity type, the superclass behaviour runs.
                if (p.getEntityData().func_74764_b("ChidoriID")) {
                    int id = p.getEntityData().func_74762_e("ChidoriID");
                    Entity e = p.field_70170_p.func_73045_a(id);
                    if (e instanceof EntityChidori) {
                        // Heavy damage on hit, then the Chidori expires
                        target.func_70097_a(DamageSource.func_76365_a(p), 50.0f);
                        ((EntityChidori) e).expire();
                        return true;
                    }
                }
            }
        }
        return super.func_77644_a(stack, target, attacker);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.lightning_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override protected int getChakraCost() { return 150; }
    @Override protected int getRequiredMastery() { return 80; }

@Override public String getJutsuName() { return super.getJutsuName(); }

    @Override protected int getCooldown() { return 1200; }

    @Override
    protected void ensureOwner(ItemStack stack, EntityPlayer player) {
        // A stack with no tag gets a new tag holding the UUID and name. A tag without a UUID gets
        // both added. A tag that already has a UUID is left as it is, name included.
        if (!stack.func_77942_o()) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_186854_a(NBT_OWNER_UUID, player.func_110124_au());
            tag.func_74778_a(NBT_OWNER_NAME, player.func_70005_c_());
            stack.func_77982_d(tag);
        } else {
            NBTTagCompound tag = stack.func_77978_p();
            if (!tag.func_186855_b(NBT_OWNER_UUID)) {
                tag.func_186854_a(NBT_OWNER_UUID, player.func_110124_au());
                tag.func_74778_a(NBT_OWNER_NAME, player.func_70005_c_());
            }
        }
    }
    @Override
    protected boolean isOwner(ItemStack stack, EntityPlayer player) {
        // A missing tag or UUID counts as not owned. In the click path, ensureOwner has always
        // written one before this runs.
        if (!stack.func_77942_o()) return false;
        NBTTagCompound tag = stack.func_77978_p();
        if (!tag.func_186855_b(NBT_OWNER_UUID)) return false;
        return tag.func_186857_a(NBT_OWNER_UUID).equals(player.func_110124_au());
    }
    @Override
    protected String getOwnerName(ItemStack stack) {
        // "-" is shown when the stack has no tag or no stored name.
        if (!stack.func_77942_o() || !stack.func_77978_p().func_74764_b(NBT_OWNER_NAME)) return "-";
        return stack.func_77978_p().func_74779_i(NBT_OWNER_NAME);
    }
}
