/*
 * Keeps one shared set of interface images loaded from resource files through ResourceCache. These
 * cover the side and top frames, the cursors, bag and item art, skill panels, word sprites and
 * four number image sets. The single instance is created when the class initializes and is
 * returned by getInstance. Every image field stays null until loadImages runs, so it must be
 * called before any field is drawn.
 */
package dkii.skill;

import app.resource.ResourceCache;

import javax.microedition.lcdui.Image;

public final class UiImages {

    /**
     * Only returns the instance that already exists and does not load any images.
     */
    public static final UiImages getInstance() {
        return instance;
    }

    /**
     * Assigns each public field from a fixed resource path. Calling it again replaces each field
     * with whatever ResourceCache returns for that path.
     */
    public final void loadImages() {
        mainLeft = ResourceCache.loadImage("/res/main_left.img");
        mainRight = ResourceCache.loadImage("/res/main_right.img");
        topBar = ResourceCache.loadImage("/res/ui_top.img");
        titleBar = ResourceCache.loadImage("/res/ui_title.img");
        texture = ResourceCache.loadImage("/res/ui_texture.img");
        cursor = ResourceCache.loadImage("/res/ui_cursor.img");
        cursorW = ResourceCache.loadImage("/res/ui_cursorw.img");
        cursorZ = ResourceCache.loadImage("/res/ui_cursorz.img");
        bag = ResourceCache.loadImage("/res/ui_bag.img");
        itemBack = ResourceCache.loadImage("/res/item_back.img");
        itemIcon = ResourceCache.loadImage("/res/item_icon.img");
        mainUi = ResourceCache.loadImage("/res/ui_main.img");
        command = ResourceCache.loadImage("/res/ui_command.img");
        skillIcons = ResourceCache.loadImage("/res/ui_skill_icon.img");
        skillBackground = ResourceCache.loadImage("/res/ui_skill_background.img");
        pointButton = ResourceCache.loadImage("/res/ui_point_button.img");
        word = ResourceCache.loadImage("/res/word.img");
        itemDiff = ResourceCache.loadImage("/res/item_diff.img");
        alert = ResourceCache.loadImage("/res/ui_tanhao.img");
        arrow = ResourceCache.loadImage("/res/coverArrow.img");
        // The four number images are kept as separate fields so that each can be drawn on its own.
        numberLarge = ResourceCache.loadImage("/res/number_large.img");
        numberMedium = ResourceCache.loadImage("/res/number_midd.img");
        numberSmall = ResourceCache.loadImage("/res/number_small.img");
        numberMiss = ResourceCache.loadImage("/res/number_miss.img");
    }

    public Image texture;
    public Image bag;
    public Image skillBackground;
    public Image itemBack;
    public Image itemIcon;
    public Image mainUi;
    public Image command;
    public Image skillIcons;
    public Image pointButton;
    public Image word;
    public Image itemDiff;
    public Image alert;
    public Image arrow;
    public Image numberLarge;
    public Image numberMedium;
    public Image numberSmall;
    public Image numberMiss;
    public Image mainLeft;
    public Image mainRight;
    public Image topBar;
    public Image titleBar;
    public Image cursor;
    public Image cursorW;
    public Image cursorZ;
    /**
     * Built during class initialization, so getInstance never returns null.
     */
    private static final UiImages instance = new UiImages();

}
