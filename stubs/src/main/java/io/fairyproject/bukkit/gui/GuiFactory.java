// Stand-in for Fairy's GuiFactory: the injectable maker of GUIs, titled with an adventure Component.
package io.fairyproject.bukkit.gui;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

public class GuiFactory {

    private static final String CODES = "0123456789abcdef";
    /** NamedTextColor constants in the order of their legacy codes 0-f. */
    private static final NamedTextColor[] COLORS = {
            NamedTextColor.BLACK, NamedTextColor.DARK_BLUE, NamedTextColor.DARK_GREEN, NamedTextColor.DARK_AQUA,
            NamedTextColor.DARK_RED, NamedTextColor.DARK_PURPLE, NamedTextColor.GOLD, NamedTextColor.GRAY,
            NamedTextColor.DARK_GRAY, NamedTextColor.BLUE, NamedTextColor.GREEN, NamedTextColor.AQUA,
            NamedTextColor.RED, NamedTextColor.LIGHT_PURPLE, NamedTextColor.YELLOW, NamedTextColor.WHITE
    };

    public GuiFactory() {
    }

    public Gui create(Component title) {
        StringBuilder text = new StringBuilder();
        appendLegacy(title, text);
        return new Gui(text.toString());
    }

    /** Writes the component's text with §-colour codes, as a Bukkit inventory title takes it. */
    private static void appendLegacy(Component component, StringBuilder text) {
        TextColor color = component.color();
        if (color != null) {
            NamedTextColor named = NamedTextColor.nearestTo(color);
            for (int i = 0; i < COLORS.length; i++) {
                if (COLORS[i] == named) {
                    text.append('\u00a7').append(CODES.charAt(i));
                }
            }
        }
        if (component instanceof TextComponent) {
            text.append(((TextComponent) component).content());
        }
        for (Component child : component.children()) {
            appendLegacy(child, text);
        }
    }
}
