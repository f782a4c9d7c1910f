package com.telritra.sre.stats;

/**
 * Chakra elements. Yin-Yang is the combined element.
 */
public enum Element {
    /**
     * Only the five basic elements carry creation weights, so YIN, YANG and YIN_YANG never roll.
     */
    EARTH,
    WATER,
    FIRE,
    WIND,
    LIGHTNING,
    YIN,
    YANG,
    YIN_YANG
}
