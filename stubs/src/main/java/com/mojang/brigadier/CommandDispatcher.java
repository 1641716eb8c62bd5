// Stand-in for Brigadier's CommandDispatcher: registers command trees, parses a line against them and runs the command it reaches.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Runs the command that the first full path reaches and returns its result; Brigadier also
     * follows redirects and forks here.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = new Parse<>(input, source);
        Reached<S> reached = parse.walk(root, new StringReader(input), new LinkedHashMap<>(), true);
        if (reached == null) {
            throw parse.error != null ? parse.error : new CommandSyntaxException("Unknown command", input, 0);
        }
        return reached.node.getCommand().run(new CommandContext<>(source, input, reached.arguments));
    }

    /**
     * Completion here restarts after the last space and is declared to throw; Brigadier's version
     * takes ParseResults and doesn't throw.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int start = input.lastIndexOf(' ') + 1;
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        Parse<S> parse = new Parse<>(input, source);
        Reached<S> reached = start == 0 ? new Reached<>(root, new LinkedHashMap<>())
            : parse.walk(root, new StringReader(input.substring(0, start - 1)), new LinkedHashMap<>(), false);
        if (reached != null) {
            CommandContext<S> context = new CommandContext<>(source, input, reached.arguments);
            for (CommandNode<S> child : reached.node.getChildren()) {
                if (child.canUse(source)) {
                    child.listSuggestions(context, builder);
                }
            }
        }
        return builder.buildFuture();
    }

    private record Reached<S>(CommandNode<S> node, Map<String, Object> arguments) {
    }

    private static final class Parse<S> {
        private final String input;
        private final S source;
        private CommandSyntaxException error;

        private Parse(String input, S source) {
            this.input = input;
            this.source = source;
        }

        private void fail(CommandSyntaxException e) {
            if (error == null || e.getCursor() > error.getCursor()) {
                error = e;
            }
        }

        private Reached<S> walk(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, boolean needCommand) {
            int start = reader.getCursor();
            // Children are tried in order, and the first complete path wins; Brigadier tries only
            // a matching literal when one exists, and ranks successful parses.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                reader.setCursor(start);
                Map<String, Object> parsed = new LinkedHashMap<>(arguments);
                try {
                    child.parse(reader, parsed);
                } catch (CommandSyntaxException e) {
                    fail(e);
                    continue;
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    fail(new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor()));
                    continue;
                }
                if (!reader.canRead()) {
                    if (!needCommand || child.getCommand() != null) {
                        return new Reached<>(child, parsed);
                    }
                    fail(new CommandSyntaxException("Unknown or incomplete command", input, reader.getCursor()));
                    continue;
                }
                reader.skip();
                Reached<S> reached = walk(child, reader, parsed, needCommand);
                if (reached != null) {
                    return reached;
                }
            }
            return null;
        }
    }
}
