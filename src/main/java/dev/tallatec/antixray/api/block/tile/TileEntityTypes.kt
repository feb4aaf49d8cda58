/*
 * Builds the tile entity types once, when the object initializes, along with two lookups: types by
 * name and the union of all their materials. Each listed material becomes its own type, named
 * after that material. Shulker boxes, signs, banners, heads and beds each become one type that
 * collects every material whose name ends with the given suffix.
 */
package dev.tallatec.antixray.api.block.tile

import io.fairyproject.libs.xseries.XMaterial

object TileEntityTypes {

    val tileEntityTypes: List<TileEntityType>
    val tileEntityTypeByName: Map<String, TileEntityType>
    val tileEntityMaterials: Set<XMaterial>

    init {
        // The two inner sets are flattened into one list; repeated literals such as BEACON and
        // BREWING_STAND collapse in the set, so each yields one type.
        tileEntityTypes =
            setOf(
                singleMaterials(
                    setOf(
                        XMaterial.BEACON,
                        XMaterial.BREWING_STAND,
                        XMaterial.CHEST,
                        XMaterial.COMMAND_BLOCK,
                        XMaterial.STRUCTURE_BLOCK,
                        XMaterial.COMPARATOR,
                        XMaterial.CONDUIT,
                        XMaterial.DAYLIGHT_DETECTOR,
                        XMaterial.DISPENSER,
                        XMaterial.DROPPER,
                        XMaterial.ENCHANTING_TABLE,
                        XMaterial.END_PORTAL_FRAME,
                        XMaterial.FURNACE,
                        XMaterial.LECTERN,
                        XMaterial.HOPPER,
                        XMaterial.JUKEBOX,
                        XMaterial.NOTE_BLOCK,
                        XMaterial.REPEATER,
                        XMaterial.ENDER_CHEST,
                        XMaterial.TRAPPED_CHEST,
                        XMaterial.CRAFTING_TABLE,
                        XMaterial.BARREL,
                        XMaterial.BELL,
                        XMaterial.JIGSAW,
                        XMaterial.BEEHIVE,
                        XMaterial.SCULK_SENSOR,
                        XMaterial.CALIBRATED_SCULK_SENSOR,
                        XMaterial.SCULK_CATALYST,
                        XMaterial.SCULK_SHRIEKER,
                        XMaterial.CHISELED_BOOKSHELF,
                        XMaterial.DECORATED_POT,
                        XMaterial.SMOKER,
                        XMaterial.BLAST_FURNACE,
                        XMaterial.CRAFTER,
                        XMaterial.BEACON,
                        XMaterial.BREWING_STAND,
                        XMaterial.SPAWNER,
                        XMaterial.TRIAL_SPAWNER,
                        XMaterial.VAULT,
                        XMaterial.PISTON
                    )
                ),
                setOf(
                    materialsEndWith("SHULKER_BOX", "SHULKER_BOX"),
                    materialsEndWith("SIGN", "SIGN"),
                    materialsEndWith("BANNER", "BANNER"),
                    materialsEndWith("HEAD", setOf("SKULL", "HEAD")),
                    materialsEndWith("BED", "BED")
                )
            ).flatten()
        // If two types shared a name, associateBy would keep the later one in the list.
        tileEntityTypeByName = tileEntityTypes.associateBy { it.name }
        // The union lets a caller test a material against every type at once; a material covered
        // by several types appears once.
        tileEntityMaterials = tileEntityTypes.flatMap { it.materials }.toSet()
    }

    /**
     * Unknown names throw IllegalStateException instead of returning null; for example,
     * valueOf("SIGN") returns the suffix-based type, while an unlisted name throws.
     */
    fun valueOf(name: String): TileEntityType =
        tileEntityTypeByName[name] ?: throw IllegalStateException("No such TileEntityType: $name")

    private fun singleMaterial(material: XMaterial) =
        TileEntityType(material.name, setOf(material))

    private fun singleMaterials(materials: Set<XMaterial>) =
        materials.map(::singleMaterial).toSet()

    /**
     * Scans every XMaterial constant; for example, suffix SIGN matches each constant whose name
     * ends in SIGN, giving one type that covers all of them.
     */
    private fun materialsEndWith(name: String, suffix: String) =
        TileEntityType(
            name,
            XMaterial.entries.filter { it.name.endsWith(suffix) }.toSet()
        )

    /**
     * A material matches if its name ends with any of the suffixes, so the HEAD type takes names
     * ending in SKULL as well as those ending in HEAD.
     */
    private fun materialsEndWith(name: String, suffix: Set<String>) =
        TileEntityType(
            name,
            XMaterial.entries.filter { material -> suffix.any { material.name.endsWith(it) } }
                .toSet()
        )
}
