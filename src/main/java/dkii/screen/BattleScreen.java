/*
 * Shows one entry from GameData.dialogues as a title, a speaker name, a portrait and paged text,
 * framed by black letterbox bars. tickContent grows the bars in state 0 and shrinks them in state
 * 2. While the screen is open, the keys accepted by contains page through the text and follow each
 * entry's next link through setEntry; past the last entry they call applyEvent. applyEvent
 * advances the hero's stage or grants rewards for specific ids, stores the following event index,
 * saves and finishes. scriptStep controls both drawing and input.
 */
package dkii.screen;

import app.game.Canvas2;
import app.game.GameLoop;
import app.resource.ResourceCache;
import app.scene.Group;
import app.scene.SpriteNode;
import app.scene.Label;
import app.scene.TextNode;
import dkii.skill.GameData;
import dkii.skill.GameState;
import dkii.skill.Unit;
import dkii.data.ItemInfo;

import javax.microedition.lcdui.Image;

public class BattleScreen extends LabeledPanel {

	/**
	 * Indexed by entry.rank in onActivate, so a rank must lie in 0..12 for these 13 titles.
	 */
	private static String[] titles = { "<<\u0418c\u043f\u044b\u0442a\u043d\u0438e>>",
			"<<\u041foxo\u0434 \u043da \u0437o\u043c\u0431\u0438>>",
			"<<Oxo\u0442a \u043da \u0432e\u0434\u044c\u043cy>>", "<<Kpo\u0432a\u0432\u044b\u0439 \u0432o\u0438\u043d>>",
			"<<\u0423\u0438\u043b\u043b-\u043cep\u0442\u0432e\u0446>>",
			"<<\u041bo\u0433o\u0432o \u0434\u044c\u044f\u0432o\u043ba>>",
			"<<Mo\u043bo\u0442 \u0438\u0437 \u043f\u043ba\u043ce\u043d\u0438>>", "<<Bpa\u0442a A\u0434a>>",
			"<<\u0417a\u0442ep\u044f\u043d\u043da\u044f c\u043cep\u0442\u044c>>",
			"<<\u041aopo\u043b\u044c \u043de\u043da\u0432\u0438c\u0442\u0438>>",
			"<<\u0411o\u043b\u044c \u043cep\u0442\u0432\u044bx>>",
			"<<\u0418c\u0442o\u0447\u043d\u0438\u043a \u0437\u043ba>>",
			"<<\u0411o\u0433 pa\u0437py\u0448e\u043d\u0438\u044f>>" };

	/**
	 * Parallel to photoNames: both are indexed by entry.type, so the speaker label and the
	 * portrait come from the same slot of the 14.
	 */
	private static String[] speakers = { "Topa\u0434\u0438\u043d:", "\u0418cep:", "A\u0439 B\u044d\u043d\u044c:",
			"\u0423\u0442ep:", "\u0416a\u043d:", "\u0411a\u043aap:", "\u0418pe\u043d:", "\u0414\u0438pxa\u043c:",
			"Be\u0434\u044c\u043ca:", "\u0413y \u042dp\u0442a\u043d:", "C\u0438 Moc:", "Me\u0439 \u0424\u044d\u0439:",
			"\u0411a\u0439\u044f:", "\u0411a Moc:" };

	public static final String[] photoNames = new String[] { "photo0", "photo1", "photo2", "npc0", "npc1", "npc2",
			"npc3", "npc4", "monster_face_6", "monster_face_7", "monster_face_8", "monster_face_9", "monster_face_10",
			"monster_face_11" };

	/**
	 * Index into GameData.dialogues for the entry shown now; setEntry updates it, and applyEvent
	 * receives it as the event id.
	 */
	protected int type;
	private SpriteNode photoView;
	private Group topPanel, bottomPanel, leftPanel;
	private Label nameLabel;
	private TextNode infoView;
	/**
	 * Zero means the dialogue is live: only then does paint draw the bottom bar and children, and
	 * only then do tickContent and contains act on it.
	 */
	private int scriptStep;
	/**
	 * Current letterbox size, moved in steps of 20 between 0 and 80 by tickContent; the top bar
	 * uses half of it.
	 */
	private int panelHeight;
	private ItemInfo entry;

	public BattleScreen(int type) {
		this.type = type;
		setBounds(0, 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
		// Only the entry is stored here; the view nodes are built in onActivate, so setEntry must
		// not run before that.
		this.entry = GameData.dialogues[this.type];
	}

	public void onActivate() {
		Group bg = new Group(0, 0, getWidth(), getHeight());
		addChild(bg);

		topPanel = new Group(0, 0, getWidth(), 40);
		addChild(topPanel);
		// Title is centred in the 40-pixel top band; shifting right by one halves the width and
		// height.
		topPanel.addChild(new Label(titles[entry.rank], topPanel.getWidth() >> 1, topPanel.getHeight() >> 1, 3,
				0xab5102, 0xf7e4bf, true));

		bottomPanel = new Group(0, (getHeight() - 80), getWidth(), 80);
		addChild(bottomPanel);
		// Text area is inset 8 pixels on each side and starts at y 28, below the speaker label at
		// y 8; 80 - 36 gives 44 pixels of text height, ending 8 above the bottom.
		infoView = new TextNode(entry.info, bottomPanel.getWidth() - 16, bottomPanel.getHeight() - 36);
		bottomPanel.addChild(infoView);
		infoView.setPosition(8, 28);
		bottomPanel.addChild(nameLabel = new Label(speakers[entry.type], 8, 8, 20, 0xab5102, 0xf7e4bf, true));

		leftPanel = new Group(0, 0, 120, getHeight() - 80);
		addChild(leftPanel);
		Image img = ResourceCache.getCachedImage(photoNames[entry.type] + ".img");
		photoView = new SpriteNode(img);
		// Placed at the bottom edge of the left column, which ends where the bottom panel begins.
		photoView.setPosition(0, leftPanel.getHeight());
		photoView.setAnchor(36);
		leftPanel.addChild(photoView);
	}

	public final void paint(Canvas2 g) {
		g.setColor(0x000000);
		// Top bar is half of panelHeight, so at the full 80 it covers the 40-pixel title band.
		g.fillRect(0, 0, (getWidth()), panelHeight >> 1);
		// With a nonzero script step only the top bar is drawn; the bottom bar and all child nodes
		// are skipped.
		if (scriptStep == 0) {
			g.fillRect(0, (getHeight() - panelHeight), (getWidth()), panelHeight);
			super.paint(g);
		}
	}

	public void onHidden() {
	}

	public final void setScriptStep(int step) {
		this.scriptStep = step;
	}

	public final int getScriptStep() {
		return scriptStep;
	}

	public final int getPanelHeight() {
		return panelHeight;
	}

	public void tickContent() {
		switch (getState()) {
		case 0:
			// Opening goes 0, 20, 40, 60, 80 over four ticks, and the fifth tick switches to state
			// 1.
			if (panelHeight < 80)
				panelHeight += (5 << 2);
			else
				activate((byte) 1);
			break;
		case 1:
			// While live the base panel ticks; otherwise onHidden, empty here, is called on each
			// tick.
			if (scriptStep == 0)
				super.tickContent();
			else
				onHidden();
			break;
		case 2:
			// Closing mirrors opening; once the height is back to 0 the panel stops being
			// selectable.
			if (panelHeight > 0)
				panelHeight -= (5 << 2);
			else
				setSelectable(false);
			break;
		}
	}

	public void setEntry(int index) {
		// Swaps text, speaker and portrait in place without rebuilding nodes, and updates type so
		// that applyEvent later receives the index of the last entry shown; resizing the sprite
		// keeps it matching the new image.
		this.type = index;
		this.entry = GameData.dialogues[type];
		infoView.setText(entry.info);
		nameLabel.setText(speakers[entry.type]);
		Image img = ResourceCache.getCachedImage(photoNames[entry.type] + ".img");
		photoView.setImage(img);
		photoView.setSize(img.getWidth(), img.getHeight());
	}

	public void applyEvent(int id) {
		// Children are cleared, then two independent switches run: the first advances the stage
		// for its ids, the second grants rewards, and ids such as 26 or 72 appear in both and get
		// both effects.
		removeAll();
		switch (id) {
		case 0:
		case 4:
		case 7:
		case 19:
		case 26:
		case 30:
		case 37:
		case 42:
		case 51:
		case 56:
		case 62:
		case 65:
		case 72:
			GameState.getHeroProgress().advanceStage();
			break;
		}
		switch (id) {
		case 2:
		{
			GameState.getCurrentInventory().addSkillPoints(1);
			getScene().addChild(new MessagePopup(new String[] { "Co\u0432e\u0442:", "\u041fo\u043by\u0447. 1 \u043da\u0432\u044b\u043aa" }));
		}
			break;
		case 6:
		{
			int unitIndex = 0;
			// Class ids 0, 1 and 2 map to unit indexes 1, 10 and 19; any other class leaves index
			// 0.
			switch (GameState.getCurrentInventory().getClassId()) {
			case 0:
				unitIndex = 1;
				break;
			case 1:
				unitIndex = 10;
				break;
			case 2:
				unitIndex = 19;
				break;
			}
			Unit ii = Unit.generateEquipped(unitIndex, GameState.getDifficulty());
			// The popup appears only when equipItem reports success.
			if (GameState.equipItem(ii)) {
				getScene().addChild(new MessagePopup(new String[] { "Co\u0432e\u0442:", "\u041fo\u043by\u0447. " + ii.getName() }));
			}
		}
			break;
		case 18:
		{
			// Gold scales with difficulty: at difficulty 2 this gives 10000.
			int gold = 5000 * GameState.getDifficulty();
			GameState.getCurrentInventory().addSkillPoints(1);
			GameState.addGold(gold);
			getScene().addChild(new MessagePopup(new String[] { "Co\u0432e\u0442:", "\u041fo\u043by\u0447. 1 \u043da\u0432\u044b\u043aa", "\u041fo\u043by\u0447. " + gold + " \u0437o\u043bo\u0442a" }));
		}
			break;
		case 26:
		{
			int gold = 5000 * GameState.getDifficulty();
			GameState.addGold(gold);
			getScene().addChild(new MessagePopup(new String[] { "Co\u0432e\u0442:", "\u041fo\u043by\u0447. " + gold + " \u0437o\u043bo\u0442a" }));
		}
			break;
		case 30:
		{
			GameState.getCurrentInventory().addAttributePoints(2);
			getScene().addChild(new MessagePopup(new String[] { "Co\u0432e\u0442:", "\u041fo\u043by\u0447. 2 a\u0442p\u0438\u0431." }));
		}
			break;
		case 36:
		{
			int gold = 10000 * GameState.getDifficulty();
			GameState.getCurrentInventory().addSkillPoints(1);
			GameState.addGold(gold);
			getScene().addChild(new MessagePopup(new String[] { "Co\u0432e\u0442:", "\u041fo\u043by\u0447. 1 \u043da\u0432\u044b\u043aa", "\u041fo\u043by\u0447. " + gold + " \u0437o\u043bo\u0442a" }));
		}
			break;
		case 42:
		{
			int unitIndex = 0;
			switch (GameState.getCurrentInventory().getClassId()) {
			case 0:
				unitIndex = 3;
				break;
			case 1:
				unitIndex = 12;
				break;
			case 2:
				unitIndex = 21;
				break;
			}
			Unit ii = Unit.generateEquipped(unitIndex, GameState.getDifficulty());
			if (GameState.equipItem(ii)) {
				getScene().addChild(new MessagePopup(new String[] { "Co\u0432e\u0442:", "\u041fo\u043by\u0447. " + ii.getName() }));
			}
		}
			break;
		case 51:
		{
			int gold = 15000 * GameState.getDifficulty();
			GameState.getCurrentInventory().addSkillPoints(1);
			GameState.addGold(gold);
			getScene().addChild(new MessagePopup(new String[] { "Co\u0432e\u0442:", "\u041fo\u043by\u0447. 1 \u043da\u0432\u044b\u043aa", "\u041fo\u043by\u0447. " + gold + " \u0437o\u043bo\u0442a" }));
		}
			break;
		case 56:
		{
			int gold = 15000 * GameState.getDifficulty();
			GameState.addGold(gold);
			getScene().addChild(new MessagePopup(new String[] { "Co\u0432e\u0442:", "\u041fo\u043by\u0447. " + gold + " \u0437o\u043bo\u0442a" }));
		}
			break;
		case 62:
		{
			int gold = 20000 * GameState.getDifficulty();
			GameState.getCurrentInventory().addSkillPoints(1);
			GameState.addGold(gold);
			getScene().addChild(new MessagePopup(new String[] { "Co\u0432e\u0442:", "\u041fo\u043by\u0447. 1 \u043da\u0432\u044b\u043aa", "\u041fo\u043by\u0447. " + gold + " \u0437o\u043bo\u0442a" }));
		}
			break;
		case 65:
		{
			GameState.getCurrentInventory().addAttributePoints(4);
			getScene().addChild(new MessagePopup(new String[] { "Co\u0432e\u0442:", "\u041fo\u043by\u0447. 4 a\u0442p\u0438\u0431." }));
		}
			break;
		case 72:
		{
			int gold = 50000 * GameState.getDifficulty();
			GameState.getCurrentInventory().addSkillPoints(1);
			GameState.addGold(gold);
			getScene().addChild(new MessagePopup(new String[] { "Co\u0432e\u0442:", "\u041fo\u043by\u0447. 1 \u043da\u0432\u044b\u043aa", "\u041fo\u043by\u0447. " + gold + " \u0437o\u043bo\u0442a" }));
		}
			break;
		}
		// Stores id + 1 as the event index and saves before finish(); with id 18 the stored index
		// becomes 19.
		GameState.getHeroProgress().setEventIndex(id + 1);
		GameState.saveHero();
		finish();
	}

	public final boolean contains(int event, int keyCode) {
		// Input is taken only in state 1 with script step 0, and every path returns false.
		if (getState() == 1 && scriptStep == 0)
			switch (event) {
			case 1:
				switch (keyCode) {
				case 16:
				case 32:
				case 16384:
					// Each accepted key first pages through the text; only on the last page does
					// it follow entry.next, and a next of 0 or less ends the chain by applying the
					// event for the current type.
					if (infoView != null) {
						if (infoView.isLastPage()) {
							if (entry.next > 0) {
								setEntry(entry.next);
							} else {
								applyEvent(type);
							}
						} else {
							infoView.nextPage();
						}
					}
					return false;
				}
			}
		return false;
	}
}
