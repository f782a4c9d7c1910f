/*
 * Writes an sre.cfg into a fresh temporary run directory, starts a Start there with its console
 * output thrown away, and checks three things. The changed values must take effect in game: an
 * info scroll is handed out and the keepJutsuOnDeath game rule is false. The developer tab must be
 * absent. The file must be rewritten with the missing keys added.
 */
package com.telritra.sre.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import com.telritra.sre.core.ModItems;
import com.telritra.sre.main.ShinobiDevTab;

import standin.Start;

/** Values changed in sre.cfg are read at the next start, and the keys it lacks are written with their defaults. */
public class ModConfigTest {

    @Test
    public void readsChangedValuesAndWritesDefaults() throws Exception {
        File run = Files.createTempDirectory("sre").toFile();
        File cfg = new File(run, "config/sre.cfg");
        cfg.getParentFile().mkdirs();
        // Only two keys are written, so developerMode has to come from its default and be written
        // back.
        Files.write(cfg.toPath(), "general {\n    B:giveInfoScrollOnFirstJoin=true\n    B:keepJutsuOnDeath=false\n}\n".getBytes());

        // The ByteArrayOutputStream swallows everything the start prints.
        Start start = new Start(false, true, run, new PrintStream(new java.io.ByteArrayOutputStream()));

        // giveInfoScrollOnFirstJoin=true puts the info scroll into inventory slot 0 at the first
        // join.
        assertEquals(ModItems.INFO_SCROLL, start.player.field_71071_by.func_70301_a(0).func_77973_b());
        assertFalse(start.world.func_82736_K().func_82766_b("keepJutsuOnDeath"));
        // No developer tab exists, which matches the developerMode=false that must be written.
        assertNull(ShinobiDevTab.getTab());
        String written = new String(Files.readAllBytes(cfg.toPath()));
        assertTrue(written, written.contains("B:developerMode=false") && written.contains("B:giveInfoScrollOnFirstJoin=true"));
    }
}
