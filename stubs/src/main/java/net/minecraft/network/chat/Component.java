// Stand-in for Minecraft's Component (not available here): only what this mod calls.
package net.minecraft.network.chat;

/** A piece of chat text: literal or translatable, with appended siblings and colours. */
public interface Component {
    /** The text as shown, with translations resolved through the language files. */
    String getString();

    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237119_() { return m_237113_(""); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
}
