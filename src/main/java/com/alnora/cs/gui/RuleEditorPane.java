/*
 * Shows a boolean rule in a styled text pane and recolours it after every edit. Each insert or
 * removal reaches MyDocumentListener, which calls restyleDocument. That method parses the text
 * with BooleanExpressionParser, copies the text into a fresh document coloured from the parser's
 * stack, and swaps that document in with a new listener. The shared property PROP_BG_HILITE
 * chooses between background tints and foreground colours; it is read once in the constructor and
 * again whenever it changes.
 */
package com.alnora.cs.gui;

import com.alnora.cs.rules.BooleanExpressionParser;
import com.alnora.cs.rules.IndexedBooleanExpression;
import com.alnora.util.Debug;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;
import com.alnora.util.PropertyListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.EditorKit;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/*
	Rule edit display with parse highlighting
*/
public class RuleEditorPane extends JTextPane
	implements PropertyListener
{
	//statics
	public static String PROP_BG_HILITE = DocumentMapBrowser.PROP_BG_HILITE;

	//Data Members
	private PropertiesPlus mProperties = PropertyFactory.getPublic();
	/**
	 * Three styles indexed 0 to 2, rebuilt by setupAttributes: index 0 styles text after the last
	 * parsed index, 1 styles a rule with no parse result, and 2 styles parsed spans.
	 */
	private SimpleAttributeSet[] mColorAttributes = null;
	private boolean mBGHiLite = true;
	/**
	 * The kit is kept so that restyleDocument can create each replacement document of the same
	 * kind.
	 */
	private EditorKit mEditorKit = getEditorKit();
	private StyledDocument mStyledDocument = (StyledDocument)mEditorKit.createDefaultDocument();

	//Constructors
	public RuleEditorPane()
	{
		setDocument(mStyledDocument);
		mStyledDocument.addDocumentListener(new MyDocumentListener());
		mProperties.addPropertyListener(this);
		// Reads the current highlight setting at construction, which also restyles the still empty
		// document.
		propertyChanged(PROP_BG_HILITE, "");
	}
	//PropertyListener method
	//Description: Listens for changes to the highlighting property
	public void propertyChanged(String propertyName, String newValue)
	{
		if(PROP_BG_HILITE.equals(propertyName))
		{
			setBGHiLiteEnabled(mProperties.getBoolean(PROP_BG_HILITE));
		}
	}
	/*
		Replaces the rule text.
	*/
	public void setRule(String rule)
	{
		try
		{
			// The removal and the later insertion each fire the listener, so the pane is restyled
			// after both steps; a null rule leaves the pane empty and skips the caret move below.
			mStyledDocument.remove(0,mStyledDocument.getLength());
			if(rule == null)
				return;
			setupAttributes();
			mStyledDocument.insertString(0, rule, mColorAttributes[0]);
		}
		catch(Exception ex) { Debug.trace(ex); }
		setCaretPosition(mStyledDocument.getLength());
	}
	//returns the editor pane text
	public String getRule()
	{
		try
		{
			return mStyledDocument.getText(0, mStyledDocument.getLength());
		}
		catch(BadLocationException ex) { Debug.trace(ex);}
		return "";
	}
	//Helper method
	private SimpleAttributeSet createAttributeSet()
	{
		SimpleAttributeSet newSet = new SimpleAttributeSet();
		String fontFamily =
			PropertyFactory.getPublic().getProperty("com.alnora.cs.gui.colorization.fontFamily");
		if(fontFamily != null)
			StyleConstants.setFontFamily(newSet, fontFamily);
		// Font size falls back to 12 when the property is absent.
		StyleConstants.setFontSize(newSet,
			PropertyFactory.getPublic().getInteger("com.alnora.cs.gui.colorization.fontSize", 12));
		return newSet;
	}
	private void setupAttributes()
	{
		//create attribute array
		mColorAttributes = new SimpleAttributeSet[3];
		// Background mode uses light tints and foreground mode darker colours; both arrays have
		// three entries, matching the three style indices.
		Color[] colorArray = (mBGHiLite) ? getBGColors() : getFGColors();
		//enumerate through the things to colorize
		for(int iCnt = 0; iCnt < colorArray.length; iCnt++)
		{
			mColorAttributes[iCnt] = createAttributeSet();
			if(mBGHiLite)
				StyleConstants.setBackground(mColorAttributes[iCnt], colorArray[iCnt]);
			else	{StyleConstants.setForeground(mColorAttributes[iCnt], colorArray[iCnt]);}
		}
	}
	private Color[] getBGColors()
	{
		Color[] colors = new Color[3];
		colors[0] = new Color(1.0f, 0.8f, 0.8f);
		colors[1] = Color.white;
		colors[2] = new Color(0.8f, 1.0f, 0.8f);
		return colors;
	}
	private Color[] getFGColors()
	{
		Color[] colors = new Color[3];
		colors[0] = new Color(0.8f, 0.2f, 0.2f);
		colors[1] = Color.black;
		colors[2] = new Color(0.2f, 0.8f, 0.2f);
		return colors;
	}
	private void setBGHiLiteEnabled(boolean value)
	{
		mBGHiLite = value;
		restyleDocument();
	}
	final void restyleDocument()
	{
		setupAttributes();
		String currentRule = getRule();
		// The caret is clamped to the text length so that it stays valid in the replacement
		// document, which holds the same text.
		int currentCaretPos = Math.min(getCaretPosition(), currentRule.length());
		// A parse failure is only traced, and the stack read next is whatever the parser holds
		// after the attempt.
		try{BooleanExpressionParser.parse(currentRule);}
		catch(IllegalArgumentException iae){Debug.trace(iae);}
		Vector stack = BooleanExpressionParser.getStack();
		StyledDocument newDocument = (StyledDocument)mEditorKit.createDefaultDocument();
		// The text is inserted before any listener is attached, so building the new document fires
		// no restyle.
		try{newDocument.insertString(0, currentRule, mColorAttributes[0]);}
		catch(Exception ex) {Debug.trace(ex);}
		/*
		parsed expressions get the third color, the rest after the last
		parsed index the first; with nothing parsed the whole rule is plain
		*/
		if(stack == null || stack.isEmpty())
		{
			try{newDocument.setCharacterAttributes(0, currentRule.length(), mColorAttributes[1], true);}
			catch(Exception ex){Debug.trace(ex);}
		}
		else
		{
			int lastIndex = 0;
			// Each stack entry's index ends a span in style 2 that starts at the previous index.
			// With indices 5 and 9 in a 12-character rule, characters 0 to 4 and 5 to 8 get style
			// 2, and characters 9 to 11 get style 0 below.
			for(int iCnt = 0; iCnt < stack.size(); iCnt++)
			{
				IndexedBooleanExpression ibe = (IndexedBooleanExpression)stack.get(iCnt);
				try
				{
					newDocument.setCharacterAttributes(lastIndex, ibe.getIndex() - lastIndex, mColorAttributes[2], true);
				}
				catch(Exception ex){Debug.trace(ex);}
				lastIndex = ibe.getIndex();
			}
			try{newDocument.setCharacterAttributes(lastIndex,
							currentRule.length() - lastIndex, mColorAttributes[0], true);}
			catch(Exception ex){Debug.trace(ex);}
		}
		// The listener is added only after the new document is styled and installed, so
		// setDocument and the styling calls cannot re-enter restyleDocument.
		mStyledDocument = newDocument;
		setDocument(mStyledDocument);
		setCaretPosition(currentCaretPos);
		mStyledDocument.addDocumentListener(new MyDocumentListener());
	}

	//Inner Classes
	class MyDocumentListener
		implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			restyle(e);
		}
		public void removeUpdate(DocumentEvent e)
		{
			restyle(e);
		}
		/**
		 * Attribute-only changes need no restyle, and ignoring them keeps styling from triggering
		 * another pass.
		 */
		public void changedUpdate(DocumentEvent e)
		{
		}
		private void restyle(DocumentEvent e)
		{
			restyleDocument();
		}
	}
	/**
	 * Stand-alone window for trying the pane with a sample rule.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame("Test display of RuleEditorPane");
		frame.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					System.exit(0);
				}
			});
		RuleEditorPane re = new RuleEditorPane();
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(re, BorderLayout.CENTER);
		frame.getContentPane().add(panel);
		frame.setSize(new Dimension(600, 600));
		frame.validate();
		frame.setVisible(true);
		re.setRule("NOT NOT horse and fox OR )");
	}
}
