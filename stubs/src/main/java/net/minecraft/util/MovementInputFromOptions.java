// Part of the Minecraft/Forge stand-in: the client player's movement input read from the movement key bindings.
package net.minecraft.util;

import net.minecraft.client.settings.GameSettings;

public class MovementInputFromOptions extends MovementInput {
    private final GameSettings settings;

    public MovementInputFromOptions(GameSettings settings) {
        this.settings = settings;
    }

    /** Forward/back and left/right give +1/-1 on their axis, jump and sneak are held keys; sneaking moves at 0.3. */
    @Override
    public void func_78898_a() {
        field_192832_b = (settings.field_74351_w.func_151470_d() ? 1.0F : 0.0F) - (settings.field_74368_y.func_151470_d() ? 1.0F : 0.0F);
        field_78902_a = (settings.field_74370_x.func_151470_d() ? 1.0F : 0.0F) - (settings.field_74366_z.func_151470_d() ? 1.0F : 0.0F);
        field_78901_c = settings.field_74314_A.func_151470_d();
        field_78899_d = settings.field_74311_E.func_151470_d();
        if (field_78899_d) {
            field_78902_a *= 0.3F;
            field_192832_b *= 0.3F;
        }
    }
}
