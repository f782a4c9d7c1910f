package com.telritra.sre;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Single-player load through the start, then /sre typed as the player. */
public class SinglePlayerStartTest {

    @Test
    public void bootsMainAndRunsSreCommands() {
        StartSession s = new StartSession();

        String chakra = s.run("/sre chakra");
        assertTrue(chakra, chakra.contains("Player chakra: 25 / 25"));
        String unknown = s.run("/sre nosuch");
        assertTrue(unknown, unknown.contains("Unknown subcommand: nosuch"));
    }
}
