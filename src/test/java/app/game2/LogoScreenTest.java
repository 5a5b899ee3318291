/*
 * Checks what loading the game data and a first start with no save produce. One test compares the
 * record count of each of thirteen tables with fixed figures, then a field of each table's last
 * record, so a read that slips out of step shows in the final values. The other switches through
 * the three hero slots and checks each begins at the same starting figures, with its class's start
 * items, an empty 64-cell bag, its own ten skills at level 0 and empty quick slots, then checks
 * the 48 entries behind getItem are empty.
 */
package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import dkii.skill.GameData;
import dkii.skill.GameState;
import dkii.skill.Skill;

import org.junit.Test;
import org.junit.runner.RunWith;

// no test here saves: the record stores of this JVM stay empty
@RunWith(Emulator.class)
public class LogoScreenTest {

    @Test
    public void theLoadingReadsAllThirteenDataFilesToTheirLastRecord() {
        // The data must be loaded before any GameData table is read.
        Player.load();
        // tail, herobase, itembase, itemvalue, itemdrop, itemfix, itemset, skillbase, skillvalue,
        // monsterbase, monstervalue, battle, stage
        int[] counts = {GameData.dialogues.length, GameData.heroClasses.length, GameData.itemBases.length,
                GameData.itemValues.length, GameData.itemDrops.length, GameData.itemAffixes.length,
                GameData.itemSets.length, GameData.skills.length, GameData.skillValues.length,
                GameData.monsterBases.length, GameData.monsterValues.length, GameData.battles.length,
                GameData.stageRooms.length};
        // In the order of counts above; the drop table holds a single record.
        int[] expected = {90, 3, 15, 540, 1, 117, 27, 30, 35, 12, 43, 26, 105};
        for (int i = 0; i < counts.length; i++) {
            // The message carries the table's index, so a failure names the table.
            assertEquals("file " + i, expected[i], counts[i]);
        }
        // the last field of each file's last record: every record was read in its own order
        assertEquals(0, GameData.dialogues[89].next);
        assertEquals("\u0421\u043e\u0431\u044b\u0442\u0438\u0435 89", GameData.dialogues[89].info);
        assertEquals("\u0410\u0439 \u0412\u044d\u043d\u044c", GameData.heroClasses[2].title);
        assertEquals(6, GameData.heroClasses[2].baseStats[3]);
        assertEquals(100, GameData.heroClasses[2].baseResource);
        assertEquals(42, GameData.itemBases[14].iconIndex);
        assertEquals(24000, GameData.itemValues[539].price);
        assertEquals(0, GameData.itemValues[539].dropIndex);
        assertEquals(32767, GameData.itemDrops[0].maxValue);
        assertEquals("\u0411\u043e\u043d\u0443\u0441 \u043a\u043e\u043c\u043f\u043b\u0435\u043a\u0442\u0430 8", GameData.itemAffixes[116].name);
        assertEquals(537, GameData.itemSets[26].requiredItems[0]);
        assertEquals(116, GameData.itemSets[26].bonusAffix);
        assertEquals(0, GameData.skills[29].prereqLevel);
        assertEquals(115, GameData.skillValues[34].values[23]);
        assertEquals(6, GameData.monsterBases[11].halfHeight);
        assertEquals("\u041c\u043e\u043d\u0441\u0442\u0440 42", GameData.monsterValues[42].name);
        assertEquals(23, GameData.battles[25].monsters[3]);
        assertEquals(79, GameData.battles[25].maxLevel);
        assertEquals("bg14_6", GameData.stageRooms[104].name);
        assertEquals(160, GameData.stageRooms[104].bottomGateX);
    }

    @Test
    public void aFirstStartWithNoSaveBeginsEveryHeroClean() {
        Player.load();
        // With no save the first hero slot is current.
        assertEquals(0, GameState.getCurrentHero());
        for (int h = 0; h < 3; h++) {
            // Switching the current hero makes every getter below read that slot.
            GameState.setCurrentHero(h);
            assertFalse(GameState.isOccupied(h));
            assertFalse(GameState.isUnlocked());
            assertEquals(0, GameState.getLevel());
            assertEquals(1000, GameState.getGold());
            assertEquals(10, GameState.getPotions());
            assertEquals(10, GameState.getPotionCapacity());
            assertEquals(0, GameState.getHeroProgress().getEventIndex());
            assertEquals(1, GameState.getHeroProgress().getUnlockedStages());
            // Each slot's class id equals its index.
            assertEquals(h, GameState.getCurrentInventory().getClassId());
            assertEquals(1, GameState.getCurrentInventory().getLevel());
            assertEquals(0, GameState.getCurrentInventory().getPoints());
            for (int s = 0; s < 5; s++) {
                // the class's starting item of each slot, and the catalogue knows it
                int start = GameData.heroClasses[h].startItems[s];
                // Slot s holds the class's start item and is of type s: slot 2 holds startItems[2]
                // with type 2.
                assertEquals(start, GameState.getEquippedItemAt(s).getIndex());
                assertEquals(s, GameState.getEquippedItemAt(s).getType());
                assertTrue(GameState.getBagSet().contains(start));
            }
            for (int i = 0; i < 64; i++) {
                // 64 cells read as 4 rows of 16: i = 17 is row 1, column 1.
                assertTrue(GameState.contains(i / 16, i % 16).isEmpty());
            }
            for (int i = 0; i < 10; i++) {
                // Each class owns ten consecutive skills: hero 1's skill 3 has index 13.
                assertEquals(h * 10 + i, GameState.getSkill(i).getIndex());
                assertEquals(0, GameState.getSkill(i).getLevel());
            }
            for (int q = 0; q < 4; q++) {
                assertEquals(Skill.NONE, GameState.getQuickSkill(q));
            }
        }
        // Checked once after all three heroes, outside the hero loop.
        for (int i = 0; i < 48; i++) {
            assertTrue(GameState.getItem(i).isEmpty());
        }
    }
}
