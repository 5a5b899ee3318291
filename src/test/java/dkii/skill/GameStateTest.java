/*
 * Changes nearly every saved part of hero 0 and saves it, then gives hero 1 other gold and another
 * quick key and saves both heroes and the system data. A second load must bring all of it back. It
 * must also keep the two heroes' gold, skills, story, bag and equipment apart, while the warehouse
 * is shared between them.
 */
package dkii.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
public class GameStateTest {

    @Test
    public void twoHeroesSurviveASaveAndTheNextStart() {
        Player.load();
        // hero 0: gold, bag, warehouse, equipment, skills, a quick key, story, potions and stats
        GameState.addGold(234);
        // The unit is levelled once, so the reloaded bag item must read level 1 with the same
        // value.
        Unit bagged = new Unit(1);
        bagged.levelUp();
        GameState.equipItem(bagged);
        Unit stored = new Unit(2);
        stored.reveal();
        // addItem puts the unit in the warehouse, read back below through getItem(0).
        GameState.addItem(stored);
        Unit weapon = new Unit(8);
        GameState.getEquippedItemAt(0).copyFrom(weapon);
        GameState.getSkill(2).setLevel(3);
        GameState.setQuickSkill(GameState.getSkill(2), 1);
        GameState.getHeroProgress().setEventIndex(5);
        // advanceStage raises the unlocked stages to 2, and raiseSkillLevel(1, 2) takes level 1 of
        // skill 1 to 3, as checked after the reload.
        GameState.getHeroProgress().advanceStage();
        GameState.getHeroProgress().raiseSkillLevel(1, 2);
        GameState.getBagSet().incrementStage(7);
        GameState.setPotions(4);
        GameState.setLevel(5);
        GameState.unlock(true);
        HeroStats stats = GameState.getCurrentInventory();
        stats.increaseLevel();
        stats.addProgress(20);
        // increaseLevel gives two attribute points: one goes into attribute 3, so one is left
        // after the reload.
        stats.allocate(3, 1);
        stats.refresh();
        // The maximum health is recomputed after loading and must match the value from before the
        // save.
        long maxHealth = stats.getMaxHealth();
        GameState.saveHero();
        // hero 1: other gold and another quick key
        GameState.setCurrentHero(1);
        GameState.spendGold(400);
        GameState.getSkill(5).setLevel(1);
        GameState.setQuickSkill(GameState.getSkill(5), 0);
        GameState.saveHero();
        GameState.saveSystem();

        // This second load reads the saves back, and hero 0 is current again.
        Player.load();
        assertEquals(0, GameState.getCurrentHero());
        assertTrue(GameState.isOccupied(0));
        // 1234 is the starting 1000 plus 234; hero 1's 600 below is 1000 minus 400.
        assertEquals(1234, GameState.getGold());
        Unit u = GameState.contains(0, 0);
        assertEquals(1, u.getIndex());
        assertEquals(1, u.getLevel());
        assertEquals(bagged.getValue(0), u.getValue(0));
        u = GameState.getItem(0);
        assertEquals(2, u.getIndex());
        assertTrue(u.isRevealed());
        for (int i = 0; i < 4; i++) {
            assertEquals(stored.getStat(i), u.getStat(i));
        }
        assertEquals(8, GameState.getEquippedItemAt(0).getIndex());
        assertEquals(weapon.getValue(0), GameState.getEquippedItemAt(0).getValue(0));
        assertEquals(3, GameState.getSkill(2).getLevel());
        assertEquals(2, GameState.getQuickSkill(1).getIndex());
        assertEquals(3, GameState.getQuickSkill(1).getLevel());
        // Hero 1's assignment to quick key 0 must not reach hero 0.
        assertEquals(Skill.NONE, GameState.getQuickSkill(0));
        assertEquals(5, GameState.getHeroProgress().getEventIndex());
        assertEquals(2, GameState.getHeroProgress().getUnlockedStages());
        assertEquals(3, GameState.getHeroProgress().getUnlockedLevel(1));
        assertEquals(1, GameState.getBagSet().getKills());
        assertEquals(4, GameState.getPotions());
        assertEquals(5, GameState.getLevel());
        assertTrue(GameState.isUnlocked());
        stats = GameState.getCurrentInventory();
        assertEquals(2, stats.getLevel());
        assertEquals(20, stats.getProgress());
        assertEquals(1, stats.getPoints());
        assertEquals(GameData.heroClasses[0].baseStats[3] + 1, stats.getBaseStat(3));
        assertEquals(maxHealth, stats.getMaxHealth());

        GameState.setCurrentHero(1);
        assertTrue(GameState.isOccupied(1));
        assertEquals(600, GameState.getGold());
        // Hero 1's skill 5 reads index 15 here, not 5.
        assertEquals(15, GameState.getQuickSkill(0).getIndex());
        assertEquals(1, GameState.getQuickSkill(0).getLevel());
        assertEquals(0, GameState.getHeroProgress().getEventIndex());
        // The warehouse item stored by hero 0 is visible to hero 1, while hero 1's bag stays empty
        // and it still wears its class's start weapon.
        assertTrue(GameState.getItem(0) != null && GameState.getItem(0).getIndex() == 2);
        assertTrue(GameState.contains(0, 0).isEmpty());
        assertEquals(GameData.heroClasses[1].startItems[0], GameState.getEquippedItemAt(0).getIndex());
    }
}
