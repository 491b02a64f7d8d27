/*
 * Draws chalk mark block entities. A custom drawing becomes one tinted quad per coloured pixel.
 * Otherwise a glowing mark draws its block model again with GLOWING set to false, tinted and at
 * full brightness. Pixel quads are placed by finding, from the mark's facing and the stored up
 * direction, the in-plane right and down directions and mapping each cell's (u, v) onto the
 * block's x, y and z. Lighting for unlit pixels is the per-channel maximum of the incoming light,
 * the mark's own position and the supporting block.
 */
package org.torbefen.client;

import net.minecraft.class_1087;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_761;
import net.minecraft.class_765;
import net.minecraft.class_776;
import net.minecraft.class_827;

import org.torbefen.ChalkMarkBlock;
import org.torbefen.ChalkMarkBlockEntity;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class ChalkMarkBlockEntityRenderer implements class_827<ChalkMarkBlockEntity> {
    /**
     * Packed light value built from 15 for both channels; used for glowing pixels and for the
     * glowing-model pass.
     */
    private static final int FULL_BRIGHT = class_765.method_23687(15, 15);
    /**
     * Small shift off the support surface, so that quads do not share a plane with that face.
     */
    private static final double OFFSET = 0.004;
    /**
     * One texture shared by every pixel quad; each pixel's colour comes from its vertex colour.
     */
    private static final class_2960 PIXEL_TEXTURE = new class_2960("minecraft", "textures/block/white_concrete.png");

    public ChalkMarkBlockEntityRenderer(class_5614.class_5615 context) {
    }

    @Override
    public void method_3569(ChalkMarkBlockEntity blockEntity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        class_2680 state = blockEntity.method_11010();
        // Any other block in this state means there is nothing to draw.
        if (!(state.method_26204() instanceof ChalkMarkBlock markBlock)) {
            return;
        }
        // Custom marks draw only their pixels; the model pass below is skipped for them.
        if (state.method_11654(ChalkMarkBlock.CUSTOM)) {
            this.renderCustomDrawing(blockEntity, state, matrices, vertexConsumers, light);
            return;
        }
        // A non-custom mark that is not glowing gets nothing from this renderer.
        if (!state.method_11654(ChalkMarkBlock.GLOWING)) {
            return;
        }
        class_2350 facing = state.method_11654(ChalkMarkBlock.FACING);
        int tint = markBlock.getTintColor();
        float red = ((tint >> 16) & 0xFF) / 255.0F;
        float green = ((tint >> 8) & 0xFF) / 255.0F;
        float blue = (tint & 0xFF) / 255.0F;

        matrices.method_22903();
        // The shift along the facing vector moves the extra model pass off the surface; the pop
        // below undoes it for later renders.
        matrices.method_22904(facing.method_10148() * OFFSET, facing.method_10164() * OFFSET, facing.method_10165() * OFFSET);

        // The model for the GLOWING=false state is drawn at full brightness and tinted with the
        // block's colour split into 0-1 channels.
        class_2680 modelState = state.method_11657(ChalkMarkBlock.GLOWING, false);
        class_776 blockRenderManager = class_310.method_1551().method_1541();
        class_1087 model = blockRenderManager.method_3349(modelState);
        class_4588 vertexConsumer = vertexConsumers.getBuffer(class_1921.method_23581());
        blockRenderManager.method_3350().method_3367(matrices.method_23760(), vertexConsumer, modelState, model, red, green, blue, FULL_BRIGHT, class_4608.field_21444);
        matrices.method_22909();
    }

    private void renderCustomDrawing(ChalkMarkBlockEntity blockEntity, class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light) {
        int[] drawing = blockEntity.getDrawing();
        // The drawing array is read before this check but is only indexed after it passes.
        if (!blockEntity.hasDrawing()) {
            return;
        }

        int drawingLight = this.getDrawingLight(blockEntity, state, light);
        class_4588 vertexConsumer = vertexConsumers.getBuffer(class_1921.method_23578(PIXEL_TEXTURE));
        class_4587.class_4665 entry = matrices.method_23760();
        class_2350 facing = state.method_11654(ChalkMarkBlock.FACING);
        class_2350 drawingUpDirection = normalizeDrawingUpDirection(facing, blockEntity.getDrawingUpDirection());

        for (int row = 0; row < ChalkMarkBlockEntity.DRAWING_SIZE; row++) {
            for (int column = 0; column < ChalkMarkBlockEntity.DRAWING_SIZE; column++) {
                int index = row * ChalkMarkBlockEntity.DRAWING_SIZE + column;
                int pixel = drawing[index];
                if (!ChalkMarkBlockEntity.hasPixelColor(pixel)) {
                    continue;
                }

                int color = ChalkMarkBlockEntity.getPixelColor(pixel);
                int red = (color >> 16) & 0xFF;
                int green = (color >> 8) & 0xFF;
                int blue = color & 0xFF;
                // Glowing pixels ignore world light; all others share one light value computed
                // once per block.
                int pixelLight = ChalkMarkBlockEntity.isPixelGlowing(pixel) ? FULL_BRIGHT : drawingLight;
                this.renderPixel(vertexConsumer, entry, facing, drawingUpDirection, row, column, red, green, blue, pixelLight);
            }
        }
    }

    /**
     * Each cell covers 1/16 of the face; for example, column 3 spans u 0.1875 to 0.25 and row 0
     * spans v 0 to 0.0625.
     */
    private void renderPixel(class_4588 vertexConsumer, class_4587.class_4665 entry, class_2350 facing, class_2350 drawingUpDirection, int row, int column, int red, int green, int blue, int light) {
        float u0 = column / 16.0F;
        float u1 = (column + 1) / 16.0F;
        float v0 = row / 16.0F;
        float v1 = (row + 1) / 16.0F;
        float offset = (float) OFFSET;

        class_2350 rightDirection = getRightDirection(facing, drawingUpDirection);
        // Rows grow downward, so v runs along the opposite of the drawing's up direction.
        class_2350 downDirection = drawingUpDirection.method_10153();

        // Corners go clockwise from top-left in drawing space, and every vertex uses the facing
        // vector as its normal.
        Point topLeft = getPoint(facing, rightDirection, downDirection, u0, v0, offset);
        Point topRight = getPoint(facing, rightDirection, downDirection, u1, v0, offset);
        Point bottomRight = getPoint(facing, rightDirection, downDirection, u1, v1, offset);
        Point bottomLeft = getPoint(facing, rightDirection, downDirection, u0, v1, offset);

        this.drawQuad(vertexConsumer, entry,
                topLeft.x, topLeft.y, topLeft.z,
                topRight.x, topRight.y, topRight.z,
                bottomRight.x, bottomRight.y, bottomRight.z,
                bottomLeft.x, bottomLeft.y, bottomLeft.z,
                red, green, blue, light,
                facing.method_10148(), facing.method_10164(), facing.method_10165());
    }

    /**
     * Without a world there is nothing to sample, so the light passed in is used as is.
     */
    private int getDrawingLight(ChalkMarkBlockEntity blockEntity, class_2680 state, int fallbackLight) {
        if (blockEntity.method_10997() == null) {
            return fallbackLight;
        }

        class_2350 facing = state.method_11654(ChalkMarkBlock.FACING);
        int markLight = class_761.method_23794(blockEntity.method_10997(), blockEntity.method_11016());
        // The supporting block sits one step opposite the facing, so light on that surface still
        // reaches the mark.
        int supportLight = class_761.method_23794(blockEntity.method_10997(), blockEntity.method_11016().method_10093(facing.method_10153()));
        return maxLight(fallbackLight, maxLight(markLight, supportLight));
    }

    /**
     * Takes the maximum of each packed channel separately; for example, block 3 with sky 15
     * against block 12 with sky 0 gives block 12 and sky 15.
     */
    private static int maxLight(int first, int second) {
        int block = Math.max(class_765.method_24186(first), class_765.method_24186(second));
        int sky = Math.max(class_765.method_24187(first), class_765.method_24187(second));
        return class_765.method_23687(block, sky);
    }

    private static class_2350 normalizeDrawingUpDirection(class_2350 facing, class_2350 drawingUpDirection) {
        // A missing up direction, or one on the facing axis (which cannot lie in the face's
        // plane), is replaced by a fixed default chosen by whether facing lies on the field_11052
        // axis.
        if (drawingUpDirection == null || drawingUpDirection.method_10166() == facing.method_10166()) {
            return facing.method_10166() == class_2350.class_2351.field_11052 ? class_2350.field_11043 : class_2350.field_11036;
        }
        return drawingUpDirection;
    }

    /**
     * For facing field_11036, right is found by the rotation table; for every other facing, it is
     * the cross product of the opposite of facing with up.
     */
    private static class_2350 getRightDirection(class_2350 facing, class_2350 drawingUpDirection) {
        if (facing == class_2350.field_11036) {
            return rotateClockwise(drawingUpDirection);
        }
        return cross(facing.method_10153(), drawingUpDirection);
    }

    /**
     * Three inputs follow a fixed cycle; every other input maps to field_11043.
     */
    private static class_2350 rotateClockwise(class_2350 direction) {
        return switch (direction) {
            case field_11043 -> class_2350.field_11034;
            case field_11034 -> class_2350.field_11035;
            case field_11035 -> class_2350.field_11039;
            default -> class_2350.field_11043;
        };
    }

    /**
     * Integer cross product of two unit direction vectors; for example, (0,0,1) x (0,1,0) gives x
     * = 0*0 - 1*1 = -1, y = 0 and z = 0, so the result is the negative-x direction.
     */
    private static class_2350 cross(class_2350 first, class_2350 second) {
        int x = first.method_10164() * second.method_10165() - first.method_10165() * second.method_10164();
        int y = first.method_10165() * second.method_10148() - first.method_10148() * second.method_10165();
        int z = first.method_10148() * second.method_10164() - first.method_10164() * second.method_10148();
        return directionFromVector(x, y, z);
    }

    /**
     * Picks a direction from the first non-zero component in x, y, z order, using its sign; a zero
     * vector falls through to field_11043.
     */
    private static class_2350 directionFromVector(int x, int y, int z) {
        if (x > 0) {
            return class_2350.field_11034;
        }
        if (x < 0) {
            return class_2350.field_11039;
        }
        if (y > 0) {
            return class_2350.field_11036;
        }
        if (y < 0) {
            return class_2350.field_11033;
        }
        if (z > 0) {
            return class_2350.field_11035;
        }
        return class_2350.field_11043;
    }

    private static Point getPoint(class_2350 facing, class_2350 rightDirection, class_2350 downDirection, float u, float v, float offset) {
        return new Point(
                getAxisCoordinate(facing, rightDirection, downDirection, u, v, offset, class_2350.class_2351.field_11048),
                getAxisCoordinate(facing, rightDirection, downDirection, u, v, offset, class_2350.class_2351.field_11052),
                getAxisCoordinate(facing, rightDirection, downDirection, u, v, offset, class_2350.class_2351.field_11051)
        );
    }

    /**
     * On the facing axis the quad sits OFFSET away from the support side: at offset for a positive
     * facing, and at 1 - offset otherwise. The other two axes are centred at 0.5 and spread by the
     * right and down vectors, so u = 0 with a right component of -1 gives 0.5 + (-0.5)(-1) = 1.0.
     */
    private static float getAxisCoordinate(class_2350 facing, class_2350 rightDirection, class_2350 downDirection, float u, float v, float offset, class_2350.class_2351 axis) {
        if (facing.method_10166() == axis) {
            return isPositiveFacing(facing) ? offset : 1.0F - offset;
        }
        return 0.5F + (u - 0.5F) * getComponent(rightDirection, axis) + (v - 0.5F) * getComponent(downDirection, axis);
    }

    private static boolean isPositiveFacing(class_2350 facing) {
        return facing == class_2350.field_11034 || facing == class_2350.field_11036 || facing == class_2350.field_11035;
    }

    /**
     * Picks the component of a direction's unit vector along the given axis: -1, 0 or 1.
     */
    private static int getComponent(class_2350 direction, class_2350.class_2351 axis) {
        return switch (axis) {
            case field_11048 -> direction.method_10148();
            case field_11052 -> direction.method_10164();
            default -> direction.method_10165();
        };
    }

    private void drawDoubleSidedQuad(class_4588 vertexConsumer, class_4587.class_4665 entry, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, int red, int green, int blue, int light, float normalX, float normalY, float normalZ) {
        this.drawQuad(vertexConsumer, entry, x1, y1, z1, x2, y2, z2, x3, y3, z3, x4, y4, z4, red, green, blue, light, normalX, normalY, normalZ);
        this.drawQuad(vertexConsumer, entry, x4, y4, z4, x3, y3, z3, x2, y2, z2, x1, y1, z1, red, green, blue, light, normalX, normalY, normalZ);
    }

    /**
     * Every quad samples the whole texture, with fixed UV corners (0,1), (1,1), (1,0) and (0,0) in
     * vertex order.
     */
    private void drawQuad(class_4588 vertexConsumer, class_4587.class_4665 entry, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, int red, int green, int blue, int light, float normalX, float normalY, float normalZ) {
        Matrix4f model = entry.method_23761();
        Matrix3f normal = entry.method_23762();
        this.vertex(vertexConsumer, model, normal, x1, y1, z1, red, green, blue, light, 0.0F, 1.0F, normalX, normalY, normalZ);
        this.vertex(vertexConsumer, model, normal, x2, y2, z2, red, green, blue, light, 1.0F, 1.0F, normalX, normalY, normalZ);
        this.vertex(vertexConsumer, model, normal, x3, y3, z3, red, green, blue, light, 1.0F, 0.0F, normalX, normalY, normalZ);
        this.vertex(vertexConsumer, model, normal, x4, y4, z4, red, green, blue, light, 0.0F, 0.0F, normalX, normalY, normalZ);
    }

    private void vertex(class_4588 vertexConsumer, Matrix4f model, Matrix3f normal, float x, float y, float z, int red, int green, int blue, int light, float textureU, float textureV, float normalX, float normalY, float normalZ) {
        // Each vertex is fully opaque and uses the no-overlay value; the normal is transformed by
        // the pose's normal matrix.
        vertexConsumer.method_22918(model, x, y, z)
                .method_1336(red, green, blue, 255)
                .method_22913(textureU, textureV)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_23763(normal, normalX, normalY, normalZ)
                .method_1344();
    }

    /**
     * Immutable x, y and z corner position within the block, in the 0-1 range.
     */
    private static final class Point {
        private final float x;
        private final float y;
        private final float z;

        private Point(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
