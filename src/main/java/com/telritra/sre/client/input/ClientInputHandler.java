/*
 * Client-side event handler that turns key presses into server messages and local effects, and
 * adjusts the local player each tick. onInputUpdate multiplies movement input by five while an
 * ItemMangekyoPhasing stack is the active item. onKeyInput only warns until the player's entity
 * data has "shinobi" equal to "1"; after that it checks each bound key in a fixed order, and
 * several branches return early, which skips the later keys in the same event. onClientTick draws
 * chakra particles, counts down a portal screen timer and pins the player while ice mirrors are
 * active. The static flags chakraControlActive and forwardPressedLastTick are shared across events
 * and cleared when the world or player is absent and on logout.
 */
package com.telritra.sre.client.input;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.client.gui.GuiPlayerStats;
import com.telritra.sre.client.particle.ParticleChakra;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.core.ModPotions;
import com.telritra.sre.entities.jutsu.icerelease.EntityIceDemonicMirrors;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito.ItemMangekyoPhasing;
import com.telritra.sre.network.MessageDetonateSeals;
import com.telritra.sre.network.chakra.MessageConsumeChakra;
import com.telritra.sre.network.chakra.MessageSubstitutionJutsu;
import com.telritra.sre.network.chakra.MessageToggleChakraControl;
import com.telritra.sre.network.chakra.MessageToggleChakraRegen;
import com.telritra.sre.network.jutsu.MessageIceMirrorDash;
import com.telritra.sre.network.jutsu.MessageSummonCompanion;
import com.telritra.sre.network.jutsu.MessageToggleByakugan;
import com.telritra.sre.network.jutsu.MessageToggleMangekyoMode;
import com.telritra.sre.network.jutsu.MessageToggleSharingan;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.SharinganStage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ClientInputHandler {
    /**
     * Local copy of the chakra control toggle, which this class only ever sets to false; each tick
     * it decides whether the local player gets chakra particles, while other players are judged by
     * their entity data key.
     */
    public static boolean chakraControlActive = false;
    /**
     * Forward key state from the previous tick, so a held key sends only one dash message; reset
     * to false on every tick with no active mirrors.
     */
    private static boolean forwardPressedLastTick = false;

    @SubscribeEvent
    public void onInputUpdate(InputUpdateEvent event) {
        // Only the local player's input is changed; input events for other entities are left as
        // they are.
        if (!(event.getEntityPlayer() instanceof EntityPlayerSP)) return;
        EntityPlayerSP player = (EntityPlayerSP) event.getEntityPlayer();
        if (!player.func_184587_cr()) return;
        ItemStack active = player.func_184607_cu();
        if (active.func_190926_b() || !(active.func_77973_b() instanceof ItemMangekyoPhasing)) return;
        // Both movement axes are scaled, so a forward input of 1.0 becomes 5.0 for this update
        // while the phasing item is in use.
        event.getMovementInput().field_192832_b *= 5.0F;
        event.getMovementInput().field_78902_a *= 5.0F;
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayer player = mc.field_71439_g;
        if (player == null) return;

        // Players without "shinobi" set to "1" get no key handling at all; only the stats key
        // answers, with a red warning instead of opening the GUI.
        if (!"1".equals(player.getEntityData().func_74779_i("shinobi"))) {
            if (ModKeyBindings.openStatsGui.func_151468_f()) {
                TextComponentString msg = new TextComponentString(I18n.func_135052_a("message.need_info_scroll"));
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }

            return;
        }

        if (ModKeyBindings.chakraControl.func_151468_f()) {
            // An exhausted player gets a message and the rest of this event is skipped, including
            // every later key.
            if (isChakraExhausted(player)) return;
            boolean regenActive = player.getEntityData().func_74767_n("chakra_regen_active");
            // Turning control on is refused while regen is active, but turning it off is not: when
            // the local flag is set, it, both entity data keys and the capability flag are cleared
            // here before the toggle message goes out.
            if (!chakraControlActive && regenActive) {
                TextComponentString msg = new TextComponentString(I18n.func_135052_a("message.chakra_regen_block_control"));
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            } else {
                if (chakraControlActive) {
                    chakraControlActive = false;
                    player.getEntityData().func_74757_a("chakra_control_active", false);
                    player.getEntityData().func_74757_a("chakraJumpCharging", false);
                    IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
                    if (chakra != null) chakra.setChakraControlActive(false);
                }
                ModNetwork.sendToServer(new MessageToggleChakraControl());
            }
        }

        if (ModKeyBindings.substitutionJutsu.func_151468_f()) {
            if (isChakraExhausted(player)) return;
            IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
            if (chakra != null) {
                // The cooldown is five seconds of wall-clock time: a use at 10000 ms blocks
                // further presses until 15000 ms.
                long now = System.currentTimeMillis();
                if (now - chakra.getLastSubstitutionUse() < 5000L) {
                    TextComponentString msg = new TextComponentString(I18n.func_135052_a("message.substitution_jutsu_cd"));
                    msg.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(msg);
                    return;
                }
                // Needs at least 15 chakra, the same amount the MessageConsumeChakra below asks
                // the server to take.
                if (chakra.getChakra() >= 15) {
                    BlockPos pos = player.func_180425_c();
                    // The block is set at the player's position before the teleport, so the first
                    // smoke puff marks that same spot.
                    player.field_70170_p.func_175656_a(pos, Blocks.field_150364_r.func_176223_P());
                    // The server places the log for every player and gives the hurt resistance.
                    ModNetwork.INSTANCE.sendToServer(new MessageSubstitutionJutsu());
                    spawnSmoke(player.field_70170_p, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5);
                    // back is ten units from the func_174791_d vector, against the normalised
                    // look; a look of (1,0,0) from x=100 gives x=90, and any vertical part of the
                    // look moves the player up or down too.
                    Vec3d look = player.func_70040_Z().func_72432_b();
                    Vec3d back = player.func_174791_d().func_178788_d(look.func_186678_a(10.0));
                    player.func_70634_a(back.field_72450_a, back.field_72448_b, back.field_72449_c);
                    spawnSmoke(player.field_70170_p, player.field_70165_t, player.field_70163_u, player.field_70161_v);
                    player.field_70172_ad = 40;
                    // The timestamp is stored only after a successful use, so refused presses do
                    // not restart the five seconds.
                    chakra.setLastSubstitutionUse(now);
                    ModNetwork.INSTANCE.sendToServer(new MessageConsumeChakra(15));
                    TextComponentString onMsg = new TextComponentString(I18n.func_135052_a("message.substitution_jutsu_on"));
                    onMsg.func_150256_b().func_150238_a(TextFormatting.GREEN);
                    player.func_145747_a(onMsg);
                } else {
                    TextComponentString no = new TextComponentString(I18n.func_135052_a("message.not_enough_chakra"));
                    no.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(no);
                }
            }
        }

        // Detonation has no client-side check here; the server decides what happens.
        if (ModKeyBindings.detonateSeals.func_151468_f()) {
            ModNetwork.INSTANCE.sendToServer(new MessageDetonateSeals());
        }

        // Opens the stats screen locally; no server message is sent.
        if (ModKeyBindings.openStatsGui.func_151468_f()) Minecraft.func_71410_x().func_147108_a(new GuiPlayerStats());

        if (ModKeyBindings.activateSharingan.func_151468_f()) {
            if (isChakraExhausted(player)) return;
            IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
            if (stats != null) {
                // When func_146272_n is true and an active Sharingan is at stage MS or later,
                // Mangekyo mode is toggled instead, and the return skips every later key in this
                // event; the check relies on the declaration order of SharinganStage.
                if (GuiScreen.func_146272_n() && stats.isSharinganActive() && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()) {
                    ModNetwork.sendToServer(new MessageToggleMangekyoMode());
                    return;
                }
                // T0 gets a not-awakened message; any other stage sends a toggle only if
                // canActivate allows it.
                if (stats.getSharinganStage() == SharinganStage.T0) {
                    TextComponentString msg = new TextComponentString(I18n.func_135052_a("message.sharingan.not_awakened"));
                    msg.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(msg);
                } else if (stats.getSharinganStage().canActivate()) {
                    ModNetwork.sendToServer(new MessageToggleSharingan());
                } else {
                    TextComponentString msg = new TextComponentString(I18n.func_135052_a("message.sharingan.unavailable"));
                    msg.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(msg);
                }
            }
        }

        if (ModKeyBindings.activateByakugan.func_151468_f()) {
            if (isChakraExhausted(player)) return;
            IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
            if (stats != null) {
                if (stats.getByakuganStage().canActivate()) {
                    ModNetwork.sendToServer(new MessageToggleByakugan());
                } else {
                    TextComponentString msg = new TextComponentString(I18n.func_135052_a("message.byakugan.unavailable"));
                    msg.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(msg);
                }
            }
        }

        // Summoning only needs the stats capability to exist; unlike the eye keys it has no
        // exhaustion check.
        if (ModKeyBindings.summonCompanion.func_151468_f()) {
            IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
            if (stats != null) {
                ModNetwork.sendToServer(new MessageSummonCompanion());
            }
        }

        if (ModKeyBindings.chakraRegen.func_151468_f()) {
            // Regen is refused while the entity data key chakra_control_active is true, matching
            // the refusal on the control key, and also while a Sharingan is active.
            if (player.getEntityData().func_74767_n("chakra_control_active")) {
                TextComponentString msg = new TextComponentString(I18n.func_135052_a("message.chakra_control_block_regen"));
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            } else {
                IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
                if (stats != null && stats.isSharinganActive()) {
                    TextComponentString msg = new TextComponentString(I18n.func_135052_a("message.sharingan_block_regen"));
                    msg.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(msg);
                    return;
                }
                ModNetwork.sendToServer(new MessageToggleChakraRegen());
            }
        }
    }

    /**
     * Returns true after a red warning when func_70644_a reports ModPotions.CHAKRA_EXHAUSTION on
     * the player; every caller returns at once on true.
     */
    private boolean isChakraExhausted(EntityPlayer player) {
        if (player.func_70644_a(ModPotions.CHAKRA_EXHAUSTION)) {
            TextComponentString msg = new TextComponentString(I18n.func_135052_a("message.chakra_exhaustion_blocked"));
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return true;
        }
        return false;
    }

    private void spawnSmoke(World world, double x, double y, double z) {
        // Spawns 50 CLOUD particles only when field_72995_K is set, each within half a block
        // sideways and 0 to 1.5 up, with upward motion between 0.2 and 0.3.
        if (world.field_72995_K) {
            for (int i = 0; i < 50; i++) {
                double offsetX = (Math.random() - 0.5) * 1.0;
                double offsetY = Math.random() * 1.5;
                double offsetZ = (Math.random() - 0.5) * 1.0;
                double motionX = (Math.random() - 0.5) * 0.1;
                double motionY = 0.2 + Math.random() * 0.1;
                double motionZ = (Math.random() - 0.5) * 0.1;
                world.func_175688_a(EnumParticleTypes.CLOUD, x + offsetX, y + offsetY, z + offsetZ, motionX, motionY, motionZ);
            }
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // With no world or local player, both static flags are reset so a later session starts
        // with them false.
        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            forwardPressedLastTick = false;
            chakraControlActive = false;
            return;
        }

        EntityPlayerSP player = mc.field_71439_g;

        // Runs before the mirror check, so the portal timer keeps counting down while mirrors pin
        // the player.
        keepKamuiPortalScreenEffect(player);

        for (EntityPlayer other : mc.field_71441_e.field_73010_i) {
            // The local player's state comes from the static flag, the other players' from their
            // chakra_control_active entity data key.
            boolean active = (other == player) ? chakraControlActive : other.getEntityData().func_74767_n("chakra_control_active");
            if (!active) continue;
            spawnChakraControlParticles(mc, other);
        }

        EntityIceDemonicMirrors activeMirrors = EntityIceDemonicMirrors.getActiveForOwner(mc.field_71441_e, player);
        boolean forwardDown = mc.field_71474_y.field_74351_w.func_151470_d();

        if (activeMirrors != null) {
            lockMovementForDemonicMirrors(player);
            forceLookAtMirrorCenter(player, activeMirrors);

            // A dash is sent only on the tick the forward key goes from up to down, and only while
            // field_71462_r is null.
            if (mc.field_71462_r == null && forwardDown && !forwardPressedLastTick) {
                ModNetwork.sendToServer(new MessageIceMirrorDash());
            }

            // Updated even while field_71462_r is set, so a key held while a screen closes needs a
            // fresh press to dash.
            forwardPressedLastTick = forwardDown;
            return;
        }

        // With no mirrors the edge state is cleared, so a key already held when mirrors appear
        // sends a dash on their first tick.
        forwardPressedLastTick = false;
    }

    // Keeps the portal screen effect running while ticks remain.
    private void keepKamuiPortalScreenEffect(EntityPlayerSP player) {
        // The counter lives in entity data and drops by one per client tick; a missing key reads
        // as 0 and nothing happens, so a value of 40 gives 40 ticks of effect.
        int ticks = player.getEntityData().func_74762_e("mangekyoKamuiPortalScreenTicks");
        if (ticks <= 0) {
            return;
        }

        // func_181015_d gets the player's current block position on every tick the counter is
        // positive.
        player.func_181015_d(new BlockPos(player));
        player.getEntityData().func_74768_a("mangekyoKamuiPortalScreenTicks", ticks - 1);
    }

    /**
     * Two particles per tick for each player, at random points in a disc of radius 0.25 around the
     * feet; taking the square root of the random value spreads them evenly over the disc's area
     * instead of bunching them at the centre.
     */
    private void spawnChakraControlParticles(Minecraft mc, EntityPlayer player) {
        double x = player.field_70165_t;
        // Raised 0.01 above the feet, with a vertical jitter of up to 0.025 either way.
        double y = player.field_70163_u + 0.01;
        double z = player.field_70161_v;
        double radius = 0.25;
        for (int i = 0; i < 2; i++) {
            double angle = Math.random() * 2 * Math.PI;
            double dist = Math.sqrt(Math.random()) * radius;
            double dx = Math.cos(angle) * dist;
            double dz = Math.sin(angle) * dist;
            double dy = (Math.random() - 0.5) * 0.05;
            mc.field_71452_i.func_78873_a(new ParticleChakra(mc.field_71441_e, x + dx, y + dy, z + dz));
        }
    }

    /**
     * Clears the motion fields, the two movement floats and the matching fields on field_71158_b
     * every tick while mirrors are active; field_71158_b may be null, so its fields are reset only
     * when it is present.
     */
    private void lockMovementForDemonicMirrors(EntityPlayerSP player) {
        player.field_70159_w = 0;
        player.field_70181_x = 0;
        player.field_70179_y = 0;
        player.field_191988_bg = 0.0F;
        player.field_70702_br = 0.0F;
        player.func_70031_b(false);
        player.field_70143_R = 0.0F;
        if (player.field_71158_b != null) {
            player.field_71158_b.field_192832_b = 0.0F;
            player.field_71158_b.field_78902_a = 0.0F;
            player.field_71158_b.field_78901_c = false;
        }
    }

    /**
     * Aims the player from eye height at a point 1.0 above the mirror entity; atan2(dz, dx) minus
     * 90 converts to the game's yaw, where 0 faces +Z, so a target straight along +Z gives 90
     * minus 90, which is 0. The pitch is negated, clamped to plus or minus 90, and written to both
     * pitch fields, while the same yaw goes into all five yaw fields.
     */
    private void forceLookAtMirrorCenter(EntityPlayer player, EntityIceDemonicMirrors mirrors) {
        double dx = mirrors.field_70165_t - player.field_70165_t;
        double dz = mirrors.field_70161_v - player.field_70161_v;
        double eyeY = player.field_70163_u + player.func_70047_e();
        double dy = (mirrors.field_70163_u + 1.0D) - eyeY;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) (-Math.toDegrees(Math.atan2(dy, horizontal)));
        pitch = Math.max(-90.0F, Math.min(90.0F, pitch));

        player.field_70177_z = yaw;
        player.field_70126_B = yaw;
        player.field_70759_as = yaw;
        player.field_70758_at = yaw;
        player.field_70761_aq = yaw;
        player.field_70125_A = pitch;
        player.field_70127_C = pitch;
    }

    /**
     * Ten CLOUD particles in a small box around the point, with faster spreading motion than
     * spawnSmoke; nothing is drawn unless field_72995_K is set.
     */
    public static void spawnChakraBurst(World world, double x, double y, double z) {
        if (world.field_72995_K) {
            for (int i = 0; i < 10; i++) {
                double offsetX = (Math.random() - 0.5) * 0.3;
                double offsetY = (Math.random() - 0.5) * 0.2;
                double offsetZ = (Math.random() - 0.5) * 0.3;
                double motionX = (Math.random() - 0.5) * 0.8;
                double motionY = Math.random() * 0.5;
                double motionZ = (Math.random() - 0.5) * 0.8;
                world.func_175688_a(EnumParticleTypes.CLOUD, x + offsetX, y + offsetY, z + offsetZ, motionX, motionY, motionZ);
            }
        }
    }

    /**
     * Twenty ParticleChakra evenly spaced on a flat circle of radius 0.6: the step is 2π/20, which
     * is 18 degrees, so i=5 sits at π/2, directly +Z of the centre.
     */
    public static void spawnChakraRing(World world, double x, double y, double z) {
        if (world.field_72995_K) {
            double radius = 0.6D;
            for (int i = 0; i < 20; i++) {
                double angle = 2 * Math.PI * i / 20;
                double px = x + Math.cos(angle) * radius;
                double pz = z + Math.sin(angle) * radius;
                Minecraft.func_71410_x().field_71452_i.func_78873_a(new ParticleChakra(world, px, y, pz));
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears both static flags on logout so neither carries into the next world.
        chakraControlActive = false;
        forwardPressedLastTick = false;
    }

}
