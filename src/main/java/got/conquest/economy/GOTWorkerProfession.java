/*
 * Maps free-form text and role ids onto the four worker professions, returning an empty Optional
 * instead of failing. parse trims and upper-cases its input and folds a few alias names onto
 * LUMBERJACK and LIVESTOCK before the enum lookup; forRoleId instead matches four fixed lowercase
 * suffixes.
 */
package got.conquest.economy;

import java.util.Locale;
import java.util.Optional;

public enum GOTWorkerProfession {
    FARMER,
    LUMBERJACK,
    MINER,
    LIVESTOCK;

    public static Optional<GOTWorkerProfession> parse(String value) {
        if (value == null || value.isBlank()) {
            return Optional.empty();
        }
        // Example: " woodcutter " becomes "WOODCUTTER", is rewritten to "LUMBERJACK" and resolves;
        // "WIZARD" reaches valueOf, which throws, and yields empty.
        String normalized = value.trim().toUpperCase(Locale.ROOT);
        if (normalized.equals("LUMBERMAN") || normalized.equals("WOODCUTTER")) {
            normalized = "LUMBERJACK";
        }
        if (normalized.equals("BUTCHER") || normalized.equals("HERDER")) {
            normalized = "LIVESTOCK";
        }
        try {
            return Optional.of(valueOf(normalized));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }

    public static Optional<GOTWorkerProfession> forRoleId(String roleId) {
        if (roleId == null || roleId.isBlank()) {
            return Optional.empty();
        }
        String role = roleId.trim().toLowerCase(Locale.ROOT);
        // Only the suffix matters: "north_farmhand" gives FARMER, while a role ending in anything
        // else, such as "_knight", gives empty.
        if (role.endsWith("_farmhand")) {
            return Optional.of(FARMER);
        }
        if (role.endsWith("_miner")) {
            return Optional.of(MINER);
        }
        if (role.endsWith("_lumberman")) {
            return Optional.of(LUMBERJACK);
        }
        if (role.endsWith("_butcher")) {
            return Optional.of(LIVESTOCK);
        }
        return Optional.empty();
    }
}
