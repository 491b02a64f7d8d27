// Stand-in for Minecraft 1.19.4: ItemRenderer; item icons need no drawing here.
package net.minecraft;

public class class_918 {
	public void method_4010(class_4587 matrices, class_1799 stack, int x, int y) {
	}
}
