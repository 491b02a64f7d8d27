// Stand-in for Minecraft 1.19.4: PlayerAdvancementTracker.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class class_2985 {
	private final Map<class_161, Set<String>> progress = new HashMap<>();

	public boolean method_12878(class_161 advancement, String criterion) {
		// Only records the criterion here, while Minecraft can also grant the advancement's
		// rewards once it is complete.
		return advancement.criteria().contains(criterion) && progress.computeIfAbsent(advancement, key -> new HashSet<>()).add(criterion);
	}

	// The ids of the advancements whose criteria are all granted.
	public Set<String> done() {
		Set<String> done = new TreeSet<>();
		progress.forEach((advancement, granted) -> {
			if (granted.containsAll(advancement.criteria())) {
				done.add(advancement.id().toString());
			}
		});
		return done;
	}
}
