/*
 * Client screen that paints one player's stats panel from the stats capability: identity lines and
 * stacked element, kekkei genkai and doujutsu icon groups in a left column, level and exp near the
 * bottom, and a right column of fourteen skill values followed by mission counts per rank. All
 * layout and drawing happen in one method each time it is called with the mouse position. The only
 * state kept between calls is which skill row is hovered and when that hover began. Each
 * left-column section starts from the bottom computed for the section above it, so the number of
 * icons owned decides where later headers land. Hover tests made during layout only collect
 * tooltip lists, and those are drawn after the superclass call at the end. When the capability is
 * absent, labels still draw, text falls back to the unknown key, skill values and mission counts
 * show 0, and no icons, level or exp appear.
 */
package com.telritra.sre.client.gui;

import com.telritra.sre.stats.ByakuganStage;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.KekkeiGenkai;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.SharinganStage;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

/**
 * Holds no player data of its own; every value shown is read from the player's capability while
 * drawing, so the panel reflects the stats at that moment.
 */
public class GuiPlayerStats extends GuiScreen {
    /**
     * Panel background, drawn from the texture origin over the full 256x256 panel size before
     * anything else so that all text and icons land on top of it.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("sre", "textures/gui/stats_gui.png");
    // Element icons
    private static final ResourceLocation FIRE_ICON = new ResourceLocation("sre", "textures/gui/firerelease.png");
    private static final ResourceLocation WATER_ICON = new ResourceLocation("sre", "textures/gui/waterrelease.png");
    private static final ResourceLocation EARTH_ICON = new ResourceLocation("sre", "textures/gui/earthrelease.png");
    private static final ResourceLocation WIND_ICON = new ResourceLocation("sre", "textures/gui/windrelease.png");
    private static final ResourceLocation LIGHTNING_ICON = new ResourceLocation("sre", "textures/gui/lightningrelease.png");
    private static final ResourceLocation YIN_ICON = new ResourceLocation("sre", "textures/gui/yinrelease.png");
    private static final ResourceLocation YIN_YANG_ICON = new ResourceLocation("sre", "textures/gui/yinyangrelease.png");
    private static final ResourceLocation YANG_ICON = new ResourceLocation("sre", "textures/gui/yangrelease.png");
    /**
     * Element-to-icon lookup filled once in the static block below; an element with no entry here
     * is skipped by both element loops without taking a grid slot or counting toward the row math.
     */
    private static final Map<Element, ResourceLocation> ELEMENT_ICONS = new EnumMap<>(Element.class);
    static {
        ELEMENT_ICONS.put(Element.EARTH, EARTH_ICON);
        ELEMENT_ICONS.put(Element.WATER, WATER_ICON);
        ELEMENT_ICONS.put(Element.FIRE, FIRE_ICON);
        ELEMENT_ICONS.put(Element.WIND, WIND_ICON);
        ELEMENT_ICONS.put(Element.LIGHTNING, LIGHTNING_ICON);
        ELEMENT_ICONS.put(Element.YIN, YIN_ICON);
        ELEMENT_ICONS.put(Element.YIN_YANG, YIN_YANG_ICON);
        ELEMENT_ICONS.put(Element.YANG, YANG_ICON);
    }
    // Kekkei Genkai icons
    private static final ResourceLocation BOIL_ICON = new ResourceLocation("sre", "textures/gui/boilrelease.png");
    private static final ResourceLocation BONE_ICON = new ResourceLocation("sre", "textures/gui/bonerelease.png");
    private static final ResourceLocation CRYSTAL_ICON = new ResourceLocation("sre", "textures/gui/crystalrelease.png");
    private static final ResourceLocation DARK_ICON = new ResourceLocation("sre", "textures/gui/darkrelease.png");
    private static final ResourceLocation DUST_ICON = new ResourceLocation("sre", "textures/gui/dustrelease.png");
    private static final ResourceLocation EXPLOSION_ICON = new ResourceLocation("sre", "textures/gui/explosionrelease.png");
    private static final ResourceLocation ICE_ICON = new ResourceLocation("sre", "textures/gui/icerelease.png");
    private static final ResourceLocation INFERNO_ICON = new ResourceLocation("sre", "textures/gui/infernorelease.png");
    private static final ResourceLocation LAVA_ICON = new ResourceLocation("sre", "textures/gui/lavarelease.png");
    private static final ResourceLocation MAGNET_ICON = new ResourceLocation("sre", "textures/gui/magnetrelease.png");
    private static final ResourceLocation MUD_ICON = new ResourceLocation("sre", "textures/gui/mudrelease.png");
    private static final ResourceLocation SCORCH_ICON = new ResourceLocation("sre", "textures/gui/scorchrelease.png");
    private static final ResourceLocation SPEED_ICON = new ResourceLocation("sre", "textures/gui/speedrelease.png");
    private static final ResourceLocation STEEL_ICON = new ResourceLocation("sre", "textures/gui/steelrelease.png");
    private static final ResourceLocation STORM_ICON = new ResourceLocation("sre", "textures/gui/stormrelease.png");
    private static final ResourceLocation TYPHOON_ICON = new ResourceLocation("sre", "textures/gui/typhoonrelease.png");
    private static final ResourceLocation WOOD_ICON = new ResourceLocation("sre", "textures/gui/woodrelease.png");
    /**
     * Kekkei genkai-to-icon lookup; as with elements, a value with no entry is never drawn and
     * never counted in the kekkei row total.
     */
    private static final Map<KekkeiGenkai, ResourceLocation> KEKKEI_ICONS = new EnumMap<>(KekkeiGenkai.class);
    static {
        KEKKEI_ICONS.put(KekkeiGenkai.BOIL, BOIL_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.BONE, BONE_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.CRYSTAL, CRYSTAL_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.DARK, DARK_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.DUST, DUST_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.EXPLOSION, EXPLOSION_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.ICE, ICE_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.INFERNO, INFERNO_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.LAVA, LAVA_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.MAGNET, MAGNET_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.MUD, MUD_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.SCORCH, SCORCH_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.SPEED, SPEED_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.STEEL, STEEL_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.STORM, STORM_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.TYPHOON, TYPHOON_ICON);
        KEKKEI_ICONS.put(KekkeiGenkai.WOOD, WOOD_ICON);
    }
    // Sharingan / Byakugan / Mangekyo icons
    private static final ResourceLocation SHARINGAN_1_TOMOE_ICON = new ResourceLocation("sre", "textures/gui/sharingan1tomoe.png");
    private static final ResourceLocation SHARINGAN_2_TOMOE_ICON = new ResourceLocation("sre", "textures/gui/sharingan2tomoe.png");
    private static final ResourceLocation SHARINGAN_3_TOMOE_ICON = new ResourceLocation("sre", "textures/gui/sharingan3tomoe.png");
    private static final ResourceLocation BYAKUGAN_ICON = new ResourceLocation("sre", "textures/gui/byakugan.png");
    /**
     * Fallback used by getMangekyoGuiIcon when the player has no mangekyo type.
     */
    private static final ResourceLocation UNKNOWN_DOUJUTSU_ICON = new ResourceLocation("sre", "textures/gui/unknowndoujutsu.png");
    private static final ResourceLocation MISSION_SCROLL_TEXTURE = new ResourceLocation("sre", "textures/gui/mission_scroll.png");
    /**
     * Pushes the right edge of the skill values outward: valueX works out to centerX + 256 - 30 +
     * 15 = centerX + 241.
     */
    private static final int VALUE_SHIFT = 15;

    // Panel layout
    private static final int LEFT_INFO_X = 20;
    /**
     * Besides placing the skills column, this bounds the home line's width: 150 - 20 - 6 = 124
     * pixels before the text is trimmed.
     */
    private static final int RIGHT_COLUMN_X = 150;
    private static final int COLUMN_GAP = 6;

    private final int guiWidth = 256;
    private final int guiHeight = 256;
    /**
     * Array order is the on-screen row order; each key must also match a case in the value switch
     * and, for an exp line, one of the tooltip checks exactly, or the row shows 0 and only its
     * description.
     */
    private final String[] skillKeys = {
        "gui.skill.chakra",
        "gui.skill.ninjutsu",
        "gui.skill.taijutsu",
        "gui.skill.genjutsu",
        "gui.skill.bukijutsu",
        "gui.skill.shurikenjutsu",
        "gui.skill.kinjutsu",
        "gui.skill.fuinjutsu",
        "gui.skill.kuchiyosenojutsu",
        "gui.skill.iryouninjutsu",
        "gui.skill.senjutsu",
        "gui.skill.speed",
        "gui.skill.intellect",
        "gui.skill.chakra_control"
    };

    /**
     * Persist across draw calls so the tooltip delay can be measured; -1 means no skill row was
     * hovered on the previous call.
     */
    private int lastHoveredSkill = -1;
    private long hoverStart = 0;
    private static final long TOOLTIP_DELAY = 0; // 0 ms => instant

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();

        // Both offsets are (extent - 256) / 2, so with an extent of 480 the panel starts 112
        // pixels in and sits centred on that axis.
        int centerX = (field_146294_l - guiWidth) / 2;
        int centerY = (field_146295_m - guiHeight) / 2;

        // Colour is reset to opaque white so the background keeps its own colours; the same reset
        // is repeated before each icon group.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        field_146297_k.func_110434_K().func_110577_a(TEXTURE);
        func_73729_b(centerX, centerY, 0, 0, guiWidth, guiHeight);

        int color = 0x000000;
        // May be null; every section below checks it and falls back to the unknown text or to 0
        // rather than reading stats.
        IPlayerStats stats = field_146297_k.field_71439_g.getCapability(PlayerStatsProvider.STATS_CAP, null);

        // Identity block: name, clan, home, rank
        field_146289_q.func_175065_a(I18n.func_135052_a("gui.stats.name", new Object[0]) + ": " + field_146297_k.field_71439_g.func_70005_c_(), centerX + LEFT_INFO_X, centerY + 10, color, false);
        // The clan's translation key is built from its enum constant name, so each clan needs a
        // matching "stat.clan." entry.
        String clanDisplay = stats != null ? I18n.func_135052_a("stat.clan." + stats.getClan().name(), new Object[0]) : I18n.func_135052_a("gui.unknown", new Object[0]);
        field_146289_q.func_175065_a(I18n.func_135052_a("gui.stats.clan", new Object[0]) + ": " + clanDisplay, centerX + LEFT_INFO_X, centerY + 30, color, false);
        // An UNKNOWN location is shown the same way as missing stats.
        String locationDisplay = (stats != null && stats.getLocation() != com.telritra.sre.stats.Locations.UNKNOWN)
            ? I18n.func_135052_a("stat.location." + stats.getLocation().name(), new Object[0])
            : I18n.func_135052_a("gui.unknown", new Object[0]);
        String homeText = I18n.func_135052_a("gui.stats.home", new Object[0]) + ": " + locationDisplay;
        int homeX = centerX + LEFT_INFO_X;
        int homeY = centerY + 40;
        int homeMaxWidth = RIGHT_COLUMN_X - LEFT_INFO_X - COLUMN_GAP;
        String visibleHomeText = trimTextToWidth(homeText, homeMaxWidth);
        field_146289_q.func_175065_a(visibleHomeText, homeX, homeY, color, false);
        List<String> homeTooltip = null;
        // The full home text is offered as a tooltip only when it was trimmed and the mouse is
        // inside the 124-pixel box one font line high.
        if (!visibleHomeText.equals(homeText) && mouseX >= homeX && mouseX <= (homeX + homeMaxWidth) && mouseY >= homeY && mouseY <= (homeY + field_146289_q.field_78288_b)) {
            homeTooltip = Collections.singletonList(homeText);
        }
        // An ABSENT rank is shown as unknown, the same as missing stats.
        String rankDisplay = (stats != null && stats.getRank() != com.telritra.sre.stats.Rank.ABSENT)
            ? I18n.func_135052_a("stat.rank." + stats.getRank().name(), new Object[0])
            : I18n.func_135052_a("gui.unknown", new Object[0]);
        field_146289_q.func_175065_a(I18n.func_135052_a("gui.stats.rank", new Object[0]) + ": " + rankDisplay, centerX + LEFT_INFO_X, centerY + 50, color, false);

        // Nature/Element header
        int leftColumnX = centerX + LEFT_INFO_X;
        int sectionSpacing = COLUMN_GAP;
        int statIconSize = 16;
        int statIconPadding = 2;
        int statIconsPerRow = 5;
        String elementLabel = I18n.func_135052_a("gui.stats.nature_element", new Object[0]) + ":";
        int labelX = leftColumnX;
        // Starts 22 pixels below the rank line at +50, leaving a gap before the icon sections.
        int labelY = centerY + 72; // element/mastery icons below Rank
        field_146289_q.func_175065_a(elementLabel, labelX, labelY, color, false);
        List<String> elementTooltip = null;
        // Default bottom is just below the label, used when stats are null or no element icon is
        // drawn.
        int elementSectionBottomY = labelY + field_146289_q.field_78288_b;
        if (stats != null) {
            int iconX = labelX;
            int iconY = labelY + field_146289_q.field_78288_b + 2;
            int col = 0;
            int drawnIcons = 0;
            int yinYangCount = 0;
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            for (com.telritra.sre.stats.Element el : com.telritra.sre.stats.Element.values()) {
                // The three nature elements are kept out of the main grid and only counted here,
                // so they can get their own row below it.
                if (el == com.telritra.sre.stats.Element.YIN || el == com.telritra.sre.stats.Element.YIN_YANG || el == com.telritra.sre.stats.Element.YANG) {
                    if (stats.hasElement(el)) {
                        yinYangCount++;
                    }
                    continue;
                }

                if (stats.hasElement(el)) {
                    // A drawn icon occupies 16 pixels plus 2 of padding, so each slot is 18 pixels
                    // wide and tall.
                    ResourceLocation icon = ELEMENT_ICONS.get(el);
                    if (icon != null) {
                        field_146297_k.func_110434_K().func_110577_a(icon);
                        func_146110_a(iconX, iconY, 0, 0, statIconSize, statIconSize, statIconSize, statIconSize);
                        if (mouseX >= iconX && mouseX <= iconX + statIconSize && mouseY >= iconY && mouseY <= iconY + statIconSize) {
                            elementTooltip = Arrays.asList(
                                I18n.func_135052_a("element." + el.name().toLowerCase(Locale.ROOT), new Object[0]),
                                I18n.func_135052_a("gui.stats.mastery", new Object[0]) + " " + stats.getElementMastery(el) + "%");
                        }

                        iconX += statIconSize + statIconPadding;
                        col++;
                        drawnIcons++;
                        // After five icons in a row the cursor returns to the label's x and drops
                        // 18 pixels to start the next row.
                        if (col >= statIconsPerRow) {
                            col = 0;
                            iconX = labelX;
                            iconY += statIconSize + statIconPadding;
                        }
                    }
                }
            }

            if (yinYangCount > 0) {
                // Center the Yin/Yang block relative to the regular element row width,
                // then keep contiguous placement for the three nature icons.
                // Ceiling division. For example, 7 regular icons give (7 + 4) / 5 = 2 rows.
                int rows = (drawnIcons + statIconsPerRow - 1) / statIconsPerRow;
                iconX = labelX;
                // The Yin/Yang row begins below all regular rows; with 7 regular icons it starts 2
                // * 18 = 36 pixels below the first icon row.
                iconY = labelY + field_146289_q.field_78288_b + 2 + (rows * (statIconSize + statIconPadding));
                // Width of the nature icons with no trailing padding: two owned give 2 * 18 - 2 =
                // 34.
                int yinYangWidth = (yinYangCount * (statIconSize + statIconPadding)) - statIconPadding;
                // With 7 regular icons the first row holds 5, so its width is 5 * 18 - 2 = 88 and
                // the nature row is shifted (88 - 34) / 2 = 27 pixels right; with no regular icons
                // both widths are equal and no shift is applied.
                int firstRegularWidth = (drawnIcons > 0)
                    ? ((Math.min(drawnIcons, statIconsPerRow) * (statIconSize + statIconPadding)) - statIconPadding)
                    : yinYangWidth;
                if (firstRegularWidth > yinYangWidth) {
                    iconX += (firstRegularWidth - yinYangWidth) / 2;
                }

                // Fixed order YIN, YIN_YANG, YANG; elements the player lacks are skipped without
                // advancing x, so owned ones stay side by side.
                for (com.telritra.sre.stats.Element el : new com.telritra.sre.stats.Element[] {
                    com.telritra.sre.stats.Element.YIN,
                    com.telritra.sre.stats.Element.YIN_YANG,
                    com.telritra.sre.stats.Element.YANG
                }) {
                    if (!stats.hasElement(el)) continue;
                    ResourceLocation icon = ELEMENT_ICONS.get(el);
                    if (icon == null) continue;
                    field_146297_k.func_110434_K().func_110577_a(icon);
                    func_146110_a(iconX, iconY, 0, 0, statIconSize, statIconSize, statIconSize, statIconSize);
                    if (mouseX >= iconX && mouseX <= iconX + statIconSize && mouseY >= iconY && mouseY <= iconY + statIconSize) {
                        elementTooltip = Arrays.asList(
                            I18n.func_135052_a("element." + el.name().toLowerCase(Locale.ROOT), new Object[0]),
                            I18n.func_135052_a("gui.stats.mastery", new Object[0]) + " " + stats.getElementMastery(el) + "%");
                    }
                    iconX += statIconSize + statIconPadding;
                }
            }

            // Adds one row for the nature icons; for 7 regular icons plus any nature icon that is
            // 3 rows, giving a bottom of labelY + font height + 2 + 48 + 4.
            int elementRows = ((drawnIcons + statIconsPerRow - 1) / statIconsPerRow) + (yinYangCount > 0 ? 1 : 0);
            if (elementRows > 0) {
                elementSectionBottomY = labelY + field_146289_q.field_78288_b + 2 + (elementRows * statIconSize) + (Math.max(0, elementRows - 1) * statIconPadding);
            }
        }

        // Kekkei Genkai header
        String kekkeiLabel = I18n.func_135052_a("gui.stats.kekkei_genkai", new Object[0]) + ":";
        int kekkeiX = leftColumnX;
        // Each section starts COLUMN_GAP pixels below the bottom of the one above, so a taller
        // element grid pushes this header down.
        int kekkeiY = elementSectionBottomY + sectionSpacing;
        field_146289_q.func_175065_a(kekkeiLabel, kekkeiX, kekkeiY, color, false);
        List<String> kekkeiTooltip = null;
        int kekkeiSectionBottomY = kekkeiY + field_146289_q.field_78288_b;
        if (stats != null) {
            int iconX = kekkeiX;
            int iconY = kekkeiY + field_146289_q.field_78288_b + 2;
            int col = 0;
            int drawnIcons = 0;
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            // Same five-per-row grid as the regular elements, in the enum's declaration order.
            for (com.telritra.sre.stats.KekkeiGenkai kek : com.telritra.sre.stats.KekkeiGenkai.values()) {
                if (stats.hasKekkeiGenkai(kek)) {
                    ResourceLocation icon = KEKKEI_ICONS.get(kek);
                    if (icon != null) {
                        field_146297_k.func_110434_K().func_110577_a(icon);
                        func_146110_a(iconX, iconY, 0, 0, statIconSize, statIconSize, statIconSize, statIconSize);
                        if (mouseX >= iconX && mouseX <= iconX + statIconSize && mouseY >= iconY && mouseY <= iconY + statIconSize) {
                            kekkeiTooltip = Arrays.asList(
                                I18n.func_135052_a("kekkei." + kek.name().toLowerCase(Locale.ROOT), new Object[0]),
                                I18n.func_135052_a("gui.stats.mastery", new Object[0]) + " " + stats.getKekkeiMastery(kek) + "%");
                        }
                        iconX += statIconSize + statIconPadding;
                        col++;
                        drawnIcons++;
                        if (col >= statIconsPerRow) {
                            col = 0;
                            iconX = kekkeiX;
                            iconY += statIconSize + statIconPadding;
                        }
                    }
                }
            }
            int kekkeiRows = (drawnIcons + statIconsPerRow - 1) / statIconsPerRow;
            if (kekkeiRows > 0) {
                // For 6 kekkei icons: 2 rows, so the bottom is kekkeiY + font height + 2 + 32 + 2.
                kekkeiSectionBottomY = kekkeiY + field_146289_q.field_78288_b + 2 + (kekkeiRows * statIconSize) + (Math.max(0, kekkeiRows - 1) * statIconPadding);
            }
        }

        // Doujutsu header
        int doujutsuX = leftColumnX;
        // No bottom is computed for the doujutsu section, since nothing else is placed below it in
        // the left column.
        int doujutsuY = kekkeiSectionBottomY + sectionSpacing;
        field_146289_q.func_175065_a(I18n.func_135052_a("gui.stats.doujutsu", new Object[0]) + ":", doujutsuX, doujutsuY, color, false);
        List<String> doujutsuTooltip = null;
        if (stats != null) {
            int iconX = doujutsuX;
            int iconY = doujutsuY + field_146289_q.field_78288_b + 2;
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

            // Byakugan, Sharingan and Mangekyo icons share one row; each drawn icon moves x by 18
            // so the next one packs left without gaps.
            if (stats.getByakuganStage() != ByakuganStage.NONE) {
                field_146297_k.func_110434_K().func_110577_a(BYAKUGAN_ICON);
                func_146110_a(iconX, iconY, 0, 0, statIconSize, statIconSize, statIconSize, statIconSize);
                if (mouseX >= iconX && mouseX <= iconX + statIconSize && mouseY >= iconY && mouseY <= iconY + statIconSize) {
                    doujutsuTooltip = Arrays.asList(
                        I18n.func_135052_a("effect.sre.byakugan", new Object[0]),
                        I18n.func_135052_a("gui.stats.mastery", new Object[0]) + " " + stats.getByakuganMastery() + "%");
                }
                iconX += statIconSize + statIconPadding;
            }

            // The Sharingan icon appears only for stages whose canActivate returns true, and its
            // picture depends on the stage.
            if (stats.getSharinganStage() != null && stats.getSharinganStage().canActivate()) {
                field_146297_k.func_110434_K().func_110577_a(getSharinganGuiIcon(stats.getSharinganStage()));
                func_146110_a(iconX, iconY, 0, 0, statIconSize, statIconSize, statIconSize, statIconSize);
                if (mouseX >= iconX && mouseX <= iconX + statIconSize && mouseY >= iconY && mouseY <= iconY + statIconSize) {
                    doujutsuTooltip = Arrays.asList(
                        I18n.func_135052_a("effect.sre.sharingan", new Object[0]),
                        I18n.func_135052_a("gui.stats.mastery", new Object[0]) + " " + stats.getSharinganMastery() + "%");
                }
                iconX += statIconSize + statIconPadding;
            }

            // Relies on enum declaration order: MS and every stage declared after it also show the
            // Mangekyo icon, next to the Sharingan one.
            if (stats.getSharinganStage() != null && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()) {
                // A null mangekyo type falls back to the unknown doujutsu icon inside
                // getMangekyoGuiIcon.
                field_146297_k.func_110434_K().func_110577_a(getMangekyoGuiIcon(stats.getMangekyoType()));
                func_146110_a(iconX, iconY, 0, 0, statIconSize, statIconSize, statIconSize, statIconSize);
                if (mouseX >= iconX && mouseX <= iconX + statIconSize && mouseY >= iconY && mouseY <= iconY + statIconSize) {
                    doujutsuTooltip = Arrays.asList(
                        I18n.func_135052_a("effect.sre.mangekyo_sharingan", new Object[0]),
                        I18n.func_135052_a("gui.stats.mastery", new Object[0]) + " " + stats.getMangekyoMastery() + "%");
                }
            }
        }

        // Bottom info: level / exp
        if (stats != null) {
            int level = stats.getLevel();
            int exp = stats.getExp();
            int expToNext = stats.getExpToNextLevel();
            int infoX = centerX + 90;
            // Level is drawn at centerX + 150, 226 pixels below the panel top, with exp one
            // 10-pixel line below it.
            int bottomY = centerY + guiHeight - 30;
            String levelText = I18n.func_135052_a("gui.stats.level", new Object[0]) + ": " + level;
            field_146289_q.func_175065_a(levelText, infoX + 60, bottomY, color, false);
            String expText = I18n.func_135052_a("gui.stats.exp", new Object[0]) + ": " + exp + " / " + expToNext;
            field_146289_q.func_78256_a(expText);
            // Draw on a separate line so text doesn't overlap
            field_146289_q.func_175065_a(expText, infoX + 60, bottomY + 10, color, false);
        }

        // Skills right column
        int skillStartX = centerX + RIGHT_COLUMN_X;
        int skillY = centerY + 10;
        int lineHeight = 11;
        // Values are right-aligned against this x, which the skill hover box also uses as its
        // right edge.
        int valueX = centerX + guiWidth - 30 + VALUE_SHIFT;

        int hovered = -1;
        for (int i = 0; i < skillKeys.length; i++) {
            int y = skillY + i * lineHeight;
            String key = skillKeys[i];
            String skill = I18n.func_135052_a(key, new Object[0]);

            // Use player's current base stat values from capability when available
            int skillValue = 0;
            // The capability is read again for each row; if it is null, the row keeps its value of
            // 0.
            stats = field_146297_k.field_71439_g.getCapability(PlayerStatsProvider.STATS_CAP, null);
            if (stats != null) {
                // Matches by the exact key string; a key in skillKeys without a case here leaves
                // its value at 0.
                switch (key) {
                    case "gui.skill.chakra": skillValue = stats.getChakra(); break;
                    case "gui.skill.ninjutsu": skillValue = stats.getNinjutsu(); break;
                    case "gui.skill.taijutsu": skillValue = stats.getTaijutsu(); break;
                    case "gui.skill.genjutsu": skillValue = stats.getGenjutsu(); break;
                    case "gui.skill.bukijutsu": skillValue = stats.getBukijutsu(); break;
                    case "gui.skill.shurikenjutsu": skillValue = stats.getShurikenjutsu(); break;
                    case "gui.skill.kinjutsu": skillValue = stats.getKinjutsu(); break;
                    case "gui.skill.fuinjutsu": skillValue = stats.getFuinjutsu(); break;
                    case "gui.skill.kuchiyosenojutsu": skillValue = stats.getKuchiyose(); break;
                    case "gui.skill.iryouninjutsu": skillValue = stats.getIryo(); break;
                    case "gui.skill.senjutsu": skillValue = stats.getSenjutsu(); break;
                    case "gui.skill.speed": skillValue = stats.getSpeed(); break;
                    case "gui.skill.intellect": skillValue = stats.getIntelligence(); break;
                    case "gui.skill.chakra_control": skillValue = stats.getChakraControl(); break;
                }
            }

            // Chakra Control is shown as a percentage
            boolean percentageStat = "gui.skill.chakra_control".equals(key);
            // Three leading spaces pad the value; chakra control gets a percent sign, so 45
            // becomes "   45%", while other skills show the bare number.
            String value = "   " + (percentageStat ? (skillValue + "%") : Integer.valueOf(skillValue));

            // draw left label
            field_146289_q.func_175065_a(skill, skillStartX, y, color, false);
            // draw right aligned value
            int valueWidth = field_146289_q.func_78256_a(value);
            // Subtracting the measured width from valueX makes every value's right edge end at the
            // same x.
            field_146289_q.func_175065_a(value, valueX - valueWidth, y, color, false);

            // hover detection
            if (mouseX >= skillStartX && mouseX <= valueX && mouseY >= y && mouseY <= y + lineHeight) {
                hovered = i;
            }
        }

        // Tooltip handling (instant delay)
        List<String> skillTooltip = null;
        if (hovered != -1) {
            // On the first call that finds a new row hovered, only the timer starts, so the
            // tooltip text is first built on the following call.
            if (hovered != lastHoveredSkill) {
                lastHoveredSkill = hovered;
                hoverStart = System.currentTimeMillis();
            } else {
                // With TOOLTIP_DELAY at 0, any later call while the same row stays hovered passes
                // this check.
                if (System.currentTimeMillis() - hoverStart >= TOOLTIP_DELAY) {
                    String skillKey = skillKeys[hovered];
                    String key = skillKey + ".desc";
                    String text = I18n.func_135052_a(key, new Object[0]);
                    java.util.List<String> tip = new java.util.ArrayList<>();
                    // The description is added only when the lookup returned something other than
                    // the key itself, which is what a missing translation yields.
                    if (!text.equals(key)) tip.add(text);
                    // Nine skills add an exp line below the description; kinjutsu, fuinjutsu,
                    // senjutsu, intellect and chakra control show only their description.
                    if ("gui.skill.chakra".equals(skillKey)) {
                        IPlayerStats skillStats = field_146297_k.field_71439_g.getCapability(PlayerStatsProvider.STATS_CAP, null);
                        if (skillStats != null) {
                            tip.add(formatExpLine("gui.skill.chakra.exp", skillStats.getChakraExp(), skillStats.getChakraExpToNextLevel()));
                        }
                    }
                    if ("gui.skill.ninjutsu".equals(skillKey)) {
                        IPlayerStats skillStats = field_146297_k.field_71439_g.getCapability(PlayerStatsProvider.STATS_CAP, null);
                        if (skillStats != null) {
                            tip.add(formatExpLine("gui.skill.ninjutsu.exp", skillStats.getNinjutsuExp(), skillStats.getNinjutsuExpToNextLevel()));
                        }
                    }
                    if ("gui.skill.taijutsu".equals(skillKey)) {
                        IPlayerStats skillStats = field_146297_k.field_71439_g.getCapability(PlayerStatsProvider.STATS_CAP, null);
                        if (skillStats != null) {
                            tip.add(formatExpLine("gui.skill.taijutsu.exp", skillStats.getTaijutsuExp(), skillStats.getTaijutsuExpToNextLevel()));
                        }
                    }
                    if ("gui.skill.genjutsu".equals(skillKey)) {
                        IPlayerStats skillStats = field_146297_k.field_71439_g.getCapability(PlayerStatsProvider.STATS_CAP, null);
                        if (skillStats != null) {
                            tip.add(formatExpLine("gui.skill.genjutsu.exp", skillStats.getGenjutsuExp(), skillStats.getGenjutsuExpToNextLevel()));
                        }
                    }
                    if ("gui.skill.bukijutsu".equals(skillKey)) {
                        IPlayerStats skillStats = field_146297_k.field_71439_g.getCapability(PlayerStatsProvider.STATS_CAP, null);
                        if (skillStats != null) {
                            tip.add(formatExpLine("gui.skill.bukijutsu.exp", skillStats.getBukijutsuExp(), skillStats.getBukijutsuExpToNextLevel()));
                        }
                    }
                    if ("gui.skill.shurikenjutsu".equals(skillKey)) {
                        IPlayerStats skillStats = field_146297_k.field_71439_g.getCapability(PlayerStatsProvider.STATS_CAP, null);
                        if (skillStats != null) {
                            tip.add(formatExpLine("gui.skill.shurikenjutsu.exp", skillStats.getShurikenjutsuExp(), skillStats.getShurikenjutsuExpToNextLevel()));
                        }
                    }
                    if ("gui.skill.kuchiyosenojutsu".equals(skillKey)) {
                        IPlayerStats skillStats = field_146297_k.field_71439_g.getCapability(PlayerStatsProvider.STATS_CAP, null);
                        if (skillStats != null) {
                            tip.add(formatExpLine("gui.skill.kuchiyosenojutsu.exp", skillStats.getKuchiyoseExp(), skillStats.getKuchiyoseExpToNextLevel()));
                        }
                    }
                    if ("gui.skill.iryouninjutsu".equals(skillKey)) {
                        IPlayerStats skillStats = field_146297_k.field_71439_g.getCapability(PlayerStatsProvider.STATS_CAP, null);
                        if (skillStats != null) {
                            tip.add(formatExpLine("gui.skill.iryouninjutsu.exp", skillStats.getIryoExp(), skillStats.getIryoExpToNextLevel()));
                        }
                    }
                    if ("gui.skill.speed".equals(skillKey)) {
                        IPlayerStats skillStats = field_146297_k.field_71439_g.getCapability(PlayerStatsProvider.STATS_CAP, null);
                        if (skillStats != null) {
                            tip.add(formatExpLine("gui.skill.speed.exp", skillStats.getSpeedExp(), skillStats.getSpeedExpToNextLevel()));
                        }
                    }
                    // If neither a description nor an exp line was found, no tooltip is shown for
                    // the row.
                    if (!tip.isEmpty()) skillTooltip = tip;
                }
            }
        } else {
            // Leaving every row clears the remembered hover, so coming back to the same row
            // restarts the timer.
            lastHoveredSkill = -1;
        }

        // Draw mission counts under the skills list (e.g. "Missions:" label + D/C/B/A/S lines)
        int missionSectionY = skillY + (skillKeys.length * lineHeight);
        String missionLabel = I18n.func_135052_a("gui.stats.missions", new Object[0]) + ":";
        field_146289_q.func_175065_a(missionLabel, skillStartX, missionSectionY, color, false);

        int missionLineHeight = field_146289_q.field_78288_b + 1;
        // Each label is paired by index with MissionRank.values(), so this array must follow the
        // enum's declaration order and the enum needs at least five constants.
        String[] ranks = {"D", "C", "B", "A", "S"};
        IPlayerStats mStats = field_146297_k.field_71439_g.getCapability(PlayerStatsProvider.STATS_CAP, null);
        for (int i = 0; i < ranks.length; i++) {
            int count = 0;
            if (mStats != null) {
                count = mStats.getMissionCount(com.telritra.sre.missions.MissionRank.values()[i]);
            }
            String line = ranks[i] + ": " + count;
                // The first count sits one font line below the label, and each following count
                // steps down by the font height plus 1.
                field_146289_q.func_175065_a(line, skillStartX + 2, missionSectionY + field_146289_q.field_78288_b + (i * missionLineHeight), color, false);
        }

        // Called before the tooltip calls so that tooltips are painted after, and over, whatever
        // the superclass draws.
        super.func_73863_a(mouseX, mouseY, partialTicks);

        // If several tooltip lists are set, each is drawn in this order, so later ones overlap
        // earlier ones.
        if (skillTooltip != null) this.func_146283_a(skillTooltip, mouseX, mouseY);
        if (elementTooltip != null) this.func_146283_a(elementTooltip, mouseX, mouseY);
        if (kekkeiTooltip != null) this.func_146283_a(kekkeiTooltip, mouseX, mouseY);
        if (doujutsuTooltip != null) this.func_146283_a(doujutsuTooltip, mouseX, mouseY);
        if (homeTooltip != null) this.func_146283_a(homeTooltip, mouseX, mouseY);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws java.io.IOException {
        // Only forwards to the superclass; this screen adds no click handling of its own.
        super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    /**
     * Builds a skill tooltip's exp line from a translation pattern that receives the current and
     * required exp as its two arguments.
     */
    private String formatExpLine(String key, int current, int required) {
        // A required value of 0 or less means there is no next level: the max text and an empty
        // string are passed, then " / " is removed, so a pattern such as "%s / %s" gives just the
        // max text.
        if (required <= 0) {
            return I18n.func_135052_a(key, new Object[] { I18n.func_135052_a("gui.skill.exp.max", new Object[0]), "" }).replace(" / ", "");
        }
        // The required value is passed as a string while current is passed as an int; the
        // translation pattern decides how both are shown.
        return I18n.func_135052_a(key, new Object[] { current, String.valueOf(required) });
    }

    private String trimTextToWidth(String text, int maxWidth) {
        // Text that already fits is returned unchanged, which lets the caller detect trimming with
        // a simple equals check.
        if (field_146289_q.func_78256_a(text) <= maxWidth) {
            return text;
        }
        String suffix = "...";
        int suffixWidth = field_146289_q.func_78256_a(suffix);
        // Room for "..." is taken off the width first, floored at 0 so a box narrower than the
        // suffix never passes a negative width.
        return field_146289_q.func_78269_a(text, Math.max(0, maxWidth - suffixWidth)) + suffix;
    }

    /**
     * Stages T3, MS and EMS all share the three-tomoe icon; null and any other stage fall back to
     * the one-tomoe icon.
     */
    private ResourceLocation getSharinganGuiIcon(SharinganStage stage) {
        if (stage == null) {
            return SHARINGAN_1_TOMOE_ICON;
        }
        switch (stage) {
            case T1:
                return SHARINGAN_1_TOMOE_ICON;
            case T2:
                return SHARINGAN_2_TOMOE_ICON;
            case T3:
            case MS:
            case EMS:
                return SHARINGAN_3_TOMOE_ICON;
            default:
                return SHARINGAN_1_TOMOE_ICON;
        }
    }

    private ResourceLocation getMangekyoGuiIcon(com.telritra.sre.stats.MangekyoType type) {
        // The texture comes from the mangekyo type itself; only a null type uses the shared
        // unknown icon.
        return type != null ? type.getGuiTexture() : UNKNOWN_DOUJUTSU_ICON;
    }
}
