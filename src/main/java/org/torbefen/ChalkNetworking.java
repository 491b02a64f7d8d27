/*
 * Receives a chalk drawing from a client and, after distance, item, permission, surface and fluid
 * checks, places or updates a chalk mark whose block entity stores the pixels. The receiver
 * decodes the packet and queues saveDrawing on the server. saveDrawing merges the incoming pixels
 * with any mark already on the same face and picks the block state and orientation. It then writes
 * the block and block entity, sends the result to nearby players, and charges chalk durability per
 * newly painted pixel.
 */
package org.torbefen;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3610;
import net.minecraft.class_3612;

public final class ChalkNetworking {
	public static final class_2960 SAVE_DRAWING = ChalkPlus.id("save_drawing");
	public static final class_2960 SYNC_DRAWING = ChalkPlus.id("sync_drawing");
	/**
	 * Squared distance, so the limit is 8 blocks from the block's center.
	 */
	private static final double MAX_DRAWING_DISTANCE_SQUARED = 64.0D;
	/**
	 * 64 squared, which lets players up to 64 blocks from the mark receive updates.
	 */
	private static final double SYNC_DISTANCE_SQUARED = 64.0D * 64.0D;

	private ChalkNetworking() {
	}

	public static void registerServerReceivers() {
		// The packet layout is a position, the face, the hand, the drawing's up direction, then
		// exactly PIXEL_COUNT ints. Each pixel is sanitized while it is read.
		ServerPlayNetworking.registerGlobalReceiver(SAVE_DRAWING, (server, player, handler, buf, responseSender) -> {
			class_2338 markPos = buf.method_10811();
			class_2350 facing = buf.method_10818(class_2350.class);
			class_1268 hand = buf.method_10818(class_1268.class);
			class_2350 drawingUpDirection = buf.method_10818(class_2350.class);
			int[] drawing = new int[ChalkMarkBlockEntity.PIXEL_COUNT];
			for (int i = 0; i < drawing.length; i++) {
				drawing[i] = ChalkMarkBlockEntity.sanitizePixel(buf.readInt());
			}

			// Decoding happens in the callback, but all world work is handed to server.execute so
			// saveDrawing runs as a server task.
			server.execute(() -> saveDrawing(player, markPos, facing, hand, drawingUpDirection, drawing));
		});
	}

	/**
	 * Each check that fails returns silently, and nothing in the world changes before the block is
	 * set.
	 */
	private static void saveDrawing(class_3222 player, class_2338 markPos, class_2350 facing, class_1268 hand, class_2350 drawingUpDirection, int[] drawing) {
		if (player.method_5707(class_243.method_24953(markPos)) > MAX_DRAWING_DISTANCE_SQUARED) {
			return;
		}

		class_1799 stack = player.method_5998(hand);
		if (!(stack.method_7909() instanceof ChalkItem chalk)) {
			return;
		}

		class_3218 world = player.method_14220();
		if (!world.method_8505(player, markPos) || !player.method_7343(markPos, facing, stack)) {
			return;
		}
		class_2680 replacedState = world.method_8320(markPos);
		boolean replacingMark = isSameSurfaceMark(replacedState, facing);
		// A mark on a different face of the same position blocks the save rather than being
		// overwritten.
		if (replacedState.method_26204() instanceof ChalkMarkBlock && !replacingMark) {
			return;
		}
		// A fresh placement compares against an all-zero drawing, so every chalk-colored pixel
		// counts as painted.
		int[] previousDrawing = replacingMark ? getExistingDrawing(world, markPos) : new int[ChalkMarkBlockEntity.PIXEL_COUNT];
		int chalkPixel = ChalkMarkBlockEntity.encodePixel(chalk.getTintColor(), chalk.isGlowing(), chalk.isWaxed());
		int[] sanitizedDrawing = sanitizeDrawing(drawing, previousDrawing, chalkPixel);
		int paintedPixels = countPaintedPixels(previousDrawing, sanitizedDrawing, chalkPixel);
		class_2350 normalizedDrawingUpDirection = normalizeDrawingUpDirection(facing, drawingUpDirection, player.method_5735());
		// A drawing with no pixels left never places a block, and on an existing mark it removes
		// that mark instead.
		if (!ChalkMarkBlockEntity.hasDrawing(sanitizedDrawing)) {
			if (replacingMark) {
				world.method_8650(markPos, false);
			}
			return;
		}
		// An existing mark keeps its stored facing and up direction, so a redraw cannot rotate it.
		// The client's direction is used only when the mark has no drawing block entity.
		if (replacingMark) {
			facing = replacedState.method_11654(ChalkMarkBlock.FACING);
			normalizedDrawingUpDirection = normalizeDrawingUpDirection(facing, getExistingDrawingUpDirection(world, markPos, normalizedDrawingUpDirection), player.method_5735());
		}

		class_2338 supportPos = markPos.method_10093(facing.method_10153());
		class_2680 supportState = world.method_8320(supportPos);
		if (!supportState.method_26206(world, supportPos, facing)) {
			return;
		}

		class_3610 fluidState = replacedState.method_26227();
		boolean hasFluid = !fluidState.method_15769();
		boolean isWater = fluidState.method_15772() == class_3612.field_15910 || fluidState.method_15772() == class_3612.field_15909;
		// A new mark needs either a replaceable target or a fluid there.
		if (!replacingMark && !replacedState.method_26207().method_15800() && !hasFluid) {
			return;
		}
		// Any fluid requires waxed chalk and one of the two water fluids. Waxed chalk cannot draw
		// into other fluids.
		if (hasFluid && (!chalk.isWaxed() || !isWater)) {
			return;
		}

		ChalkMarkBlock markBlock = getPlacementMarkBlock(replacedState, replacingMark, chalk);
		boolean hasGlowingPixels = ChalkMarkBlockEntity.hasGlowingPixels(sanitizedDrawing);
		boolean hasWaxedPixels = ChalkMarkBlockEntity.hasWaxedPixels(sanitizedDrawing);
		class_2680 placementState = markBlock.method_9564()
			.method_11657(ChalkMarkBlock.FACING, facing)
			.method_11657(ChalkMarkBlock.SYMBOL, ChalkSymbol.DOT)
			.method_11657(ChalkMarkBlock.GLOWING, hasGlowingPixels)
			.method_11657(ChalkMarkBlock.WAXED, hasWaxedPixels)
			.method_11657(ChalkMarkBlock.CUSTOM, true)
			.method_11657(ChalkMarkBlock.WATERLOGGED, hasWaxedPixels && isWater);
		if (!markBlock.method_9558(placementState, world, markPos)) {
			return;
		}

		world.method_8652(markPos, placementState, 3);
		if (placementState.method_11654(ChalkMarkBlock.WATERLOGGED)) {
			// Schedules a water tick so the waterlogged mark's water is processed.
			world.method_39281(markPos, class_3612.field_15910, class_3612.field_15910.method_15789(world));
		}

		// Fetched after the block is set, so any entity created with the new state is reused and
		// one is only added when none exists.
		ChalkMarkBlockEntity chalkMarkBlockEntity = getOrCreateDrawingBlockEntity(world, markPos);
		chalkMarkBlockEntity.setOwnerUuid(player.method_5667());
		chalkMarkBlockEntity.setDrawingUpDirection(normalizedDrawingUpDirection);
		chalkMarkBlockEntity.setDrawing(sanitizedDrawing);
		chalkMarkBlockEntity.sync();
		syncDrawingToNearbyPlayers(world, markPos, chalkMarkBlockEntity);
		// Pitch varies between 0.95 and 1.05.
		if (paintedPixels > 0) {
			world.method_8396(null, markPos, ChalkPlus.CHALK_DRAW_SOUND, class_3419.field_15245, 0.75F, 0.95F + world.field_9229.method_43057() * 0.1F);
		}

		if (!player.method_31549().field_7477 && paintedPixels > 0) {
			// Damage equals the newly painted pixels. For example, 4 new pixels cost 4 durability,
			// and erasing or keeping pixels costs none.
			stack.method_7956(paintedPixels, player, broken -> broken.method_20236(hand));
		}
		ChalkAdvancements.grantMarkPlaced(player, chalk);
	}

	private static int[] getExistingDrawing(class_3218 world, class_2338 pos) {
		class_2586 blockEntity = world.method_8321(pos);
		if (blockEntity instanceof ChalkMarkBlockEntity chalkMarkBlockEntity) {
			return chalkMarkBlockEntity.getDrawing();
		}

		return new int[ChalkMarkBlockEntity.PIXEL_COUNT];
	}

	private static class_2350 getExistingDrawingUpDirection(class_3218 world, class_2338 pos, class_2350 fallback) {
		class_2586 blockEntity = world.method_8321(pos);
		return blockEntity instanceof ChalkMarkBlockEntity chalkMarkBlockEntity
			? chalkMarkBlockEntity.getDrawingUpDirection()
			: fallback;
	}

	private static boolean isSameSurfaceMark(class_2680 state, class_2350 facing) {
		return state.method_26204() instanceof ChalkMarkBlock && state.method_11654(ChalkMarkBlock.FACING) == facing;
	}

	private static ChalkMarkBlock getPlacementMarkBlock(class_2680 replacedState, boolean replacingMark, ChalkItem chalk) {
		// A custom mark keeps its own block, while a preset-symbol mark or a new mark uses the
		// chalk's block.
		if (replacingMark && replacedState.method_11654(ChalkMarkBlock.CUSTOM)) {
			return (ChalkMarkBlock) replacedState.method_26204();
		}

		return chalk.getMarkBlock();
	}

	/**
	 * The requested up direction is kept only if it is non-null and lies on a different axis than
	 * the face. Otherwise a fallback is chosen by the face's axis.
	 */
	private static class_2350 normalizeDrawingUpDirection(class_2350 facing, class_2350 drawingUpDirection, class_2350 playerHorizontalFacing) {
		if (drawingUpDirection != null && drawingUpDirection.method_10166() != facing.method_10166()) {
			return drawingUpDirection;
		}

		// A face on that axis falls back to the player's horizontal facing, or field_11043 if that
		// facing is null or on the same axis. Any other face falls back to field_11036.
		if (facing.method_10166() == class_2350.class_2351.field_11052) {
			return playerHorizontalFacing != null && playerHorizontalFacing.method_10166() != class_2350.class_2351.field_11052
				? playerHorizontalFacing
				: class_2350.field_11043;
		}

		return class_2350.field_11036;
	}

	private static ChalkMarkBlockEntity getOrCreateDrawingBlockEntity(class_3218 world, class_2338 pos) {
		class_2586 blockEntity = world.method_8321(pos);
		if (blockEntity instanceof ChalkMarkBlockEntity chalkMarkBlockEntity) {
			return chalkMarkBlockEntity;
		}

		ChalkMarkBlockEntity chalkMarkBlockEntity = new ChalkMarkBlockEntity(pos, world.method_8320(pos));
		world.method_8438(chalkMarkBlockEntity);
		return chalkMarkBlockEntity;
	}

	// Pixels in the held chalk's color take the chalk's pixel; other colored pixels keep their previous value.
	private static int[] sanitizeDrawing(int[] drawing, int[] previousDrawing, int chalkPixel) {
		int[] sanitizedDrawing = new int[ChalkMarkBlockEntity.PIXEL_COUNT];
		for (int i = 0; i < sanitizedDrawing.length; i++) {
			int incomingPixel = i < drawing.length ? ChalkMarkBlockEntity.sanitizePixel(drawing[i]) : 0;
			int previousPixel = i < previousDrawing.length ? ChalkMarkBlockEntity.sanitizePixel(previousDrawing[i]) : 0;
			if (!ChalkMarkBlockEntity.hasPixelColor(incomingPixel)) {
				sanitizedDrawing[i] = 0;
			} else if (ChalkMarkBlockEntity.getPixelColor(incomingPixel) == ChalkMarkBlockEntity.getPixelColor(chalkPixel)) {
				sanitizedDrawing[i] = chalkPixel;
			} else {
				sanitizedDrawing[i] = ChalkMarkBlockEntity.hasPixelColor(previousPixel) ? previousPixel : 0;
			}
		}

		return sanitizedDrawing;
	}

	/**
	 * Counts positions that now equal chalkPixel but did not before. For example, a mark with 3
	 * chalk pixels redrawn with 5 yields 2.
	 */
	private static int countPaintedPixels(int[] previousDrawing, int[] drawing, int chalkPixel) {
		int paintedPixels = 0;
		for (int i = 0; i < drawing.length; i++) {
			int previousPixel = i < previousDrawing.length ? ChalkMarkBlockEntity.sanitizePixel(previousDrawing[i]) : 0;
			if (ChalkMarkBlockEntity.sanitizePixel(drawing[i]) == chalkPixel && previousPixel != chalkPixel) {
				paintedPixels++;
			}
		}

		return paintedPixels;
	}

	private static void syncDrawingToNearbyPlayers(class_3218 world, class_2338 pos, ChalkMarkBlockEntity blockEntity) {
		for (class_3222 player : world.method_18456()) {
			// Uses the same squared-distance test as saving, with the wider sync radius.
			if (player.method_5707(class_243.method_24953(pos)) > SYNC_DISTANCE_SQUARED) {
				continue;
			}

			// A new buffer is built for each recipient. The layout is position, up direction, then
			// the pixels with no count, so the reader must know the pixel count.
			class_2540 buf = PacketByteBufs.create();
			buf.method_10807(pos);
			buf.method_10817(blockEntity.getDrawingUpDirection());
			for (int pixel : blockEntity.getDrawing()) {
				buf.writeInt(ChalkMarkBlockEntity.sanitizePixel(pixel));
			}
			ServerPlayNetworking.send(player, SYNC_DRAWING, buf);
		}
	}
}
