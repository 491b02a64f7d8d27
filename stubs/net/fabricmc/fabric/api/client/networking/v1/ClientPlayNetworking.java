// Stand-in for Fabric API: ClientPlayNetworking, handing packets between the in-process client and server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class ClientPlayNetworking {
	private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

	public static void registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
		RECEIVERS.put(channel, handler);
	}

	public static void send(class_2960 channel, class_2540 buf) {
		class_3222 player = class_310.method_1551().serverPlayer;
		if (player != null) {
			ServerPlayNetworking.receive(player, channel, buf);
		}
	}

	// Called by the server's side: only the player that this client plays as reaches it.
	public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
		class_310 client = class_310.method_1551();
		PlayChannelHandler handler = RECEIVERS.get(channel);
		if (handler != null && player == client.serverPlayer) {
			handler.receive(client, null, buf, null);
		}
	}

	public interface PlayChannelHandler {
		void receive(class_310 client, Object handler, class_2540 buf, Object responseSender);
	}
}
