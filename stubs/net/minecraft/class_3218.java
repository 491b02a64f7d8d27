// Stand-in for Minecraft 1.19.4: ServerWorld, ticking block entities and syncing blocks to the client world.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
	final MinecraftServer server;
	private final List<class_3222> players = new ArrayList<>();
	private final class_3215 chunkManager = new class_3215(this);

	public class_3218(MinecraftServer server) {
		super(false);
		this.server = server;
	}

	public class_3215 method_14178() {
		return chunkManager;
	}

	public List<class_3222> method_18456() {
		return players;
	}

	// The stand-in's world has no border.
	public boolean method_8505(class_1657 player, class_2338 pos) {
		return !server.method_3785(this, pos, player);
	}

	@Override
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		boolean changed = super.method_8652(pos, state, flags);
		if (changed && (flags & 2) != 0) {
			chunkManager.method_14128(pos);
		}
		return changed;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void tick() {
		for (class_2586 blockEntity : new ArrayList<>(blockEntities.values())) {
			class_2680 state = blockEntity.method_11010();
			// This stub skips Minecraft's check that the block entity's type supports the state
			// before it ticks.
			if (method_8321(blockEntity.method_11016()) == blockEntity && state.method_26204() instanceof class_2237 provider) {
				class_5558 ticker = provider.method_31645(this, state, blockEntity.getType());
				if (ticker != null) {
					ticker.tick(this, blockEntity.method_11016(), state, blockEntity);
				}
			}
		}
	}
}
