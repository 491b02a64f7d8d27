/*
 * Grants the mod's advancements to server players. Placing a mark grants "first_mark", plus
 * "glowing_mark" or "waxed_mark" when the chalk has those traits. A mark washing away grants
 * "watched_wash_away" to its recorded owner if they are within 32 blocks. Every grant awards
 * "root" first, and any advancement id the server cannot find is skipped silently.
 */
package org.torbefen;

import java.util.UUID;

import net.minecraft.class_161;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ChalkAdvancements {
	private static final String CRITERION = "trigger";
	/**
	 * Compared with a squared distance so no square root is taken; 32 blocks gives 1024.
	 */
	private static final double WASH_OBSERVE_DISTANCE_SQUARED = 32.0 * 32.0;

	private ChalkAdvancements() {
	}

	public static void grantMarkPlaced(class_3222 player, ChalkItem chalk) {
		grant(player, "first_mark");
		if (chalk.isGlowing()) {
			grant(player, "glowing_mark");
		}
		if (chalk.isWaxed()) {
			grant(player, "waxed_mark");
		}
	}

	/**
	 * Accepts a more general world type; only a server world is handled, and any other world does
	 * nothing.
	 */
	public static void grantWashedAway(class_1936 world, class_2338 pos) {
		if (world instanceof class_3218 serverWorld) {
			grantWashedAway(serverWorld, pos);
		}
	}

	public static void grantWashedAway(class_3218 world, class_2338 pos) {
		class_2586 blockEntity = world.method_8321(pos);
		if (!(blockEntity instanceof ChalkMarkBlockEntity chalkMarkBlockEntity)) {
			return;
		}

		// Marks with no recorded owner grant nothing, and only the owner qualifies, not every
		// nearby player.
		UUID ownerUuid = chalkMarkBlockEntity.getOwnerUuid();
		if (ownerUuid == null) {
			return;
		}

		class_243 center = class_243.method_24953(pos);
		for (class_3222 player : world.method_18456()) {
			if (ownerUuid.equals(player.method_5667()) && player.method_5707(center) <= WASH_OBSERVE_DISTANCE_SQUARED) {
				grant(player, "watched_wash_away");
			}
		}
	}

	/**
	 * Awards "root" before the requested path so the parent is earned too. Returns with no effect
	 * when the player has no server.
	 */
	public static void grant(class_3222 player, String path) {
		MinecraftServer server = player.method_5682();
		if (server == null) {
			return;
		}

		grant(server, player, "root");
		grant(server, player, path);
	}

	private static void grant(MinecraftServer server, class_3222 player, String path) {
		// The id is built through ChalkPlus.id; a null lookup means no such advancement is loaded,
		// and it is ignored.
		class_161 advancement = server.method_3851().method_12896(ChalkPlus.id(path));
		if (advancement != null) {
			player.method_14236().method_12878(advancement, CRITERION);
		}
	}
}
