// Stand-in for Minecraft 1.19.4: BlockRenderManager.
package net.minecraft;

public class class_776 {
	private final class_778 modelRenderer = new class_778();

	/**
	 * Builds a new model object on each call, where Minecraft looks up the state's model in its
	 * model cache.
	 */
	public class_1087 method_3349(class_2680 state) {
		return new class_1087(state);
	}

	public class_778 method_3350() {
		return modelRenderer;
	}
}
