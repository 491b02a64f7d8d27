// Stand-in for Minecraft 1.19.4: TextRenderer, drawing with a plain system font.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class class_327 {
	private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);

	public int method_30881(class_4587 matrices, class_2561 text, float x, float y, int color) {
		draw(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2);
		draw(text, x, y, color);
		return (int) x + getWidth(text) + 1;
	}

	public int getWidth(class_2561 text) {
		Graphics2D graphics = class_310.method_1551().window.createGraphics();
		int width = graphics.getFontMetrics(FONT).stringWidth(text.toString());
		graphics.dispose();
		return width;
	}

	private static void draw(class_2561 text, float x, float y, int color) {
		Graphics2D graphics = class_310.method_1551().window.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		graphics.setFont(FONT);
		// The alpha in the color is always ignored here, while Minecraft keeps it unless its top
		// bits are all zero.
		graphics.setColor(new Color(color | 0xFF000000));
		graphics.drawString(text.toString(), x, y + graphics.getFontMetrics().getAscent());
		graphics.dispose();
	}
}
