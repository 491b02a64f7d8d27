// Stand-in for Minecraft 1.19.4: BlockModelRenderer, keeping what it was asked to draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_778 {
	public final List<Draw> draws = new ArrayList<>();

	public void method_3367(class_4587.class_4665 entry, class_4588 vertexConsumer, class_2680 state, class_1087 model, float red, float green, float blue, int light, int overlay) {
		// Records the call instead of drawing; entry, consumer, model and overlay are ignored.
		draws.add(new Draw(state, red, green, blue, light));
	}

	public record Draw(class_2680 state, float red, float green, float blue, int light) {
	}
}
