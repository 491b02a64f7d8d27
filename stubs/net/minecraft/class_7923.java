// Stand-in for Minecraft 1.19.4: Registries.
package net.minecraft;

/**
 * These registries start empty, unlike Minecraft's, which already hold the game's own entries.
 */
public final class class_7923 {
	public static final class_2378<class_3414> field_41172 = new class_2378<>();
	public static final class_2378<class_2248> field_41175 = new class_2378<>();
	public static final class_2378<class_1792> field_41178 = new class_2378<>();
	public static final class_2378<class_2591<?>> field_41181 = new class_2378<>();
}
