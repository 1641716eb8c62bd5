package got.client.cape;

import got.cape.GOTCape;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The client's view of capes: those the server says other players wear, and the one the local player picked. */
public final class GOTClientCapeState {
    private static final Map<UUID, GOTCape> PLAYERS = new HashMap<>();
    private static GOTCape selected;

    private GOTClientCapeState() {
    }

    public static GOTCape player(UUID player) {
        return PLAYERS.get(player);
    }

    public static GOTCape selected() {
        return selected;
    }

    public static void set(UUID player, GOTCape cape) {
        if (cape == null) {
            PLAYERS.remove(player);
        } else {
            PLAYERS.put(player, cape);
        }
    }

    public static void select(GOTCape cape) {
        selected = cape;
    }
}
