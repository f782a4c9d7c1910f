/*
 * Creates every jutsu item as a static constant and registers all of them with Forge's item
 * registry. Each constant is built in one call chain that sets a hand-seal count and passes a
 * single string to both func_77655_b and setRegistryName. The kekkei genkai items are also
 * gathered into one array per release, and concat flattens those arrays into ALL_KEKKEI_JUTSU in a
 * fixed order. When Forge posts the Item registry event, registerJutsuItems registers the 69
 * ungrouped items in one registerAll call and the 83 grouped items in a second call, so each of
 * the 152 constants is registered exactly once. Static fields initialize in declaration order, so
 * the group arrays and the combined array must stay below the items they list.
 */
package com.telritra.sre.core;

import com.telritra.sre.items.jutsu.byakugan.ItemByakuganJutsu1;
import com.telritra.sre.items.jutsu.byakugan.ItemByakuganJutsu2;
import com.telritra.sre.items.jutsu.byakugan.ItemByakuganJutsu3;
import com.telritra.sre.items.jutsu.byakugan.ItemByakuganJutsu4;
import com.telritra.sre.items.jutsu.byakugan.ItemByakuganJutsu5;
import com.telritra.sre.items.jutsu.clonejutsu.ItemCloneJutsu;
import com.telritra.sre.items.jutsu.clonejutsu.ItemShadowCloneJutsu;
import com.telritra.sre.items.jutsu.earthrelease.ItemEarthJutsu1;
import com.telritra.sre.items.jutsu.earthrelease.ItemEarthJutsu2;
import com.telritra.sre.items.jutsu.earthrelease.ItemEarthJutsu3;
import com.telritra.sre.items.jutsu.earthrelease.ItemEarthJutsu4;
import com.telritra.sre.items.jutsu.earthrelease.ItemEarthJutsu5;
import com.telritra.sre.items.jutsu.firerelease.ItemFireJutsu1;
import com.telritra.sre.items.jutsu.firerelease.ItemFireJutsu2;
import com.telritra.sre.items.jutsu.firerelease.ItemFireJutsu3;
import com.telritra.sre.items.jutsu.firerelease.ItemFireJutsu4;
import com.telritra.sre.items.jutsu.firerelease.ItemFireJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.boilrelease.ItemBoilJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.boilrelease.ItemBoilJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.boilrelease.ItemBoilJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.boilrelease.ItemBoilJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.boilrelease.ItemBoilJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.bonerelease.ItemBoneJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.bonerelease.ItemBoneJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.bonerelease.ItemBoneJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.bonerelease.ItemBoneJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.bonerelease.ItemBoneJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.crystalrelease.ItemCrystalJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.crystalrelease.ItemCrystalJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.crystalrelease.ItemCrystalJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.crystalrelease.ItemCrystalJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.crystalrelease.ItemCrystalJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease.ItemDarkJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease.ItemDarkJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease.ItemDarkJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease.ItemDarkJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease.ItemDarkJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.dustrelease.ItemDustJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.dustrelease.ItemDustJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.dustrelease.ItemDustJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.dustrelease.ItemDustJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.dustrelease.ItemDustJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease.ItemExplosionJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease.ItemExplosionJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease.ItemExplosionJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease.ItemExplosionJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease.ItemExplosionJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.icerelease.ItemIceJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.icerelease.ItemIceJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.icerelease.ItemIceJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.icerelease.ItemIceJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.icerelease.ItemIceJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.infernorelease.ItemInfernoJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.infernorelease.ItemInfernoJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.infernorelease.ItemInfernoJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.lavarelease.ItemLavaJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.lavarelease.ItemLavaJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.lavarelease.ItemLavaJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.lavarelease.ItemLavaJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.lavarelease.ItemLavaJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.magnetrelease.ItemMagnetJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.magnetrelease.ItemMagnetJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.magnetrelease.ItemMagnetJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.magnetrelease.ItemMagnetJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.magnetrelease.ItemMagnetJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.mudrelease.ItemMudJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.mudrelease.ItemMudJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.mudrelease.ItemMudJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.mudrelease.ItemMudJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.mudrelease.ItemMudJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.scorchrelease.ItemScorchJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.scorchrelease.ItemScorchJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.scorchrelease.ItemScorchJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.scorchrelease.ItemScorchJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.scorchrelease.ItemScorchJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease.ItemSpeedJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease.ItemSpeedJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease.ItemSpeedJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease.ItemSpeedJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease.ItemSpeedJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.steelrelease.ItemSteelJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.steelrelease.ItemSteelJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.steelrelease.ItemSteelJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.steelrelease.ItemSteelJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.steelrelease.ItemSteelJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease.ItemStormJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease.ItemStormJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease.ItemStormJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease.ItemStormJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease.ItemStormJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.typhoonrelease.ItemTyphoonJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.typhoonrelease.ItemTyphoonJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.typhoonrelease.ItemTyphoonJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.typhoonrelease.ItemTyphoonJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.typhoonrelease.ItemTyphoonJutsu5;
import com.telritra.sre.items.jutsu.kekkeigenkai.woodrelease.ItemWoodJutsu1;
import com.telritra.sre.items.jutsu.kekkeigenkai.woodrelease.ItemWoodJutsu2;
import com.telritra.sre.items.jutsu.kekkeigenkai.woodrelease.ItemWoodJutsu3;
import com.telritra.sre.items.jutsu.kekkeigenkai.woodrelease.ItemWoodJutsu4;
import com.telritra.sre.items.jutsu.kekkeigenkai.woodrelease.ItemWoodJutsu5;
import com.telritra.sre.items.jutsu.lightningrelease.ItemLightningJutsu1;
import com.telritra.sre.items.jutsu.lightningrelease.ItemLightningJutsu2;
import com.telritra.sre.items.jutsu.lightningrelease.ItemLightningJutsu3;
import com.telritra.sre.items.jutsu.lightningrelease.ItemLightningJutsu4;
import com.telritra.sre.items.jutsu.lightningrelease.ItemLightningJutsu5;
import com.telritra.sre.items.jutsu.medical.ItemMedicalJutsu1;
import com.telritra.sre.items.jutsu.sharingan.ItemSharinganJutsu1;
import com.telritra.sre.items.jutsu.sharingan.ItemSharinganJutsu2;
import com.telritra.sre.items.jutsu.sharingan.ItemSharinganJutsu3;
import com.telritra.sre.items.jutsu.sharingan.ItemSharinganJutsu4;
import com.telritra.sre.items.jutsu.sharingan.ItemSharinganJutsu5;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSitachi.ItemMangekyoAmaterasu;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSitachi.ItemMangekyoCrowClone;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSitachi.ItemMangekyoTsukuyomi;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSizuna.ItemMangekyoBloodyIntercept;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSizuna.ItemMangekyoCrimsonExecution;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSizuna.ItemMangekyoScarletTrace;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSmadara.ItemMangekyoConquerorWill;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSmadara.ItemMangekyoDestructionGaze;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSmadara.ItemMangekyoPerceptionDistortion;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito.ItemMangekyoKamui;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito.ItemMangekyoKamuiPortal;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito.ItemMangekyoPhasing;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSshisui.ItemMangekyoCrowMirage;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSshisui.ItemMangekyoFalseIntention;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSshisui.ItemMangekyoKotoamatsukami;
import com.telritra.sre.items.jutsu.taijutsu.ItemTaijutsu1;
import com.telritra.sre.items.jutsu.taijutsu.ItemTaijutsu2;
import com.telritra.sre.items.jutsu.taijutsu.ItemTaijutsu3;
import com.telritra.sre.items.jutsu.taijutsu.ItemTaijutsu4;
import com.telritra.sre.items.jutsu.taijutsu.ItemTaijutsu5;
import com.telritra.sre.items.jutsu.taijutsu.ItemTaijutsu6;
import com.telritra.sre.items.jutsu.taijutsu.ItemTaijutsu7;
import com.telritra.sre.items.jutsu.waterrelease.ItemWaterJutsu1;
import com.telritra.sre.items.jutsu.waterrelease.ItemWaterJutsu2;
import com.telritra.sre.items.jutsu.waterrelease.ItemWaterJutsu3;
import com.telritra.sre.items.jutsu.waterrelease.ItemWaterJutsu4;
import com.telritra.sre.items.jutsu.waterrelease.ItemWaterJutsu5;
import com.telritra.sre.items.jutsu.windrelease.ItemWindJutsu1;
import com.telritra.sre.items.jutsu.windrelease.ItemWindJutsu2;
import com.telritra.sre.items.jutsu.windrelease.ItemWindJutsu3;
import com.telritra.sre.items.jutsu.windrelease.ItemWindJutsu4;
import com.telritra.sre.items.jutsu.windrelease.ItemWindJutsu5;
import com.telritra.sre.items.jutsu.yangrelease.ItemYangJutsu1;
import com.telritra.sre.items.jutsu.yangrelease.ItemYangJutsu2;
import com.telritra.sre.items.jutsu.yangrelease.ItemYangJutsu3;
import com.telritra.sre.items.jutsu.yinrelease.ItemYinJutsu1;
import com.telritra.sre.items.jutsu.yinrelease.ItemYinJutsu2;
import com.telritra.sre.items.jutsu.yinrelease.ItemYinJutsu3;
import com.telritra.sre.items.jutsu.yinyangrelease.ItemYinYangJutsu1;
import com.telritra.sre.items.jutsu.yinyangrelease.ItemYinYangJutsu2;
import com.telritra.sre.items.jutsu.yinyangrelease.ItemYinYangJutsu3;

import net.minecraft.item.Item;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Forge reads this annotation and subscribes the class itself to its event bus, not an instance of
 * it. For that reason the handler at the bottom has to stay static. Nothing else in the class
 * reacts to events.
 */
@Mod.EventBusSubscriber
public class ModJutsu {

    // 分身の術
    public static final Item CLONE_JUTSU = new ItemCloneJutsu().setHandSealsCount(1).func_77655_b("clone_jutsu").setRegistryName("clone_jutsu");
    /**
     * Both clone items take one hand seal. They call func_77655_b before setRegistryName, as the
     * Sharingan, Mangekyo, Byakugan and taijutsu items do, and each passes one identical string to
     * both calls. The string given to setRegistryName becomes the item's key in the registry, so
     * it must differ from all other keys; the 152 names in this class are all distinct.
     */
    public static final Item SHADOW_CLONE_JUTSU = new ItemShadowCloneJutsu().setHandSealsCount(1).func_77655_b("shadow_clone_jutsu").setRegistryName("shadow_clone_jutsu");

    // Medical jutsu
    public static final Item MEDICAL_JUTSU_1 = new ItemMedicalJutsu1().setHandSealsCount(0).setRegistryName("medical_jutsu_1").func_77655_b("medical_jutsu_1");

    // Sharingan jutsu
    public static final Item SHARINGAN_JUTSU_1 = new ItemSharinganJutsu1().setHandSealsCount(0).func_77655_b("sharingan_jutsu_1").setRegistryName("sharingan_jutsu_1");
    /**
     * Every Sharingan level passes 0 to setHandSealsCount. What a count of 0 does is decided
     * inside setHandSealsCount and the item classes, not here. This class only fixes the number
     * each item starts with.
     */
    public static final Item SHARINGAN_JUTSU_2 = new ItemSharinganJutsu2().setHandSealsCount(0).func_77655_b("sharingan_jutsu_2").setRegistryName("sharingan_jutsu_2");
    public static final Item SHARINGAN_JUTSU_3 = new ItemSharinganJutsu3().setHandSealsCount(0).func_77655_b("sharingan_jutsu_3").setRegistryName("sharingan_jutsu_3");
    public static final Item SHARINGAN_JUTSU_4 = new ItemSharinganJutsu4().setHandSealsCount(0).func_77655_b("sharingan_jutsu_4").setRegistryName("sharingan_jutsu_4");
    /**
     * SHARINGAN_JUTSU_5 closes the five numbered Sharingan levels. The fifteen Mangekyo items that
     * follow are named by technique rather than by level number.
     */
    public static final Item SHARINGAN_JUTSU_5 = new ItemSharinganJutsu5().setHandSealsCount(0).func_77655_b("sharingan_jutsu_5").setRegistryName("sharingan_jutsu_5");

    /**
     * The Mangekyo items form five blocks of three, one block per import package, in the order
     * MSobito, MSitachi, MSshisui, MSmadara, MSizuna. Blank lines separate the blocks. All fifteen
     * take 0 hand seals, and the first registerAll call lists them in this same order.
     */
    public static final Item MANGEKYO_PHASING = new ItemMangekyoPhasing().setHandSealsCount(0).func_77655_b("mangekyo_phasing").setRegistryName("mangekyo_phasing");
    /**
     * MANGEKYO_KAMUI and MANGEKYO_KAMUI_PORTAL come from separate classes and have separate
     * registry names, mangekyo_kamui and mangekyo_kamui_portal. They are two independent registry
     * entries.
     */
    public static final Item MANGEKYO_KAMUI = new ItemMangekyoKamui().setHandSealsCount(0).func_77655_b("mangekyo_kamui").setRegistryName("mangekyo_kamui");
    public static final Item MANGEKYO_KAMUI_PORTAL = new ItemMangekyoKamuiPortal().setHandSealsCount(0).func_77655_b("mangekyo_kamui_portal").setRegistryName("mangekyo_kamui_portal");
    /**
     * This line opens the MSitachi block: Amaterasu, Crow Clone and Tsukuyomi.
     */
    public static final Item MANGEKYO_AMATERASU = new ItemMangekyoAmaterasu().setHandSealsCount(0).func_77655_b("mangekyo_amaterasu").setRegistryName("mangekyo_amaterasu");
    /**
     * MANGEKYO_CROW_CLONE is a separate class and entry from CLONE_JUTSU and SHADOW_CLONE_JUTSU
     * above. Those two take 1 seal; this one takes 0.
     */
    public static final Item MANGEKYO_CROW_CLONE = new ItemMangekyoCrowClone().setHandSealsCount(0).func_77655_b("mangekyo_crow_clone").setRegistryName("mangekyo_crow_clone");
    public static final Item MANGEKYO_TSUKUYOMI = new ItemMangekyoTsukuyomi().setHandSealsCount(0).func_77655_b("mangekyo_tsukuyomi").setRegistryName("mangekyo_tsukuyomi");

    /**
     * This line opens the MSshisui block. Like every Mangekyo item, it sets the count before
     * func_77655_b and setRegistryName.
     */
    public static final Item MANGEKYO_CROW_MIRAGE = new ItemMangekyoCrowMirage().setHandSealsCount(0).func_77655_b("mangekyo_crow_mirage").setRegistryName("mangekyo_crow_mirage");
    public static final Item MANGEKYO_FALSE_INTENTION = new ItemMangekyoFalseIntention().setHandSealsCount(0).func_77655_b("mangekyo_false_intention").setRegistryName("mangekyo_false_intention");
    public static final Item MANGEKYO_KOTOAMATSUKAMI = new ItemMangekyoKotoamatsukami().setHandSealsCount(0).func_77655_b("mangekyo_kotoamatsukami").setRegistryName("mangekyo_kotoamatsukami");

    /**
     * This line opens the MSmadara block: Destruction Gaze, Perception Distortion and Conqueror
     * Will.
     */
    public static final Item MANGEKYO_DESTRUCTION_GAZE = new ItemMangekyoDestructionGaze().setHandSealsCount(0).func_77655_b("mangekyo_destruction_gaze").setRegistryName("mangekyo_destruction_gaze");
    public static final Item MANGEKYO_PERCEPTION_DISTORTION = new ItemMangekyoPerceptionDistortion().setHandSealsCount(0).func_77655_b("mangekyo_perception_distortion").setRegistryName("mangekyo_perception_distortion");
    public static final Item MANGEKYO_CONQUEROR_WILL = new ItemMangekyoConquerorWill().setHandSealsCount(0).func_77655_b("mangekyo_conqueror_will").setRegistryName("mangekyo_conqueror_will");

    /**
     * This line opens the MSizuna block. MANGEKYO_BLOODY_INTERCEPT below is the last of the
     * fifteen Mangekyo entries passed to the first registerAll call.
     */
    public static final Item MANGEKYO_SCARLET_TRACE = new ItemMangekyoScarletTrace().setHandSealsCount(0).func_77655_b("mangekyo_scarlet_trace").setRegistryName("mangekyo_scarlet_trace");
    public static final Item MANGEKYO_CRIMSON_EXECUTION = new ItemMangekyoCrimsonExecution().setHandSealsCount(0).func_77655_b("mangekyo_crimson_execution").setRegistryName("mangekyo_crimson_execution");
    public static final Item MANGEKYO_BLOODY_INTERCEPT = new ItemMangekyoBloodyIntercept().setHandSealsCount(0).func_77655_b("mangekyo_bloody_intercept").setRegistryName("mangekyo_bloody_intercept");

    /**
     * The Byakugan items follow the Sharingan pattern: five numbered levels, 0 seals each, and
     * func_77655_b called before setRegistryName.
     */
    public static final Item BYAKUGAN_JUTSU_1 = new ItemByakuganJutsu1().setHandSealsCount(0).func_77655_b("byakugan_jutsu_1").setRegistryName("byakugan_jutsu_1");
    public static final Item BYAKUGAN_JUTSU_2 = new ItemByakuganJutsu2().setHandSealsCount(0).func_77655_b("byakugan_jutsu_2").setRegistryName("byakugan_jutsu_2");
    public static final Item BYAKUGAN_JUTSU_3 = new ItemByakuganJutsu3().setHandSealsCount(0).func_77655_b("byakugan_jutsu_3").setRegistryName("byakugan_jutsu_3");
    public static final Item BYAKUGAN_JUTSU_4 = new ItemByakuganJutsu4().setHandSealsCount(0).func_77655_b("byakugan_jutsu_4").setRegistryName("byakugan_jutsu_4");
    /**
     * BYAKUGAN_JUTSU_5 is the last item passed to registerJutsuItems one per line. After it, the
     * call lists each elemental group on a single line.
     */
    public static final Item BYAKUGAN_JUTSU_5 = new ItemByakuganJutsu5().setHandSealsCount(0).func_77655_b("byakugan_jutsu_5").setRegistryName("byakugan_jutsu_5");

    // 火遁忍术
    public static final Item FIRE_JUTSU_1 = new ItemFireJutsu1().setHandSealsCount(3).setRegistryName("fire_jutsu_1").func_77655_b("fire_jutsu_1");
    /**
     * From the Fire group through the end of the kekkei genkai groups, the chain calls
     * setRegistryName before func_77655_b. MEDICAL_JUTSU_1 uses the same order. The clone, eye and
     * taijutsu items use the reverse order, and both orders pass the same string to each call.
     */
    public static final Item FIRE_JUTSU_2 = new ItemFireJutsu2().setHandSealsCount(5).setRegistryName("fire_jutsu_2").func_77655_b("fire_jutsu_2");
    public static final Item FIRE_JUTSU_3 = new ItemFireJutsu3().setHandSealsCount(4).setRegistryName("fire_jutsu_3").func_77655_b("fire_jutsu_3");
    public static final Item FIRE_JUTSU_4 = new ItemFireJutsu4().setHandSealsCount(7).setRegistryName("fire_jutsu_4").func_77655_b("fire_jutsu_4");
    /**
     * Fire seal counts run 3, 5, 4, 7, 12, so they do not rise with the level suffix: FIRE_JUTSU_3
     * takes one fewer than FIRE_JUTSU_2. The 12 here is the largest count passed anywhere in this
     * class.
     */
    public static final Item FIRE_JUTSU_5 = new ItemFireJutsu5().setHandSealsCount(12).setRegistryName("fire_jutsu_5").func_77655_b("fire_jutsu_5");

    // 水遁忍术
    public static final Item WATER_JUTSU_1 = new ItemWaterJutsu1().setHandSealsCount(4).setRegistryName("water_jutsu_1").func_77655_b("water_jutsu_1");
    /**
     * Water seal counts run 4, 6, 3, 4, 5. WATER_JUTSU_2 needs the most and WATER_JUTSU_3 the
     * fewest.
     */
    public static final Item WATER_JUTSU_2 = new ItemWaterJutsu2().setHandSealsCount(6).setRegistryName("water_jutsu_2").func_77655_b("water_jutsu_2");
    public static final Item WATER_JUTSU_3 = new ItemWaterJutsu3().setHandSealsCount(3).setRegistryName("water_jutsu_3").func_77655_b("water_jutsu_3");
    public static final Item WATER_JUTSU_4 = new ItemWaterJutsu4().setHandSealsCount(4).setRegistryName("water_jutsu_4").func_77655_b("water_jutsu_4");
    /**
     * The five Water items occupy one line of the first registerAll call, after the Fire line.
     */
    public static final Item WATER_JUTSU_5 = new ItemWaterJutsu5().setHandSealsCount(5).setRegistryName("water_jutsu_5").func_77655_b("water_jutsu_5");

    // 土遁忍术
    public static final Item EARTH_JUTSU_1 = new ItemEarthJutsu1().setHandSealsCount(1).setRegistryName("earth_jutsu_1").func_77655_b("earth_jutsu_1");
    /**
     * Earth is the only five-level group whose seal count equals its level suffix, from 1 for
     * EARTH_JUTSU_1 to 5 for EARTH_JUTSU_5.
     */
    public static final Item EARTH_JUTSU_2 = new ItemEarthJutsu2().setHandSealsCount(2).setRegistryName("earth_jutsu_2").func_77655_b("earth_jutsu_2");
    public static final Item EARTH_JUTSU_3 = new ItemEarthJutsu3().setHandSealsCount(3).setRegistryName("earth_jutsu_3").func_77655_b("earth_jutsu_3");
    public static final Item EARTH_JUTSU_4 = new ItemEarthJutsu4().setHandSealsCount(4).setRegistryName("earth_jutsu_4").func_77655_b("earth_jutsu_4");
    public static final Item EARTH_JUTSU_5 = new ItemEarthJutsu5().setHandSealsCount(5).setRegistryName("earth_jutsu_5").func_77655_b("earth_jutsu_5");

    // 风遁忍术
    public static final Item WIND_JUTSU_1 = new ItemWindJutsu1().setHandSealsCount(1).setRegistryName("wind_jutsu_1").func_77655_b("wind_jutsu_1");
    /**
     * Wind counts climb 1, 2, 3, 4 for the first four levels.
     */
    public static final Item WIND_JUTSU_2 = new ItemWindJutsu2().setHandSealsCount(2).setRegistryName("wind_jutsu_2").func_77655_b("wind_jutsu_2");
    public static final Item WIND_JUTSU_3 = new ItemWindJutsu3().setHandSealsCount(3).setRegistryName("wind_jutsu_3").func_77655_b("wind_jutsu_3");
    public static final Item WIND_JUTSU_4 = new ItemWindJutsu4().setHandSealsCount(4).setRegistryName("wind_jutsu_4").func_77655_b("wind_jutsu_4");
    /**
     * WIND_JUTSU_5 breaks that run and passes 0 rather than 5. LIGHTNING_JUTSU_5 below does the
     * same.
     */
    public static final Item WIND_JUTSU_5 = new ItemWindJutsu5().setHandSealsCount(0).setRegistryName("wind_jutsu_5").func_77655_b("wind_jutsu_5");

    // 雷遁忍术
    public static final Item LIGHTNING_JUTSU_1 = new ItemLightningJutsu1().setHandSealsCount(1).setRegistryName("lightning_jutsu_1").func_77655_b("lightning_jutsu_1");
    /**
     * Lightning repeats the Wind pattern exactly: counts 1 to 4 for levels one to four.
     */
    public static final Item LIGHTNING_JUTSU_2 = new ItemLightningJutsu2().setHandSealsCount(2).setRegistryName("lightning_jutsu_2").func_77655_b("lightning_jutsu_2");
    public static final Item LIGHTNING_JUTSU_3 = new ItemLightningJutsu3().setHandSealsCount(3).setRegistryName("lightning_jutsu_3").func_77655_b("lightning_jutsu_3");
    public static final Item LIGHTNING_JUTSU_4 = new ItemLightningJutsu4().setHandSealsCount(4).setRegistryName("lightning_jutsu_4").func_77655_b("lightning_jutsu_4");
    /**
     * Like WIND_JUTSU_5, this top level passes 0 instead of continuing the run.
     */
    public static final Item LIGHTNING_JUTSU_5 = new ItemLightningJutsu5().setHandSealsCount(0).setRegistryName("lightning_jutsu_5").func_77655_b("lightning_jutsu_5");

    // 阴遁
    public static final Item YIN_JUTSU_1 = new ItemYinJutsu1().setHandSealsCount(1).setRegistryName("yin_jutsu_1").func_77655_b("yin_jutsu_1");
    /**
     * Yin, Yang and Yin-Yang each have three levels, not five, with counts 1, 2, 3.
     * registerJutsuItems lists each as a group of three.
     */
    public static final Item YIN_JUTSU_2 = new ItemYinJutsu2().setHandSealsCount(2).setRegistryName("yin_jutsu_2").func_77655_b("yin_jutsu_2");
    public static final Item YIN_JUTSU_3 = new ItemYinJutsu3().setHandSealsCount(3).setRegistryName("yin_jutsu_3").func_77655_b("yin_jutsu_3");

    // 阳遁
    public static final Item YANG_JUTSU_1 = new ItemYangJutsu1().setHandSealsCount(1).setRegistryName("yang_jutsu_1").func_77655_b("yang_jutsu_1");
    /**
     * The Yang counts mirror Yin exactly: 1, 2 and 3 seals for levels one to three.
     */
    public static final Item YANG_JUTSU_2 = new ItemYangJutsu2().setHandSealsCount(2).setRegistryName("yang_jutsu_2").func_77655_b("yang_jutsu_2");
    public static final Item YANG_JUTSU_3 = new ItemYangJutsu3().setHandSealsCount(3).setRegistryName("yang_jutsu_3").func_77655_b("yang_jutsu_3");

    // 阴阳遁
    public static final Item YIN_YANG_JUTSU_1 = new ItemYinYangJutsu1().setHandSealsCount(1).setRegistryName("yin_yang_jutsu_1").func_77655_b("yin_yang_jutsu_1");
    /**
     * The Yin-Yang items come after Yin and Yang in registerJutsuItems as well. They are the last
     * elemental group before the taijutsu items.
     */
    public static final Item YIN_YANG_JUTSU_2 = new ItemYinYangJutsu2().setHandSealsCount(2).setRegistryName("yin_yang_jutsu_2").func_77655_b("yin_yang_jutsu_2");
    public static final Item YIN_YANG_JUTSU_3 = new ItemYinYangJutsu3().setHandSealsCount(3).setRegistryName("yin_yang_jutsu_3").func_77655_b("yin_yang_jutsu_3");

    // 体术
    public static final Item TAIJUTSU_1 = new ItemTaijutsu1().setHandSealsCount(0).func_77655_b("taijutsu1").setRegistryName("taijutsu1");
    /**
     * The taijutsu registry names drop the underscore before the digit: taijutsu1, not taijutsu_1,
     * unlike every other numbered name here. Anything that looks these items up by name must use
     * that spelling.
     */
    public static final Item TAIJUTSU_2 = new ItemTaijutsu2().setHandSealsCount(0).func_77655_b("taijutsu2").setRegistryName("taijutsu2");
    public static final Item TAIJUTSU_3 = new ItemTaijutsu3().setHandSealsCount(0).func_77655_b("taijutsu3").setRegistryName("taijutsu3");
    /**
     * All seven taijutsu levels take 0 seals and chain func_77655_b before setRegistryName.
     */
    public static final Item TAIJUTSU_4 = new ItemTaijutsu4().setHandSealsCount(0).func_77655_b("taijutsu4").setRegistryName("taijutsu4");
    public static final Item TAIJUTSU_5 = new ItemTaijutsu5().setHandSealsCount(0).func_77655_b("taijutsu5").setRegistryName("taijutsu5");
    public static final Item TAIJUTSU_6 = new ItemTaijutsu6().setHandSealsCount(0).func_77655_b("taijutsu6").setRegistryName("taijutsu6");
    /**
     * TAIJUTSU_7 is the last item named in the first registerAll call. Every item declared below
     * reaches the registry only through ALL_KEKKEI_JUTSU.
     */
    public static final Item TAIJUTSU_7 = new ItemTaijutsu7().setHandSealsCount(0).func_77655_b("taijutsu7").setRegistryName("taijutsu7");


    // === 血繼限界系列 ===
    // 沸遁
    public static final Item BOIL_JUTSU_1 = new ItemBoilJutsu1().setHandSealsCount(3).setRegistryName("boil_jutsu_1").func_77655_b("boil_jutsu_1");
    /**
     * Boil seal counts run 3, 2, 1, 3, 4. The kekkei genkai items are not named in the first
     * registerAll call, so a new one here must also be added to its group array below. If it were
     * left out, it would be built but never registered.
     */
    public static final Item BOIL_JUTSU_2 = new ItemBoilJutsu2().setHandSealsCount(2).setRegistryName("boil_jutsu_2").func_77655_b("boil_jutsu_2");
    public static final Item BOIL_JUTSU_3 = new ItemBoilJutsu3().setHandSealsCount(1).setRegistryName("boil_jutsu_3").func_77655_b("boil_jutsu_3");
    public static final Item BOIL_JUTSU_4 = new ItemBoilJutsu4().setHandSealsCount(3).setRegistryName("boil_jutsu_4").func_77655_b("boil_jutsu_4");
    /**
     * The five Boil items sit at indices 0 to 4 of ALL_KEKKEI_JUTSU, because BOIL_JUTSU is the
     * first group passed to concat.
     */
    public static final Item BOIL_JUTSU_5 = new ItemBoilJutsu5().setHandSealsCount(4).setRegistryName("boil_jutsu_5").func_77655_b("boil_jutsu_5");

    // 骨遁
    public static final Item BONE_JUTSU_1 = new ItemBoneJutsu1().setHandSealsCount(0).setRegistryName("bone_jutsu_1").func_77655_b("bone_jutsu_1");
    /**
     * All five Bone levels pass 0 seals. They fill indices 5 to 9 of ALL_KEKKEI_JUTSU.
     */
    public static final Item BONE_JUTSU_2 = new ItemBoneJutsu2().setHandSealsCount(0).setRegistryName("bone_jutsu_2").func_77655_b("bone_jutsu_2");
    public static final Item BONE_JUTSU_3 = new ItemBoneJutsu3().setHandSealsCount(0).setRegistryName("bone_jutsu_3").func_77655_b("bone_jutsu_3");
    public static final Item BONE_JUTSU_4 = new ItemBoneJutsu4().setHandSealsCount(0).setRegistryName("bone_jutsu_4").func_77655_b("bone_jutsu_4");
    /**
     * BONE_JUTSU_5 lands at index 9, the last slot before the Crystal group begins.
     */
    public static final Item BONE_JUTSU_5 = new ItemBoneJutsu5().setHandSealsCount(0).setRegistryName("bone_jutsu_5").func_77655_b("bone_jutsu_5");

    // 晶遁
    public static final Item CRYSTAL_JUTSU_1 = new ItemCrystalJutsu1().setHandSealsCount(4).setRegistryName("crystal_jutsu_1").func_77655_b("crystal_jutsu_1");
    /**
     * Crystal seal counts run 4, 1, 1, 5, 2. The group fills indices 10 to 14.
     */
    public static final Item CRYSTAL_JUTSU_2 = new ItemCrystalJutsu2().setHandSealsCount(1).setRegistryName("crystal_jutsu_2").func_77655_b("crystal_jutsu_2");
    public static final Item CRYSTAL_JUTSU_3 = new ItemCrystalJutsu3().setHandSealsCount(1).setRegistryName("crystal_jutsu_3").func_77655_b("crystal_jutsu_3");
    public static final Item CRYSTAL_JUTSU_4 = new ItemCrystalJutsu4().setHandSealsCount(5).setRegistryName("crystal_jutsu_4").func_77655_b("crystal_jutsu_4");
    /**
     * CRYSTAL_JUTSU_5 needs 2 seals, fewer than CRYSTAL_JUTSU_4, so the count does not track the
     * level here either.
     */
    public static final Item CRYSTAL_JUTSU_5 = new ItemCrystalJutsu5().setHandSealsCount(2).setRegistryName("crystal_jutsu_5").func_77655_b("crystal_jutsu_5");

    // 暗遁
    public static final Item DARK_JUTSU_1 = new ItemDarkJutsu1().setHandSealsCount(2).setRegistryName("dark_jutsu_1").func_77655_b("dark_jutsu_1");
    /**
     * Dark counts run 2, 1, 0, 5, 7. DARK_JUTSU_3 is the only zero in its group. The group fills
     * indices 15 to 19.
     */
    public static final Item DARK_JUTSU_2 = new ItemDarkJutsu2().setHandSealsCount(1).setRegistryName("dark_jutsu_2").func_77655_b("dark_jutsu_2");
    public static final Item DARK_JUTSU_3 = new ItemDarkJutsu3().setHandSealsCount(0).setRegistryName("dark_jutsu_3").func_77655_b("dark_jutsu_3");
    public static final Item DARK_JUTSU_4 = new ItemDarkJutsu4().setHandSealsCount(5).setRegistryName("dark_jutsu_4").func_77655_b("dark_jutsu_4");
    /**
     * DARK_JUTSU_5 with 7 seals is the Dark group's highest count and sits at index 19.
     */
    public static final Item DARK_JUTSU_5 = new ItemDarkJutsu5().setHandSealsCount(7).setRegistryName("dark_jutsu_5").func_77655_b("dark_jutsu_5");

    // 尘遁
    public static final Item DUST_JUTSU_1 = new ItemDustJutsu1().setHandSealsCount(2).setRegistryName("dust_jutsu_1").func_77655_b("dust_jutsu_1");
    /**
     * Dust counts run 2, 2, 3, 4, 3. The group fills indices 20 to 24.
     */
    public static final Item DUST_JUTSU_2 = new ItemDustJutsu2().setHandSealsCount(2).setRegistryName("dust_jutsu_2").func_77655_b("dust_jutsu_2");
    public static final Item DUST_JUTSU_3 = new ItemDustJutsu3().setHandSealsCount(3).setRegistryName("dust_jutsu_3").func_77655_b("dust_jutsu_3");
    public static final Item DUST_JUTSU_4 = new ItemDustJutsu4().setHandSealsCount(4).setRegistryName("dust_jutsu_4").func_77655_b("dust_jutsu_4");
    /**
     * DUST_JUTSU_5 needs 3 seals, one fewer than DUST_JUTSU_4.
     */
    public static final Item DUST_JUTSU_5 = new ItemDustJutsu5().setHandSealsCount(3).setRegistryName("dust_jutsu_5").func_77655_b("dust_jutsu_5");

    // 爆遁
    public static final Item EXPLOSION_JUTSU_1 = new ItemExplosionJutsu1().setHandSealsCount(3).setRegistryName("explosion_jutsu_1").func_77655_b("explosion_jutsu_1");
    /**
     * Explosion counts run 3, 0, 0, 0, 10: three middle levels with 0 between a 3 and a 10. The
     * group fills indices 25 to 29.
     */
    public static final Item EXPLOSION_JUTSU_2 = new ItemExplosionJutsu2().setHandSealsCount(0).setRegistryName("explosion_jutsu_2").func_77655_b("explosion_jutsu_2");
    public static final Item EXPLOSION_JUTSU_3 = new ItemExplosionJutsu3().setHandSealsCount(0).setRegistryName("explosion_jutsu_3").func_77655_b("explosion_jutsu_3");
    public static final Item EXPLOSION_JUTSU_4 = new ItemExplosionJutsu4().setHandSealsCount(0).setRegistryName("explosion_jutsu_4").func_77655_b("explosion_jutsu_4");
    /**
     * The 10 for EXPLOSION_JUTSU_5 is the highest count among the kekkei genkai items and the
     * second highest in the class, after FIRE_JUTSU_5's 12.
     */
    public static final Item EXPLOSION_JUTSU_5 = new ItemExplosionJutsu5().setHandSealsCount(10).setRegistryName("explosion_jutsu_5").func_77655_b("explosion_jutsu_5");

    // 冰遁
    public static final Item ICE_JUTSU_1 = new ItemIceJutsu1().setHandSealsCount(2).setRegistryName("ice_jutsu_1").func_77655_b("ice_jutsu_1");
    /**
     * Ice counts run 2, 3, 1, 1, 5. The group fills indices 30 to 34.
     */
    public static final Item ICE_JUTSU_2 = new ItemIceJutsu2().setHandSealsCount(3).setRegistryName("ice_jutsu_2").func_77655_b("ice_jutsu_2");
    public static final Item ICE_JUTSU_3 = new ItemIceJutsu3().setHandSealsCount(1).setRegistryName("ice_jutsu_3").func_77655_b("ice_jutsu_3");
    public static final Item ICE_JUTSU_4 = new ItemIceJutsu4().setHandSealsCount(1).setRegistryName("ice_jutsu_4").func_77655_b("ice_jutsu_4");
    /**
     * ICE_JUTSU_5 at 5 seals is the Ice group's maximum, at index 34.
     */
    public static final Item ICE_JUTSU_5 = new ItemIceJutsu5().setHandSealsCount(5).setRegistryName("ice_jutsu_5").func_77655_b("ice_jutsu_5");

    // Inferno release
    public static final Item INFERNO_JUTSU_1 = new ItemInfernoJutsu1().setHandSealsCount(0).setRegistryName("inferno_jutsu_1").func_77655_b("inferno_jutsu_1");
    /**
     * Inferno has only three levels, all at 0 seals, at indices 35 to 37. Because this group is
     * short, every later group starts two slots earlier than five-per-group spacing would give.
     */
    public static final Item INFERNO_JUTSU_2 = new ItemInfernoJutsu2().setHandSealsCount(0).setRegistryName("inferno_jutsu_2").func_77655_b("inferno_jutsu_2");
    /**
     * INFERNO_JUTSU_3 at index 37 is the last Inferno item. Lava starts at 38, not 40.
     */
    public static final Item INFERNO_JUTSU_3 = new ItemInfernoJutsu3().setHandSealsCount(0).setRegistryName("inferno_jutsu_3").func_77655_b("inferno_jutsu_3");

    // 熔遁
    public static final Item LAVA_JUTSU_1 = new ItemLavaJutsu1().setHandSealsCount(6).setRegistryName("lava_jutsu_1").func_77655_b("lava_jutsu_1");
    /**
     * Lava counts run 6, 2, 3, 5, 4. LAVA_JUTSU_1, the lowest level, needs the most seals. The
     * group fills indices 38 to 42.
     */
    public static final Item LAVA_JUTSU_2 = new ItemLavaJutsu2().setHandSealsCount(2).setRegistryName("lava_jutsu_2").func_77655_b("lava_jutsu_2");
    public static final Item LAVA_JUTSU_3 = new ItemLavaJutsu3().setHandSealsCount(3).setRegistryName("lava_jutsu_3").func_77655_b("lava_jutsu_3");
    public static final Item LAVA_JUTSU_4 = new ItemLavaJutsu4().setHandSealsCount(5).setRegistryName("lava_jutsu_4").func_77655_b("lava_jutsu_4");
    /**
     * LAVA_JUTSU_5 at 4 seals lands at index 42.
     */
    public static final Item LAVA_JUTSU_5 = new ItemLavaJutsu5().setHandSealsCount(4).setRegistryName("lava_jutsu_5").func_77655_b("lava_jutsu_5");

    // 磁遁
    public static final Item MAGNET_JUTSU_1 = new ItemMagnetJutsu1().setHandSealsCount(3).setRegistryName("magnet_jutsu_1").func_77655_b("magnet_jutsu_1");
    /**
     * Magnet counts run 3, 2, 2, 1, 3. The group fills indices 43 to 47.
     */
    public static final Item MAGNET_JUTSU_2 = new ItemMagnetJutsu2().setHandSealsCount(2).setRegistryName("magnet_jutsu_2").func_77655_b("magnet_jutsu_2");
    public static final Item MAGNET_JUTSU_3 = new ItemMagnetJutsu3().setHandSealsCount(2).setRegistryName("magnet_jutsu_3").func_77655_b("magnet_jutsu_3");
    public static final Item MAGNET_JUTSU_4 = new ItemMagnetJutsu4().setHandSealsCount(1).setRegistryName("magnet_jutsu_4").func_77655_b("magnet_jutsu_4");
    /**
     * MAGNET_JUTSU_5 is back at 3 seals after MAGNET_JUTSU_4's single seal.
     */
    public static final Item MAGNET_JUTSU_5 = new ItemMagnetJutsu5().setHandSealsCount(3).setRegistryName("magnet_jutsu_5").func_77655_b("magnet_jutsu_5");

    // 泥遁
    public static final Item MUD_JUTSU_1 = new ItemMudJutsu1().setHandSealsCount(2).setRegistryName("mud_jutsu_1").func_77655_b("mud_jutsu_1");
    /**
     * Mud counts run 2, 3, 3, 2, 8. The group fills indices 48 to 52.
     */
    public static final Item MUD_JUTSU_2 = new ItemMudJutsu2().setHandSealsCount(3).setRegistryName("mud_jutsu_2").func_77655_b("mud_jutsu_2");
    public static final Item MUD_JUTSU_3 = new ItemMudJutsu3().setHandSealsCount(3).setRegistryName("mud_jutsu_3").func_77655_b("mud_jutsu_3");
    public static final Item MUD_JUTSU_4 = new ItemMudJutsu4().setHandSealsCount(2).setRegistryName("mud_jutsu_4").func_77655_b("mud_jutsu_4");
    /**
     * MUD_JUTSU_5 jumps to 8 seals, the same as STEEL_JUTSU_5.
     */
    public static final Item MUD_JUTSU_5 = new ItemMudJutsu5().setHandSealsCount(8).setRegistryName("mud_jutsu_5").func_77655_b("mud_jutsu_5");

    // 灼遁
    public static final Item SCORCH_JUTSU_1 = new ItemScorchJutsu1().setHandSealsCount(1).setRegistryName("scorch_jutsu_1").func_77655_b("scorch_jutsu_1");
    /**
     * Scorch counts run 1, 1, 3, 3, 1. The group fills indices 53 to 57.
     */
    public static final Item SCORCH_JUTSU_2 = new ItemScorchJutsu2().setHandSealsCount(1).setRegistryName("scorch_jutsu_2").func_77655_b("scorch_jutsu_2");
    public static final Item SCORCH_JUTSU_3 = new ItemScorchJutsu3().setHandSealsCount(3).setRegistryName("scorch_jutsu_3").func_77655_b("scorch_jutsu_3");
    public static final Item SCORCH_JUTSU_4 = new ItemScorchJutsu4().setHandSealsCount(3).setRegistryName("scorch_jutsu_4").func_77655_b("scorch_jutsu_4");
    /**
     * SCORCH_JUTSU_5 drops back to a single seal, so the top Scorch level is among the cheapest in
     * its group.
     */
    public static final Item SCORCH_JUTSU_5 = new ItemScorchJutsu5().setHandSealsCount(1).setRegistryName("scorch_jutsu_5").func_77655_b("scorch_jutsu_5");

    // 迅遁
    public static final Item SPEED_JUTSU_1 = new ItemSpeedJutsu1().setHandSealsCount(2).setRegistryName("speed_jutsu_1").func_77655_b("speed_jutsu_1");
    /**
     * Speed counts run 2, 2, 3, 1, 3. The group fills indices 58 to 62.
     */
    public static final Item SPEED_JUTSU_2 = new ItemSpeedJutsu2().setHandSealsCount(2).setRegistryName("speed_jutsu_2").func_77655_b("speed_jutsu_2");
    public static final Item SPEED_JUTSU_3 = new ItemSpeedJutsu3().setHandSealsCount(3).setRegistryName("speed_jutsu_3").func_77655_b("speed_jutsu_3");
    public static final Item SPEED_JUTSU_4 = new ItemSpeedJutsu4().setHandSealsCount(1).setRegistryName("speed_jutsu_4").func_77655_b("speed_jutsu_4");
    /**
     * SPEED_JUTSU_5 at index 62 is the last Speed item before the Steel group.
     */
    public static final Item SPEED_JUTSU_5 = new ItemSpeedJutsu5().setHandSealsCount(3).setRegistryName("speed_jutsu_5").func_77655_b("speed_jutsu_5");

    // 钢遁
    public static final Item STEEL_JUTSU_1 = new ItemSteelJutsu1().setHandSealsCount(2).setRegistryName("steel_jutsu_1").func_77655_b("steel_jutsu_1");
    /**
     * Steel counts run 2, 6, 3, 5, 8. The group fills indices 63 to 67.
     */
    public static final Item STEEL_JUTSU_2 = new ItemSteelJutsu2().setHandSealsCount(6).setRegistryName("steel_jutsu_2").func_77655_b("steel_jutsu_2");
    public static final Item STEEL_JUTSU_3 = new ItemSteelJutsu3().setHandSealsCount(3).setRegistryName("steel_jutsu_3").func_77655_b("steel_jutsu_3");
    public static final Item STEEL_JUTSU_4 = new ItemSteelJutsu4().setHandSealsCount(5).setRegistryName("steel_jutsu_4").func_77655_b("steel_jutsu_4");
    /**
     * STEEL_JUTSU_5 at 8 seals ties MUD_JUTSU_5 for the third highest count in the class.
     */
    public static final Item STEEL_JUTSU_5 = new ItemSteelJutsu5().setHandSealsCount(8).setRegistryName("steel_jutsu_5").func_77655_b("steel_jutsu_5");

    // 岚遁
    public static final Item STORM_JUTSU_1 = new ItemStormJutsu1().setHandSealsCount(3).setRegistryName("storm_jutsu_1").func_77655_b("storm_jutsu_1");
    /**
     * Storm counts run 3, 2, 5, 4, 7. The group fills indices 68 to 72.
     */
    public static final Item STORM_JUTSU_2 = new ItemStormJutsu2().setHandSealsCount(2).setRegistryName("storm_jutsu_2").func_77655_b("storm_jutsu_2");
    public static final Item STORM_JUTSU_3 = new ItemStormJutsu3().setHandSealsCount(5).setRegistryName("storm_jutsu_3").func_77655_b("storm_jutsu_3");
    public static final Item STORM_JUTSU_4 = new ItemStormJutsu4().setHandSealsCount(4).setRegistryName("storm_jutsu_4").func_77655_b("storm_jutsu_4");
    /**
     * STORM_JUTSU_5 at 7 seals matches DARK_JUTSU_5 and FIRE_JUTSU_4.
     */
    public static final Item STORM_JUTSU_5 = new ItemStormJutsu5().setHandSealsCount(7).setRegistryName("storm_jutsu_5").func_77655_b("storm_jutsu_5");

    // Typhoon release
    public static final Item TYPHOON_JUTSU_1 = new ItemTyphoonJutsu1().setHandSealsCount(1).setRegistryName("typhoon_jutsu_1").func_77655_b("typhoon_jutsu_1");
    /**
     * Typhoon counts run 1, 2, 1, 2, 4. The group fills indices 73 to 77.
     */
    public static final Item TYPHOON_JUTSU_2 = new ItemTyphoonJutsu2().setHandSealsCount(2).setRegistryName("typhoon_jutsu_2").func_77655_b("typhoon_jutsu_2");
    public static final Item TYPHOON_JUTSU_3 = new ItemTyphoonJutsu3().setHandSealsCount(1).setRegistryName("typhoon_jutsu_3").func_77655_b("typhoon_jutsu_3");
    public static final Item TYPHOON_JUTSU_4 = new ItemTyphoonJutsu4().setHandSealsCount(2).setRegistryName("typhoon_jutsu_4").func_77655_b("typhoon_jutsu_4");
    /**
     * TYPHOON_JUTSU_5 at index 77 leaves only the Wood group after it in ALL_KEKKEI_JUTSU.
     */
    public static final Item TYPHOON_JUTSU_5 = new ItemTyphoonJutsu5().setHandSealsCount(4).setRegistryName("typhoon_jutsu_5").func_77655_b("typhoon_jutsu_5");

    // 木遁
    public static final Item WOOD_JUTSU_1 = new ItemWoodJutsu1().setHandSealsCount(4).setRegistryName("wood_jutsu_1").func_77655_b("wood_jutsu_1");
    /**
     * Wood counts run 4, 5, 3, 4, 5. Wood is the last group passed to concat, so it fills indices
     * 78 to 82 and is registered last.
     */
    public static final Item WOOD_JUTSU_2 = new ItemWoodJutsu2().setHandSealsCount(5).setRegistryName("wood_jutsu_2").func_77655_b("wood_jutsu_2");
    public static final Item WOOD_JUTSU_3 = new ItemWoodJutsu3().setHandSealsCount(3).setRegistryName("wood_jutsu_3").func_77655_b("wood_jutsu_3");
    public static final Item WOOD_JUTSU_4 = new ItemWoodJutsu4().setHandSealsCount(4).setRegistryName("wood_jutsu_4").func_77655_b("wood_jutsu_4");
    /**
     * WOOD_JUTSU_5 is the final element of ALL_KEKKEI_JUTSU, at index 82 of 83.
     */
    public static final Item WOOD_JUTSU_5 = new ItemWoodJutsu5().setHandSealsCount(5).setRegistryName("wood_jutsu_5").func_77655_b("wood_jutsu_5");

    // ===== Kekkei genkai jutsu groups =====
    public static final Item[] BOIL_JUTSU = {
            BOIL_JUTSU_1, BOIL_JUTSU_2, BOIL_JUTSU_3, BOIL_JUTSU_4, BOIL_JUTSU_5
    };
    /**
     * Each group array lists its items in level order. concat keeps that order, so it also fixes
     * the order in which registerAll receives them.
     */
    public static final Item[] BONE_JUTSU = {
            BONE_JUTSU_1, BONE_JUTSU_2, BONE_JUTSU_3, BONE_JUTSU_4, BONE_JUTSU_5
    };
    /**
     * The group arrays hold the same Item objects as the single-item fields, not copies.
     * CRYSTAL_JUTSU[0] and CRYSTAL_JUTSU_1 are one instance.
     */
    public static final Item[] CRYSTAL_JUTSU = {
            CRYSTAL_JUTSU_1, CRYSTAL_JUTSU_2, CRYSTAL_JUTSU_3, CRYSTAL_JUTSU_4, CRYSTAL_JUTSU_5
    };
    public static final Item[] DARK_JUTSU = {
            DARK_JUTSU_1, DARK_JUTSU_2, DARK_JUTSU_3, DARK_JUTSU_4, DARK_JUTSU_5
    };
    public static final Item[] DUST_JUTSU = {
            DUST_JUTSU_1, DUST_JUTSU_2, DUST_JUTSU_3, DUST_JUTSU_4, DUST_JUTSU_5
    };
    public static final Item[] EXPLOSION_JUTSU = {
            EXPLOSION_JUTSU_1, EXPLOSION_JUTSU_2, EXPLOSION_JUTSU_3, EXPLOSION_JUTSU_4, EXPLOSION_JUTSU_5
    };
    public static final Item[] ICE_JUTSU = {
            ICE_JUTSU_1, ICE_JUTSU_2, ICE_JUTSU_3, ICE_JUTSU_4, ICE_JUTSU_5
    };
    /**
     * Inferno is the only group with three entries. concat sizes its result from each array's
     * length, so a shorter or longer group needs no special handling.
     */
    public static final Item[] INFERNO_JUTSU = {
            INFERNO_JUTSU_1, INFERNO_JUTSU_2, INFERNO_JUTSU_3
    };
    public static final Item[] LAVA_JUTSU = {
            LAVA_JUTSU_1, LAVA_JUTSU_2, LAVA_JUTSU_3, LAVA_JUTSU_4, LAVA_JUTSU_5
    };
    public static final Item[] MAGNET_JUTSU = {
            MAGNET_JUTSU_1, MAGNET_JUTSU_2, MAGNET_JUTSU_3, MAGNET_JUTSU_4, MAGNET_JUTSU_5
    };
    /**
     * A group listed here but left out of the concat arguments below would never reach the
     * registry. Only ALL_KEKKEI_JUTSU is passed to registerAll.
     */
    public static final Item[] MUD_JUTSU = {
            MUD_JUTSU_1, MUD_JUTSU_2, MUD_JUTSU_3, MUD_JUTSU_4, MUD_JUTSU_5
    };
    public static final Item[] SCORCH_JUTSU = {
            SCORCH_JUTSU_1, SCORCH_JUTSU_2, SCORCH_JUTSU_3, SCORCH_JUTSU_4, SCORCH_JUTSU_5
    };
    public static final Item[] SPEED_JUTSU = {
            SPEED_JUTSU_1, SPEED_JUTSU_2, SPEED_JUTSU_3, SPEED_JUTSU_4, SPEED_JUTSU_5
    };
    public static final Item[] STEEL_JUTSU = {
            STEEL_JUTSU_1, STEEL_JUTSU_2, STEEL_JUTSU_3, STEEL_JUTSU_4, STEEL_JUTSU_5
    };
    public static final Item[] STORM_JUTSU = {
            STORM_JUTSU_1, STORM_JUTSU_2, STORM_JUTSU_3, STORM_JUTSU_4, STORM_JUTSU_5
    };
    public static final Item[] TYPHOON_JUTSU = {
            TYPHOON_JUTSU_1, TYPHOON_JUTSU_2, TYPHOON_JUTSU_3, TYPHOON_JUTSU_4, TYPHOON_JUTSU_5
    };
    /**
     * These arrays read fields declared above them. Static initializers run in textual order, and
     * naming a field by its simple name before its declaration does not compile. Each group must
     * stay below its items, and ALL_KEKKEI_JUTSU must stay below every group.
     */
    public static final Item[] WOOD_JUTSU = {
            WOOD_JUTSU_1, WOOD_JUTSU_2, WOOD_JUTSU_3, WOOD_JUTSU_4, WOOD_JUTSU_5
    };

    /** All kekkei genkai jutsu items for batch registration. */
    public static final Item[] ALL_KEKKEI_JUTSU = concat(
            BOIL_JUTSU, BONE_JUTSU, CRYSTAL_JUTSU, DARK_JUTSU, DUST_JUTSU,
            EXPLOSION_JUTSU, ICE_JUTSU, INFERNO_JUTSU, LAVA_JUTSU, MAGNET_JUTSU,
            MUD_JUTSU, SCORCH_JUTSU, SPEED_JUTSU, STEEL_JUTSU, STORM_JUTSU,
            TYPHOON_JUTSU, WOOD_JUTSU
    );

    /**
     * The groups are copied into one new array in argument order, keeping each group's inner
     * order. The first loop sums the lengths so the result is allocated once at its exact size.
     * For ALL_KEKKEI_JUTSU that is sixteen groups of 5 plus Inferno's 3, giving 83. With no
     * arguments the result is an empty array.
     */
    private static Item[] concat(Item[]... groups) {
        int total = 0;
        // Summing first means no copy ever runs past the end of result. A null group throws
        // NullPointerException here, before anything is copied.
        for (Item[] g : groups) total += g.length;
        // Every entry starts out null and is filled by the loop below. By the time the method
        // returns, each slot holds the item copied from its group.
        Item[] result = new Item[total];
        int idx = 0;
        for (Item[] g : groups) {
            for (Item item : g) {
                // idx is the write cursor: the item goes into slot idx, then idx advances. For
                // ALL_KEKKEI_JUTSU, the first Lava item is written when idx is 38, after 5 Boil, 5
                // Bone, 5 Crystal, 5 Dark, 5 Dust, 5 Explosion, 5 Ice and 3 Inferno items.
                result[idx++] = item;
            }
        }
        // The result is a new array, but it holds the same Item references as the groups.
        // ALL_KEKKEI_JUTSU and the group arrays share every Item instance.
        return result;
    }

    /**
     * Forge calls this when it posts the Item registry event, picking the handler by the generic
     * parameter. The method must stay public static because the class, not an instance, is on the
     * bus. Calling it also forces the class to initialize first, so every item below already
     * exists when it runs.
     */
    @SubscribeEvent
    public static void registerJutsuItems(RegistryEvent.Register<Item> event) {
        // The first call takes the 69 items that have no group array, listed by hand in
        // declaration order. A new item outside the kekkei genkai groups must be added to this
        // list, or it will not be registered.
        event.getRegistry().registerAll(
                CLONE_JUTSU,
                SHADOW_CLONE_JUTSU,
                MEDICAL_JUTSU_1,
                SHARINGAN_JUTSU_1,
                SHARINGAN_JUTSU_2,
                SHARINGAN_JUTSU_3,
                SHARINGAN_JUTSU_4,
                SHARINGAN_JUTSU_5,
                MANGEKYO_PHASING,
                MANGEKYO_KAMUI,
                MANGEKYO_KAMUI_PORTAL,
                MANGEKYO_AMATERASU,
                MANGEKYO_CROW_CLONE,
                MANGEKYO_TSUKUYOMI,
                MANGEKYO_CROW_MIRAGE,
                MANGEKYO_FALSE_INTENTION,
                MANGEKYO_KOTOAMATSUKAMI,
                MANGEKYO_DESTRUCTION_GAZE,
                MANGEKYO_PERCEPTION_DISTORTION,
                MANGEKYO_CONQUEROR_WILL,
                MANGEKYO_SCARLET_TRACE,
                MANGEKYO_CRIMSON_EXECUTION,
                MANGEKYO_BLOODY_INTERCEPT,
                BYAKUGAN_JUTSU_1,
                BYAKUGAN_JUTSU_2,
                BYAKUGAN_JUTSU_3,
                BYAKUGAN_JUTSU_4,
                BYAKUGAN_JUTSU_5,
                FIRE_JUTSU_1, FIRE_JUTSU_2, FIRE_JUTSU_3, FIRE_JUTSU_4, FIRE_JUTSU_5,
                WATER_JUTSU_1, WATER_JUTSU_2, WATER_JUTSU_3, WATER_JUTSU_4, WATER_JUTSU_5,
                EARTH_JUTSU_1, EARTH_JUTSU_2, EARTH_JUTSU_3, EARTH_JUTSU_4, EARTH_JUTSU_5,
                WIND_JUTSU_1, WIND_JUTSU_2, WIND_JUTSU_3, WIND_JUTSU_4, WIND_JUTSU_5,
                LIGHTNING_JUTSU_1, LIGHTNING_JUTSU_2, LIGHTNING_JUTSU_3, LIGHTNING_JUTSU_4, LIGHTNING_JUTSU_5,
                YIN_JUTSU_1, YIN_JUTSU_2, YIN_JUTSU_3,
                YANG_JUTSU_1, YANG_JUTSU_2, YANG_JUTSU_3,
                YIN_YANG_JUTSU_1, YIN_YANG_JUTSU_2, YIN_YANG_JUTSU_3,
                TAIJUTSU_1, TAIJUTSU_2, TAIJUTSU_3, TAIJUTSU_4, TAIJUTSU_5, TAIJUTSU_6, TAIJUTSU_7
        );
        // The second call registers the 83 kekkei genkai items, Boil first and Wood last. No item
        // appears in both calls, so all 152 constants are registered once each. An item placed in
        // the first list and also in a group array would be passed to the registry twice.
        event.getRegistry().registerAll(ALL_KEKKEI_JUTSU);
    }
}
