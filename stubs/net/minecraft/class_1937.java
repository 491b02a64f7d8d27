// Stand-in for Minecraft 1.19.4: World, a map from position to block state and block entity.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 implements class_1936 {
	public final boolean field_9236;
	public class_5819 field_9229 = new class_5819(0L);
	public boolean raining;
	public final List<PlayedSound> sounds = new ArrayList<>();
	private final Map<class_2338, class_2680> states = new HashMap<>();
	protected final Map<class_2338, class_2586> blockEntities = new HashMap<>();
	private final Map<class_2338, Integer> light = new HashMap<>();

	protected class_1937(boolean isClient) {
		this.field_9236 = isClient;
	}

	@Override
	public class_2680 method_8320(class_2338 pos) {
		return states.getOrDefault(pos, class_2246.field_10124.method_9564());
	}

	@Override
	public class_3610 method_8316(class_2338 pos) {
		return method_8320(pos).method_26227();
	}

	@Override
	public class_2586 method_8321(class_2338 pos) {
		return blockEntities.get(pos);
	}

	@Override
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		class_2680 old = method_8320(pos);
		if (old == state) {
			return false;
		}
		if (state.method_26215()) {
			states.remove(pos);
		} else {
			states.put(pos, state);
		}
		class_2586 blockEntity = blockEntities.get(pos);
		if (!(state.method_26204() instanceof class_2237 provider)) {
			blockEntities.remove(pos);
		} else if (blockEntity == null || old.method_26204() != state.method_26204()) {
			method_8438(provider.method_10123(pos, state));
		} else {
			blockEntity.setCachedState(state);
		}
		return true;
	}

	@Override
	public boolean method_8650(class_2338 pos, boolean move) {
		// The move flag is ignored; Minecraft adds the moved-block flag from it.
		return method_8652(pos, method_8316(pos).method_15759(), 3);
	}

	public void method_8438(class_2586 blockEntity) {
		blockEntity.setWorld(this);
		blockEntities.put(blockEntity.method_11016(), blockEntity);
	}

	// Re-rendering is the host's part.
	public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
	}

	// Rain reaches a position while no solid block stands at it or above it.
	public boolean method_8520(class_2338 pos) {
		return raining && states.entrySet().stream().noneMatch(entry -> entry.getKey().x() == pos.x() && entry.getKey().z() == pos.z()
			&& entry.getKey().y() >= pos.y() && entry.getValue().method_26207().solid);
	}

	@Override
	public void method_8396(class_1657 player, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
		sounds.add(new PlayedSound(sound, pos));
	}

	// Fluid flow is the host's part.
	@Override
	public void method_39281(class_2338 pos, class_3611 fluid, int delay) {
	}

	@Override
	public int getLight(class_2338 pos) {
		// Unset light reads as block 0 and sky 15, unlike Minecraft, which computes light from the
		// world.
		return light.getOrDefault(pos, class_765.method_23687(0, 15));
	}

	public void setLight(class_2338 pos, int packedLight) {
		light.put(pos, packedLight);
	}

	public record PlayedSound(class_3414 sound, class_2338 pos) {
	}
}
