/*
 * Sets up the client side of the chalk mod: a key binding, a cutout render layer and tint colors
 * for chalk mark blocks and chalk items, a block entity renderer, a block-use hook, an end-of-tick
 * hook and a receiver for drawing sync packets. When a block is used with chalk in hand while the
 * key is held, openDrawingScreen works out where the mark sits and opens ChalkDrawingScreen,
 * seeded from the mark's block entity or from a pending drawing. Drawings received from the server
 * are applied at once and also stored in PENDING_DRAWINGS. The tick hook keeps reapplying them
 * until their count runs out, so a block entity that arrives late still gets the drawing.
 */
package org.torbefen.client;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendereregistry.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3965;

import org.torbefen.ChalkItem;
import org.torbefen.ChalkMarkBlock;
import org.torbefen.ChalkMarkBlockEntity;
import org.torbefen.ChalkNetworking;
import org.torbefen.ChalkPlus;
import org.lwjgl.glfw.GLFW;

public class ChalkPlusClient implements ClientModInitializer {
    /**
     * Number of end-of-tick passes a received drawing is reapplied before its entry is dropped;
     * each pass lowers ticksLeft by one, so 20 gives twenty attempts after the immediate one.
     */
    private static final int PENDING_DRAWING_TICKS = 20;
    /**
     * Assigned in onInitializeClient; openDrawingScreen checks it for null before reading its held
     * state.
     */
    private static class_304 openDrawingKey;

    /**
     * Keyed by mark position, so a newer packet for the same position replaces the older entry and
     * restarts its count. Entries leave only through applyPendingDrawings once ticksLeft reaches
     * zero, whether or not any apply succeeded.
     */
    private static final Map<class_2338, PendingDrawing> PENDING_DRAWINGS = new HashMap<>();

    @Override
    public void onInitializeClient() {
        // Register the keybinding that opens the chalk drawing screen (left alt by default)
        openDrawingKey = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.chalkplus.open_drawing",
                        class_3675.class_307.field_1668,
                        GLFW.GLFW_KEY_LEFT_ALT,
                        "key.category.chalkplus"
                )
        );

        // Register the block render layer (cutout)
        BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23581(), ChalkPlus.getAllMarkBlocks().toArray(new ChalkMarkBlock[0])
        );

        // Register block tint color providers (only tint overlay layer index 0)
        ColorProviderRegistry.BLOCK.register((state, world, pos, tintIndex) ->
                        tintIndex == 0 && state.method_26204() instanceof ChalkMarkBlock chalkMark
                                ? chalkMark.getTintColor()
                                : 0xFFFFFFFF
                , ChalkPlus.getAllMarkBlocks().toArray(new ChalkMarkBlock[0])
        );

        // Register item tint color providers (only tint overlay layer index 0)
        ColorProviderRegistry.ITEM.register((stack, tintIndex) ->
                        tintIndex == 0 && stack.method_7909() instanceof ChalkItem chalk
                                ? chalk.getTintColor()
                                : 0xFFFFFFFF
                , ChalkPlus.getAllChalkItems().toArray(new class_1792[0])
        );

        // Register the block entity renderer
        BlockEntityRendererRegistry.INSTANCE.register(
                ChalkPlus.CHALK_MARK_BLOCK_ENTITY,
                ChalkMarkBlockEntityRenderer::new
        );

        // Open the drawing GUI if the key is held and a chalk item is in hand
        UseBlockCallback.EVENT.register(this::openDrawingScreen);

        // Reapply a drawing a few times in case a block entity sync arrives late
        ClientTickEvents.END_CLIENT_TICK.register(ChalkPlusClient::applyPendingDrawings);

        // Handle drawing sync packets from the server
        ClientPlayNetworking.registerGlobalReceiver(
                ChalkNetworking.SYNC_DRAWING,
                (client, handler, buf, responseSender) -> {
                    // Fields are read in a fixed order: position, up direction, then PIXEL_COUNT
                    // ints. The sender must write them in that same order, or every later value is
                    // misread.
                    class_2338 pos = buf.method_10811();
                    class_2350 drawingUpDirection = buf.method_10818(class_2350.class);
                    int[] drawing = new int[ChalkMarkBlockEntity.PIXEL_COUNT];
                    for (int i = 0; i < drawing.length; i++) {
                        // Each incoming pixel goes through sanitizePixel before it is stored or
                        // applied.
                        drawing[i] = ChalkMarkBlockEntity.sanitizePixel(buf.readInt());
                    }
                    client.execute(() -> {
                        // The world is touched only inside client.execute, not in the receiver
                        // callback; if no world is loaded by then, the packet is dropped and
                        // nothing is stored.
                        if (client.field_1687 == null) return;

                        // Store the received drawing in case the block entity wasn't synced yet
                        PENDING_DRAWINGS.put(pos, new PendingDrawing(drawingUpDirection, drawing));
                        // If the block entity is not present yet, this returns false and the
                        // stored entry covers later ticks.
                        applyDrawing(client, pos, drawingUpDirection, drawing);
                    });
                }
        );
    }

    private class_1269 openDrawingScreen(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit) {
        // Every early exit returns field_5811; only a successful open returns field_5814. The hook
        // acts only when world.field_9236 is true.
        if (!world.field_9236 || openDrawingKey == null || !openDrawingKey.method_1434()) return class_1269.field_5811;

        class_310 client = class_310.method_1551();
        // Nothing opens while client.field_1755 already holds a screen.
        if (client.field_1755 != null) return class_1269.field_5811;

        class_1799 stack = player.method_5998(hand);
        if (!(stack.method_7909() instanceof ChalkItem chalk)) return class_1269.field_5811;

        class_2338 clickedPos = hit.method_17777();
        class_2680 clickedState = world.method_8320(clickedPos);
        class_2350 face = hit.method_17780();

        // Determine if the targeted block/face already has a chalk mark
        class_2338 markPos = clickedPos.method_10093(face);
        if (clickedState.method_26204() instanceof ChalkMarkBlock) {
            markPos = clickedPos;
            face = clickedState.method_11654(ChalkMarkBlock.FACING);
        }

        // Check that the chalk mark's location has a solid support
        class_2338 supportPos = markPos.method_10093(face.method_10153());
        class_2680 supportState = world.method_8320(supportPos);
        if (!supportState.method_26206(world, supportPos, face)) {
            return class_1269.field_5811;
        }

        // Open the drawing GUI
        int[] drawing = new int[ChalkMarkBlockEntity.PIXEL_COUNT];
        // Starts from an all-zero drawing and the default up direction; both are replaced below
        // when data already exists.
        class_2350 drawingUpDirection = getDefaultDrawingUpDirection(player, face);

        class_2586 blockEntity = world.method_8321(markPos);
        if (blockEntity instanceof ChalkMarkBlockEntity chalkMarkBlockEntity) {
            drawing = chalkMarkBlockEntity.getDrawing();
            drawingUpDirection = normalizeDrawingUpDirection(face, chalkMarkBlockEntity.getDrawingUpDirection(), player.method_5735());
        }

        // A pending drawing from the server takes precedence over the block entity's data. It is
        // copied so edits made in the screen cannot change the array the tick hook keeps
        // reapplying.
        PendingDrawing pendingDrawing = PENDING_DRAWINGS.get(markPos);
        if (pendingDrawing != null) {
            drawing = Arrays.copyOf(pendingDrawing.drawing, pendingDrawing.drawing.length);
            drawingUpDirection = normalizeDrawingUpDirection(face, pendingDrawing.drawingUpDirection, player.method_5735());
        }

        // The support block's field_16011 value from method_26205 is passed to the screen as
        // faceColor.
        int faceColor = supportState.method_26205(world, supportPos).field_16011;
        client.method_1507(new ChalkDrawingScreen(
                markPos,
                face,
                hand,
                drawingUpDirection,
                drawing,
                chalk,
                supportState,
                faceColor
        ));
        return class_1269.field_5814;
    }

    private static void applyPendingDrawings(class_310 client) {
        // With no world loaded, pending entries are left as they are and keep their remaining
        // counts.
        if (client.field_1687 == null || PENDING_DRAWINGS.isEmpty()) return;

        for (var iterator = PENDING_DRAWINGS.entrySet().iterator(); iterator.hasNext(); ) {
            var entry = iterator.next();
            PendingDrawing pendingDrawing = entry.getValue();
            applyDrawing(client, entry.getKey(), pendingDrawing.drawingUpDirection, pendingDrawing.drawing);
            // The count drops whether or not the apply succeeded, so an entry lasts exactly
            // PENDING_DRAWING_TICKS passes: starting at 20, it is removed on the twentieth.
            // Removing through the iterator avoids modifying the map during the loop.
            pendingDrawing.ticksLeft--;
            if (pendingDrawing.ticksLeft <= 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns true only when the position holds both a ChalkMarkBlockEntity and a ChalkMarkBlock
     * state. Otherwise it returns false and changes nothing.
     */
    private static boolean applyDrawing(class_310 client, class_2338 pos, class_2350 drawingUpDirection, int[] drawing) {
        if (client.field_1687 == null) return false;

        class_2586 blockEntity = client.field_1687.method_8321(pos);
        if (!(blockEntity instanceof ChalkMarkBlockEntity chalkMarkBlockEntity)) return false;

        class_2680 state = client.field_1687.method_8320(pos);
        if (!(state.method_26204() instanceof ChalkMarkBlock)) return false;

        // Apply the up direction and the drawing to the block entity
        chalkMarkBlockEntity.setDrawingUpDirection(normalizeDrawingUpDirection(state.method_11654(ChalkMarkBlock.FACING), drawingUpDirection, class_2350.field_11043));
        chalkMarkBlockEntity.setDrawing(drawing);

        // Make the client re-render the chalk mark
        client.field_1687.method_8413(pos, state, state, 3);
        return true;
    }

    /**
     * For a face whose method_10166 value equals field_11052, up follows the player's method_5735
     * direction, or field_11043 if that direction shares the same method_10166 value. Every other
     * face gets field_11036.
     */
    private static class_2350 getDefaultDrawingUpDirection(class_1657 player, class_2350 face) {
        if (face.method_10166() == class_2350.class_2351.field_11052) {
            class_2350 horizontalFacing = player.method_5735();
            return horizontalFacing.method_10166() == class_2350.class_2351.field_11052 ?
                    class_2350.field_11043 : horizontalFacing;
        }
        return class_2350.field_11036;
    }

    /**
     * A stored direction is kept when it is non-null and its method_10166 value differs from the
     * face's. Otherwise the default rule applies with the given fallback. Example: if the stored
     * direction shares the face's value and the face is not field_11052's, the result is
     * field_11036.
     */
    private static class_2350 normalizeDrawingUpDirection(class_2350 face, class_2350 drawingUpDirection, class_2350 fallbackHorizontalDirection) {
        if (drawingUpDirection != null && drawingUpDirection.method_10166() != face.method_10166()) {
            return drawingUpDirection;
        }

        if (face.method_10166() == class_2350.class_2351.field_11052) {
            return fallbackHorizontalDirection == null || fallbackHorizontalDirection.method_10166() == class_2350.class_2351.field_11052 ?
                    class_2350.field_11043 : fallbackHorizontalDirection;
        }

        return class_2350.field_11036;
    }

    /**
     * Entry in PENDING_DRAWINGS. Direction and pixels are fixed, while ticksLeft counts down once
     * per tick pass.
     */
    private static final class PendingDrawing {
        private final class_2350 drawingUpDirection;
        private final int[] drawing;
        private int ticksLeft = PENDING_DRAWING_TICKS;

        private PendingDrawing(class_2350 drawingUpDirection, int[] drawing) {
            this.drawingUpDirection = drawingUpDirection;
            // Copies the array so later changes to the caller's array do not alter the stored
            // drawing.
            this.drawing = Arrays.copyOf(drawing, drawing.length);
        }
    }
}
