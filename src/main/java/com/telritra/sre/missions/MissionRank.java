/*
 * Lists the five mission ranks in the order D, C, B, A, S.
 */
package com.telritra.sre.missions;

public enum MissionRank {
    D, C, B, A, S
}
