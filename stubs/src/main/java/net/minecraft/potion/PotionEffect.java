// Part of the Minecraft/Forge stand-in: an active effect (potion, duration, amplifier, flags, curative items).
package net.minecraft.potion;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class PotionEffect {
    private final Potion potion;
    private int duration;
    private int amplifier;
    private boolean isAmbient;
    private boolean showParticles;
    private List<ItemStack> curativeItems;

    public PotionEffect(Potion potion) {
        this(potion, 0, 0);
    }

    public PotionEffect(Potion potion, int duration) {
        this(potion, duration, 0);
    }

    public PotionEffect(Potion potion, int duration, int amplifier) {
        this(potion, duration, amplifier, false, true);
    }

    public PotionEffect(Potion potion, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.potion = potion;
        this.duration = duration;
        this.amplifier = amplifier;
        this.isAmbient = ambient;
        this.showParticles = showParticles;
    }

    public Potion func_188419_a() {
        return potion;
    }

    public int func_76459_b() {
        return duration;
    }

    public int func_76458_c() {
        return amplifier;
    }

    /** Takes the other's amplifier when higher, or its duration when longer at the same amplifier. */
    public void func_76452_a(PotionEffect other) {
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
        } else if (other.amplifier == amplifier && duration < other.duration) {
            duration = other.duration;
        }
        // Always copies the ambient flag, where Minecraft clears it only when neither value was
        // taken and the other effect is not ambient.
        isAmbient = other.isAmbient;
        showParticles = other.showParticles;
    }

    /** One tick: the potion acts when ready, the duration counts down; false once it ran out. */
    public boolean func_76455_a(EntityLivingBase entity) {
        if (duration > 0) {
            if (potion.func_76397_a(duration, amplifier)) {
                potion.func_76394_a(entity, amplifier);
            }
            --duration;
        }
        return duration > 0;
    }

    public void setCurativeItems(List<ItemStack> curativeItems) {
        this.curativeItems = curativeItems;
    }

    /** Cured by the items set on this effect, or, when none were set, by what the potion says. */
    public boolean isCurativeItem(ItemStack stack) {
        if (curativeItems == null) {
            return potion.isCurativeItem(stack);
        }
        for (ItemStack cure : curativeItems) {
            // Matches by item only, where Forge also compares the damage value.
            if (cure.func_77973_b() == stack.func_77973_b()) {
                return true;
            }
        }
        return false;
    }

    public NBTTagCompound func_82719_a(NBTTagCompound nbt) {
        // Saves the registry name as text and Amplifier as an int, where Minecraft saves the
        // numeric id and the amplifier as bytes.
        nbt.func_74778_a("Id", String.valueOf(potion.getRegistryName()));
        nbt.func_74768_a("Amplifier", amplifier);
        nbt.func_74768_a("Duration", duration);
        nbt.func_74757_a("Ambient", isAmbient);
        nbt.func_74757_a("ShowParticles", showParticles);
        return nbt;
    }

    @Nullable
    public static PotionEffect func_82722_b(NBTTagCompound nbt) {
        Potion potion = Potion.func_180142_b(nbt.func_74779_i("Id"));
        if (potion == null) {
            return null;
        }
        return new PotionEffect(potion, nbt.func_74762_e("Duration"), nbt.func_74762_e("Amplifier"),
                nbt.func_74767_n("Ambient"), nbt.func_74767_n("ShowParticles"));
    }
}
