/*
 * Plays the closing story as a sequence of text chapters on a black screen, each driven by a small
 * state machine. In state 0 the text fades in through a colour ramp. State 1 waits for a key, and
 * state 2 fades the text back out. After the last chapter it raises the stored maximum difficulty,
 * saves the hero, and returns through a loading screen to the cover screen. A popup is added when
 * that run unlocks a new difficulty.
 */
package app.game2;

import app.game.Canvas2;
import app.resource.MathUtil;
import app.resource.MusicPlayer;
import app.scene.Node;
import app.scene.TextNode;
import dkii.skill.GameData;
import dkii.skill.GameState;
import dkii.screen.MessagePopup;

public final class StoryEndScreen extends BaseScreen {
   private final String[] storyTexts = new String[]{"Topa\u0434\u0438\u043d \u043fp\u0438\u043dec \u0432 \u0436ep\u0442\u0432y c\u0432o\u044e \u0436\u0438\u0437\u043d\u044c, \u0447\u0442o\u0431\u044b c\u043fac\u0442\u0438 \u0432ce, \u0447\u0442o e\u043cy \u0431\u044b\u043bo \u0434opo\u0433o.",
         "Topa\u0434\u0438\u043d, o\u0442\u043fpa\u0432\u0438\u043bc\u044f \u0432 \u0434a\u043b\u044c\u043d\u0438\u0439 \u043fy\u0442\u044c, \u0447\u0442o\u0431\u044b \u0432occ\u0442a\u043do\u0432\u0438\u0442\u044c \u043da\u0447a\u043bo \u0446apc\u0442\u0432a.|E\u0433o \u043fo\u0431e\u0434a \u0431\u044b\u043ba e\u0449e \u0434o\u043b\u0433oe \u0432pe\u043c\u044f \u0432ocx\u0432a\u043b\u044fe\u043ca \u0432 Co\u0432e\u0442e c\u0442ape\u0439\u0448\u0438\u043d.",
         "C\u043fyc\u0442\u044f \u043de\u043ao\u0442opoe \u0432pe\u043c\u044f, A\u0439 B\u044d\u043d\u044c c\u0442a\u043ba \u043b\u0438\u0434epo\u043c Co\u0432e\u0442a c\u0442ape\u0439\u0448\u0438\u043d, \u0430 \u0418cep ee \u043da\u0438\u0431o\u043bee c\u043foco\u0431\u043d\u044b\u0439 \u043fo\u043co\u0449\u043d\u0438\u043a \u0438 \u0432ep\u043d\u044b\u0439 copa\u0442\u043d\u0438\u043a.",
         "C\u0432\u044f\u0442o\u0439 \u0414yx c \u0434\u044c\u044f\u0432o\u043bo\u043c, c \u0438x co\u0431c\u0442\u0432e\u043d\u043d\u044b\u043c\u0438 y\u0431e\u0436\u0434e\u043d\u0438\u044f\u043c\u0438 \u0432o\u0448\u043b\u0438 \u0432 \u043be\u0433e\u043d\u0434y...|Te\u043c \u043de \u043ce\u043dee, \u0431a\u043ba\u043dc c\u0438\u043b \u0432\u043do\u0432\u044c \u043foc\u0442e\u043fe\u043d\u043do \u043dapy\u0448ae\u0442c\u044f.",
         "B \u044d\u0442o \u0432pe\u043c\u044f pa\u0437\u0434a\u043bc\u044f c\u0442pa\u0448\u043d\u044b\u0439 \u0433po\u043c...|Ho \u044d\u0442o \u0431y\u0434e\u0442 \u0434py\u0433a\u044f \u0438c\u0442op\u0438\u044f."};
   /**
    * Holds 0 while fading in, 1 while waiting for a key, and 2 while fading out. Key presses
    * change it only from 1 to 2.
    */
   private int state;
   private int chapter;
   /**
    * Holds the colour ramp indexed by fadeStep. Index 0 is the ramp's start, and the text begins
    * at colour 0.
    */
   private int[] fadeColors;
   private int fadeStep;
   private TextNode textBox;
   private static final String[] difficultyNames = new String[]{"Hop\u043ca", "Ko\u0448\u043cap", "A\u0434"};

   /**
    * Creates the text box once and reuses it for later chapters. It resets the colour to 0 and
    * shows all the text at once instead of paging it.
    */
   private void showStory(int chapter) {
      this.chapter = chapter;
      if (this.textBox == null) {
         this.textBox = new TextNode(this.storyTexts[this.chapter], this.getWidth() - 16, this.getHeight() - 176);
      } else {
         this.textBox.setText(this.storyTexts[this.chapter]);
      }

      this.fadeColors = MathUtil.blendColors(0L, 16245951L, 64);
      this.textBox.setColor(0);
      this.textBox.showAll();
      // Subtraction binds before the shift, so the text is centred vertically: a screen 320 high
      // with text 80 high gives y = 120.
      this.textBox.setPosition(this.getWidth() >> 1, this.getHeight() - this.textBox.getTextHeight() >> 1);
      this.textBox.setAlign(17);
   }

   protected final void drawContent(Canvas2 g) {
      g.setColor(0);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      this.textBox.paint(g);
      g.setColor(16777215);
      // Draws the prompt only while the screen waits for a key.
      if (this.state == 1) {
         g.drawString("\u041fpo\u0434.", 2, this.getHeight() - 2, 36);
      }

   }

   protected final void tickContent() {
      switch(this.state) {
      case 0:
         // fade the text in
         if (this.fadeStep < this.fadeColors.length - 1) {
            ++this.fadeStep;
            this.textBox.setColor(this.fadeColors[this.fadeStep]);
            return;
         }

         this.state = 1;
         return;
      case 1:
         return;
      case 2:
         // fade the text out, then go to the next chapter
         if (this.fadeStep > 0) {
            --this.fadeStep;
            this.textBox.setColor(this.fadeColors[this.fadeStep]);
            return;
         }

         if (this.chapter < this.storyTexts.length - 1) {
            this.showStory(this.chapter + 1);
            this.state = 0;
            return;
         }

         // A new difficulty is unlocked only when the player finished at the highest difficulty
         // reached so far and that difficulty is below 2. This also keeps difficulty + 1 inside
         // difficultyNames' three entries.
         boolean unlocked = GameState.getDifficulty() >= GameState.getMaxDifficulty() && GameState.getDifficulty() < 2;
         // Difficulty 0 with a stored maximum of 0 sets the maximum to 1 and names entry 1 in the
         // popup. Difficulty 0 with a maximum of 2 leaves the maximum at 2 and shows no popup.
         GameState.setMaxDifficulty(Math.max(GameState.getMaxDifficulty(), GameState.getDifficulty() + 1));
         GameState.saveHero();
         // The popup is shown after the loading screen so that it sits on top of it.
         super.show(new LoadingScreen(new CoverScreen()));
         if (unlocked) {
            super.show(new MessagePopup(new String[]{"Coxp.\u0437a\u043f\u0438c\u044c",
                  new StringBuffer().append(GameData.heroClasses[GameState.getCurrentInventory().getClassId()].name).append(difficultyNames[GameState.getDifficulty() + 1])
                  .append("O\u0442\u043ap\u044b\u0442o").toString()}));
         }
         break;
      default:
         break;
      }

   }

   /**
    * When a touchable child is on top, input goes to that child. Otherwise only type 1 with keys
    * 16, 32 or 16384 has an effect, ending the wait in state 1. This branch always returns false.
    */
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
               if (this.state == 1) {
                  this.state = 2;
               }
               return false;
            default:
               return false;
            }
         default:
            return false;
         }
      }
   }

   public final void onStart() {
      MusicPlayer.play("/res/music_cover.mid");
      this.showStory(0);
   }
}
