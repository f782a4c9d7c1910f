/*
 * Builds the mod's armor items as static constants and registers all 25 of them with Forge's item
 * registry when the item registry event fires. The four Obito pieces share a custom material
 * created at class load, while the weighted legs and the twenty headbands reuse the base game's
 * iron and leather materials. Each item gets its registry name and passes the same string to
 * func_77655_b.
 */
package com.telritra.sre.core;

import com.telritra.sre.items.armor.ItemHeadband;
import com.telritra.sre.items.armor.ItemObitoArmor;
import com.telritra.sre.items.armor.ItemWeightLegs;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraftforge.common.util.EnumHelper;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber
public class ModArmor {
    // === OBITO ARMOR ===
    public static final ItemArmor.ArmorMaterial OBITO_ARMOR_MATERIAL = EnumHelper
            .addArmorMaterial("OBITO", "sre:obito", 15, new int[]{2, 5, 6, 2}, 10,
                    null, 0.0F);

    /**
     * Maps an armor item to a biped model; nothing in this class puts entries in it, so get
     * returns null for any item until one is added.
     */
    public static final Map<Item, ModelBiped> ARMOR_MODELS = new HashMap<Item, ModelBiped>();

    /**
     * Static fields initialise top to bottom, so the material declared above is ready here; moving
     * it below the items would hand them null. That material has durability factor 15,
     * enchantability 10, no equip sound and toughness 0. Its protection array runs feet, legs,
     * chest, head, so this helmet gets 2 points and, with the base game's head factor 11, 15 × 11
     * = 165 durability.
     */
    public static final Item OBITO_HELMET = new ItemObitoArmor(OBITO_ARMOR_MATERIAL, 0, EntityEquipmentSlot.HEAD)
            .setRegistryName("obito_helmet").func_77655_b("obito_helmet");
    /**
     * The chest piece takes the 6 in the protection array; the int argument counts 0 to 3 from
     * head to feet across the four pieces.
     */
    public static final Item OBITO_CHEST = new ItemObitoArmor(OBITO_ARMOR_MATERIAL, 1, EntityEquipmentSlot.CHEST)
            .setRegistryName("obito_chest").func_77655_b("obito_chest");
    /**
     * Legs take the 5 in the array; WEIGHT_LEGS below passes the same 2 with the LEGS slot.
     */
    public static final Item OBITO_LEGS = new ItemObitoArmor(OBITO_ARMOR_MATERIAL, 2, EntityEquipmentSlot.LEGS)
            .setRegistryName("obito_legs").func_77655_b("obito_legs");
    /**
     * Boots take the first array entry, 2, the same protection as the helmet.
     */
    public static final Item OBITO_BOOTS = new ItemObitoArmor(OBITO_ARMOR_MATERIAL, 3, EntityEquipmentSlot.FEET)
            .setRegistryName("obito_boots").func_77655_b("obito_boots");

    // === WEIGHTED LEGS ===
    public static final Item WEIGHT_LEGS = new ItemWeightLegs(ItemArmor.ArmorMaterial.IRON, 2, EntityEquipmentSlot.LEGS)
            .setRegistryName("weight_legs").func_77655_b("weight_legs");

    // === HEADBAND ARMOR ===
    public static final Item HEADBAND_LEAF = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_leaf")
            .setRegistryName("headband_leaf")
            .func_77655_b("headband_leaf");

    /**
     * Each crossed headband is its own item with its own registry name, so it needs its own entry
     * in registerAll.
     */
    public static final Item HEADBAND_LEAF_CROSSED = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_leaf_crossed")
            .setRegistryName("headband_leaf_crossed")
            .func_77655_b("headband_leaf_crossed");

    /**
     * All headbands share the base game's leather material, so they give the same protection and
     * durability whatever their name.
     */
    public static final Item HEADBAND_SAND = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_sand")
            .setRegistryName("headband_sand")
            .func_77655_b("headband_sand");

    public static final Item HEADBAND_SAND_CROSSED = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_sand_crossed")
            .setRegistryName("headband_sand_crossed")
            .func_77655_b("headband_sand_crossed");

    public static final Item HEADBAND_MIST = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_mist")
            .setRegistryName("headband_mist")
            .func_77655_b("headband_mist");

    public static final Item HEADBAND_MIST_CROSSED = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_mist_crossed")
            .setRegistryName("headband_mist_crossed")
            .func_77655_b("headband_mist_crossed");

    public static final Item HEADBAND_CLOUD = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_cloud")
            .setRegistryName("headband_cloud")
            .func_77655_b("headband_cloud");

    public static final Item HEADBAND_CLOUD_CROSSED = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_cloud_crossed")
            .setRegistryName("headband_cloud_crossed")
            .func_77655_b("headband_cloud_crossed");

    public static final Item HEADBAND_STONE = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_stone")
            .setRegistryName("headband_stone")
            .func_77655_b("headband_stone");

    public static final Item HEADBAND_STONE_CROSSED = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_stone_crossed")
            .setRegistryName("headband_stone_crossed")
            .func_77655_b("headband_stone_crossed");

    public static final Item HEADBAND_GRASS = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_grass")
            .setRegistryName("headband_grass")
            .func_77655_b("headband_grass");

    public static final Item HEADBAND_GRASS_CROSSED = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_grass_crossed")
            .setRegistryName("headband_grass_crossed")
            .func_77655_b("headband_grass_crossed");

    public static final Item HEADBAND_RAIN = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_rain")
            .setRegistryName("headband_rain")
            .func_77655_b("headband_rain");

    public static final Item HEADBAND_RAIN_CROSSED = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_rain_crossed")
            .setRegistryName("headband_rain_crossed")
            .func_77655_b("headband_rain_crossed");

    public static final Item HEADBAND_SOUND = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_sound")
            .setRegistryName("headband_sound")
            .func_77655_b("headband_sound");

    public static final Item HEADBAND_SOUND_CROSSED = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_sound_crossed")
            .setRegistryName("headband_sound_crossed")
            .func_77655_b("headband_sound_crossed");

    public static final Item HEADBAND_SNOW = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_snow")
            .setRegistryName("headband_snow")
            .func_77655_b("headband_snow");

    public static final Item HEADBAND_SNOW_CROSSED = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_snow_crossed")
            .setRegistryName("headband_snow_crossed")
            .func_77655_b("headband_snow_crossed");

    public static final Item HEADBAND_WATERFALL = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_waterfall")
            .setRegistryName("headband_waterfall")
            .func_77655_b("headband_waterfall");

    /**
     * Any new item field here also has to be listed in registerAll, or it is built but never
     * registered.
     */
    public static final Item HEADBAND_WATERFALL_CROSSED = new ItemHeadband(ItemArmor.ArmorMaterial.LEATHER, "headband_waterfall_crossed")
            .setRegistryName("headband_waterfall_crossed")
            .func_77655_b("headband_waterfall_crossed");

    /**
     * registerAll adds all 25 items in one call: the 4 Obito pieces, the weighted legs and 10
     * headband pairs.
     */
    @SubscribeEvent
    public static void registerArmor(RegistryEvent.Register<Item> event) {
        // The list order only sets registration order; each item is identified by the registry
        // name set on its field.
        event.getRegistry().registerAll(
                OBITO_HELMET,
                OBITO_CHEST,
                OBITO_LEGS,
                OBITO_BOOTS,
                WEIGHT_LEGS,
                HEADBAND_LEAF,
                HEADBAND_LEAF_CROSSED,
                HEADBAND_SAND,
                HEADBAND_SAND_CROSSED,
                HEADBAND_MIST,
                HEADBAND_MIST_CROSSED,
                HEADBAND_CLOUD,
                HEADBAND_CLOUD_CROSSED,
                HEADBAND_STONE,
                HEADBAND_STONE_CROSSED,
                HEADBAND_GRASS,
                HEADBAND_GRASS_CROSSED,
                HEADBAND_RAIN,
                HEADBAND_RAIN_CROSSED,
                HEADBAND_SOUND,
                HEADBAND_SOUND_CROSSED,
                HEADBAND_SNOW,
                HEADBAND_SNOW_CROSSED,
                HEADBAND_WATERFALL,
                HEADBAND_WATERFALL_CROSSED
        );
    }
}
