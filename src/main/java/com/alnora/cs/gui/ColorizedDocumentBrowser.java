/*
 * Colors each sentence of the displayed styled document by its graded strength. Background and
 * foreground color sets are loaded from the public properties. propertyChanged drops the cached
 * attribute sets whenever a color, a font property or the highlight mode changes, and
 * getGradedSentenceAttributes rebuilds them lazily through setupAttributes, one set per quantized
 * strength band. updateDocumentDisplay applies the matching set to each sentence's character
 * range, then refreshes sentence actions and strengths.
 */
package com.alnora.cs.gui;

import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertyFactory;

import java.awt.Color;
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

class ColorizedDocumentBrowser extends DocumentMapBrowser
{
	public static String PROP_COLOR_BG_STRONG_POS=
		"com.alnora.cs.gui.bgStrongPosColor";
	public static String PROP_COLOR_BG_WEAK_POS=
		"com.alnora.cs.gui.bgWeakPosColor";
	public static String PROP_COLOR_BG_WEAK_NEG=
		"com.alnora.cs.gui.bgWeakNegColor";
	public static String PROP_COLOR_BG_STRONG_NEG=
		"com.alnora.cs.gui.bgStrongNegColor";
	
	public static String PROP_COLOR_FG_STRONG_POS=
		"com.alnora.cs.gui.fgStrongPosColor";
	public static String PROP_COLOR_FG_WEAK_POS=
		"com.alnora.cs.gui.fgWeakPosColor";
	public static String PROP_COLOR_FG_WEAK_NEG=
		"com.alnora.cs.gui.fgWeakNegColor";
	public static String PROP_COLOR_FG_STRONG_NEG=
		"com.alnora.cs.gui.fgStrongNegColor";
	
	/**
	 * Color(int) keeps only the low 24 bits, so -16777216 gives black and -1 gives white; these
	 * are the defaults when a foreground or background color property is unset.
	 */
	public static int RGB_BLACK=-16777216;
	public static int RGB_WHITE=-1;
	
	/**
	 * Cache of one attribute set per strength band; null means the next lookup rebuilds it.
	 */
	SimpleAttributeSet[] mColorAttributes=null;

	public ColorizedDocumentBrowser(GUIModel model)
	{
		super(model);

		CSH.setHelpIDString(this, "colorization-panel");
		//update colors
		propertyChanged(PROP_BG_HILITE, "");
		propertyChanged(PROP_NEG_HILITE, "");
		// Any one background name reloads all four background colors, and likewise for foreground,
		// so one call per group loads every color; those branches ignore the value argument.
		propertyChanged(PROP_COLOR_BG_STRONG_POS, "");
		propertyChanged(PROP_COLOR_FG_STRONG_POS, "");
	}

	// Update visible data structures to match properties.
	public void propertyChanged(String name, String value)
	{
		// Font and highlight-mode changes drop the cache before delegating, so any attribute
		// lookup made during the superclass call rebuilds it.
		if (PROP_BG_HILITE.equals(name) ||
		    "com.alnora.cs.gui.colorization.fontFamily".equals(name) ||
		    "com.alnora.cs.gui.colorization.fontSize".equals(name))
			mColorAttributes=null;
		
		super.propertyChanged(name, value);
		if (PROP_COLOR_BG_STRONG_POS.equals(name) ||
		    PROP_COLOR_BG_WEAK_POS.equals(name) ||
		    PROP_COLOR_BG_WEAK_NEG.equals(name) ||
		    PROP_COLOR_BG_STRONG_NEG.equals(name))
		{
			try
			{
				// Argument order is strong negative, weak negative, weak positive, strong
				// positive; a missing property falls back to white.
				setBGColors(
 new Color(PUBLIC_PROPERTIES.getInteger(PROP_COLOR_BG_STRONG_NEG, RGB_WHITE)),
 new Color(PUBLIC_PROPERTIES.getInteger(PROP_COLOR_BG_WEAK_NEG, RGB_WHITE)),
 new Color(PUBLIC_PROPERTIES.getInteger(PROP_COLOR_BG_WEAK_POS, RGB_WHITE)),
 new Color(PUBLIC_PROPERTIES.getInteger(PROP_COLOR_BG_STRONG_POS, RGB_WHITE))
					);
				mColorAttributes=null;
				mStrengthPanel.setColors(mBGHiLite
				                         ? getBGColors() : getFGColors());
				mColorLabel.updateUI();
				updateDocumentDisplay(mSentences);
			}
			catch (Exception e)
			{
				// Any exception while reading or applying the colors is logged and traced instead
				// of propagating to the caller.
				Logger.warning("Failed to convert a BG color property.");
				Debug.trace(e);
			}
		}
		else if (PROP_COLOR_FG_STRONG_POS.equals(name) ||
		    PROP_COLOR_FG_WEAK_POS.equals(name) ||
		    PROP_COLOR_FG_WEAK_NEG.equals(name) ||
		    PROP_COLOR_FG_STRONG_NEG.equals(name))
		{
			try
			{
				// Same refresh as the background branch, but a missing property defaults to black.
				setFGColors(
 new Color(PUBLIC_PROPERTIES.getInteger(PROP_COLOR_FG_STRONG_NEG, RGB_BLACK)),
 new Color(PUBLIC_PROPERTIES.getInteger(PROP_COLOR_FG_WEAK_NEG, RGB_BLACK)),
 new Color(PUBLIC_PROPERTIES.getInteger(PROP_COLOR_FG_WEAK_POS, RGB_BLACK)),
 new Color(PUBLIC_PROPERTIES.getInteger(PROP_COLOR_FG_STRONG_POS, RGB_BLACK))
					);
				mColorAttributes=null;
				mStrengthPanel.setColors(mBGHiLite
				                         ? getBGColors() : getFGColors());
				mColorLabel.updateUI();
				updateDocumentDisplay(mSentences);
			}
			catch (Exception e)
			{
				Logger.warning("Failed to convert a FG color property.");
				Debug.trace(e);
			}
		}
	}

	void setBGHiLiteEnabled(boolean enable)
	{
		// setupAttributes chooses background or foreground coloring from mBGHiLite, so the cache
		// must be rebuilt after a mode switch.
		mColorAttributes=null;
		super.setBGHiLiteEnabled(enable);
	}

	void setNegativeHiLiteEnabled(boolean enable)
	{
		mColorAttributes=null;
		super.setNegativeHiLiteEnabled(enable);
	}

	AttributeSet getGradedSentenceAttributes(Sentence sentence)
	{
		if (mColorAttributes==null)
		{
			setupAttributes();
		}
		// quantize must return 0 to 3 here, since the cache holds four sets; sentences in the same
		// band share one attribute set object.
		return mColorAttributes[quantize(sentence.mStrength)];
	}

	SimpleAttributeSet createAttributeSet()
	{
		SimpleAttributeSet result=new SimpleAttributeSet();
		String fontFamily=
			PropertyFactory.getPublic().getProperty(
			    "com.alnora.cs.gui.colorization.fontFamily");
		// The family is set only when the property exists; the size defaults to 12 points when
		// unset.
		if (fontFamily!=null)
			StyleConstants.setFontFamily(result, fontFamily);
		StyleConstants.setFontSize(
		    result,
		    PropertyFactory.getPublic().getInteger(
			    "com.alnora.cs.gui.colorization.fontSize",
			    12));
		return result;
	}
	
	void setupAttributes()
	{
		mColorAttributes=new SimpleAttributeSet[4];
		Color[] colors=(mBGHiLite ? getBGColors() : getFGColors());
		// Each band gets its own fresh font attributes plus one color, used as background when
		// highlighting backgrounds and as foreground otherwise.
		for (int i=0; i<colors.length; ++i)
		{
			mColorAttributes[i]=createAttributeSet();
			if (mBGHiLite)
				StyleConstants.setBackground(mColorAttributes[i],
								  colors[i]);
			else
				StyleConstants.setForeground(mColorAttributes[i],
								  colors[i]);
		}
	}

	public void setDocument(Document document)
	{
		super.setDocument(document);
	}

	public void setDocument(com.alnora.textcore.document.Document document)
	{
		super.setDocument(document);
	}
	
	synchronized void updateDocumentDisplay(ArrayList sentences)
	{
		// Turn on the graded highlighting of sentences
		if (sentences!=null)
		{
			StyledDocument doc=(StyledDocument) getDocument();
			for (int i=0; i<sentences.size(); ++i)
			{
				Sentence s=(Sentence) sentences.get(i);
				// Processing stops at the first invalid sentence, so later sentences keep their
				// previous attributes.
				if (!s.isValid())
					break;
				AttributeSet attrs=getGradedSentenceAttributes(s);
				try
				{
					// Replaces, rather than merges, the attributes over the sentence span: start
					// 10 and end 25 recolor 15 characters from offset 10. A failure is logged with
					// the offsets and the loop goes on to the next sentence.
					doc.setCharacterAttributes(
					    s.mStartOffset,
					    s.mEndOffset-s.mStartOffset,
					    attrs, true);
				}
				catch (Throwable e)
				{
					Debug.println("Exception caught in updateDocumentDisplay : "+e.getMessage());
					Debug.println("startoffset = "+s.mStartOffset+" endOffset = "+s.mEndOffset);
					Debug.trace(e);
				}
			}
		}
		// Reached even when sentences is null, so actions and strengths are refreshed without
		// recoloring.
		updateSentenceActions(sentences);
		updateStrengths(sentences);
	}

	synchronized void createStyledDocument(final ArrayList sentences)
	{
		super.createStyledDocument(sentences);
		// The strength refresh is queued on mTaskProcessor to run after the superclass call has
		// returned, rather than inside this call.
		mTaskProcessor.queueTask(
			new Runnable(){
				public void run()
				{
					updateStrengths(sentences);
				}
			});
	}
}
