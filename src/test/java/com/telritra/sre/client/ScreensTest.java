/*
 * Drives two client screens through one shared session: commands and key presses open them, then
 * the test draws or clicks them directly. The stats test sets dojutsu, lineage and mastery so that
 * the screen has content to draw. The Kamui test casts Kamui twice, expects the return map to be
 * open, then picks a point and confirms. Each test reads the info scroll again on the same player,
 * since JUnit may run them in either order.
 */
package com.telritra.sre.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.client.gui.GuiKamuiReturnMap;
import com.telritra.sre.client.gui.GuiPlayerStats;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

/** The stats screen (key C) draws the player's stats; the Kamui return map sends the chosen point back to the server. */
public class ScreensTest {
    private static final StartSession s = new StartSession();
    private static final Minecraft mc = Minecraft.func_71410_x();

    /**
     * func_73864_a is reached by reflection because it is not public, and the third int is always
     * 0 here.
     */
    private static void click(GuiScreen screen, int x, int y) throws Exception {
        Method m = GuiScreen.class.getDeclaredMethod("func_73864_a", int.class, int.class, int.class);
        m.setAccessible(true);
        m.invoke(screen, x, y, 0);
    }

    @Test
    public void statsScreenDrawsThePlayersStats() {
        s.run("give info_scroll", "use", "/sre dojutsu set sharingan MS", "/sre dojutsu mangekyo Player ITACHI",
                "/sre dojutsu set byakugan B", "/sre lineage add Player kekkei WOOD", "/sre mastery set Player mangekyo 50", "key open_stats");
        GuiPlayerStats screen = (GuiPlayerStats) mc.field_71462_r;
        for (int y = 0; y < screen.field_146295_m; y += 4) { // every row, so each skill's tooltip is drawn too
            screen.func_73863_a(screen.field_146294_l / 2 + 40, y, 0);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void kamuiReturnMapSendsTheChosenPoint() throws Exception {
        s.run("give info_scroll", "use", "/sre dojutsu set sharingan MS", "/sre dojutsu mangekyo Player OBITO",
                "/sre mastery set Player mangekyo 100", "/sre stats Player chakra 100", "/sre chakra set Player 500",
                "give mangekyo_kamui", "use", "tick 401", "give mangekyo_kamui", "use", "tick 101");
        // After both casts and their ticks, field_71093_bK must read 1313, and after confirming it
        // must read 0 again.
        assertEquals(1313, s.start.player.field_71093_bK);
        GuiKamuiReturnMap map = (GuiKamuiReturnMap) mc.field_71462_r;
        map.func_73863_a(0, 0, 0);
        Field buttons = GuiScreen.class.getDeclaredField("field_146292_n");
        buttons.setAccessible(true);
        // The first entry of the button list is taken as Confirm. Clicking one pixel inside its
        // top-left corner presses it once a map point has been chosen.
        GuiButton confirm = ((List<GuiButton>) buttons.get(map)).get(0);
        // the origin's column, bottom row of the map (34 px above Confirm): 24 blocks south of where Kamui was entered
        click(map, map.field_146294_l / 2, confirm.field_146129_i - 35);
        click(map, confirm.field_146128_h + 1, confirm.field_146129_i + 1);
        assertNull(mc.field_71462_r);
        assertEquals(0, s.start.player.field_71093_bK);
        assertEquals(24.5, s.start.player.field_70161_v, 0.01);
    }
}
