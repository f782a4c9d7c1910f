/*
 * Shows a 50 by 50 cell map centred on an origin X/Z, lets the player click a cell to pick a
 * target inside that square, and on confirm sends the pick to the server. The constructor takes
 * the origin and a flat colour array read row by row; the init method sizes cells to the screen
 * and stores the map rectangle, which the click handler and every draw helper read afterwards, so
 * it must run before either. Clicked cells become offsets from -25 to 24 around the origin, and
 * each frame re-applies a short potion effect while the screen is open.
 */
package com.telritra.sre.client.gui;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.jutsu.MessageSelectKamuiReturnPoint;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;

public class GuiKamuiReturnMap extends GuiScreen {
    private static final int MAP_SIZE_BLOCKS = 50;
    /**
     * With an even map size the origin sits in cell 25, leaving 25 cells before it and 24 after,
     * hence the offset range from -25 to 24.
     */
    private static final int HALF_MAP_SIZE = 25;
    private static final int DEFAULT_CELL_SIZE = 5;
    private static final int MIN_CELL_SIZE = 2;
    private static final int SIDE_MARGIN = 12;
    private static final int TOP_MARGIN = 8;
    private static final int BOTTOM_MARGIN = 8;
    private static final int MAP_TOP_CONTENT_HEIGHT = 30;
    private static final int MAP_BOTTOM_CONTENT_HEIGHT = 58;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 8;
    private static final int OFFSET_MIN = -HALF_MAP_SIZE;
    private static final int OFFSET_MAX = HALF_MAP_SIZE - 1;
    private static final int BUTTON_ID_CONFIRM = 0;
    private static final int BUTTON_ID_CANCEL = 1;
    private static final int MAP_FALLBACK_COLOR = 0xA0101422;

    private final int originX;
    private final int originZ;
    /**
     * Read as 2500 colours in row order, z outer and x inner; a shorter array leaves the remaining
     * cells in the fallback colour and extra entries are never read.
     */
    private final int[] terrainColors;

    /**
     * Absolute coordinates, not offsets; they equal the origin until the player clicks.
     */
    private int selectedX;
    private int selectedZ;

    private int mapLeft;
    private int mapTop;
    private int mapRight;
    private int mapBottom;
    private int mapPixelSize;
    private int cellSize;

    public GuiKamuiReturnMap(int originX, int originZ, int[] terrainColors) {
        this.originX = originX;
        this.originZ = originZ;
        // A null array becomes empty, so every cell draws the fallback colour.
        this.terrainColors = terrainColors != null ? terrainColors : new int[0];
        this.selectedX = originX;
        this.selectedZ = originZ;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.field_146292_n.clear();

        // The floors of 100 keep the cell maths positive on tiny screens, and the cell size is
        // also floored at 2, so the map can extend past the screen edges.
        int availableWidth = Math.max(100, this.field_146294_l - SIDE_MARGIN * 2);
        int availableHeight = Math.max(100, this.field_146295_m - TOP_MARGIN - BOTTOM_MARGIN - MAP_TOP_CONTENT_HEIGHT - MAP_BOTTOM_CONTENT_HEIGHT);

        // Example on a 427 by 240 screen: width 403 gives 8 pixels per cell, height
        // 240-8-8-30-58=136 gives 2, so the cell is min(5, 2)=2 and the map is 100 pixels square.
        int maxCellSize = Math.min(DEFAULT_CELL_SIZE, Math.min(availableWidth / MAP_SIZE_BLOCKS, availableHeight / MAP_SIZE_BLOCKS));
        this.cellSize = Math.max(MIN_CELL_SIZE, maxCellSize);
        this.mapPixelSize = this.cellSize * MAP_SIZE_BLOCKS;

        int contentHeight = MAP_TOP_CONTENT_HEIGHT + this.mapPixelSize + MAP_BOTTOM_CONTENT_HEIGHT;
        // Centres the title, map and footer block vertically but never starts it above TOP_MARGIN.
        int contentTop = Math.max(TOP_MARGIN, (this.field_146295_m - contentHeight) / 2);

        this.mapLeft = (this.field_146294_l - this.mapPixelSize) / 2;
        this.mapTop = contentTop + MAP_TOP_CONTENT_HEIGHT;
        this.mapRight = this.mapLeft + this.mapPixelSize;
        this.mapBottom = this.mapTop + this.mapPixelSize;

        // 34 pixels below the map leaves room for the origin and selection lines drawn at
        // mapBottom + 2 and + 14.
        int buttonY = this.mapBottom + 34;
        // Each button takes half the free width, held between 70 and 98 pixels.
        int buttonWidth = Math.min(98, Math.max(70, (this.field_146294_l - (SIDE_MARGIN * 2) - BUTTON_GAP) / 2));
        int buttonsLeft = (this.field_146294_l - (buttonWidth * 2 + BUTTON_GAP)) / 2;

        this.field_146292_n.add(new GuiButton(BUTTON_ID_CONFIRM,
                buttonsLeft,
                buttonY,
                buttonWidth,
                BUTTON_HEIGHT,
                I18n.func_135052_a("gui.kamui_map.confirm")));
        this.field_146292_n.add(new GuiButton(BUTTON_ID_CANCEL,
                buttonsLeft + buttonWidth + BUTTON_GAP,
                buttonY,
                buttonWidth,
                BUTTON_HEIGHT,
                I18n.func_135052_a("gui.kamui_map.cancel")));
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == BUTTON_ID_CONFIRM) {
            // Sends absolute coordinates, which equal the origin if the player never clicked, then
            // closes the screen.
            ModNetwork.sendToServer(new MessageSelectKamuiReturnPoint(this.selectedX, this.selectedZ));
            this.field_146297_k.func_147108_a(null);
        } else if (button.field_146127_k == BUTTON_ID_CANCEL) {
            this.field_146297_k.func_147108_a(null);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);

        // Super runs first so button clicks still work; only left clicks inside the map rectangle
        // move the selection.
        if (mouseButton != 0 || !isInsideMap(mouseX, mouseY)) {
            return;
        }

        // Example with cellSize 5 and mapLeft 100: mouseX 237 gives 137/5=27, offset 27-25=2, so
        // selectedX becomes originX+2.
        int cellX = (mouseX - this.mapLeft) / this.cellSize;
        int cellZ = (mouseY - this.mapTop) / this.cellSize;

        // isInsideMap already keeps cells within 0 to 49, so these clamps only hold the offsets to
        // the -25..24 range.
        int offsetX = clampOffset(cellX - HALF_MAP_SIZE);
        int offsetZ = clampOffset(cellZ - HALF_MAP_SIZE);

        this.selectedX = this.originX + offsetX;
        this.selectedZ = this.originZ + offsetZ;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // The effect is re-added every frame with a 10-tick duration, so it runs out shortly after
        // the screen closes.
        keepKamuiNauseaVisuals();
        func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, 0x33000000);

        // Map graphics only: no text over the terrain preview.
        drawMapBackground();
        // Order matters: each fill paints over the earlier ones, so the grid lies on the terrain
        // and the markers on the grid.
        drawTerrainPreview();
        drawMapGrid();
        drawOriginMarker();
        drawSelectedMarker();

        String title = I18n.func_135052_a("gui.kamui_map.title");
        func_73732_a(this.field_146289_q, title, this.field_146294_l / 2, this.mapTop - 24, 0xFFFFFF);

        String subtitle = I18n.func_135052_a("gui.kamui_map.subtitle");
        func_73732_a(this.field_146289_q, subtitle, this.field_146294_l / 2, this.mapTop - 12, 0xB0B0B0);

        String origin = I18n.func_135052_a("gui.kamui_map.origin", this.originX, this.originZ);
        func_73732_a(this.field_146289_q, origin, this.field_146294_l / 2, this.mapBottom + 2, 0xA0A0A0);

        String selected = I18n.func_135052_a("gui.kamui_map.selected", this.selectedX, this.selectedZ);
        func_73732_a(this.field_146289_q, selected, this.field_146294_l / 2, this.mapBottom + 14, 0xFFFFFF);

        // Super draws the buttons last, above everything else.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

	@Override
    public boolean func_73868_f() {
        return false;
    }

    private void keepKamuiNauseaVisuals() {
        if (this.field_146297_k == null || this.field_146297_k.field_71439_g == null) {
            return;
        }

        this.field_146297_k.field_71439_g.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 10, 0, true, false));
    }

    private void drawMapBackground() {
        func_73734_a(this.mapLeft - 1, this.mapTop - 1, this.mapRight + 1, this.mapBottom + 1, 0xAA000000);
        func_73734_a(this.mapLeft, this.mapTop, this.mapRight, this.mapBottom, 0x660E0E14);
    }

    private void drawTerrainPreview() {
        int idx = 0;
        for (int z = 0; z < MAP_SIZE_BLOCKS; z++) {
            int top = this.mapTop + z * this.cellSize;
            for (int x = 0; x < MAP_SIZE_BLOCKS; x++) {
                int left = this.mapLeft + x * this.cellSize;
                // Entry z*50+x colours cell (x, z); for example entry 51 fills x=1, z=1.
                int color = idx < this.terrainColors.length ? this.terrainColors[idx] : MAP_FALLBACK_COLOR;
                func_73734_a(left, top, left + this.cellSize, top + this.cellSize, color);
                idx++;
            }
        }
    }

    private void drawMapGrid() {
        // The loop runs to 50 inclusive so the closing right and bottom edges are drawn; every
        // fifth line gets the stronger colour, and with cells under 4 pixels only those lines are
        // drawn.
        for (int i = 0; i <= MAP_SIZE_BLOCKS; i++) {
            // Small cells only get every fifth line
            if (this.cellSize < 4 && i % DEFAULT_CELL_SIZE != 0) {
                continue;
            }

            int x = this.mapLeft + i * this.cellSize;
            int y = this.mapTop + i * this.cellSize;
            int color = (i % DEFAULT_CELL_SIZE == 0) ? 0x664C89C8 : 0x332B2B2B;

            func_73734_a(x, this.mapTop, x + 1, this.mapBottom, color);
            func_73734_a(this.mapLeft, y, this.mapRight, y + 1, color);
        }
    }

    private void drawOriginMarker() {
        // The origin always sits in cell (25, 25), matching the zero offset of the click mapping.
        int cellX = HALF_MAP_SIZE;
        int cellZ = HALF_MAP_SIZE;
        int left = this.mapLeft + cellX * this.cellSize;
        int top = this.mapTop + cellZ * this.cellSize;
        func_73734_a(left, top, left + this.cellSize, top + this.cellSize, 0xAA2B86FF);
    }

    private void drawSelectedMarker() {
        // Turns the absolute selection back into a cell index, the reverse of the click mapping,
        // and draws nothing if it lies outside the grid.
        int offsetX = this.selectedX - this.originX;
        int offsetZ = this.selectedZ - this.originZ;

        int cellX = offsetX + HALF_MAP_SIZE;
        int cellZ = offsetZ + HALF_MAP_SIZE;

        if (cellX < 0 || cellX >= MAP_SIZE_BLOCKS || cellZ < 0 || cellZ >= MAP_SIZE_BLOCKS) {
            return;
        }

        int left = this.mapLeft + cellX * this.cellSize;
        int top = this.mapTop + cellZ * this.cellSize;
        func_73734_a(left, top, left + this.cellSize, top + this.cellSize, 0xAAFFCC33);
    }

    private boolean isInsideMap(int mouseX, int mouseY) {
        // The right and bottom edges are exclusive, so a click never yields cell 50.
        return mouseX >= this.mapLeft
                && mouseX < this.mapRight
                && mouseY >= this.mapTop
                && mouseY < this.mapBottom;
    }

    private int clampOffset(int offset) {
        if (offset < OFFSET_MIN) {
            return OFFSET_MIN;
        }
        if (offset > OFFSET_MAX) {
            return OFFSET_MAX;
        }
        return offset;
    }
}
