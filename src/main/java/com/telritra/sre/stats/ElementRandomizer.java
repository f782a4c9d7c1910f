/*
 * Picks the starting elements for a new character from per-clan weight tables. getRandomElements
 * looks up the clan's five weights in TABLE, which the static block fills once at class load. It
 * then draws how many elements to give and calls rollElement once per slot. Each call passes the
 * set of elements already picked, so every later slot is drawn only from the rest.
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
 * New-character element randomization.
 * Rolls 1–3 elements by clan-specific chances (Fire, Wind, Lightning, Earth, Water).
 * No Yin/Yang at creation.
 * Primary: always rolled. Secondary: 15% independent. Tertiary: 5% independent.
 */
public class ElementRandomizer {

    /**
     * Public and not final, so other code can change them at runtime. getRandomElements reads them
     * on every call.
     */
    public static float SECOND_ELEMENT_CHANCE = 0.15f;
    public static float THIRD_ELEMENT_CHANCE = 0.05f;

    /** Weights per clan. Order: Fire, Wind, Lightning, Earth, Water (0-100). */
    private static final Map<Clan, EnumMap<Element, Integer>> TABLE = new EnumMap<>(Clan.class);

    /**
     * Each call replaces any earlier entry for the clan. EnumMap iterates in Element declaration
     * order (EARTH, WATER, FIRE, WIND, LIGHTNING), not in this argument order.
     */
    private static void put(Clan clan, int fire, int wind, int lightning, int earth, int water) {
        EnumMap<Element, Integer> m = new EnumMap<>(Element.class);
        m.put(Element.FIRE, fire);
        m.put(Element.WIND, wind);
        m.put(Element.LIGHTNING, lightning);
        m.put(Element.EARTH, earth);
        m.put(Element.WATER, water);
        TABLE.put(clan, m);
    }

    static {
        put(Clan.UNKNOWN, 20, 20, 20, 20, 20);
        put(Clan.UCHIHA, 80, 0, 20, 0, 0);
        put(Clan.UZUMAKI, 5, 40, 10, 20, 25);
        put(Clan.ABURAME, 0, 20, 0, 50, 30);
        put(Clan.AKIMICHI, 20, 0, 30, 50, 0);
        put(Clan.HATAKE, 10, 5, 60, 15, 10);
        put(Clan.HOZUKI, 0, 0, 0, 0, 100);
        put(Clan.HYUGA, 10, 60, 0, 30, 0);
        put(Clan.IBURI, 40, 50, 0, 10, 0);
        put(Clan.INUZUKA, 20, 45, 0, 35, 0);
        put(Clan.JUGO, 0, 30, 0, 40, 30);
        put(Clan.KAGUYA, 0, 0, 0, 70, 30);
        put(Clan.KURAMA, 70, 30, 0, 0, 0);
        put(Clan.TSUCHIGUMO, 0, 50, 0, 50, 0);
        put(Clan.NARA, 10, 30, 0, 40, 20);
        put(Clan.OTSUTSUKI, 20, 20, 20, 20, 20);
        put(Clan.HAGOROMO, 20, 20, 20, 20, 20);
        put(Clan.NAMIKAZE, 10, 40, 40, 10, 0);
        put(Clan.SARUTOBI, 30, 15, 15, 20, 20);
        put(Clan.FUMA, 30, 50, 0, 20, 0);
        put(Clan.SENJU, 10, 10, 10, 35, 35);
        put(Clan.YUKI, 0, 50, 0, 0, 50);
        put(Clan.YAMANAKA, 15, 30, 0, 40, 15);
        // All five weights are 0, so rollElement sees a total of 0 and getRandomElements returns
        // an empty list for this clan.
        put(Clan.LEE, 0, 0, 0, 0, 0);
        put(Clan.CHINOIKE, 20, 0, 0, 20, 60);
        put(Clan.SHIROGANE, 50, 30, 0, 20, 0);
        put(Clan.AMAGIRI, 40, 40, 20, 0, 0);
        put(Clan.FUNATO, 0, 20, 0, 10, 70);
        put(Clan.HIRASAKA, 0, 30, 30, 40, 0);
        put(Clan.HOSHIGAKI, 0, 0, 0, 10, 90);
        put(Clan.IZUNO, 20, 20, 20, 20, 20);
        put(Clan.KAGETSU, 60, 0, 0, 40, 0);
        put(Clan.KAMIZURU, 0, 40, 0, 60, 0);
        put(Clan.KARATACHI, 0, 0, 20, 10, 70);
        put(Clan.KAZEKAGE, 10, 70, 0, 20, 0);
        put(Clan.KEDOIN, 10, 30, 0, 40, 20);
        put(Clan.KODON, 20, 20, 20, 20, 20);
        put(Clan.KOHAKU, 20, 20, 20, 20, 20);
        put(Clan.KUMANOI, 30, 40, 0, 30, 0);
        put(Clan.ONIKUMA, 30, 20, 0, 50, 0);
        put(Clan.RINHA, 20, 20, 20, 20, 20);
        put(Clan.RYU, 0, 0, 50, 0, 50);
        put(Clan.SENDO, 20, 20, 20, 20, 20);
        put(Clan.SHIIN, 20, 20, 20, 20, 20);
        put(Clan.SHIMURA, 30, 50, 0, 20, 0);
        put(Clan.TAKETORI, 0, 40, 0, 60, 0);
        put(Clan.TENRO, 20, 20, 20, 20, 20);
        put(Clan.WAGARASHI, 30, 30, 0, 40, 0);
        put(Clan.WASABI, 20, 40, 0, 20, 20);
        put(Clan.YOTA, 20, 20, 20, 20, 20);
        put(Clan.YOTSUKI, 0, 15, 70, 15, 0);
    }

    /**
     * Weighted draw over the elements not in exclude: r falls in [0, total), and each weight is
     * subtracted in map order until r goes negative. Example for UCHIHA (fire 80, lightning 20): r
     * = 85 passes EARTH and WATER at 0, drops to 5 after FIRE and to -15 after LIGHTNING, so
     * LIGHTNING is picked; r = 79 gives FIRE. A zero weight never makes r negative, so zero-weight
     * elements are never chosen.
     */
    private static Element rollElement(EnumMap<Element, Integer> table, Random rand, Set<Element> exclude) {
        int total = 0;
        for (Map.Entry<Element, Integer> e : table.entrySet()) {
            if (exclude.contains(e.getKey())) continue;
            total += e.getValue();
        }
        // Handles all-zero weights and the case where every weighted element is already excluded;
        // nextInt would throw on a bound of 0.
        if (total <= 0) return null;
        int r = rand.nextInt(total);
        for (Map.Entry<Element, Integer> e : table.entrySet()) {
            if (exclude.contains(e.getKey())) continue;
            r -= e.getValue();
            if (r < 0) return e.getKey();
        }
        return null;
    }

    /**
     * Rolls 1–3 elements for the clan. Order: Primary, Secondary, Tertiary.
     * Primary is always rolled; Secondary and Tertiary roll independently at their chances.
     */
    public static List<Element> getRandomElements(Clan clan, Random rand) {
        EnumMap<Element, Integer> table = TABLE.get(clan);
        if (table == null) return Collections.emptyList();
        int count = 1;
        // The two checks are independent, so a tertiary hit alone also gives two elements. One
        // element comes up with 0.85 × 0.95 ≈ 80.8%, two with 0.15 × 0.95 + 0.85 × 0.05 = 18.5%,
        // and three with 0.15 × 0.05 = 0.75%.
        if (rand.nextFloat() < SECOND_ELEMENT_CHANCE) count++;
        if (rand.nextFloat() < THIRD_ELEMENT_CHANCE) count++;
        List<Element> result = new ArrayList<>();
        Set<Element> used = new HashSet<>();
        for (int i = 0; i < count; i++) {
            Element e = rollElement(table, rand, used);
            // Stops early when no weighted element is left. For example, HOZUKI (water only)
            // always returns just WATER, whatever count is.
            if (e == null) break;
            result.add(e);
            used.add(e);
        }
        return result;
    }
}
