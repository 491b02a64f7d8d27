/*
 * Maps each class_1767 constant to a fixed RGB integer, with no alpha bits, for use as a tint.
 */
package org.torbefen;

import net.minecraft.class_1767;

public final class ChalkColors {
	/**
	 * The private constructor blocks instantiation, so the lookup is only reached statically.
	 */
	private ChalkColors() {
	}

	public static int getTintColor(class_1767 color) {
		return switch (color) {
			case field_7952 -> 0xFFFFFF;
			case field_7946 -> 0xE16201;
			case field_7958 -> 0xAA32A0;
			case field_7951 -> 0x258AC8;
			case field_7947 -> 0xF0FF15;
			case field_7961 -> 0x5FAA19;
			case field_7954 -> 0xD6658F;
			case field_7944 -> 0x292929;
			case field_7967 -> 0x8B8B8B;
			case field_7955 -> 0x157687;
			case field_7945 -> 0x641F9C;
			case field_7966 -> 0x2C2E8E;
			case field_7957 -> 0x613C20;
			case field_7942 -> 0x495B24;
			case field_7964 -> 0x8F2121;
			// Any constant not listed above gets this value, but a null argument throws
			// NullPointerException.
			default -> 0x171717;
		};
	}
}
