/*
 * Declares the accessors a player's stats object exposes, with no logic of its own. Most skills
 * come as a level getter and setter, an EXP getter and setter, and an EXP-to-next-level getter,
 * while a few hold only a level. The interface also covers per-element and per-bloodline mastery,
 * clan, location and rank, overall level and EXP, Byakugan and Sharingan state, an eye texture
 * name, shinobi status and per-rank mission counts.
 */
package com.telritra.sre.stats;

import com.telritra.sre.entities.npc.SummonBeast;
import com.telritra.sre.missions.MissionRank;

import net.minecraft.entity.player.EntityPlayerMP;

public interface IPlayerStats {
    // Chakra
    int getChakra();
    void setChakra(int chakra);
    int getChakraExp();
    void setChakraExp(int chakraExp);
    int getChakraExpToNextLevel();
    
    // Ninjutsu
    int getNinjutsu();
    void setNinjutsu(int ninjutsu);
    /**
     * Among the skills, only Ninjutsu and Taijutsu offer an additive method alongside the setter.
     */
    void addNinjutsu(int amount);
    int getNinjutsuExp();
    void setNinjutsuExp(int ninjutsuExp);
    int getNinjutsuExpToNextLevel();
    
    // Taijutsu (unarmed combat)
    int getTaijutsu();
    void setTaijutsu(int taijutsu);
    void addTaijutsu(int amount);
    int getTaijutsuExp();
    void setTaijutsuExp(int taijutsuExp);
    int getTaijutsuExpToNextLevel();
    
    // Genjutsu (illusion)
    int getGenjutsu();
    void setGenjutsu(int genjutsu);
    int getGenjutsuExp();
    void setGenjutsuExp(int genjutsuExp);
    int getGenjutsuExpToNextLevel();
    
    // Bukijutsu (weapons)
    int getBukijutsu();
    void setBukijutsu(int bukijutsu);
    int getBukijutsuExp();
    void setBukijutsuExp(int bukijutsuExp);
    int getBukijutsuExpToNextLevel();
    
    // Shurikenjutsu (projectiles)
    int getShurikenjutsu();
    void setShurikenjutsu(int shurikenjutsu);
    int getShurikenjutsuExp();
    void setShurikenjutsuExp(int shurikenjutsuExp);
    int getShurikenjutsuExpToNextLevel();
    
    // Kinjutsu (forbidden - no EXP)
    int getKinjutsu();
    /**
     * Kinjutsu, Fuinjutsu, Senjutsu, Intelligence and Chakra Control expose a level only, with no
     * EXP or next-level getter.
     */
    void setKinjutsu(int kinjutsu);
    
    // Fuinjutsu (sealing - no EXP)
    int getFuinjutsu();
    void setFuinjutsu(int fuinjutsu);
    
    // Kuchiyose
    int getKuchiyose();
    void setKuchiyose(int kuchiyose);
    int getKuchiyoseExp();
    void setKuchiyoseExp(int kuchiyoseExp);
    int getKuchiyoseExpToNextLevel();
    SummonBeast getSummonBeast();
    void setSummonBeast(SummonBeast summonBeast);

    // Iryo (healing)
    int getIryo();
    void setIryo(int iryo);
    int getIryoExp();
    void setIryoExp(int iryoExp);
    int getIryoExpToNextLevel();

    // Senjutsu
    int getSenjutsu();
    void setSenjutsu(int senjutsu);
    
    // Speed
    int getSpeed();
    void setSpeed(int speed);
    int getSpeedExp();
    void setSpeedExp(int speedExp);
    int getSpeedExpToNextLevel();
    
    // Intelligence
    int getIntelligence();
    void setIntelligence(int intelligence);
    
    // Chakra Control
    int getChakraControl();
    void setChakraControl(int chakraControl);
    
    // Elements
    int getElements();
    /**
     * Elements are exposed both as one int through getElements/setElements and per Element through
     * addElement/hasElement; the interface itself does not fix how the two views relate.
     */
    void setElements(int elements);
    void addElement(Element element);
    boolean hasElement(Element element);
    
    // Element Mastery (per-element levels)
    int getElementMastery(Element element);
    void setElementMastery(Element element, int mastery);
    /**
     * The array forms read or replace all element masteries at once, next to the per-Element
     * getter and setter above.
     */
    int[] getElementMasteries();
    void setElementMasteries(int[] masteries);
    
    // Element Mastery Progress (per-element progress toward next level)
    int getElementMasteryProgress(Element element);
    void setElementMasteryProgress(Element element, int progress);
    int[] getElementMasteryProgresses();
    void setElementMasteryProgresses(int[] progresses);
    
    // Kekkei Genkai
    int getKekkeiGenkai();
    void setKekkeiGenkai(int kekkeiGenkai);
    /**
     * Bloodlines follow the same pattern as elements: an int view plus per-KekkeiGenkai add and
     * has methods.
     */
    void addKekkeiGenkai(KekkeiGenkai kg);
    boolean hasKekkeiGenkai(KekkeiGenkai kg);
    
    // KG Mastery (per-kekkeigenkai levels)
    int getKekkeiMastery(KekkeiGenkai kg);
    void setKekkeiMastery(KekkeiGenkai kg, int mastery);
    int[] getKekkeiMasteries();
    void setKekkeiMasteries(int[] masteries);
    
    // KG Mastery Progress (per-kekkeigenkai progress toward next level)
    int getKekkeiMasteryProgress(KekkeiGenkai kg);
    void setKekkeiMasteryProgress(KekkeiGenkai kg, int progress);
    int[] getKekkeiMasteryProgresses();
    void setKekkeiMasteryProgresses(int[] progresses);
    
    // Clan & Location & Rank
    Clan getClan();
    void setClan(Clan clan);
    Locations getLocation();
    void setLocation(Locations location);
    Rank getRank();
    void setRank(Rank rank);
    
    // Level & EXP
    int getLevel();
    void setLevel(int level);
    int getExp();
    void setExp(int exp);
    /**
     * Besides the amount, this is the only stat mutator here that takes the server-side player,
     * EntityPlayerMP, as an argument.
     */
    void addExp(int amount, net.minecraft.entity.player.EntityPlayerMP player);
    int getExpToNextLevel();
    
    // Byakugan
    boolean isByakuganActive();
    void setByakuganActive(boolean active);
    /**
     * Byakugan state is an active flag, a ByakuganStage (whose canActivate is true only for B) and
     * a mastery int.
     */
    ByakuganStage getByakuganStage();
    void setByakuganStage(ByakuganStage stage);
    int getByakuganMastery();
    void setByakuganMastery(int mastery);
    
    // Sharingan
    boolean isSharinganActive();
    /**
     * Sharingan state spans an active flag, a stored stage, a separately read active stage, a
     * Mangekyo mode flag and type, two mastery counters and an unlock time held as a long.
     */
    void setSharinganActive(boolean active);
    SharinganStage getSharinganStage();
    void setSharinganStage(SharinganStage stage);
    SharinganStage getActiveSharinganStage();
    boolean isMangekyoMode();
    void setMangekyoMode(boolean mode);
    MangekyoType getMangekyoType();
    void setMangekyoType(MangekyoType type);
    int getSharinganMastery();
    void setSharinganMastery(int mastery);
    int getMangekyoMastery();
    void setMangekyoMastery(int mastery);
    long getSharinganUnlockTime();
    void setSharinganUnlockTime(long time);
    
    // Eye Texture
    String getEyeTexture();
    /**
     * The eye texture is a plain String, unlike MangekyoType, which builds its own
     * ResourceLocation paths.
     */
    void setEyeTexture(String texture);

    // Shinobi Status
    boolean isShinobi();
    void setShinobi(boolean shinobi);
    
    // Mission Counts
    int getMissionCount(com.telritra.sre.missions.MissionRank missionRank);
    void setMissionCount(com.telritra.sre.missions.MissionRank missionRank, int count);
}
