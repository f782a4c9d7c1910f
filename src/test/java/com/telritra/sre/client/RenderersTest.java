package com.telritra.sre.client;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.jutsu.MessageTsukuyomiSync;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Every entity the mod registers, and the vanilla mobs whose look ClientProxy replaces, gets its renderer from
 * ClientProxy's factories; the renderers and models draw a spawned entity, and the player with its layers.
 */
public class RenderersTest {
    /** The mod has no renderer for these: they show themselves through particles and the blocks they place. */
    private static final List<String> NO_RENDERER = Arrays.asList("sre:earth_sandwich", "sre:earth_wall", "sre:explosive_water_wave",
            "sre:golem_spawner", "sre:great_waterfall", "sre:lava_boulder_volley", "sre:lava_burial", "sre:lava_crack", "sre:lava_wave",
            "sre:muddy_trap", "sre:smoke_cloud", "sre:syrup_field", "sre:thrown_smoke_bomb", "sre:vacuum_wave");

    /** Renderers outside render.entity, and those drawing the models of render.models and TessellatorHelper (some others call GL11 itself: not reached). */
    private static final List<String> DRAWN = Arrays.asList("RenderWaterDragonBullet", "RenderChidori", "RenderSixtyFourPalms",
            "RenderCrystalOrbitShard", "RenderCrystalShardProjectile", "RenderIceDemonicMirrors");

    @Test
    public void everyEntityRendersWithItsRenderer() {
        StartSession s = new StartSession();
        RenderManager manager = Minecraft.func_71410_x().func_175598_ae();
        TreeSet<String> without = new TreeSet<>();
        for (EntityEntry entry : ForgeRegistries.ENTITIES) {
            String id = entry.getRegistryName().toString();
            if (!id.startsWith("sre:") && !id.matches("minecraft:(spider|cave_spider|enderman)")) {
                continue;
            }
            String out = s.run("spawn " + id + " 0 0 3");
            Entity e = s.start.entity(out.substring(out.lastIndexOf(" id ") + 4).trim());
            Render<Entity> render = manager.func_78713_a(e);
            if (render == null) {
                without.add(id);
            } else if (render.getClass().getPackage().getName().endsWith("render.entity")
                    || DRAWN.contains(render.getClass().getSimpleName())) {
                render.func_76986_a(e, 0, 0, 3, 0, 1);
            }
        }
        assertEquals(new TreeSet<>(NO_RENDERER), without);

        // the player in Obito's mask, under Tsukuyomi: the armour, eyes and Tsukuyomi cross models
        s.run("give obito_helmet", "use");
        ModNetwork.sendTo(new MessageTsukuyomiSync(s.start.clientPlayer.func_145782_y(), 40), s.start.player);
        manager.func_78713_a(s.start.clientPlayer).func_76986_a(s.start.clientPlayer, 0, 0, 0, 0, 0);
    }
}
