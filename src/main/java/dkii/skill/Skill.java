/*
 * Models one player skill as an index into static tables plus a learned level, and derives power,
 * stat values and description text from GameData and the current inventory's bonus. Only the level
 * is saved and loaded, so the index must come from the constructor. The drawing methods render an
 * icon, a name line and requirement lines whose color depends on whether the player meets them.
 */
package dkii.skill;

import app.game.Canvas2;
import app.game2.GameContext;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Skill implements GameContext {
	public static final String labels[] = { " \u0433\u043de\u0432a", " \u042d\u043dep\u0433.", " MP" };
	/**
	 * NONE has index -1; getName and getDescription return an empty string for it, and drawIcon
	 * draws only the background.
	 */
	public static final Skill NONE = new Skill(-1, 0);
	/**
	 * Indexed by the current class id and subtracted from a prerequisite's table index to get the
	 * player's skill slot; for class 1, prerequisite 13 becomes slot 3.
	 */
	public static final int[] levelOffsets = { 0, 10, 20 };
	// For each skill, the rows of the stat table that hold its values
	private static final byte skillIndexMap[][] = { { 0 }, { 1 }, { 2 },
			{ 3, 4 }, { 5, 6 }, { 7 }, { 8 }, { 9 }, { 10, 34 }, { 11 },
			{ 12 }, { 13 }, { 14 }, { 15 }, { 16 }, { 17 }, { 18 }, { 19 },
			{ 20 }, { 21 }, { 22 }, { 23 }, { 24 }, { 25 }, { 26 }, { 27 },
			{ 28, 29 }, { 30, 31 }, { 32 }, { 33 } };

	private int index;
	/**
	 * Learned level; 0 means not yet learned, which also turns off the inventory bonus in
	 * getTotalLevel.
	 */
	private int level;

	public Skill(int skillIndex, int unused) {
		this.index = skillIndex;
		this.level = 0;
	}

	public final void loadLevel(DataInputStream dataInputStream)
			throws IOException {
		this.level = dataInputStream.readByte();
	}

	public final int getPower() {
		// With a positive cost per level, power grows linearly: base 2, step 3 and level 4 give
		// 10000 * (2 + 12) = 140000; otherwise the level is ignored.
		if (GameData.skills[this.index].costPerLevel > 0)
			return 10000 * (GameData.skills[this.index].baseCost + this.level
					* GameData.skills[this.index].costPerLevel);
		else
			return 10000 * GameData.skills[this.index].baseCost;
	}

	public final void saveLevel(DataOutputStream dataOutputStream)
			throws IOException {
		dataOutputStream.writeByte(this.level);
	}

	public final boolean isEnabled() {
		return GameData.skills[this.index].enabled;
	}

	public final boolean isActive() {
		return GameData.skills[this.index].active;
	}

	public final short getValue(int which) {
		return lookupStat(which, getTotalLevel());
	}

	/**
	 * which picks a row from skillIndexMap, so it must be 0 for skills mapped to one row and 0 or
	 * 1 for two; level picks the column, e.g. skill 8 with which 1 reads row 34.
	 */
	private short lookupStat(int which, int level) {
		return GameData.skillValues[skillIndexMap[this.index][which]].values[level];
	}

	public final void levelUp() {
		this.level++;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getLevel() {
		return this.level;
	}

	public final int getTotalLevel() {
		// An unlearned skill stays at 0 even with a bonus; otherwise the bonus is added, so level
		// 3 with bonus 2 gives 5.
		if (this.level == 0)
			return 0;
		else
			return this.level + GameState.getCurrentInventory().getBonus();
	}

	public final int getIndex() {
		return this.index;
	}

	public final int getRequiredLevel() {
		return GameData.skills[this.index].requiredLevel;
	}

	public final String getName() {
		if (this.index >= 0)
			return GameData.skills[this.index].name;
		else
			return "";
	}

	// "|0" and "|1" in the text are replaced by the skill's stat values
	public final String getDescription() {
		if (this.index >= 0) {
			boolean flag = true;
			int level;
			// Unlearned skills show level 1 values and no next-level part, and a total level of 23
			// or more also drops the next-level part.
			if ((level = getTotalLevel()) <= 0) {
				level = 1;
				flag = false;
			} else if (level >= 23)
				flag = false;
			char[] buffer = GameData.skills[this.index].description
					.toCharArray();
			StringBuffer stringbuffer = new StringBuffer();
			for (int i = 0; i < buffer.length; i++)
				if (buffer[i] == '|') {
					i++;
					if (buffer[i] == '0')
						stringbuffer.append(lookupStat(0, level));
					else if (buffer[i] == '1')
						stringbuffer.append(lookupStat(1, level));
				} else {
					stringbuffer.append(buffer[i]);
				}

			// Text for the next level
			if (flag) {
				// Separator between the current and next-level text; markers in the next-level
				// text use level + 1.
				stringbuffer.append("|");
				stringbuffer.append(" ");
				stringbuffer.append("|");
				char c[] = GameData.skills[this.index].nextDescription.toCharArray();
				int j = 0;
				while (j < c.length) {
					if (c[j] == '|') {
						j++;
						if (c[j] == '0')
							stringbuffer.append(lookupStat(0, level + 1));
						else if (c[j] == '1')
							stringbuffer.append(lookupStat(1, level + 1));
					} else {
						stringbuffer.append(c[j]);
					}
					j++;
				}
			}
			return stringbuffer.toString();
		} else {
			return "";
		}
	}

	public final void drawIcon(Canvas2 g, int x, int y) {
		g.drawRegion(UiImages.getInstance().itemBack, 0, 0, 20, 20, 0, x, y, 20);
		// Learned icons come from the top row of the sheet and unlearned ones from the row 20
		// pixels down; the column is index * 20.
		if (this.index >= 0)
			g.drawRegion(UiImages.getInstance().skillIcons, this.index * 20,
					this.level <= 0 ? 20 : 0, 20, 20, 0, x, y, 0);
	}

	public final void drawInfo(Canvas2 g, int x, int y, int unused) {
		// Shows the name, the level out of 15 and the inventory bonus when positive; unlearned
		// skills get a fixed suffix instead.
		g.drawString(getName()
				+ (this.level > 0 ? " Lv "
						+ this.level
						+ "/"
						+ 15
						+ (GameState.getCurrentInventory().getBonus() > 0 ? ("+" + GameState.getCurrentInventory()
								.getBonus()) : "")
						: " He \u0438\u0437y\u0447e\u043do"), x, y, 6, 11227394,
				16245951);
	}

	public final void drawDetails(Canvas2 g, int x, int y, int unused) {
		g.setColor(16245951);
		g.drawString(GameData.skills[this.index].label, x + 120, y, 6);
		if (GameState.getCurrentInventory().getLevel() >= getRequiredLevel())
			g.setColor(16245951);
		else
			g.setColor(16711680);
		g.drawString("Tpe\u0431. Lv " + getRequiredLevel(), x, y, 6);
		byte prereqSkill;
		// A negative prerequisite index means there is none, and no prerequisite line is drawn.
		if ((prereqSkill = GameData.skills[this.index].prereqSkill) >= 0) {
			byte prereqLevel = GameData.skills[this.index].prereqLevel;
			if (GameState.getSkill(prereqSkill
					- levelOffsets[GameState.getCurrentInventory().getClassId()]).level >= prereqLevel)
				g.setColor(16245951);
			else
				g.setColor(16711680);
			g.drawString("Tpe\u0431. " + GameData.skills[prereqSkill].name + "Lv "
					+ prereqLevel, x, y + 22, 6);
		}
	}

	public final int drawSummary(Canvas2 g, int x, int y) {
		g.drawRegion(UiImages.getInstance().itemBack, 0, 0, 20, 20, 0, x, y, 20);
		g
				.drawRegion(UiImages.getInstance().skillIcons, this.index * 20,
						this.level <= 0 ? 20 : 0, 20, 20, 0, x, y, 0);
		g
				.drawString(getName()
						+ (this.level > 0 ? " Lv "
								+ this.level
								+ "/"
								+ 15
								+ (GameState.getCurrentInventory().getBonus() > 0 ? ("+" + GameState.getCurrentInventory()
										.getBonus())
										: "") : " He \u0438\u0437y\u0447e\u043do"), x + 24, y + 10, 6, 11227394,
						16245951);
		// Rows are 22 pixels apart: from y = 100 the requirement row is at 122, a prerequisite row
		// at 144, and the return value is 166, or 144 with no prerequisite.
		y += 22;
		g.setColor(16245951);
		g.drawString(GameData.skills[this.index].label, x + 120, y, 20);
		if (GameState.getCurrentInventory().getLevel() >= getRequiredLevel())
			g.setColor(16245951);
		else
			g.setColor(16711680);
		g.drawString("Tpe\u0431. Lv " + getRequiredLevel(), x, y, 20);
		byte prereqSkill;
		if ((prereqSkill = GameData.skills[this.index].prereqSkill) >= 0) {
			y += 22;
			byte prereqLevel = GameData.skills[this.index].prereqLevel;
			if (GameState.getSkill(prereqSkill
					- levelOffsets[GameState.getCurrentInventory().getClassId()]).level >= prereqLevel)
				g.setColor(16245951);
			else
				g.setColor(16711680);
			g.drawString("Tpe\u0431. " + GameData.skills[prereqSkill].name + "Lv "
					+ prereqLevel, x, y, 20);
		}
		y += 22;
		return y;
	}

	public final int getSkillIndexOfPrereq() {
		return GameData.skills[this.index].prereqSkill;
	}

	public final int getPrereqLevel() {
		return GameData.skills[this.index].prereqLevel;
	}

}
