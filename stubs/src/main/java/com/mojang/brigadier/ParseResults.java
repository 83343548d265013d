// Stand-in for Brigadier's ParseResults (not available here): only what this mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/** A parsed command line: the context built, the last node reached, and the error if the line is bad. */
public class ParseResults<S> {
    private final CommandContext<S> context;
    private final CommandNode<S> node;
    /**
     * One error, where Brigadier keeps a map of exceptions per node.
     */
    private final CommandSyntaxException error;

    public ParseResults(CommandContext<S> context, CommandNode<S> node, CommandSyntaxException error) {
        this.context = context;
        this.node = node;
        this.error = error;
    }

    public CommandContext<S> getContext() { return context; }
    public CommandNode<S> getNode() { return node; }
    public CommandSyntaxException getError() { return error; }
}
