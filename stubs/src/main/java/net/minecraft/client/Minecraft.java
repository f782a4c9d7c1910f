// Part of the Minecraft/Forge stand-in: the client, holding its player, world, settings and screen.
package net.minecraft.client;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraftforge.client.GuiIngameForge;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The single client. The start sets {@link #field_71439_g} (player) and {@link #field_71441_e} (world) directly.
 * The render manager and the texture map are made on first use, which in the game is after preInit: the
 * render manager then builds the renderers from the factories registered in RenderingRegistry, and the
 * texture map fires TextureStitchEvent.Pre.
 */
public class Minecraft {
    private static Minecraft instance;

    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public GuiScreen field_71462_r;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public final GameSettings field_71474_y = new GameSettings();
    public final FontRenderer field_71466_p = new FontRenderer();
    public final ParticleManager field_71452_i = new ParticleManager();
    public final EntityRenderer field_71460_t = new EntityRenderer();
    public final GuiIngame field_71456_v = new GuiIngameForge(this);
    private final TextureManager textureManager = new TextureManager();
    private final BlockRendererDispatcher blockRenderDispatcher = new BlockRendererDispatcher();
    private final RenderItem renderItem = new RenderItem();
    private TextureMap textureMapBlocks;
    private RenderManager renderManager;
    private Entity renderViewEntity;

    /** getMinecraft */
    public static Minecraft func_71410_x() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** displayGuiScreen: closes the open screen and opens the given one (null closes). */
    public void func_147108_a(GuiScreen screen) {
        if (this.field_71462_r != null) {
            this.field_71462_r.func_146281_b();
        }
        this.field_71462_r = screen;
        if (screen != null) {
            ScaledResolution resolution = new ScaledResolution(this);
            screen.func_146280_a(this, resolution.func_78326_a(), resolution.func_78328_b());
        }
    }

    /** addScheduledTask: there is one thread, so the task runs at once. */
    public ListenableFuture<Object> func_152344_a(Runnable task) {
        task.run();
        return Futures.immediateFuture(null);
    }

    /** getRenderManager */
    public RenderManager func_175598_ae() {
        if (this.renderManager == null) {
            this.renderManager = new RenderManager();
        }
        return this.renderManager;
    }

    /** getTextureManager */
    public TextureManager func_110434_K() {
        return this.textureManager;
    }

    /** getTextureMapBlocks */
    public TextureMap func_147117_R() {
        if (this.textureMapBlocks == null) {
            this.textureMapBlocks = new TextureMap();
            MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Pre(this.textureMapBlocks));
        }
        return this.textureMapBlocks;
    }

    /** getBlockRendererDispatcher */
    public BlockRendererDispatcher func_175602_ab() {
        return this.blockRenderDispatcher;
    }

    /** getRenderItem */
    public RenderItem func_175599_af() {
        return this.renderItem;
    }

    /** getRenderViewEntity: the player unless another entity was set. */
    public Entity func_175606_aa() {
        return this.renderViewEntity != null ? this.renderViewEntity : this.field_71439_g;
    }

    /** setRenderViewEntity */
    public void func_175607_a(Entity viewingEntity) {
        this.renderViewEntity = viewingEntity;
    }

    /** getRenderPartialTicks: ticks are whole on the stand-in. */
    public float func_184121_ak() {
        return 0.0F;
    }
}
