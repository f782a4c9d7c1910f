/*
 * Client-side Byakugan effects, each gated on IPlayerStats.isByakuganActive() for a living local
 * player. At the end of every client tick it switches a negative post shader on or off, allowing
 * it only while field_74320_O is 0, and refreshes glowing highlights on non-player living entities
 * within a 64-block cube by putting them on an aqua scoreboard team. Fog colour is pulled 88%
 * toward grayscale, and the FOV gets a clamped bonus. The shader flag and the UUID set carry over
 * between ticks, so only effects recorded there are undone when the Byakugan ends.
 */
package com.telritra.sre.client.render.jutsu;

import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.FOVUpdateEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ByakuganVisionOverlay {

    private static final ResourceLocation NEGATIVE_SHADER =
            new ResourceLocation("minecraft:shaders/post/byakugan_negative.json");
    /**
     * This amount is added to the event's new FOV value before clamping.
     */
    private static final float FOV_BONUS = 0.30F;
    /**
     * This is half the side of an axis-aligned cube, not a sphere, so corner entities can be about
     * 64 * √3 ≈ 110.9 blocks away.
     */
    private static final double HIGHLIGHT_RADIUS = 64.0D;
    private static final String HIGHLIGHT_TEAM = "sre_byaku";

    /**
     * The disabling branch calls func_181022_b only while this flag is set, so a shader that is
     * present while the flag is false is left alone.
     */
    private boolean byakuganShaderApplied;
    /**
     * This set holds every UUID given a glow and team entry, and it is the only record used to
     * revert them.
     */
    private final Set<UUID> highlightedEntities = new HashSet<>();

    /**
     * A player for whom func_70089_S() is false counts as inactive, so all effects clear on the
     * next tick.
     */
    private boolean isByakuganActive(EntityPlayerSP player) {
        if (player == null || !player.func_70089_S()) {
            return false;
        }
        IPlayerStats stats = PlayerStatsProvider.get(player);
        return stats != null && stats.isByakuganActive();
    }

    /**
     * The shader is updated before the highlights; both only read state and do not depend on each
     * other's result.
     */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        boolean shouldApplyShader = shouldUseNegativeShader(mc);
        updateNegativeShader(mc, shouldApplyShader);
        updateEntityHighlights(mc);
    }

    @SubscribeEvent
    public void onFogColors(EntityViewRenderEvent.FogColors event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (!isByakuganActive(mc.field_71439_g)) {
            return;
        }

        float r = event.getRed();
        float g = event.getGreen();
        float b = event.getBlue();
        // Luminance-weighted grayscale
        float gray = (r * 0.299F) + (g * 0.587F) + (b * 0.114F);

        float mix = 0.88F;
        event.setRed(r + ((gray - r) * mix));
        event.setGreen(g + ((gray - g) * mix));
        event.setBlue(b + ((gray - b) * mix));
    }

    @SubscribeEvent
    public void onFovUpdate(FOVUpdateEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (!isByakuganActive(mc.field_71439_g)) {
            return;
        }

        // For example, 1.0 becomes 1.3, while 1.4 would become 1.7 and is clamped to 1.6.
        float boosted = event.getNewfov() + FOV_BONUS;
        event.setNewfov(MathHelper.func_76131_a(boosted, 0.5F, 1.6F));
    }

    private void updateNegativeShader(Minecraft mc, boolean enabled) {
        // Without a renderer the flag is reset, so a later disable will not try to remove a
        // shader.
        if (mc == null || mc.field_71460_t == null) {
            byakuganShaderApplied = false;
            return;
        }

        if (enabled) {
            if (!mc.field_71460_t.func_147702_a()) {
                mc.field_71460_t.func_175069_a(NEGATIVE_SHADER);
            }
            byakuganShaderApplied = true;
            return;
        }

        if (byakuganShaderApplied) {
            if (mc.field_71460_t.func_147702_a()) {
                mc.field_71460_t.func_181022_b();
            }
            byakuganShaderApplied = false;
        }
    }

    private boolean shouldUseNegativeShader(Minecraft mc) {
        return mc != null
                && mc.field_71474_y != null
                && mc.field_71474_y.field_74320_O == 0
                && isByakuganActive(mc.field_71439_g);
    }

    private void updateEntityHighlights(Minecraft mc) {
        // Any failed precondition clears every highlight, which covers the player dying, switching
        // the Byakugan off or the world unloading.
        if (mc == null || mc.field_71441_e == null || mc.field_71439_g == null || !isByakuganActive(mc.field_71439_g)) {
            clearEntityHighlights(mc);
            return;
        }

        // visibleNow is rebuilt each tick and compared against highlightedEntities to find
        // entities that have left range.
        Set<UUID> visibleNow = new HashSet<>();
        AxisAlignedBB box = new AxisAlignedBB(
                mc.field_71439_g.field_70165_t - HIGHLIGHT_RADIUS,
                mc.field_71439_g.field_70163_u - HIGHLIGHT_RADIUS,
                mc.field_71439_g.field_70161_v - HIGHLIGHT_RADIUS,
                mc.field_71439_g.field_70165_t + HIGHLIGHT_RADIUS,
                mc.field_71439_g.field_70163_u + HIGHLIGHT_RADIUS,
                mc.field_71439_g.field_70161_v + HIGHLIGHT_RADIUS
        );

        List<EntityLivingBase> entities = mc.field_71441_e.func_72872_a(EntityLivingBase.class, box);
        for (EntityLivingBase living : entities) {
            if (!canHighlight(mc.field_71439_g, living)) {
                continue;
            }

            UUID uuid = living.func_110124_au();
            visibleNow.add(uuid);

            // The glow is reapplied every tick, even to entities already highlighted, while the
            // team add is skipped if the entry is already on the team.
            living.func_184195_f(true);
            addToHighlightTeam(mc, living);
            highlightedEntities.add(uuid);
        }

        // Drop the glow from entities that are no longer in range
        Iterator<UUID> iterator = highlightedEntities.iterator();
        // Removal goes through the iterator so the set can shrink while it is being walked; a UUID
        // whose entity is no longer found is dropped without reverting anything.
        while (iterator.hasNext()) {
            UUID uuid = iterator.next();
            if (!visibleNow.contains(uuid)) {
                Entity entity = findEntityByUuid(mc, uuid);
                if (entity != null) {
                    entity.func_184195_f(false);
                    removeFromHighlightTeam(mc, entity);
                }
                iterator.remove();
            }
        }
    }

    /**
     * Excludes the viewer, entities for which func_70089_S() is false, armor stands and every
     * player.
     */
    private boolean canHighlight(EntityPlayerSP viewer, EntityLivingBase living) {
        return living != null
                && living != viewer
                && living.func_70089_S()
                && !(living instanceof EntityArmorStand)
                && !(living instanceof EntityPlayer);
    }

    private void clearEntityHighlights(Minecraft mc) {
        // An empty set returns at once, which skips the entity-list scans.
        if (highlightedEntities.isEmpty()) {
            return;
        }

        if (mc != null && mc.field_71441_e != null) {
            for (UUID uuid : highlightedEntities) {
                Entity entity = findEntityByUuid(mc, uuid);
                if (entity != null) {
                    entity.func_184195_f(false);
                    removeFromHighlightTeam(mc, entity);
                }
            }
        }

        highlightedEntities.clear();
    }

    private void addToHighlightTeam(Minecraft mc, Entity entity) {
        if (mc == null || mc.field_71441_e == null || entity == null) {
            return;
        }

        // The team colour decides the glow outline colour
        Scoreboard scoreboard = mc.field_71441_e.func_96441_U();
        // The team is created on first use with AQUA colour and prefix and a RESET suffix, and is
        // reused afterwards.
        ScorePlayerTeam team = scoreboard.func_96508_e(HIGHLIGHT_TEAM);
        if (team == null) {
            team = scoreboard.func_96527_f(HIGHLIGHT_TEAM);
            team.func_178774_a(TextFormatting.AQUA);
            team.func_96666_b(TextFormatting.AQUA.toString());
            team.func_96662_c(TextFormatting.RESET.toString());
        }

        String entry = entity.func_189512_bd();
        // The entry is re-added only when it is not already on this team.
        if (scoreboard.func_96509_i(entry) != team) {
            scoreboard.func_151392_a(entry, HIGHLIGHT_TEAM);
        }
    }

    private void removeFromHighlightTeam(Minecraft mc, Entity entity) {
        if (mc == null || mc.field_71441_e == null || entity == null) {
            return;
        }

        Scoreboard scoreboard = mc.field_71441_e.func_96441_U();
        ScorePlayerTeam team = scoreboard.func_96508_e(HIGHLIGHT_TEAM);
        // Without the team no entity can be on it, so there is nothing to remove.
        if (team != null) {
            scoreboard.func_96512_b(entity.func_189512_bd(), team);
        }
    }

    /**
     * This is a linear scan of field_72996_f for each call, and it runs once per stale UUID during
     * updates and clears.
     */
    private Entity findEntityByUuid(Minecraft mc, UUID uuid) {
        if (mc == null || mc.field_71441_e == null || uuid == null) {
            return null;
        }

        for (Entity entity : mc.field_71441_e.field_72996_f) {
            if (uuid.equals(entity.func_110124_au())) {
                return entity;
            }
        }

        return null;
    }
}
