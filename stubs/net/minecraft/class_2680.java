// Stand-in for Minecraft 1.19.4: BlockState (with State and AbstractBlockState flattened in).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2680 {
	private final class_2248 block;
	private final class_2689 manager;
	private final Map<class_2769<?>, Comparable<?>> values;

	class_2680(class_2248 block, class_2689 manager, Map<class_2769<?>, Comparable<?>> values) {
		this.block = block;
		this.manager = manager;
		this.values = values;
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
		if (!values.containsKey(property)) {
			throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + block);
		}
		return (T) values.get(property);
	}

	public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
		if (!values.containsKey(property)) {
			throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + block);
		}
		Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
		changed.put(property, value);
		return manager.intern(changed);
	}

	public class_2248 method_26204() {
		return block;
	}

	public class_3620 method_26205(class_1922 world, class_2338 pos) {
		return block.settings.material.mapColor;
	}

	public boolean method_26206(class_1922 world, class_2338 pos, class_2350 side) {
		// Reads the material's solid flag, where Minecraft tests whether the collision shape fully
		// covers that side.
		return block.settings.material.solid;
	}

	public class_3614 method_26207() {
		return block.settings.material;
	}

	public boolean method_26215() {
		// Only this one block counts as air here; Minecraft also counts cave air and void air.
		return block == class_2246.field_10124;
	}

	public class_3610 method_26227() {
		return block.method_9545(this);
	}

	@Override
	public String toString() {
		return block + "" + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + (e.getValue() instanceof class_3542 named ? named.method_15434() : e.getValue())).toList();
	}
}
