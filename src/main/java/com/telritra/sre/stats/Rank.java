/*
 * Lists the 25 ranks a player can hold, in a fixed declaration order that sets each constant's
 * ordinal.
 */
package com.telritra.sre.stats;

public enum Rank {
    UNKNOWN,
    ABSENT,
    CIVILIAN,
    ACADEMY_STUDENT,
    GENIN,
    CHUUNIN,
    SPECIAL_JOUNIN,
    JOUNIN,
    ANBU,
    ANBU_CAPTAIN,
    SAMURAI,
    VILLAGE_HEAD,
    KAGE,
    SANNIN,
    JINCHURIKI,
    SAGE,
    SAGE_OF_SIX_PATHS,
    ROGUE,
    ROGUE_D,
    ROGUE_C,
    ROGUE_B,
    ROGUE_A,
    ROGUE_S,
    AKATSUKI,
    AKATSUKI_LEADER
}
