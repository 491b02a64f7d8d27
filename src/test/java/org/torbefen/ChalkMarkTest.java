/*
 * Drives chalk use on the fixture's stone block and checks the mark block it produces, the mark's
 * block entity and the side effects of placing it. Each test holds a chalk from the fixture and
 * uses it through the fixture's use and hit helpers. It then reads block state properties such as
 * SYMBOL, FACING and WATERLOGGED back from the world. The tests cover placement, symbol choice,
 * refusals, durability, advancements, empty-hand use and the mark's shapes, pick stack and support
 * check.
 */
package org.torbefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class ChalkMarkTest extends ChalkTestFixture {
	/**
	 * Uses the held chalk on STONE's given side at offset (x, y, z) inside the block and requires
	 * field_21466. It returns SYMBOL from the neighbour on that side, so it only fits sides where
	 * a mark can appear.
	 */
	private ChalkSymbol place(class_2350 side, double x, double y, double z) {
		assertEquals(class_1269.field_21466, use(world, player, hit(STONE, side, x, y, z)));
		return world.method_8320(STONE.method_10093(side)).method_11654(ChalkMarkBlock.SYMBOL);
	}

	@Test
	void chalkPlacesAnOwnedSymbolMarkOnTheClickedFace() {
		class_1799 stack = hold(player, chalk(false, false));
		// (0.5, 1.0, 0.5) is the centre of STONE's field_11036 face, which yields a DOT.
		assertEquals(ChalkSymbol.DOT, place(class_2350.field_11036, 0.5, 1.0, 0.5));
		class_2680 state = world.method_8320(ABOVE);
		// There is one mark block per class_1767 value, and chalk(false, false) is the regular
		// field_7952 chalk, so the mark must be that value's block.
		assertSame(ChalkPlus.CHALK_MARK_BLOCKS.get(class_1767.field_7952), state.method_26204());
		assertEquals(class_2350.field_11036, state.method_11654(ChalkMarkBlock.FACING));
		assertFalse(state.method_11654(ChalkMarkBlock.GLOWING) || state.method_11654(ChalkMarkBlock.WAXED) || state.method_11654(ChalkMarkBlock.CUSTOM) || state.method_11654(ChalkMarkBlock.WATERLOGGED));
		assertEquals(player.method_5667(), mark(world, ABOVE).getOwnerUuid());
		// One mark costs one point of damage on the held stack.
		assertEquals(1, stack.method_7919());
		assertEquals(ChalkPlus.CHALK_DRAW_SOUND, world.sounds.get(0).sound());
		// A plain chalk grants only root and first_mark; glowing and waxed marks add their own
		// advancements, as a later test shows.
		assertEquals(Set.of("chalkplus:root", "chalkplus:first_mark"), player.method_14236().done());
		// The same state must also be visible in the client world.
		assertSame(state, client.field_1687.method_8320(ABOVE));
	}

	@Test
	void hitGridPicksArrowsByFaceAndTheCentreSwapsDotAndCross() {
		hold(player, chalk(false, false));
		// Offsets near a corner or an edge of the face select arrows. On field_11036, (0.1, 0.1)
		// gives ARROW_UP_LEFT and (0.9, 0.5) gives ARROW_RIGHT. Each face maps its two in-plane
		// axes in its own way, as the lines below check.
		assertEquals(ChalkSymbol.ARROW_UP_LEFT, place(class_2350.field_11036, 0.1, 1.0, 0.1));
		assertEquals(ChalkSymbol.ARROW_RIGHT, place(class_2350.field_11036, 0.9, 1.0, 0.5));
		assertEquals(ChalkSymbol.ARROW_DOWN, place(class_2350.field_11033, 0.5, 0.0, 0.9));
		assertEquals(ChalkSymbol.ARROW_UP_LEFT, place(class_2350.field_11043, 0.1, 0.9, 0.0));
		assertEquals(ChalkSymbol.ARROW_DOWN_RIGHT, place(class_2350.field_11035, 0.9, 0.1, 1.0));
		assertEquals(ChalkSymbol.ARROW_UP_RIGHT, place(class_2350.field_11034, 1.0, 0.9, 0.9));
		assertEquals(ChalkSymbol.ARROW_DOWN_LEFT, place(class_2350.field_11039, 0.0, 0.1, 0.1));
		assertEquals(ChalkSymbol.ARROW_LEFT, place(class_2350.field_11039, 0.0, 0.5, 0.1));
		assertEquals(ChalkSymbol.DOT, place(class_2350.field_11036, 0.5, 1.0, 0.5));
		// A second centre use on the DOT that was just placed swaps it to CROSS.
		assertEquals(ChalkSymbol.CROSS, place(class_2350.field_11036, 0.5, 1.0, 0.5));
		// Hitting the mark block itself at y 0.0625 also works; that is its top of 1/16, as the
		// shape test shows. The centre swaps CROSS back to DOT.
		use(world, player, hit(ABOVE, class_2350.field_11036, 0.5, 0.0625, 0.5));
		assertEquals(ChalkSymbol.DOT, world.method_8320(ABOVE).method_11654(ChalkMarkBlock.SYMBOL));
	}

	@Test
	void chalkRefusesUnsolidFacesOccupiedSpotsAndWaterUnlessWaxed() {
		hold(player, chalk(false, false));
		// A cell away from STONE, filled with field_10382, gives a face that the chalk must
		// refuse.
		class_2338 water = new class_2338(3, 64, 0);
		world.method_8652(water, class_2246.field_10382.method_9564(), 3);
		assertEquals(class_1269.field_5814, use(world, player, hit(water, class_2350.field_11036, 0.5, 1.0, 0.5)));
		// An occupied ABOVE blocks placement on STONE's top.
		world.method_8652(ABOVE, class_2246.field_10340.method_9564(), 3);
		assertEquals(class_1269.field_5814, use(world, player, hit(STONE, class_2350.field_11036, 0.5, 1.0, 0.5)));
		// With field_10382 in ABOVE, the regular chalk is refused and the fluid stays in place.
		world.method_8652(ABOVE, class_2246.field_10382.method_9564(), 3);
		assertEquals(class_1269.field_5814, use(world, player, hit(STONE, class_2350.field_11036, 0.5, 1.0, 0.5)));
		assertSame(class_2246.field_10382, world.method_8320(ABOVE).method_26204());
		// chalk(false, true) is the waxed chalk; it may place into that fluid, and the resulting
		// state is WATERLOGGED.
		hold(player, chalk(false, true));
		assertEquals(ChalkSymbol.DOT, place(class_2350.field_11036, 0.5, 1.0, 0.5));
		assertTrue(world.method_8320(ABOVE).method_11654(ChalkMarkBlock.WATERLOGGED));
	}

	@Test
	void survivalChalkBreaksAfter64MarksAndCreativeChalkTakesNoDamage() {
		class_1799 stack = hold(player, chalk(false, false));
		// Each of the 63 uses at the same spot succeeds, because place asserts it, and each costs
		// one damage, leaving 63.
		for (int i = 0; i < 63; i++) {
			place(class_2350.field_11036, 0.5, 1.0, 0.5);
		}
		assertEquals(63, stack.method_7919());
		// The 64th use reaches the 64 max damage that ChalkPlusTest checks through method_7841,
		// and the stack becomes empty.
		place(class_2350.field_11036, 0.5, 1.0, 0.5);
		assertTrue(stack.method_7960());
		class_1799 creativeStack = hold(player, chalk(false, false));
		// With field_7477 set on the player's abilities, the same use costs no damage.
		player.method_31549().field_7477 = true;
		place(class_2350.field_11036, 0.5, 1.0, 0.5);
		assertEquals(0, creativeStack.method_7919());
	}

	@Test
	void glowingAndWaxedChalksGrantTheirAdvancements() {
		// A separate player at the same position keeps the glowing chalk's advancements apart from
		// the fixture player's.
		class_3222 glowing = new class_3222(world, new class_243(0.5, 65.0, 2.5), class_2350.field_11043);
		hold(glowing, chalk(true, false));
		use(world, glowing, hit(STONE, class_2350.field_11036, 0.5, 1.0, 0.5));
		assertEquals(Set.of("chalkplus:root", "chalkplus:first_mark", "chalkplus:glowing_mark"), glowing.method_14236().done());
		hold(player, chalk(false, true));
		// The waxed chalk is used at the centre of STONE's field_11043 face, (0.5, 0.5, 0.0).
		use(world, player, hit(STONE, class_2350.field_11043, 0.5, 0.5, 0.0));
		assertEquals(Set.of("chalkplus:root", "chalkplus:first_mark", "chalkplus:waxed_mark"), player.method_14236().done());
	}

	@Test
	void emptyHandSwapsTheCentreSymbolAndAFullHandPasses() {
		hold(player, chalk(false, false));
		place(class_2350.field_11036, 0.5, 1.0, 0.5);
		class_2680 state = world.method_8320(ABOVE);
		ChalkMarkBlock block = (ChalkMarkBlock) state.method_26204();
		// While a chalk is still held, the mark block's own use method returns field_5811 and
		// leaves the symbol alone.
		assertEquals(class_1269.field_5811, block.method_9534(state, world, ABOVE, player, class_1268.field_5808, hit(ABOVE, class_2350.field_11036, 0.5, 0.0, 0.5)));
		player.method_6122(class_1268.field_5808, class_1799.field_8037);
		// With the empty stack in the main hand, the centre hit swaps DOT to CROSS.
		assertEquals(class_1269.field_21466, block.method_9534(state, world, ABOVE, player, class_1268.field_5808, hit(ABOVE, class_2350.field_11036, 0.5, 0.0, 0.5)));
		assertEquals(ChalkSymbol.CROSS, world.method_8320(ABOVE).method_11654(ChalkMarkBlock.SYMBOL));
	}

	@Test
	void markShapesPickStacksAndSupport() {
		ChalkMarkBlock block = ChalkPlus.CHALK_MARK_BLOCKS.get(class_1767.field_7964);
		class_2680 state = block.method_9564();
		// The outline is a 1/16 slab against the supporting face. For field_11036 it tops out at
		// 1/16, field_11039 starts at 15/16 in x, field_11035 ends at 1/16 in z and field_11033
		// starts at 15/16 in y.
		class_265 up = block.method_9530(state, world, ABOVE, null);
		class_265 west = block.method_9530(state.method_11657(ChalkMarkBlock.FACING, class_2350.field_11039), world, ABOVE, null);
		class_265 south = block.method_9530(state.method_11657(ChalkMarkBlock.FACING, class_2350.field_11035), world, ABOVE, null);
		assertEquals(1.0 / 16, up.maxY());
		assertEquals(15.0 / 16, west.minX());
		assertEquals(1.0 / 16, south.maxZ());
		assertEquals(15.0 / 16, block.method_9530(state.method_11657(ChalkMarkBlock.FACING, class_2350.field_11033), world, ABOVE, null).minY());
		// The collision shape must be the shared method_1073 instance, checked by identity.
		assertSame(class_259.method_1073(), block.method_9549(state, world, ABOVE, null));
		// The pick stack follows the state's flags: with neither flag it is the regular chalk,
		// with GLOWING the glowing chalk and with WAXED the waxed chalk.
		assertSame(ChalkPlus.REGULAR_CHALKS.get(class_1767.field_7964), block.method_9574(world, ABOVE, state).method_7909());
		assertSame(ChalkPlus.GLOWING_CHALKS.get(class_1767.field_7964), block.method_9574(world, ABOVE, state.method_11657(ChalkMarkBlock.GLOWING, true)).method_7909());
		assertSame(ChalkPlus.WAXED_CHALKS.get(class_1767.field_7964), block.method_9574(world, ABOVE, state.method_11657(ChalkMarkBlock.WAXED, true)).method_7909());
		world.method_8652(ABOVE, state, 3);
		// While STONE stands, the neighbour update from it returns the state unchanged. Once STONE
		// is removed, the update returns a state for which method_26215 is true.
		assertSame(state, block.method_9559(state, class_2350.field_11033, world.method_8320(STONE), world, ABOVE, STONE));
		world.method_8650(STONE, false);
		assertTrue(block.method_9559(state, class_2350.field_11033, world.method_8320(STONE), world, ABOVE, STONE).method_26215());
	}
}
