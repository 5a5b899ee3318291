/*
 * Runs a town NPC conversation. A message box slides up from the bottom, an option list slides in
 * from the right and a portrait slides in from the left. The dialog then goes active until it is
 * closed, and slides them back out. A variant number from 0 to 4 picks the speaker name, option
 * set, opening message and portrait image from parallel five-entry arrays. setParent builds the
 * panels off-screen and records their resting positions; tickContent steps the animation each
 * frame according to the state; ChoiceList reads the message label and the owning TownScreen
 * through the package accessors.
 */
package app.ui.npc;

import app.game.GameLoop;
import app.resource.ResourceCache;
import app.scene.Group;
import app.scene.Label;
import app.scene.SpriteNode;
import app.scene.TextNode;
import dkii.screen.Panel;
import dkii.town.TownScreen;

public final class NpcDialog extends DialogWindow
{    
	private static String[] speakerNames = { "\u0423\u0442ep", "\u0416a\u043d", "\u0411a\u043aap", "\u0418pe\u043d", "\u0414\u0438pxa\u043c"};

    /**
     * Option labels per variant. ChoiceList.onSelect dispatches on these exact strings, so a label
     * changed here must also change there. The number of labels sets the height of the option
     * list.
     */
    private static String[][] optionSets = {{ "\u0414\u0438a\u043bo\u0433", "O\u0442\u043ce\u043da"}, { "C\u043a\u043ba\u0434", "O\u0442\u043ce\u043da"}, { "\u041fpo\u0434a\u0436a", "Ko\u0432\u043aa", "O\u0442\u043ce\u043da"}, { "\u0417e\u043b.\u0436\u0438\u0437\u043d\u0438", "Ha\u043bo\u0436.\u0447ap", "O\u0442\u043ce\u043da"}, { "\u041fo\u043ay\u043f\u043aa", "O\u0442\u043ce\u043da"}};

    private static String[] messages = { "\u0427\u0442o c\u043by\u0447\u0438\u043boc\u044c, \u043co\u043bo\u0434o\u0439 \u0447e\u043bo\u0432e\u043a?", "C\u043a\u043ba\u0434\u0438py\u044f \u043de\u043fo\u0434xo\u0434\u044f\u0449\u0438e \u0432e\u0449\u0438, \u0432\u044b \u043fepe\u0434ae\u0442e \u0438x \u0434py\u0433o\u043cy \u043fepco\u043da\u0436y.", "\u0423 \u043ce\u043d\u044f \u043by\u0447\u0448ee o\u0431opy\u0434o\u0432a\u043d\u0438e.", "\u0427e\u043c \u044f \u043co\u0433y \u0431\u044b\u0442\u044c \u043fo\u043be\u0437\u043da?", "B \u043coe\u0439 \u043ba\u0432\u043ae \u0438\u043do\u0433\u0434a \u0431\u044b\u0432a\u044e\u0442 \u0434o\u0432o\u043b\u044c\u043do pe\u0434\u043a\u0438e \u0432e\u0449\u0438"};

	/**
	 * Tips that ChoiceList picks at random once the opening message has been paged through.
	 */
	public static final String[] tips = { "\u0423\u043b\u0443\u0447\u0448a\u0439\u0442e c\u0432o\u044e a\u043cy\u043d\u0438\u0446\u0438\u044e \u0438 \u043da\u0432\u044b\u043a\u0438, \u0434\u043b\u044f \u043fo\u0431e\u0434\u044b \u043da\u0434 c\u0438\u043b\u044c\u043d\u044b\u043c \u0432pa\u0433o\u043c.", "\u041foc\u043be y\u0431\u0438\u0439c\u0442\u0432a \u0431occa \u0438 \u044d\u043b\u0438\u0442\u044b \u043co\u043dc\u0442po\u0432, \u0438\u043do\u0433\u0434a oc\u0442a\u044e\u0442c\u044f pe\u0434\u043a\u0438e \u0432e\u0449\u0438.", "B pac\u043fpe\u0434e\u043be\u043d\u0438\u0438 o\u0447\u043ao\u0432 a\u0442p\u0438\u0431y\u0442o\u0432, c\u043be\u0434ye\u0442 y\u0447ec\u0442\u044c oc\u043do\u0432\u044b \u043fepco\u043da\u0436a. \u0422a\u043a y Accac\u0438\u043da - \u044d\u0442o c\u0438\u043ba, y Oxo\u0442\u043d\u0438\u043aa - \u043bo\u0432\u043aoc\u0442\u044c, a y Be\u0434\u044c\u043c\u044b - \u0438\u043d\u0442e\u043b\u043be\u043a\u0442.", "\u0423\u043by\u0447\u0448e\u043d\u043d\u044be \u0432e\u0449\u0438, \u043da\u043c\u043do\u0433o \u043fpe\u0432ocxo\u0434\u044f\u0442 o\u0431\u044b\u0447\u043d\u044be.", "\u0414o\u043fo\u043b\u043de\u043d\u0438\u044f \u043a \u0432e\u0449a\u043c, \u044f\u0432\u043b\u044f\u044e\u0442c\u044f o\u0447e\u043d\u044c pe\u0434\u043a\u0438\u043c co\u043apo\u0432\u0438\u0449e\u043c.", "He c\u043fe\u0448\u0438\u0442e \u0432c\u0442y\u043fa\u0442\u044c \u0432 \u0431o\u0439 c \u0431occa\u043c\u0438, \u0431e\u0437 \u0434o\u043b\u0436\u043do\u0433o ypo\u0432\u043d\u044f."};

	private TownScreen owner;
    private Group messagePanel;
    private Group choicePanel;
    private Group portraitPanel;

    private TextNode messageLabel;
    /**
     * Resting y of the message panel and resting x of the option panel. setParent saves them and
     * tickContent uses them as slide-in targets.
     */
    private int topOffset;
    private int choiceLeft;
    /**
     * Indexes every per-variant array and the portrait image name, so it must be between 0 and 4.
     */
    private int variant;

    public NpcDialog(TownScreen owner, int variant)
    { 
    	this.owner = owner;
    	setBounds(0, 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
    	this.variant = variant;
        setLabels(null, "Ha\u0437a\u0434");
    }

    private SpriteNode npcSprite;
    
    protected final void setParent(Group parent)
    {
        super.setParent(parent);
        
        // Each option takes 22 pixels plus 16 of padding, so 2 options give 60 and 3 give 82.
        final int listHeight = optionSets[variant].length * 22 + 16;
        // Panels start fully off-screen: the message below the bottom edge, the options past the
        // right edge and the portrait 120 pixels to the left.
        addChild(messagePanel = new Group(0, getHeight(), getWidth(), 80));
        addChild(choicePanel = new Group(getWidth(), getHeight() - messagePanel.getHeight() - listHeight, getWidth() - 120, listHeight));
        addChild(portraitPanel = new Group(-120, choicePanel.getY(), 120, choicePanel.getHeight()));
        messagePanel.addChild(new Panel(0, 0, messagePanel.getWidth(), messagePanel.getHeight()));
        messagePanel.addChild(messageLabel = new TextNode(messages[variant], messagePanel.getWidth() - 16, messagePanel.getHeight() - 16));
        choicePanel.addChild(new ChoiceList(this, optionSets[variant], choicePanel.getWidth(), choicePanel.getHeight()));
        portraitPanel.addChild(new Panel(0, portraitPanel.getHeight() - 32, portraitPanel.getWidth(), 32));
        portraitPanel.addChild(new Label(speakerNames[variant], portraitPanel.getWidth() >> 1, portraitPanel.getHeight() - 16, 3, 0xab5102, 0xf7e4bf, true));
        // The image name is built from the variant; for example, variant 3 loads npc3.img.
        npcSprite = new SpriteNode(ResourceCache.getCachedImage("npc" + variant + ".img")); 
        // The sprite is centred horizontally and sits on top of the 32-pixel name bar.
        npcSprite.setPosition(portraitPanel.getWidth() >> 1, portraitPanel.getHeight() - 32);
        npcSprite.setAnchor(33);
        portraitPanel.addChild(npcSprite);
        messageLabel.setPosition(8, 8);
        messageLabel.showAll();
        // Slide targets: the message top ends at height minus 80, and the option panel's left edge
        // at width minus (width - 120), which is 120.
        topOffset = getHeight() - messagePanel.getHeight();
        choiceLeft = getWidth() - choicePanel.getWidth();
    }

    public final void tickContent()
    {
        switch(getState())
        {
        default:
        	break;
		
		case 0:
            // slide the panels into view
            boolean opened = true;

            // Each panel moves a quarter of its size per tick. The message moves 20 pixels a step
            // and arrives in 4 ticks; the portrait goes -120, -90, -60, -30, 0.
            if(messagePanel.getY() > topOffset)
            {
                final int dy = messagePanel.getHeight() >> 2;
                messagePanel.setPosition(messagePanel.getX(), messagePanel.getY() - dy);
                opened = false;
            }

            if(choicePanel.getX() > choiceLeft)
            {
                final int dx = choicePanel.getWidth() >> 2;
                choicePanel.setPosition(choicePanel.getX() - dx, choicePanel.getY());
                opened = false;
            }

            if(portraitPanel.getX() < 0)
            {
                final int dx = portraitPanel.getWidth() >> 2;
                portraitPanel.setPosition(portraitPanel.getX() + dx, portraitPanel.getY());
                opened = false;
            }

            // Only a tick in which no panel moved switches the dialog to state 1, and that is what
            // lets ChoiceList accept input.
            if(opened)
                activate((byte)1);
            break;
		
		case 2:
            // slide the panels out of view
            boolean closed = true;

            if(messagePanel.getY() < getHeight())
            {
                final int dy = messagePanel.getHeight() >> 2;
                // Outgoing steps are clamped at the screen edge for the message and the options.
                // The portrait stops once its x is -100 or less, which from 0 in steps of 30 is
                // -120.
                messagePanel.setPosition(messagePanel.getX(), Math.min(getHeight(), messagePanel.getY() + dy));
                closed = false;
            }

            if(choicePanel.getX() < getWidth())
            {
                final int dx = choicePanel.getWidth() >> 2;
                choicePanel.setPosition(Math.min(getWidth(), choicePanel.getX() + dx), choicePanel.getY());
                closed = false;
            }

            if(portraitPanel.getX() > -100)
            {
                final int dx = portraitPanel.getWidth() >> 2;
                portraitPanel.setPosition(portraitPanel.getX() - dx, portraitPanel.getY());
                closed = false;
            }

            // Once every panel has left the screen, the dialog stops being selectable.
            if(closed)
                setSelectable(false);
            break;
        }
    }

	/**
	 * Package accessors that ChoiceList uses to reach the message text and the owning town screen.
	 */
	static TextNode getMessageLabel(NpcDialog dialog)
    { return dialog.messageLabel; }

	static TownScreen getOwnerScreen(NpcDialog dialog)
    { return dialog.owner; }


}
