/*
 * Map layer whose backdrop and gate data come from GameData.stageRooms at row typeId*7 +
 * typeSlotMap[variant]. Example: typeId 2, variant 1 gives slot 4 and row 18. The variant list
 * repeats after 15 entries, so variants 15 to 29 resolve like 0 to 14.
 */
package app.game.scene;

import app.resource.ResourceCache;
import app.scene.MapLayer;
import app.game2.GameContext;
import dkii.skill.GameData;

public final class MonsterVariant extends MapLayer implements GameContext {
    private int variant;
    private int typeId;
    /**
     * Indexed by variant like typeSlotMap, and repeats after 15 entries; each entry holds zero to
     * three numbers from 0 to 3.
     */
    public static final byte[][] slots = {new byte[0], {3}, {1}, {2}, {0}, {1, 3}, {0, 3}, {1, 2}, {0, 2}, {0, 1, 3}, {0, 2, 3}, {1, 2, 3}, {0, 1, 2}, {2, 3}, {0, 1}, new byte[0], {3}, {1}, {2}, {0}, {1, 3}, {0, 3}, {1, 2}, {0, 2}, {0, 1, 3}, {0, 2, 3}, {1, 2, 3}, {0, 1, 2}, {2, 3}, {0, 1}};
    // Map-type slot per variant; -1 marks a variant without one
    private static byte[] typeSlotMap = {-1, 4, 6, 4, 5, 2, 1, 2, 1, 3, 1, 2, 3, 0, 3, -1, 4, 6, 4, 5, 2, 1, 2, 1, 3, 1, 2, 3, 0, 3};

    public MonsterVariant(final GameScene gameScene, final int typeId, final int variant, final int x, final int y) {
        super(ResourceCache.getBackdrop(GameData.stageRooms[typeId * 7 + MonsterVariant.typeSlotMap[variant]].name), 240, 320);
        this.typeId = typeId;
        this.variant = variant;
    }

    public final byte getSpriteCategory() {
        return GameData.stageRooms[this.typeId * 7 + MonsterVariant.typeSlotMap[this.variant]].type;
    }

    public final int getSpriteWidth() {
        // Slot -1 has no room row, so both gate getters return -100000 for it.
        if (MonsterVariant.typeSlotMap[this.variant] < 0) {
            return -100000;
        }
        return GameData.stageRooms[this.typeId * 7 + MonsterVariant.typeSlotMap[this.variant]].topGateX;
    }

    public final int getSpriteHeight() {
        if (MonsterVariant.typeSlotMap[this.variant] < 0) {
            return -100000;
        }
        return GameData.stageRooms[this.typeId * 7 + MonsterVariant.typeSlotMap[this.variant]].bottomGateX;
    }
}
