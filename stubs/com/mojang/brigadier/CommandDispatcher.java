// Stand-in for Brigadier's CommandDispatcher: parses a command word by word along what was registered and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, ArgumentBuilder<S>> roots = new HashMap<>();

    public void register(ArgumentBuilder<S> command) {
        roots.put(command.name, command);
    }

    // Throws IllegalArgumentException for unknown, incomplete or bad input.
    public int execute(String input, S source) {
        String[] words = input.trim().split(" +");
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = roots.get(words[0]);
        for (int i = 1; node != null && i < words.length; i++) {
            ArgumentBuilder<S> parent = node;
            node = null;
            for (ArgumentBuilder<S> child : parent.children) {
                if (child.type != null) {
                    context.arguments.put(child.name, child.type.parse(words[i]));
                } else if (!child.name.equals(words[i])) {
                    continue;
                }
                node = child;
                break;
            }
        }
        if (node == null || node.command == null) {
            throw new IllegalArgumentException("Unknown or incomplete command");
        }
        return node.command.run(context);
    }
}
