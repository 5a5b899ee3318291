/*
 * Static tables shared across the game, each typed by its own info class. Nothing here assigns
 * them, so each stays null until set. GameState reads heroClasses[k].startItems for the first
 * three entries, so those must be filled before GameState.update runs.
 */
package dkii.skill;

import dkii.data.ActionInfo;
import dkii.data.ArmorInfo;
import dkii.data.BuffInfo;
import dkii.data.ClassInfo;
import dkii.data.EffectInfo;
import dkii.data.ItemInfo;
import dkii.data.ItemInfo2;
import dkii.data.NoticeInfo;
import dkii.data.RangeInfo;
import dkii.data.SkillInfo;
import dkii.data.StatInfo;
import dkii.data.TextInfo;
import dkii.data.ValueTable;

public final class GameData {
	public static SkillInfo[] heroClasses;
	public static NoticeInfo[] itemBases;
	public static EffectInfo[] itemValues;
	public static BuffInfo[] itemAffixes;
	public static RangeInfo[] itemDrops;
	public static StatInfo[] itemSets;
	public static ClassInfo[] skills;
	public static ValueTable[] skillValues;
	public static ArmorInfo[] monsterValues;
	public static TextInfo[] monsterBases;
	public static ActionInfo[] battles;
	public static ItemInfo2[] stageRooms;
	public static ItemInfo[] dialogues;
}
