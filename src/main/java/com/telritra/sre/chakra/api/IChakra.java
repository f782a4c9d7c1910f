/*
 * Declares the chakra state a player holds: current and maximum amount, consume and restore
 * operations, the last substitution time, and whether chakra control is active.
 */
package com.telritra.sre.chakra.api;

public interface IChakra {
    int getChakra();
    int getMaxChakra();
    void setChakra(int chakra);
    void setMaxChakra(int maxChakra);

    // Konsumiert Chakra
    void consumeChakra(int amount);

    // Regeneriert Chakra
    void restoreChakra(int amount);
    long getLastSubstitutionUse();
    void setLastSubstitutionUse(long time);

    boolean isChakraControlActive();
    void setChakraControlActive(boolean active);
}
