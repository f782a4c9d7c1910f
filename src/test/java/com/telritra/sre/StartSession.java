package com.telritra.sre;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import standin.Start;

/** Boots the mod through the start, as a user does, and returns what each line printed. One per test class (one JVM each). */
public class StartSession {

    public final Start start;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public StartSession(boolean dedicated, boolean cheats) {
        try {
            start = new Start(dedicated, cheats, Files.createTempDirectory("sre").toFile(), new PrintStream(out, true));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // No natural spawning in tests, so the entities (and their ids) are only those the test makes.
        start.world.func_82736_K().func_82764_b("doMobSpawning", "false");
    }

    /** Single-player with cheats on, as the start runs by default. */
    public StartSession() {
        this(false, true);
    }

    /** Runs the lines as typed at the start and returns everything they printed. */
    public String run(String... lines) {
        out.reset();
        for (String line : lines) {
            start.run(line);
        }
        return out.toString();
    }
}
