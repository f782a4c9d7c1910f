package com.telritra.sre.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.jutsu.MessageSharinganGenjutsuSync;
import com.telritra.sre.network.jutsu.MessageTsukuyomiSync;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.common.MinecraftForge;

/** The HUD and overlay handlers draw each HUD frame, plain and with every overlay the server can turn on. */
public class HudTest {

    /** One HUD frame as Forge's in-game HUD fires it; true when a handler took over the health row. */
    private static boolean frame(Minecraft mc) {
        RenderGameOverlayEvent parent = new RenderGameOverlayEvent(0, new ScaledResolution(mc));
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(parent, ElementType.ALL));
        boolean health = MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(parent, ElementType.HEALTH));
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(parent, ElementType.ALL));
        return health;
    }

    @Test
    public void hudDrawsPlainAndWithEachOverlay() {
        StartSession s = new StartSession();
        Minecraft mc = Minecraft.func_71410_x();
        assertTrue(frame(mc));

        // the chakra jump charge timer, the genjutsu and Tsukuyomi overlays, then exhaustion fog (Amaterasu's overlay calls GLU itself)
        s.run("give info_scroll", "use", "/sre stats Player chakracontrol 60", "key chakra_control", "key chakra_jump");
        int id = s.start.clientPlayer.func_145782_y();
        ModNetwork.sendTo(new MessageSharinganGenjutsuSync(40), s.start.player);
        ModNetwork.sendTo(new MessageTsukuyomiSync(id, 40), s.start.player);
        assertTrue(frame(mc));
        s.run("/sre chakra set Player 0", "tick 1");
        assertTrue(frame(mc));
        EntityViewRenderEvent.FogDensity fog = new EntityViewRenderEvent.FogDensity(mc.field_71460_t, mc.field_71439_g, null, 0, 0.1F);
        assertTrue(MinecraftForge.EVENT_BUS.post(fog));
        assertEquals(1.0F, fog.getDensity(), 0);
    }
}
