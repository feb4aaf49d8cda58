package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.tallatec.antixray.cache.BlockMaterialSerializer;
import dev.tallatec.antixray.cache.MaterialXrayBlock;
import dev.tallatec.antixray.cache.XrayBlock;
import dev.tallatec.antixray.cache.XrayBlockState;
import io.fairyproject.container.Containers;
import org.junit.jupiter.api.Test;

/** Block names in configs become block objects and back; unknown names are rejected. */
class BlockNameTest extends HostTest {

    @Test
    void blockNamesParseToBlocksAndBackAndUnknownNamesAreRejected() throws Exception {
        // The serializer is taken from the container after start(), the same way the plug-in's own
        // code would get it.
        start();
        BlockMaterialSerializer names = Containers.get(BlockMaterialSerializer.class);
        // XMaterial names (matched leniently) become material blocks, written back as the XMaterial name.
        XrayBlock ore = names.deserialize("diamond ore");
        assertInstanceOf(MaterialXrayBlock.class, ore);
        // Serializing gives the upper-case XMaterial name, not the text that was read, so a config
        // entry comes back in that form.
        assertEquals("DIAMOND_ORE", names.serialize(ore));
        // A name that is already in XMaterial form comes back unchanged.
        assertEquals("DEEPSLATE_IRON_ORE", names.serialize(names.deserialize("DEEPSLATE_IRON_ORE")));
        // Block-data strings keep their properties both ways.
        XrayBlock lit = names.deserialize("minecraft:redstone_ore[lit=true]");
        assertInstanceOf(XrayBlockState.class, lit);
        // The properties are part of the round trip. Without them, lit and unlit redstone ore
        // would be the same entry.
        assertEquals("minecraft:redstone_ore[lit=true]", names.serialize(lit));
        // Unknown names and materials that are not blocks are rejected.
        assertThrows(IllegalArgumentException.class, () -> names.deserialize("NOT_A_BLOCK"));
        // DIAMOND names a real material, but not a block, so it fails the block check rather than
        // the name lookup.
        assertThrows(IllegalArgumentException.class, () -> names.deserialize("DIAMOND"));
    }
}
