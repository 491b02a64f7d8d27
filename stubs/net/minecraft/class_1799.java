// Stand-in for Minecraft 1.19.4: ItemStack, one item with its damage.
package net.minecraft;

import java.util.function.Consumer;

public class class_1799 {
	public static final class_1799 field_8037 = new class_1799(class_1802.field_8162);

	private final class_1792 item;
	private int count = 1;
	private int damage;

	public class_1799(class_1935 item) {
		this.item = item.method_8389();
	}

	public class_1792 method_7909() {
		return method_7960() ? class_1802.field_8162 : item;
	}

	public boolean method_7960() {
		return item == class_1802.field_8162 || count <= 0;
	}

	public int method_7919() {
		return damage;
	}

	/**
	 * Unlike Minecraft, there is no creative-mode or Unbreaking check: damage grows by the full
	 * amount.
	 */
	public <T extends class_1657> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
		if (item.method_7841() <= 0 || amount <= 0) {
			return;
		}
		damage += amount;
		if (damage >= item.method_7841()) {
			breakCallback.accept(entity);
			count--;
			damage = 0;
		}
	}
}
