/*
 * Lets an item report the minimum taijutsu stat it needs, as a single integer.
 */
package com.telritra.sre.items.jutsu.taijutsu;

public interface ITaijutsuRequirement {
    int getRequiredTaijutsu();
}
