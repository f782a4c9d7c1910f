/*
 * Builds each of the mod's items once, as static final fields, and hands them to the game's item
 * registry when Forge fires the item registration event. Each field is constructed, named through
 * func_77655_b and given a registry name through setRegistryName, and because both chained calls
 * return the item, the result is stored directly in the field. Scroll fields take jutsu items from
 * ModJutsu, so reading those fields makes ModJutsu's static initializer run, if it has not run
 * already, before the scroll that holds them is built. registerItems then passes all 62 item
 * fields in a single registerAll call. The jutsu items are only held by the scrolls here and are
 * not registered by this class.
 */
package com.telritra.sre.core;

import com.telritra.sre.items.food.ItemDango;
import com.telritra.sre.items.food.ItemRamen;
import com.telritra.sre.items.food.ItemSake;
import com.telritra.sre.items.food.ItemWarPill;
import com.telritra.sre.items.misc.ItemDNA;
import com.telritra.sre.items.misc.ItemDRankMissionScroll;
import com.telritra.sre.items.misc.ItemElementScroll;
import com.telritra.sre.items.misc.ItemInfoScroll;
import com.telritra.sre.items.misc.ItemIntelligenceScroll;
import com.telritra.sre.items.misc.ItemKekkeiScroll;
import com.telritra.sre.items.misc.ItemMangekyoLetter;
import com.telritra.sre.items.misc.ItemMangekyoScroll;
import com.telritra.sre.items.misc.ItemMissionScroll;
import com.telritra.sre.items.misc.ItemNpcSpawnEgg;
import com.telritra.sre.items.misc.ItemTaijutsuScroll;
import com.telritra.sre.items.weapon.ItemBoneSword;
import com.telritra.sre.items.weapon.ItemChakraBlade;
import com.telritra.sre.items.weapon.ItemFumaShuriken;
import com.telritra.sre.items.weapon.ItemGunbai;
import com.telritra.sre.items.weapon.ItemKubikiribocho;
import com.telritra.sre.items.weapon.ItemKunai;
import com.telritra.sre.items.weapon.ItemKunaiSword;
import com.telritra.sre.items.weapon.ItemKusanagiSaske;
import com.telritra.sre.items.weapon.ItemSenbon;
import com.telritra.sre.items.weapon.ItemShuriken;
import com.telritra.sre.items.weapon.ItemSmokeBomb;
import com.telritra.sre.items.weapon.ItemSwordCutter;
import com.telritra.sre.items.weapon.ItemTanto;
import com.telritra.sre.stats.KekkeiGenkai;
import com.telritra.sre.stats.MangekyoType;

import net.minecraft.item.Item;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber
public class ModItems {

    // ── Weapons ───────────────────────────────────────────────────────────
    public static final Item KUNAI           = new ItemKunai()          .func_77655_b("kunai")          .setRegistryName("kunai");
    /**
     * For each field the func_77655_b string and the registry name are the same, except for the
     * Mangekyo scrolls and the spawn egg. All registry names in this class are distinct. That
     * matters because the registry keys items by that name, and renaming one leaves previously
     * saved stacks pointing at a name that is no longer registered.
     */
    public static final Item SHURIKEN        = new ItemShuriken()       .func_77655_b("shuriken")       .setRegistryName("shuriken");
    public static final Item KUBIKIRIBOCHO   = new ItemKubikiribocho()  .func_77655_b("kubikiribocho") .setRegistryName("kubikiribocho");
    public static final Item CHAKRA_BLADE    = new ItemChakraBlade()    .func_77655_b("chakra_blade")   .setRegistryName("chakra_blade");
    public static final Item BONE_SWORD      = new ItemBoneSword()      .func_77655_b("bone_sword")     .setRegistryName("bone_sword");
    public static final Item TANTO           = new ItemTanto()          .func_77655_b("tanto")          .setRegistryName("tanto");
    public static final Item KUNAI_SWORD     = new ItemKunaiSword()     .func_77655_b("kunai_sword")    .setRegistryName("kunai_sword");
    public static final Item FUMA_SHURIKEN   = new ItemFumaShuriken()   .func_77655_b("fuma_shuriken")  .setRegistryName("fuma_shuriken");
    public static final Item SENBON          = new ItemSenbon()         .func_77655_b("senbon")         .setRegistryName("senbon");
    public static final Item SWORD_CUTTER    = new ItemSwordCutter()    .func_77655_b("sword_cutter")   .setRegistryName("sword_cutter");
    public static final Item KUSANAGI_SASKE  = new ItemKusanagiSaske()  .func_77655_b("kusanagi_saske") .setRegistryName("kusanagi_saske");
    public static final Item GUNBAI          = new ItemGunbai()         .func_77655_b("gunbai")         .setRegistryName("gunbai");

    // ── Smoke bombs ───────────────────────────────────────────────────────
    public static final Item SMOKE_BOMB        = new ItemSmokeBomb(false)   .func_77655_b("smoke_bomb")        .setRegistryName("smoke_bomb");
    /**
     * Same class as SMOKE_BOMB. The constructor flag is the only difference between the two, false
     * above and true here, so any difference in behaviour comes from how ItemSmokeBomb handles
     * that flag.
     */
    public static final Item SMOKE_BOMB_DAMAGE = new ItemSmokeBomb(true)    .func_77655_b("smoke_bomb_damage") .setRegistryName("smoke_bomb_damage");

    // ── Info / scroll items ───────────────────────────────────────────────
    public static final Item INFO_SCROLL     = new ItemInfoScroll()     .func_77655_b("info_scroll")    .setRegistryName("info_scroll");
    public static final Item MANGEKYO_LETTER = new ItemMangekyoLetter() .func_77655_b("mangekyo_letter").setRegistryName("mangekyo_letter");
    public static final Item DNA             = new ItemDNA()            .func_77655_b("dna")            .setRegistryName("dna");

    // ── Mission scrolls ───────────────────────────────────────────────────
    public static final Item D_RANK_MISSION_SCROLL = new ItemDRankMissionScroll()
        .func_77655_b("d_rank_mission_scroll")
        .setRegistryName("d_rank_mission_scroll");

    /**
     * C through S ranks share ItemMissionScroll and differ only in the string array each one
     * passes, two strings per rank. D rank above uses its own class and takes no array. Each array
     * is built fresh in its own initializer, so no two scrolls hold the same array object.
     */
    public static final Item C_RANK_MISSION_SCROLL = new ItemMissionScroll(new String[]{
        "mission.c.placeholder1", "mission.c.placeholder2"})
        .func_77655_b("c_rank_mission_scroll")
        .setRegistryName("c_rank_mission_scroll");

    public static final Item B_RANK_MISSION_SCROLL = new ItemMissionScroll(new String[]{
        "mission.b.placeholder1", "mission.b.placeholder2"})
        .func_77655_b("b_rank_mission_scroll")
        .setRegistryName("b_rank_mission_scroll");

    public static final Item A_RANK_MISSION_SCROLL = new ItemMissionScroll(new String[]{
        "mission.a.placeholder1", "mission.a.placeholder2"})
        .func_77655_b("a_rank_mission_scroll")
        .setRegistryName("a_rank_mission_scroll");

    public static final Item S_RANK_MISSION_SCROLL = new ItemMissionScroll(new String[]{
        "mission.s.placeholder1", "mission.s.placeholder2"})
        .func_77655_b("s_rank_mission_scroll")
        .setRegistryName("s_rank_mission_scroll");

    // ── Intelligence scrolls ──────────────────────────────────────────────
    public static final Item ACADEMIC_SCROLL = new ItemIntelligenceScroll(0, 50, 1200)
        .func_77655_b("academic_scroll")
        .setRegistryName("academic_scroll");

    /**
     * The three intelligence scrolls all pass 1200 as their third argument. Their first two
     * arguments split 0 to 100 into adjacent bands: 0–50, 50–85 and 85–100. Each upper bound
     * equals the next scroll's lower bound, so whether a value of exactly 50 or 85 falls in one
     * band or in two depends on how ItemIntelligenceScroll compares against them.
     */
    public static final Item ADVANCED_SCHOLAR_SCROLL = new ItemIntelligenceScroll(50, 85, 1200)
        .func_77655_b("advanced_scholar_scroll")
        .setRegistryName("advanced_scholar_scroll");

    /**
     * This band ends at 100, which is also the top of the whole 0 to 100 range that the three
     * scrolls cover together. No scroll here starts above 85.
     */
    public static final Item MASTER_SAGE_SCROLL = new ItemIntelligenceScroll(85, 100, 1200)
        .func_77655_b("master_sage_scroll")
        .setRegistryName("master_sage_scroll");

    // ── Food and spawn egg ────────────────────────────────────────────────
    public static final Item RAMEN  = new ItemRamen()     .func_77655_b("ramen")    .setRegistryName("ramen");
    public static final Item DANGO  = new ItemDango()     .func_77655_b("dango")    .setRegistryName("dango");
    public static final Item WAR_PILL = new ItemWarPill() .func_77655_b("war_pill") .setRegistryName("war_pill");
    public static final Item SAKE   = new ItemSake()      .func_77655_b("sake")     .setRegistryName("sake");
    /**
     * The func_77655_b name sre_spawn_egg differs from the registry name spawn_egg. Code that
     * looks this item up must use the registry string, while anything keyed on the other name must
     * use sre_spawn_egg.
     */
    public static final Item SPAWN_EGG = new ItemNpcSpawnEgg()
        .func_77655_b("sre_spawn_egg")
        .setRegistryName("spawn_egg");

    // =========================================================================
    // ELEMENTAL SCROLLS
    // =========================================================================

    public static final Item FIRE_SCROLL = new ItemElementScroll(new Item[]{
        ModJutsu.FIRE_JUTSU_1, ModJutsu.FIRE_JUTSU_2, ModJutsu.FIRE_JUTSU_3, ModJutsu.FIRE_JUTSU_4, ModJutsu.FIRE_JUTSU_5})
        .func_77655_b("fire_scroll").setRegistryName("fire_scroll");

    /**
     * Each elemental scroll passes a fresh five-element array of ModJutsu items, numbered 1 to 5
     * in that order. The array order is exactly what ItemElementScroll receives, so reordering the
     * entries changes the order of the jutsu the scroll holds.
     */
    public static final Item WATER_SCROLL = new ItemElementScroll(new Item[]{
        ModJutsu.WATER_JUTSU_1, ModJutsu.WATER_JUTSU_2, ModJutsu.WATER_JUTSU_3, ModJutsu.WATER_JUTSU_4, ModJutsu.WATER_JUTSU_5})
        .func_77655_b("water_scroll").setRegistryName("water_scroll");

    public static final Item EARTH_SCROLL = new ItemElementScroll(new Item[]{
        ModJutsu.EARTH_JUTSU_1, ModJutsu.EARTH_JUTSU_2, ModJutsu.EARTH_JUTSU_3, ModJutsu.EARTH_JUTSU_4, ModJutsu.EARTH_JUTSU_5})
        .func_77655_b("earth_scroll").setRegistryName("earth_scroll");

    public static final Item WIND_SCROLL = new ItemElementScroll(new Item[]{
        ModJutsu.WIND_JUTSU_1, ModJutsu.WIND_JUTSU_2, ModJutsu.WIND_JUTSU_3, ModJutsu.WIND_JUTSU_4, ModJutsu.WIND_JUTSU_5})
        .func_77655_b("wind_scroll").setRegistryName("wind_scroll");

    /**
     * This is the last of the five elemental scrolls. SHARINGAN_SCROLL and BYAKUGAN_SCROLL further
     * down reuse ItemElementScroll with the same five-item shape, and MEDICAL_SCROLL uses it with
     * a single item.
     */
    public static final Item LIGHTNING_SCROLL = new ItemElementScroll(new Item[]{
        ModJutsu.LIGHTNING_JUTSU_1, ModJutsu.LIGHTNING_JUTSU_2, ModJutsu.LIGHTNING_JUTSU_3, ModJutsu.LIGHTNING_JUTSU_4, ModJutsu.LIGHTNING_JUTSU_5})
        .func_77655_b("lightning_scroll").setRegistryName("lightning_scroll");

    // =========================================================================
    // KEKKEI GENKAI SCROLLS
    // =========================================================================

    public static final Item WOOD_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.WOOD, ModJutsu.WOOD_JUTSU)
        .func_77655_b("wood_scroll").setRegistryName("wood_scroll");

    /**
     * Unlike the elemental scrolls, each Kekkei Genkai scroll takes one jutsu item instead of an
     * array, plus a KekkeiGenkai constant. All sixteen pair that constant with the ModJutsu field
     * of the same prefix, for example ICE with ICE_JUTSU.
     */
    public static final Item ICE_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.ICE, ModJutsu.ICE_JUTSU)
        .func_77655_b("ice_scroll").setRegistryName("ice_scroll");

    public static final Item CRYSTAL_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.CRYSTAL, ModJutsu.CRYSTAL_JUTSU)
        .func_77655_b("crystal_scroll").setRegistryName("crystal_scroll");

    public static final Item DUST_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.DUST, ModJutsu.DUST_JUTSU)
        .func_77655_b("dust_scroll").setRegistryName("dust_scroll");

    public static final Item STEEL_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.STEEL, ModJutsu.STEEL_JUTSU)
        .func_77655_b("steel_scroll").setRegistryName("steel_scroll");

    public static final Item STORM_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.STORM, ModJutsu.STORM_JUTSU)
        .func_77655_b("storm_scroll").setRegistryName("storm_scroll");

    public static final Item BOIL_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.BOIL, ModJutsu.BOIL_JUTSU)
        .func_77655_b("boil_scroll").setRegistryName("boil_scroll");

    public static final Item SPEED_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.SPEED, ModJutsu.SPEED_JUTSU)
        .func_77655_b("speed_scroll").setRegistryName("speed_scroll");

    public static final Item SCORCH_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.SCORCH, ModJutsu.SCORCH_JUTSU)
        .func_77655_b("scorch_scroll").setRegistryName("scorch_scroll");

    public static final Item LAVA_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.LAVA, ModJutsu.LAVA_JUTSU)
        .func_77655_b("lava_scroll").setRegistryName("lava_scroll");

    public static final Item EXPLOSION_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.EXPLOSION, ModJutsu.EXPLOSION_JUTSU)
        .func_77655_b("explosion_scroll").setRegistryName("explosion_scroll");

    public static final Item MAGNET_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.MAGNET, ModJutsu.MAGNET_JUTSU)
        .func_77655_b("magnet_scroll").setRegistryName("magnet_scroll");

    public static final Item DARK_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.DARK, ModJutsu.DARK_JUTSU)
        .func_77655_b("dark_scroll").setRegistryName("dark_scroll");

    public static final Item TYPHOON_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.TYPHOON, ModJutsu.TYPHOON_JUTSU)
        .func_77655_b("typhoon_scroll").setRegistryName("typhoon_scroll");

    public static final Item MUD_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.MUD, ModJutsu.MUD_JUTSU)
        .func_77655_b("mud_scroll").setRegistryName("mud_scroll");

    /**
     * This is the last of the sixteen Kekkei Genkai scrolls. Each of them must also appear in
     * registerAll below, otherwise it is built at class initialization but never registered.
     */
    public static final Item BONE_SCROLL = new ItemKekkeiScroll(KekkeiGenkai.BONE, ModJutsu.BONE_JUTSU)
        .func_77655_b("bone_scroll").setRegistryName("bone_scroll");

    // =========================================================================
    // DOJUTSU SCROLLS
    // =========================================================================

    public static final Item SHARINGAN_SCROLL = new ItemElementScroll(new Item[]{
        ModJutsu.SHARINGAN_JUTSU_1, ModJutsu.SHARINGAN_JUTSU_2, ModJutsu.SHARINGAN_JUTSU_3, ModJutsu.SHARINGAN_JUTSU_4, ModJutsu.SHARINGAN_JUTSU_5})
        .func_77655_b("sharingan_scroll").setRegistryName("sharingan_scroll");

    // All Mangekyo scrolls share one unlocalized name
    public static final Item MANGEKYO_ITACHI_SCROLL = new ItemMangekyoScroll(MangekyoType.ITACHI, new Item[]{
        ModJutsu.MANGEKYO_AMATERASU, ModJutsu.MANGEKYO_CROW_CLONE, ModJutsu.MANGEKYO_TSUKUYOMI})
        .func_77655_b("mangekyo_scroll").setRegistryName("mangekyo_itachi_scroll");

    /**
     * Like the Itachi scroll, every Mangekyo scroll sets the same func_77655_b name,
     * mangekyo_scroll, but a distinct registry name, so only the registry tells the seven apart by
     * name. Apart from that, the MangekyoType constant and the jutsu array are what differ between
     * them.
     */
    public static final Item MANGEKYO_SHISUI_SCROLL = new ItemMangekyoScroll(MangekyoType.SHISUI, new Item[]{
        ModJutsu.MANGEKYO_CROW_MIRAGE, ModJutsu.MANGEKYO_FALSE_INTENTION, ModJutsu.MANGEKYO_KOTOAMATSUKAMI})
        .func_77655_b("mangekyo_scroll").setRegistryName("mangekyo_shisui_scroll");

    public static final Item MANGEKYO_MADARA_SCROLL = new ItemMangekyoScroll(MangekyoType.MADARA, new Item[]{
        ModJutsu.MANGEKYO_DESTRUCTION_GAZE, ModJutsu.MANGEKYO_PERCEPTION_DISTORTION, ModJutsu.MANGEKYO_CONQUEROR_WILL})
        .func_77655_b("mangekyo_scroll").setRegistryName("mangekyo_madara_scroll");

    public static final Item MANGEKYO_OBITO_SCROLL = new ItemMangekyoScroll(MangekyoType.OBITO, new Item[]{
        ModJutsu.MANGEKYO_PHASING, ModJutsu.MANGEKYO_KAMUI, ModJutsu.MANGEKYO_KAMUI_PORTAL})
        .func_77655_b("mangekyo_scroll").setRegistryName("mangekyo_obito_scroll");

    /**
     * MANGEKYO_AMATERASU is the same item instance in the Itachi, Sasuke and Indra arrays. This
     * four-element array lists the same items in the same order as Indra's below, so an edit meant
     * for both must be made in both places.
     */
    public static final Item MANGEKYO_SASUKE_SCROLL = new ItemMangekyoScroll(MangekyoType.SASUKE, new Item[]{
        ModJutsu.MANGEKYO_AMATERASU, ModJutsu.INFERNO_JUTSU_1, ModJutsu.INFERNO_JUTSU_2, ModJutsu.INFERNO_JUTSU_3})
        .func_77655_b("mangekyo_scroll").setRegistryName("mangekyo_sasuke_scroll");

    /**
     * This array matches Sasuke's item for item. MangekyoType.INDRA versus SASUKE and the registry
     * name are therefore the only things separating these two scrolls.
     */
    public static final Item MANGEKYO_INDRA_SCROLL = new ItemMangekyoScroll(MangekyoType.INDRA, new Item[]{
        ModJutsu.MANGEKYO_AMATERASU, ModJutsu.INFERNO_JUTSU_1, ModJutsu.INFERNO_JUTSU_2, ModJutsu.INFERNO_JUTSU_3})
        .func_77655_b("mangekyo_scroll").setRegistryName("mangekyo_indra_scroll");

    /**
     * Izuna carries three jutsu, like Itachi, Shisui, Madara and Obito. Only Sasuke and Indra
     * carry four.
     */
    public static final Item MANGEKYO_IZUNA_SCROLL = new ItemMangekyoScroll(MangekyoType.IZUNA, new Item[]{
        ModJutsu.MANGEKYO_SCARLET_TRACE, ModJutsu.MANGEKYO_BLOODY_INTERCEPT, ModJutsu.MANGEKYO_CRIMSON_EXECUTION})
        .func_77655_b("mangekyo_scroll").setRegistryName("mangekyo_izuna_scroll");

    // =========================================================================
    // BYAKUGAN SCROLL
    // =========================================================================

    public static final Item BYAKUGAN_SCROLL = new ItemElementScroll(new Item[]{
        ModJutsu.BYAKUGAN_JUTSU_1, ModJutsu.BYAKUGAN_JUTSU_2, ModJutsu.BYAKUGAN_JUTSU_3, ModJutsu.BYAKUGAN_JUTSU_4, ModJutsu.BYAKUGAN_JUTSU_5})
        .func_77655_b("byakugan_scroll").setRegistryName("byakugan_scroll");

    // =========================================================================
    // DISCIPLINE SCROLLS
    // =========================================================================

    public static final Item MEDICAL_SCROLL = new ItemElementScroll(new Item[]{
        ModJutsu.MEDICAL_JUTSU_1})
        .func_77655_b("medical_scroll").setRegistryName("medical_scroll");

    /**
     * Taijutsu goes through its own class with a seven-item array. The medical scroll above uses
     * ItemElementScroll with a single jutsu, so ItemElementScroll receives arrays of length one as
     * well as five.
     */
    public static final Item TAIJUTSU_SCROLL = new ItemTaijutsuScroll(new Item[]{
        ModJutsu.TAIJUTSU_1, ModJutsu.TAIJUTSU_2, ModJutsu.TAIJUTSU_3, ModJutsu.TAIJUTSU_4,
        ModJutsu.TAIJUTSU_5, ModJutsu.TAIJUTSU_6, ModJutsu.TAIJUTSU_7})
        .func_77655_b("taijutsu_scroll").setRegistryName("taijutsu_scroll");

    // ── Item registration ─────────────────────────────────────────────────
    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event) {
        // Registration order follows this list, not field order: the intelligence scrolls are
        // declared before the food but registered after the discipline scrolls. Each of the 62
        // item fields appears exactly once. A field left out here is still constructed when the
        // class initializes but never reaches the registry, and listing one twice would hand the
        // registry the same registry name again.
        event.getRegistry().registerAll(
                KUNAI, SHURIKEN,
                KUBIKIRIBOCHO, CHAKRA_BLADE, BONE_SWORD, TANTO,
                KUNAI_SWORD, FUMA_SHURIKEN, SENBON, SWORD_CUTTER, KUSANAGI_SASKE, GUNBAI,
                SMOKE_BOMB, SMOKE_BOMB_DAMAGE,
                INFO_SCROLL, MANGEKYO_LETTER, DNA,
                D_RANK_MISSION_SCROLL, C_RANK_MISSION_SCROLL, B_RANK_MISSION_SCROLL,
                A_RANK_MISSION_SCROLL, S_RANK_MISSION_SCROLL,
                // Elemental scrolls
                FIRE_SCROLL, WATER_SCROLL, EARTH_SCROLL, WIND_SCROLL, LIGHTNING_SCROLL,
                // Kekkei Genkai scrolls
                WOOD_SCROLL, ICE_SCROLL, CRYSTAL_SCROLL, DUST_SCROLL, STEEL_SCROLL,
                STORM_SCROLL, BOIL_SCROLL, SPEED_SCROLL, SCORCH_SCROLL, LAVA_SCROLL,
                EXPLOSION_SCROLL, MAGNET_SCROLL, DARK_SCROLL, TYPHOON_SCROLL,
                MUD_SCROLL, BONE_SCROLL,
                // Dojutsu scrolls
                SHARINGAN_SCROLL,
                MANGEKYO_ITACHI_SCROLL, MANGEKYO_SHISUI_SCROLL, MANGEKYO_MADARA_SCROLL,
                MANGEKYO_OBITO_SCROLL, MANGEKYO_SASUKE_SCROLL, MANGEKYO_INDRA_SCROLL,
                MANGEKYO_IZUNA_SCROLL,
                BYAKUGAN_SCROLL,
                // Discipline scrolls
                MEDICAL_SCROLL, TAIJUTSU_SCROLL,
                // Intelligence scrolls
                ACADEMIC_SCROLL, ADVANCED_SCHOLAR_SCROLL, MASTER_SAGE_SCROLL,
                // Food and spawn egg
                RAMEN, DANGO, WAR_PILL, SAKE, SPAWN_EGG
        );
    }
}
