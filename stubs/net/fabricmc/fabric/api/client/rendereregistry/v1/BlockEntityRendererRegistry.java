// Stand-in for Fabric API: BlockEntityRendererRegistry.
package net.fabricmc.fabric.api.client.rendereregistry.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_5614;

public final class BlockEntityRendererRegistry {
	public static final BlockEntityRendererRegistry INSTANCE = new BlockEntityRendererRegistry();
	private final Map<class_2591<?>, class_5614<?>> factories = new HashMap<>();

	public <E extends class_2586> void register(class_2591<E> type, class_5614<? super E> factory) {
		factories.put(type, factory);
	}

	@SuppressWarnings("unchecked")
	public <E extends class_2586> class_5614<E> get(class_2591<E> type) {
		return (class_5614<E>) factories.get(type);
	}
}
