// Stand-in for Minecraft's MutableComponent (not available here): only what this mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?[sd]");

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    /** Colours are not shown here, so the text stays as it is. */
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : translate());
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    /** The key when untranslated, else the translation pattern with %s, %d and %1$s filled from the arguments (components by their text). */
    private String translate() {
        if (!Language.getInstance().has(key)) return key;
        String pattern = Language.getInstance().getOrDefault(key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // Java's formatter here accepts specifiers such as %d, which the game's translation
            // parser rejects.
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) {
            Matcher m = ARG.matcher(pattern);
            StringBuilder out = new StringBuilder();
            int next = 0;
            while (m.find()) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                m.appendReplacement(out, Matcher.quoteReplacement(i < shown.length ? String.valueOf(shown[i]) : ""));
            }
            return m.appendTail(out).toString();
        }
    }

    @Override
    public String toString() { return getString(); }
}
