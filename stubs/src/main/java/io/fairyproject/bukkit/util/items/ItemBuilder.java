// Stand-in for Fairy's ItemBuilder: fluent building of a Bukkit ItemStack (&-coloured name, appended lore, amount).
package io.fairyproject.bukkit.util.items;

import com.cryptomorin.xseries.XMaterial;
import io.fairyproject.util.CC;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ItemBuilder {

    private final ItemStack stack;

    private ItemBuilder(ItemStack stack) {
        this.stack = stack;
    }

    public static ItemBuilder of(XMaterial material) {
        ItemStack stack = material.parseItem();
        if (stack == null) {
            throw new IllegalArgumentException(material.name() + " is not supported on this server");
        }
        return new ItemBuilder(stack);
    }

    public static ItemBuilder of(ItemStack stack) {
        return new ItemBuilder(stack.clone());
    }

    public static ItemBuilder of(Material material) {
        return new ItemBuilder(new ItemStack(material));
    }

    public ItemBuilder name(String name) {
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(CC.translate(name));
        stack.setItemMeta(meta);
        return this;
    }

    /** Adds the lines after the lore the item already has. */
    public ItemBuilder lore(String... lines) {
        return lore(Arrays.asList(lines));
    }

    public ItemBuilder lore(List<String> lines) {
        ItemMeta meta = stack.getItemMeta();
        List<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
        for (String line : lines) {
            lore.add(CC.translate(line));
        }
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder amount(int amount) {
        stack.setAmount(amount);
        return this;
    }

    public ItemStack build() {
        return stack.clone();
    }
}
