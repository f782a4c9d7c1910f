/*
 * Orders seven Sharingan stages and reports which of them can be activated.
 */
package com.telritra.sre.stats;

public enum SharinganStage {
    NONE,
    T0,
    T1,
    T2,
    T3,
    MS,
    EMS;

    /**
     * NONE and T0 return false, while every stage from T1 up returns true.
     */
    public boolean canActivate() {
        switch (this) {
            case T1:
            case T2:
            case T3:
            case MS:
            case EMS:
                return true;
            default:
                return false;
        }
    }
}
