package com.telritra.sre.entities.npc;

import java.util.Locale;
import java.util.function.IntSupplier;

import net.minecraft.entity.EntityLiving;
import net.minecraft.util.ResourceLocation;

/**
 * Enum representing available summon beasts for Kuchiyose no Jutsu.
 * Maps contract IDs to entity classes and includes requirement data.
 */
public enum SummonBeast {
    // Gamabunta - The toad contract
    GAMABUNTA("Gamabunta", "gamabunta", EntityGamabunta.class, true, 100, () -> 250),
    
    // Manda - The giant snake contract
    MANDA("Manda", "manda", EntityManda.class, true, 100, () -> 200),
    
    // Katsuyu - The slug contract
    KATSUYU("Katsuyu", "katsuyu", EntityKatsuyu.class, true, 100, () -> 300);
    
    private final String displayName;
    private final String entityPath;
    private final Class<? extends EntityLiving> entityClass;
    private final boolean ownerBound;
    private final int requiredKuchiyose;
    /**
     * The cost is read through the supplier on every getChakraCost call, not fixed at
     * construction. The current entries all return constants.
     */
    private final IntSupplier chakraCostSupplier;

    SummonBeast(String displayName, String entityPath, Class<? extends EntityLiving> entityClass, 
                boolean ownerBound, int requiredKuchiyose, IntSupplier chakraCostSupplier) {
        this.displayName = displayName;
        this.entityPath = entityPath;
        this.entityClass = entityClass;
        this.ownerBound = ownerBound;
        this.requiredKuchiyose = requiredKuchiyose;
        this.chakraCostSupplier = chakraCostSupplier;
    }

    /**
     * Get the display name of this summon beast.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Get the resource location ID for this summon beast.
     */
    public ResourceLocation getEntityId() {
        // Builds a new ResourceLocation on each call in the "sre" namespace, e.g. MANDA gives
        // "sre:manda".
        return new ResourceLocation("sre", entityPath);
    }

    /**
     * Get the entity class for this summon beast.
     */
    public Class<? extends EntityLiving> getEntityClass() {
        return entityClass;
    }

    /**
     * Check if this beast should only work for its owner.
     */
    public boolean isOwnerBound() {
        return ownerBound;
    }

    /**
     * Get the minimum Kuchiyose level required to summon this beast.
     */
    public int getRequiredKuchiyose() {
        return requiredKuchiyose;
    }

    /**
     * Get the chakra cost for summoning this beast.
     */
    public int getChakraCost() {
        return chakraCostSupplier.getAsInt();
    }

    /**
     * Get the SummonBeast from a contract ID string.
     * Returns null if no matching beast is found.
     */
    public static SummonBeast fromString(String contractId) {
        // Null and unmatched IDs both give null, so callers must check for null.
        if (contractId == null) return null;
        
        // Locale.ROOT keeps the lowercasing independent of the default locale.
        String normalized = contractId.toLowerCase(Locale.ROOT);
        // Accepts the constant name in any case, the entity path, or the display name in any case.
        // "MANDA", "manda" and "Manda" all give MANDA. The first match in declaration order wins.
        for (SummonBeast beast : values()) {
            if (beast.name().equalsIgnoreCase(contractId) || 
                beast.entityPath.equals(normalized) ||
                beast.displayName.toLowerCase(Locale.ROOT).equals(normalized)) {
                return beast;
            }
        }
        return null;
    }
}
