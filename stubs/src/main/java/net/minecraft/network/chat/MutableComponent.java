// Stand-in for Minecraft 1.20.1's MutableComponent. With no language files, translatable text reads as its key followed by its arguments.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting formatting) {
        // Any formatting, bold included, replaces the single one kept; Minecraft merges it into
        // the style, so bold and a colour can both apply.
        this.color = formatting;
        return this;
    }

    public ChatFormatting getColor() {
        return color;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (key == null) {
            out.append(text);
        } else {
            out.append(key);
            if (args.length > 0) {
                out.append(Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a))
                    .collect(Collectors.joining(", ", "(", ")")));
            }
        }
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
