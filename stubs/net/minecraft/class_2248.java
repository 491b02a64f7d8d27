// Stand-in for Minecraft 1.19.4: Block, with the AbstractBlock members that the mod overrides.
package net.minecraft;

import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;

public class class_2248 implements class_1935 {
	final FabricBlockSettings settings;
	private final class_2689 stateManager;
	private class_2680 defaultState;

	public class_2248(FabricBlockSettings settings) {
		this.settings = settings;
		class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>();
		this.method_9515(builder);
		this.stateManager = new class_2689(this, builder.properties);
		this.defaultState = stateManager.method_11664();
	}

	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
	}

	public static class_265 method_9541(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		return new class_265(minX / 16, minY / 16, minZ / 16, maxX / 16, maxY / 16, maxZ / 16);
	}

	public final class_2680 method_9564() {
		return defaultState;
	}

	protected final void method_9590(class_2680 state) {
		this.defaultState = state;
	}

	public class_2689 method_9595() {
		return stateManager;
	}

	// The stand-in has no block items: a block as an item is air.
	@Override
	public class_1792 method_8389() {
		return class_1802.field_8162;
	}

	public class_1799 method_9574(class_1922 world, class_2338 pos, class_2680 state) {
		return new class_1799(this);
	}

	public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
	}

	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return method_9541(0, 0, 0, 16, 16, 16);
	}

	public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		// This is always the outline shape here; Minecraft gives an empty shape for blocks set
		// with noCollision.
		return method_9530(state, world, pos, context);
	}

	public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		return class_1269.field_5811;
	}

	public class_3610 method_9545(class_2680 state) {
		return class_3612.field_15906.method_15785();
	}

	public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
		return true;
	}

	public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
		return state;
	}

	public class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	@Override
	public String toString() {
		return "Block{" + class_7923.field_41175.method_10221(this) + "}";
	}
}
