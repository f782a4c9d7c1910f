/*
 * Enumerates the places a player's location stat can name, read and written through IPlayerStats
 * getLocation and setLocation. UNKNOWN is declared first, so its ordinal is 0.
 */
package com.telritra.sre.stats;

public enum Locations {
    UNKNOWN,
    HIDDEN_LEAF,
    HIDDEN_SAND,
    HIDDEN_MIST,
    HIDDEN_CLOUD,
    HIDDEN_STONE,
    HIDDEN_SOUND,
    HIDDEN_RAIN,
    HIDDEN_GRASS,
    HIDDEN_WATERFALL,
    HIDDEN_WHIRLPOOL,
    HIDDEN_STAR,
    HIDDEN_SNOW,
    HIDDEN_MOON,
    HIDDEN_FROST,
    HIDDEN_HOT_SPRINGS,
    HIDDEN_ROCK,
    HIDDEN_VALLEYS,
    HIDDEN_DREAMS,
    NADESHIKO,
    TSUCHIGUMO,
    TAKUMI,
    TONIKA,
    BAMBOO,
    HOWLING_WOLF,
    KAGERO,
    CERAMICS,
    KISARAGI,
    INAHO,
    JOMAE,
    SUGI,
    HACHO,
    CURTAIN,
    DAIDAI,
    GENJUTSU_TREE,
    SHANGRI_LA,
    TREE_FELLING,
    MOON
}
