/*
 * Holds one player's ninja progression and writes all of it to and reads it from a single NBT
 * compound. It covers skill values with their experience pools, element and kekkei genkai bitmasks
 * with per-constant mastery arrays, clan, rank, location, overall level, dojutsu state and mission
 * counts. Most skill setters clamp into a fixed range and clear that skill's exp at the cap, where
 * the matching ExpToNextLevel method returns 0. The clan, Sharingan stage and Mangekyo setters
 * keep dependent fields consistent, so the order of setter calls matters. addExp raises the level,
 * applies health per level gained and sends a MessageSyncStats through ModNetwork.
 */
package com.telritra.sre.stats;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.entities.npc.SummonBeast;
import com.telritra.sre.missions.MissionRank;
import com.telritra.sre.network.stats.MessageSyncStats;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.INBTSerializable;

public class PlayerStats implements IPlayerStats, INBTSerializable<NBTTagCompound> {

	/**
	 * Starting values for a new player: chakra and ninjutsu begin at 5 and every other skill at 0;
	 * deserializeNBT falls back to the same 5 for chakra when its key is absent.
	 */
	private int chakra = 5;
	private int chakraExp = 0;
	private int ninjutsu = 5;
	private int ninjutsuExp = 0;
	private int taijutsu = 0;
	private int taijutsuExp = 0;
	private int genjutsu = 0;
	private int genjutsuExp = 0;
	private int bukijutsu = 0;
	private int bukijutsuExp = 0;
	private int shurikenjutsu = 0;
	private int shurikenjutsuExp = 0;
	private int kinjutsu = 0;
	private int fuinjutsu = 0;
	private int kuchiyose = 0;
	private int kuchiyoseExp = 0;
	private SummonBeast summonBeast = null;
	private int iryo = 0;
	private int iryoExp = 0;
	private int senjutsu = 0;
	private int speed = 0;
	private int speedExp = 0;
	private int intelligence = 0;
	private int chakraControl = 0;
	/**
	 * Bitmask of Element constants with one bit per ordinal (see addElement); kekkeiGenkai below
	 * uses the same scheme for KekkeiGenkai.
	 */
	private int elements = 0;
	private int kekkeiGenkai = 0;
	/**
	 * Mastery and progress arrays hold one slot per enum constant, indexed by ordinal, and are
	 * saved by position, so adding or reordering constants shifts which slot a saved value lands
	 * in.
	 */
	private final int[] elementMastery = new int[Element.values().length];
	private final int[] elementMasteryProgress = new int[Element.values().length];
	private final int[] kekkeiMastery = new int[KekkeiGenkai.values().length];
	private final int[] kekkeiMasteryProgress = new int[KekkeiGenkai.values().length];
	/**
	 * Clan, location and rank start at placeholder constants, and deserializeNBT returns to these
	 * same constants when a stored name matches no constant.
	 */
	private Clan clan = Clan.UNKNOWN;
	private Locations location = Locations.UNKNOWN;
	private Rank rank = Rank.ABSENT;
	private int level = 1;
	private int exp = 0;
	private boolean byakuganActive = false;
	private ByakuganStage byakuganStage = ByakuganStage.NONE;
	private int byakuganMastery = 0;
	private boolean sharinganActive = false;
	private SharinganStage sharinganStage = SharinganStage.NONE;
	private int sharinganMastery = 0;
	private boolean mangekyoMode = false;
	/**
	 * The mode only takes effect once sharinganStage reaches MS; setSharinganStage,
	 * setMangekyoMode and deserializeNBT all force it false below that stage.
	 */
	private MangekyoType mangekyoType = MangekyoType.SASUKE;
	private int mangekyoMastery = 0;
	private long sharinganUnlockTime = 0;
	private String eyeTexture = "blue";
	private boolean shinobi = false;
	/**
	 * Completed mission count per MissionRank, indexed by ordinal and saved under one key per rank
	 * name.
	 */
	private final int[] missions = new int[MissionRank.values().length];
	
	//Chakra
	@Override
	public int getChakra() {
		return this.chakra;
	}

	@Override
	public void setChakra(int value) {
		// Clamps to 0..5000; chakraExp is not touched here, unlike the skill setters below that
		// clear their exp at the cap.
		this.chakra = Math.max(0, Math.min(5000, value));
	}

	@Override
	public int getChakraExp() {
		return this.chakraExp;
	}

	@Override
	public void setChakraExp(int value) {
		this.chakraExp = Math.max(0, value);
	}

	// Chakra is capped at 5000, so the next level uses a rising exp curve.
	@Override
	public int getChakraExpToNextLevel() {
		// Worked numbers: chakra 5 gives next 6 and 60 + 36 + 36/600 = 96; chakra 999 gives 60 +
		// 6000 + 1000000/600 = 7726; chakra 4999 gives 60 + 30000 + 41666 = 71726. The quadratic
		// term uses integer division, so it adds nothing until next reaches 25 (625/600 = 1).
		if (this.chakra >= 5000) return 0;
		int nextChakra = Math.max(1, Math.min(5000, this.chakra + 1));
		return 60 + nextChakra * 6 + (nextChakra * nextChakra / 600);
	}

	//Ninjutsu
	@Override
	public int getNinjutsu() {
		return ninjutsu;
	}

	@Override
	public void setNinjutsu(int value) {
		// Clamps to 0..250 and, on reaching the cap, clears ninjutsuExp so a maxed skill carries
		// no leftover progress; the taijutsu, genjutsu, bukijutsu, shurikenjutsu, kuchiyose, iryo
		// and speed setters follow the same pattern with their own caps.
		this.ninjutsu = Math.max(0, Math.min(250, value));
		if (this.ninjutsu >= 250) {
			this.ninjutsuExp = 0;
		}
	}

	@Override
	public void addNinjutsu(int value) {
		// Adds a delta, possibly negative, and clamps the sum to 0..250; unlike setNinjutsu it
		// leaves ninjutsuExp as it is even when the cap is reached.
		this.ninjutsu = Math.max(0, Math.min(250, this.ninjutsu + value));
	}

	@Override
	public int getNinjutsuExp() {
		return ninjutsuExp;
	}

	@Override
	public void setNinjutsuExp(int value) {
		// Floors at zero; no upper bound is applied.
		this.ninjutsuExp = Math.max(0, value);
	}

	@Override
	public int getNinjutsuExpToNextLevel() {
		if (this.ninjutsu >= 250) return 0;
		// Linear cost: 180 at ninjutsu 0, 240 at the starting value 5, 3168 at 249; the 0 at the
		// cap of 250 tells callers no further level exists.
		return 180 + this.ninjutsu * 12;
	}

	//Taijutsu
	@Override
	public int getTaijutsu() {
		return taijutsu;
	}

	@Override
	public void setTaijutsu(int value) {
		this.taijutsu = Math.max(0, Math.min(500, value));
		if (this.taijutsu >= 500) {
			this.taijutsuExp = 0;
		}
	}

	@Override
	public void addTaijutsu(int value) {
		// Adds a delta and clamps to 0..500 without resetting taijutsuExp.
		this.taijutsu = Math.max(0, Math.min(500, this.taijutsu + value));
	}

	@Override
	public int getTaijutsuExp() {
		return taijutsuExp;
	}

	@Override
	public void setTaijutsuExp(int value) {
		this.taijutsuExp = Math.max(0, value);
	}

	@Override
	public int getTaijutsuExpToNextLevel() {
		if (this.taijutsu >= 500) return 0;
		// 80 at taijutsu 0, 2575 at 499, and 0 once the cap of 500 is reached.
		return 80 + this.taijutsu * 5;
	}

	//Genjutsu
	@Override
	public int getGenjutsu() {
		return genjutsu;
	}

	@Override
	public void setGenjutsu(int value) {
		this.genjutsu = Math.max(0, Math.min(250, value));
		if (this.genjutsu >= 250) {
			this.genjutsuExp = 0;
		}
	}

	@Override
	public int getGenjutsuExp() {
		return genjutsuExp;
	}

	@Override
	public void setGenjutsuExp(int value) {
		// At the cap the incoming value is discarded and exp is pinned to 0, so exp cannot build
		// up on a maxed genjutsu; the bukijutsu, shurikenjutsu, kuchiyose, iryo and speed exp
		// setters guard the same way.
		if (this.genjutsu >= 250) {
			this.genjutsuExp = 0;
			return;
		}
		this.genjutsuExp = Math.max(0, value);
	}

	@Override
	public int getGenjutsuExpToNextLevel() {
		if (this.genjutsu >= 250) return 0;
		// 140 at genjutsu 0, 2630 at 249.
		return 140 + this.genjutsu * 10;
	}

	//Bukijutsu
	@Override
	public int getBukijutsu() {
		return bukijutsu;
	}

	@Override
	public void setBukijutsu(int value) {
		this.bukijutsu = Math.max(0, Math.min(300, value));
		if (this.bukijutsu >= 300) {
			this.bukijutsuExp = 0;
		}
	}

	@Override
	public int getBukijutsuExp() {
		return bukijutsuExp;
	}

	@Override
	public void setBukijutsuExp(int value) {
		if (this.bukijutsu >= 300) {
			this.bukijutsuExp = 0;
			return;
		}
		this.bukijutsuExp = Math.max(0, value);
	}

	@Override
	public int getBukijutsuExpToNextLevel() {
		if (this.bukijutsu >= 300) return 0;
		// 100 at bukijutsu 0, 2193 at 299.
		return 100 + this.bukijutsu * 7;
	}

	//Shurikenjutsu
	@Override
	public int getShurikenjutsu() {
		return shurikenjutsu;
	}

	@Override
	public void setShurikenjutsu(int value) {
		this.shurikenjutsu = Math.max(0, Math.min(100, value));
		if (this.shurikenjutsu >= 100) {
			this.shurikenjutsuExp = 0;
		}
	}

	@Override
	public int getShurikenjutsuExp() {
		return shurikenjutsuExp;
	}

	@Override
	public void setShurikenjutsuExp(int value) {
		if (this.shurikenjutsu >= 100) {
			this.shurikenjutsuExp = 0;
			return;
		}
		this.shurikenjutsuExp = Math.max(0, value);
	}

	@Override
	public int getShurikenjutsuExpToNextLevel() {
		if (this.shurikenjutsu >= 100) return 0;
		// 90 at shurikenjutsu 0, 684 at 99.
		return 90 + this.shurikenjutsu * 6;
	}

	//Kinjutsu
	@Override
	public int getKinjutsu() {
		return kinjutsu;
	}

	@Override
	public void setKinjutsu(int value) {
		// Stored as given with no clamp, as are fuinjutsu, senjutsu and chakraControl.
		this.kinjutsu = value;
	}

	//Fuinjutsu
	@Override
	public int getFuinjutsu() {
		return fuinjutsu;
	}

	@Override
	public void setFuinjutsu(int value) {
		this.fuinjutsu = value;
	}

	//Kuchiyose
	@Override
	public int getKuchiyose() {
		return kuchiyose;
	}

	@Override
	public void setKuchiyose(int value) {
		this.kuchiyose = Math.max(0, Math.min(300, value));
		if (this.kuchiyose >= 300) {
			this.kuchiyoseExp = 0;
		}
	}

	@Override
	public int getKuchiyoseExp() {
		return kuchiyoseExp;
	}

	@Override
	public void setKuchiyoseExp(int value) {
		if (this.kuchiyose >= 300) {
			this.kuchiyoseExp = 0;
			return;
		}
		this.kuchiyoseExp = Math.max(0, value);
	}

	@Override
	public int getKuchiyoseExpToNextLevel() {
		if (this.kuchiyose >= 300) return 0;
		// 120 at kuchiyose 0, 2512 at 299; iryo uses the same formula and cap.
		return 120 + this.kuchiyose * 8;
	}

	//Summon Beast
	@Override
	public SummonBeast getSummonBeast() {
		return summonBeast;
	}

	@Override
	public void setSummonBeast(SummonBeast beast) {
		// Null means no summon beast; serializeNBT writes it as the string NONE.
		this.summonBeast = beast;
	}

	//Iryo
	@Override
	public int getIryo() {
		return iryo;
	}

	@Override
	public void setIryo(int value) {
		this.iryo = Math.max(0, Math.min(300, value));
		if (this.iryo >= 300) {
			this.iryoExp = 0;
		}
	}

	@Override
	public int getIryoExp() {
		return iryoExp;
	}

	@Override
	public void setIryoExp(int value) {
		if (this.iryo >= 300) {
			this.iryoExp = 0;
			return;
		}
		this.iryoExp = Math.max(0, value);
	}

	@Override
	public int getIryoExpToNextLevel() {
		if (this.iryo >= 300) return 0;
		return 120 + this.iryo * 8;
	}

	//Senjutsu
	@Override
	public int getSenjutsu() {
		return senjutsu;
	}

	@Override
	public void setSenjutsu(int value) {
		this.senjutsu = value;
	}

	//Speed
	@Override
	public int getSpeed() {
		return speed;
	}

	@Override
	public void setSpeed(int value) {
		this.speed = Math.max(0, Math.min(25, value));
		if (this.speed >= 25) {
			this.speedExp = 0;
		}
	}

	@Override
	public int getSpeedExp() {
		return speedExp;
	}

	@Override
	public void setSpeedExp(int value) {
		if (this.speed >= 25) {
			this.speedExp = 0;
			return;
		}
		this.speedExp = Math.max(0, value);
	}

	@Override
	public int getSpeedExpToNextLevel() {
		if (this.speed >= 25) return 0;
		// Same base and slope as kuchiyose and iryo but a cap of 25, so the largest cost is 120 +
		// 8 * 24 = 312.
		return 120 + this.speed * 8;
	}

	//Intelligence
	@Override
	public int getIntelligence() {
		return intelligence;
	}

	@Override
	public void setIntelligence(int value) {
		// Clamps to 0..100; intelligence has no exp pool, and deserializeNBT calls this setter so
		// loaded values get the same clamp.
		this.intelligence = Math.max(0, Math.min(100, value));
	}

	//Chakra Control
	@Override
	public int getChakraControl() {
		return chakraControl;
	}

	@Override
	public void setChakraControl(int value) {
		this.chakraControl = value;
	}

	//Elements
	@Override
	public int getElements() {
		return elements;
	}

	@Override
	public void setElements(int mask) {
		// Replaces the whole mask; any int is accepted, including bits that match no Element.
		this.elements = mask;
	}

	@Override
	public void addElement(Element element) {
		// Sets bit 1 << ordinal, so ordinal 2 sets value 4, and adding the same element twice
		// leaves the mask unchanged. Java takes int shift distances modulo 32, so only the first
		// 32 ordinals get their own bit.
		this.elements |= (1 << element.ordinal());
	}

	@Override
	public boolean hasElement(Element element) {
		// True when that element's bit is set; for example mask 5 (bits 0 and 2) has ordinals 0
		// and 2 but not 1.
		return (this.elements & (1 << element.ordinal())) != 0;
	}

	//Kekkei Genkai
	@Override
	public int getKekkeiGenkai() {
		return kekkeiGenkai;
	}

	@Override
	public void setKekkeiGenkai(int mask) {
		this.kekkeiGenkai = mask;
	}

	@Override
	public void addKekkeiGenkai(KekkeiGenkai kekkeiGenkai) {
		// Same bit scheme as addElement, applied to the separate kekkeiGenkai mask.
		this.kekkeiGenkai |= (1 << kekkeiGenkai.ordinal());
	}

	@Override
	public boolean hasKekkeiGenkai(KekkeiGenkai kekkeiGenkai) {
		return (this.kekkeiGenkai & (1 << kekkeiGenkai.ordinal())) != 0;
	}

	@Override
	public int getElementMastery(Element element) {
		return this.elementMastery[element.ordinal()];
	}

	@Override
	public void setElementMastery(Element element, int value) {
		// Clamps each mastery to 0..100, while the progress setter below only floors at zero.
		this.elementMastery[element.ordinal()] = Math.max(0, Math.min(100, value));
	}

	@Override
	public int[] getElementMasteries() {
		// Returns the field itself, so writes by the caller change this player's state directly
		// and skip the clamp; the other array getters behave the same way.
		return this.elementMastery;
	}

	@Override
	public void setElementMasteries(int[] values) {
		// Copies up to the shorter of the two lengths: a shorter input leaves the trailing slots
		// at their old values and a longer one is cut off. Values are not clamped here.
		System.arraycopy(values, 0, this.elementMastery, 0, Math.min(values.length, this.elementMastery.length));
	}

	@Override
	public int getElementMasteryProgress(Element element) {
		return this.elementMasteryProgress[element.ordinal()];
	}

	@Override
	public void setElementMasteryProgress(Element element, int value) {
		this.elementMasteryProgress[element.ordinal()] = Math.max(0, value);
	}

	@Override
	public int[] getElementMasteryProgresses() {
		return this.elementMasteryProgress;
	}

	@Override
	public void setElementMasteryProgresses(int[] values) {
		System.arraycopy(values, 0, this.elementMasteryProgress, 0, Math.min(values.length, this.elementMasteryProgress.length));
	}

	@Override
	public int getKekkeiMastery(KekkeiGenkai kekkeiGenkai) {
		return this.kekkeiMastery[kekkeiGenkai.ordinal()];
	}

	@Override
	public void setKekkeiMastery(KekkeiGenkai kekkeiGenkai, int value) {
		this.kekkeiMastery[kekkeiGenkai.ordinal()] = Math.max(0, Math.min(100, value));
	}

	@Override
	public int[] getKekkeiMasteries() {
		return this.kekkeiMastery;
	}

	@Override
	public void setKekkeiMasteries(int[] values) {
		// Same partial copy as setElementMasteries, again without clamping.
		System.arraycopy(values, 0, this.kekkeiMastery, 0, Math.min(values.length, this.kekkeiMastery.length));
	}

	@Override
	public int getKekkeiMasteryProgress(KekkeiGenkai kekkeiGenkai) {
		return this.kekkeiMasteryProgress[kekkeiGenkai.ordinal()];
	}

	@Override
	public void setKekkeiMasteryProgress(KekkeiGenkai kekkeiGenkai, int value) {
		this.kekkeiMasteryProgress[kekkeiGenkai.ordinal()] = Math.max(0, value);
	}

	@Override
	public int[] getKekkeiMasteryProgresses() {
		return this.kekkeiMasteryProgress;
	}

	@Override
	public void setKekkeiMasteryProgresses(int[] values) {
		System.arraycopy(values, 0, this.kekkeiMasteryProgress, 0, Math.min(values.length, this.kekkeiMasteryProgress.length));
	}

	//Clan
	@Override
	public Clan getClan() {
		return clan;
	}

	@Override
	public void setClan(Clan clan) {
		// Stages are granted only from NONE, so a clan change never lowers a stage already earned,
		// and switching away from a dojutsu clan keeps the stage.
		this.clan = clan;
		// Clans with a dojutsu get its first stage when the clan is assigned.
		if (clan == Clan.UCHIHA && this.sharinganStage == SharinganStage.NONE) {
			this.sharinganStage = SharinganStage.T0;
		}
		if ((clan == Clan.HYUGA || clan == Clan.OTSUTSUKI) && this.byakuganStage == ByakuganStage.NONE) {
			this.byakuganStage = ByakuganStage.B;
		}
	}

	//Rank
	@Override
	public Rank getRank() {
		return rank;
	}

	@Override
	public void setRank(Rank rank) {
		this.rank = rank;
	}

	//Location
	@Override
	public Locations getLocation() {
		return location;
	}

	@Override
	public void setLocation(Locations location) {
		this.location = location;
	}

	//Level
	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		// Level and exp are stored without bounds; only addExp applies the level-up rule.
		this.level = level;
	}

	@Override
	public int getExp() {
		return exp;
	}

	@Override
	public void setExp(int exp) {
		this.exp = exp;
	}

	@Override
	public int getExpToNextLevel() {
		// Cost per level grows in steps of four: levels 1 to 7 cost 1, 8 to 11 cost 2, and level
		// 40 costs 10. The max keeps it at least 1 so the loop in addExp always spends exp and
		// ends.
		return Math.max(1, this.level / 4);
	}

	@Override
	public void addExp(int amount, EntityPlayerMP player) {
		// Example: level 1 with exp 0 and amount 5 levels up five times at cost 1 each, ending at
		// level 6 with exp 0. A negative amount lowers exp and never lowers level.
		this.exp += amount;

		// The cost is re-read on each pass because level++ can raise it.
		while (this.exp >= getExpToNextLevel()) {
			this.exp -= getExpToNextLevel();
			this.level++;
			// Health is applied once per level gained, inside the loop, so a multi-level gain
			// calls it several times; with a null player only the numbers change.
			if (player != null) {
				PlayerStatEvents.applyHealthToPlayer(player);
			}
		}

		// With the parameter typed EntityPlayerMP this acts as a null check; the sync is sent once
		// after all level-ups and carries the final values.
		if (player instanceof EntityPlayerMP) {
			ModNetwork.sendTo(new MessageSyncStats(this), player);
		}
	}

	//Byakugan
	@Override
	public boolean isByakuganActive() {
		return byakuganActive;
	}

	@Override
	public void setByakuganActive(boolean active) {
		this.byakuganActive = active;
	}

	@Override
	public ByakuganStage getByakuganStage() {
		return byakuganStage;
	}

	@Override
	public void setByakuganStage(ByakuganStage stage) {
		this.byakuganStage = stage;
	}

	@Override
	public int getByakuganMastery() {
		return byakuganMastery;
	}

	@Override
	public void setByakuganMastery(int value) {
		this.byakuganMastery = Math.max(0, Math.min(100, value));
	}

	//Sharingan
	@Override
	public boolean isSharinganActive() {
		return sharinganActive;
	}

	@Override
	public void setSharinganActive(boolean active) {
		this.sharinganActive = active;
	}

	@Override
	public SharinganStage getSharinganStage() {
		return sharinganStage;
	}

	@Override
	public void setSharinganStage(SharinganStage stage) {
		this.sharinganStage = stage;
		// Any stage at or above MS turns Mangekyo mode on and any lower stage turns it off, so
		// setting the stage overrides an earlier setMangekyoMode call; call setMangekyoMode
		// afterwards to change it.
		if (this.sharinganStage.ordinal() < SharinganStage.MS.ordinal()) {
			this.mangekyoMode = false;
		} else {
			this.mangekyoMode = true;
		}
	}

	@Override
	public SharinganStage getActiveSharinganStage() {
		// At MS or beyond, mode off reports T3 and mode on reports the stored stage; below MS the
		// stored stage is returned as is.
		if (this.sharinganStage.ordinal() >= SharinganStage.MS.ordinal()) {
			return this.mangekyoMode ? this.sharinganStage : SharinganStage.T3;
		}
		return this.sharinganStage;
	}

	@Override
	public boolean isMangekyoMode() {
		return mangekyoMode;
	}

	@Override
	public void setMangekyoMode(boolean mangekyoMode) {
		// A request to turn the mode on is dropped unless the stage is at least MS.
		this.mangekyoMode = mangekyoMode && this.sharinganStage.ordinal() >= SharinganStage.MS.ordinal();
	}

	@Override
	public MangekyoType getMangekyoType() {
		return mangekyoType;
	}

	@Override
	public void setMangekyoType(MangekyoType mangekyoType) {
		// Null is ignored and the current type kept.
		this.mangekyoType = mangekyoType != null ? mangekyoType : this.mangekyoType;
	}

	@Override
	public int getSharinganMastery() {
		return sharinganMastery;
	}

	@Override
	public void setSharinganMastery(int value) {
		this.sharinganMastery = Math.max(0, Math.min(100, value));
	}

	@Override
	public int getMangekyoMastery() {
		return mangekyoMastery;
	}

	@Override
	public void setMangekyoMastery(int value) {
		this.mangekyoMastery = Math.max(0, Math.min(100, value));
	}

	@Override
	public long getSharinganUnlockTime() {
		return sharinganUnlockTime;
	}

	@Override
	public void setSharinganUnlockTime(long time) {
		this.sharinganUnlockTime = time;
	}

	@Override
	public String getEyeTexture() {
		return eyeTexture;
	}

	@Override
	public void setEyeTexture(String texture) {
		this.eyeTexture = texture;
	}

	@Override
	public int getMissionCount(MissionRank rank) {
		return missions[rank.ordinal()];
	}

	@Override
	public void setMissionCount(MissionRank rank, int value) {
		// Stored as given, with no clamp.
		missions[rank.ordinal()] = value;
	}

	//Shinobi
	@Override
	public boolean isShinobi() { 
	    return shinobi; 
	}

	@Override
	public void setShinobi(boolean value) { 
	    this.shinobi = value; 
	}
	
	@Override
	public NBTTagCompound serializeNBT() {
		// Skill exp values go in a nested StatExp compound, while skill levels sit at the top
		// level next to the other fields.
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74768_a("ChakraStat", chakra);
		NBTTagCompound statExp = new NBTTagCompound();
		statExp.func_74768_a("chakra_exp", chakraExp);
		statExp.func_74768_a("ninjutsu_exp", ninjutsuExp);
		statExp.func_74768_a("taijutsu_exp", taijutsuExp);
		statExp.func_74768_a("genjutsu_exp", genjutsuExp);
		statExp.func_74768_a("bukijutsu_exp", bukijutsuExp);
		statExp.func_74768_a("shurikenjutsu_exp", shurikenjutsuExp);
		statExp.func_74768_a("kuchiyose_exp", kuchiyoseExp);
		statExp.func_74768_a("iryo_exp", iryoExp);
		statExp.func_74768_a("speed_exp", speedExp);
		tag.func_74782_a("StatExp", statExp);
		tag.func_74768_a("Ninjutsu", ninjutsu);
		tag.func_74768_a("Taijutsu", taijutsu);
		tag.func_74768_a("Genjutsu", genjutsu);
		tag.func_74768_a("Bukijutsu", bukijutsu);
		tag.func_74768_a("Shurikenjutsu", shurikenjutsu);
		tag.func_74768_a("Kinjutsu", kinjutsu);
		tag.func_74768_a("Fuinjutsu", fuinjutsu);
		tag.func_74768_a("Kuchiyose", kuchiyose);
		// A null beast is written as NONE, which deserializeNBT maps back to null.
		tag.func_74778_a("SummonBeast", summonBeast != null ? summonBeast.name() : "NONE");
		tag.func_74768_a("Iryo", iryo);
		tag.func_74768_a("Senjutsu", senjutsu);
		tag.func_74768_a("Speed", speed);
		tag.func_74768_a("Intelligence", intelligence);
		tag.func_74768_a("ChakraControl", chakraControl);
		tag.func_74768_a("Elements", elements);
		tag.func_74768_a("KekkeiGenkai", kekkeiGenkai);
		tag.func_74783_a("ElementMastery", elementMastery);
		tag.func_74783_a("ElementMasteryProgress", elementMasteryProgress);
		tag.func_74783_a("KekkeiMastery", kekkeiMastery);
		tag.func_74783_a("KekkeiMasteryProgress", kekkeiMasteryProgress);
		// Clan, location, rank and Mangekyo type are saved by constant name, but the two dojutsu
		// stages are saved by ordinal, so reordering those stage enums changes what existing saves
		// load as.
		tag.func_74778_a("Clan", clan.name());
		tag.func_74778_a("Location", location.name());
		tag.func_74778_a("Rank", rank.name());
		tag.func_74768_a("Level", level);
		tag.func_74768_a("Exp", exp);
		tag.func_74757_a("ByakuganActive", byakuganActive);
		tag.func_74768_a("ByakuganStage", byakuganStage.ordinal());
		tag.func_74768_a("ByakuganMastery", byakuganMastery);
		tag.func_74757_a("SharinganActive", sharinganActive);
		tag.func_74768_a("SharinganStage", sharinganStage.ordinal());
		tag.func_74768_a("SharinganMastery", sharinganMastery);
		tag.func_74757_a("MangekyoMode", mangekyoMode);
		tag.func_74778_a("MangekyoType", mangekyoType.name());
		tag.func_74768_a("MangekyoMastery", mangekyoMastery);
		tag.func_74772_a("SharinganUnlockTime", sharinganUnlockTime);
		tag.func_74778_a("EyeTexture", eyeTexture);
		tag.func_74757_a("Shinobi", shinobi);
		// One integer per rank, keyed as Missions plus the rank name, so renaming a MissionRank
		// constant leaves its saved count unread.
		for (MissionRank rank : MissionRank.values()) {
			tag.func_74768_a("Missions" + rank.name(), missions[rank.ordinal()]);
		}
		return tag;
	}

	@Override
	public void deserializeNBT(NBTTagCompound nbt) {
		// Chakra falls back to the starting value 5 when absent, and a stored value is clamped to
		// 0..5000 like setChakra.
		this.chakra = nbt.func_74764_b("ChakraStat") ? Math.max(0, Math.min(5000, nbt.func_74762_e("ChakraStat"))) : 5;
		// All nine exp values are read first so the cap checks further down can clear exp for
		// maxed skills; without StatExp every pool starts at 0.
		if (nbt.func_74764_b("StatExp")) {
			NBTTagCompound statExp = nbt.func_74775_l("StatExp");
			this.chakraExp = Math.max(0, statExp.func_74762_e("chakra_exp"));
			this.ninjutsuExp = Math.max(0, statExp.func_74762_e("ninjutsu_exp"));
			this.taijutsuExp = Math.max(0, statExp.func_74762_e("taijutsu_exp"));
			this.genjutsuExp = Math.max(0, statExp.func_74762_e("genjutsu_exp"));
			this.bukijutsuExp = Math.max(0, statExp.func_74762_e("bukijutsu_exp"));
			this.shurikenjutsuExp = Math.max(0, statExp.func_74762_e("shurikenjutsu_exp"));
			this.kuchiyoseExp = Math.max(0, statExp.func_74762_e("kuchiyose_exp"));
			this.iryoExp = Math.max(0, statExp.func_74762_e("iryo_exp"));
			this.speedExp = Math.max(0, statExp.func_74762_e("speed_exp"));
		} else {
			this.chakraExp = 0;
			this.ninjutsuExp = 0;
			this.taijutsuExp = 0;
			this.genjutsuExp = 0;
			this.bukijutsuExp = 0;
			this.shurikenjutsuExp = 0;
			this.kuchiyoseExp = 0;
			this.iryoExp = 0;
			this.speedExp = 0;
		}
		this.ninjutsu = Math.max(0, Math.min(250, nbt.func_74762_e("Ninjutsu")));
		this.taijutsu = Math.max(0, Math.min(500, nbt.func_74762_e("Taijutsu")));
		this.genjutsu = Math.max(0, Math.min(250, nbt.func_74762_e("Genjutsu")));
		// Mirrors setGenjutsu, and must come after the StatExp block or the stored exp would
		// survive on a maxed skill.
		if (this.genjutsu >= 250) this.genjutsuExp = 0;
		this.bukijutsu = Math.max(0, Math.min(300, nbt.func_74762_e("Bukijutsu")));
		if (this.bukijutsu >= 300) this.bukijutsuExp = 0;
		this.shurikenjutsu = Math.max(0, Math.min(100, nbt.func_74762_e("Shurikenjutsu")));
		if (this.shurikenjutsu >= 100) this.shurikenjutsuExp = 0;
		this.kinjutsu = nbt.func_74762_e("Kinjutsu");
		this.fuinjutsu = nbt.func_74762_e("Fuinjutsu");
		this.kuchiyose = Math.max(0, Math.min(300, nbt.func_74762_e("Kuchiyose")));
		if (this.kuchiyose >= 300) this.kuchiyoseExp = 0;
		// Only a present key changes the beast: NONE in any letter case or an unknown constant
		// name gives null, and a matching name gives that constant.
		if (nbt.func_74764_b("SummonBeast")) {
			String storedBeast = nbt.func_74779_i("SummonBeast");
			if ("NONE".equalsIgnoreCase(storedBeast)) {
				this.summonBeast = null;
			} else {
				try {
					this.summonBeast = SummonBeast.valueOf(storedBeast);
				} catch (IllegalArgumentException ignored) {
					this.summonBeast = null;
				}
			}
		}
		this.iryo = Math.max(0, Math.min(300, nbt.func_74762_e("Iryo")));
		if (this.iryo >= 300) this.iryoExp = 0;
		this.senjutsu = nbt.func_74762_e("Senjutsu");
		this.speed = Math.max(0, Math.min(25, nbt.func_74762_e("Speed")));
		if (this.speed >= 25) this.speedExp = 0;
		// Routed through the setter to apply its 0..100 clamp.
		setIntelligence(nbt.func_74762_e("Intelligence"));
		this.chakraControl = nbt.func_74762_e("ChakraControl");
		// Masks are loaded as stored, with no check that their bits match existing constants.
		this.elements = nbt.func_74762_e("Elements");
		this.kekkeiGenkai = nbt.func_74762_e("KekkeiGenkai");
		// Stored arrays are copied up to the shorter length, so a save made with fewer constants
		// leaves the extra slots at their current values. Masteries are not re-clamped here, while
		// progress values are floored at zero.
		int[] masteryArr = nbt.func_74759_k("ElementMastery");
		for (int i = 0; i < elementMastery.length && i < masteryArr.length; i++) {
			elementMastery[i] = masteryArr[i];
		}
		int[] masteryProgressArr = nbt.func_74759_k("ElementMasteryProgress");
		for (int i = 0; i < elementMasteryProgress.length && i < masteryProgressArr.length; i++) {
			elementMasteryProgress[i] = Math.max(0, masteryProgressArr[i]);
		}
		int[] kekkeiMasteryArr = nbt.func_74759_k("KekkeiMastery");
		for (int i = 0; i < kekkeiMastery.length && i < kekkeiMasteryArr.length; i++) {
			kekkeiMastery[i] = kekkeiMasteryArr[i];
		}
		int[] kekkeiMasteryProgressArr = nbt.func_74759_k("KekkeiMasteryProgress");
		for (int i = 0; i < kekkeiMasteryProgress.length && i < kekkeiMasteryProgressArr.length; i++) {
			kekkeiMasteryProgress[i] = Math.max(0, kekkeiMasteryProgressArr[i]);
		}
		// For clan, rank and location a missing key keeps the current value while an unknown name
		// resets to the placeholder constant. Clan is assigned directly, so the dojutsu stage
		// grants in setClan are not applied on load.
		if (nbt.func_74764_b("Clan")) {
			try {
				this.clan = Clan.valueOf(nbt.func_74779_i("Clan"));
			} catch (IllegalArgumentException ignored) {
				this.clan = Clan.UNKNOWN;
			}
		}
		if (nbt.func_74764_b("Rank")) {
			try {
				this.rank = Rank.valueOf(nbt.func_74779_i("Rank"));
			} catch (IllegalArgumentException ignored) {
				this.rank = Rank.ABSENT;
			}
		}
		if (nbt.func_74764_b("Location")) {
			try {
				this.location = Locations.valueOf(nbt.func_74779_i("Location"));
			} catch (IllegalArgumentException ignored) {
				this.location = Locations.UNKNOWN;
			}
		}
		// Level and exp are assigned without clamps.
		this.level = nbt.func_74762_e("Level");
		this.exp = nbt.func_74762_e("Exp");
		this.byakuganActive = nbt.func_74767_n("ByakuganActive");
		if (nbt.func_74764_b("ByakuganStage")) {
			int stage = nbt.func_74762_e("ByakuganStage");
			// The stored ordinal is taken modulo the constant count, so a non-negative value past
			// the end wraps around: 7 with five constants would pick ordinal 2.
			this.byakuganStage = ByakuganStage.values()[stage % ByakuganStage.values().length];
		}
		if (nbt.func_74764_b("ByakuganMastery")) {
			this.byakuganMastery = Math.max(0, Math.min(100, nbt.func_74762_e("ByakuganMastery")));
		}
		this.sharinganActive = nbt.func_74767_n("SharinganActive");
		if (nbt.func_74764_b("SharinganStage")) {
			int stage = nbt.func_74762_e("SharinganStage");
			this.sharinganStage = SharinganStage.values()[stage % SharinganStage.values().length];
		} else if (nbt.func_74764_b("SharinganLevel")) {
			// Older saves store the stage under "SharinganLevel".
			int stage = nbt.func_74762_e("SharinganLevel");
			this.sharinganStage = SharinganStage.values()[stage % SharinganStage.values().length];
		}
		if (nbt.func_74764_b("SharinganMastery")) {
			this.sharinganMastery = Math.max(0, Math.min(100, nbt.func_74762_e("SharinganMastery")));
		}
		// A save without MangekyoMode derives it from the stage, matching setSharinganStage.
		if (nbt.func_74764_b("MangekyoMode")) {
			this.mangekyoMode = nbt.func_74767_n("MangekyoMode");
		} else {
			this.mangekyoMode = this.sharinganStage.ordinal() >= SharinganStage.MS.ordinal();
		}
		if (nbt.func_74764_b("MangekyoType")) {
			// The current type is passed to fromName as the fallback value.
			this.mangekyoType = MangekyoType.fromName(nbt.func_74779_i("MangekyoType"), this.mangekyoType);
		}
		if (nbt.func_74764_b("MangekyoMastery")) {
			this.mangekyoMastery = Math.max(0, Math.min(100, nbt.func_74762_e("MangekyoMastery")));
		}
		// Runs after both the stored mode and the stage are known, so a save that holds the mode
		// on below MS loads with it off.
		if (this.sharinganStage.ordinal() < SharinganStage.MS.ordinal()) {
			this.mangekyoMode = false;
		}
		if (nbt.func_74764_b("SharinganUnlockTime")) {
			this.sharinganUnlockTime = nbt.func_74763_f("SharinganUnlockTime");
		}
		// The eye texture keeps its default of blue when the key is missing.
		if (nbt.func_74764_b("EyeTexture")) {
			this.eyeTexture = nbt.func_74779_i("EyeTexture");
		}
		this.shinobi = nbt.func_74767_n("Shinobi");
		// Counts are read for every current MissionRank, using the same Missions plus name keys
		// that serializeNBT writes.
		for (MissionRank rank : MissionRank.values()) {
			missions[rank.ordinal()] = nbt.func_74762_e("Missions" + rank.name());
		}
	}
}
