// Stand-in for Minecraft 1.19.4: Item and Item.Settings.
package net.minecraft;

public class class_1792 implements class_1935 {
	private final int maxDamage;

	public class_1792(class_1793 settings) {
		this.maxDamage = settings.maxDamage;
	}

	public class_1269 method_7884(class_1838 context) {
		return class_1269.field_5811;
	}

	public int method_7841() {
		return maxDamage;
	}

	@Override
	public class_1792 method_8389() {
		return this;
	}

	public static class class_1793 {
		protected int maxDamage;
	}
}
