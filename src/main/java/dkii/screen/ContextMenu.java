/*
 * Shows a popup list of commands for one Skill and applies the chosen one to game state. It can
 * open a detail screen, spend a point from the current inventory's count to learn or raise the
 * skill, open a nested menu of quick-slot keys, or put the skill in or take it out of the quick
 * slots. The constructor places the menu near the given point and keeps it on screen. Every
 * selection then goes on to the superclass handler and confirmation.
 */
package dkii.screen;

import app.game.Fonts;
import app.game.GameLoop;
import dkii.skill.GameState;
import dkii.skill.Skill;
import app.game.scene.Unit;

public final class ContextMenu extends ListMenu {

    /**
     * Keys for the nested slot menu. The first four match, in order, the last four branches of
     * onSelect, which assign quick slots 0 to 3.
     */
    private final static String[] menuKeys = new String[]{
            "\u041a\u043b.9",
            "\u041a\u043b.#",
            "\u041a\u043b.0",
            "\u041a\u043b.*",
            "Ha\u0437a\u0434"
    };

    private Skill item;

    public ContextMenu(LabeledPanel owner, String[] keys, int x, int y, Skill item) {
        // Height is one row of font height plus one pixel per key, plus 32; for example, 5 keys
        // with a 12-pixel font give 5 * 13 + 32 = 97.
        super(owner, keys, x + 11, y + 11, 80, keys.length * (Fonts.font.getHeight() + 1) + 32);
        this.item = item;
        // If the menu would run past the right edge, it is moved left by its own width so it opens
        // to the left of the point; the bottom check below flips it upward the same way.
        if (this.getAbsX() >= GameLoop.getInstance().getScreenWidth() - this.getWidth()) {
            this.moveBy(-this.getWidth(), 0);
        }
        if (this.getAbsY() >= GameLoop.getInstance().getScreenHeight() - this.getHeight()) {
            this.moveBy(0, -this.getHeight());
        }
    }

    protected final void onSelect(String cmd) {
        if (cmd.equals("\u0418\u043d\u0444o")) {
            getScene().addChild(new MapScreen(item));
        } else
        if (cmd.equals("\u0418\u0437y\u0447.")) {
            if (GameState.getCurrentInventory().getCount() > 0) {
                int requiredLevel = item.getRequiredLevel();
                if (GameState.getCurrentInventory().getLevel() >= requiredLevel) {
                    int requiredIndex;
                    // An index of -1 means no prerequisite. Otherwise the index is shifted by the
                    // current class's entry in Skill.levelOffsets before the lookup, and a
                    // prerequisite level below the required one shows a popup and spends nothing.
                    if ((requiredIndex = item.getSkillIndexOfPrereq()) != -1 && GameState.getSkill(requiredIndex - Skill.levelOffsets[GameState.getCurrentInventory().getClassId()]).getLevel() < item.getPrereqLevel()) {
                        getScene().addChild(new MessagePopup("He\u0434oc\u0442a\u0442o\u0447\u043do o\u043f\u044b\u0442a"));
                    } else
                    if (item.getLevel() == 0) {
                        GameState.getCurrentInventory().setCount(GameState.getCurrentInventory().getCount() - 1);
                        item.levelUp();
                        if (item.isEnabled()) {
                            // A newly learned enabled skill goes into the first free quick slot,
                            // one whose index is below zero; if all four are taken, it stays
                            // unassigned.
                            for (int i = 0; i < 4; i++) {
                                if (GameState.getQuickSkill(i).getIndex() < 0) {
                                    GameState.setQuickSkill(item, i);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    getScene().addChild(new MessagePopup("Hecoo\u0442\u0432e\u0442c\u0442\u0432\u0438e ypo\u0432\u043d\u044f"));
                }
            } else {
                getScene().addChild(new MessagePopup("He\u0442 o\u0447\u043ao\u0432 \u043da\u0432\u044b\u043ao\u0432!"));
            }
        } else
        if (cmd.equals("\u0423\u043by\u0447\u0448")) {
            // Raising stops at level 15; at that cap a popup naming the skill appears and no point
            // is spent.
            if (item.getLevel() < 15) {
                if (GameState.getCurrentInventory().getCount() > 0) {
                    GameState.getCurrentInventory().setCount(GameState.getCurrentInventory().getCount() - 1);
                    item.levelUp();
                    GameState.getCurrentInventory().refresh();
                } else {
                    getScene().addChild(new MessagePopup("He\u0442 o\u0447\u043ao\u0432 \u043da\u0432\u044b\u043ao\u0432!"));
                }
            } else {
                getScene().addChild(new MessagePopup("He\u0432o\u0437\u043co\u0436\u043do!"+item.getName()));
            }
        } else
        if (cmd.equals("Ha\u0437\u043d.")) {
            // Opens a nested menu for the same skill at this menu's position, using the slot keys.
            getScene().addChild(new ContextMenu(getOwner(), menuKeys, getX(), getY(), item));
        } else
        if (cmd.equals("C\u0431poc")) {
            GameState.removeQuickSkill(item);
            // onExit is only called when a Unit instance exists.
            if (Unit.getInstance() != null) {
                Unit.getInstance().onExit(item);
            }
        } else
        if (cmd.equals("\u041a\u043b.9")) {
            GameState.setQuickSkill(item, 0);
        } else
        if (cmd.equals("\u041a\u043b.#")) {
            GameState.setQuickSkill(item, 1);
        } else
        if (cmd.equals("\u041a\u043b.0")) {
            GameState.setQuickSkill(item, 2);
        } else
        if (cmd.equals("\u041a\u043b.*")) {
            GameState.setQuickSkill(item, 3);
        }
        // Every branch, and any unmatched command, reaches the superclass handler and confirm.
        super.onSelect(cmd);
        this.confirm();
    }
}
