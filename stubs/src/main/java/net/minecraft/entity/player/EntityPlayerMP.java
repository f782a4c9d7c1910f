// Part of the Minecraft/Forge stand-in: the server's player (connection, server world, advancements, received chat).
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.entity.Entity;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class EntityPlayerMP extends EntityPlayer {
    public NetHandlerPlayServer field_71135_a;
    /** Every chat line this player received, in order; the start prints them. */
    public final List<String> receivedChat = new ArrayList<>();
    private final MinecraftServer server;
    private PlayerAdvancements advancements;

    public EntityPlayerMP(MinecraftServer server, WorldServer worldIn, String name) {
        super(worldIn, name);
        this.server = server;
    }

    @Override
    public MinecraftServer func_184102_h() {
        return server;
    }

    /** Commands are allowed on a dedicated server or when the world allows cheats. */
    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        return server.func_71262_S() || server.func_71218_a(0).func_72912_H().func_76086_u();
    }

    public WorldServer func_71121_q() {
        return (WorldServer) field_70170_p;
    }

    public PlayerAdvancements func_192039_O() {
        if (advancements == null) {
            advancements = new PlayerAdvancements();
        }
        return advancements;
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        receivedChat.add(component.func_150260_c());
    }

    /** Moves the player to another dimension and fires PlayerChangedDimensionEvent. */
    @Override
    @Nullable
    public Entity changeDimension(int dimensionIn, ITeleporter teleporter) {
        int from = field_71093_bK;
        Entity moved = super.changeDimension(dimensionIn, teleporter);
        if (moved != null) {
            MinecraftForge.EVENT_BUS.post(
                    new net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerChangedDimensionEvent(this, from, dimensionIn));
        }
        return moved;
    }

    /**
     * Takes over the old player's state when it is replaced: everything when keepEverything, else the
     * inventory only with keepInventory; the persisted entity data always. Fires PlayerEvent.Clone.
     */
    public void func_193104_a(EntityPlayerMP that, boolean keepEverything) {
        if (keepEverything || field_70170_p.func_82736_K().func_82766_b("keepInventory")) {
            field_71071_by.func_70455_a(that.field_71071_by);
        }
        if (keepEverything) {
            func_70606_j(that.func_110143_aJ());
        }
        if (that.getEntityData().func_74764_b(PERSISTED_NBT_TAG)) {
            getEntityData().func_74782_a(PERSISTED_NBT_TAG, that.getEntityData().func_74775_l(PERSISTED_NBT_TAG));
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }
}
