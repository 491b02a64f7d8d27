// Stand-in for Fabric API: ItemGroupEvents, one event per item group id.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2960;

public final class ItemGroupEvents {
	private static final Map<class_2960, Event<ModifyEntries>> EVENTS = new HashMap<>();

	public static Event<ModifyEntries> modifyEntriesEvent(class_2960 groupId) {
		return EVENTS.computeIfAbsent(groupId, id -> new Event<>(listeners -> entries -> listeners.forEach(listener -> listener.modifyEntries(entries))));
	}

	public interface ModifyEntries {
		void modifyEntries(FabricItemGroupEntries entries);
	}
}
