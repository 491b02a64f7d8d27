// Stand-in for Minecraft 1.19.4: Fluid.
package net.minecraft;

public class class_3611 {
	private final class_3610 defaultState = new class_3610(this);

	public class_3610 method_15785() {
		return defaultState;
	}

	/**
	 * Fixed at 5 for every fluid, unlike Minecraft, where lava's tick rate differs from water's.
	 */
	public int method_15789(class_4538 world) {
		return 5;
	}
}
