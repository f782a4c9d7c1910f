package com.telritra.sre.stats;

/**
 * Byakugan Evolution Stages
 */
public enum ByakuganStage {
    NONE,     // Not unlocked
    B;        // Only stage that can be activated

    /**
     * Only B can be activated; NONE means the Byakugan is not unlocked.
     */
    public boolean canActivate() {
        return this == B;
    }
}
