// Part of the Minecraft/Forge stand-in: /tp <x> <y> <z>, moving the sender (~ for coordinates relative to where it stands).
package net.minecraft.command;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;

public class CommandTP extends CommandBase {
    @Override
    public String func_71517_b() {
        return "tp";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "commands.tp.usage";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // Only the three-coordinate form works in this stub; the real /tp also takes a target
        // entity, a destination player and yaw and pitch.
        if (args.length != 3) {
            throw new CommandException(func_71518_a(sender));
        }
        if (!(sender instanceof Entity)) {
            throw new CommandException("commands.generic.player.unspecified");
        }
        Entity entity = (Entity) sender;
        double x = coordinate(entity.field_70165_t, args[0], true);
        double y = coordinate(entity.field_70163_u, args[1], false);
        double z = coordinate(entity.field_70161_v, args[2], true);
        if (entity instanceof EntityPlayerMP) {
            ((EntityPlayerMP) entity).field_71135_a.func_147364_a(x, y, z, entity.field_70177_z, entity.field_70125_A);
        } else {
            entity.func_70012_b(x, y, z, entity.field_70177_z, entity.field_70125_A);
        }
        entity.field_70143_R = 0.0F;
        // The real command reports through a translated success message, not this fixed English
        // text.
        sender.func_145747_a(new TextComponentString(String.format("Teleported %s to %.2f, %.2f, %.2f", sender.func_70005_c_(), x, y, z)));
    }

    /** A number, or ~ with an optional offset from base; a whole x or z means the middle of that block. */
    private static double coordinate(double base, String arg, boolean centre) throws CommandException {
        boolean relative = arg.startsWith("~");
        String number = relative ? arg.substring(1) : arg;
        double value;
        try {
            value = number.isEmpty() ? 0.0D : Double.parseDouble(number);
        } catch (NumberFormatException e) {
            throw new CommandException("commands.generic.num.invalid", arg);
        }
        if (relative) {
            return base + value;
        }
        return centre && !number.contains(".") ? value + 0.5D : value;
    }
}
