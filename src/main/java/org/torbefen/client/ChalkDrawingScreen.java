/*
 * Shows an editable grid of chalk pixels for one mark, where the left mouse button writes the held
 * chalk's encoded pixel and the right button writes 0. It sends the whole grid to the server in
 * one packet from Done or Enter, or from the screen's own close handler when no button closed it
 * first. The constructor copies and sanitizes the incoming drawing, so edits stay local until
 * sent. layout() recomputes every position at the start of each draw, and the mouse handlers read
 * those same fields, so hit tests use the geometry of the latest draw.
 */
package org.torbefen.client;

import java.util.Arrays;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.torbefen.ChalkItem;
import org.torbefen.ChalkMarkBlockEntity;
import org.torbefen.ChalkNetworking;
import org.lwjgl.glfw.GLFW;

public class ChalkDrawingScreen extends class_437 {
    /**
     * Button row sizes in screen pixels; the three buttons share one width and are separated by
     * two gaps.
     */
    private static final int BUTTON_MIN_WIDTH = 54;
    private static final int BUTTON_HEIGHT = 18;
    private static final int BUTTON_GAP = 6;

    private final class_2338 markPos;
    private final class_2350 facing;
    private final class_1268 hand;
    private final class_2350 drawingUpDirection;
    /**
     * Row-major pixel grid: cell (row, column) lives at row * DRAWING_SIZE + column, and the array
     * always has PIXEL_COUNT entries.
     */
    private final int[] drawing;
    /**
     * Value written into a cell on left click, built once from the held chalk's tint, glow and wax
     * flags.
     */
    private final int chalkPixel;
    private final int faceColor;
    private final class_1799 faceStack;

    /**
     * Layout fields stay zero until the first layout() call; with zero gridSize and buttonWidth,
     * every hit test fails, so an early click paints nothing.
     */
    private int cellSize;
    private int gridSize;
    private int gridLeft;
    private int gridTop;
    private int buttonWidth;
    private int doneLeft;
    private int clearLeft;
    private int cancelLeft;
    private int buttonTop;
    /**
     * Set by Done, Enter and Cancel so that the close handler does not send the drawing again.
     */
    private boolean closedByButton;

    public ChalkDrawingScreen(class_2338 markPos, class_2350 facing, class_1268 hand, class_2350 drawingUpDirection, int[] drawing, ChalkItem chalk, class_2680 supportState, int faceColor) {
        super(class_2561.method_43471("screen.chalkplus.drawing"));
        this.markPos = markPos;
        this.facing = facing;
        this.hand = hand;
        this.drawingUpDirection = drawingUpDirection;
        // copyOf pads with zeros or truncates to PIXEL_COUNT, so the index math stays inside the
        // array for any input length, and the caller's array is never written.
        this.drawing = Arrays.copyOf(drawing, ChalkMarkBlockEntity.PIXEL_COUNT);
        for (int i = 0; i < this.drawing.length; i++) {
            this.drawing[i] = ChalkMarkBlockEntity.sanitizePixel(this.drawing[i]);
        }
        this.chalkPixel = ChalkMarkBlockEntity.encodePixel(chalk.getTintColor(), chalk.isGlowing(), chalk.isWaxed());
        // A face colour of 0 is replaced by a fixed fallback, so the grid background is still
        // drawn with a visible colour.
        this.faceColor = faceColor == 0 ? 0x5E5E5E : faceColor;
        // Item form of the supporting block, shown as an icon in the panel header.
        this.faceStack = new class_1799(supportState.method_26204());
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Layout runs first because every rectangle below depends on the current screen width and
        // height.
        this.layout();
        this.method_25420(matrices);
        int panelPadding = 16;
        int buttonRowWidth = this.buttonWidth * 3 + BUTTON_GAP * 2;
        // The panel wraps whichever is wider, the grid or the button row, plus 16 pixels of
        // padding on each side; its top sits 40 pixels above the grid to fit the title and side
        // line.
        int contentWidth = Math.max(this.gridSize, buttonRowWidth);
        int panelLeft = this.field_22789 / 2 - contentWidth / 2 - panelPadding;
        int panelTop = this.gridTop - 40;
        int panelRight = this.field_22789 / 2 + contentWidth / 2 + panelPadding;
        int panelBottom = this.buttonTop + BUTTON_HEIGHT + 12;
        // Four nested rectangles, each drawn over the last, form the framed panel: a black outline
        // 2 pixels outside, then fills inset by 0, 3 and 6 pixels.
        class_332.method_25294(matrices, panelLeft - 2, panelTop - 2, panelRight + 2, panelBottom + 2, 0xFF000000);
        class_332.method_25294(matrices, panelLeft, panelTop, panelRight, panelBottom, 0xFFC6C6C6);
        class_332.method_25294(matrices, panelLeft + 3, panelTop + 3, panelRight - 3, panelBottom - 3, 0xFF4B4B4B);
        class_332.method_25294(matrices, panelLeft + 6, panelTop + 6, panelRight - 6, panelBottom - 6, 0xFF262626);
        class_332.method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, panelTop + 12, 0xFFFFFF);
        class_2561 sideText = class_2561.method_43469("screen.chalkplus.side", this.facing.method_10151());
        this.field_22793.method_30881(matrices, sideText, panelLeft + 14, panelTop + 28, 0xE0E0E0);
        // An empty stack has no icon to draw, so the icon step is skipped.
        if (!this.faceStack.method_7960()) {
            this.field_22788.method_4010(matrices, this.faceStack, panelRight - 30, panelTop + 22);
        }
        this.renderDrawingArea(matrices);
        this.renderButton(matrices, this.doneLeft, this.buttonTop, "screen.chalkplus.done", mouseX, mouseY);
        this.renderButton(matrices, this.clearLeft, this.buttonTop, "screen.chalkplus.clear", mouseX, mouseY);
        this.renderButton(matrices, this.cancelLeft, this.buttonTop, "screen.chalkplus.cancel", mouseX, mouseY);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Buttons are tested before painting; they sit 12 pixels below the grid, so a click can
        // never hit both.
        if (this.isButtonHovered(mouseX, mouseY, this.doneLeft, this.buttonTop)) {
            this.saveAndClose();
            return true;
        }
        if (this.isButtonHovered(mouseX, mouseY, this.clearLeft, this.buttonTop)) {
            // Clearing writes 0, the same value a right click writes into a single cell.
            Arrays.fill(this.drawing, 0);
            return true;
        }
        if (this.isButtonHovered(mouseX, mouseY, this.cancelLeft, this.buttonTop)) {
            // Cancel closes without sending; the flag keeps the close handler from sending the
            // discarded drawing.
            this.closedByButton = true;
            this.field_22787.method_1507(null);
            return true;
        }
        return this.paintAt(mouseX, mouseY, button) || super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Dragging paints only the cell under each drag event, so a very fast stroke can leave
        // gaps between cells.
        return this.paintAt(mouseX, mouseY, button) || super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Both the main Enter key and the keypad Enter key save and close.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            this.saveAndClose();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        // A close that no button started still saves the drawing.
        if (!this.closedByButton) {
            this.sendDrawing();
        }
        this.field_22787.method_1507(null);
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void renderDrawingArea(class_4587 matrices) {
        // A 2-pixel dark frame, then the face colour forced fully opaque by OR-ing in the alpha
        // byte.
        class_332.method_25294(matrices, this.gridLeft - 2, this.gridTop - 2, this.gridLeft + this.gridSize + 2, this.gridTop + this.gridSize + 2, 0xFF1F1F1F);
        class_332.method_25294(matrices, this.gridLeft, this.gridTop, this.gridLeft + this.gridSize, this.gridTop + this.gridSize, 0xFF000000 | this.faceColor);

        for (int row = 0; row < ChalkMarkBlockEntity.DRAWING_SIZE; row++) {
            for (int column = 0; column < ChalkMarkBlockEntity.DRAWING_SIZE; column++) {
                int index = row * ChalkMarkBlockEntity.DRAWING_SIZE + column;
                int x = this.gridLeft + column * this.cellSize;
                int y = this.gridTop + row * this.cellSize;
                if (ChalkMarkBlockEntity.hasPixelColor(this.drawing[index])) {
                    // Painted cells are inset by one pixel on the top and left, so the grid lines
                    // drawn next stay visible.
                    class_332.method_25294(matrices, x + 1, y + 1, x + this.cellSize, y + this.cellSize, 0xFF000000 | ChalkMarkBlockEntity.getPixelColor(this.drawing[index]));
                }
                // Translucent lines on the left and top edge of each cell build the grid; the
                // outer frame stands in for the last right and bottom lines.
                class_332.method_25294(matrices, x, y, x + 1, y + this.cellSize, 0x55202020);
                class_332.method_25294(matrices, x, y, x + this.cellSize, y + 1, 0x55202020);
            }
        }
    }

    /**
     * Hovering brightens the border, inner border, fill and label; the label is centred
     * horizontally and set 5 pixels below the button top.
     */
    private void renderButton(class_4587 matrices, int left, int top, String key, int mouseX, int mouseY) {
        boolean hovered = this.isButtonHovered(mouseX, mouseY, left, top);
        int border = hovered ? 0xFFE0E0E0 : 0xFF8A8A8A;
        int innerBorder = hovered ? 0xFF5F5F5F : 0xFF3F3F3F;
        int fill = hovered ? 0xFF4A4A4A : 0xFF303030;
        int textColor = hovered ? 0xFFFFFFFF : 0xFFE6E6E6;
        class_332.method_25294(matrices, left - 1, top - 1, left + this.buttonWidth + 1, top + BUTTON_HEIGHT + 1, 0xFF000000);
        class_332.method_25294(matrices, left, top, left + this.buttonWidth, top + BUTTON_HEIGHT, border);
        class_332.method_25294(matrices, left + 1, top + 1, left + this.buttonWidth - 1, top + BUTTON_HEIGHT - 1, innerBorder);
        class_332.method_25294(matrices, left + 2, top + 2, left + this.buttonWidth - 2, top + BUTTON_HEIGHT - 2, fill);
        class_332.method_27534(matrices, this.field_22793, class_2561.method_43471(key), left + this.buttonWidth / 2, top + 5, textColor);
    }

    private boolean paintAt(double mouseX, double mouseY, int button) {
        // Only buttons 0 and 1 paint; any other button returns false, so the caller passes the
        // event on.
        if (button != 0 && button != 1) {
            return false;
        }
        // Half-open bounds: a point exactly on gridLeft + gridSize lies outside the grid.
        if (mouseX < this.gridLeft || mouseX >= this.gridLeft + this.gridSize || mouseY < this.gridTop || mouseY >= this.gridTop + this.gridSize) {
            return false;
        }
        // With gridLeft 157 and cellSize 7, mouseX 170.5 gives (13.5) / 7 = 1.93, which truncates
        // to column 1.
        int column = (int) ((mouseX - this.gridLeft) / this.cellSize);
        int row = (int) ((mouseY - this.gridTop) / this.cellSize);
        if (row < 0 || row >= ChalkMarkBlockEntity.DRAWING_SIZE || column < 0 || column >= ChalkMarkBlockEntity.DRAWING_SIZE) {
            return false;
        }
        // Left click stores chalkPixel; right click stores 0.
        this.drawing[row * ChalkMarkBlockEntity.DRAWING_SIZE + column] = button == 0 ? this.chalkPixel : 0;
        return true;
    }

    private boolean isButtonHovered(double mouseX, double mouseY, int left, int top) {
        // The right and bottom edges are excluded, matching the grid's half-open bounds.
        return mouseX >= left && mouseX < left + this.buttonWidth && mouseY >= top && mouseY < top + BUTTON_HEIGHT;
    }

    private void saveAndClose() {
        // The flag is set before the close call, so if the close handler runs, it does not send a
        // second packet.
        this.closedByButton = true;
        this.sendDrawing();
        this.field_22787.method_1507(null);
    }

    private void sendDrawing() {
        // Packet order is position, facing, hand, up direction, then PIXEL_COUNT ints in row-major
        // order; the reader of SAVE_DRAWING has to consume the fields in exactly this order.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10807(this.markPos);
        buf.method_10817(this.facing);
        buf.method_10817(this.hand);
        buf.method_10817(this.drawingUpDirection);
        for (int pixel : this.drawing) {
            buf.writeInt(ChalkMarkBlockEntity.sanitizePixel(pixel));
        }
        ClientPlayNetworking.send(ChalkNetworking.SAVE_DRAWING, buf);
    }

    /**
     * Worked example with DRAWING_SIZE 16 on a 427x240 screen: by width (427-96)/16 = 20, by
     * height (240-116)/16 = 7, so cellSize = 7 and gridSize = 112. Then gridLeft = 157, gridTop =
     * max(54, 64-8) = 56, buttonTop = 180, buttonWidth = max(54, 100/3) = 54, and doneLeft = 213 -
     * 174/2 = 126.
     */
    private void layout() {
        int maxCellByWidth = Math.max(4, (this.field_22789 - 96) / ChalkMarkBlockEntity.DRAWING_SIZE);
        int maxCellByHeight = Math.max(4, (this.field_22790 - 116) / ChalkMarkBlockEntity.DRAWING_SIZE);
        // Cells are never larger than 14 pixels or smaller than 4, even when the screen is too
        // small to fit the grid.
        this.cellSize = Math.min(14, Math.min(maxCellByWidth, maxCellByHeight));
        this.gridSize = this.cellSize * ChalkMarkBlockEntity.DRAWING_SIZE;
        this.gridLeft = (this.field_22789 - this.gridSize) / 2;
        // The floor of 54 keeps panelTop (gridTop - 40) at 14 or more, so the header stays on
        // screen.
        this.gridTop = Math.max(54, (this.field_22790 - this.gridSize) / 2 - 8);
        this.buttonTop = this.gridTop + this.gridSize + 12;
        this.buttonWidth = Math.max(BUTTON_MIN_WIDTH, (this.gridSize - BUTTON_GAP * 2) / 3);
        int totalButtonWidth = this.buttonWidth * 3 + BUTTON_GAP * 2;
        this.doneLeft = this.field_22789 / 2 - totalButtonWidth / 2;
        this.clearLeft = this.doneLeft + this.buttonWidth + BUTTON_GAP;
        this.cancelLeft = this.clearLeft + this.buttonWidth + BUTTON_GAP;
    }
}
