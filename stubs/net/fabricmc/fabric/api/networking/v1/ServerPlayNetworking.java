// Stand-in for Fabric API: ServerPlayNetworking, handing packets between the in-process client and server.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
	private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

	public static void registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
		RECEIVERS.put(channel, handler);
	}

	public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
		ClientPlayNetworking.receive(player, channel, buf);
	}

	// Called by the client's side with the player it plays as.
	public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
		PlayChannelHandler handler = RECEIVERS.get(channel);
		if (handler != null) {
			handler.receive(player.method_5682(), player, null, buf, null);
		}
	}

	public interface PlayChannelHandler {
		void receive(MinecraftServer server, class_3222 player, Object handler, class_2540 buf, Object responseSender);
	}
}
