/*
 * Pop-up option list for one Unit: it sizes itself and places itself beside the given point, then
 * onSelect carries out the chosen action on the item and GameState, reports the outcome in a
 * MessagePopup and closes. Actions are told apart only by exact string equality, so labels passed
 * in options must match these literals, including trailing spaces.
 */
package dkii.screen;

import app.game.Fonts;
import app.game.GameLoop;
import app.resource.MathUtil;
import dkii.skill.GameData;
import dkii.skill.GameState;
import dkii.skill.Unit;

/**
 * 物品选项界面
 */
public final class ItemMenu extends ListMenu {

	private Unit item;

	public ItemMenu(LabeledPanel parent, String[] options, int x, int y, Unit ii) {
		// Height grows by one font line plus one pixel per option, plus 32; with 3 options and a
		// 15-pixel font that is 80.
		super(parent, options, x + 11, y + 11, 64, options.length * (Fonts.font.getHeight() + 1) + 32);
		this.item = ii;
		// If the menu would overflow the right or bottom screen edge, it is moved to the other
		// side of the point by its own width or height.
		if (getAbsX() >= GameLoop.getInstance().getScreenWidth() - getWidth())
			moveBy(-getWidth(), 0);
		if (getAbsY() >= GameLoop.getInstance().getScreenHeight() - getHeight())
			moveBy(0, -getHeight());
	}

	protected final void onSelect(String action) {
		if (action.equals("\u0418\u043d\u0444o")) {
			this.getScene().addChild(new ItemInfoScreen(item));
		} else if (action.equals("\u042d\u043a\u0438\u043f.")) { // 装备

			// Equipping needs the item's hero class to equal the current class and its level
			// requirement not to exceed the hero level; only then is GameScreen opened for the
			// item.
			final byte rarity = item.getHeroClass();
			final byte level = item.getLevelReq();
			if (GameState.getCurrentInventory().getClassId() != rarity)
				this.getScene().addChild(
						new MessagePopup(GameData.heroClasses[GameState.getCurrentInventory().getClassId()].name + "y \u043de\u043b\u044c\u0437\u044f " + item.getName()));
			else if (level > GameState.getCurrentInventory().getLevel()) {
				this.getScene().addChild(new MessagePopup("\u042d\u043a\u0438\u043f." + item.getName() + "Tpe\u0431." + level + "LV: "));
			} else {
				this.getScene().addChild(new GameScreen(item));
			}
		} else if (action.equals("\u0423\u0434a\u043b.")) {
			item.clear();

		} else if (action.equals("Xpa\u043d.")) {
			// Both this branch and the next clear the item only when the add succeeded, so a full
			// target leaves the item where it was.
			if (GameState.addItem(item))
				item.clear();

		} else if (action.equals("\u0417a\u0431p.")) {
			if (GameState.equipItem(item))
				item.clear();
		} else if (action.equals("Ky\u043f.")) { // 购买
			final int cost = item.getBaseCost();
			if (GameState.getGold() >= cost) {
				// Gold is spent only after equipItem succeeds, so a full inventory costs nothing.
				if (GameState.equipItem(item)) {
					this.getScene().addChild(new MessagePopup("\u041ay\u043f\u043be\u043do " + item.getName()));
					GameState.spendGold(cost);
				} else {
					this.getScene().addChild(new MessagePopup("P\u044e\u043a\u0437a\u043a \u043fo\u043bo\u043d"));
				}
			} else {
				this.getScene().addChild(new MessagePopup("\u0414oc\u0442a\u0442o\u0447\u043do \u0437o\u043bo\u0442a"));
			}
		} else if (action.equals("Ky\u043f. ")) {
			// Told apart from the branch above only by the trailing space; it charges five times
			// the base cost and also saves.
			final int cost = item.getBaseCost() * 5;
			if (GameState.getGold() >= cost) {
				if (GameState.equipItem(item)) {
					this.getScene().addChild(new MessagePopup("\u041ay\u043f\u043be\u043do " + item.getName()));
					GameState.spendGold(cost);
					GameState.saveHero();
				} else {
					this.getScene().addChild(new MessagePopup("P\u044e\u043a\u0437a\u043a \u043fo\u043bo\u043d"));
				}
			} else {
				this.getScene().addChild(new MessagePopup("\u0414oc\u0442a\u0442o\u0447\u043do \u0437o\u043bo\u0442a"));
			}
		} else if (action.equals("\u041fpo\u0434.")) {
			GameState.addGold(item.getSellValue());
			this.getScene().addChild(new MessagePopup("\u041fpo\u0434a\u043do " + item.getName()));
			item.clear();
			GameState.saveHero();
		} else if (action.equals("Ko\u0432\u043aa ")) {
			// Refused once the level reaches the last index of growthRates. The cost is spent
			// before the roll, so a failure still charges it and lowers the level with
			// reduceLevel; a higher growth rate wins the roll more often.
			if (item.getLevel() < Unit.growthRates.length - 1) {
				final int cost = item.getMaxCost();
				if (GameState.getGold() >= cost) {
					GameState.spendGold(cost);
					final int rand = MathUtil.random(10000);
					if (rand < item.getGrowthRate()) {
						this.getScene().addChild(new MessagePopup("Ko\u0432\u043aa " + item.getName() + " yc\u043fe\u0448\u043do"));
						item.levelUp();
					} else {
						this.getScene().addChild(new MessagePopup("Ko\u0432\u043aa " + item.getName() + " \u043dey\u0434a\u0447a"));
						item.reduceLevel();
					}
					GameState.saveHero();
				} else {
					this.getScene().addChild(new MessagePopup("\u0414oc\u0442a\u0442o\u0447\u043do \u0437o\u043bo\u0442a"));
				}
			} else {
				this.getScene().addChild(new MessagePopup("He\u0432o\u0437\u043co\u0436\u043do y\u043ape\u043f\u0438\u0442\u044c!"));
			}
		} else if (action.equals("\u0427ap\u044b ")) {
			final int cost = item.getCost();
			if (GameState.getGold() >= cost) {
				// An item that is already revealed only gets a popup and costs nothing; otherwise
				// gold is charged after reveal, and an equipped item triggers an inventory
				// refresh.
				if (item.isRevealed()) {
					this.getScene().addChild(new MessagePopup("\u0427ap\u044b \u043da\u043bo\u0436e\u043d\u044b!"));
				} else {
					item.reveal();
					this.getScene().addChild(new MessagePopup("\u0427ap\u044b " + item.getName() + " yc\u043fe\u0448\u043do"));
					GameState.spendGold(cost);
					if (GameState.isEquipped(item)) {
						GameState.getCurrentInventory().refresh();
					}
					GameState.saveHero();
				}
			} else {
				this.getScene().addChild(new MessagePopup("\u0414oc\u0442a\u0442o\u0447\u043do \u0437o\u043bo\u0442a"));
			}
		}
		// Runs for every action, including labels that none of the branches match.
		super.onSelect(action);
		confirm(); // 无论哪个分支，结束面板
	}
}
