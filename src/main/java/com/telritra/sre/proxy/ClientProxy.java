/*
 * Sets up the client side of the mod during Forge's two startup phases. preInit adds the "sre"
 * domain to the OBJ model loader and sets up key bindings. It then registers a set of listener
 * objects on the Forge event bus, maps entity classes to render factories, and fills the static
 * ModArmor.ARMOR_MODELS map. init only calls LayerRegister.register, which Forge runs after every
 * mod's preInit has finished. All of it is one-time setup. Apart from Forge's own registries, the
 * only shared state it writes is that static armor map.
 */
package com.telritra.sre.proxy;

import com.telritra.sre.chakra.handler.ChakraControlLogic;
import com.telritra.sre.client.input.ClientInputHandler;
import com.telritra.sre.client.input.ModKeyBindings;
import com.telritra.sre.client.render.ChakraHUDRenderer;
import com.telritra.sre.client.render.HealthHUDRenderer;
import com.telritra.sre.client.render.entity.RenderCaveSpiderNoOutlineLayers;
import com.telritra.sre.client.render.entity.RenderEndermanNoOutlineLayers;
import com.telritra.sre.client.render.entity.RenderGamabunta;
import com.telritra.sre.client.render.entity.RenderHealer;
import com.telritra.sre.client.render.entity.RenderKatsuyu;
import com.telritra.sre.client.render.entity.RenderManda;
import com.telritra.sre.client.render.entity.RenderNukenin;
import com.telritra.sre.client.render.entity.RenderOrochimaruApprentice;
import com.telritra.sre.client.render.entity.RenderShinobiCourier;
import com.telritra.sre.client.render.entity.RenderSpiderNoOutlineLayers;
import com.telritra.sre.client.render.entity.RenderSummonSign;
import com.telritra.sre.client.render.entity.RenderToadHermit;
import com.telritra.sre.client.render.entity.RenderVillageElder;
import com.telritra.sre.client.render.entity.RenderWhiteZetsu;
import com.telritra.sre.client.render.jutsu.AmaterasuRenderHandler;
import com.telritra.sre.client.render.jutsu.ByakuganVisionOverlay;
import com.telritra.sre.client.render.jutsu.RenderAmaterasuTrace;
import com.telritra.sre.client.render.jutsu.RenderCrowIllusion;
import com.telritra.sre.client.render.jutsu.SharinganScreenOverlay;
import com.telritra.sre.client.render.jutsu.TsukuyomiRenderHandler;
import com.telritra.sre.client.render.jutsu.boilrelease.RenderBoilingMistCloud;
import com.telritra.sre.client.render.jutsu.boilrelease.RenderBoilingSphereHell;
import com.telritra.sre.client.render.jutsu.bonerelease.RenderBoneBullet;
import com.telritra.sre.client.render.jutsu.bonerelease.RenderBoneFernField;
import com.telritra.sre.client.render.jutsu.bonerelease.RenderBoneForestSpike;
import com.telritra.sre.client.render.jutsu.byakugan.RenderHeavenlyRotation;
import com.telritra.sre.client.render.jutsu.byakugan.RenderSixtyFourPalms;
import com.telritra.sre.client.render.jutsu.clonejutsu.RenderClone;
import com.telritra.sre.client.render.jutsu.clonejutsu.RenderShadowClone;
import com.telritra.sre.client.render.jutsu.crystalrelease.RenderCrystalDome;
import com.telritra.sre.client.render.jutsu.crystalrelease.RenderCrystalDragon;
import com.telritra.sre.client.render.jutsu.crystalrelease.RenderCrystalOrbitShard;
import com.telritra.sre.client.render.jutsu.crystalrelease.RenderCrystalShardProjectile;
import com.telritra.sre.client.render.jutsu.crystalrelease.RenderCrystalSpire;
import com.telritra.sre.client.render.jutsu.dustrelease.RenderDustAtomicDismantling;
import com.telritra.sre.client.render.jutsu.dustrelease.RenderDustAtomicSpear;
import com.telritra.sre.client.render.jutsu.dustrelease.RenderDustDismantlingCage;
import com.telritra.sre.client.render.jutsu.dustrelease.RenderDustFissionPillar;
import com.telritra.sre.client.render.jutsu.dustrelease.RenderDustPrism;
import com.telritra.sre.client.render.jutsu.earthrelease.RenderEarthGolem;
import com.telritra.sre.client.render.jutsu.earthrelease.RenderRisingEarth;
import com.telritra.sre.client.render.jutsu.firerelease.RenderFireStream;
import com.telritra.sre.client.render.jutsu.firerelease.RenderFireballMain;
import com.telritra.sre.client.render.jutsu.firerelease.RenderFireballSmall;
import com.telritra.sre.client.render.jutsu.firerelease.RenderFlameCone;
import com.telritra.sre.client.render.jutsu.firerelease.RenderGreatFireDestruction;
import com.telritra.sre.client.render.jutsu.firerelease.RenderGreatFireball;
import com.telritra.sre.client.render.jutsu.icerelease.DemonicMirrorOwnerRenderHandler;
import com.telritra.sre.client.render.jutsu.icerelease.RenderIceCrystalWall;
import com.telritra.sre.client.render.jutsu.icerelease.RenderIceDemonicMirrors;
import com.telritra.sre.client.render.jutsu.icerelease.RenderIcePetalSpike;
import com.telritra.sre.client.render.jutsu.icerelease.RenderIcePrison;
import com.telritra.sre.client.render.jutsu.icerelease.RenderIceSpikes;
import com.telritra.sre.client.render.jutsu.infernorelease.RenderInfernoFlameSpike;
import com.telritra.sre.client.render.jutsu.infernorelease.RenderInfernoHonoiKazuchi;
import com.telritra.sre.client.render.jutsu.infernorelease.RenderInfernoKagutsuchiPorcupine;
import com.telritra.sre.client.render.jutsu.lavarelease.RenderLavaAcidSpit;
import com.telritra.sre.client.render.jutsu.lavarelease.RenderLavaBoulder;
import com.telritra.sre.client.render.jutsu.lightningrelease.RenderChidori;
import com.telritra.sre.client.render.jutsu.lightningrelease.RenderLightningArrow;
import com.telritra.sre.client.render.jutsu.lightningrelease.RenderLightningBolt;
import com.telritra.sre.client.render.jutsu.lightningrelease.RenderLightningDog;
import com.telritra.sre.client.render.jutsu.magnetrelease.RenderIronSandCombinedWeapon;
import com.telritra.sre.client.render.jutsu.magnetrelease.RenderIronSandDrizzle;
import com.telritra.sre.client.render.jutsu.magnetrelease.RenderIronSandPellet;
import com.telritra.sre.client.render.jutsu.magnetrelease.RenderIronSandUniverse;
import com.telritra.sre.client.render.jutsu.magnetrelease.RenderIronSandWall;
import com.telritra.sre.client.render.jutsu.magnetrelease.RenderIronSandWave;
import com.telritra.sre.client.render.jutsu.mudrelease.RenderBurialSwamp;
import com.telritra.sre.client.render.jutsu.mudrelease.RenderMudClutches;
import com.telritra.sre.client.render.jutsu.mudrelease.RenderMudFlow;
import com.telritra.sre.client.render.jutsu.mudrelease.RenderMudSplash;
import com.telritra.sre.client.render.jutsu.scorchrelease.RenderScorchDryTornadoSphere;
import com.telritra.sre.client.render.jutsu.scorchrelease.RenderScorchIncineratingFlash;
import com.telritra.sre.client.render.jutsu.scorchrelease.RenderScorchOrbitSphere;
import com.telritra.sre.client.render.jutsu.sharingan.RenderFalseIntentionMob;
import com.telritra.sre.client.render.jutsu.steelrelease.RenderSteelBladeCluster;
import com.telritra.sre.client.render.jutsu.steelrelease.RenderSteelDomain;
import com.telritra.sre.client.render.jutsu.steelrelease.RenderSteelProjectile;
import com.telritra.sre.client.render.jutsu.steelrelease.RenderSteelShieldWall;
import com.telritra.sre.client.render.jutsu.stormrelease.RenderStormBlackPantherBig;
import com.telritra.sre.client.render.jutsu.stormrelease.RenderStormBlackPantherSmall;
import com.telritra.sre.client.render.jutsu.stormrelease.RenderStormLaserBeam;
import com.telritra.sre.client.render.jutsu.stormrelease.RenderStormNetBolt;
import com.telritra.sre.client.render.jutsu.typhoonrelease.RenderTyphoonCuttingGust;
import com.telritra.sre.client.render.jutsu.typhoonrelease.RenderTyphoonGreatDestructionHurricane;
import com.telritra.sre.client.render.jutsu.typhoonrelease.RenderTyphoonSequentialGusts;
import com.telritra.sre.client.render.jutsu.typhoonrelease.RenderTyphoonStormPressureWall;
import com.telritra.sre.client.render.jutsu.typhoonrelease.RenderTyphoonVortexSnare;
import com.telritra.sre.client.render.jutsu.waterrelease.RenderWaterDragonBullet;
import com.telritra.sre.client.render.jutsu.waterrelease.RenderWildWaterWave;
import com.telritra.sre.client.render.jutsu.windrelease.RenderGreatGust;
import com.telritra.sre.client.render.jutsu.windrelease.RenderRasengan;
import com.telritra.sre.client.render.jutsu.windrelease.RenderVacuumBlade;
import com.telritra.sre.client.render.jutsu.windrelease.RenderVacuumSphere;
import com.telritra.sre.client.render.jutsu.woodrelease.RenderSeveralHundredHands;
import com.telritra.sre.client.render.jutsu.woodrelease.RenderSeveralHundredHandsArm;
import com.telritra.sre.client.render.jutsu.woodrelease.RenderWoodDragon;
import com.telritra.sre.client.render.jutsu.woodrelease.RenderWoodRootSpear;
import com.telritra.sre.client.render.layers.LayerRegister;
import com.telritra.sre.client.render.potion.ChakraExhaustionOverlay;
import com.telritra.sre.client.render.weapon.RenderThrownFumaShuriken;
import com.telritra.sre.client.render.weapon.RenderThrownKunai;
import com.telritra.sre.client.render.weapon.RenderThrownSenbon;
import com.telritra.sre.client.render.weapon.RenderThrownShuriken;
import com.telritra.sre.core.ModArmor;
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
import com.telritra.sre.entities.jutsu.waterrelease.EntityWaterDragonBullet;
import com.telritra.sre.entities.jutsu.waterrelease.EntityWildWaterWave;
import com.telritra.sre.entities.jutsu.windrelease.EntityGreatGust;
import com.telritra.sre.entities.jutsu.windrelease.EntityRasengan;
import com.telritra.sre.entities.jutsu.windrelease.EntityVacuumBlade;
import com.telritra.sre.entities.jutsu.windrelease.EntityVacuumSphere;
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
import com.telritra.sre.entities.weapon.EntityThrownFumaShuriken;
import com.telritra.sre.entities.weapon.EntityThrownKunai;
import com.telritra.sre.entities.weapon.EntityThrownSenbon;
import com.telritra.sre.entities.weapon.EntityThrownShuriken;
import com.telritra.sre.items.armor.models.ModelHeadband;
import com.telritra.sre.items.armor.models.ModelObitoArmor;
import com.telritra.sre.items.armor.models.ModelWeightLegs;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.monster.EntityCaveSpider;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.entity.monster.EntitySpider;
import net.minecraftforge.client.model.obj.OBJLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Overrides the two lifecycle hooks of CommonProxy with client setup. Neither override calls
 * super, so whatever CommonProxy does in init or preInit is not run when this proxy is the one in
 * use; a change that needs both must call super explicitly.
 */
public class ClientProxy extends CommonProxy {

    /**
     * Marked client-only, so FML strips the method from the class when it is loaded on a dedicated
     * server. It must therefore only ever be reached through a client proxy instance, never from
     * code that also runs server-side.
     */
    @Override
    @SideOnly(Side.CLIENT)
    public void init(FMLInitializationEvent event) {
        // Done in init rather than preInit. Between the two phases the client creates its
        // RenderManager and calls the factories registered in preInit, so init is the first point
        // at which those renderer instances exist for any code that needs them.
        LayerRegister.register();
    }

    /**
     * Also client-only and stripped on a dedicated server. The steps inside depend on timing. The
     * OBJ domain and the render factories are only read later in startup, after preInit returns,
     * so both must be registered here and not moved to init.
     */
    @Override
    @SideOnly(Side.CLIENT)
    public void preInit(FMLPreInitializationEvent event) {
        // Tells Forge's OBJ loader to handle .obj model files whose resource location uses the
        // "sre" domain. Files in other domains are not affected. It is called in preInit so the
        // domain is already known when models are loaded later in startup.
        OBJLoader.INSTANCE.addDomain("sre");

        // Runs before any listener below is added to the event bus, so the bindings are set up
        // once and early in preInit, ahead of everything else in this method except the OBJ
        // domain.
        ModKeyBindings.init();

        // Each register call hands Forge a fresh instance, and Forge subscribes that instance's
        // event handler methods. Registering a second new instance of the same class would add a
        // second, independent listener. Each class from here to the last listener appears once.
        MinecraftForge.EVENT_BUS.register(new ClientInputHandler());
        // Though it comes from the chakra handler package, this listener is registered from the
        // client proxy. In this file it therefore only receives events where ClientProxy.preInit
        // runs.
        MinecraftForge.EVENT_BUS.register(new ChakraControlLogic());

        // From here down, eight HUD and overlay listeners are built with no arguments and hold no
        // reference to one another. Any state they need to share has to live outside these
        // instances, since nothing here passes one to another.
        MinecraftForge.EVENT_BUS.register(new ChakraHUDRenderer());
        MinecraftForge.EVENT_BUS.register(new ChakraExhaustionOverlay());
        MinecraftForge.EVENT_BUS.register(new HealthHUDRenderer());
        MinecraftForge.EVENT_BUS.register(new ByakuganVisionOverlay());
        MinecraftForge.EVENT_BUS.register(new SharinganScreenOverlay());
        // AmaterasuRenderHandler is an event listener, not an entity renderer. The
        // EntityAmaterasuTrace renderer is registered separately in registerEntityRenderers, and
        // the two are not linked by anything in this file.
        MinecraftForge.EVENT_BUS.register(new AmaterasuRenderHandler());
        MinecraftForge.EVENT_BUS.register(new TsukuyomiRenderHandler());
        MinecraftForge.EVENT_BUS.register(new DemonicMirrorOwnerRenderHandler());

        // Must stay inside preInit. Forge copies the registered factories into the RenderManager
        // when that is created after preInit, so a factory registered in init or later would miss
        // that copy and its entity class would not get this renderer.
        registerEntityRenderers();
        // Writes to a plain static map on ModArmor, not a Forge registry, so it is not bound to
        // the render manager build as the call above is. Its only requirement is to finish before
        // anything looks up an armor model in that map.
        registerArmorModels();
    }

    /**
     * Maps entity classes to IRenderFactory objects. Each factory takes the RenderManager and
     * returns a renderer. Forge calls it once per class when building the render manager, so all
     * entities of one class share a single renderer instance. Three forms appear: a static FACTORY
     * field, a constructor reference and an explicit lambda. They work alike because each yields a
     * function from RenderManager to renderer.
     */
    private void registerEntityRenderers() {
        // Forge keeps these registrations in a map keyed by entity class. The order of the calls
        // does not matter, and if the same class is registered twice the later factory replaces
        // the earlier one.
        RenderingRegistry.registerEntityRenderingHandler(EntityThrownKunai.class, RenderThrownKunai.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityThrownSenbon.class, RenderThrownSenbon.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityThrownFumaShuriken.class, RenderThrownFumaShuriken.FACTORY);
        // The constructor reference RenderClone::new serves as an IRenderFactory because the
        // constructor accepts the RenderManager that Forge passes to createRenderFor. The shadow
        // clone on the next line uses the same form.
        RenderingRegistry.registerEntityRenderingHandler(EntityClone.class, RenderClone::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityShadowClone.class, RenderShadowClone::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityThrownShuriken.class, RenderThrownShuriken.FACTORY);
        // The lambda is written out in full but is equivalent to a constructor reference. The
        // renderer is only constructed when Forge invokes the lambda during the render manager
        // build, not at this line.
        RenderingRegistry.registerEntityRenderingHandler(EntityFireballSmall.class, manager -> new RenderFireballSmall(manager));
        RenderingRegistry.registerEntityRenderingHandler(EntityFireballMain.class, manager -> new RenderFireballMain(manager));
        // Reading RenderFireStream.FACTORY here initializes that renderer class during preInit.
        // The renderer object itself is still built later, by Forge, from the factory the field
        // holds.
        RenderingRegistry.registerEntityRenderingHandler(EntityFireStream.class, RenderFireStream.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityFlameCone.class, RenderFlameCone.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityGreatFireDestruction.class, RenderGreatFireDestruction.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityGreatFireball.class, RenderGreatFireball.FACTORY);
        // From here the entries are grouped by the package of the entity they serve. The grouping
        // only aids reading; the registry is keyed by class alone, so moving a line between groups
        // changes nothing.
        RenderingRegistry.registerEntityRenderingHandler(EntityRisingEarth.class, RenderRisingEarth.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityIceSpikes.class, RenderIceSpikes.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityIcePrison.class, RenderIcePrison.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityIceCrystalWall.class, RenderIceCrystalWall.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityIcePetalSpike.class, RenderIcePetalSpike.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityIceDemonicMirrors.class, RenderIceDemonicMirrors.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityEarthGolem.class, RenderEarthGolem.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityWaterDragonBullet.class, RenderWaterDragonBullet.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityWildWaterWave.class, RenderWildWaterWave.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityGreatGust.class, RenderGreatGust.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityVacuumBlade.class, RenderVacuumBlade.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityVacuumSphere.class, RenderVacuumSphere.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityHeavenlyRotation.class, RenderHeavenlyRotation.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntitySixtyFourPalms.class, RenderSixtyFourPalms.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityRasengan.class, RenderRasengan.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityVillageElder.class, RenderVillageElder.FACTORY);

        RenderingRegistry.registerEntityRenderingHandler(EntityVillageElder.class, RenderVillageElder.FACTORY);
        // The NPC entries use the same FACTORY pattern as the jutsu entities. Nothing in this
        // method tells living mobs apart from projectiles or effects; each is simply a class with
        // a renderer.
        RenderingRegistry.registerEntityRenderingHandler(EntityToadHermit.class, RenderToadHermit.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityOrochimaruApprentice.class, RenderOrochimaruApprentice.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityHealer.class, RenderHealer.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityShinobiCourier.class, RenderShinobiCourier.FACTORY);

        // These three lines target vanilla classes. Forge applies mod factories after the game has
        // set up its own renderers, so the entries take the place of the vanilla renderer for
        // every spider, cave spider and enderman in the world, not only ones the mod spawns.
        RenderingRegistry.registerEntityRenderingHandler(EntitySpider.class, RenderSpiderNoOutlineLayers::new);
        // EntityCaveSpider extends EntitySpider but still needs its own line. The render manager
        // looks up the exact class first, and the game already has a cave spider entry that would
        // otherwise stay in effect.
        RenderingRegistry.registerEntityRenderingHandler(EntityCaveSpider.class, RenderCaveSpiderNoOutlineLayers::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityEnderman.class, RenderEndermanNoOutlineLayers::new);
        // EntityQuestSpider reuses the cave spider renderer class. Forge calls the constructor
        // reference separately for each class, so this entry gets its own renderer instance, not
        // the one built for EntityCaveSpider.
        RenderingRegistry.registerEntityRenderingHandler(EntityQuestSpider.class, RenderCaveSpiderNoOutlineLayers::new);

        RenderingRegistry.registerEntityRenderingHandler(EntityLightningDog.class, RenderLightningDog.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityLightningBolt.class, RenderLightningBolt.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityLightningArrow.class, RenderLightningArrow.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityChidori.class, RenderChidori.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityWhiteZetsu.class, RenderWhiteZetsu.FACTORY);
        // Constructor reference, like the clone entries and the vanilla overrides. Either form
        // works as long as the renderer constructor takes the RenderManager, and switching between
        // them changes nothing at run time.
        RenderingRegistry.registerEntityRenderingHandler(EntityCrowIllusion.class, RenderCrowIllusion::new);

        // The summon sign and the three creatures after it each get their own factory, so their
        // renderers are independent instances even where they might look alike.
        RenderingRegistry.registerEntityRenderingHandler(EntitySummonSign.class, RenderSummonSign.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityGamabunta.class, RenderGamabunta.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityManda.class, RenderManda.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityKatsuyu.class, RenderKatsuyu.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityAmaterasuTrace.class, RenderAmaterasuTrace.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityWoodRootSpear.class, RenderWoodRootSpear.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityWoodDragon.class, RenderWoodDragon.FACTORY);

        // Both the hands entity and its arm entity get factories. If the arm class had no entry,
        // the render manager would search up its superclass chain and draw it with the first
        // renderer it found there.
        RenderingRegistry.registerEntityRenderingHandler(EntitySeveralHundredHands.class, RenderSeveralHundredHands.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntitySeveralHundredHandsArm.class, RenderSeveralHundredHandsArm.FACTORY);
        // The remaining entries follow the same one-class-one-factory rule, grouped by package. A
        // new jutsu entity needs its own line here, or it falls back to whatever renderer the
        // superclass lookup finds.
        RenderingRegistry.registerEntityRenderingHandler(EntityCrystalDome.class, RenderCrystalDome.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityCrystalSpire.class, RenderCrystalSpire.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityCrystalOrbitShard.class, RenderCrystalOrbitShard.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityCrystalShardProjectile.class, RenderCrystalShardProjectile.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityCrystalDragon.class, RenderCrystalDragon.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityDustPrism.class, RenderDustPrism.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityDustAtomicDismantling.class, RenderDustAtomicDismantling.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityDustAtomicSpear.class, RenderDustAtomicSpear.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityDustFissionPillar.class, RenderDustFissionPillar.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityDustDismantlingCage.class, RenderDustDismantlingCage.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityBoilingMistCloud.class, RenderBoilingMistCloud.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityBoilingSphereHell.class, RenderBoilingSphereHell.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityStormLaserBeam.class, RenderStormLaserBeam.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityStormNetBolt.class, RenderStormNetBolt.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityStormBlackPantherSmall.class, RenderStormBlackPantherSmall.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityStormBlackPantherBig.class, RenderStormBlackPantherBig.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntitySteelBladeCluster.class, RenderSteelBladeCluster.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntitySteelDomain.class, RenderSteelDomain.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntitySteelProjectile.class, RenderSteelProjectile.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntitySteelShieldWall.class, RenderSteelShieldWall.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityScorchOrbitSphere.class, RenderScorchOrbitSphere.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityScorchDryTornadoSphere.class, RenderScorchDryTornadoSphere.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityScorchIncineratingFlash.class, RenderScorchIncineratingFlash.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityLavaAcidSpit.class, RenderLavaAcidSpit.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityLavaBoulder.class, RenderLavaBoulder.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityIronSandWave.class, RenderIronSandWave.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityIronSandWall.class, RenderIronSandWall.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityIronSandPellet.class, RenderIronSandPellet.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityIronSandDrizzle.class, RenderIronSandDrizzle.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityIronSandCombinedWeapon.class, RenderIronSandCombinedWeapon.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityIronSandUniverse.class, RenderIronSandUniverse.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityInfernoFlameSpike.class, RenderInfernoFlameSpike.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityInfernoHonoiKazuchi.class, RenderInfernoHonoiKazuchi.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityInfernoKagutsuchiPorcupine.class, RenderInfernoKagutsuchiPorcupine.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityTyphoonCuttingGust.class, RenderTyphoonCuttingGust.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityTyphoonVortexSnare.class, RenderTyphoonVortexSnare.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityTyphoonSequentialGusts.class, RenderTyphoonSequentialGusts.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityTyphoonStormPressureWall.class, RenderTyphoonStormPressureWall.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityTyphoonGreatDestructionHurricane.class, RenderTyphoonGreatDestructionHurricane.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityMudSplash.class, RenderMudSplash.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityMudClutches.class, RenderMudClutches.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityMudFlow.class, RenderMudFlow.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityBurialSwamp.class, RenderBurialSwamp.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityBoneBullet.class, RenderBoneBullet.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityBoneForestSpike.class, RenderBoneForestSpike.FACTORY);
        RenderingRegistry.registerEntityRenderingHandler(EntityBoneFernField.class, RenderBoneFernField.FACTORY);
        // Another constructor reference, with the same requirement that the constructor takes the
        // RenderManager.
        RenderingRegistry.registerEntityRenderingHandler(EntityFalseIntentionMob.class, RenderFalseIntentionMob::new);
        // Final entry. Any entity class added to the mod later must be registered in this method,
        // before preInit returns, to get a custom renderer.
        RenderingRegistry.registerEntityRenderingHandler(EntityNukenin.class, RenderNukenin.FACTORY);
    }

    /**
     * Fills ModArmor.ARMOR_MODELS, mapping each armor key to the ModelBiped drawn for it. The map
     * is only filled from this client proxy, so on a dedicated server it gets nothing from here.
     * The models are plain objects built in preInit and need no render manager.
     */
    private void registerArmorModels() {
        // Four separate armor model instances, each built with its own int argument and stored
        // under one of the four Obito keys below. Because they are distinct objects, state kept on
        // one does not carry over to the others, unlike the shared headband model.
        ModelBiped head = new ModelObitoArmor(0);
        ModelBiped chest = new ModelObitoArmor(1);
        ModelBiped legs = new ModelObitoArmor(2);
        ModelBiped boots = new ModelObitoArmor(3);

        // A single weight model, used for exactly one key at the end of the method.
        ModelBiped weight = new ModelWeightLegs();

        // One headband model is built and then stored under every headband key below, so all those
        // keys refer to the same object.
        ModelBiped headbandModel = new ModelHeadband();

        // Twenty keys, ten village names each in a plain and a crossed form, all point to the same
        // headbandModel. Any field set on that object while drawing one headband is what the next
        // headband draw starts from, and swapping the object here changes all twenty at once.
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_LEAF, headbandModel);
        // put replaces any model already stored under an equal key. If two of these constants ever
        // compared equal, the later line would decide which model that key gets.
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_LEAF_CROSSED, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_SAND, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_SAND_CROSSED, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_MIST, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_MIST_CROSSED, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_CLOUD, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_CLOUD_CROSSED, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_STONE, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_STONE_CROSSED, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_GRASS, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_GRASS_CROSSED, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_RAIN, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_RAIN_CROSSED, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_SOUND, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_SOUND_CROSSED, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_SNOW, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_SNOW_CROSSED, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_WATERFALL, headbandModel);
        ModArmor.ARMOR_MODELS.put(ModArmor.HEADBAND_WATERFALL_CROSSED, headbandModel);

        // Each Obito key maps to its own model, so the helmet, chest, legs and boots can each be
        // drawn with a different model object.
        ModArmor.ARMOR_MODELS.put(ModArmor.OBITO_HELMET, head);
        ModArmor.ARMOR_MODELS.put(ModArmor.OBITO_CHEST, chest);
        ModArmor.ARMOR_MODELS.put(ModArmor.OBITO_LEGS, legs);
        ModArmor.ARMOR_MODELS.put(ModArmor.OBITO_BOOTS, boots);

        // Registra o modelo de peso na chave específica
        ModArmor.ARMOR_MODELS.put(ModArmor.WEIGHT_LEGS, weight);
    }
}
