// Stand-in for Minecraft 1.19.4: FluidState.
package net.minecraft;

public record class_3610(class_3611 fluid) {
	public class_2680 method_15759() {
		// Any fluid yields this one block; Minecraft asks the fluid itself.
		return method_15769() ? class_2246.field_10124.method_9564() : class_2246.field_10382.method_9564();
	}

	public boolean method_15769() {
		return fluid == class_3612.field_15906;
	}

	public class_3611 method_15772() {
		return fluid;
	}
}
