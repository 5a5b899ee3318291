/*
 * Lists the levels of one map stage and lets the player start one. Names are centred in evenly
 * spaced rows: bright when the index is at most the stage's unlocked level, grey otherwise.
 * drawContent paints a highlight bar and a cursor at the current row. Index changes and selections
 * are passed to the owning panel. The confirm keys start a StageScreen for the highlighted level
 * only while the owner is in state 1.
 */
package dkii.world.level;

import app.game.Canvas2;
import app.resource.ResourceCache;
import app.scene.Label;
import app.scene.Selector;
import app.scene.SpriteNode;
import app.game2.LoadingScreen;
import app.game2.StageScreen;
import dkii.screen.LabeledPanel;
import dkii.screen.Panel;
import dkii.screen.SelectionCursor;
import dkii.skill.GameState;

import javax.microedition.lcdui.Graphics;

/**
 * <p>描述: 关卡列表菜单。</p><br>
 */
public final class LevelListMenu extends Selector {

  private int stage;
  private LabeledPanel owner;
  private Label[] items;
  private Panel background;
  private SelectionCursor selectionBar;
  private SpriteNode alertIcon;

  public LevelListMenu(LabeledPanel owner, String[] items, int x, int y, int width, int height, int stage, boolean storyHere) {
    setBounds(0, 0, width, height);
    this.stage = stage;
    this.owner = owner;
    // x and y are overwritten with the column centre and the row spacing: height 76 with 3 items
    // gives a spacing of 76 / 4 = 19, so rows sit at 19, 38 and 57.
    x = width >> 1;
    y = height / (items.length + 1);
    background = new Panel(0, 0, width, height);
    this.items = new Label[items.length + 1];

    for (int i = 0; i < items.length; ++i) {
      this.items[i] = new Label(items[i]);
      this.items[i].setPosition(x, (i + 1) * y);
      this.items[i].setAnchor(Graphics.HCENTER | Graphics.VCENTER);
      // Levels up to and including the unlocked level are shown as available, matching the check
      // that starts a level.
      if (i <= GameState.getHeroProgress().getUnlockedLevel(this.stage)) {
        this.items[i].setColor(0xF7E4BF);
      } else {
        this.items[i].setColor(0x646464);
      }
      addChild(this.items[i]);
    }

    // The 24-pixel cursor starts centred on the first row; drawContent moves it to the current row
    // every frame.
    selectionBar = new SelectionCursor(10, this.items[0].getY() - 12, width - 20, 24);
    if (storyHere) {
      alertIcon = new SpriteNode(ResourceCache.getCachedImage("ui_tanhao.img"));
      // The alert icon sits at the left of the last row.
      alertIcon.setPosition(20, this.items[items.length - 1].getY());
      alertIcon.setAnchor(3);
    }
  }

  public final void drawContent(Canvas2 graphics) {
    int x = getX();
    int y = getY();
    Panel.drawFrame(graphics, x, y, this.getWidth(), this.getHeight());
    graphics.setColor(6553600);
    // The highlight is 20 pixels high, centred on the current row and inset 12 from each side.
    graphics.fillRect(x + 12, y + this.items[getIndex()].getY() - 10, getWidth() - 24, 20);
    selectionBar.setPosition(x + 10, y + this.items[getIndex()].getY() - 12);
    selectionBar.paint(graphics);
    if (alertIcon != null) {
      alertIcon.paint(graphics);
    }
  }

  protected final void onSelect(String selected) {
    this.owner.onCommand(this, selected);
  }

  protected final void onIndexChanged(int prevIndex, int curIndex) {
    this.owner.onIndexChanged(this, curIndex);
  }

  public final boolean contains(int category, int keyCode) {
    if (this.owner.getState() == 1) {
      switch (category) {
        case 1:
          switch (keyCode) {
            case 16:
            case 32:
            case 16384:
              // Confirming a locked level does nothing.
              if (this.getIndex() <= GameState.getHeroProgress().getUnlockedLevel(this.stage)) {
                this.getScene().addChild(new LoadingScreen(new StageScreen(this.stage, this.getIndex())));
              }
              break;
            case 64:
              this.owner.finish();
          }
      }
    }

    // Every key is still passed to the base Selector, whatever state the owner is in.
    return super.contains(category, keyCode);
  }
}
