/*
 * Registers each of the mod's custom entity types with Forge, one call per type, and sets up
 * natural spawning for one hostile NPC. registerEntities is the single entry point. It takes the
 * mod instance and passes each type's registry name, class, CamelCase name, network id and
 * tracking settings to the private registerEntity helper. That helper builds a ResourceLocation in
 * the "sre" namespace and calls EntityRegistry.registerModEntity. No state is kept between calls.
 * The White Zetsu spawn entries only reach the biomes already in the Forge biome registry when the
 * method runs.
 */
package com.telritra.sre.main.registry;

import com.telritra.sre.entities.jutsu.EntityCrowIllusion;
import com.telritra.sre.entities.jutsu.boilrelease.EntityBoilingMistCloud;
import com.telritra.sre.entities.jutsu.boilrelease.EntityBoilingSphereHell;
import com.telritra.sre.entities.jutsu.bonerelease.EntityBoneBullet;
import com.telritra.sre.entities.jutsu.bonerelease.EntityBoneFernField;
import com.telritra.sre.entities.jutsu.bonerelease.EntityBoneForestSpike;
import com.telritra.sre.entities.jutsu.byakugan.EntityHeavenlyRotation;
import com.telritra.sre.entities.jutsu.byakugan.EntitySixtyFourPalms;
import com.telritra.sre.entities.jutsu.clonejutsu.EntityClone;
import com.telritra.sre.entities.jutsu.clonejutsu.EntityShadowClone;
import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalDome;
import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalDragon;
import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalOrbitShard;
import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalShardProjectile;
import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalSpire;
import com.telritra.sre.entities.jutsu.dustrelease.EntityDustAtomicDismantling;
import com.telritra.sre.entities.jutsu.dustrelease.EntityDustAtomicSpear;
import com.telritra.sre.entities.jutsu.dustrelease.EntityDustDismantlingCage;
import com.telritra.sre.entities.jutsu.dustrelease.EntityDustFissionPillar;
import com.telritra.sre.entities.jutsu.dustrelease.EntityDustPrism;
import com.telritra.sre.entities.jutsu.earthrelease.EntityEarthGolem;
import com.telritra.sre.entities.jutsu.earthrelease.EntityEarthSandwich;
import com.telritra.sre.entities.jutsu.earthrelease.EntityEarthWall;
import com.telritra.sre.entities.jutsu.earthrelease.EntityGolemSpawner;
import com.telritra.sre.entities.jutsu.earthrelease.EntityRisingEarth;
import com.telritra.sre.entities.jutsu.firerelease.EntityFireStream;
import com.telritra.sre.entities.jutsu.firerelease.EntityFireballMain;
import com.telritra.sre.entities.jutsu.firerelease.EntityFireballSmall;
import com.telritra.sre.entities.jutsu.firerelease.EntityFlameCone;
import com.telritra.sre.entities.jutsu.firerelease.EntityGreatFireDestruction;
import com.telritra.sre.entities.jutsu.firerelease.EntityGreatFireball;
import com.telritra.sre.entities.jutsu.icerelease.EntityIceCrystalWall;
import com.telritra.sre.entities.jutsu.icerelease.EntityIceDemonicMirrors;
import com.telritra.sre.entities.jutsu.icerelease.EntityIcePetalSpike;
import com.telritra.sre.entities.jutsu.icerelease.EntityIcePrison;
import com.telritra.sre.entities.jutsu.icerelease.EntityIceSpikes;
import com.telritra.sre.entities.jutsu.infernorelease.EntityInfernoFlameSpike;
import com.telritra.sre.entities.jutsu.infernorelease.EntityInfernoHonoiKazuchi;
import com.telritra.sre.entities.jutsu.infernorelease.EntityInfernoKagutsuchiPorcupine;
import com.telritra.sre.entities.jutsu.lavarelease.EntityLavaAcidSpit;
import com.telritra.sre.entities.jutsu.lavarelease.EntityLavaBoulder;
import com.telritra.sre.entities.jutsu.lavarelease.EntityLavaBoulderVolley;
import com.telritra.sre.entities.jutsu.lavarelease.EntityLavaBurial;
import com.telritra.sre.entities.jutsu.lavarelease.EntityLavaCrack;
import com.telritra.sre.entities.jutsu.lavarelease.EntityLavaWave;
import com.telritra.sre.entities.jutsu.lightningrelease.EntityChidori;
import com.telritra.sre.entities.jutsu.lightningrelease.EntityLightningArrow;
import com.telritra.sre.entities.jutsu.lightningrelease.EntityLightningBolt;
import com.telritra.sre.entities.jutsu.lightningrelease.EntityLightningDog;
import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandCombinedWeapon;
import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandDrizzle;
import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandPellet;
import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandUniverse;
import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandWall;
import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandWave;
import com.telritra.sre.entities.jutsu.mudrelease.EntityBurialSwamp;
import com.telritra.sre.entities.jutsu.mudrelease.EntityMudClutches;
import com.telritra.sre.entities.jutsu.mudrelease.EntityMudFlow;
import com.telritra.sre.entities.jutsu.mudrelease.EntityMudSplash;
import com.telritra.sre.entities.jutsu.mudrelease.EntityMuddyTrap;
import com.telritra.sre.entities.jutsu.scorchrelease.EntityScorchDryTornadoSphere;
import com.telritra.sre.entities.jutsu.scorchrelease.EntityScorchIncineratingFlash;
import com.telritra.sre.entities.jutsu.scorchrelease.EntityScorchOrbitSphere;
import com.telritra.sre.entities.jutsu.sharingan.EntityAmaterasuTrace;
import com.telritra.sre.entities.jutsu.sharingan.EntityFalseIntentionMob;
import com.telritra.sre.entities.jutsu.steelrelease.EntitySteelBladeCluster;
import com.telritra.sre.entities.jutsu.steelrelease.EntitySteelDomain;
import com.telritra.sre.entities.jutsu.steelrelease.EntitySteelProjectile;
import com.telritra.sre.entities.jutsu.steelrelease.EntitySteelShieldWall;
import com.telritra.sre.entities.jutsu.stormrelease.EntityStormBlackPantherBig;
import com.telritra.sre.entities.jutsu.stormrelease.EntityStormBlackPantherSmall;
import com.telritra.sre.entities.jutsu.stormrelease.EntityStormLaserBeam;
import com.telritra.sre.entities.jutsu.stormrelease.EntityStormNetBolt;
import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonCuttingGust;
import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonGreatDestructionHurricane;
import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonSequentialGusts;
import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonStormPressureWall;
import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonVortexSnare;
import com.telritra.sre.entities.jutsu.waterrelease.EntityExplosiveWaterWave;
import com.telritra.sre.entities.jutsu.waterrelease.EntityGreatWaterfall;
import com.telritra.sre.entities.jutsu.waterrelease.EntitySyrupField;
import com.telritra.sre.entities.jutsu.waterrelease.EntityWaterDragonBullet;
import com.telritra.sre.entities.jutsu.waterrelease.EntityWildWaterWave;
import com.telritra.sre.entities.jutsu.windrelease.EntityGreatGust;
import com.telritra.sre.entities.jutsu.windrelease.EntityRasengan;
import com.telritra.sre.entities.jutsu.windrelease.EntityVacuumBlade;
import com.telritra.sre.entities.jutsu.windrelease.EntityVacuumSphere;
import com.telritra.sre.entities.jutsu.windrelease.EntityVacuumWave;
import com.telritra.sre.entities.jutsu.woodrelease.EntitySeveralHundredHands;
import com.telritra.sre.entities.jutsu.woodrelease.EntitySeveralHundredHandsArm;
import com.telritra.sre.entities.jutsu.woodrelease.EntityWoodDragon;
import com.telritra.sre.entities.jutsu.woodrelease.EntityWoodRootSpear;
import com.telritra.sre.entities.misc.EntitySummonSign;
import com.telritra.sre.entities.npc.EntityGamabunta;
import com.telritra.sre.entities.npc.EntityHealer;
import com.telritra.sre.entities.npc.EntityKatsuyu;
import com.telritra.sre.entities.npc.EntityManda;
import com.telritra.sre.entities.npc.EntityNukenin;
import com.telritra.sre.entities.npc.EntityOrochimaruApprentice;
import com.telritra.sre.entities.npc.EntityQuestSpider;
import com.telritra.sre.entities.npc.EntityShinobiCourier;
import com.telritra.sre.entities.npc.EntityToadHermit;
import com.telritra.sre.entities.npc.EntityVillageElder;
import com.telritra.sre.entities.npc.EntityWhiteZetsu;
import com.telritra.sre.entities.weapon.EntitySmokeCloud;
import com.telritra.sre.entities.weapon.EntityThrownFumaShuriken;
import com.telritra.sre.entities.weapon.EntityThrownKunai;
import com.telritra.sre.entities.weapon.EntityThrownSenbon;
import com.telritra.sre.entities.weapon.EntityThrownShuriken;
import com.telritra.sre.entities.weapon.EntityThrownSmokeBomb;
import com.telritra.sre.main.Main;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntitySpawnPlacementRegistry;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Static registrar for all of the mod's entities.
 */
public final class EntityRegistrar {

    /**
     * Private and empty so the class cannot be instantiated; all use goes through the static
     * methods.
     */
    private EntityRegistrar() {}

    /**
     * Must be called with the mod's own instance, because Forge scopes the numeric ids to that
     * mod. Each call below has the same column order: registry name, class, CamelCase name,
     * network id, tracking range in blocks, update interval in ticks, and whether velocity is
     * sent. Ids do not follow source order, but each id in this method differs from all the
     * others. Forge requires ids to be distinct within a mod, so a new line must pick an unused
     * number.
     */
    public static void registerEntities(Main mod) {
        // Range 64 means clients within 64 blocks of the kunai are sent its updates. Interval 1
        // sends its position every tick, which is 20 times a second at the normal tick rate. With
        // velocity on, clients also get its motion vector.
        registerEntity(mod,"thrown_kunai",            EntityThrownKunai.class,           "ThrownKunai",          1,  64, 1,  true);
        // basic_clone takes id 46 while its neighbours use 1 and 2. Moving lines around is
        // harmless, but reusing 46 in another entry would clash.
        registerEntity(mod,"basic_clone",             EntityClone.class,                 "BasicClone",           46, 64, 1,  true);
        registerEntity(mod,"shadow_clone",            EntityShadowClone.class,           "ShadowClone",          2,  64, 1,  true);
        // Interval 10 sends a position every 10 ticks, which is twice a second. With velocity
        // true, clients can carry the shuriken along its last sent motion between those packets.
        registerEntity(mod,"thrown_shuriken",         EntityThrownShuriken.class,        "ThrownShuriken",       3,  64, 10, true);
        registerEntity(mod,"thrown_senbon",           EntityThrownSenbon.class,          "ThrownSenbon",         4,  64, 10, true);
        registerEntity(mod,"thrown_fuma_shuriken",    EntityThrownFumaShuriken.class,    "ThrownFumaShuriken",   5,  64, 10, true);
        registerEntity(mod,"fireball_main",           EntityFireballMain.class,          "FireballMain",         6,  64, 10, true);
        registerEntity(mod,"fireball_small",          EntityFireballSmall.class,         "FireballSmall",        7,  64, 10, true);
        // Interval 4 sends the great fireball's position five times a second, more often than the
        // 10-tick small fireballs around it.
        registerEntity(mod,"great_fireball",          EntityGreatFireball.class,         "GreatFireball",        8,  64, 4,  true);
        registerEntity(mod,"thrown_smoke_bomb",       EntityThrownSmokeBomb.class,       "ThrownSmokeBomb",      9,  64, 10, true);
        // The first entry with velocity off. Clients get positions only, so any movement of a
        // smoke cloud shows as a step every 10 ticks rather than a continuous path.
        registerEntity(mod,"smoke_cloud",             EntitySmokeCloud.class,            "SmokeCloud",           10, 64, 10, false);
        registerEntity(mod,"syrup_field",             EntitySyrupField.class,            "SyrupField",           11, 64, 10, false);
        registerEntity(mod,"rising_earth",            EntityRisingEarth.class,           "RisingEarth",          12, 64, 10, true);
        registerEntity(mod,"earth_wall",              EntityEarthWall.class,             "EarthWall",            13, 64, 10, false);
        // The earth golem is a 1-tick entry with velocity. Its spawner on the next line uses 10
        // ticks without velocity.
        registerEntity(mod,"earth_golem",             EntityEarthGolem.class,            "EarthGolem",           14, 64, 1,  true);
        registerEntity(mod,"golem_spawner",           EntityGolemSpawner.class,          "GolemSpawner",         15, 64, 10, false);
        registerEntity(mod,"earth_sandwich",          EntityEarthSandwich.class,         "EarthSandwich",        16, 64, 10, false);
        // The ice entries sit among ids 12 to 22 in the source but use 47 to 51. Only distinctness
        // of ids matters, not their order.
        registerEntity(mod,"ice_spikes",              EntityIceSpikes.class,             "IceSpikes",            47, 64, 10, true);
        registerEntity(mod,"ice_prison",              EntityIcePrison.class,             "IcePrison",            48, 64, 10, false);
        registerEntity(mod,"ice_crystal_wall",        EntityIceCrystalWall.class,        "IceCrystalWall",       49, 64, 10, false);
        registerEntity(mod,"ice_petal_spike",         EntityIcePetalSpike.class,         "IcePetalSpike",        50, 64, 10, true);
        registerEntity(mod,"ice_demonic_mirrors",     EntityIceDemonicMirrors.class,     "IceDemonicMirrors",    51, 64, 10, false);
        // Interval 2 gives ten updates a second, between the per-tick entries and the 10-tick
        // ones. The water entries after it use 5 ticks, four a second, with velocity off.
        registerEntity(mod,"water_dragon_bullet",     EntityWaterDragonBullet.class,     "WaterDragonBullet",    17, 64, 2,  true);
        registerEntity(mod,"explosive_water_wave",    EntityExplosiveWaterWave.class,    "ExplosiveWaterWave",   18, 64, 5,  false);
        registerEntity(mod,"great_waterfall",         EntityGreatWaterfall.class,        "GreatWaterfall",       19, 64, 5,  false);
        registerEntity(mod,"vacuum_blade",            EntityVacuumBlade.class,           "VacuumBlade",          20, 64, 10, true);
        registerEntity(mod,"vacuum_sphere",           EntityVacuumSphere.class,          "VacuumSphere",         21, 64, 10, true);
        registerEntity(mod,"vacuum_wave",             EntityVacuumWave.class,            "VacuumWave",           22, 64, 10, false);

        // Ids 39 and 40 again break numeric order. Both send every tick without velocity, so the
        // client position is replaced each tick rather than projected forward.
        registerEntity(mod,"heavenly_rotation",       EntityHeavenlyRotation.class,      "HeavenlyRotation",     39, 64, 1,  false);
        registerEntity(mod,"sixty_four_palms",        EntitySixtyFourPalms.class,        "SixtyFourPalms",       40, 64, 1,  false);
        registerEntity(mod,"rasengan",                EntityRasengan.class,              "Rasengan",             23, 64, 1,  true);

        // The six service and quest NPCs share range 64, a 3-tick interval (about 6.7 updates a
        // second) and velocity on. shinobi_courier uses 45 and quest_spider 44, so their lines are
        // out of id order.
        registerEntity(mod,"village_elder",           EntityVillageElder.class,          "VillageElder",         24, 64, 3, true);
        registerEntity(mod,"toad_hermit",             EntityToadHermit.class,            "ToadHermit",           41, 64, 3, true);
        registerEntity(mod,"orochi_apprentice",       EntityOrochimaruApprentice.class,  "OrochimaruApprentice", 42, 64, 3, true);
        registerEntity(mod,"healer",                  EntityHealer.class,                "Healer",               43, 64, 3, true);
        registerEntity(mod,"shinobi_courier",         EntityShinobiCourier.class,        "ShinobiCourier",       45, 64, 3, true);
        registerEntity(mod,"quest_spider",            EntityQuestSpider.class,           "QuestSpider",          44, 64, 3, true);
        // The lightning dog, bolt and Chidori update every tick with velocity. The lightning arrow
        // between them uses 10 ticks.
        registerEntity(mod,"lightning_dog",           EntityLightningDog.class,          "LightningDog",         25, 64, 1, true);
        registerEntity(mod,"lightning_bolt",          EntityLightningBolt.class,         "LightningBolt",        26, 64, 1, true);
        registerEntity(mod,"lightning_arrow",         EntityLightningArrow.class,        "LightningArrow",       27, 64, 10, true);
        // This line holds three statements. The first is the Chidori registration. The second
        // registers White Zetsu with id 29 and 3-tick updates. The third sets its placement type
        // to ON_GROUND, so the natural spawner checks for solid ground beneath a candidate spot.
        // The for loop that starts at the end of the line then adds a spawn entry for each biome
        // in ForgeRegistries.BIOMES.
        registerEntity(mod,"chidori",                 EntityChidori.class,               "Chidori",              28, 64, 1, true);        registerEntity(mod,"whitezetsu",                EntityWhiteZetsu.class,            "WhiteZetsu",           29, 64, 3, true);        EntitySpawnPlacementRegistry.setPlacementType(EntityWhiteZetsu.class, EntityLiving.SpawnPlacementType.ON_GROUND);       for (Biome biome : ForgeRegistries.BIOMES)
        {
            // Weight 3, group size from 1 to 1, category MONSTER. White Zetsu competes with the
            // biome's other monster entries by weight, so its share depends on them. For example,
            // against 100 weight of other monsters, a pick lands on it 3 times in 103. Each
            // successful pick spawns exactly one.
            EntityRegistry.addSpawn(EntityWhiteZetsu.class, 3, 1, 1, EnumCreatureType.MONSTER, biome);
        }
        // Registration continues after the spawn loop. crow_illusion sends every tick with
        // velocity. summon_sign on the next line sends every tick without it, so its client copy
        // only takes positions.
        registerEntity(mod,"crow_illusion",          EntityCrowIllusion.class,           "CrowIllusion",         30, 64, 1,  true);
        registerEntity(mod,"summon_sign",             EntitySummonSign.class,             "SummonSign",           32, 64, 1,  false);

        // The three fire entries use ids 33 to 35. great_fire_destruction switches to a 1-tick
        // interval with velocity off, unlike the 10-tick stream and cone.
        registerEntity(mod,"fire_stream",             EntityFireStream.class,             "FireStream",           33, 64, 10, true);
        registerEntity(mod,"flame_cone",              EntityFlameCone.class,              "FlameCone",            34, 64, 10, true);
        registerEntity(mod,"great_fire_destruction",  EntityGreatFireDestruction.class,   "GreatFireDestruction",  35, 64, 1,  false);

        // ---- Summon bosses ----
        registerEntity(mod,"gamabunta",               EntityGamabunta.class,             "Gamabunta",            36, 128, 1, true);
        // The three summon entries, from Gamabunta on the line above through Katsuyu, double the
        // tracking range to 128 blocks. Clients see them from twice as far as the 64-block
        // entries, and more players receive their per-tick packets.
        registerEntity(mod,"manda",                   EntityManda.class,                 "Manda",                37, 128, 1, true);
        registerEntity(mod,"katsuyu",                  EntityKatsuyu.class,               "Katsuyu",              38, 128, 1, true);

        // From here ids mostly rise by one per line. The exception is crystal_dome and
        // crystal_spire, which appear as 58 then 57.
        registerEntity(mod,"amaterasu_trace",                EntityAmaterasuTrace.class,               "AmaterasuTrace",           52,  64, 1,  true);
        registerEntity(mod,"wood_root_spear",                EntityWoodRootSpear.class,                "WoodRootSpear",            53,  64, 1,  true);
        registerEntity(mod,"wild_water_wave",                EntityWildWaterWave.class,                "WildWaterWave",            54,  64, 10, true);
        registerEntity(mod,"great_gust",                     EntityGreatGust.class,                    "GreatGust",                55,  64, 10, true);
        registerEntity(mod,"wood_dragon",                    EntityWoodDragon.class,                   "WoodDragon",               56,  64, 10, true);
        registerEntity(mod,"crystal_dome",                   EntityCrystalDome.class,                  "CrystalDome",              58,  64, 10, false);
        registerEntity(mod,"crystal_spire",                  EntityCrystalSpire.class,                 "CrystalSpire",             57,  64, 10, true);
        registerEntity(mod,"crystal_orbit_shard",            EntityCrystalOrbitShard.class,            "CrystalOrbitShard",        59,  64, 1,  false);
        // The crystal shard projectile and dragon use a 2-tick interval with velocity. The dust
        // and boiling entries that follow also use 2 ticks but send no velocity.
        registerEntity(mod,"crystal_shard_projectile",       EntityCrystalShardProjectile.class,       "CrystalShardProjectile",   60,  64, 2,  true);
        registerEntity(mod,"crystal_dragon",                 EntityCrystalDragon.class,                "CrystalDragon",            61,  64, 2,  true);
        registerEntity(mod,"dust_prism",                     EntityDustPrism.class,                    "DustPrism",                62,  64, 2,  false);
        registerEntity(mod,"dust_atomic_spear",              EntityDustAtomicSpear.class,              "DustAtomicSpear",          63,  64, 2,  false);
        registerEntity(mod,"dust_fission_pillar",            EntityDustFissionPillar.class,            "DustFissionPillar",        64,  64, 2,  false);
        registerEntity(mod,"dust_dismantling_cage",          EntityDustDismantlingCage.class,          "DustDismantlingCage",      65,  64, 2,  false);
        registerEntity(mod,"dust_atomic_dismantling",        EntityDustAtomicDismantling.class,        "DustAtomicDismantling",    66,  64, 2,  false);
        registerEntity(mod,"boiling_mist_cloud",             EntityBoilingMistCloud.class,             "BoilingMistCloud",         67,  64, 2,  false);
        registerEntity(mod,"boiling_sphere_hell",            EntityBoilingSphereHell.class,            "BoilingSphereHell",        68,  64, 2,  false);
        // The two storm bolts update every 10 ticks with velocity. The two panthers after them use
        // 3 ticks, the same as the NPCs.
        registerEntity(mod,"storm_laser_beam",               EntityStormLaserBeam.class,               "StormLaserBeam",           69,  64, 10, true);
        registerEntity(mod,"storm_net_bolt",                 EntityStormNetBolt.class,                 "StormNetBolt",             70,  64, 10, true);
        registerEntity(mod,"storm_black_panther_small",      EntityStormBlackPantherSmall.class,       "StormBlackPantherSmall",   71,  64, 3,  true);
        registerEntity(mod,"storm_black_panther_big",        EntityStormBlackPantherBig.class,         "StormBlackPantherBig",     72,  64, 3,  true);
        registerEntity(mod,"steel_projectile",               EntitySteelProjectile.class,              "SteelProjectile",          73,  64, 2,  true);
        registerEntity(mod,"steel_shield_wall",              EntitySteelShieldWall.class,              "SteelShieldWall",          74,  64, 10, false);
        registerEntity(mod,"steel_blade_cluster",            EntitySteelBladeCluster.class,            "SteelBladeCluster",        75,  64, 10, true);
        registerEntity(mod,"steel_domain",                   EntitySteelDomain.class,                  "SteelDomain",              76,  64, 10, false);
        // Several hundred hands and its arm share the 128-block range and per-tick updates, so
        // clients in range receive both at the same distance. Only the main entity sends velocity.
        registerEntity(mod,"several_hundred_hands",          EntitySeveralHundredHands.class,          "SeveralHundredHands",      77,  128, 1, true);
        registerEntity(mod,"several_hundred_hands_arm",      EntitySeveralHundredHandsArm.class,      "SeveralHundredHandsArm",   78,  128, 1, false);
        registerEntity(mod,"scorch_orbit_sphere",            EntityScorchOrbitSphere.class,           "ScorchOrbitSphere",        79,  64, 2,  false);
        registerEntity(mod,"scorch_dry_tornado_sphere",      EntityScorchDryTornadoSphere.class,      "ScorchDryTornadoSphere",   80,  64, 2,  false);
        registerEntity(mod,"scorch_incinerating_flash",      EntityScorchIncineratingFlash.class,     "ScorchIncineratingFlash",  81,  64, 2,  false);
        // The lava entries mix the two patterns: spit and boulder are 10-tick with velocity, while
        // crack, wave and burial are 2-tick without it. The volley is 1-tick without velocity.
        registerEntity(mod,"lava_acid_spit",                 EntityLavaAcidSpit.class,                "LavaAcidSpit",             82,  64, 10, true);
        registerEntity(mod,"lava_crack",                     EntityLavaCrack.class,                   "LavaCrack",                83,  64, 2,  false);
        registerEntity(mod,"lava_boulder",                   EntityLavaBoulder.class,                 "LavaBoulder",              84,  64, 10, true);
        registerEntity(mod,"lava_boulder_volley",            EntityLavaBoulderVolley.class,           "LavaBoulderVolley",        85,  64, 1,  false);
        registerEntity(mod,"lava_wave",                      EntityLavaWave.class,                    "LavaWave",                 86,  64, 2,  false);
        registerEntity(mod,"lava_burial",                    EntityLavaBurial.class,                  "LavaBurial",               87,  64, 2,  false);
        registerEntity(mod,"iron_sand_wave",                 EntityIronSandWave.class,               "IronSandWave",             88,  64, 2,  false);
        registerEntity(mod,"iron_sand_wall",                 EntityIronSandWall.class,               "IronSandWall",             89,  64, 2,  false);
        registerEntity(mod,"iron_sand_pellet",               EntityIronSandPellet.class,             "IronSandPellet",           90,  64, 10, true);
        registerEntity(mod,"iron_sand_drizzle",              EntityIronSandDrizzle.class,            "IronSandDrizzle",          91,  64, 2,  false);
        // The two larger iron sand entries widen tracking to 128 blocks. The combined weapon
        // updates every tick with velocity, the universe every 2 ticks without.
        registerEntity(mod,"iron_sand_combined_weapon",      EntityIronSandCombinedWeapon.class,     "IronSandCombinedWeapon",   92,  128, 1, true);
        registerEntity(mod,"iron_sand_universe",             EntityIronSandUniverse.class,           "IronSandUniverse",         93,  128, 2, false);
        registerEntity(mod,"inferno_flame_spike",            EntityInfernoFlameSpike.class,          "InfernoFlameSpike",        94,  64, 10, true);
        registerEntity(mod,"inferno_honoi_kazuchi",          EntityInfernoHonoiKazuchi.class,        "InfernoHonoiKazuchi",      95,  64, 10, false);
        registerEntity(mod,"inferno_kagutsuchi_porcupine",   EntityInfernoKagutsuchiPorcupine.class, "InfernoKagutsuchiPorcupine",96,  64, 10, false);
        // Of the typhoon entries, only the cutting gust sends velocity, and only the great
        // destruction hurricane uses the 128-block range.
        registerEntity(mod,"typhoon_cutting_gust",           EntityTyphoonCuttingGust.class,         "TyphoonCuttingGust",       97,  64, 2,  true);
        registerEntity(mod,"typhoon_vortex_snare",           EntityTyphoonVortexSnare.class,         "TyphoonVortexSnare",       98,  64, 2,  false);
        registerEntity(mod,"typhoon_sequential_gusts",       EntityTyphoonSequentialGusts.class,     "TyphoonSequentialGusts",   99,  64, 2,  false);
        registerEntity(mod,"typhoon_storm_pressure_wall",    EntityTyphoonStormPressureWall.class,   "TyphoonStormPressureWall", 100, 64, 2,  false);
        registerEntity(mod,"typhoon_great_destruction_hurricane", EntityTyphoonGreatDestructionHurricane.class, "TyphoonGreatDestructionHurricane", 101, 128, 2, false);
        registerEntity(mod,"mud_splash",                     EntityMudSplash.class,                   "MudSplash",                102, 64, 10, true);
        registerEntity(mod,"muddy_trap",                     EntityMuddyTrap.class,                   "MuddyTrap",                103, 64, 10, false);
        // Two registrations share this line: mud_clutches with id 104 and mud_flow with id 105.
        // Both use the 10-tick interval without velocity.
        registerEntity(mod,"mud_clutches",                   EntityMudClutches.class,                 "MudClutches",              104, 64, 10, false);        registerEntity(mod,"mud_flow",                       EntityMudFlow.class,                     "MudFlow",                  105, 64, 10, false);
        // Range 96 sits between the usual 64 and the 128 of the large entities. burial_swamp and
        // the two bone entries below use it, so they are tracked from 1.5 times the normal
        // distance.
        registerEntity(mod,"burial_swamp",                   EntityBurialSwamp.class,                 "BurialSwamp",              106, 96, 10, false);
        // bone_bullet keeps the default 64-block range. bone_forest_spike is the only 96-block
        // entry that sends velocity.
        registerEntity(mod,"bone_bullet",                    EntityBoneBullet.class,                  "BoneBullet",               107, 64, 10, true);
        registerEntity(mod,"bone_forest_spike",              EntityBoneForestSpike.class,             "BoneForestSpike",          108, 96, 10, true);
        registerEntity(mod,"bone_fern_field",                EntityBoneFernField.class,               "BoneFernField",            109, 96, 10, false);
// The false intention mob updates every 2 ticks with velocity at the default range.
registerEntity(mod,"false_intention_mob",                    EntityFalseIntentionMob.class,           "FalseIntentionMob",        110, 64, 2,  true);
        // Id 111 is the highest id used in this method, so 112 is the next number no entry here
        // uses.
        registerEntity(mod,"nukenin", EntityNukenin.class, "Nukenin", 111, 64, 3, true);
    }


    /**
     * Wraps the Forge call so every registry name lands in the fixed "sre" namespace, for example
     * sre:thrown_kunai. The namespace is written here rather than read from the mod object. Saved
     * entities are stored under these names, so changing the namespace or a registry name stops
     * existing saved entities of that type from loading.
     */
    private static void registerEntity(Main mod, String registryName,
                                        Class<? extends Entity> entityClass,
                                        String entityName, int id,
                                        int trackRange, int updateFreq, boolean vel) {
        // Forge takes the arguments in a different order: name, class, CamelCase name, network id,
        // the mod instance that owns the id space, then tracking range, update frequency and the
        // velocity flag. The helper only reorders its parameters. It returns nothing and adds no
        // checks, so any conflict is left to Forge.
        EntityRegistry.registerModEntity(
            new ResourceLocation("sre", registryName),
            entityClass, entityName,
            id, mod, trackRange, updateFreq, vel);
    }
}
