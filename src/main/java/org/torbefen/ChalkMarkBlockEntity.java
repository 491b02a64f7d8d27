/*
 * Holds a chalk mark's 16×16 drawing as packed int pixels, plus a drawing up direction and an
 * optional owner UUID. Each pixel keeps its color and glowing and waxed flags in one int, and a
 * pixel with no color is always stored as 0. Every mutator calls method_5431 after changing state.
 * method_11007 writes the drawing, direction and owner to a class_2487, and method_11014 reads
 * them back, converting the older byte-array "Drawing" form when the int-array key is absent. On a
 * class_3218 world, tick hands the block to ChalkMarkBlock.tryWashByEnvironment once every 20
 * calls.
 */
package org.torbefen;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public class ChalkMarkBlockEntity extends class_2586 {
    public static final int DRAWING_SIZE = 16;
    /**
     * 256 entries, one per pixel of the square drawing.
     */
    public static final int PIXEL_COUNT = DRAWING_SIZE * DRAWING_SIZE;
    // A pixel holds its RGB color in the low 24 bits, followed by the glowing and waxed flags.
    public static final int COLOR_MASK = 0xFFFFFF;
    /**
     * The flags sit just above the color bits: GLOWING_FLAG is 0x1000000, WAXED_FLAG is 0x2000000,
     * so PIXEL_MASK is 0x3FFFFFF.
     */
    public static final int GLOWING_FLAG = 1 << 24;
    public static final int WAXED_FLAG = 1 << 25;
    public static final int PIXEL_MASK = COLOR_MASK | GLOWING_FLAG | WAXED_FLAG;
    /**
     * Number of tick calls between environment washing checks.
     */
    private static final int ENVIRONMENT_CHECK_INTERVAL = 20;
    private static final String DRAWING_COLORS_KEY = "DrawingColors";
    private static final String DRAWING_UP_KEY = "DrawingUp";
    /**
     * The legacy entry stores one byte per pixel with no color, so reading it needs a color from
     * the block state.
     */
    private static final String LEGACY_DRAWING_KEY = "Drawing";

    /**
     * The array keeps length PIXEL_COUNT and is never replaced; the setters overwrite it in place.
     */
    private int[] drawing = new int[PIXEL_COUNT];
    private class_2350 drawingUpDirection = class_2350.field_11036;
    private UUID ownerUuid;
    /**
     * Not saved in NBT, so after a load the count starts again from 0.
     */
    private int environmentCheckTicks;

    public ChalkMarkBlockEntity(class_2338 pos, class_2680 state) {
        super(ChalkPlus.CHALK_MARK_BLOCK_ENTITY, pos, state);
    }

    public int[] getDrawing() {
        // Returns a copy, so callers cannot change the stored pixels without going through the
        // setters.
        return Arrays.copyOf(drawing, drawing.length);
    }

    public void setDrawing(int[] drawing) {
        // Clearing first means a shorter input leaves the rest zero, and a null input clears the
        // drawing.
        Arrays.fill(this.drawing, 0);
        if (drawing != null) {
            // Input longer than 256 entries is cut off; 10 entries fill only indices 0 to 9.
            System.arraycopy(drawing, 0, this.drawing, 0, Math.min(drawing.length, this.drawing.length));
            for (int i = 0; i < this.drawing.length; i++) {
                // Drops bits above the waxed flag and zeroes flag-only pixels, so stored pixels
                // either are 0 or have a color.
                this.drawing[i] = sanitizePixel(this.drawing[i]);
            }
        }
        this.method_5431();
    }

    public class_2350 getDrawingUpDirection() {
        return this.drawingUpDirection;
    }

    public void setDrawingUpDirection(class_2350 drawingUpDirection) {
        this.drawingUpDirection = drawingUpDirection == null ? class_2350.field_11036 : drawingUpDirection;
        this.method_5431();
    }

    public void clearDrawing() {
        Arrays.fill(this.drawing, 0);
        this.method_5431();
    }

    public boolean hasDrawing() {
        return hasDrawing(this.drawing);
    }

    public boolean hasGlowingDrawing() {
        return hasGlowingPixels(this.drawing);
    }

    public boolean hasWaxedDrawing() {
        return hasWaxedPixels(this.drawing);
    }

    /**
     * Zeroes every colored pixel without the waxed flag and reports whether any changed;
     * method_5431 runs only when something changed.
     */
    public boolean removeNonWaxedPixels() {
        boolean changed = false;
        for (int i = 0; i < this.drawing.length; i++) {
            if (hasPixelColor(this.drawing[i]) && !isPixelWaxed(this.drawing[i])) {
                this.drawing[i] = 0;
                changed = true;
            }
        }
        if (changed) {
            this.method_5431();
        }
        return changed;
    }

    /**
     * The color is masked to 24 bits first; 0xFF123456 with glowing true and waxed false gives
     * 0x1123456. A color whose low 24 bits are zero, such as 0x000000, returns 0 with no flags, so
     * it reads as empty.
     */
    public static int encodePixel(int color, boolean glowing, boolean waxed) {
        int pixel = color & COLOR_MASK;
        if (pixel == 0) {
            return 0;
        }
        if (glowing) {
            pixel |= GLOWING_FLAG;
        }
        if (waxed) {
            pixel |= WAXED_FLAG;
        }
        return pixel;
    }

    /**
     * Example: 0xFF000000 masks to 0x3000000, whose color bits are zero, so it becomes 0.
     */
    public static int sanitizePixel(int pixel) {
        pixel &= PIXEL_MASK;
        return hasPixelColor(pixel) ? pixel : 0;
    }

    public static int getPixelColor(int pixel) {
        return pixel & COLOR_MASK;
    }

    public static boolean hasPixelColor(int pixel) {
        return getPixelColor(pixel) != 0;
    }

    public static boolean isPixelGlowing(int pixel) {
        return (pixel & GLOWING_FLAG) != 0;
    }

    public static boolean isPixelWaxed(int pixel) {
        return (pixel & WAXED_FLAG) != 0;
    }

    /**
     * Null returns false; only the color bits count, so flags on a colorless pixel make no
     * drawing.
     */
    public static boolean hasDrawing(int[] drawing) {
        if (drawing == null) {
            return false;
        }
        for (int pixel : drawing) {
            if (hasPixelColor(pixel)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasGlowingPixels(int[] drawing) {
        if (drawing == null) {
            return false;
        }
        for (int pixel : drawing) {
            if (hasPixelColor(pixel) && isPixelGlowing(pixel)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasWaxedPixels(int[] drawing) {
        if (drawing == null) {
            return false;
        }
        for (int pixel : drawing) {
            if (hasPixelColor(pixel) && isPixelWaxed(pixel)) {
                return true;
            }
        }
        return false;
    }

    public UUID getOwnerUuid() {
        return this.ownerUuid;
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
        this.method_5431();
    }

    public void sync() {
        // Does nothing unless the world is a class_3218.
        if (this.field_11863 instanceof class_3218 serverWorld) {
            serverWorld.method_14178().method_14128(this.field_11867);
        }
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, ChalkMarkBlockEntity blockEntity) {
        // Only class_3218 worlds run the environment check.
        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }

        blockEntity.environmentCheckTicks++;
        // The counter counts up to 20 calls and then resets, so the check runs on every 20th call.
        if (blockEntity.environmentCheckTicks < ENVIRONMENT_CHECK_INTERVAL) {
            return;
        }
        blockEntity.environmentCheckTicks = 0;

        // Only states whose block is a ChalkMarkBlock get the check.
        if (!(state.method_26204() instanceof ChalkMarkBlock chalkMarkBlock)) {
            return;
        }
        chalkMarkBlock.tryWashByEnvironment(serverWorld, pos, state, serverWorld.field_9229);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        // The state is read up front because the legacy conversion takes its color from the block.
        class_2680 state = this.method_11010();
        // The int-array key wins over the legacy key; with neither present the drawing is cleared
        // so no earlier pixels remain.
        if (nbt.method_10573(DRAWING_COLORS_KEY, 11)) {
            setDrawing(nbt.method_10561(DRAWING_COLORS_KEY));
        } else if (nbt.method_10573(LEGACY_DRAWING_KEY, 7)) {
            setLegacyDrawing(nbt.method_10547(LEGACY_DRAWING_KEY), state);
        } else {
            clearDrawing();
        }

        if (nbt.method_10573(DRAWING_UP_KEY, 8)) {
            class_2350 direction = getDirectionByName(nbt.method_10558(DRAWING_UP_KEY));
            // An unknown or missing name falls back to class_2350.field_11036.
            this.drawingUpDirection = direction == null ? class_2350.field_11036 : direction;
        } else {
            this.drawingUpDirection = class_2350.field_11036;
        }
        // Without an "Owner" entry the owner is reset to null.
        this.ownerUuid = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null;
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        // Only the int-array key is written, so once saved the data never takes the legacy path
        // again.
        nbt.method_10539(DRAWING_COLORS_KEY, this.drawing);
        nbt.method_10582(DRAWING_UP_KEY, this.drawingUpDirection.method_10151());
        // The owner is omitted when null, which the read side turns back into null.
        if (this.ownerUuid != null) {
            nbt.method_25927("Owner", this.ownerUuid);
        }
    }

    public class_2622 toUpdatePacket() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887() {
        return method_38244();
    }

    private void setLegacyDrawing(byte[] drawing, class_2680 state) {
        // Every nonzero byte becomes the block's tint color with no flags; bytes {0, 1, 5} with
        // tint 0x3366FF give {0, 0x3366FF, 0x3366FF}. A tint of 0 would leave every pixel empty.
        int color = state.method_26204() instanceof ChalkMarkBlock block ? block.getTintColor() : 0xFFFFFF;
        Arrays.fill(this.drawing, 0);
        for (int i = 0; i < Math.min(drawing.length, this.drawing.length); i++) {
            if (drawing[i] != 0) {
                this.drawing[i] = color & COLOR_MASK;
            }
        }
        this.method_5431();
    }

    /**
     * Matches against method_10151, the same name method_11007 writes, and returns null when
     * nothing matches.
     */
    private static class_2350 getDirectionByName(String name) {
        for (class_2350 direction : class_2350.values()) {
            if (direction.method_10151().equals(name)) {
                return direction;
            }
        }
        return null;
    }

    @Override
    public class_2596 method_38235() {
        return toUpdatePacket();
    }
}
