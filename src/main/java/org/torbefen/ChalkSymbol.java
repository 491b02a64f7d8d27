/*
 * Lists the chalk symbols, each with the lowercase name returned by method_15434, and lets a
 * caller step through them in declaration order or toggle the centre mark.
 */
package org.torbefen;

import net.minecraft.class_3542;

public enum ChalkSymbol implements class_3542 {
	ARROW_UP("arrow_up"),
	ARROW_UP_RIGHT("arrow_up_right"),
	ARROW_RIGHT("arrow_right"),
	ARROW_DOWN_RIGHT("arrow_down_right"),
	ARROW_DOWN("arrow_down"),
	ARROW_DOWN_LEFT("arrow_down_left"),
	ARROW_LEFT("arrow_left"),
	ARROW_UP_LEFT("arrow_up_left"),
	CROSS("cross"),
	DOT("dot");

	private static final ChalkSymbol[] VALUES = values();
	private final String name;

	ChalkSymbol(String name) {
		this.name = name;
	}

	/**
	 * Wraps around at the end: DOT has ordinal 9 of 10, and (9 + 1) % 10 = 0 gives ARROW_UP.
	 */
	public ChalkSymbol next() {
		return VALUES[(ordinal() + 1) % VALUES.length];
	}

	/**
	 * Every symbol other than DOT, arrows included, maps to DOT.
	 */
	public ChalkSymbol nextCenter() {
		return this == DOT ? CROSS : DOT;
	}

	@Override
	public String method_15434() {
		return this.name;
	}
}
