/*
 * Shows the details of one map stage in a screen that slides in from the left: a stage picture,
 * the level range and boss name of its first level, and a LevelListMenu of its levels. The
 * constructor places it one screen width to the left. In state 0, tickContent moves it right in
 * quarter-width steps and calls activate(1) once it is on screen; in state 2 it slides on off the
 * right edge. The child panels are built in setParent. The menu reports index changes back so the
 * picture follows the highlighted level.
 */
package dkii.world.level;

import app.game.GameLoop;
import app.resource.ResourceCache;
import app.scene.Group;
import app.scene.Label;
import app.scene.Selector;
import app.scene.SpriteNode;
import dkii.screen.LabeledPanel;
import dkii.screen.Panel;
import dkii.skill.GameState;
import dkii.world.StageSprite;
import dkii.world.WorldMap;

/**
 * <p>描述: boss信息界面。</p><br>
 */
public final class BossInfoScreen extends LabeledPanel {

  private int stage;
  private Group panel;
  private Group listPanel;
  private Group infoPanel;
  private SpriteNode stageIcon;
  private boolean storyHere;
  private Label levelLabel;
  private Label bossLabel;

  public BossInfoScreen(int stageIndex) {
    this.stage = stageIndex;
    // True when the current story event belongs to this stage; the menu then shows an alert icon.
    this.storyHere = WorldMap.stageSlots[GameState.getHeroProgress().getEventIndex()] == stageIndex;
    setBounds(-GameLoop.getInstance().getScreenWidth(), 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
  }

  protected final void setParent(Group parent) {
    super.setParent(parent);

    // The stage's first level supplies the battle data for the picture, the level range and the
    // boss.
    byte typeIndex = StageSprite.stageLevels[this.stage][0];
    // Centred horizontally: on a 240-wide screen, x is (240 - 144) / 2 = 48.
    addChild(this.panel = new Group(this.getWidth() - 144 >> 1, 32, 144, 80));
    this.panel.addChild(new Panel(0, 0, this.panel.getWidth(), this.panel.getHeight()));
    // The sheet row is theme times 64, one 64-pixel row per theme; stage 14 uses row 5 instead.
    this.panel.addChild(this.stageIcon = new SpriteNode(ResourceCache.getCachedImage("world_mini_stage.img"), 0, (stage == 14 ? 5 : dkii.skill.GameData.battles[typeIndex].theme) << 6, 128, 64, 8, 8));
    // The panels stack vertically, each placed at the bottom of the one before.
    addChild(this.infoPanel = new Group(this.panel.getX(), this.panel.getBottom(), this.panel.getWidth(), 60));
    this.infoPanel.addChild(new Panel(0, 0, this.infoPanel.getWidth(), this.infoPanel.getHeight()));
    // The level range rises by 60 per difficulty step: a battle of 10~15 at difficulty 2 reads LV:
    // 130~135.
    this.infoPanel.addChild(this.levelLabel = new Label(new StringBuffer().append("LV: ").append(dkii.skill.GameData.battles[typeIndex].minLevel + GameState.getDifficulty() * 60).append("~").append(dkii.skill.GameData.battles[typeIndex].maxLevel + GameState.getDifficulty() * 60).toString()));
    this.levelLabel.enableShadow(true);
    this.levelLabel.setColor(0xF7E4BF);
    this.levelLabel.setShadowColor(0xAB5102);
    this.levelLabel.setPosition(8, 10);
    // The boss is the last monster id in the battle's monster list, and its name is looked up in
    // monsterValues.
    this.infoPanel.addChild(this.bossLabel = new Label(new StringBuffer().append("BOSS: ").append(dkii.skill.GameData.monsterValues[dkii.skill.GameData.battles[typeIndex].monsters[dkii.skill.GameData.battles[typeIndex].monsters.length - 1]].name).toString()));
    this.bossLabel.setPosition(8, 30);
    this.bossLabel.enableShadow(true);
    this.bossLabel.setColor(0xF7E4BF);
    this.bossLabel.setShadowColor(0xAB5102);
    // The list height is 20 per level plus 16, so a stage with 3 levels gets 76.
    addChild(this.listPanel = new Group(this.infoPanel.getX(), this.infoPanel.getBottom(), this.infoPanel.getWidth(), StageSprite.stageLevels[this.stage].length * 20 + 16));
    String[] names = new String[StageSprite.stageLevels[this.stage].length];
    for (int i = 0; i < names.length; ++i) {
      names[i] = StageSprite.levelNames[StageSprite.stageLevels[this.stage][i]];
    }
    this.listPanel.addChild(new LevelListMenu(this, names, 0, 0, this.listPanel.getWidth(), this.listPanel.getHeight(), this.stage, this.storyHere));
  }

  /**
   * LevelListMenu calls this when the highlighted level changes; it moves the picture to that
   * level's theme row.
   */
  public final void onIndexChanged(Selector selector, int index) {
    this.stageIcon.setOffset(0, dkii.skill.GameData.battles[StageSprite.stageLevels[this.stage][index]].theme << 6);
  }

  public final void tickContent() {
    switch (getState()) {
      case 0:
        if (this.getX() < 0) {
          setPosition(this.getX() + (this.getWidth() >> 2), this.getY());
        } else {
          activate((byte) 1);
        }
        break;
      case 2:
        // Slides off to the right, then turns off selection.
        if (this.getX() < this.getWidth()) {
          setPosition(this.getX() + (this.getWidth() >> 2), this.getY());
        } else {
          setSelectable(false);
        }
    }
  }
}
