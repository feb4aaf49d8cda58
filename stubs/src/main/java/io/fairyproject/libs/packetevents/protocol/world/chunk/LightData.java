// Stand-in for packetevents' LightData (light of a 1.18+ chunk packet; 1.16.5 chunk packets have none).
package io.fairyproject.libs.packetevents.protocol.world.chunk;

import java.util.BitSet;

public class LightData implements Cloneable {

    private final BitSet skyLightMask;
    private final BitSet blockLightMask;
    private final byte[][] skyLightArray;
    private final byte[][] blockLightArray;

    public LightData(BitSet skyLightMask, BitSet blockLightMask, byte[][] skyLightArray, byte[][] blockLightArray) {
        this.skyLightMask = skyLightMask;
        this.blockLightMask = blockLightMask;
        this.skyLightArray = skyLightArray;
        this.blockLightArray = blockLightArray;
    }

    @Override
    public LightData clone() {
        return new LightData((BitSet) skyLightMask.clone(), (BitSet) blockLightMask.clone(),
                copy(skyLightArray), copy(blockLightArray));
    }

    private static byte[][] copy(byte[][] arrays) {
        byte[][] result = new byte[arrays.length][];
        for (int i = 0; i < arrays.length; i++) {
            result[i] = arrays[i] == null ? null : arrays[i].clone();
        }
        return result;
    }
}
