/*
 * Holds one shared Potion reference for each of the mod's effects and fills them in when Forge
 * fires the potion registry event. registerPotions first builds every effect, including eight
 * PotionEightGate instances that differ only in their constructor arguments, and then registers
 * each object. Until that event runs, every field here is null, so code must not read them during
 * class loading.
 */
package com.telritra.sre.core;

import com.telritra.sre.potion.PotionByakugan;
import com.telritra.sre.potion.PotionChakraBoost;
import com.telritra.sre.potion.PotionChakraChannelsDamaged;
import com.telritra.sre.potion.PotionChakraControl;
import com.telritra.sre.potion.PotionChakraExhaustion;
import com.telritra.sre.potion.PotionChakraRegen;
import com.telritra.sre.potion.PotionChakraWeakness;
import com.telritra.sre.potion.PotionEightGate;
import com.telritra.sre.potion.PotionMangekyoSharingan;
import com.telritra.sre.potion.PotionSharingan;
import com.telritra.sre.potion.PotionSuggestion;

import net.minecraft.potion.Potion;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "sre")
public class ModPotions {

    /**
     * The fields are non-final because they are assigned inside registerPotions rather than at
     * class load. Nothing else in this class writes them.
     */
    public static Potion CHAKRA_EXHAUSTION;
    public static Potion CHAKRA_REGEN;
    public static Potion CHAKRA_CONTROL;
    public static Potion CHAKRA_BOOST;
    public static Potion CHAKRA_WEAKNESS;
    public static Potion SHARINGAN;
    public static Potion MANGEKYO_SHARINGAN;
    public static Potion BYAKUGAN;
    public static Potion CHAKRA_CHANNELS_DAMAGED;

    // Eight Inner Gates — one potion per gate level.
    public static Potion EIGHT_GATE_BEGINNING;   // gate 1 — Gate of Opening
    public static Potion EIGHT_GATE_HEALING;     // gate 2 — Gate of Healing
    public static Potion EIGHT_GATE_LIFE;        // gate 3 — Gate of Life
    public static Potion EIGHT_GATE_PAIN;        // gate 4 — Gate of Pain
    public static Potion EIGHT_GATE_LIMIT;       // gate 5 — Gate of Limit
    public static Potion EIGHT_GATE_VIEW;        // gate 6 — Gate of View
    public static Potion EIGHT_GATE_WONDER;      // gate 7 — Gate of Wonder
    public static Potion EIGHT_GATE_DEATH;       // gate 8 — Gate of Death

    public static Potion SUGGESTION;

    /**
     * The private constructor stops other classes from creating instances, since every member is
     * static.
     */
    private ModPotions() {}

    /**
     * Each call builds new objects and overwrites every field, so references copied out earlier
     * would stop matching the fields.
     */
    @SubscribeEvent
    public static void registerPotions(RegistryEvent.Register<Potion> event) {
        CHAKRA_EXHAUSTION = new PotionChakraExhaustion();
        CHAKRA_REGEN = new PotionChakraRegen();
        CHAKRA_CONTROL = new PotionChakraControl();
        CHAKRA_BOOST = new PotionChakraBoost();
        CHAKRA_WEAKNESS = new PotionChakraWeakness();
        SHARINGAN = new PotionSharingan();
        MANGEKYO_SHARINGAN = new PotionMangekyoSharingan();
        BYAKUGAN = new PotionByakugan();
        CHAKRA_CHANNELS_DAMAGED = new PotionChakraChannelsDamaged();

        // The gates share the PotionEightGate class and differ only by a name string, an int and a
        // path string. Adding a gate therefore needs a new field, a construction line here and a
        // register call below.
        EIGHT_GATE_BEGINNING = new PotionEightGate("eight_gate_beginning", 0x2FA1C8, "effect/gate_of_opening");
        EIGHT_GATE_HEALING = new PotionEightGate("eight_gate_healing", 0x5AC760, "effect/gate_of_healing");
        EIGHT_GATE_LIFE = new PotionEightGate("eight_gate_life", 0x8AD253, "effect/gate_of_life");
        EIGHT_GATE_PAIN = new PotionEightGate("eight_gate_pain", 0xD08B3D, "effect/gate_of_pain");
        EIGHT_GATE_LIMIT = new PotionEightGate("eight_gate_limit", 0xB54FC1, "effect/gate_of_limit");
        EIGHT_GATE_VIEW = new PotionEightGate("eight_gate_view", 0x4C75D4, "effect/gate_of_view");
        EIGHT_GATE_WONDER = new PotionEightGate("eight_gate_wonder", 0xD14771, "effect/gate_of_wonder");
        EIGHT_GATE_DEATH = new PotionEightGate("eight_gate_death", 0x3B3B3B, "effect/gate_of_death");

        SUGGESTION = new PotionSuggestion();

        // Registration comes after all construction, in field order. A field left out of these
        // calls would hold a Potion that the registry never receives.
        event.getRegistry().register(CHAKRA_EXHAUSTION);
        event.getRegistry().register(CHAKRA_REGEN);
        event.getRegistry().register(CHAKRA_CONTROL);
        event.getRegistry().register(CHAKRA_BOOST);
        event.getRegistry().register(CHAKRA_WEAKNESS);
        event.getRegistry().register(SHARINGAN);
        event.getRegistry().register(MANGEKYO_SHARINGAN);
        event.getRegistry().register(BYAKUGAN);
        event.getRegistry().register(CHAKRA_CHANNELS_DAMAGED);
        event.getRegistry().register(EIGHT_GATE_BEGINNING);
        event.getRegistry().register(EIGHT_GATE_HEALING);
        event.getRegistry().register(EIGHT_GATE_LIFE);
        event.getRegistry().register(EIGHT_GATE_PAIN);
        event.getRegistry().register(EIGHT_GATE_LIMIT);
        event.getRegistry().register(EIGHT_GATE_VIEW);
        event.getRegistry().register(EIGHT_GATE_WONDER);
        event.getRegistry().register(EIGHT_GATE_DEATH);
        event.getRegistry().register(SUGGESTION);
    }
}
