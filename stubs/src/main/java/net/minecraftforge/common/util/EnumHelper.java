// Part of the Minecraft/Forge stand-in: adds new constants to the game's enums at run time.
package net.minecraftforge.common.util;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.item.ItemArmor;
import net.minecraft.util.SoundEvent;

/**
 * Builds a new constant through the enum's private constructor, with the next ordinal. Unlike
 * Forge, it is not added to values(), so constants added later can repeat an ordinal.
 */
public class EnumHelper {
    public static ItemArmor.ArmorMaterial addArmorMaterial(String name, String textureName, int durability, int[] reductionAmounts,
            int enchantability, SoundEvent soundOnEquip, float toughness) {
        return addEnum(ItemArmor.ArmorMaterial.class, name,
                new Class<?>[] {String.class, int.class, int[].class, int.class, SoundEvent.class, float.class},
                textureName, durability, reductionAmounts, enchantability, soundOnEquip, toughness);
    }

    /** Creates a new constant (ordinal after the existing ones) through the enum's constructor with these parameter types. */
    private static <T extends Enum<T>> T addEnum(Class<T> enumType, String name, Class<?>[] paramTypes, Object... values) {
        Class<?>[] types = new Class<?>[paramTypes.length + 2];
        types[0] = String.class;
        types[1] = int.class;
        System.arraycopy(paramTypes, 0, types, 2, paramTypes.length);
        Object[] args = new Object[values.length + 2];
        args[0] = name;
        args[1] = enumType.getEnumConstants().length;
        System.arraycopy(values, 0, args, 2, values.length);
        try {
            return enumType.cast(MethodHandles.privateLookupIn(enumType, MethodHandles.lookup())
                    .findConstructor(enumType, MethodType.methodType(void.class, types)).invokeWithArguments(args));
        } catch (Throwable e) {
            throw new IllegalStateException("Cannot add " + name + " to " + enumType.getName(), e);
        }
    }
}
