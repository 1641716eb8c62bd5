/*
 * Loads hire definitions from JSON resources under the hiring folder and keeps two static indexes:
 * one by namespaced id and one by lower-cased role. `reload` empties both maps, then reads each
 * matching file as a JSON array of objects that `parse` turns into definitions and `add`
 * registers. A file that fails to read or parse is logged and its remaining entries are skipped,
 * but entries added from it before the failure stay. Lookups give an empty Optional for unknown
 * ids or roles.
 */
package got.npc.hiring;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import got.GOTMod;

import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/** The hire definitions of data/<namespace>/hiring/*.json, each file a list of units, looked up by NPC role id. */
public final class GOTHiringCatalog {
    /**
     * Both maps are shared static state; `reload` replaces their contents, not the maps
     * themselves.
     */
    private static final Map<ResourceLocation, GOTHireDefinition> BY_ID = new HashMap<>();
    private static final Map<String, GOTHireDefinition> BY_ROLE = new HashMap<>();

    private GOTHiringCatalog() {
    }

    public static void reload(ResourceManager manager) {
        BY_ID.clear();
        BY_ROLE.clear();
        // Only paths ending in .json are read. Each file's location namespace becomes the
        // namespace of every id defined in that file.
        for (Map.Entry<ResourceLocation, Resource> file : manager.m_214159_("hiring", path -> path.m_135815_().endsWith(".json")).entrySet()) {
            try (Reader reader = file.getValue().m_215508_()) {
                for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                    add(parse(file.getKey().m_135827_(), element.getAsJsonObject()));
                }
            } catch (Exception e) {
                GOTMod.LOGGER.error("Could not read hiring data {}", file.getKey(), e);
            }
        }
        GOTMod.LOGGER.info("Loaded {} hire definitions", BY_ID.size());
    }

    private static GOTHireDefinition parse(String namespace, JsonObject json) {
        String id = json.get("id").getAsString();
        Set<String> roles = new LinkedHashSet<>();
        if (json.has("roles")) {
            // Roles are lower-cased, and `forRole` lower-cases its argument too, so matching
            // ignores case. Without a roles array, the definition is indexed under its own id,
            // which is not lower-cased.
            json.getAsJsonArray("roles").forEach(role -> roles.add(role.getAsString().toLowerCase(Locale.ROOT)));
        } else {
            roles.add(id);
        }
        // Only id and cost are required. The task is upper-cased before `valueOf`, so "farmer"
        // gives FARMER. Alignment defaults to 0, mounted to false, and the text fields to empty
        // strings.
        return new GOTHireDefinition(new ResourceLocation(namespace, id), roles,
                GOTHiredTask.valueOf(string(json, "task", "WARRIOR").toUpperCase(Locale.ROOT)),
                json.has("alignment") ? json.get("alignment").getAsFloat() : 0.0F,
                json.has("mounted") && json.get("mounted").getAsBoolean(), json.get("cost").getAsInt(),
                string(json, "faction", ""), string(json, "unit_type", ""), string(json, "requirement", ""),
                string(json, "currency", ""), string(json, "name", ""));
    }

    private static String string(JsonObject json, String key, String fallback) {
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }

    private static void add(GOTHireDefinition definition) {
        // A later definition with the same id or role replaces the earlier one, so the last one
        // read wins. A replaced definition can still be reached through any of its other roles.
        BY_ID.put(definition.id(), definition);
        for (String role : definition.roles()) {
            BY_ROLE.put(role, definition);
        }
    }

    public static Optional<GOTHireDefinition> byId(ResourceLocation id) {
        return Optional.ofNullable(BY_ID.get(id));
    }

    public static Optional<GOTHireDefinition> forRole(String roleId) {
        // A null role gives an empty result instead of failing on `toLowerCase`.
        return roleId == null ? Optional.empty() : Optional.ofNullable(BY_ROLE.get(roleId.toLowerCase(Locale.ROOT)));
    }
}
