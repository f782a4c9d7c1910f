/*
 * Reads the Mangekyo letter through the session's command runner. The first use sends the opening
 * line at once and the remaining lines over later ticks; after that, any use sends only the
 * meeting-point line built from the coordinates stored in the letter's tag.
 */
package com.telritra.sre.items;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.nbt.NBTTagCompound;

/** The Mangekyo letter's first read sends its lines one by one; later reads, of any copy, send the same meeting point. */
public class MangekyoLetterTest {

    @Test
    public void firstReadSendsLinesLaterReadsTheCoordinates() {
        StartSession s = new StartSession();
        String out = s.run("give mangekyo_letter", "use");
        assertTrue(out, out.contains("[chat] To whoever finds this letter:") && !out.contains("Your eyes"));
        // The expected line is built from the held letter's tag after the first use, so it matches
        // whatever point was stored.
        NBTTagCompound tag = s.start.player.func_184614_ca().func_77978_p();
        String at = "You will find them at " + tag.func_74762_e("TargetX") + ", " + tag.func_74762_e("TargetY") + ", "
                + tag.func_74762_e("TargetZ") + ".";
        // 480 ticks are enough for every remaining line to arrive.
        out = s.run("tick 480");
        assertTrue(out, out.contains("Your eyes have seen much loss.") && out.contains(at) && out.contains("Go alone."));

        out = s.run("use");
        assertTrue(out, out.contains("[chat] " + at) && !out.contains("To whoever"));
        // A fresh copy also skips the opening and gives the same point.
        out = s.run("give mangekyo_letter", "use");
        assertTrue(out, out.contains("[chat] " + at) && !out.contains("To whoever"));
    }
}
