// Stand-in for Minecraft 1.20.1's OpCommand: /op NAME makes the player NAME an operator (permission level 4).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public final class OpCommand {
    private OpCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("op").requires(source -> source.m_6761_(3))
            .then(Commands.m_82129_("targets", StringArgumentType.word()).executes(context -> {
                String name = StringArgumentType.getString(context, "targets");
                context.getSource().m_81377_().m_6846_().op(name);
                context.getSource().m_288197_(() -> Component.m_237113_("Made " + name + " a server operator"), true);
                return 1;
            })));
    }
}
