/*
 * Binds inventory models to the mod's items, blocks, jutsu and armor on the client during Forge's
 * model registry event. onModelRegister is the single entry point and sends each item through one
 * of three helpers. registerModel uses the item's own registry name. registerOBJModel uses a fixed
 * "sre:" name, so several items can share one model. registerMangekyoModel installs a mesh
 * definition that chooses a model for each stack at render time. The mangekyo path reads
 * MANGEKYO_ITEM_MODELS, which the static initializer fills when the class is initialized, so it is
 * complete before the event handler can run. Headbands skip the helpers and are bound directly to
 * paths under "headbands/".
 */
package com.telritra.sre.client.render;

import com.telritra.sre.core.ModArmor;
import com.telritra.sre.core.ModBlocks;
import com.telritra.sre.core.ModItems;
import com.telritra.sre.core.ModJutsu;
import com.telritra.sre.stats.MangekyoType;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@Mod.EventBusSubscriber(Side.CLIENT)
public class ModelRegistryHandler {

    /**
     * Holds one inventory model location per MangekyoType constant, filled below and never changed
     * afterwards. registerMangekyoModel hands all of its values to the bakery, and
     * getMangekyoModel looks a type up here. EnumMap iterates its values in enum declaration
     * order.
     */
    private static final Map<MangekyoType, ModelResourceLocation> MANGEKYO_ITEM_MODELS = new EnumMap<MangekyoType, ModelResourceLocation>(MangekyoType.class);

    static {
        for (MangekyoType type : MangekyoType.values()) {
            // The location is derived from the constant name, so a constant named ITACHI gives
            // "sre:mangekyo_ms_itachi#inventory". Locale.ROOT keeps the lowercasing independent of
            // the JVM's default locale; under a Turkish locale an "I" would otherwise become a
            // dotless i and point to a missing model.
            MANGEKYO_ITEM_MODELS.put(type, new ModelResourceLocation("sre:mangekyo_ms_" + type.name().toLowerCase(Locale.ROOT), "inventory"));
        }
    }

    /**
     * Runs once when Forge fires ModelRegistryEvent, before models are baked. Each call here sets
     * the model that item metadata 0 will use, or, for the mangekyo jutsu, the function that picks
     * a model for each stack.
     */
    @SideOnly(Side.CLIENT)
    @SubscribeEvent
    public static void onModelRegister(ModelRegistryEvent event)
    {
        // These items use a model whose name differs from their registry name. For example, KUNAI
        // is bound to "sre:kunai_model#inventory".
        registerOBJModel(ModItems.KUNAI, "kunai_model");
        registerOBJModel(ModItems.SHURIKEN, "shuriken_model");
        registerOBJModel(ModItems.KUBIKIRIBOCHO, "kubikiribocho");
        registerOBJModel(ModItems.CHAKRA_BLADE, "chakra_blade");
        // Unlike the weapons around it, BONE_SWORD takes its model name from its registry name.
        registerModel(ModItems.BONE_SWORD);
        registerOBJModel(ModItems.TANTO, "tanto");
        registerOBJModel(ModItems.KUNAI_SWORD, "kunai_sword");
        registerOBJModel(ModItems.FUMA_SHURIKEN, "fuma_shuriken");
        registerOBJModel(ModItems.SENBON, "senbon");
        registerOBJModel(ModItems.SWORD_CUTTER, "sword_cutter");
        registerOBJModel(ModItems.KUSANAGI_SASKE, "kusanagi_saske");
        registerOBJModel(ModItems.GUNBAI, "gunbai");
        // registerModel needs an Item, so the block is first turned into an Item through
        // Item.func_150898_a before its registry name is read.
        registerModel(Item.func_150898_a(ModBlocks.BLOCK_EXPLODING_SEAL));
        registerModel(ModItems.SMOKE_BOMB);
        registerModel(ModItems.SMOKE_BOMB_DAMAGE);
        registerModel(ModItems.INFO_SCROLL);

        // This item gets one static model and does not go through the per-stack mangekyo
        // selection.
        registerModel(ModItems.MANGEKYO_LETTER);

        registerOBJModel(ModItems.DNA, "dna_model");
        registerModel(Item.func_150898_a(ModBlocks.BLOCK_SCHOLARS_DESK));
        registerModel(Item.func_150898_a(ModBlocks.BLOCK_IRON_SAND));

        // Each rank gets its own model, named by a letter suffix, unlike the shared scroll model
        // further down.
        registerOBJModel(ModItems.D_RANK_MISSION_SCROLL, "scroll_d");
        registerOBJModel(ModItems.C_RANK_MISSION_SCROLL, "scroll_c");
        registerOBJModel(ModItems.B_RANK_MISSION_SCROLL, "scroll_b");
        registerOBJModel(ModItems.A_RANK_MISSION_SCROLL, "scroll_a");
        registerOBJModel(ModItems.S_RANK_MISSION_SCROLL, "scroll_s");

        // All of the plain jutsu items below take their model from their registry name at metadata
        // 0.
        registerModel(ModJutsu.CLONE_JUTSU);
        registerModel(ModJutsu.SHADOW_CLONE_JUTSU);
        registerModel(ModJutsu.MEDICAL_JUTSU_1);
        registerModel(ModJutsu.SHARINGAN_JUTSU_1);
        registerModel(ModJutsu.SHARINGAN_JUTSU_2);
        registerModel(ModJutsu.SHARINGAN_JUTSU_3);
        registerModel(ModJutsu.SHARINGAN_JUTSU_4);
        registerModel(ModJutsu.SHARINGAN_JUTSU_5);
        // The second argument is the type shown when a stack carries no type in NBT. For example,
        // an untagged MANGEKYO_KAMUI stack renders as the OBITO model. Each call registers the
        // full variant list again for its own item.
        registerMangekyoModel(ModJutsu.MANGEKYO_PHASING, MangekyoType.OBITO);
        registerMangekyoModel(ModJutsu.MANGEKYO_KAMUI, MangekyoType.OBITO);
        registerMangekyoModel(ModJutsu.MANGEKYO_KAMUI_PORTAL, MangekyoType.OBITO);
        registerMangekyoModel(ModJutsu.MANGEKYO_AMATERASU, MangekyoType.ITACHI);
        registerMangekyoModel(ModJutsu.MANGEKYO_CROW_CLONE, MangekyoType.ITACHI);
        registerMangekyoModel(ModJutsu.MANGEKYO_TSUKUYOMI, MangekyoType.ITACHI);
        registerMangekyoModel(ModJutsu.MANGEKYO_CROW_MIRAGE, MangekyoType.SHISUI);
        registerMangekyoModel(ModJutsu.MANGEKYO_FALSE_INTENTION, MangekyoType.SHISUI);
        registerMangekyoModel(ModJutsu.MANGEKYO_KOTOAMATSUKAMI, MangekyoType.SHISUI);
        registerMangekyoModel(ModJutsu.MANGEKYO_DESTRUCTION_GAZE, MangekyoType.MADARA);
        registerMangekyoModel(ModJutsu.MANGEKYO_PERCEPTION_DISTORTION, MangekyoType.MADARA);
        registerMangekyoModel(ModJutsu.MANGEKYO_CONQUEROR_WILL, MangekyoType.MADARA);
        registerMangekyoModel(ModJutsu.MANGEKYO_SCARLET_TRACE, MangekyoType.IZUNA);
        registerMangekyoModel(ModJutsu.MANGEKYO_CRIMSON_EXECUTION, MangekyoType.IZUNA);
        registerMangekyoModel(ModJutsu.MANGEKYO_BLOODY_INTERCEPT, MangekyoType.IZUNA);
        registerModel(ModJutsu.BYAKUGAN_JUTSU_1);
        registerModel(ModJutsu.BYAKUGAN_JUTSU_2);
        registerModel(ModJutsu.BYAKUGAN_JUTSU_3);
        registerModel(ModJutsu.BYAKUGAN_JUTSU_4);
        registerModel(ModJutsu.BYAKUGAN_JUTSU_5);
        registerModel(ModJutsu.FIRE_JUTSU_1);
        registerModel(ModJutsu.FIRE_JUTSU_2);
        registerModel(ModJutsu.FIRE_JUTSU_3);
        registerModel(ModJutsu.FIRE_JUTSU_4);
        registerModel(ModJutsu.FIRE_JUTSU_5);
        registerModel(ModJutsu.WATER_JUTSU_1);
        registerModel(ModJutsu.WATER_JUTSU_2);
        registerModel(ModJutsu.WATER_JUTSU_3);
        registerModel(ModJutsu.WATER_JUTSU_4);
        registerModel(ModJutsu.WATER_JUTSU_5);
        registerModel(ModJutsu.EARTH_JUTSU_1);
        registerModel(ModJutsu.EARTH_JUTSU_2);
        registerModel(ModJutsu.EARTH_JUTSU_3);
        registerModel(ModJutsu.EARTH_JUTSU_4);
        registerModel(ModJutsu.EARTH_JUTSU_5);
        registerModel(ModJutsu.WIND_JUTSU_1);
        registerModel(ModJutsu.WIND_JUTSU_2);
        registerModel(ModJutsu.WIND_JUTSU_3);
        registerModel(ModJutsu.WIND_JUTSU_4);
        registerModel(ModJutsu.WIND_JUTSU_5);
        registerModel(ModJutsu.LIGHTNING_JUTSU_1);
        registerModel(ModJutsu.LIGHTNING_JUTSU_2);
        registerModel(ModJutsu.LIGHTNING_JUTSU_3);
        registerModel(ModJutsu.LIGHTNING_JUTSU_4);
        registerModel(ModJutsu.LIGHTNING_JUTSU_5);
        // The yin, yang and yin-yang lines register three tiers, taijutsu seven, and most other
        // elements five. Adding a tier means adding its line here.
        registerModel(ModJutsu.YIN_JUTSU_1);
        registerModel(ModJutsu.YIN_JUTSU_2);
        registerModel(ModJutsu.YIN_JUTSU_3);
        registerModel(ModJutsu.YIN_YANG_JUTSU_1);
        registerModel(ModJutsu.YIN_YANG_JUTSU_2);
        registerModel(ModJutsu.YIN_YANG_JUTSU_3);
        registerModel(ModJutsu.YANG_JUTSU_1);
        registerModel(ModJutsu.YANG_JUTSU_2);
        registerModel(ModJutsu.YANG_JUTSU_3);
        registerModel(ModJutsu.TAIJUTSU_1);
        registerModel(ModJutsu.TAIJUTSU_2);
        registerModel(ModJutsu.TAIJUTSU_3);
        registerModel(ModJutsu.TAIJUTSU_4);
        registerModel(ModJutsu.TAIJUTSU_5);
        registerModel(ModJutsu.TAIJUTSU_6);
        registerModel(ModJutsu.TAIJUTSU_7);
        registerModel(ModJutsu.BOIL_JUTSU_1);
        registerModel(ModJutsu.BOIL_JUTSU_2);
        registerModel(ModJutsu.BOIL_JUTSU_3);
        registerModel(ModJutsu.BOIL_JUTSU_4);
        registerModel(ModJutsu.BOIL_JUTSU_5);
        registerModel(ModJutsu.CRYSTAL_JUTSU_1);
        registerModel(ModJutsu.CRYSTAL_JUTSU_2);
        registerModel(ModJutsu.CRYSTAL_JUTSU_3);
        registerModel(ModJutsu.CRYSTAL_JUTSU_4);
        registerModel(ModJutsu.CRYSTAL_JUTSU_5);
        registerModel(ModJutsu.DARK_JUTSU_1);
        registerModel(ModJutsu.DARK_JUTSU_2);
        registerModel(ModJutsu.DARK_JUTSU_3);
        registerModel(ModJutsu.DARK_JUTSU_4);
        registerModel(ModJutsu.DARK_JUTSU_5);
        registerModel(ModJutsu.DUST_JUTSU_1);
        registerModel(ModJutsu.DUST_JUTSU_2);
        registerModel(ModJutsu.DUST_JUTSU_3);
        registerModel(ModJutsu.DUST_JUTSU_4);
        registerModel(ModJutsu.DUST_JUTSU_5);
        registerModel(ModJutsu.EXPLOSION_JUTSU_1);
        registerModel(ModJutsu.EXPLOSION_JUTSU_2);
        registerModel(ModJutsu.EXPLOSION_JUTSU_3);
        registerModel(ModJutsu.EXPLOSION_JUTSU_4);
        registerModel(ModJutsu.EXPLOSION_JUTSU_5);
        registerModel(ModJutsu.ICE_JUTSU_1);
        registerModel(ModJutsu.ICE_JUTSU_2);
        registerModel(ModJutsu.ICE_JUTSU_3);
        registerModel(ModJutsu.ICE_JUTSU_4);
        registerModel(ModJutsu.ICE_JUTSU_5);
        registerModel(ModJutsu.INFERNO_JUTSU_1);
        registerModel(ModJutsu.INFERNO_JUTSU_2);
        registerModel(ModJutsu.INFERNO_JUTSU_3);
        registerModel(ModJutsu.LAVA_JUTSU_1);
        registerModel(ModJutsu.LAVA_JUTSU_2);
        registerModel(ModJutsu.LAVA_JUTSU_3);
        registerModel(ModJutsu.LAVA_JUTSU_4);
        registerModel(ModJutsu.LAVA_JUTSU_5);
        registerModel(ModJutsu.MAGNET_JUTSU_1);
        registerModel(ModJutsu.MAGNET_JUTSU_2);
        registerModel(ModJutsu.MAGNET_JUTSU_3);
        registerModel(ModJutsu.MAGNET_JUTSU_4);
        registerModel(ModJutsu.MAGNET_JUTSU_5);
        registerModel(ModJutsu.SCORCH_JUTSU_1);
        registerModel(ModJutsu.SCORCH_JUTSU_2);
        registerModel(ModJutsu.SCORCH_JUTSU_3);
        registerModel(ModJutsu.SCORCH_JUTSU_4);
        registerModel(ModJutsu.SCORCH_JUTSU_5);
        registerModel(ModJutsu.SPEED_JUTSU_1);
        registerModel(ModJutsu.SPEED_JUTSU_2);
        registerModel(ModJutsu.SPEED_JUTSU_3);
        registerModel(ModJutsu.SPEED_JUTSU_4);
        registerModel(ModJutsu.SPEED_JUTSU_5);
        registerModel(ModJutsu.STEEL_JUTSU_1);
        registerModel(ModJutsu.STEEL_JUTSU_2);
        registerModel(ModJutsu.STEEL_JUTSU_3);
        registerModel(ModJutsu.STEEL_JUTSU_4);
        registerModel(ModJutsu.STEEL_JUTSU_5);
        registerModel(ModJutsu.STORM_JUTSU_1);
        registerModel(ModJutsu.STORM_JUTSU_2);
        registerModel(ModJutsu.STORM_JUTSU_3);
        registerModel(ModJutsu.STORM_JUTSU_4);
        registerModel(ModJutsu.STORM_JUTSU_5);
        registerModel(ModJutsu.BONE_JUTSU_1);
        registerModel(ModJutsu.BONE_JUTSU_2);
        registerModel(ModJutsu.BONE_JUTSU_3);
        registerModel(ModJutsu.BONE_JUTSU_4);
        registerModel(ModJutsu.BONE_JUTSU_5);
        registerModel(ModJutsu.MUD_JUTSU_1);
        registerModel(ModJutsu.MUD_JUTSU_2);
        registerModel(ModJutsu.MUD_JUTSU_3);
        registerModel(ModJutsu.MUD_JUTSU_4);
        registerModel(ModJutsu.MUD_JUTSU_5);
        registerModel(ModJutsu.TYPHOON_JUTSU_1);
        registerModel(ModJutsu.TYPHOON_JUTSU_2);
        registerModel(ModJutsu.TYPHOON_JUTSU_3);
        registerModel(ModJutsu.TYPHOON_JUTSU_4);
        registerModel(ModJutsu.TYPHOON_JUTSU_5);
        registerModel(ModJutsu.WOOD_JUTSU_1);
        registerModel(ModJutsu.WOOD_JUTSU_2);
        registerModel(ModJutsu.WOOD_JUTSU_3);
        registerModel(ModJutsu.WOOD_JUTSU_4);
        registerModel(ModJutsu.WOOD_JUTSU_5);
        
        // Every item in this block shares the single "sre:scroll" model, so changing that model
        // changes all of them at once.
        registerOBJModel(ModItems.FIRE_SCROLL, "scroll");
        registerOBJModel(ModItems.WATER_SCROLL, "scroll");
        registerOBJModel(ModItems.EARTH_SCROLL, "scroll");
        registerOBJModel(ModItems.WIND_SCROLL, "scroll");
        registerOBJModel(ModItems.LIGHTNING_SCROLL, "scroll");
        registerOBJModel(ModItems.WOOD_SCROLL, "scroll");
        registerOBJModel(ModItems.ICE_SCROLL, "scroll");
        registerOBJModel(ModItems.CRYSTAL_SCROLL, "scroll");
        registerOBJModel(ModItems.DUST_SCROLL, "scroll");
        registerOBJModel(ModItems.STEEL_SCROLL, "scroll");
        registerOBJModel(ModItems.STORM_SCROLL, "scroll");
        registerOBJModel(ModItems.BOIL_SCROLL, "scroll");
        registerOBJModel(ModItems.SPEED_SCROLL, "scroll");
        registerOBJModel(ModItems.SCORCH_SCROLL, "scroll");
        registerOBJModel(ModItems.LAVA_SCROLL, "scroll");
        registerOBJModel(ModItems.EXPLOSION_SCROLL, "scroll");
        registerOBJModel(ModItems.MAGNET_SCROLL, "scroll");
        registerOBJModel(ModItems.DARK_SCROLL, "scroll");
        registerOBJModel(ModItems.TYPHOON_SCROLL, "scroll");
        registerOBJModel(ModItems.MUD_SCROLL, "scroll");
        registerOBJModel(ModItems.BONE_SCROLL, "scroll");
        registerOBJModel(ModItems.SHARINGAN_SCROLL, "scroll");
        // The mangekyo scrolls also use the shared scroll model, not the per-type models in
        // MANGEKYO_ITEM_MODELS.
        registerOBJModel(ModItems.MANGEKYO_ITACHI_SCROLL, "scroll");
        registerOBJModel(ModItems.MANGEKYO_SHISUI_SCROLL, "scroll");
        registerOBJModel(ModItems.MANGEKYO_MADARA_SCROLL, "scroll");
        registerOBJModel(ModItems.MANGEKYO_OBITO_SCROLL, "scroll");
        registerOBJModel(ModItems.MANGEKYO_SASUKE_SCROLL, "scroll");
        registerOBJModel(ModItems.MANGEKYO_INDRA_SCROLL, "scroll");
        registerOBJModel(ModItems.MANGEKYO_IZUNA_SCROLL, "scroll");
        registerOBJModel(ModItems.BYAKUGAN_SCROLL, "scroll");
        registerOBJModel(ModItems.MEDICAL_SCROLL, "scroll");
        registerOBJModel(ModItems.TAIJUTSU_SCROLL, "scroll");
        registerOBJModel(ModItems.ACADEMIC_SCROLL, "scroll");
        registerOBJModel(ModItems.ADVANCED_SCHOLAR_SCROLL, "scroll");
        registerOBJModel(ModItems.MASTER_SAGE_SCROLL, "scroll");

        // Food, the spawn egg and the armor pieces bind only metadata 0, to the model named by
        // each registry name.
        registerModel(ModItems.RAMEN);
        registerModel(ModItems.DANGO);
        registerModel(ModItems.WAR_PILL);
        registerModel(ModItems.SAKE);
        registerModel(ModItems.SPAWN_EGG);
        registerModel(ModArmor.OBITO_HELMET);
        registerModel(ModArmor.OBITO_CHEST);
        registerModel(ModArmor.OBITO_LEGS);
        registerModel(ModArmor.OBITO_BOOTS);
        registerModel(ModArmor.WEIGHT_LEGS);

        // Headband model files sit in a "headbands/" subfolder, which neither helper can express,
        // so the full location is written out here. For example, HEADBAND_LEAF maps to
        // "sre:headbands/headband_leaf#inventory". Each village has a plain item and a separate
        // "_crossed" item.
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_LEAF, 0, new ModelResourceLocation("sre:headbands/headband_leaf", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_LEAF_CROSSED, 0, new ModelResourceLocation("sre:headbands/headband_leaf_crossed", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_SAND, 0, new ModelResourceLocation("sre:headbands/headband_sand", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_SAND_CROSSED, 0, new ModelResourceLocation("sre:headbands/headband_sand_crossed", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_MIST, 0, new ModelResourceLocation("sre:headbands/headband_mist", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_MIST_CROSSED, 0, new ModelResourceLocation("sre:headbands/headband_mist_crossed", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_CLOUD, 0, new ModelResourceLocation("sre:headbands/headband_cloud", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_CLOUD_CROSSED, 0, new ModelResourceLocation("sre:headbands/headband_cloud_crossed", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_STONE, 0, new ModelResourceLocation("sre:headbands/headband_stone", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_STONE_CROSSED, 0, new ModelResourceLocation("sre:headbands/headband_stone_crossed", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_GRASS, 0, new ModelResourceLocation("sre:headbands/headband_grass", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_GRASS_CROSSED, 0, new ModelResourceLocation("sre:headbands/headband_grass_crossed", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_RAIN, 0, new ModelResourceLocation("sre:headbands/headband_rain", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_RAIN_CROSSED, 0, new ModelResourceLocation("sre:headbands/headband_rain_crossed", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_SOUND, 0, new ModelResourceLocation("sre:headbands/headband_sound", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_SOUND_CROSSED, 0, new ModelResourceLocation("sre:headbands/headband_sound_crossed", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_SNOW, 0, new ModelResourceLocation("sre:headbands/headband_snow", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_SNOW_CROSSED, 0, new ModelResourceLocation("sre:headbands/headband_snow_crossed", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_WATERFALL, 0, new ModelResourceLocation("sre:headbands/headband_waterfall", "inventory"));
        ModelLoader.setCustomModelResourceLocation(ModArmor.HEADBAND_WATERFALL_CROSSED, 0, new ModelResourceLocation("sre:headbands/headband_waterfall_crossed", "inventory"));
    }

    /**
     * Binds metadata 0 to the model named by the registry name with variant "inventory". An item
     * registered as "sre:x" therefore loads "sre:x#inventory". If the item is still null when this
     * runs, getRegistryName throws a NullPointerException.
     */
    private static void registerModel(Item item)
    {
        ModelLoader.setCustomModelResourceLocation(item, 0, new ModelResourceLocation(item.getRegistryName(), "inventory"));
    }

    // Registers every mangekyo variant and picks one per stack from its NBT
    private static void registerMangekyoModel(Item item, MangekyoType defaultType)
    {
        // Hands every mangekyo model location to the bakery so that each one is baked. The mesh
        // definition below can then return any of them, whichever type a stack turns out to have.
        // The array is sized to the map, so it holds exactly one entry per MangekyoType constant.
        ModelBakery.registerItemVariants(item, MANGEKYO_ITEM_MODELS.values().toArray(new ModelResourceLocation[MANGEKYO_ITEM_MODELS.size()]));
        // The lambda captures defaultType for this item. The mesh definition is asked for each
        // stack when that stack is rendered, so getMangekyoModel reads the stack's NBT each time
        // rather than caching a result.
        ModelLoader.setCustomMeshDefinition(item, stack -> getMangekyoModel(stack, defaultType));
    }

    /**
     * Chooses the model in three steps. It starts from defaultType, or SASUKE if that is null. A
     * non-null stack with an NBT tag can then replace the type through the "MangekyoType" string.
     * Finally, the type is looked up in the map.
     */
    private static ModelResourceLocation getMangekyoModel(ItemStack stack, MangekyoType defaultType)
    {
        MangekyoType type = defaultType != null ? defaultType : MangekyoType.SASUKE;
        // The NBT branch runs only when the stack is non-null and stack.func_77942_o() returns
        // true. Otherwise the default type chosen above stands.
        if(stack != null && stack.func_77942_o())
        {
            NBTTagCompound tag = stack.func_77978_p();
            // The type chosen so far is passed to MangekyoType.fromName as its second argument
            // together with the stored string. Whatever fromName returns for that string becomes
            // the type used for this stack's model.
            type = MangekyoType.fromName(tag.func_74779_i("MangekyoType"), type);
        }
        // Every constant was put into the map in the static block, so any non-null type finds its
        // own location. The SASUKE fallback is only reached when type is null, because EnumMap
        // returns nothing for a null key and getOrDefault then supplies the default.
        return MANGEKYO_ITEM_MODELS.getOrDefault(type, MANGEKYO_ITEM_MODELS.get(MangekyoType.SASUKE));
    }

    private static void registerOBJModel(Item item, String modelName)
    {
        // Builds "sre:" plus modelName with variant "inventory" for metadata 0 only. For example,
        // modelName "tanto" gives "sre:tanto#inventory". Because the name is independent of the
        // registry name, many items can point at one model, as the scrolls do.
        ModelLoader.setCustomModelResourceLocation(item, 0, new ModelResourceLocation("sre:" + modelName, "inventory"));
    }
}
