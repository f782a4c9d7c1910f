/*
 * Scans every .java file under src/main/java for translation calls whose first argument is a
 * string literal and checks each key against en_us.lang, collecting the missing ones in a sorted
 * set so that one failure lists them all. The second test boots a session and checks that a jutsu
 * refusal reaches chat translated. It also checks that mcmod.info carries the id, name, version
 * and Minecraft version that Main holds.
 */
package com.telritra.sre;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

import com.telritra.sre.main.Main;

/** Every literal key the code translates is in en_us.lang; messages come out translated; mcmod.info matches Main. */
public class LangTest {

    /**
     * Group 1 is the literal's content, and group 2 is set only when a + follows it. Calls whose
     * first argument is a variable or another expression are not matched, so they are never
     * checked.
     */
    private static final Pattern CALL = Pattern.compile(
            "(?:func_135052_a|func_74838_a|func_74837_a|TextComponentTranslation|KeyBinding)\\(\\s*\"([^\"]+)\"(\\s*\\+)?");

    @Test
    public void everyTranslatedKeyIsInTheLangFile() throws IOException {
        Set<String> keys;
        try (Stream<String> lines = Files.lines(Paths.get("src/main/resources/assets/sre/lang/en_us.lang"), StandardCharsets.UTF_8)) {
            // The key is everything before the first '=', untrimmed, and lines without '=' are
            // skipped.
            keys = lines.filter(l -> l.contains("=")).map(l -> l.substring(0, l.indexOf('='))).collect(Collectors.toSet());
        }
        Set<String> missing = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher m = CALL.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) {
                    // For example, func_74838_a("effect.sre." + name) gives the key effect.sre.,
                    // which passes when any lang key starts with it.
                    String key = m.group(1);
                    // a literal followed by + is the start of a key built from parts
                    if (m.group(2) != null ? keys.stream().noneMatch(k -> k.startsWith(key)) : !keys.contains(key)) {
                        missing.add(key);
                    }
                }
            }
        }
        assertTrue("missing from en_us.lang: " + missing, missing.isEmpty());
    }

    @Test
    public void messagesAreTranslatedAndMetadataMatchesMain() throws IOException {
        String out = new StartSession().run("give fire_jutsu_1", "use");
        assertTrue(out, out.contains("[chat] You need the FIRE nature to use this jutsu."));
        String info = new String(Files.readAllBytes(Paths.get("src/main/resources/mcmod.info")), StandardCharsets.UTF_8);
        for (String field : new String[] {"modid\": \"" + Main.MODID, "name\": \"" + Main.NAME, "version\": \"" + Main.VERSION,
                "mcversion\": \"" + Main.ACCEPTED_MINECRAFT_VERSION}) {
            // Each field must appear with exactly one space after the colon, as "modid":
            // "<MODID>".
            assertTrue(field, info.contains("\"" + field + "\""));
        }
    }
}
