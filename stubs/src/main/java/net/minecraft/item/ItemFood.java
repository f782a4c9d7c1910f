// Part of the Minecraft/Forge stand-in: food eaten over 32 ticks, with an optional potion effect on eating.
package net.minecraft.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/** Eating adds the food's amount and saturation to the player's food stats; food is always edible in the stand-in. */
public class ItemFood extends Item {
    private final int healAmount;
    private final float saturationModifier;
    private PotionEffect potionId;
    private float potionEffectProbability;

    /**
     * isWolfFood is ignored and no creative tab is set, whereas vanilla records wolf food and puts
     * food in the food tab.
     */
    public ItemFood(int amount, float saturation, boolean isWolfFood) {
        this.healAmount = amount;
        this.saturationModifier = saturation;
    }

    public int func_150905_g(ItemStack stack) {
        return healAmount;
    }

    public float func_150906_h(ItemStack stack) {
        return saturationModifier;
    }

    public ItemFood func_185070_a(PotionEffect effect, float probability) {
        this.potionId = effect;
        this.potionEffectProbability = probability;
        return this;
    }

    public ItemFood func_77848_i() {
        return this;
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entity) {
        if (entity instanceof EntityPlayer) {
            ((EntityPlayer) entity).func_71024_bL().func_151686_a(this, stack);
            func_77849_e(stack, world, (EntityPlayer) entity);
        }
        stack.func_190918_g(1);
        return stack;
    }

    protected void func_77849_e(ItemStack stack, World world, EntityPlayer player) {
        if (!world.field_72995_K && potionId != null && world.field_73012_v.nextFloat() < potionEffectProbability) {
            player.func_70690_d(new PotionEffect(potionId.func_188419_a(), potionId.func_76459_b(), potionId.func_76458_c()));
        }
    }

    @Override
    public int func_77626_a(ItemStack stack) {
        return 32;
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.EAT;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        player.func_184598_c(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
    }
}
