// Stand-in for Minecraft 1.19.4: RenderLayer, by name.
package net.minecraft;

public record class_1921(String name) {
	private static final class_1921 CUTOUT = new class_1921("cutout");

	public static class_1921 method_23581() {
		return CUTOUT;
	}

	public static class_1921 method_23578(class_2960 texture) {
		return new class_1921("entity_cutout_no_cull:" + texture);
	}
}
