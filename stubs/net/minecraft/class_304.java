// Stand-in for Minecraft 1.19.4: KeyBinding; the host sets its pressed state.
package net.minecraft;

public class class_304 {
	public final String translationKey;
	public final int code;
	public final String category;
	private boolean pressed;

	/**
	 * The type is ignored; Minecraft builds the bound key from it.
	 */
	public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
		this.translationKey = translationKey;
		this.code = code;
		this.category = category;
	}

	public boolean method_1434() {
		return pressed;
	}

	public void method_23481(boolean pressed) {
		this.pressed = pressed;
	}
}
