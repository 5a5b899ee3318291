package app.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.GameLoop;
import app.game.Player;
import app.game2.TownScreen;
import dkii.battle.objects.ItemDrop;
import dkii.battle.ui.BonusBox;
import dkii.battle.ui.ReturnPrompt;
import dkii.skill.GameState;
import dkii.world.WorldMapScreen;
import dkii.world.level.LevelSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class BonusSceneTest {

    /**
     * Unlike the bit masks in BattleTest, these keys are negative codes passed to Player.press.
     */
    private static final int DOWN = -2, FIRE = -5;

    // the island's newest floor: its monsters and boss fall, three chests appear and each is claimed
    // by walking onto it, then Возврат leads back to town; the floor won is the new best
    @Test
    public void winAChallengeFloorClaimItsChestsAndReturnToTown() {
        Player.toTown(0, 5);
        GameState.getHeroProgress().advanceStage();
        GameState.updateBestScore(2);
        // The loop runs 79 times, raising the hero's level by 79 before the refresh.
        for (int i = 1; i < 80; i++) { // a hero of the island's monsters' level, that his blows land
            GameState.getCurrentInventory().increaseLevel();
        }
        GameState.getCurrentInventory().refresh();
        Player.walkToShop(5);
        Player.press(FIRE);
        Player.waitTop(WorldMapScreen.class);
        Player.walk(Player.find(dkii.world.StageMarker.class), Player.STAGES[14][0], Player.STAGES[14][1]);
        Player.press(FIRE);
        Player.opened(LevelSelectScreen.class);
        // One step down from the first entry selects floor 3.
        Player.press(DOWN); // floor 3, the newest
        Player.press(FIRE);
        BonusScene bonus = (BonusScene) Player.waitTop(BonusScene.class);
        // From here on the game keeps running, so the counts below race its frames.
        GameLoop.getInstance().setFrameDelay(20);
        Player.clearRoom(bonus);
        Player.waitFind(BonusBox.class);
        Player.pause(3);
        java.util.Vector drops = new java.util.Vector();
        for (int i = 0; i < bonus.getEffects().childCount(); i++) {
            // The drops taken here are the ones the claims must not change. Drops that appear
            // later are not tracked.
            if (bonus.getEffects().getChild(i) instanceof ItemDrop) {
                drops.addElement(bonus.getEffects().getChild(i));
            }
        }
        int items = itemCount(bonus, drops);
        // Winning floor 3 on top of a best of 2 makes 3 the new best.
        assertEquals(3, GameState.getBestScore());
        for (int i = 0; i < bonus.getEffects().childCount(); i++) {
            if (bonus.getEffects().getChild(i) instanceof BonusBox) {
                BonusBox box = (BonusBox) bonus.getEffects().getChild(i);
                Player.walkHero(bonus, box.getX(), box.getY());
                assertTrue(box.isClaimed());
                Player.pause(3);
                // The popup may already be closed, so FIRE is only pressed when it is on top.
                if (Player.top() instanceof dkii.screen.MessagePopup) { // Получ. (the walk's keys may have closed it)
                    Player.press(FIRE);
                }
                Player.pause(5);
            }
        }
        assertEquals(items, itemCount(bonus, drops));
        Player.waitFor(ReturnPrompt.class);
        Player.pause(10);
        Player.press(FIRE);
        Player.waitTop(dkii.town.TownScreen.class);
        assertTrue(Player.scene() instanceof TownScreen);
        assertEquals(3, GameState.getBestScore());
    }

    // the items in the bag and the monsters' drops still on the floor (the walk to the chests may pick
    // one up), less the chests claimed: the same before and after the claims. The game runs on while
    // this counts, so a count is taken again until it holds over a frame
    private static int itemCount(BonusScene bonus, java.util.Vector drops) {
        int last = -1;
        int n = countOnce(bonus, drops);
        // The loop ends only when two counts a frame apart agree.
        while (n != last) {
            last = n;
            Player.pause(1);
            n = countOnce(bonus, drops);
        }
        return n;
    }

    private static int countOnce(BonusScene bonus, java.util.Vector drops) {
        int n = 0;
        // The 64 slots are read as 4 groups of 16: i >> 4 picks the group, 0 to 3, and i & 15
        // picks the slot, 0 to 15.
        for (int i = 0; i < 64; i++) {
            n += GameState.contains(i >> 4, i & 15).isEmpty() ? 0 : 1;
        }
        for (int i = 0; i < bonus.getEffects().childCount(); i++) {
            app.scene.Node node = bonus.getEffects().getChild(i);
            n -= node instanceof BonusBox && ((BonusBox) node).isClaimed() ? 1 : 0;
            // A tracked drop counts only while it can still be selected.
            n += drops.contains(node) && node.isSelectable() ? 1 : 0;
        }
        return n;
    }
}
