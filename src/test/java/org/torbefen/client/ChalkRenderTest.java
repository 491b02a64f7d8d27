/*
 * Renders a chalk mark through the registered block entity renderer into a recording vertex
 * consumer and checks the positions, colours and light of the vertices it emits. render puts a
 * mark state with the given facing at ABOVE in the client world. It then gives the mark's block
 * entity a drawing and an up direction and runs a fresh renderer once. The glowing symbol test
 * instead reads the draws recorded by the block renderer. The last test compares the tint
 * providers with ChalkColors.
 */
package org.torbefen.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.rendereregistry.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5614;
import net.minecraft.class_765;
import net.minecraft.class_778;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.torbefen.ChalkColors;
import org.torbefen.ChalkItem;
import org.torbefen.ChalkMarkBlock;
import org.torbefen.ChalkMarkBlockEntity;
import org.torbefen.ChalkPlus;
import org.torbefen.ChalkTestFixture;

class ChalkRenderTest extends ChalkTestFixture {
    /**
     * Packed light with both components at 15, expected wherever a pixel or symbol glows.
     */
    private static final int FULL_BRIGHT = class_765.method_23687(15, 15);
    private final class_2680 redMark = ChalkPlus.CHALK_MARK_BLOCKS.get(class_1767.field_7964).method_9564();
    // One row a vertex: x, y, z, red, green, blue, light.
    private final List<float[]> vertices = new ArrayList<>();
    /**
     * Records only position, colour and light. method_22918 starts a new row, the setters fill it
     * and method_1344 appends it, so each vertex must begin with method_22918.
     */
    private final class_4588 vertexConsumer = new class_4588() {
        private float[] vertex;

        public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
            // With a new class_4587 the transform keeps block-local coordinates.
            Vector3f position = matrix.transformPosition(x, y, z, new Vector3f());
            vertex = new float[] {position.x, position.y, position.z, 0, 0, 0, 0};
            return this;
        }

        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            // Alpha is not recorded.
            vertex[3] = red;
            vertex[4] = green;
            vertex[5] = blue;
            return this;
        }

        public class_4588 method_22913(float u, float v) {
            return this;
        }

        public class_4588 method_22922(int overlay) {
            return this;
        }

        public class_4588 method_22916(int light) {
            vertex[6] = light;
            return this;
        }

        public class_4588 method_23763(Matrix3f matrix, float x, float y, float z) {
            return this;
        }

        public void method_1344() {
            vertices.add(vertex);
        }
    };

    private void render(class_2680 state, class_2350 facing, class_2350 up, int... drawing) {
        vertices.clear();
        // Flag 0 sets the state in the client world, and the mark's block entity is fetched from
        // there afterwards.
        client.field_1687.method_8652(ABOVE, state.method_11657(ChalkMarkBlock.FACING, facing), 0);
        ChalkMarkBlockEntity mark = mark(client.field_1687, ABOVE);
        mark.setDrawing(drawing);
        mark.setDrawingUpDirection(up);
        // Tick delta, light and overlay are all passed as 0, and every layer maps to the recorder.
        // Any other light in the vertices therefore comes from the renderer's own lookup.
        BlockEntityRendererRegistry.INSTANCE.get(ChalkPlus.CHALK_MARK_BLOCK_ENTITY).create(new class_5614.class_5615())
                .method_3569(mark, 0.0F, new class_4587(), layer -> vertexConsumer, 0, 0);
    }

    @Test
    void customDrawingIsOneQuadAPaintedPixelLitByGlowOrTheBrighterOfMarkAndSupport() {
        // The mark cell gets components 3 and 10 and the supporting STONE gets 12 and 2.
        client.field_1687.setLight(ABOVE, class_765.method_23687(3, 10));
        client.field_1687.setLight(STONE, class_765.method_23687(12, 2));
        int[] drawing = new int[256];
        drawing[0] = ChalkMarkBlockEntity.encodePixel(0xFF0000, true, false);
        drawing[255] = 0x0000FF;
        render(redMark.method_11657(ChalkMarkBlock.CUSTOM, true), class_2350.field_11036, class_2350.field_11043, drawing);
        // Two painted pixels give eight vertices, four per quad; the other 254 pixels emit
        // nothing.
        assertEquals(8, vertices.size());
        // Pixel 0's quad begins at the (0, 0) corner, 0.004 above the face, in 0xFF0000. Because
        // the pixel glows, it is lit at FULL_BRIGHT.
        assertArrayEquals(new float[] {0, 0.004F, 0, 255, 0, 0, FULL_BRIGHT}, vertices.get(0), 1e-6F);
        // The seventh vertex lies in pixel 255's quad and reaches the (1, 1) corner in 0x0000FF.
        // Its light takes the larger value of each component: 12 from STONE and 10 from the mark
        // cell.
        assertArrayEquals(new float[] {1, 0.004F, 1, 0, 0, 255, class_765.method_23687(12, 10)}, vertices.get(6), 1e-6F);
    }

    @Test
    void pixelsAreLaidOutByFacingAndUpDirection() {
        class_2680 custom = redMark.method_11657(ChalkMarkBlock.CUSTOM, true);
        // A lone pixel 0 shows where the layout starts. On field_11036 with up field_11034 it is
        // at (1, 0.004, 0), and field_11033 moves it to 0.996 under the top. field_11043 and
        // field_11034 put it 0.004 in from z 1 and from x 0 respectively.
        render(custom, class_2350.field_11036, class_2350.field_11034, 0xFFFFFF);
        assertArrayEquals(new float[] {1, 0.004F, 0}, Arrays.copyOf(vertices.get(0), 3), 1e-6F);
        render(custom, class_2350.field_11033, class_2350.field_11043, 0xFFFFFF);
        assertArrayEquals(new float[] {1, 0.996F, 0}, Arrays.copyOf(vertices.get(0), 3), 1e-6F);
        render(custom, class_2350.field_11043, class_2350.field_11036, 0xFFFFFF);
        assertArrayEquals(new float[] {1, 1, 0.996F}, Arrays.copyOf(vertices.get(0), 3), 1e-6F);
        render(custom, class_2350.field_11034, class_2350.field_11036, 0xFFFFFF);
        assertArrayEquals(new float[] {0.004F, 1, 1}, Arrays.copyOf(vertices.get(0), 3), 1e-6F);
    }

    @Test
    void glowingSymbolIsDrawnAgainInItsTintAtFullBrightnessAndAPlainOneIsNot() {
        // Draws recorded by the block renderer; the count taken first separates this test's draws
        // from earlier ones.
        List<class_778.Draw> draws = client.method_1541().method_3350().draws;
        int before = draws.size();
        // A plain symbol adds no draw.
        render(redMark, class_2350.field_11036, class_2350.field_11036);
        assertEquals(before, draws.size());
        render(redMark.method_11657(ChalkMarkBlock.GLOWING, true), class_2350.field_11036, class_2350.field_11036);
        // The glowing symbol adds one draw of the mark's state in its tint as floats, for example
        // 0x8F / 255, about 0.561, for red, at FULL_BRIGHT. With an empty drawing, no vertices are
        // recorded.
        class_778.Draw draw = draws.get(before);
        assertEquals(redMark, draw.state());
        assertArrayEquals(new float[] {0x8F / 255.0F, 0x21 / 255.0F, 0x21 / 255.0F, FULL_BRIGHT}, new float[] {draw.red(), draw.green(), draw.blue(), draw.light()}, 1e-6F);
        assertTrue(vertices.isEmpty());
    }

    @Test
    void tintIndexZeroGivesTheDyesChalkColourAndOtherIndicesWhite() {
        assertArrayEquals(new int[] {0xFFFFFF, 0x8F2121, 0x171717}, new int[] {ChalkColors.getTintColor(class_1767.field_7952),
                ChalkColors.getTintColor(class_1767.field_7964), ChalkColors.getTintColor(class_1767.field_7963)});
        for (ChalkMarkBlock mark : ChalkPlus.getAllMarkBlocks()) {
            // Tint index 0 gives the colour's tint without alpha and index 1 gives 0xFFFFFFFF, for
            // mark blocks and for chalk items alike.
            assertEquals(ChalkColors.getTintColor(mark.getColor()), ColorProviderRegistry.BLOCK.get(mark).getColor(mark.method_9564(), client.field_1687, ABOVE, 0));
            assertEquals(0xFFFFFFFF, ColorProviderRegistry.BLOCK.get(mark).getColor(mark.method_9564(), client.field_1687, ABOVE, 1));
        }
        for (ChalkItem chalk : ChalkPlus.getAllChalkItems()) {
            assertEquals(ChalkColors.getTintColor(chalk.getColor()), ColorProviderRegistry.ITEM.get(chalk).getColor(new class_1799(chalk), 0));
            assertEquals(0xFFFFFFFF, ColorProviderRegistry.ITEM.get(chalk).getColor(new class_1799(chalk), 1));
        }
    }
}
