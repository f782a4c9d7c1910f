// Part of the Minecraft/Forge stand-in: the local client's player, with its movement input and received chat.
package net.minecraft.client.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.MovementInput;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class EntityPlayerSP extends AbstractClientPlayer {
    public MovementInput field_71158_b = new MovementInput();
    /** Every chat line shown to this player, in order; the start prints them. */
    public final List<String> receivedChat = new ArrayList<>();

    public EntityPlayerSP(World worldIn, String name) {
        super(worldIn, name);
    }

    /** onLivingUpdate: reads the jump key, fires InputUpdateEvent, then moves and jumps by the (possibly changed) input. */
    @Override
    public void func_70636_d() {
        this.field_71158_b.field_78901_c = Minecraft.func_71410_x().field_71474_y.field_74314_A.func_151470_d();
        MinecraftForge.EVENT_BUS.post(new InputUpdateEvent(this, this.field_71158_b));
        this.field_70702_br = this.field_71158_b.field_78902_a;
        this.field_191988_bg = this.field_71158_b.field_192832_b;
        this.func_70637_d(this.field_71158_b.field_78901_c);
        super.func_70636_d();
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        this.receivedChat.add(component.func_150260_c());
    }
}
