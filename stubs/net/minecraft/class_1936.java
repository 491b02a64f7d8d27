// Stand-in for Minecraft 1.19.4: WorldAccess (with ModifiableWorld flattened in).
package net.minecraft;

public interface class_1936 extends class_4538 {
	boolean method_8652(class_2338 pos, class_2680 state, int flags);

	boolean method_8650(class_2338 pos, boolean move);

	void method_8396(class_1657 player, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);

	void method_39281(class_2338 pos, class_3611 fluid, int delay);
}
