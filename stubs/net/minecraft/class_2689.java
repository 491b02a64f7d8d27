// Stand-in for Minecraft 1.19.4: StateManager, keeping one interned state per set of values.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2689 {
	private final class_2248 block;
	private final Map<Map<class_2769<?>, Comparable<?>>, class_2680> states = new HashMap<>();
	private final class_2680 defaultState;

	class_2689(class_2248 block, List<class_2769<?>> properties) {
		this.block = block;
		Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
		for (class_2769<?> property : properties) {
			values.put(property, property.getValues().get(0));
		}
		this.defaultState = intern(values);
	}

	public class_2680 method_11664() {
		return defaultState;
	}

	class_2680 intern(Map<class_2769<?>, Comparable<?>> values) {
		// States are made on first request, unlike Minecraft, which builds every combination of
		// values up front.
		return states.computeIfAbsent(values, key -> new class_2680(block, this, key));
	}

	public static class class_2690<O, S> {
		final List<class_2769<?>> properties = new ArrayList<>();

		public class_2690<O, S> method_11667(class_2769<?>... properties) {
			this.properties.addAll(Arrays.asList(properties));
			return this;
		}
	}
}
