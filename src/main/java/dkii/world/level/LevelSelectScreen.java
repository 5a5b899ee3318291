/*
 * Lets the player pick an index for the challenge stage and start it. It slides in and out the
 * same way the boss info screen does. setParent builds a picture panel and a row holding a label,
 * the shown number and two arrows. setSelectedLevel clamps the index to 0 through the best score
 * and shows it plus one. The vertical key pair used by the map cursor steps by 10 and the
 * horizontal pair by 1. Confirm starts StageScreen for stage 14, key 64 finishes, and keys act
 * only in state 1.
 */
package dkii.world.level;

import app.game.GameLoop;
import app.resource.ResourceCache;
import app.scene.Group;
import app.scene.Label;
import app.scene.SpriteNode;
import app.game2.LoadingScreen;
import app.game2.StageScreen;
import dkii.screen.LabeledPanel;
import dkii.screen.Panel;
import dkii.skill.GameState;
import dkii.world.StageSprite;

import javax.microedition.lcdui.Graphics;

/**
 * <p>描述: 关卡选择界面。</p><br>
 */
public final class LevelSelectScreen extends LabeledPanel {

  private int selectedLevel;
  private Group panel;
  private Group listPanel;
  private Label titleLabel;
  private Label levelLabel;
  private SpriteNode prevArrow;
  private SpriteNode nextArrow;

  public LevelSelectScreen() {
    setBounds(-GameLoop.getInstance().getScreenWidth(), 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
  }

  protected final void setParent(Group parent) {
    super.setParent(parent);

    // selectedLevel is still 0 here, so the height uses row 0 of stageLevels: 144 + 20 + 16 = 180.
    int height = 144 + (selectedLevel == 14 ? 20 : StageSprite.stageLevels[selectedLevel].length * 20);
    height += 16;
    int x = getWidth() - 144 >> 1;
    // Centres the block vertically: on a 320-high screen, y is (320 - 180) / 2 = 70.
    int y = getHeight() - height >> 1;
    addChild(panel = new Group(x, y, 144, 80));
    // With selectedLevel 0, this row is 1 * 20 + 16 = 36 high.
    addChild(listPanel = new Group(x, panel.getBottom(), 144, StageSprite.stageLevels[selectedLevel].length * 20 + 16));
    panel.addChild(new Panel(0, 0, panel.getWidth(), panel.getHeight()));
    listPanel.addChild(new Panel(0, 0, listPanel.getWidth(), listPanel.getHeight()));
    listPanel.addChild(titleLabel = new Label("B\u044b\u0437o\u0432:"));
    titleLabel.setPosition(8, listPanel.getHeight() >> 1);
    titleLabel.setAnchor(Graphics.VCENTER | Graphics.LEFT);
    // The initial text is replaced when setSelectedLevel runs below.
    listPanel.addChild(levelLabel = new Label(String.valueOf(GameState.getBestScore() + 1)));
    levelLabel.setPosition(listPanel.getWidth() - 40, listPanel.getHeight() >> 1);
    levelLabel.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
    this.prevArrow = new SpriteNode(dkii.skill.UiImages.getInstance().arrow);
    this.prevArrow.setAnchor(3);
    // The arrows sit 20 pixels to either side of the number.
    this.prevArrow.setPosition(levelLabel.getX() - 20, listPanel.getHeight() >> 1);
    listPanel.addChild(prevArrow);
    this.nextArrow = new SpriteNode(dkii.skill.UiImages.getInstance().arrow);
    // The forward arrow is the same image, mirrored.
    this.nextArrow.setMode(javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
    this.nextArrow.setAnchor(3);
    this.nextArrow.setPosition(levelLabel.getX() + 20, listPanel.getHeight() >> 1);
    listPanel.addChild(nextArrow);
    // This must run after the label and both arrows exist, since it sets their text and
    // visibility.
    setSelectedLevel(0);
    // Offset 320 is row 5 of the sheet, the same row BossInfoScreen uses for stage 14.
    this.panel.addChild(new SpriteNode(ResourceCache.getCachedImage("world_mini_stage.img"), 0, 320, 128, 64, 8, 8));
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
        if (this.getX() < this.getWidth()) {
          setPosition(this.getX() + (this.getWidth() >> 2), this.getY());
        } else {
          setSelectable(false);
        }
    }
  }

  /**
   * Clamps to 0 through the best score: with a best score of 7, index 12 becomes 7 and the label
   * shows 8.
   */
  private void setSelectedLevel(int index) {
    if (index < 0) {
      index = 0;
    }

    if (index >= GameState.getBestScore()) {
      index = GameState.getBestScore();
    }

    this.selectedLevel = index;
    this.levelLabel.setText(String.valueOf(this.selectedLevel + 1));
    // The back arrow hides at index 0 and the forward arrow hides at the best score.
    if (this.selectedLevel > 0) {
      this.prevArrow.setVisible(true);
    } else {
      this.prevArrow.setVisible(false);
    }

    if (this.selectedLevel < GameState.getBestScore()) {
      this.nextArrow.setVisible(true);
    } else {
      this.nextArrow.setVisible(false);
    }
  }

  public final boolean contains(int category, int keyCode) {
    if (getState() == 1) {
      switch (category) {
        case 1:
          switch (keyCode) {
            case 1:
            case 2048:
              // Steps of 10 are clamped, so going back 10 from 3 lands on 0.
              setSelectedLevel(this.selectedLevel - 10);
              break;
            case 2:
            case 131072:
              setSelectedLevel(this.selectedLevel + 10);
              break;
            case 4:
            case 8192:
              setSelectedLevel(this.selectedLevel - 1);
              break;
            case 8:
            case 32768:
              setSelectedLevel(this.selectedLevel + 1);
              break;
            case 16:
            case 32:
            case 16384:
              // The index, not the shown number, is passed as the level.
              getScene().addChild(new LoadingScreen(new StageScreen(14, this.selectedLevel)));
              break;
            case 64:
              finish();
              break;
          }
      }
    }

    // Returns false for every input.
    return false;
  }
}
