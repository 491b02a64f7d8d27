/*
 * The static initialiser must finish before any instance exists, because the constructor resets
 * OPEN_DRAWING_KEY and the tests read the registries it fills. The helpers let a test put an item
 * in the main hand and choose a chalk variant. They also aim a hit at an offset inside a block,
 * call the held item's use and fetch the mark block entity at a position.
 */
package org.torbefen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.server.MinecraftServer;

// Starts Chalk+ once through its entrypoints, then gives each test a fresh server world with a stone
// block, a survival player beside it and the client connected as that player.
public abstract class ChalkTestFixture {
	protected static final class_2338 STONE = new class_2338(0, 64, 0);
	/**
	 * ABOVE is the cell on STONE's field_11036 side, where marks on STONE's top appear.
	 */
	protected static final class_2338 ABOVE = STONE.method_10093(class_2350.field_11036);
	protected static final class_304 OPEN_DRAWING_KEY;

	static {
		FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		// This takes the last key registered through KeyBindingHelper, so the client entrypoint
		// must register the drawing key after any other key.
		OPEN_DRAWING_KEY = KeyBindingHelper.KEYS.get(KeyBindingHelper.KEYS.size() - 1);
	}

	/**
	 * Each test instance gets its own world and player, but client is the shared method_1551
	 * instance, so the constructor resets it.
	 */
	protected final class_3218 world = new class_3218(new MinecraftServer());
	protected final class_310 client = class_310.method_1551();
	protected final class_3222 player = new class_3222(world, new class_243(0.5, 65.0, 2.5), class_2350.field_11043);

	protected ChalkTestFixture() {
		// A fresh client world and a null field_1755 drop any blocks and screen left behind by an
		// earlier test.
		client.field_1687 = new class_638();
		client.field_1755 = null;
		for (int tick = 0; tick < 20; tick++) {
			client.tick(); // lets drawings synced in an earlier test run out
		}
		// This links the client to this test's player, and the key starts released, so a test must
		// press it itself.
		client.serverPlayer = player;
		OPEN_DRAWING_KEY.method_23481(false);
		// Every test begins with STONE placed in its fresh world.
		world.method_8652(STONE, class_2246.field_10340.method_9564(), 3);
	}

	protected static class_1799 hold(class_1657 player, class_1792 item) {
		// Replaces whatever the main hand held and returns that same stack, so a test can watch
		// its damage.
		class_1799 stack = new class_1799(item);
		player.method_6122(class_1268.field_5808, stack);
		return stack;
	}

	protected static ChalkItem chalk(boolean glowing, boolean waxed) {
		// Glowing takes priority when both flags are set, and every variant belongs to field_7952.
		return (glowing ? ChalkPlus.GLOWING_CHALKS : waxed ? ChalkPlus.WAXED_CHALKS : ChalkPlus.REGULAR_CHALKS).get(class_1767.field_7952);
	}

	protected static class_3965 hit(class_2338 pos, class_2350 side, double x, double y, double z) {
		// The offsets are added to the block's corner. For example, STONE (0, 64, 0) with (0.5,
		// 1.0, 0.5) gives (0.5, 65.0, 0.5), the centre of its top.
		return new class_3965(new class_243(pos.x() + x, pos.y() + y, pos.z() + z), side, pos);
	}

	// Uses the held item on a block, as the game does when a player right-clicks it.
	protected static class_1269 use(class_1937 world, class_1657 player, class_3965 hit) {
		// Calls the main-hand item's method_7884 with a fresh class_1838 for that hand and returns
		// its result unchanged.
		return player.method_5998(class_1268.field_5808).method_7909().method_7884(new class_1838(world, player, class_1268.field_5808, hit));
	}

	protected ChalkMarkBlockEntity mark(class_1937 world, class_2338 pos) {
		// The cast throws if the block entity at pos is not a ChalkMarkBlockEntity.
		return (ChalkMarkBlockEntity) world.method_8321(pos);
	}
}
