// Stand-in for Minecraft 1.19.4: WorldRenderer, reading the light that the world keeps.
package net.minecraft;

public final class class_761 {
	public static int method_23794(class_1920 world, class_2338 pos) {
		// Returns the world's value as is; the real method packs sky and block light.
		return world.getLight(pos);
	}
}
