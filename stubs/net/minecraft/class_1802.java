// Stand-in for Minecraft 1.19.4: Items (air and the water bucket only).
package net.minecraft;

public final class class_1802 {
	public static final class_1792 field_8162 = new class_1792(new class_1792.class_1793());
	public static final class_1792 field_8705 = new class_1792(new class_1792.class_1793());
}
