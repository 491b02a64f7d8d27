/*
 * Checks how water and rain remove or spare chalk marks. placeMark uses the regular or waxed chalk
 * on STONE's top. waterBeside fills the beside cell with water and feeds the mark a neighbour
 * update from it. The tests then check the state at ABOVE, the drawing's pixels and the wash-away
 * advancement. Random ticks use a class_5819 with seed 1, so the rolls repeat on every run.
 */
package org.torbefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1767;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3612;
import net.minecraft.class_5819;
import org.junit.jupiter.api.Test;

class ChalkWashTest extends ChalkTestFixture {
	/**
	 * The advancement granted to the mark's owner when the mark washes away near them.
	 */
	private static final String WATCHED = "chalkplus:watched_wash_away";
	private final ChalkMarkBlock block = ChalkPlus.CHALK_MARK_BLOCKS.get(class_1767.field_7952);
	/**
	 * The neighbour of ABOVE on its field_11043 side, used as the water source.
	 */
	private final class_2338 beside = ABOVE.method_10093(class_2350.field_11043);

	private class_2680 placeMark(boolean waxed) {
		hold(player, chalk(false, waxed));
		use(world, player, hit(STONE, class_2350.field_11036, 0.5, 1.0, 0.5));
		return world.method_8320(ABOVE);
	}

	private class_2680 waterBeside(class_2680 state) {
		world.method_8652(beside, class_2246.field_10382.method_9564(), 3);
		// Passes field_11043 as the update direction, the side of ABOVE where beside lies, and
		// returns the state the block answers with.
		return block.method_9559(state, class_2350.field_11043, world.method_8320(beside), world, ABOVE, beside);
	}

	@Test
	void waterWashesPlainMarksAwayAndWaxedMarksAreWaterloggedAndDrained() {
		// For a plain mark, the update returns the field_10382 state itself.
		assertSame(class_2246.field_10382, waterBeside(placeMark(false)).method_26204());
		// method_10311 with a field_15910 fluid state reports true and leaves field_10382 at
		// ABOVE.
		assertTrue(block.method_10311(world, ABOVE, world.method_8320(ABOVE), class_3612.field_15910.method_15785()));
		assertSame(class_2246.field_10382, world.method_8320(ABOVE).method_26204());
		// Clears ABOVE so that the waxed chalk has a free spot.
		world.method_8652(ABOVE, class_2246.field_10124.method_9564(), 3);
		class_2680 waxed = placeMark(true);
		// A waxed mark returns the same state from the update and then takes the fluid as
		// WATERLOGGED. method_9700 drains it, hands back field_8705 and restores the original
		// waxed state.
		assertSame(waxed, waterBeside(waxed));
		assertTrue(block.method_10311(world, ABOVE, waxed, class_3612.field_15910.method_15785()));
		assertTrue(world.method_8320(ABOVE).method_11654(ChalkMarkBlock.WATERLOGGED));
		assertSame(class_1802.field_8705, block.method_9700(world, ABOVE, world.method_8320(ABOVE)).method_7909());
		assertSame(waxed, world.method_8320(ABOVE));
	}

	@Test
	void waterWashesOnlyTheUnwaxedPixelsOfADrawingAndThenTheMark() {
		// The placed state is given CUSTOM, GLOWING and WAXED, so the drawing alone decides what
		// the water removes.
		class_2680 custom = placeMark(false).method_11657(ChalkMarkBlock.CUSTOM, true).method_11657(ChalkMarkBlock.GLOWING, true).method_11657(ChalkMarkBlock.WAXED, true);
		world.method_8652(ABOVE, custom, 3);
		// Pixel 0 is glowing but unwaxed and pixel 1 is waxed; the WAXED_FLAG assertion below
		// confirms the waxed one.
		mark(world, ABOVE).setDrawing(new int[] {ChalkMarkBlockEntity.encodePixel(0xFF0000, true, false), ChalkMarkBlockEntity.encodePixel(0x0000FF, false, true)});
		class_2680 washed = waterBeside(custom);
		assertTrue(washed.method_11654(ChalkMarkBlock.CUSTOM) && washed.method_11654(ChalkMarkBlock.WAXED));
		// Only the unwaxed, glowing pixel is erased. GLOWING clears, CUSTOM and WAXED stay, and
		// the waxed pixel keeps WAXED_FLAG.
		assertFalse(washed.method_11654(ChalkMarkBlock.GLOWING));
		assertEquals(0, mark(world, ABOVE).getDrawing()[0]);
		assertEquals(0x0000FF | ChalkMarkBlockEntity.WAXED_FLAG, mark(world, ABOVE).getDrawing()[1]);
		// With only an unwaxed pixel left, the fluid removes the whole mark and field_10382 takes
		// ABOVE.
		mark(world, ABOVE).setDrawing(new int[] {0xFF0000});
		assertTrue(block.method_10311(world, ABOVE, custom, class_3612.field_15910.method_15785()));
		assertSame(class_2246.field_10382, world.method_8320(ABOVE).method_26204());
	}

	@Test
	void rainWashesAnOpenMarkOnARandomTickWhenTheRollSaysSo() {
		class_2680 state = placeMark(false);
		world.raining = true;
		// With seed 1 the first roll spares the mark and the second removes it, which the two
		// calls below rely on.
		world.field_9229 = new class_5819(1L);
		block.method_9514(state, world, ABOVE, world.field_9229);
		assertSame(state, world.method_8320(ABOVE));
		block.method_9514(state, world, ABOVE, world.field_9229);
		assertTrue(world.method_8320(ABOVE).method_26215());
	}

	@Test
	void rainWashesThroughTheBlockEntityTickerEvery20ServerTicks() {
		placeMark(false);
		world.raining = true;
		world.field_9229 = new class_5819(1L);
		// The ticker rolls on every 20th tick, so it rolls at ticks 20 and 40. With seed 1 the
		// roll at tick 20 spares the mark and the roll at tick 40 washes it away.
		for (int tick = 0; tick < 39; tick++) {
			world.tick();
		}
		assertFalse(world.method_8320(ABOVE).method_26215());
		world.tick();
		assertTrue(world.method_8320(ABOVE).method_26215());
	}

	@Test
	void rainSparesCoveredMarksAndWaxedSymbols() {
		class_2680 covered = placeMark(false);
		// A solid block in the cell above ABOVE covers the mark.
		world.method_8652(ABOVE.method_10093(class_2350.field_11036), class_2246.field_10340.method_9564(), 3);
		world.raining = true;
		world.field_9229 = new class_5819(1L);
		block.method_9514(covered, world, ABOVE, world.field_9229);
		block.method_9514(covered, world, ABOVE, world.field_9229);
		assertSame(covered, world.method_8320(ABOVE));
		world.method_8650(ABOVE.method_10093(class_2350.field_11036), false);
		class_2680 waxed = placeMark(true);
		// Reseeding gives the waxed mark the same two rolls that washed away an open plain mark.
		world.field_9229 = new class_5819(1L);
		block.method_9514(waxed, world, ABOVE, world.field_9229);
		block.method_9514(waxed, world, ABOVE, world.field_9229);
		assertSame(waxed, world.method_8320(ABOVE));
	}

	@Test
	void onlyTheOwnerWithin32BlocksWatchesTheMarkWashAway() {
		class_2680 state = placeMark(false);
		// The stranger stands near the mark but does not own it, so it must never get WATCHED.
		class_3222 stranger = new class_3222(world, new class_243(0.5, 65.0, 1.5), class_2350.field_11043);
		// With the mark at ABOVE (z 0), the owner at z 33 is out of range and at z 32 is in range.
		player.pos = new class_243(0.5, 65.0, 33.0);
		waterBeside(state);
		assertFalse(player.method_14236().done().contains(WATCHED) || stranger.method_14236().done().contains(WATCHED));
		player.pos = new class_243(0.5, 65.0, 32.0);
		waterBeside(state);
		assertTrue(player.method_14236().done().contains(WATCHED));
	}
}
