/*
 * Paints one hero's stat labels beside another hero's values, with each value coloured by how it
 * compares to the base hero. Labels come from a table chosen by the base hero's class. Values sit
 * 120 pixels to the right, one row every 22 pixels.
 */
package dkii.d.stats;

import app.game.Canvas2;
import app.scene.Node;
import app.game2.GameContext;
import dkii.skill.HeroStats;

public final class ComparisonPanel
extends Node
implements GameContext
{

	/**
	 * One row of nine labels per class id; the rows differ only in the sixth label.
	 */
	private static final String[][] LABELS = { { "C\u0438\u043ba", "\u041bo\u0432\u043aoc\u0442\u044c", "\u0418\u043d\u0442e\u043b\u043be\u043a\u0442", "B\u044b\u043doc\u043b.", "\u0417\u0434opo\u0432\u044ce", "\u042fpoc\u0442\u044c", "A\u0442a\u043aa", "\u0417a\u0449\u0438\u0442a", "Kp\u0438\u0442" }, { "C\u0438\u043ba", "\u041bo\u0432\u043aoc\u0442\u044c", "\u0418\u043d\u0442e\u043b\u043be\u043a\u0442", "B\u044b\u043doc\u043b.", "\u0417\u0434opo\u0432\u044ce", "\u042d\u043dep\u0433\u0438\u044f", "A\u0442a\u043aa", "\u0417a\u0449\u0438\u0442a", "Kp\u0438\u0442" }, { "C\u0438\u043ba", "\u041bo\u0432\u043aoc\u0442\u044c", "\u0418\u043d\u0442e\u043b\u043be\u043a\u0442", "B\u044b\u043doc\u043b.", "\u0417\u0434opo\u0432\u044ce", "Ma\u043da", "A\u0442a\u043aa", "\u0417a\u0449\u0438\u0442a", "Kp\u0438\u0442" } };
	private HeroStats base;
	private HeroStats other;

	
	public ComparisonPanel(final HeroStats base, final HeroStats other) {
		this.base = base;
		this.other = other;
	}

	
	public final void paint(final Canvas2 g) {
		int dx = getX();
		int y = getY();
		// The base hero's class id indexes LABELS, so it must be 0, 1 or 2.
		for (int i = 0; i < LABELS[base.getClassId()].length; ++i) {
			g.drawString(LABELS[base.getClassId()][i], dx, y + i * 22, 20, 11227394, 16245951);
		}
		// compareColor gets the base value first and the other value second; only the other hero's
		// numbers are drawn.
		g.setColor(HeroStats.compareColor(base.getStrength(), other.getStrength()));
		g.drawString(String.valueOf(other.getStrength()), dx + 120, y, 24);
		g.setColor(HeroStats.compareColor(base.getAgility(), other.getAgility()));
		g.drawString(String.valueOf(other.getAgility()), dx + 120, y + 22, 24);
		g.setColor(HeroStats.compareColor(base.getIntellect(), other.getIntellect()));
		g.drawString(String.valueOf(other.getIntellect()), dx + 120, y + 44, 24);
		g.setColor(HeroStats.compareColor(base.getStamina(), other.getStamina()));
		g.drawString(String.valueOf(other.getStamina()), dx + 120, y + 66, 24);
		g.setColor(HeroStats.compareColor(base.getMaxHealth(), other.getMaxHealth()));
		// Health, resource, attack and defense are stored scaled by 10000 and shown as the integer
		// quotient, so 1234567 displays as 123.
		g.drawString(String.valueOf(other.getMaxHealth() / 10000L), dx + 120, y + 88, 24);
		g.setColor(HeroStats.compareColor(base.getResource(), other.getResource()));
		g.drawString(String.valueOf(other.getResource() / 10000L), dx + 120, y + 110, 24);
		g.setColor(HeroStats.compareColor(base.getAttack(), other.getAttack()));
		g.drawString(String.valueOf(other.getAttack() / 10000L), dx + 120, y + 132, 24);
		g.setColor(HeroStats.compareColor(base.getDefense(), other.getDefense()));
		g.drawString(String.valueOf(other.getDefense() / 10000L), dx + 120, y + 154, 24);
		g.setColor(HeroStats.compareColor(base.getCritChance(), other.getCritChance()));
		// Crit chance is held in hundredths of a percent. For example, 1234 shows as "12.34%" and
		// 705 shows as "7.05%", because a fraction below 10 gets a leading zero.
		final long fraction = other.getCritChance() % 100L;
		g.drawString(new StringBuffer().append(String.valueOf(other.getCritChance() / 100L)).append('.').append(fraction >= 0L && fraction < 10L ? "0" : "").append(String.valueOf(fraction)).append('%').toString(), dx + 120, y + 176, 24);
	}

}
