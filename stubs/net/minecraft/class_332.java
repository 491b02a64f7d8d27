// Stand-in for Minecraft 1.19.4: DrawableHelper, painting on the client's window image.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;

public class class_332 {
	/**
	 * The matrices are ignored, so no transform applies to the rectangle.
	 */
	public static void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
		Graphics2D graphics = class_310.method_1551().window.createGraphics();
		graphics.setColor(new Color(color, true));
		graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
		graphics.dispose();
	}

	public static void method_27534(class_4587 matrices, class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		textRenderer.method_30881(matrices, text, centerX - textRenderer.getWidth(text) / 2.0F, y, color);
	}
}
