// Stand-in for Minecraft 1.19.4: ServerPlayerEntity, joining its server world.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
	private final class_3218 world;
	private final class_2985 advancementTracker = new class_2985();

	public class_3222(class_3218 world, class_243 pos, class_2350 facing) {
		super(pos, facing);
		this.world = world;
		// Joins the world itself; Minecraft adds the player when it connects.
		world.method_18456().add(this);
	}

	public MinecraftServer method_5682() {
		return world.server;
	}

	public class_3218 method_14220() {
		return world;
	}

	public class_2985 method_14236() {
		return advancementTracker;
	}
}
