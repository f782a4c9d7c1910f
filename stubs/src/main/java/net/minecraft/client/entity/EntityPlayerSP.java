// Part of the Minecraft/Forge stand-in: the local client's player, with its movement input and received chat.
package net.minecraft.client.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.MovementInput;
import net.minecraft.util.MovementInputFromOptions;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class EntityPlayerSP extends AbstractClientPlayer {
    public MovementInput field_71158_b = new MovementInputFromOptions(Minecraft.func_71410_x().field_71474_y);
    /** Every chat line shown to this player, in order; the start prints them. */
    public final List<String> receivedChat = new ArrayList<>();

    public EntityPlayerSP(World worldIn, String name) {
        super(worldIn, name);
    }

    /**
     * onLivingUpdate: reads the movement keys (an item in use slows to 0.2), fires InputUpdateEvent, then moves (by the movement
     * speed attribute) and jumps by the (possibly changed) input.
     */
    @Override
    public void func_70636_d() {
        this.field_71158_b.func_78898_a();
        if (func_184587_cr() && !func_184218_aH()) {
            this.field_71158_b.field_78902_a *= 0.2F;
            this.field_71158_b.field_192832_b *= 0.2F;
        }
        MinecraftForge.EVENT_BUS.post(new InputUpdateEvent(this, this.field_71158_b));
        this.field_70702_br = this.field_71158_b.field_78902_a;
        this.field_191988_bg = this.field_71158_b.field_192832_b;
        this.func_70637_d(this.field_71158_b.field_78901_c);
        super.func_70636_d();
    }

    /** isSneaking: the sneak key of the movement input. */
    @Override
    public boolean func_70093_af() {
        return this.field_71158_b.field_78899_d;
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        this.receivedChat.add(component.func_150260_c());
    }
}
