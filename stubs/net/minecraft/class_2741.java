// Stand-in for Minecraft 1.19.4: Properties.
package net.minecraft;

public final class class_2741 {
	public static final class_2746 field_12508 = class_2746.method_11825("waterlogged");
	public static final class_2753 field_12525 = new class_2753("facing");
}
