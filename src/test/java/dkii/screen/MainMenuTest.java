package dkii.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import app.game2.TownScreen;
import dkii.skill.GameState;
import dkii.skill.HeroStats;
import dkii.skill.Skill;
import dkii.skill.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

// the main menu from town (right soft key): Персонаж, Рюкзак, Навыки, Статистика, Сист.меню
@RunWith(Emulator.class)
@Emulator.Game
public class MainMenuTest {

    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    /**
     * The town is entered once for the whole class. Every test must end back in the town for the
     * next one to start.
     */
    private static boolean inTown;

    @Before
    public void town() {
        if (!inTown) {
            Player.toTown(0, 5);
            inTown = true;
        }
        // Fails early if the previous test left a screen open.
        Player.waitTop(dkii.town.TownScreen.class);
    }

    // opens the main menu and its section'th entry
    private static void section(int section) {
        Player.press(Player.RIGHT_SOFT);
        Player.opened(MainMenu.class);
        for (int i = 0; i < section; i++) {
            Player.press(RIGHT);
        }
        Player.press(FIRE);
    }

    @Test
    public void characterSheetSpendsAnAttributePoint() {
        HeroStats hero = GameState.getCurrentInventory();
        hero.increaseLevel(); // two attribute points
        int strength = hero.getBaseStat(0);
        int points = hero.getPoints();
        section(0);
        Player.opened(ProfileScreen.class);
        Player.press(FIRE);
        assertEquals(strength + 1, hero.getBaseStat(0));
        // One FIRE spends one point on the selected first attribute.
        assertEquals(points - 1, hero.getPoints());
        // the last attribute at 99: the cursor goes down onto it and back up to the third
        hero.addAttributePoints(99);
        // Allocates into the fourth attribute until allocate refuses.
        while (hero.allocate(3, 1)) {
        }
        int third = hero.getBaseStat(2);
        for (int i = 0; i < 3; i++) {
            Player.press(DOWN);
        }
        Player.press(UP);
        Player.press(FIRE);
        assertEquals(third + 1, hero.getBaseStat(2));
        // Closes the sheet so the next test starts in town.
        Player.press(Player.RIGHT_SOFT);
    }

    @Test
    public void backpackEquipsAnItemWithTheComparisonThenDiscardsTheOldOne() {
        // The worn item is copied before the swap so its index survives the equip.
        Unit sword = (Unit) Unit.unitsInRange(1, 1, 0, 0).elementAt(0);
        int page = GameState.getAbility(1).isDone() ? 1 : 0; // the page the bag opens on
        GameState.contains(page, 0).copyFrom(sword);
        Unit worn = new Unit(GameState.getEquippedItemAt(sword.getType()));
        section(1);
        Player.opened(CraftingScreen.class);
        Player.press(FIRE);
        Player.pick(1); // Экип.
        Player.opened(GameScreen.class);
        assertEquals(sword.getIndex(), GameState.getEquippedItemAt(sword.getType()).getIndex());
        // Equipping swaps: the old item lands in the same bag slot.
        assertEquals(worn.getIndex(), GameState.contains(page, 0).getIndex());
        Player.press(FIRE); // closes the comparison
        Player.opened(CraftingScreen.class);
        Player.pause(8);
        Player.press(FIRE);
        Player.pick(0); // Инфо
        Player.opened(ItemInfoScreen.class);
        Player.press(Player.RIGHT_SOFT);
        Player.pause(8);
        Player.press(FIRE);
        Player.pick(2); // Удал.
        Player.pause(3);
        assertTrue(GameState.contains(page, 0).isEmpty());
        Player.press(Player.RIGHT_SOFT);
    }

    // the tabs under the bag: page 1 (unlocked) becomes the current one and the bag shows it
    @Test
    public void backpackSwitchesToAnotherPage() {
        // An item on page 1 slot 0 gives Инфо something to show there.
        GameState.contains(1, 0).copyFrom(new Unit(3));
        section(1);
        CraftingScreen bag = (CraftingScreen) Player.opened(CraftingScreen.class);
        for (int i = 0; i < 4; i++) {
            // Four DOWN presses leave the bag rows. RIGHT then FIRE picks tab 1.
            Player.press(DOWN); // through the bag rows to the tabs
        }
        Player.press(RIGHT);
        Player.press(FIRE);
        // As these asserts show, the current page is kept in the done flags of abilities 0 and 1.
        assertTrue(GameState.getAbility(1).isDone());
        assertTrue(!GameState.getAbility(0).isDone());
        assertTrue(Player.find(app.game.hud.ItemSlot.class) != null);
        Player.press(UP); // slot 13 of page 1, then left to slot 12
        Player.press(LEFT);
        Player.press(UP);
        Player.press(UP);
        Player.press(UP); // slot 0
        Player.press(FIRE);
        Player.pick(0); // Инфо: an item is there
        Player.opened(ItemInfoScreen.class);
        Player.press(Player.RIGHT_SOFT);
        Player.pause(8);
        Player.press(Player.RIGHT_SOFT);
    }

    // a point learns a skill (an active one takes the first free quick key), another upgrades it,
    // Сброс takes it off the key and Назн. puts it on key *
    @Test
    public void skillsLearnUpgradeUnassignAndAssign() {
        HeroStats hero = GameState.getCurrentInventory();
        // Ten levels give enough points to learn and then upgrade.
        for (int i = 0; i < 10; i++) {
            hero.increaseLevel();
        }
        int points = hero.getCount();
        Skill skill = GameState.getSkill(0);
        section(2);
        Player.opened(InventoryScreen.class);
        Player.press(FIRE);
        Player.pick(1); // Изуч.
        Player.pause(3);
        assertEquals(1, skill.getLevel());
        assertEquals(points - 1, hero.getCount());
        assertTrue(skill.isEnabled());
        // An active skill takes the first free quick key, index 0.
        assertEquals(0, GameState.indexOfQuickSkill(skill));
        Player.press(FIRE);
        Player.pick(2); // Улучш (menu: Сброс, Инфо, Улучш, Назад)
        Player.pause(3);
        assertEquals(2, skill.getLevel());
        Player.press(FIRE);
        Player.pick(0); // Сброс
        Player.pause(3);
        assertEquals(-1, GameState.indexOfQuickSkill(skill));
        Player.press(FIRE);
        Player.pick(0); // Назн.
        Player.pick(3); // Кл.*
        Player.pause(3);
        // Кл.* is quick key index 3.
        assertEquals(3, GameState.indexOfQuickSkill(skill));
        Player.press(FIRE);
        Player.pick(1); // Инфо
        // Инфо on a skill opens MapScreen.
        Player.opened(MapScreen.class);
        Player.press(Player.RIGHT_SOFT);
        Player.pause(8);
        Player.press(Player.RIGHT_SOFT);
    }

    @Test
    public void statisticsAndTheMuseum() {
        section(3);
        Player.opened(MainMenuScreen.class);
        Player.press(FIRE); // Статус
        Player.opened(StatsScreen.class);
        Player.press(Player.RIGHT_SOFT);
        // Closing the status goes straight back to town, so the menu is opened again for the
        // museum.
        Player.waitTop(dkii.town.TownScreen.class);
        section(3);
        Player.opened(MainMenuScreen.class);
        Player.press(DOWN);
        Player.press(FIRE); // Музей
        Player.opened(PanelScreen.class);
        Player.press(FIRE); // Оружие: into its list
        Player.press(DOWN);
        Player.press(Player.RIGHT_SOFT); // back to the slot list
        Player.press(Player.RIGHT_SOFT);
    }

    // Сист.меню: Звук sets the volume (Тихо = 20) and closes; Управление and Информация open and close
    @Test
    public void systemMenuSetsTheSoundAndShowsTheControlsAndAbout() {
        section(4);
        Player.opened(OptionsScreen.class);
        Player.press(DOWN);
        Player.press(FIRE); // Звук
        Player.waitTop(SelectScreen.class); // no opening: stays in state 0
        Player.press(DOWN);
        Player.press(FIRE); // Тихо
        Player.waitTop(OptionsScreen.class);
        // Тихо sets the volume to 20.
        assertEquals(20, app.resource.MusicPlayer.getVolume());
        app.resource.MusicPlayer.setVolume(0); // no music for the tests after
        Player.press(DOWN);
        Player.press(FIRE); // Управление
        Player.waitTop(InfoScreen.class);
        Player.press(Player.RIGHT_SOFT);
        Player.waitTop(OptionsScreen.class);
        Player.press(DOWN);
        Player.press(FIRE); // Информация
        Player.waitTop(AboutScreen.class);
        Player.press(Player.RIGHT_SOFT);
        Player.waitTop(OptionsScreen.class);
        Player.press(Player.RIGHT_SOFT);
        Player.waitTop(dkii.town.TownScreen.class);
    }

    // Сист.меню: Продолжить closes it; В город reloads the town
    @Test
    public void systemMenuContinuesAndGoesToTown() {
        section(4);
        Player.opened(OptionsScreen.class);
        Player.press(FIRE); // Продолжить
        Player.waitTop(dkii.town.TownScreen.class);
        section(4);
        Player.opened(OptionsScreen.class);
        // Four DOWN presses reach В город, the fifth entry.
        for (int i = 0; i < 4; i++) {
            Player.press(DOWN);
        }
        Player.press(FIRE); // В город
        Player.waitFor(app.game2.LoadingScreen.class);
        Player.waitTop(dkii.town.TownScreen.class);
        // The top screen is dkii.town.TownScreen, while the scene is the imported
        // app.game2.TownScreen.
        assertTrue(Player.scene() instanceof TownScreen);
    }
}
