// Part of the Minecraft/Forge stand-in: /gamerule [rule] [value], reading or setting the world's game rules.
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.GameRules;

public class CommandGameRule extends CommandBase {
    @Override
    public String func_71517_b() {
        return "gamerule";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "commands.gamerule.usage";
    }

    /** No argument lists the rules; a rule alone prints its value; a rule and a value set it (a boolean rule takes true or false). */
    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        GameRules rules = server.func_71218_a(0).func_82736_K();
        if (args.length == 0) {
            sender.func_145747_a(new TextComponentString(String.join(", ", rules.func_82763_b())));
            return;
        }
        String rule = args[0];
        if (args.length == 1) {
            if (!rules.func_82765_e(rule)) {
                throw new CommandException("commands.gamerule.norule", rule);
            }
            sender.func_145747_a(new TextComponentString(rule + " = " + rules.func_82767_a(rule)));
            return;
        }
        String value = args[1];
        if (rules.func_180264_a(rule, GameRules.ValueType.BOOLEAN_VALUE) && !"true".equals(value) && !"false".equals(value)) {
            throw new CommandException("commands.generic.boolean.invalid", value);
        }
        rules.func_82764_b(rule, value);
        sender.func_145747_a(new TextComponentString("Game rule " + rule + " has been updated to " + value));
    }
}
