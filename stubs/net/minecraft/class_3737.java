// Stand-in for Minecraft 1.19.4: Waterloggable (with FluidFillable and FluidDrainable flattened in).
package net.minecraft;

public interface class_3737 {
	boolean method_10310(class_1922 world, class_2338 pos, class_2680 state, class_3611 fluid);

	boolean method_10311(class_1936 world, class_2338 pos, class_2680 state, class_3610 fluidState);

	class_1799 method_9700(class_1936 world, class_2338 pos, class_2680 state);
}
