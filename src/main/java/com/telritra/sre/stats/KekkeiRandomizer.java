/*
 * Gives a new character zero, one or two bloodlines. getRandomKekkei first decides whether any
 * bloodline is granted, then how many, and then calls rollKekkei per slot against the clan's
 * weight map. Picks already made are excluded, so the results are distinct. TABLE is filled once
 * at class load: most clans get their own copy of DEFAULT_WEIGHTS, and a few get a custom map.
 */
package com.telritra.sre.stats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Weighted bloodline randomization for rollable clans.
 */
public final class KekkeiRandomizer {

    /**
     * Public, not final, and read on every getRandomKekkei call. SECOND_KEKKEI_CHANCE applies only
     * after the primary check passes, so two bloodlines come up about 0.12 × 0.06 ≈ 0.7% of the
     * time.
     */
    public static float PRIMARY_KEKKEI_CHANCE = 0.12f;
    public static float SECOND_KEKKEI_CHANCE = 0.06f;

    private static final Map<Clan, EnumMap<KekkeiGenkai, Integer>> TABLE = new EnumMap<>(Clan.class);
    /**
     * Must stay above the static block, because static initializers run in text order and
     * putDefault would otherwise copy a still-null map. These weights sum to 100, so each is a
     * percentage for the first draw.
     */
    private static final EnumMap<KekkeiGenkai, Integer> DEFAULT_WEIGHTS = createMap(
        KekkeiGenkai.BOIL, 10,
        KekkeiGenkai.BONE, 1,
        KekkeiGenkai.CRYSTAL, 4,
        KekkeiGenkai.DARK, 3,
        KekkeiGenkai.DUST, 2,
        KekkeiGenkai.EXPLOSION, 9,
        KekkeiGenkai.ICE, 5,
        KekkeiGenkai.LAVA, 11,
        KekkeiGenkai.MAGNET, 10,
        KekkeiGenkai.MUD, 12,
        KekkeiGenkai.SCORCH, 7,
        KekkeiGenkai.SPEED, 8,
        KekkeiGenkai.STEEL, 6,
        KekkeiGenkai.STORM, 5,
        KekkeiGenkai.TYPHOON, 5,
        KekkeiGenkai.WOOD, 2
    );

    static {
        putDefault(Clan.UNKNOWN);
        putDefault(Clan.ABURAME);
        putDefault(Clan.AKIMICHI);
        putDefault(Clan.AMAGIRI);
        putDefault(Clan.CHINOIKE);
        putDefault(Clan.FUMA);
        putDefault(Clan.FUNATO);
        putDefault(Clan.HAGOROMO);
        putDefault(Clan.HATAKE);
        putDefault(Clan.HIRASAKA);
        putDefault(Clan.HOSHIGAKI);
        putDefault(Clan.HOZUKI);
        putDefault(Clan.HYUGA);
        putDefault(Clan.IBURI);
        putDefault(Clan.INUZUKA);
        putDefault(Clan.IZUNO);
        putDefault(Clan.JUGO);
        putDefault(Clan.KAGETSU);
        put(Clan.KAGUYA, createMap(KekkeiGenkai.BONE, 100));
        putDefault(Clan.KAMIZURU);
        putDefault(Clan.KARATACHI);
        put(Clan.KAZEKAGE, createMap(KekkeiGenkai.MAGNET, 100));
        putDefault(Clan.KEDOIN);
        putDefault(Clan.KODON);
        putDefault(Clan.KOHAKU);
        putDefault(Clan.KUMANOI);
        putDefault(Clan.KURAMA);
        putDefault(Clan.LEE);
        putDefault(Clan.NAMIKAZE);
        putDefault(Clan.NARA);
        putDefault(Clan.ONIKUMA);
        putDefault(Clan.OTSUTSUKI);
        putDefault(Clan.RINHA);
        putDefault(Clan.RYU);
        putDefault(Clan.SARUTOBI);
        putDefault(Clan.SENDO);
        // Sums to 108, so WOOD is drawn first about 40/108 ≈ 37% of the time.
        put(Clan.SENJU, createMap(
            KekkeiGenkai.BOIL, 8,
            KekkeiGenkai.BONE, 1,
            KekkeiGenkai.CRYSTAL, 3,
            KekkeiGenkai.DARK, 2,
            KekkeiGenkai.DUST, 3,
            KekkeiGenkai.EXPLOSION, 5,
            KekkeiGenkai.ICE, 4,
            KekkeiGenkai.LAVA, 7,
            KekkeiGenkai.MAGNET, 6,
            KekkeiGenkai.MUD, 8,
            KekkeiGenkai.SCORCH, 5,
            KekkeiGenkai.SPEED, 5,
            KekkeiGenkai.STEEL, 4,
            KekkeiGenkai.STORM, 4,
            KekkeiGenkai.TYPHOON, 3,
            KekkeiGenkai.WOOD, 40
        ));
        putDefault(Clan.SHIIN);
        putDefault(Clan.SHIMURA);
        putDefault(Clan.SHIROGANE);
        put(Clan.TAKETORI, createMap(KekkeiGenkai.BONE, 100));
        putDefault(Clan.TENRO);
        putDefault(Clan.TSUCHIGUMO);
        putDefault(Clan.UCHIHA);
        putDefault(Clan.UZUMAKI);
        putDefault(Clan.WAGARASHI);
        putDefault(Clan.WASABI);
        putDefault(Clan.YAMANAKA);
        putDefault(Clan.YOTA);
        putDefault(Clan.YOTSUKI);
        put(Clan.YUKI, createMap(KekkeiGenkai.ICE, 100));
    }

    private KekkeiRandomizer() {
    }

    public static List<KekkeiGenkai> getRandomKekkei(Clan clan, Random rand) {
        // Runs before the null and chance checks, so KAGUYA always gets exactly BONE and no random
        // number is consumed.
        if (clan == Clan.KAGUYA) {
            return Collections.singletonList(KekkeiGenkai.BONE);
        }
        // Uses > rather than <, so a roll exactly equal to the chance still grants a bloodline. A
        // null rand or clan yields an empty list.
        if (rand == null || clan == null || rand.nextFloat() > PRIMARY_KEKKEI_CHANCE) {
            return Collections.emptyList();
        }
        EnumMap<KekkeiGenkai, Integer> table = TABLE.get(clan);
        if (table == null || table.isEmpty()) {
            return Collections.emptyList();
        }

        int count = 1;
        if (rand.nextFloat() < SECOND_KEKKEI_CHANCE) {
            count++;
        }

        List<KekkeiGenkai> result = new ArrayList<KekkeiGenkai>(count);
        Set<KekkeiGenkai> used = new HashSet<KekkeiGenkai>();
        for (int i = 0; i < count; i++) {
            KekkeiGenkai kekkei = rollKekkei(table, rand, used);
            // Single-entry maps such as YUKI (ICE) or KAZEKAGE (MAGNET) run out after one draw, so
            // they never return two bloodlines.
            if (kekkei == null) {
                break;
            }
            result.add(kekkei);
            used.add(kekkei);
        }
        return result;
    }

    /**
     * Walks the weights as a cumulative table in KekkeiGenkai declaration order. With
     * DEFAULT_WEIGHTS, roll 0–9 gives BOIL, 10 gives BONE and 11–14 give CRYSTAL, and so on up to
     * 98–99 for WOOD. Zero weights never bring roll below 0, and a total of 0 returns null before
     * nextInt could throw.
     */
    private static KekkeiGenkai rollKekkei(EnumMap<KekkeiGenkai, Integer> table, Random rand, Set<KekkeiGenkai> exclude) {
        int total = 0;
        for (Map.Entry<KekkeiGenkai, Integer> entry : table.entrySet()) {
            if (exclude.contains(entry.getKey())) {
                continue;
            }
            total += entry.getValue();
        }
        if (total <= 0) {
            return null;
        }
        int roll = rand.nextInt(total);
        for (Map.Entry<KekkeiGenkai, Integer> entry : table.entrySet()) {
            if (exclude.contains(entry.getKey())) {
                continue;
            }
            roll -= entry.getValue();
            if (roll < 0) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Stores the given map itself, not a copy.
     */
    private static void put(Clan clan, EnumMap<KekkeiGenkai, Integer> weights) {
        TABLE.put(clan, weights);
    }

    private static void putDefault(Clan clan) {
        // Copies the defaults so that clans don't share one mutable map.
        TABLE.put(clan, new EnumMap<KekkeiGenkai, Integer>(DEFAULT_WEIGHTS));
    }

    /** Builds a weight map from alternating (KekkeiGenkai, Integer) pairs; negative weights become 0. */
    private static EnumMap<KekkeiGenkai, Integer> createMap(Object... entries) {
        EnumMap<KekkeiGenkai, Integer> map = new EnumMap<KekkeiGenkai, Integer>(KekkeiGenkai.class);
        // Stops at the last full pair, so a trailing unpaired argument is ignored. A repeated key
        // keeps its last weight, and a wrong type at either position throws ClassCastException.
        for (int i = 0; i + 1 < entries.length; i += 2) {
            KekkeiGenkai kekkei = (KekkeiGenkai) entries[i];
            Integer weight = (Integer) entries[i + 1];
            map.put(kekkei, Math.max(0, weight));
        }
        return map;
    }
}
