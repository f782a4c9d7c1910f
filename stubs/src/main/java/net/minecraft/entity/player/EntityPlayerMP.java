// Part of the Minecraft/Forge stand-in: the server's player (connection, server world, advancements, received chat).
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class EntityPlayerMP extends EntityPlayer implements IContainerListener {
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

    /** The open container sends its changes (detectAndSendChanges) after each tick of the player. */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        field_71070_bA.func_75142_b();
    }

    /** sendWindowProperty: reaches the local client's open container (as the host's packet does). */
    @Override
    public void func_71112_a(Container container, int varToUpdate, int newValue) {
        if (Loader.getLocalPlayer() == this && Minecraft.func_71410_x().field_71439_g != null) {
            Minecraft.func_71410_x().field_71439_g.field_71070_bA.func_75137_b(varToUpdate, newValue);
        }
    }

    /** onNewPotionEffect: the effect also reaches this player's client, when it is the local one (as the host's packet does). */
    @Override
    protected void func_70670_a(PotionEffect effect) {
        super.func_70670_a(effect);
        toClient(effect, false);
    }

    /** onChangedPotionEffect */
    @Override
    protected void func_70695_b(PotionEffect effect, boolean reapply) {
        super.func_70695_b(effect, reapply);
        toClient(effect, false);
    }

    /** onFinishedPotionEffect */
    @Override
    protected void func_70688_c(PotionEffect effect) {
        super.func_70688_c(effect);
        toClient(effect, true);
    }

    private void toClient(PotionEffect effect, boolean removed) {
        EntityPlayerSP client = Loader.getLocalPlayer() == this ? Minecraft.func_71410_x().field_71439_g : null;
        if (client != null && removed) {
            client.func_184589_d(effect.func_188419_a());
        } else if (client != null) {
            client.func_70690_d(new PotionEffect(effect.func_188419_a(), effect.func_76459_b(), effect.func_76458_c()));
        }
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
