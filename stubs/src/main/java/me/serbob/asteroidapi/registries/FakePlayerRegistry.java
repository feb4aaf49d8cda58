// Stand-in for Asteroid's FakePlayerRegistry: the UUIDs of the fake (bot) players a run spawns.
package me.serbob.asteroidapi.registries;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FakePlayerRegistry {
    private static final Set<UUID> FAKE_PLAYERS = ConcurrentHashMap.newKeySet();

    public static void addFakePlayer(UUID uuid) {
        FAKE_PLAYERS.add(uuid);
    }

    public static void removeFakePlayer(UUID uuid) {
        FAKE_PLAYERS.remove(uuid);
    }

    public static boolean isAFakePlayer(UUID uuid) {
        return FAKE_PLAYERS.contains(uuid);
    }
}
