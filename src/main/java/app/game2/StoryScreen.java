/*
 * Plays the opening story before the tutorial, in four chapters. The first two show a cached
 * picture above a small paged text box. The third enlarges the box to almost the full screen. The
 * fourth fades centred text in through a colour ramp. Keys page through the text or move to the
 * next chapter, and either finishing the story or skipping it starts the tutorial stage through a
 * loading screen.
 */
package app.game2;

import app.game.Canvas2;
import app.resource.MathUtil;
import app.resource.MusicPlayer;
import app.resource.ResourceCache;
import app.scene.Node;
import app.scene.TextNode;

import javax.microedition.lcdui.Image;

public final class StoryScreen extends BaseScreen {
   private final String[] storyTexts = new String[]{"\u042d\u0442o \u0431\u044b\u043ba \u044d\u043fo\u0445a xaoca, C\u0432\u044f\u0442o\u0439 \u0414yx co\u0448\u043b\u0438c\u044c \u0432 \u0431\u0438\u0442\u0432e c \u0433op\u044f\u0449\u0438\u043c\u0438 \u0442o\u043b\u043fa\u043c\u0438 a\u0434a. \u0414o\u0431po \u0438 \u0437\u043bo \u043de co\u043foc\u0442a\u0432\u0438\u043c\u044b, \u043d\u0438\u043a\u0442o \u043de c\u043a\u0430\u0436e\u0442, c\u043ao\u043b\u044c\u043ao \u044d\u0442a \u0431op\u044c\u0431a \u043fpo\u0434o\u043b\u0436a\u043bac\u044c, \u043do \u043c\u0438p \u0431\u044b\u043b pa\u0437py\u0448e\u043d \u043fo\u0447\u0442\u0438 \u043fo\u043b\u043doc\u0442\u044c\u044e...",
         "\u0418 \u0442o\u0433\u0434a \u043fo\u044f\u0432\u0438\u043bc\u044f \u043fep\u0432\u044b\u0439 Co\u0432e\u0442 c\u0442ape\u0439\u0448\u0438\u043d, o\u043d \u0432c\u0442y\u043f\u0438\u043b \u0432 \u0431\u0438\u0442\u0432y C\u0432\u044f\u0442o\u0433o \u0414yxa, \u043fpo\u0442\u0438\u0432 \u0434e\u043co\u043do\u0432. Ha\u043ao\u043de\u0446 C\u0432\u044f\u0442o\u0439 \u0414yx o\u0434ep\u0436a\u043b \u043fo\u0431e\u0434y. \u0428\u043bo \u0432pe\u043c\u044f, \u044d\u0442o\u0442 \u0431o\u0439 \u0432o\u0448e\u043b \u0432 \u0438c\u0442o\u0440\u0438\u044e, \u0434a\u043bee c\u0442a\u0432 \u043be\u0433e\u043d\u0434o\u0439, a \u0437a\u0442e\u043c \u043ce\u0434\u043be\u043d\u043do \u0437a\u0431\u044b\u0442...",
         "O\u0434\u043da\u043ao \u0434\u044c\u044f\u0432o\u043b \u043de \u0434pe\u043ca\u043b, o\u043d \u043foc\u0442e\u043fe\u043d\u043do \u043da\u0431\u0438pa\u043bc\u044f c\u0438\u043b, o\u0436\u0438\u0434a\u044f \u0432o\u0437\u043co\u0436\u043doc\u0442\u0438 \u0432\u044bxo\u0434a...|Co\u0432e\u0442 c\u0442ape\u0439\u0448\u0438\u043d, \u0437\u043da\u043b o\u0431 \u044d\u0442o\u043c \u0438 \u0433o\u0442o\u0432\u0438\u043bc\u044f \u043a \u043do\u0432o\u0439 \u0431\u0438\u0442\u0432e...",
         "K\u0442o \u043co\u0436e\u0442 \u0432\u0438\u0434e\u0442\u044c pa\u0439 \u0438 a\u0434?|He \u043dy\u0436\u043do y\u0437\u043da\u0432a\u0442\u044c \u043de\u0432e\u0434o\u043coe...|\u0423\u043cec\u0442\u043do, \u043ao\u0433\u0434a cy\u0434\u044c\u0431a \u043fo\u043aa\u0436e\u0442 \u043da\u043c \u0432ce."};
   private int chapter;
   private TextNode textBox;
   private int[] fadeColors;
   private int fadeStep;
   private String label;
   /**
    * Image files are named "story" plus the chapter number plus ".img", so only chapters 0 and 1
    * have one.
    */
   private Image storyImage;
   /**
    * Set once the tutorial is requested, so repeated key presses queue no more than one
    * LoadingScreen.
    */
   private boolean finished;

   private void showStory(int chapter) {
      this.chapter = chapter;
      if (this.chapter < 2) {
         this.storyImage = ResourceCache.getCachedImage((new StringBuffer()).append("story").append(chapter).append(".img").toString());
      } else {
         this.storyImage = null;
      }

      // The box is built once, hidden, at (12, 154) with a height of 80. Later chapters only
      // replace its text.
      if (this.textBox == null) {
         this.textBox = new TextNode(this.storyTexts[chapter], this.getWidth() - 16, 80);
         this.textBox.setPosition(12, 154);
         this.textBox.setSpeed(1);
         this.textBox.setColor(16245951);
         this.textBox.setVisible(false);
      } else {
         this.textBox.setText(this.storyTexts[chapter]);
      }

      if (chapter == 2) {
         // Chapter 2 grows the box to the screen less 16 pixels on each axis and sets its text
         // again after the resize. It is centred vertically, with the subtraction applied before
         // the shift.
         this.textBox.setSize(this.getWidth() - 16, this.getHeight() - 16);
         this.textBox.setText(this.storyTexts[chapter]);
         this.textBox.setPosition(12, this.getHeight() - this.textBox.getTextHeight() >> 1);
      }

      // Chapter 3 shows its text in full, starting at colour 0, for the fade-in run by
      // tickContent.
      if (chapter == 3) {
         this.fadeColors = MathUtil.blendColors(0L, 16245951L, 64);
         this.textBox.setColor(0);
         this.textBox.showAll();
         this.textBox.setPosition(this.getWidth() >> 1, this.getHeight() - this.textBox.getTextHeight() >> 1);
         this.textBox.setAlign(17);
      }

   }

   protected final void drawContent(Canvas2 g) {
      g.setColor(0);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      if (this.storyImage != null) {
         g.drawImage(this.storyImage, 0, 12, 0);
      }

      this.textBox.paint(g);
      g.setColor(16777215);
      // The label on the left changes once the last chapter has finished fading in; the text on
      // the right stays fixed.
      g.drawString(this.label, 2, this.getHeight() - 2, 36);
      g.drawString("\u041fpo\u043f.", this.getWidth() - 2, this.getHeight() - 2, 40);
   }

   /**
    * The first tick after onStart only makes the box visible. Chapters 0 to 2 then advance the box
    * each tick, while chapter 3 steps the fade and finally switches the label.
    */
   protected final void tickContent() {
      if (this.textBox.isVisible()) {
         if (this.chapter < 3) {
            this.textBox.update();
            return;
         }

         if (this.fadeStep < this.fadeColors.length - 1) {
            ++this.fadeStep;
            this.textBox.setColor(this.fadeColors[this.fadeStep]);
            return;
         }

         this.label = "Ha\u0447a\u0442\u044c";
      } else {
         this.textBox.setVisible(true);
      }

   }

   public final boolean contains(int type, int key) {
      Node top;
      if ((top = this.lastChild()) != null && top.isTouchable()) {
         return top.contains(type, key);
      } else {
         switch(type) {
         case 1:
            switch(key) {
            case 16:
            case 32:
            case 16384:
               // On a last page, chapters 0 to 2 move to the next chapter. Chapter 3 first jumps
               // the fade to its end, and a further press starts the tutorial. On earlier pages,
               // the key turns the page.
               if (this.textBox.isLastPage()) {
                  if (this.chapter < 3) {
                     this.showStory(this.chapter + 1);
                  } else if (this.fadeStep < this.fadeColors.length - 1) {
                     this.fadeStep = this.fadeColors.length - 1;
                     this.textBox.setColor(this.fadeColors[this.fadeStep]);
                     this.label = "Ha\u0447a\u0442\u044c";
                  } else if (!this.finished) {
                     this.finished = true;
                     this.getScene().show(new LoadingScreen(new StageScreen(-1, 0)));
                  }
               } else if (this.chapter < 3) {
                  this.textBox.nextPage();
               }
               break;
            // Key 64 starts the tutorial from any chapter and then falls through to return false.
            case 64:
               if (!this.finished) {
                  this.finished = true;
                  this.getScene().show(new LoadingScreen(new StageScreen(-1, 0)));
               }
            default:
               return false;
            }
         // Both handled keys also reach this return, so every path returns false unless a child on
         // top takes the input.
         default:
            return false;
         }
      }
   }

   public final void onStart() {
      MusicPlayer.play("/res/music_world.mid");
      this.showStory(0);
      // Sets the label after showStory so that the first frame already has one to draw.
      this.label = "\u0423c\u043aop.";
   }

   public final void onLeave() {
      super.onLeave();
   }
}
