/*
 * Represents one affix as a type index into GameData.itemAffixes plus a stored count, where a
 * negative type means empty. Types 0 to 62 form groups of three, and each stat getter returns the
 * count only for its own group, or two groups for accuracy. Types 63 and up instead carry fixed
 * amounts in the getters' switches, so one such type can feed several stats at once. Drawing and
 * describe do nothing for an empty item, and displayed values divide the count by the per-type
 * scale.
 */
package app.game.hud;

import app.game.Canvas2;
import app.resource.MathUtil;
import app.game2.GameContext;
import dkii.skill.GameData;
import dkii.skill.Unit;

public final class Item implements GameContext {
	// divisor per item type between stored and displayed values
	private static final byte[] scales = {
			100, 100, 100, 100, 100, 100, 100, 100, 100,
			100, 100, 100, 100, 100, 100, 100, 100, 100,
			100, 100, 100, 100, 100, 100, 100, 100, 100,
			1, 1, 1,
			100, 100, 100, 100, 100, 100, 100,
			100, 100, 100, 100, 100, 100, 100,
			100, 100, 100, 100, 100, 100, 100,
			1, 1, 1,
			100, 100, 100, 100, 100, 100, 100, 100, 100 };

	/**
	 * Stored as a byte, so callers pass an int that is narrowed. The switch cases reach at most
	 * 116.
	 */
	private byte type;
	/**
	 * The raw stored amount. Displayed values divide it by scales[type], and the range getters
	 * return it unchanged.
	 */
	private int count;

	/**
	 * The count is random between the affix's x and y bounds, both multiplied by the type's scale,
	 * so stored values stay in the undivided unit that describe later divides back.
	 */
	public static final Item create(int index) {
		return new Item(index, MathUtil.random(
				GameData.itemAffixes[index].x * scales[index],
				GameData.itemAffixes[index].y * scales[index]));
	}

	public Item() {
		this(-1, 0);
	}

	public Item(int initType, int power) {
		type = (byte) initType;
		count = power;
	}

	public Item(Item copy) {
		copyFrom(copy);
	}

	/**
	 * Rounds the index down to the start of its group of three: baseIndex 7 gives base 6, so types
	 * 6, 7 and 8 match.
	 */
	public final boolean inGroup(int baseIndex) {
		int base = baseIndex - baseIndex % 3;
		return type >= base && type <= base + 2;
	}

	public final boolean isEmpty() {
		return type < 0;
	}

	public final void copyFrom(Item other) {
		type = other.type;
		count = other.count;
	}

	/**
	 * The fixed prices apply only to the listed set types. Other types return the count only
	 * within group 3 to 5, and 0 otherwise.
	 */
	public final int getGoldPrice() {
		switch (type) {
		case 65:
			return 6000;
		case 69:
			return 2800;
		case 71:
			return 4000;
		case 77:
			return 5000;
		case 90:
			return 9000;
		}
		return (type >= 3 && type <= 5) ? count : 0;
	}

	public final int getSilverPrice() {
		switch (type) {
		case 64:
			return 4000;
		case 66:
			return 6800;
		case 70:
			return 4500;
		case 76:
			return 3800;
		case 78:
			return 7500;
		}
		// Silver price mirrors gold: listed set types have fixed values, group 0 to 2 uses the
		// count, and anything else gives 0.
		return (type >= 0 && type <= 2) ? count : 0;
	}

	public final int getAttackBonus() {
		switch (type) {
		case 63:
			return 3000;
		case 64:
			return 6700;
		}
		return (type >= 6 && type <= 8) ? count : 0;
	}

	public final int getDefenseBonus() {
		switch (type) {
		case 63:
			return 4000;
		case 64:
			return 6700;
		case 65:
			return 5600;
		case 66:
			return 6000;
		case 67:
			return 8000;
		case 68:
			return 14500;
		case 70:
			return 6000;
		case 71:
			return 6000;
		case 72:
			return 8000;
		case 73:
			return 10000;
		case 74:
			return 13500;
		case 75:
			return 3000;
		case 77:
			return 6000;
		case 78:
			return 5600;
		case 79:
			return 9000;
		case 80:
			return 13000;
		case 110:
			return 8000;
		}
		return (type >= 9 && type <= 11) ? count : 0;
	}

	public final int getHpBonus() {
		switch (type) {
		case 66:
			return 7000;
		case 67:
			return 7000;
		case 68:
			return 9000;
		case 70:
			return 4500;
		case 76:
			return 4000;
		case 79:
			return 7000;
		case 80:
			return 13000;
		}
		return (type >= 12 && type <= 14) ? count : 0;
	}

	public final int getSpeedBonus() {
		switch (type) {
		case 64:
			return 4500;
		case 68:
			return 6000;
		case 69:
			return 2500;
		case 75:
			return 2500;
		}
		return (type >= 15 && type <= 17) ? count : 0;
	}

	public final int getAccuracyBonus() {
		switch (type) {
		case 63:
			return 600;
		case 65:
			return 800;
		case 67:
			return 1200;
		case 69:
			return 600;
		case 70:
			return 800;
		case 72:
			return 1200;
		case 73:
			return 1200;
		case 74:
			return 1500;
		case 78:
			return 1000;
		case 80:
			return 1000;
		case 85:
			return 600;
		case 89:
			return 900;
		case 94:
			return 800;
		case 98:
			return 1700;
		case 103:
			return 600;
		case 107:
			return 900;
		case 111:
			return 1500;
		case 112:
			return 1000;
		case 113:
			return 1000;
		}
		// Accuracy is the one stat drawn from two count groups, 18 to 20 and 48 to 50; every other
		// unlisted type yields 0.
		return ((type < 18 || type > 20) && (type < 48 || type > 50)) ? 0
				: count;
	}

	public final int getEvasionBonus() {
		switch (type) {
		case 64:
			return 800;
		case 66:
			return 1000;
		case 68:
			return 1500;
		case 71:
			return 800;
		case 72:
			return 1000;
		case 74:
			return 1400;
		case 77:
			return 800;
		case 79:
			return 1300;
		}
		return (type >= 21 && type <= 23) ? count : 0;
	}

	public final int getCritBonus() {
		switch (type) {
		case 67:
			return 5000;
		case 71:
			return 4000;
		case 72:
			return 6000;
		case 73:
			return 5500;
		case 76:
			return 5500;
		case 112:
			return 1000;
		case 113:
			return 2500;
		case 116:
			return 2500;
		}
		return (type >= 24 && type <= 26) ? count : 0;
	}

	/**
	 * Unlike the other getters, the fixed amounts here are small single digits rather than
	 * thousands, so the result is not on the same scale as the other bonuses.
	 */
	public final int getMagicBonus() {
		switch (type) {
		case 65:
			return 2;
		case 67:
			return 2;
		case 68:
			return 3;
		case 73:
			return 2;
		case 74:
			return 3;
		case 75:
			return 1;
		case 76:
			return 1;
		case 77:
			return 1;
		case 78:
			return 2;
		case 79:
			return 2;
		case 80:
			return 3;
		case 81:
			return 1;
		case 86:
			return 3;
		case 90:
			return 1;
		case 95:
			return 3;
		case 99:
			return 1;
		case 104:
			return 3;
		case 109:
			return 2;
		case 110:
			return 2;
		case 113:
			return 2;
		case 114:
			return 2;
		case 115:
			return 2;
		case 116:
			return 2;
		}
		return (type >= 27 && type <= 29) ? count : 0;
	}

	public final int getResistBonus() {
		switch (type) {
		case 63:
			return 500;
		case 69:
			return 500;
		case 73:
			return 1000;
		case 74:
			return 1000;
		case 75:
			return 500;
		case 79:
			return 1000;
		case 80:
			return 1300;
		}
		return (type >= 30 && type <= 32) ? count : 0;
	}

	public final int getLuckBonus() {
		switch (type) {
		case 81:
			return 7000;
		case 83:
			return 14000;
		case 84:
			return 10000;
		case 85:
			return 12000;
		case 86:
			return 16000;
		case 87:
			return 20000;
		case 88:
			return 14000;
		case 89:
			return 15000;
		case 90:
			return 6600;
		case 92:
			return 12000;
		case 93:
			return 9000;
		case 94:
			return 12000;
		case 95:
			return 15000;
		case 96:
			return 20000;
		case 97:
			return 13000;
		case 98:
			return 18000;
		case 101:
			return 10000;
		case 102:
			return 11000;
		case 103:
			return 8000;
		case 105:
			return 18000;
		case 106:
			return 14000;
		case 107:
			return 15000;
		}
		return (type >= 33 && type <= 35) ? count : 0;
	}

	public final int getMoraleBonus() {
		switch (type) {
		case 82:
			return 5000;
		case 83:
			return 7500;
		case 87:
			return 10000;
		case 91:
			return 4500;
		case 92:
			return 7500;
		case 96:
			return 8000;
		case 100:
			return 4000;
		case 101:
			return 6000;
		case 105:
			return 7000;
		case 110:
			return 4000;
		}
		return (type >= 36 && type <= 38) ? count : 0;
	}

	public final int getDurabilityBonus() {
		switch (type) {
		case 83:
			return 2000;
		case 87:
			return 3000;
		case 91:
			return 1000;
		case 100:
			return 1000;
		case 101:
			return 2000;
		case 105:
			return 3000;
		}
		return (type >= 39 && type <= 41) ? count : 0;
	}

	public final int getStaminaBonus() {
		switch (type) {
		case 82:
			return 1000;
		case 91:
			return 1000;
		case 100:
			return 1000;
		}
		return (type >= 42 && type <= 44) ? count : 0;
	}

	public final int getWisdomBonus() {
		switch (type) {
		case 81:
			return 1000;
		case 84:
			return 2000;
		case 86:
			return 3000;
		case 88:
			return 3000;
		case 89:
			return 2500;
		case 90:
			return 1000;
		case 93:
			return 2000;
		case 95:
			return 2500;
		case 97:
			return 2500;
		case 99:
			return 1000;
		case 102:
			return 2000;
		case 106:
			return 3000;
		case 107:
			return 2500;
		case 108:
			return 3000;
		}
		return (type >= 45 && type <= 47) ? count : 0;
	}

	public final int getRangeBonus() {
		switch (type) {
		case 99:
			return 2000;
		case 104:
			return 4000;
		case 116:
			return 5000;
		}
		return (type >= 51 && type <= 53) ? count : 0;
	}

	public final int getSlotBonusA() {
		switch (type) {
		case 85:
			return 1500;
		case 103:
			return 1500;
		case 104:
			return 2500;
		}
		return (type >= 54 && type <= 56) ? count : 0;
	}

	public final int getSlotBonusB() {
		switch (type) {
		case 85:
			return 1500;
		case 103:
			return 1500;
		case 104:
			return 2500;
		}
		return (type >= 54 && type <= 56) ? count : 0;
	}

	public final int getSlotBonusC() {
		switch (type) {
		case 85:
			return 1500;
		case 103:
			return 1500;
		case 104:
			return 2500;
		}
		return (type >= 54 && type <= 56) ? count : 0;
	}

	public final int getCharmBonus() {
		switch (type) {
		case 82:
			return 300;
		case 84:
			return 500;
		case 88:
			return 700;
		case 92:
			return 500;
		case 93:
			return 500;
		case 94:
			return 500;
		case 96:
			return 700;
		case 97:
			return 700;
		case 98:
			return 700;
		case 102:
			return 500;
		case 106:
			return 700;
		}
		return (type >= 57 && type <= 59) ? count : 0;
	}

	/**
	 * Has no fixed set amounts; only group 60 to 62 yields a value.
	 */
	public final int getRareBonus() {
		return (type >= 60 && type <= 62) ? count : 0;
	}

	/**
	 * Changes the type and keeps the count, so the stored amount is then read under the new type's
	 * group and scale.
	 */
	public final void setType(int type) {
		this.type = (byte) type;
	}

	/**
	 * Draws the affix title with the colors for the type's position within its group.
	 */
	public final void drawTitle(Canvas2 g, int x, int y, int anchor) {
		if (!isEmpty()) {
			g.drawString(GameData.itemAffixes[type].title, x, y, anchor,
					getBorderColor(), getBorderShade());
		}
	}

	public final void render(Canvas2 g, int x, int y) {
		if (!isEmpty()) {
			g.drawString(describe(true), x, y, 20,
					getBorderColor(), getBorderShade());
		}
	}

	public final byte getType() {
		return type;
	}

	public final int getCount() {
		return count;
	}

	// "|v" in the record name is replaced by the scaled value
	public final String describe(boolean withValue) {
		if (isEmpty()) {
			return "";
		}
		if (withValue) {
			StringBuffer sb = new StringBuffer();
			char[] chars = GameData.itemAffixes[type].name.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// The character after a '|' is always consumed. Only 'v' emits a value, and any
				// other pair is dropped from the output. Example: a count of 2500 with scale 100
				// prints 25, while a type with scale 1 prints the count unchanged.
				if (chars[i] == '|') {
					i++;
					if (chars[i] == 'v') {
						sb.append(count / scales[type]);
					}
				} else {
					sb.append(chars[i]);
				}
			}
			return sb.toString();
		}
		return GameData.itemAffixes[type].name;
	}

	/**
	 * Type % 3 + 1 picks color index 1, 2 or 3 by the type's position in its group of three. For
	 * example, type 5 gives index 3.
	 */
	private int getBorderColor() {
		return Unit.levelTextColors[type % 3 + 1];
	}

	private int getBorderShade() {
		return Unit.levelFillColors[type % 3 + 1];
	}
}
