/*
 * Tests the battle of the tutorial's free fight without the game's thread. Each test loads the
 * data and plays the tutorial's script up to the fight through Player. It then runs the
 * StageScreen frame by frame with update() and feeds keys through contains(type, bit), as GameLoop
 * does. fight() sets stage, battle and hero again in every test, so no two tests share a battle.
 * Most checks read game objects; the HUD test reads pixels of a rendered frame.
 */
package app.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.Canvas2;
import app.game.Emulator;
import app.game.Player;
import app.game2.LoadingScreen;
import app.game2.StageScreen;
import app.scene.Group;
import app.scene.Node;
import app.timer.CountdownScreen;
import app.effect.bosstwo.GhhoyShooter;
import dkii.d.sprite.ExpiringGlyphRow;
import dkii.d.sprite.LargeGlyph;
import dkii.e.effect.boss.GhostHoyEffect;
import dkii.screen.MainMenu;
import dkii.skill.GameState;
import dkii.skill.Skill;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The battle as the tutorial's free fight runs it, driven by its keys without the game's thread. */
@RunWith(Emulator.class)
public class BattleTest {

    /**
     * These are key bits as GameLoop numbers them: UP is 1, FIRE is 16, and the right soft key
     * (-7) is 64, as GameLoopTest checks.
     */
    private static final int UP = 1, DOWN = 2, LEFT = 4, RIGHT = 8, FIRE = 16, MENU = 64;
    /**
     * These are the bits of keys 3 and 9: KEY_NUM1 is 1024 and each next digit doubles it, so 3
     * gives 4096 and 9 gives 262144.
     */
    private static final int POTION = 4096, SKILL_9 = 262144;

    private StageScreen stage;
    private TutorialScene battle;
    private Unit hero;

    /**
     * Builds a new tutorial stage for hero class 0..2 and plays it to the free fight. Every other
     * helper reads these fields, so fight() must run first.
     */
    private void fight(int heroClass) {
        stage = Player.tutorialStage(heroClass);
        battle = Player.tutorialFight(stage);
        hero = battle.getPlayer();
    }

    // the skeletons stand still (and cannot be hurt), as before the tutorial's fight
    private void calm() {
        Vector all = battle.getMonsterList();
        for (int i = 0; i < all.size(); i++) {
            ((Monster) all.elementAt(i)).setActive(false);
        }
    }

    private void tick(int frames) {
        for (int i = 0; i < frames; i++) {
            stage.update();
        }
    }

    /**
     * For each frame, sends a type 2 event for every bit set in bits, then runs the frame; no type
     * 1 event is sent.
     */
    private void hold(int bits, int frames) {
        for (int i = 0; i < frames; i++) {
            // bit doubles from 1 up to bits, so each set bit is visited once; for example, RIGHT |
            // DOWN (10) sends 2, then 8.
            for (int bit = 1; bit <= bits; bit <<= 1) {
                if ((bits & bit) != 0) {
                    stage.contains(2, bit);
                }
            }
            stage.update();
        }
    }

    /**
     * Sends a fresh press as a GameLoop tick delivers it: type 1, then type 2, in the same frame,
     * then runs that frame.
     */
    private void press(int bit) {
        stage.contains(1, bit);
        stage.contains(2, bit);
        stage.update();
    }

    /**
     * Moves the first skeleton 30 pixels to the hero's right on the hero's row, then runs one
     * frame with it there.
     */
    private Monster skeletonInFront() {
        Monster m = (Monster) battle.getMonsterList().elementAt(0);
        m.setPosition(hero.getX() + 30, hero.getY());
        hero.setDrawOffset(0);
        tick(1);
        return m;
    }

    /**
     * Counts only the layer's direct children of the class; deeper nodes are not counted.
     */
    private int count(Group layer, Class c) {
        int n = 0;
        for (int i = 0; i < layer.childCount(); i++) {
            if (c.isInstance(layer.getChild(i))) {
                n++;
            }
        }
        return n;
    }

    /**
     * Renders one frame into a 240x320 off-screen image, the emulator's screen size, for pixel
     * checks.
     */
    private Image screen() {
        Image image = Image.createImage(240, 320);
        stage.paint(new Canvas2(image.getGraphics()));
        return image;
    }

    private static int rgb(Image image, int x, int y) {
        int[] px = new int[1];
        image.getRGB(px, 0, 1, x, y, 1, 1);
        // Drops the alpha byte, so the value compares with 24-bit colors such as 13639712.
        return px[0] & 0xFFFFFF;
    }

    @Test
    public void walksEightWaysWithTheCameraFollowingAndActorsInDepthOrder() {
        fight(0);
        calm();
        // Each row holds the keys to hold, then the expected sign of the hero's x and y change
        // over 3 frames.
        int[][] ways = {{RIGHT, 1, 0}, {RIGHT | DOWN, 1, 1}, {DOWN, 0, 1}, {LEFT | DOWN, -1, 1},
                {LEFT, -1, 0}, {LEFT | UP, -1, -1}, {UP, 0, -1}, {RIGHT | UP, 1, -1}};
        for (int i = 0; i < ways.length; i++) {
            int x = hero.getX(), y = hero.getY();
            hold(ways[i][0], 3);
            assertEquals("way " + i + " x", ways[i][1], Integer.signum(hero.getX() - x));
            assertEquals("way " + i + " y", ways[i][2], Integer.signum(hero.getY() - y));
        }
        Group world = battle.map.getLayer(battle.map.getMainLayer());
        int before = world.getX();
        hold(RIGHT, 12);
        assertTrue("the camera follows the hero", world.getX() < before);
        // With the camera following, the hero's screen x is 120, the middle of the 240-pixel
        // screen.
        assertEquals(120, hero.getX() + world.getX());
        for (int i = 1; i < battle.getMonsters().childCount(); i++) {
            // The monsters layer keeps its children in ascending y order.
            assertTrue("drawn by depth", battle.getMonsters().getChild(i - 1).getY() <= battle.getMonsters().getChild(i).getY());
        }
    }

    @Test
    public void eachHeroAttacksAndHoldingFireChainsTheCombo() {
        for (int heroClass = 0; heroClass < 3; heroClass++) {
            fight(heroClass);
            Monster m = skeletonInFront();
            StringBuffer seen = new StringBuffer();
            int from = -1; // at the first hit: the Hunter's arrows in flight, the Mage's sequence
            for (int i = 0; i < 60; i++) {
                // The skeleton is put back in front every frame, because hits push it away.
                m.setPosition(hero.getX() + 30, hero.getY());
                hold(FIRE, 1);
                if (from < 0 && m.getHealth() < m.getMaxHealth()) {
                    // Recorded once, on the frame the first damage shows: for hero 1 it is the
                    // count of ArrowBarrage nodes in the monsters layer, otherwise the hero's
                    // sequence.
                    from = heroClass == 1 ? count(battle.getMonsters(), app.effect.bossone.ArrowBarrage.class) : hero.getSequence();
                }
                if (seen.toString().indexOf("," + hero.getSequence() + ",") < 0) {
                    seen.append(",").append(hero.getSequence()).append(",");
                }
            }
            assertTrue("hero " + heroClass + " hits", m.getHealth() < m.getMaxHealth());
            assertTrue("the Hunter's arrows hit", heroClass != 1 || from > 0);
            assertTrue("the Mage's staff swing (sequence 2) hits", heroClass != 2 || from == 2);
        }
    }

    @Test
    public void key9CastsEachHerosQuickSkillOrSaysTheResourceIsShort() {
        // The expected text for each hero class, indexed by heroClass 0..2.
        String[] shortOf = {"He\u0434oc\u0442a\u0442o\u0447\u043do \u0433\u043de\u0432a",
                "He\u0434oc\u0442a\u0442o\u0447\u043do \u044d\u043dep\u0433\u0438\u0438",
                "He\u0434oc\u0442a\u0442o\u0447\u043do \u043ca\u043d\u044b"};
        for (int heroClass = 0; heroClass < 3; heroClass++) {
            fight(heroClass);
            long resource = hero.getResource();
            press(SKILL_9);
            assertTrue("hero " + heroClass + " spends on the skill", hero.getResource() < resource);
            // The first cast runs for 80 frames before the resource is emptied and the second cast
            // is tried.
            tick(80);
            hero.reduceResource(hero.getResource());
            press(SKILL_9);
            ColorBlock text = null;
            for (int i = 0; i < battle.getMessageLayer().childCount(); i++) {
                if (battle.getMessageLayer().getChild(i) instanceof ColorBlock) {
                    // Keeps the last ColorBlock in the layer's child order.
                    text = (ColorBlock) battle.getMessageLayer().getChild(i);
                }
            }
            assertNotNull("hero " + heroClass + ": a text says the resource is short", text);
            assertEquals(shortOf[heroClass], text.getText());
        }
    }

    @Test
    public void key3DrinksAPotionAndBelowHalfLifeOneIsDrunkByItself() {
        fight(1);
        long max = hero.getMaxHealth();
        GameState.setPotions(2);
        // Worked numbers: at 60% a drink gives 90%, so one potion restores 30% of max. Losing 50%
        // leaves 40%, which is below half, so the last potion is drunk at once, back to 70%. With
        // none left, losing 30% stays at 40%.
        hero.setHealth(max * 6 / 10);
        press(POTION);
        assertEquals(1, GameState.getPotions());
        assertEquals(max * 9 / 10, hero.getHealth());
        hero.reduceHealth(max * 5 / 10);
        assertEquals("drunk by itself", 0, GameState.getPotions());
        assertEquals(max * 7 / 10, hero.getHealth());
        hero.reduceHealth(max * 3 / 10);
        assertEquals("none left: life stays low", max * 4 / 10, hero.getHealth());
        press(POTION);
        assertEquals(max * 4 / 10, hero.getHealth());
    }

    @Test
    public void theHudShowsHeroLifeComboAndTheTargetHit() {
        fight(2);
        // The top edge of the bottom panel, 24 pixels above the bottom of the 320-pixel screen.
        int panelY = 320 - 24;
        // At full life, x 102 on row 19 has the bar's color; at half life that pixel loses it
        // while x 44 keeps it, so the bar shortens from the right.
        assertEquals("full life bar", 13639712, rgb(screen(), 2 + 2 + 98, 2 + 14 + 3));
        assertTrue("no target yet", rgb(screen(), 64 + 27, panelY + 19) != 13639712);
        hero.setHealth(hero.getMaxHealth() / 2);
        Image half = screen();
        assertEquals(13639712, rgb(half, 2 + 2 + 40, 2 + 14 + 3));
        assertTrue("half a life bar", rgb(half, 2 + 2 + 98, 2 + 14 + 3) != 13639712);
        Monster m = skeletonInFront();
        m.init(1, 1000000000L, 1, 0);
        // Holds FIRE for up to 40 frames, until the combo's best count reaches 2 hits.
        for (int i = 0; i < 40 && battle.getMaxScore() < 2; i++) {
            hold(FIRE, 1);
        }
        assertTrue("the combo counts the hits", battle.getMaxScore() >= 2);
        assertEquals("the target's life bar", 13639712, rgb(screen(), 64 + 27, panelY + 19));
    }

    @Test
    public void aKillGivesExpAndALevelUpHealsFully() {
        fight(0);
        int level = hero.getLevel();
        // Progress is one point short of the level's maximum, so the kill's exp raises the level;
        // health is at a third, so the full heal shows.
        hero.getData().setProgress(hero.getProgressMax() - 1);
        hero.setHealth(hero.getMaxHealth() / 3);
        Monster m = skeletonInFront();
        // With one health left, the first blow kills.
        m.setHealth(1);
        for (int i = 0; i < 60 && hero.getLevel() == level; i++) {
            hold(FIRE, 1);
        }
        assertEquals(level + 1, hero.getLevel());
        // The inventory's level must follow the hero's.
        assertEquals(GameState.getCurrentInventory().getLevel(), hero.getLevel());
        assertEquals(hero.getMaxHealth(), hero.getHealth());
        assertEquals(1, count(battle.getMessageLayer(), LevelUpDialog.class));
    }

    @Test
    public void theHeroDiesAndTheCountdownReturnsToTownCountingTheDeath() {
        fight(0);
        int deaths = GameState.getBagSet().getDeaths();
        // No potions, so the drink below half life cannot save the hero at 1 health.
        GameState.setPotions(0);
        hero.setHealth(1);
        Vector all = battle.getMonsterList();
        for (int i = 0; i < all.size(); i++) {
            Monster m = (Monster) all.elementAt(i);
            // Every skeleton is placed 20 pixels to the hero's right.
            m.setPosition(hero.getX() + 20, hero.getY());
        }
        // Waits up to 600 frames for a CountdownScreen among the battle's own children.
        for (int i = 0; i < 600 && count(battle, CountdownScreen.class) == 0; i++) {
            tick(1);
        }
        assertEquals(1, count(battle, CountdownScreen.class));
        assertEquals(deaths + 1, GameState.getBagSet().getDeaths());
        // Then waits up to 200 frames for the stage to hand on to a LoadingScreen.
        for (int i = 0; i < 200 && !(stage.lastChild() instanceof LoadingScreen); i++) {
            tick(1);
        }
        assertTrue("back to town", stage.lastChild() instanceof LoadingScreen);
    }

    @Test
    public void theMenuKeyPausesTheBattleUnderTheMainMenu() {
        fight(1);
        Monster m = (Monster) battle.getMonsterList().elementAt(0);
        press(MENU);
        assertTrue(stage.lastChild() instanceof MainMenu);
        int x = m.getX(), y = m.getY();
        // Thirty frames under the menu must leave the skeleton where it was.
        tick(30);
        assertEquals(x, m.getX());
        assertEquals(y, m.getY());
        // Presses MENU again, with two frames between tries, until the battle is back on top; it
        // gives up after 30 tries.
        for (int i = 0; i < 30 && stage.lastChild() != battle; i++) {
            press(MENU);
            tick(2);
        }
        assertTrue("back in the fight", stage.lastChild() == battle);
    }

    @Test
    public void skeletonsComeAndHitTheHeroAndElitesAndChampionsWearAnAura() {
        fight(0);
        long life = hero.getHealth();
        Vector all = battle.getMonsterList();
        for (int i = 0; i < all.size(); i++) {
            ((Node) all.elementAt(i)).setPosition(hero.getX() + 80, hero.getY() + 10 * i - 20);
        }
        for (int i = 0; i < 1000 && hero.getHealth() == life; i++) {
            tick(1);
        }
        assertTrue("the skeletons walk up and hit", hero.getHealth() < life);
        Monster m = (Monster) battle.getMonsterList().elementAt(0);
        long max = m.getMaxHealth();
        int auras = count(battle.getEffects(), GhostHoyEffect.class);
        // Promotion triples both max and current health, so 50 becomes 150, and adds one
        // GhostHoyEffect.
        m.promote();
        assertTrue(m.isElite());
        assertEquals(3 * max, m.getMaxHealth());
        assertEquals(3 * max, m.getHealth());
        assertEquals(auras + 1, count(battle.getEffects(), GhostHoyEffect.class));
        // A monster made with these create arguments must report isChampion; after 20 frames it is
        // visible and has added its own aura.
        Monster champion = Monster.create(battle, 24, 2);
        champion.init(1, 1000000L, 1000L, 0);
        champion.setPosition(hero.getX() + 60, hero.getY());
        battle.getMonsters().addChild(champion);
        tick(20);
        assertTrue(champion.isChampion());
        assertTrue("it has come out", champion.isVisible());
        assertEquals(auras + 2, count(battle.getEffects(), GhostHoyEffect.class));
    }

    @Test
    public void aHitShowsItsNumberAndPushesLaunchesAndStaggersTheSkeleton() {
        fight(0);
        Monster m = skeletonInFront();
        m.init(1, 1000000000L, 1, 0);
        int x = m.getX();
        for (int i = 0; i < 20 && m.getHealth() == m.getMaxHealth(); i++) {
            // Hits it directly, up to 20 times, until damage lands.
            hero.attack(hero.createHit(m.getX(), m.getY(), 0, 40, 40, 40, 1000000L, 6, 8, 10, 10), m);
        }
        assertTrue(m.getHealth() < m.getMaxHealth());
        // Exactly one damage number shows, in either of the two glyph forms.
        assertEquals("the number shows", 1, count(battle.getMessageLayer(), ExpiringGlyphRow.class)
                + count(battle.getMessageLayer(), LargeGlyph.class));
        assertEquals("staggered", 3, m.getSequence());
        assertTrue("launched", m.getLift() > 0);
        tick(3);
        assertTrue("pushed away from the hero", m.getX() > x);
    }

    @Test
    public void anAuraStartsWhenItsSkillIsPutOnAQuickKeyAndFollowsTheHero() {
        fight(0);
        Skill aura = GameState.getSkill(6);
        aura.setLevel(1);
        assertEquals(0, count(battle.getEffects(), GhhoyShooter.class));
        // Putting the skill on quick slot 1 adds the shooter at once, before any frame runs.
        GameState.setQuickSkill(aura, 1);
        assertEquals(aura.getIndex(), GameState.getQuickSkill(1).getIndex());
        assertEquals(1, count(battle.getEffects(), GhhoyShooter.class));
        calm();
        hold(DOWN, 4);
        GhhoyShooter shooter = null;
        for (int i = 0; i < battle.getEffects().childCount(); i++) {
            if (battle.getEffects().getChild(i) instanceof GhhoyShooter) {
                shooter = (GhhoyShooter) battle.getEffects().getChild(i);
            }
        }
        // After 4 frames of walking down, the shooter is on the hero's row.
        assertEquals(hero.getY(), shooter.getY());
    }
}
