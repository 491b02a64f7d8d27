/*
 * Runs Chalk+ end to end without the game. It starts the mod's main and client entrypoints, builds
 * a server world, a client and a player holding one chalk, and sets a block at (0, 64, 0). The
 * chalk is used on that block's top face, and the drawing key is held while the use-block event
 * fires. The screen that opens gets clicks and a drag to paint cells, is saved as a PNG, then
 * closed with Done. After one server and one client tick, it prints the mark's state, the painted
 * pixels the client holds, the chalk damage and the player's advancements.
 */
package org.torbefen.example;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.server.MinecraftServer;

import org.torbefen.ChalkMarkBlockEntity;
import org.torbefen.ChalkPlus;

// Does the host's part, as the game and the Fabric loader would, and lets Chalk+ do the rest.
public class ChalkPlusExample {
	public static void main(String[] args) throws IOException {
		// Entrypoints run first, so anything they register is in place before REGULAR_CHALKS and
		// the key bindings are read below.
		FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

		class_3218 world = new class_3218(new MinecraftServer());
		class_310 client = class_310.method_1551();
		client.field_1687 = new class_638();
		class_3222 player = new class_3222(world, new class_243(0.5, 65.0, 2.5), class_2350.field_11043);
		// ClientPlayNetworking.send and the server chunk manager both go through this field; left
		// null, client packets are dropped and no block is copied to the client world.
		client.serverPlayer = player;
		class_1799 chalk = new class_1799(ChalkPlus.REGULAR_CHALKS.get(class_1767.field_7952));
		player.method_6122(class_1268.field_5808, chalk);

		class_2338 stonePos = new class_2338(0, 64, 0);
		class_2338 markPos = stonePos.method_10093(class_2350.field_11036);
		world.method_8652(stonePos, class_2246.field_10340.method_9564(), 3);
		class_3965 hit = new class_3965(new class_243(0.5, 65.0, 0.5), class_2350.field_11036, stonePos);
		chalk.method_7909().method_7884(new class_1838(world, player, class_1268.field_5808, hit));

		// The key is set pressed before the event fires, so a callback that reads method_1434
		// during it sees the key held.
		KeyBindingHelper.KEYS.stream().filter(key -> key.translationKey.equals("key.chalkplus.open_drawing")).forEach(key -> key.method_23481(true));
		UseBlockCallback.EVENT.invoker().interact(player, client.field_1687, class_1268.field_5808, hit);
		class_437 screen = client.field_1755;
		screen.method_25394(new class_4587(), 0, 0, 0.0F);
		// On the 480x360 window the grid's cells are 14 pixels wide, from (128, 60); the Done button is at (129, 296).
		for (int[] cell : new int[][] {{4, 4}, {11, 4}, {4, 5}, {11, 5}, {3, 10}, {12, 10}}) {
			// Adding 7 aims at the middle of a cell: cell (4, 4) is clicked at (191, 123).
			screen.method_25402(128 + cell[0] * 14 + 7, 60 + cell[1] * 14 + 7, 0);
		}
		for (int column = 4; column <= 11; column++) {
			// Drags along row 11 from column 4 to column 11, one cell of 14 pixels per step: x
			// runs from 191 to 289 at y 221.
			screen.method_25403(128 + column * 14 + 7, 60 + 11 * 14 + 7, 0, 14.0, 0.0);
		}
		screen.method_25394(new class_4587(), 0, 0, 0.0F);
		File png = new File(args.length > 0 ? args[0] : "chalk-drawing.png");
		ImageIO.write(client.window, "png", png);
		// Clicks 35 right of and 9 below the button's corner, at (164, 305).
		screen.method_25402(129 + 35, 296 + 9, 0);

		world.tick();
		client.tick();

		// Reads the client world's copy, so the count shows what was copied across, not the
		// server's own block entity.
		ChalkMarkBlockEntity clientMark = (ChalkMarkBlockEntity) client.field_1687.method_8321(markPos);
		int painted = 0;
		for (int pixel : clientMark.getDrawing()) {
			painted += ChalkMarkBlockEntity.hasPixelColor(pixel) ? 1 : 0;
		}
		System.out.println("Mark at " + markPos + ": " + world.method_8320(markPos));
		System.out.println("Painted pixels seen by the client: " + painted);
		System.out.println("Chalk damage: " + chalk.method_7919() + " of " + ChalkPlus.CHALK_DURABILITY);
		System.out.println("Advancements: " + player.method_14236().done());
		System.out.println("Drawing screen saved to " + png.getPath());
	}
}
