/*
 * Forge entry point for the mod, whose three lifecycle handlers FML calls in order: preInit, then
 * init, then serverStarting each time a server starts. preInit does nearly all setup: it loads
 * config, registers the player-stats capability, the chakra registry, the dimension and tile
 * entities, subscribes every gameplay event handler to the Forge bus, and then runs the sided
 * proxy, network, GUI and entity registration. init builds the fall-damage object and hands over
 * to the proxy. serverStarting adds the mod's command.
 */
package com.telritra.sre.main;

import com.telritra.sre.chakra.handler.ChakraEventHandler;
import com.telritra.sre.chakra.handler.ChakraRegistry;
import com.telritra.sre.commands.CommandSre;
import com.telritra.sre.core.ModBlocks;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.events.AmaterasuBurnHandler;
import com.telritra.sre.events.BukijutsuDamageHandler;
import com.telritra.sre.events.JutsuGameRuleHandler;
import com.telritra.sre.events.KuchiyoseDamageHandler;
import com.telritra.sre.events.LootTableInjectionHandler;
import com.telritra.sre.events.ShinobiCourierSpawnHandler;
import com.telritra.sre.events.ShurikenjutsuDamageHandler;
import com.telritra.sre.events.TaijutsuDamageHandler;
import com.telritra.sre.events.WeightTrainingHandler;
import com.telritra.sre.items.jutsu.byakugan.TwinLionFistsHandler;
import com.telritra.sre.items.jutsu.earthrelease.StoneFistHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.boilrelease.BoilJetFistHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease.DarkAbsorbingMarkHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease.DarkRuinousStrikeHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease.DarkShadowPressureHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease.ExplosionMarkHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease.ExplosionMineFistHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease.ExplosionRecoilWaveHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.scorchrelease.ScorchHoverStepHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease.SpeedFiveProngedAssaultHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease.SpeedImpulseDashHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease.SpeedLimitModeHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease.SpeedShadowlessEscapeHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease.StormCloudWaveHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease.StormImpulseChargeHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease.StormImpulseVisualHandler;
import com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease.StormThunderNetHandler;
import com.telritra.sre.items.jutsu.sharingan.NegativeConfusionHandler;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito.MangekyoKamuiHandler;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito.MangekyoPhasingHandler;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSshisui.FalseIntentionHandler;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSshisui.KotoamatsukamiHandler;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSshisui.ShisuiCrowMirageHandler;
import com.telritra.sre.items.jutsu.taijutsu.DynamicExitHandler;
import com.telritra.sre.items.jutsu.taijutsu.EightGatesHandler;
import com.telritra.sre.main.gui.GuiHandler;
import com.telritra.sre.main.registry.EntityRegistrar;
import com.telritra.sre.proxy.CommonProxy;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatEvents;
import com.telritra.sre.stats.PlayerStats;
import com.telritra.sre.stats.PlayerStatsStorage;
import com.telritra.sre.world.dimension.KamuiDimension;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;

/**
 * Forge reads this annotation to find the mod class; useMetadata lets mcmod.info supply fields,
 * guiFactory names the config-screen class as a string, and the version range refuses any other
 * game version.
 */
@Mod(modid = Main.MODID, name = Main.NAME, version = Main.VERSION, useMetadata = true, guiFactory = "com.telritra.sre.client.gui.ModGuiFactory", acceptedMinecraftVersions = "[1.12.2]")
public class Main
{
    public static final String MODID = "sre";
    public static final String NAME = "Shinobi:RE";
    public static final String VERSION = "0.4.0-beta";
    public static final String ACCEPTED_MINECRAFT_VERSION = "1.12.2";

    /**
     * FML injects the loaded mod object here before any lifecycle event, so it is already set when
     * the GUI handler is registered in preInit.
     */
    @Mod.Instance
    public static Main instance;

    /**
     * FML builds the ClientProxy on the client and the CommonProxy on a dedicated server; the
     * class names are plain strings, so a renamed proxy class fails only at load time.
     */
    @SidedProxy(clientSide = "com.telritra.sre.proxy.ClientProxy", serverSide = "com.telritra.sre.proxy.CommonProxy")
    public static CommonProxy proxy;

    /**
     * Runs once, before init; capabilities and the GUI handler are registered here because Forge
     * expects them before later phases.
     */
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event)
    {
        // Config is loaded first in this method, so any later step that reads ModConfig sees
        // values from the suggested file.
        com.telritra.sre.config.ModConfig.init(event.getSuggestedConfigurationFile());
        // The storage writes and reads the stats as NBT, and PlayerStats::new is the factory for
        // default instances; this must happen before anything attaches or injects the IPlayerStats
        // capability.
        CapabilityManager.INSTANCE.register(IPlayerStats.class, new PlayerStatsStorage(), PlayerStats::new);
        ChakraRegistry.register();
        KamuiDimension.register();
        ModBlocks.registerTileEntities();
        // Each handler is registered as an instance, so the bus subscribes its non-static event
        // methods; a handler missing from this list receives no events.
        MinecraftForge.EVENT_BUS.register(new ChakraEventHandler());
        MinecraftForge.EVENT_BUS.register(new PlayerStatEvents());
        MinecraftForge.EVENT_BUS.register(new StoneFistHandler());
        MinecraftForge.EVENT_BUS.register(new BoilJetFistHandler());
        MinecraftForge.EVENT_BUS.register(new DarkAbsorbingMarkHandler());
        MinecraftForge.EVENT_BUS.register(new DarkRuinousStrikeHandler());
        MinecraftForge.EVENT_BUS.register(new DarkShadowPressureHandler());
        MinecraftForge.EVENT_BUS.register(new ExplosionMineFistHandler());
        MinecraftForge.EVENT_BUS.register(new ExplosionMarkHandler());
        MinecraftForge.EVENT_BUS.register(new ExplosionRecoilWaveHandler());
        MinecraftForge.EVENT_BUS.register(new StormImpulseChargeHandler());
        MinecraftForge.EVENT_BUS.register(new StormCloudWaveHandler());
        MinecraftForge.EVENT_BUS.register(new StormImpulseVisualHandler());
        MinecraftForge.EVENT_BUS.register(new StormThunderNetHandler());
        MinecraftForge.EVENT_BUS.register(new SpeedFiveProngedAssaultHandler());
        MinecraftForge.EVENT_BUS.register(new SpeedImpulseDashHandler());
        MinecraftForge.EVENT_BUS.register(new SpeedLimitModeHandler());
        MinecraftForge.EVENT_BUS.register(new SpeedShadowlessEscapeHandler());
        MinecraftForge.EVENT_BUS.register(new ScorchHoverStepHandler());
        MinecraftForge.EVENT_BUS.register(new TwinLionFistsHandler());
        MinecraftForge.EVENT_BUS.register(new com.telritra.sre.items.jutsu.lightningrelease.LightningChakraModeHandler());
        MinecraftForge.EVENT_BUS.register(new NegativeConfusionHandler());
        MinecraftForge.EVENT_BUS.register(new MangekyoKamuiHandler());
        MinecraftForge.EVENT_BUS.register(new com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito.MangekyoKamuiPortalHandler());
        MinecraftForge.EVENT_BUS.register(new MangekyoPhasingHandler());
        MinecraftForge.EVENT_BUS.register(new com.telritra.sre.items.jutsu.sharingan.mangekyo.MSitachi.TsukuyomiHandler());
        MinecraftForge.EVENT_BUS.register(new ShisuiCrowMirageHandler());
        MinecraftForge.EVENT_BUS.register(new FalseIntentionHandler());
        MinecraftForge.EVENT_BUS.register(new KotoamatsukamiHandler());
        MinecraftForge.EVENT_BUS.register(new com.telritra.sre.items.jutsu.sharingan.mangekyo.MSizuna.CrimsonExecutionHandler());
        MinecraftForge.EVENT_BUS.register(new com.telritra.sre.items.jutsu.sharingan.mangekyo.MSizuna.BloodyInterceptHandler());
        MinecraftForge.EVENT_BUS.register(new com.telritra.sre.items.jutsu.sharingan.mangekyo.MSmadara.ConquerorWillHandler());
        MinecraftForge.EVENT_BUS.register(new com.telritra.sre.items.jutsu.sharingan.mangekyo.MSmadara.PerceptionDistortionHandler());
        MinecraftForge.EVENT_BUS.register(new com.telritra.sre.items.jutsu.sharingan.SharinganSpikesHandler());
        MinecraftForge.EVENT_BUS.register(new com.telritra.sre.items.jutsu.sharingan.SharinganStunHandler());
        MinecraftForge.EVENT_BUS.register(new BukijutsuDamageHandler());
        MinecraftForge.EVENT_BUS.register(new ShurikenjutsuDamageHandler());
        MinecraftForge.EVENT_BUS.register(new KuchiyoseDamageHandler());
        MinecraftForge.EVENT_BUS.register(new AmaterasuBurnHandler());
        MinecraftForge.EVENT_BUS.register(new TaijutsuDamageHandler());
        MinecraftForge.EVENT_BUS.register(new WeightTrainingHandler());
        MinecraftForge.EVENT_BUS.register(new DynamicExitHandler());
        MinecraftForge.EVENT_BUS.register(new EightGatesHandler());
        MinecraftForge.EVENT_BUS.register(new LootTableInjectionHandler());
        MinecraftForge.EVENT_BUS.register(new ShinobiCourierSpawnHandler());
        MinecraftForge.EVENT_BUS.register(new JutsuGameRuleHandler());

        // Sided work runs only after the common registrations above, so client code can rely on
        // them being in place.
        proxy.preInit(event);
        ModNetwork.init();
        // Forge ties the GUI handler to this mod object, which is why the injected instance is
        // passed rather than a new one.
        NetworkRegistry.INSTANCE.registerGuiHandler(instance, new GuiHandler());
        // Passes this mod object so entity registration can be bound to the mod.
        EntityRegistrar.registerEntities(this);
    }

    /**
     * Runs once, after every mod has finished preInit.
     */
    @Mod.EventHandler
    public void init(FMLInitializationEvent event)
    {
        // The object is created and not stored; any effect it has must come from its constructor.
        new com.telritra.sre.chakra.handler.FallDamageDisabler();
        proxy.init(event);
    }

    /**
     * Fires on every server start, including each integrated singleplayer world, so the command is
     * added afresh to each server.
     */
    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandSre());
    }
}
