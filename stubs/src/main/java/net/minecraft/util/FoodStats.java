// Part of the Minecraft/Forge stand-in: a player's hunger (food level, at most 20, and saturation, at most the food level).
package net.minecraft.util;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;

public class FoodStats {
    private int foodLevel = 20;
    private float foodSaturationLevel = 5.0F;
    private float foodExhaustionLevel;
    private int foodTimer;

    /**
     * A server tick of the player's hunger: every 4 exhaustion costs a point of saturation, else of food; with the
     * naturalRegeneration rule a hurt player heals, fast from saturation when full, slowly from a food level of 18 or more,
     * and the healing adds to the exhaustion.
     */
    public void func_75118_a(EntityPlayer player) {
        if (foodExhaustionLevel > 4.0F) {
            foodExhaustionLevel -= 4.0F;
            if (foodSaturationLevel > 0.0F) {
                foodSaturationLevel = Math.max(foodSaturationLevel - 1.0F, 0.0F);
            } else {
                foodLevel = Math.max(foodLevel - 1, 0);
            }
        }
        boolean regen = player.field_70170_p.func_82736_K().func_82766_b("naturalRegeneration");
        boolean hurt = player.func_110143_aJ() > 0.0F && player.func_110143_aJ() < player.func_110138_aP();
        if (regen && hurt && foodSaturationLevel > 0.0F && foodLevel >= 20) {
            if (++foodTimer >= 10) {
                float used = Math.min(foodSaturationLevel, 6.0F);
                player.func_70691_i(used / 6.0F);
                func_75113_a(used);
                foodTimer = 0;
            }
        } else if (regen && hurt && foodLevel >= 18) {
            if (++foodTimer >= 80) {
                player.func_70691_i(1.0F);
                func_75113_a(6.0F);
                foodTimer = 0;
            }
        } else {
            foodTimer = 0;
        }
    }

    /** addExhaustion, up to 40. */
    public void func_75113_a(float exhaustion) {
        foodExhaustionLevel = Math.min(foodExhaustionLevel + exhaustion, 40.0F);
    }

    /** addStats: the food is added up to 20, and food times the saturation modifier times two to the saturation. */
    public void func_75122_a(int foodLevelIn, float foodSaturationModifier) {
        this.foodLevel = Math.min(foodLevelIn + this.foodLevel, 20);
        this.foodSaturationLevel = Math.min(this.foodSaturationLevel + foodLevelIn * foodSaturationModifier * 2.0F, this.foodLevel);
    }

    /** addStats for an eaten food: its heal amount and saturation modifier. */
    public void func_151686_a(ItemFood food, ItemStack stack) {
        func_75122_a(food.func_150905_g(stack), food.func_150906_h(stack));
    }

    public int func_75116_a() {
        return foodLevel;
    }

    public float func_75115_e() {
        return foodSaturationLevel;
    }
}
