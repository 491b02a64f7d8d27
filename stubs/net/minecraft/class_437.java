// Stand-in for Minecraft 1.19.4: Screen.
package net.minecraft;

public abstract class class_437 extends class_332 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	protected class_918 field_22788;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	void init(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22789 = width;
		this.field_22790 = height;
		this.field_22793 = new class_327();
		this.field_22788 = new class_918();
	}

	public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		return false;
	}

	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		return false;
	}

	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == 256 && method_25422()) {
			method_25419();
			return true;
		}
		return false;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public void method_25420(class_4587 matrices) {
		// Fills one flat color here; Minecraft draws a gradient over a world and a dirt texture
		// without one.
		method_25294(matrices, 0, 0, field_22789, field_22790, 0xC0101010);
	}

	public boolean method_25421() {
		return true;
	}

	public boolean method_25422() {
		return true;
	}
}
