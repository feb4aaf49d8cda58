/*
 * Decides whether a block can be seen by a player by raytracing from up to three viewpoints: the
 * eye origin, then the optional third-person front and back positions. Call trace before
 * isVisible, because trace builds the RaytraceTask held in a lateinit field, and reading that
 * field earlier throws. For each viewpoint, isVisibleFrom drops blocks beyond the configured
 * distance and hands the rest to the task. The first viewpoint that sees the block decides the
 * result, and a debug message names that viewpoint.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.DirectionalVector
import dev.tallatec.antixray.api.RaytraceDebugger
import dev.tallatec.antixray.api.Vision
import dev.tallatec.antixray.api.data.DirectDataProvider
import dev.tallatec.antixray.api.util.BlockIterator
import dev.tallatec.antixray.config.AntiXrayConfig

import io.fairyproject.mc.util.BlockPosition

import org.bukkit.entity.Player
import org.bukkit.util.Vector

class VisionChecker(
    private val config: AntiXrayConfig
) : AntiXrayHandler {

    /**
     * Each task is given a bound reference to this one iterator's initializeNormalized, so every
     * task this checker builds shares the same iterator instance.
     */
    private val iterator = BlockIterator(0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
    /**
     * Replaced by every trace call, so isVisible always uses the task from the most recent trace.
     */
    private lateinit var task: RaytraceTask

    override fun cleanup() {
    }

    override fun trace(player: Player, dataProvider: DirectDataProvider) {
        task = RaytraceTask(player, iterator::initializeNormalized, dataProvider, true)
    }

    /**
     * Checks viewpoints in a fixed order and returns on the first hit, so later viewpoints are
     * traced only if earlier ones fail. Null third-person viewpoints are skipped, and the result
     * is false only when every present viewpoint fails.
     */
    override fun isVisible(vision: Vision, blockPosition: BlockPosition): Boolean {
        val eyePosition = vision.origin.position
        if (this.isVisibleFrom(vision.player, eyePosition.x, eyePosition.y, eyePosition.z, vision.origin.direction, blockPosition)) {
            RaytraceDebugger.debug(vision.player, blockPosition.x, blockPosition.y, blockPosition.z) { player: Player ->
                player.sendMessage("§c§l[AntiXray] §7Origin is visible")
            }
            return true
        }
        vision.thirdPersonFront?.let { thirdPerson: DirectionalVector ->
            if (this.isVisibleFrom(
                    vision.player,
                    thirdPerson.position.x, thirdPerson.position.y, thirdPerson.position.z,
                    thirdPerson.direction,
                    blockPosition
                )
            ) {
                RaytraceDebugger.debug(vision.player, blockPosition.x, blockPosition.y, blockPosition.z) { player: Player ->
                    player.sendMessage("§c§l[AntiXray] §7Third person front is visible")
                }
                return true
            }
        }
        vision.thirdPersonBack?.let { thirdPerson: DirectionalVector ->
            if (this.isVisibleFrom(
                    vision.player,
                    thirdPerson.position.x, thirdPerson.position.y, thirdPerson.position.z,
                    thirdPerson.direction,
                    blockPosition
                )
            ) {
                RaytraceDebugger.debug(vision.player, blockPosition.x, blockPosition.y, blockPosition.z) { player: Player ->
                    player.sendMessage("§c§l[AntiXray] §7Third person back is visible")
                }
                return true
            }
        }
        return false
    }

    private fun isVisibleFrom(
        player: Player,
        eyeX: Double, eyeY: Double, eyeZ: Double,
        direction: Vector,
        blockPosition: BlockPosition,
    ): Boolean {
        val x = blockPosition.x
        val y = blockPosition.y
        val z = blockPosition.z

        // centre of the target block
        val centreX = x + 0.5
        val centreY = y + 0.5
        val centreZ = z + 0.5

        // The difference points from the block centre toward the eye. For example, an eye at (0.5,
        // 65.6, 0.5) and a block at (0, 63, 0) give a centre of (0.5, 63.5, 0.5), a diff of (0,
        // 2.1, 0) and a distanceSq of 4.41.
        val diffX = eyeX - centreX
        val diffY = eyeY - centreY
        val diffZ = eyeZ - centreZ
        val distanceSq = (diffX * diffX) + (diffY * diffY) + (diffZ * diffZ)
        val dx = direction.x
        val dy = direction.y
        val dz = direction.z

        var visible = false
        // only blocks within the raytrace radius are traced
        if (distanceSq <= (this.config.maxRaytraceDistance * this.config.maxRaytraceDistance)) {
            if (this.task.traceBlock(x, y, z, centreX, centreY, centreZ, diffX, diffY, diffZ, distanceSq, dx, dy, dz)) {
                visible = true
            }
        } else RaytraceDebugger.debug(player, x, y, z) { _: Player ->
            player.sendMessage("§c§l[AntiXray] §7Distance squared for $x $y $z is greater than raytrace radius")
        }
        // Blocks out of range are reported as not visible without being traced.
        return visible
    }

}
