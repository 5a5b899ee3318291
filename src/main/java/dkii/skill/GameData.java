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
	public static SkillInfo[] skillRecords;
	public static NoticeInfo[] abilityRecords;
	public static EffectInfo[] heroRecords;
	public static BuffInfo[] itemRecords;
	public static RangeInfo[] itemTypes;
	public static StatInfo[] skillTypes;
	public static ClassInfo[] monsterTypes;
	public static ValueTable[] shopTypes;
	public static ArmorInfo[] effectTypes;
	public static TextInfo[] passiveTypes;
	public static ActionInfo[] questTypes;
	public static ItemInfo2[] mapTypes;
	public static ItemInfo[] levelTypes;
}
