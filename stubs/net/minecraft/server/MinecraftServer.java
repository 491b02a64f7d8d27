// Stand-in for Minecraft 1.19.4: the server, in the same process as the client.
package net.minecraft.server;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2989;
import net.minecraft.class_3218;

public class MinecraftServer {
	private final class_2989 advancementLoader = new class_2989();
	// The spawn-protection radius of the server's settings, 0 for none as in single player; operators are not kept.
	public int spawnProtection;

	public class_2989 method_3851() {
		return advancementLoader;
	}

	// The stand-in's world spawn is the origin.
	public boolean method_3785(class_3218 world, class_2338 pos, class_1657 player) {
		return spawnProtection > 0 && Math.max(Math.abs(pos.x()), Math.abs(pos.z())) <= spawnProtection;
	}

	public void execute(Runnable task) {
		// Runs at once on the caller; the real server queues tasks from other threads.
		task.run();
	}
}
