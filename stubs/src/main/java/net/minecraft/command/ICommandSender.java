// Part of the Minecraft/Forge stand-in: something that runs commands and receives their messages.
package net.minecraft.command;

import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {
    String func_70005_c_();

    default void func_145747_a(ITextComponent component) {
    }

    boolean func_70003_b(int permLevel, String commandName);

    @Nullable
    MinecraftServer func_184102_h();
}
