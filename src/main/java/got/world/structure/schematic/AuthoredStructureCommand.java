/*
 * Registers an operator command that places any authored structure type by name, turned by a
 * chosen number of quarter turns, by handing the work to PlanetosAuthoredStructureSpawner and
 * reporting the outcome to whoever ran it.
 */
package got.world.structure.schematic;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** {@code /authoredstructure <name> <rotation>}: places an authored structure at the player's feet. */
@Mod.EventBusSubscriber(modid = "got")
public final class AuthoredStructureCommand {

    private AuthoredStructureCommand() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Only sources that pass m_6761_(2) may use the command, and each structure type hangs
        // below it as its own literal, named by serializedName.
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("authoredstructure").requires(s -> s.m_6761_(2));
        for (AuthoredStructureType type : AuthoredStructureType.values()) {
            // Brigadier rejects a rotation outside 0 to 3 before spawn is reached, so through this
            // command the spawner only sees those four values.
            command.then(Commands.m_82127_(type.serializedName()).then(Commands.m_82129_("rotation", IntegerArgumentType.integer(0, 3))
                .executes(c -> spawn(c.getSource(), type, IntegerArgumentType.getInteger(c, "rotation")))));
        }
        event.getDispatcher().register(command);
    }

    private static int spawn(CommandSourceStack source, AuthoredStructureType type, int rotation) throws CommandSyntaxException {
        // A false result from the spawner becomes an error message and a command result of 0,
        // while success answers 1.
        if (!PlanetosAuthoredStructureSpawner.spawn(source.m_81372_(), source.m_81375_().m_20183_(), type, rotation)) {
            source.m_81352_(Component.m_237113_(type.displayName() + " could not be placed"));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_(type.displayName() + " placed"), true);
        return 1;
    }
}
