// Stand-in for Minecraft 1.19.4: MinecraftClient, the one client, with its window as an image.
package net.minecraft;

import java.awt.image.BufferedImage;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();

	public class_638 field_1687;
	public class_437 field_1755;
	// The player this client plays as on the in-process server.
	public class_3222 serverPlayer;
	public BufferedImage window = new BufferedImage(480, 360, BufferedImage.TYPE_INT_ARGB);
	private final class_776 blockRenderManager = new class_776();

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public void method_1507(class_437 screen) {
		this.field_1755 = screen;
		if (screen != null) {
			screen.init(this, window.getWidth(), window.getHeight());
		}
	}

	public class_776 method_1541() {
		return blockRenderManager;
	}

	public void execute(Runnable task) {
		task.run();
	}

	public void tick() {
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}
}
