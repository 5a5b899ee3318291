package dkii.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import app.game.hud.Item;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
public class ItemGenerationTest {

    @Test
    public void aMonsterDropIsARegularItemOfTheDifficultyWithLuckDecidingItsAffixes() {
        Player.load();
        for (int g = 0; g < 3; g++) {
            for (int n = 0; n < 30; n++) {
                // as GameScene drops one: the monster's level, the hero's luck, the difficulty
                Unit lucky = Unit.generateForLevel(10, 30000, g);
                assertRegular(lucky, g);
                assertEquals(3, affixes(lucky));
                Unit unlucky = Unit.generateForLevel(10, -10000, g);
                assertRegular(unlucky, g);
                assertEquals(0, affixes(unlucky));
            }
        }
    }

    @Test
    public void bossesDropTheirSetPiecesAndArtifactsOfTheDifficulty() {
        Player.load();
        for (int n = 0; n < 30; n++) {
            // boss 18 on difficulty 1: its set pieces 153, 162, 171 or artifacts 135, 141, 147 of group 1
            int p = Unit.createSetItem(18, 1).getIndex() - 180;
            assertTrue(p == 153 || p == 162 || p == 171 || p == 135 || p == 141 || p == 147);
            Unit unique = Unit.createUniqueItem(40, 2);
            assertTrue(unique.getIndex() >= 360 + 153 && unique.getIndex() < 540);
            // a set piece carries its set affix in the first slot
            assertEquals(unique.getIndex() - 360 - 135 + 63, unique.getSlot(0).getType());
        }
        // Boss 3 has no set, so no item comes back.
        assertEquals(null, Unit.createSetItem(3, 0));
    }

    @Test
    public void theSmithyOffersTheHerosClassFromItsLevelToFifteenAboveInTheDifficulty() {
        Player.load();
        // as MarketScreen asks on difficulty 2 for a class 1 hero of level 70
        Vector offer = Unit.unitsInRange(70, 85, 1, 2);
        assertTrue(offer.size() > 0);
        for (int i = 0; i < offer.size(); i++) {
            Unit u = (Unit) offer.elementAt(i);
            assertTrue(u.getIndex() >= 360 && u.getIndex() < 360 + 135);
            assertEquals(1, u.getHeroClass());
            assertTrue(u.getLevelReq() >= 70 && u.getLevelReq() <= 85);
        }
        // No class 1 item of group 2 needs a level from 1 to 16, so the list is empty rather than
        // null.
        assertEquals(0, Unit.unitsInRange(1, 16, 1, 2).size());
    }

    private static void assertRegular(Unit u, int g) {
        assertTrue(u.getIndex() >= 180 * g && u.getIndex() < 180 * g + 135);
    }

    // the item's affixes: of its slot, at most one of each group of three
    private static int affixes(Unit u) {
        int count = 0;
        for (int i = 0; i < 3; i++) {
            Item a = u.getSlot(i);
            if (!a.isEmpty()) {
                count++;
                // Types from 63 up are set affixes, which a regular item never carries.
                assertTrue(a.getType() < 63);
                // Bit getType() of the affix's slotMask must be set for the affix to fit this kind
                // of item.
                assertTrue((GameData.itemAffixes[a.getType()].slotMask & (1 << u.getType())) != 0);
                for (int j = 0; j < i; j++) {
                    assertTrue(!u.getSlot(j).inGroup(a.getType()));
                }
            }
        }
        // its colour tells the number of affixes
        assertEquals(Unit.levelTextColors[count], u.getTextColor());
        return count;
    }
}
