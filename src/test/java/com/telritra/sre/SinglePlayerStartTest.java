package com.telritra.sre;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import standin.Start;

/** Job 1: single-player load through the start, then /sre typed as the player. */
public class SinglePlayerStartTest {

    @Test
    public void bootsMainAndRunsSreCommands() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Start start = new Start(false, true, Files.createTempDirectory("sre").toFile(), new PrintStream(out, true));

        start.run("/sre chakra");
        assertTrue(out.toString(), out.toString().contains("Player chakra: 25 / 25"));
        start.run("/sre nosuch");
        assertTrue(out.toString(), out.toString().contains("Unknown subcommand: nosuch"));
    }
}
