/*
 * Chalk item that places a chalk mark on the clicked face, or redraws one in place. The symbol
 * depends on which ninth of the face was hit. Placement is rejected unless the support face passes
 * its check, the target cell holds a mark, replaceable material or fluid, and any fluid is water
 * with waxed chalk. On the server it sets the block, records the owner, clears and syncs the
 * drawing, damages the stack unless creative, grants advancements and plays a sound.
 */
package org.torbefen;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3610;
import net.minecraft.class_3612;

public class ChalkItem extends class_1792 {
	private final ChalkMarkBlock markBlock;
	private final class_1767 color;
	private final boolean glowing;
	private final boolean waxed;

	public ChalkItem(ChalkMarkBlock markBlock, class_1767 color, boolean glowing, boolean waxed, class_1792.class_1793 settings) {
		super(settings);
		this.markBlock = markBlock;
		this.color = color;
		this.glowing = glowing;
		this.waxed = waxed;
	}

	@Override
	public class_1269 method_7884(class_1838 context) {
		class_1937 world = context.method_8045();
		class_2338 clickedPos = context.method_8037();
		class_2680 clickedState = world.method_8320(clickedPos);
		// By default the mark goes in the cell beside the clicked face, supported by the clicked
		// block.
		class_2338 supportPos = clickedPos;
		class_2350 side = context.method_8038();
		class_2338 markPos = supportPos.method_10093(side);
		class_2680 existingMarkState = null;

		// Clicking a mark redraws it in place: its facing is kept and the support is the neighbour
		// opposite that facing, so a mark facing up at y=65 rests on y=64.
		if (clickedState.method_26204() instanceof ChalkMarkBlock) {
			existingMarkState = clickedState;
			markPos = clickedPos;
			side = clickedState.method_11654(ChalkMarkBlock.FACING);
			supportPos = markPos.method_10093(side.method_10153());
		}

		class_2680 supportState = world.method_8320(supportPos);

		if (!supportState.method_26206(world, supportPos, side)) {
			return class_1269.field_5814;
		}

		class_2680 replacedState = world.method_8320(markPos);
		// A mark already in the target cell also counts, so its centre symbol can cycle.
		if (existingMarkState == null && replacedState.method_26204() instanceof ChalkMarkBlock) {
			existingMarkState = replacedState;
		}

		class_3610 fluidState = replacedState.method_26227();
		boolean hasFluid = !fluidState.method_15769();
		boolean isWater = fluidState.method_15772() == class_3612.field_15910 || fluidState.method_15772() == class_3612.field_15909;

		boolean replacingMark = replacedState.method_26204() instanceof ChalkMarkBlock;
		// Air-like replaceable material or fluid is accepted; solid blocks are not overwritten
		// unless they are marks.
		if (!replacingMark && !replacedState.method_26207().method_15800() && !hasFluid) {
			return class_1269.field_5814;
		}
		// Fluid is allowed only with waxed chalk and only for the two water fluid kinds; this is
		// also the only case that sets WATERLOGGED.
		if (hasFluid && (!waxed || !isWater)) {
			return class_1269.field_5814;
		}

		ChalkSymbol symbol = this.getSymbolForHit(side, context.method_17698(), existingMarkState);
		class_2680 placementState = markBlock.method_9564()
			.method_11657(ChalkMarkBlock.FACING, side)
			.method_11657(ChalkMarkBlock.SYMBOL, symbol)
			.method_11657(ChalkMarkBlock.GLOWING, glowing)
			.method_11657(ChalkMarkBlock.WAXED, waxed)
			.method_11657(ChalkMarkBlock.CUSTOM, false)
			.method_11657(ChalkMarkBlock.WATERLOGGED, waxed && isWater);

		// Final placement check with the fully built state, after the support and target-cell
		// checks above.
		if (!markBlock.method_9558(placementState, world, markPos)) {
			return class_1269.field_5814;
		}

		// World changes happen only on the server; the client only returns the result.
		if (!world.field_9236) {
			// 3 = notify neighbors and listeners
			world.method_8652(markPos, placementState, 3);

			class_2586 blockEntity = world.method_8321(markPos);
			if (blockEntity instanceof ChalkMarkBlockEntity chalkMarkBlockEntity) {
				if (context.method_8036() != null) {
					chalkMarkBlockEntity.setOwnerUuid(context.method_8036().method_5667());
				}
				// The placement state sets CUSTOM to false, so any earlier drawing is cleared to
				// match before syncing to clients.
				chalkMarkBlockEntity.clearDrawing();
				chalkMarkBlockEntity.sync();
			}

			class_1799 stack = context.method_8041();
			if (context.method_8036() != null) {
				// Creative players use no durability; the callback reports a break for the hand in
				// use.
				if (!context.method_8036().method_31549().field_7477) {
					class_1268 hand = context.method_20287();
					stack.method_7956(1, context.method_8036(), player -> player.method_20236(hand));
				}
			}

			if (context.method_8036() instanceof class_3222 serverPlayer) {
				ChalkAdvancements.grantMarkPlaced(serverPlayer, this);
			}

			// Pitch is randomized between 0.95 and 1.05.
			world.method_8396(null, markPos, ChalkPlus.CHALK_DRAW_SOUND, class_3419.field_15245, 0.75f, 0.95f + world.field_9229.method_43057() * 0.1f);
		}

		return class_1269.method_29236(world.field_9236);
	}

	public class_1767 getColor() {
		return color;
	}

	public int getTintColor() {
		return ChalkColors.getTintColor(color);
	}

	public boolean isGlowing() {
		return glowing;
	}

	public boolean isWaxed() {
		return waxed;
	}

	public ChalkMarkBlock getMarkBlock() {
		return markBlock;
	}

	/**
	 * Maps the hit point to a 3x3 grid on the face. For example, a north face hit at x fraction
	 * 0.8 and y fraction 0.9 gives row getGridIndex(0.1)=0 and column 2, which is index 2,
	 * ARROW_UP_RIGHT.
	 */
	private ChalkSymbol getSymbolForHit(class_2350 side, class_243 hitPos, class_2680 existingMarkState) {
		double x = fraction(hitPos.field_1352);
		double y = fraction(hitPos.field_1351);
		double z = fraction(hitPos.field_1350);

		int row;
		int column;
		switch (side) {
			case field_11043, field_11035 -> {
				// Y is inverted so the top of a side face is row 0.
				row = getGridIndex(1.0 - y);
				column = getGridIndex(x);
			}
			case field_11034, field_11039 -> {
				row = getGridIndex(1.0 - y);
				column = getGridIndex(z);
			}
			// Up and down faces use z for the row and x for the column.
			default -> {
				row = getGridIndex(z);
				column = getGridIndex(x);
			}
		}

		if (row == 1 && column == 1) {
			// The centre cell cycles the existing mark's symbol, or starts at DOT for a new mark.
			return existingMarkState != null ? existingMarkState.method_11654(ChalkMarkBlock.SYMBOL).nextCenter() : ChalkSymbol.DOT;
		}

		return switch (row * 3 + column) {
			case 0 -> ChalkSymbol.ARROW_UP_LEFT;
			case 1 -> ChalkSymbol.ARROW_UP;
			case 2 -> ChalkSymbol.ARROW_UP_RIGHT;
			case 3 -> ChalkSymbol.ARROW_LEFT;
			case 5 -> ChalkSymbol.ARROW_RIGHT;
			case 6 -> ChalkSymbol.ARROW_DOWN_LEFT;
			case 7 -> ChalkSymbol.ARROW_DOWN;
			// Only index 8 reaches here, since index 4 returns above.
			default -> ChalkSymbol.ARROW_DOWN_RIGHT;
		};
	}

	/**
	 * Result is in [0, 1) even for negative coordinates, e.g. -2.25 gives 0.75.
	 */
	private static double fraction(double value) {
		return value - Math.floor(value);
	}

	private static int getGridIndex(double value) {
		// A value of exactly 1.0 would give 3, so it is clamped to 2.
		return Math.min(2, (int)(value * 3.0));
	}
}
