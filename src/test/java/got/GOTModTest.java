/*
 * Starts a server in the client dist and checks that the mod's drunkenness effect is registered
 * under the got namespace, and that an unknown command returns the dispatcher's error both at the
 * console and to a player.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class GOTModTest {
    @Test
    void startRegistersDrunkenness() {
        Main.startServer(Dist.CLIENT);
        // Both ResourceLocation forms, namespace plus path and one colon-joined string, must
        // resolve to the same registry entry, and that entry must be the object the GOTEffects
        // holder supplies.
        assertInstanceOf(GOTSimpleMobEffect.class, ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("got", "drunkenness")));
        assertEquals(GOTEffects.DRUNKENNESS.get(), ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("got:drunkenness")));
    }

    @Test
    void unknownCommandPrintsTheDispatcherError() {
        MinecraftServer server = Main.startServer(Dist.CLIENT);
        // A line prefixed with a name and a colon runs as that player, and one without a prefix
        // runs at the console, so the two errors land in different message lists.
        Main.runLine(server, "/nosuchcommand now");
        Main.runLine(server, "Alice: /nosuchcommand");
        assertTrue(server.consoleMessages.get(0).getString().startsWith("Unknown"), server.consoleMessages.toString());
        // The player's copy of the error carries the marker showing where parsing stopped.
        assertTrue(server.m_6846_().m_11255_("Alice").receivedMessages.get(0).getString().contains("<--[HERE]"));
    }
}
