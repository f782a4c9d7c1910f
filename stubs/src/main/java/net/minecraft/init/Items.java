// Part of the Minecraft/Forge stand-in: the vanilla items the mod refers to, and the item forms of the vanilla blocks it uses.
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemBucketMilk;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemSword;
import net.minecraft.potion.PotionEffect;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Each item is constructed and registered here, whereas vanilla Items reads its fields from the
 * item registry.
 */
public class Items {
    public static final Item field_190931_a = named(new Item(), "air");
    public static final Item field_151008_G = named(new Item(), "feather");
    public static final Item field_151009_A = named(new Item().func_77625_d(1), "mushroom_stew");
    /**
     * wheat_seeds, dye, fish, golden_apple and golden_carrot are plain Items here, not the seed,
     * dye and food subclasses vanilla builds them with.
     */
    public static final Item field_151014_N = named(new Item(), "wheat_seeds");
    public static final Item field_151015_O = named(new Item(), "wheat");
    public static final Item field_151040_l = named(new ItemSword(5.0F, 250), "iron_sword");
    public static final Item field_151043_k = named(new Item(), "gold_ingot");
    public static final Item field_151054_z = named(new Item(), "bowl");
    public static final Item field_151055_y = named(new Item(), "stick");
    public static final Item field_151060_bw = named(new Item(), "speckled_melon");
    public static final Item field_151068_bn = named(new Item().func_77625_d(1), "potion");
    public static final Item field_151069_bo = named(new Item(), "glass_bottle");
    public static final Item field_151070_bp = named(new ItemFood(2, 0.8F, false)
            .func_185070_a(new PotionEffect(MobEffects.field_76436_u, 100, 0), 1.0F), "spider_eye");
    public static final Item field_151100_aR = named(new Item(), "dye");
    public static final Item field_151102_aT = named(new Item(), "sugar");
    public static final Item field_151110_aK = named(new Item().func_77625_d(16), "egg");
    public static final Item field_151115_aP = named(new Item(), "fish");
    public static final Item field_151117_aB = named(new ItemBucketMilk(), "milk_bucket");
    public static final Item field_151118_aC = named(new Item(), "brick");
    public static final Item field_151119_aD = named(new Item(), "clay_ball");
    public static final Item field_151121_aF = named(new Item(), "paper");
    public static final Item field_151133_ar = named(new Item().func_77625_d(16), "bucket");
    public static final Item field_151150_bK = named(new Item(), "golden_carrot");
    public static final Item field_151153_ao = named(new Item(), "golden_apple");
    public static final Item field_151164_bB = named(new Item().func_77625_d(16), "written_book");

    static {
        named(new ItemBlock(Blocks.field_150347_e), "cobblestone");
        named(new ItemBlock(Blocks.field_150338_P), "brown_mushroom");
        named(new ItemBlock(Blocks.field_150344_f), "planks");
        named(new ItemBlock(Blocks.field_150346_d), "dirt");
        named(new ItemBlock(Blocks.field_150328_O), "red_flower");
        named(new ItemBlock(Blocks.field_150327_N), "yellow_flower");
    }

    private static Item named(Item item, String name) {
        ForgeRegistries.ITEMS.register(item.setRegistryName("minecraft:" + name));
        return item;
    }
}
