/*
 * Colours sentences by strength relative to the model's threshold, using four colour slots:
 * quantize puts two below the threshold and two above it. Foreground and background palettes are
 * kept side by side. Two boolean properties choose which palette is used and whether
 * below-threshold sentences get colour at all. The same flags and palette feed
 * updateDocumentDisplay, the optional strength plot built by updateStrengths, and the ColorLabel
 * legend under the threshold slider. Setting changes arrive through propertyChanged, which updates
 * a flag, pushes the palette to the plot panel and redraws.
 */
package com.alnora.cs.gui;

import com.alnora.util.gui.PlotPanel;
import com.alnora.util.plot.Box2D;
import com.alnora.util.plot.BoxPlot2D;
import com.alnora.util.plot.Graph2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

abstract class DocumentMapBrowser extends DocumentSentenceBrowser {

    /**
     * The text is only spaces, giving the legend a width. ColorLabel.paint draws the strip from
     * this browser's fields at paint time.
     */
    JLabel mColorLabel = new ColorLabel(this, "            ");

    /**
     * Keys read as booleans from DocumentBrowser.PUBLIC_PROPERTIES; propertyChanged reacts only to
     * these two names.
     */
    public static String PROP_BG_HILITE = "com.alnora.cs.gui.bgTextHighLite";
    public static String PROP_NEG_HILITE = "com.alnora.cs.gui.negativeTextHighLite";

    DocumentMapBrowser(GUIModel gui) {
        super(gui);
        // The palettes must exist before the propertyChanged calls below, because those fetch
        // getBGColors or getFGColors for the strength panel.
        setFGColors(new Color(.8f, .2f, .2f),Color.BLACK,new Color(.2f,.2f,.8f),new Color(.2f,.8f,.2f));
        setBGColors(new Color(1.0f, .8f, .8f),Color.WHITE,new Color(.9f,1.0f,.9f),new Color(.8f,1.0f,.8f));
        mGUIModel.addCategoryListener(this);
        mGUIModel.addDocumentListener(this);
        mGUIModel.addThresholdListener(this);
        // Applies the stored settings at start-up. The value argument is not read by this class,
        // which takes each state from PUBLIC_PROPERTIES.
        propertyChanged(PROP_BG_HILITE, "");
        propertyChanged(PROP_NEG_HILITE, "");
    }

    /**
     * Passes every change to the superclass first. For the two highlight keys it then re-reads the
     * flag, which recolours the plot and document, and refreshes the legend.
     */
    public void propertyChanged(String propName, String newValue) {
        super.propertyChanged(propName, newValue);
        if (PROP_BG_HILITE.equals(propName)) {
            setBGHiLiteEnabled(DocumentBrowser.PUBLIC_PROPERTIES.getBoolean(PROP_BG_HILITE));
            mColorLabel.updateUI();
        } else if (PROP_NEG_HILITE.equals(propName)) {
            setNegativeHiLiteEnabled(DocumentBrowser.PUBLIC_PROPERTIES.getBoolean(PROP_NEG_HILITE));
            mColorLabel.updateUI();
        }
    }

    boolean mNegativeHiLite = false;
    boolean mBGHiLite = true;

    void setBGHiLiteEnabled(boolean state) {
        mBGHiLite = state;
        // Pushes the palette now in effect to the plot panel, whose plots updateStrengths tags
        // with slot numbers 0 to 3.
        mStrengthPanel.setColors(mBGHiLite ? getBGColors() : getFGColors());
        updateDocumentDisplay(mSentences);
    }

    void setNegativeHiLiteEnabled(boolean state) {
        mNegativeHiLite = state;
        mStrengthPanel.setColors(mBGHiLite ? getBGColors() : getFGColors());
        updateDocumentDisplay(mSentences);
    }

    /**
     * Colours per side of the threshold. The explicit indexes 0 and 1 in the palette setters and
     * the four plot buckets rely on this being 2.
     */
    static final int NUM_QUANT_COLORS = 2;

    Color mFGNegatives[];
    Color mFGPositives[];
    Color mBGNegatives[];
    Color mBGPositives[];

    public void setFGColors(Color startNeg, Color endNeg, Color startPos, Color endPos) {
        mFGNegatives = new Color[NUM_QUANT_COLORS];
        mFGNegatives[0] = startNeg;
        mFGNegatives[1] = endNeg;
        mFGPositives = new Color[NUM_QUANT_COLORS];
        mFGPositives[0] = startPos;
        mFGPositives[1] = endPos;
        // Fills interpolated middle entries between the two ends. With NUM_QUANT_COLORS at 2 this
        // range is empty, so only the given end colours are kept.
        for (int i=1; i<NUM_QUANT_COLORS - 1; i++) {
            float prop = ((float) i) / (NUM_QUANT_COLORS - 1.0f);
            mFGNegatives[i] = getProportionalColor(startNeg, endNeg, prop);
            mFGPositives[i] = getProportionalColor(startPos, endPos, prop);
        }
    }

    /**
     * Weights c1 by prop and c2 by 1 - prop per channel, then scales to 0..1 for the float
     * constructor. For example, red 200 and 0 with prop 0.25 gives 50/255.
     */
    Color getProportionalColor(Color c1, Color c2, float prop) {
        Color c = new Color((prop * c1.getRed() + (1.0f - prop) * c2.getRed()) / 255.0f,
                (prop * c1.getGreen() + (1.0f - prop) * c2.getGreen()) / 255.0f,
		(prop * c1.getBlue() + (1.0f - prop) * c2.getBlue()) / 255.0f);
        return c;
    }

    /**
     * Slots 0 and 1 hold the negative colours, or black when negative highlighting is off; slots 2
     * and 3 hold the positive ones. A new array is built on each call.
     */
    Color[] getFGColors() {
        Color[] colors = new Color[2 * NUM_QUANT_COLORS];
        int offset = 0;
        for (int i=0; i<NUM_QUANT_COLORS; i++) {
	    colors[i] = mNegativeHiLite ? mFGNegatives[i] : Color.BLACK;
        }
        offset += NUM_QUANT_COLORS;
        for (int i=0; i<NUM_QUANT_COLORS; i++) {
	    colors[i+offset] = mFGPositives[i];
        }
        return colors;
    }

    public void setBGColors(Color startNeg, Color endNeg, Color startPos, Color endPos) {
        mBGNegatives = new Color[NUM_QUANT_COLORS];
        mBGNegatives[0] = startNeg;
        mBGNegatives[1] = endNeg;
        mBGPositives = new Color[NUM_QUANT_COLORS];
        mBGPositives[0] = startPos;
        mBGPositives[1] = endPos;
        for (int i=1; i<NUM_QUANT_COLORS - 1; i++) {
            float prop = ((float) i) / (NUM_QUANT_COLORS - 1.0f);
            mBGNegatives[i] = getProportionalColor(startNeg, endNeg, prop);
            mBGPositives[i] = getProportionalColor(startPos, endPos, prop);
        }
    }

    /**
     * Same layout as getFGColors, with white filling the negative slots when negative highlighting
     * is off.
     */
    Color[] getBGColors() {
        Color[] colors = new Color[2 * NUM_QUANT_COLORS];
        int offset = 0;
        for (int i=0; i<NUM_QUANT_COLORS; i++) {
	    colors[i] = mNegativeHiLite ? mBGNegatives[i] : Color.WHITE;
        }
        offset += NUM_QUANT_COLORS;
        for (int i=0; i<NUM_QUANT_COLORS; i++) {
	    colors[i+offset] = mBGPositives[i];
        }
        return colors;
    }

    /**
     * Maps a strength to a slot. The span from 0 to the threshold is spread over slots 0 and 1,
     * and the span from the threshold to 1 over slots 2 and 3. With threshold 0.5: s 0.3 gives
     * (int) 1.2 = 1, s 0.5 gives 2, and s 0.8 gives (int) 3.2 = 3.
     */
    int quantize(float s) {
        final float MIN = 0.0f;  // minimum strength
        final float MAX = 1.0f;  // maximum strength
        float start = MIN;
        float end = MAX;
        float threshold = getThreshold();
        int q;
        if (s < threshold) {
	    q = (int) (NUM_QUANT_COLORS * (s-start) / (threshold - start));
        } else {
	    q = (int) (NUM_QUANT_COLORS * (1.0f + ((s-threshold) / (end - threshold))));
        }
        // Clamps to the four slots. With threshold 0.5, s 1.0 computes 4, which becomes 3.
        if (q < 0) {
	    q = 0;
        } else if (q >= 2 * NUM_QUANT_COLORS) {
	    q = 2 * NUM_QUANT_COLORS - 1;
        }
        return q;
    }
    /**
     * Builds one box per sentence and hands the plot to the strength panel. It does nothing until
     * getStrengthPanel has been called; a null list plots an empty graph.
     */
    void updateStrengths(final ArrayList sents) {
        if (!mCalculateStrengths) {
            return;
        }
        final Graph2D g = new Graph2D();
        if (sents != null) {
            final ArrayList boxes[] = new ArrayList[4];
            for (int i=0; i<boxes.length; i++) {
                boxes[i] = new ArrayList();
            }
            final int size = sents.size();
            int offset = 0;
            for (int i=0; i<size; i++) {
                Sentence sent = (Sentence)sents.get(i);
                // Sentences are stacked downwards by character length with a one-unit gap. Lengths
                // 10 and 5 give spans 0 to -10 and -11 to -16, leaving offset at 17.
                int endOffset = offset + sent.mEndOffset - sent.mStartOffset;
                // Horizontally each box runs from the threshold to the sentence strength, so
                // weaker sentences extend left of it.
                Box2D box = new Box2D(getThreshold(),-offset,sent.mStrength,-endOffset);
                offset = endOffset + 1;
                boxes[quantize(sent.mStrength)].add(box);
            }
            // Below-threshold buckets are plotted only with negative highlighting on. Each plot's
            // colour index is its bucket number.
            if (mNegativeHiLite) {
                for (int i=0; i<NUM_QUANT_COLORS; i++) {
                    BoxPlot2D box = new BoxPlot2D();
                    box.setFill(true);
                    Box2D[] barr = new Box2D[boxes[i].size()];
                    box.setData((Box2D[])boxes[i].toArray(barr));
                    box.setColor(i);
                    g.addPlot(box);
                }
            }
            for (int i=NUM_QUANT_COLORS; i<boxes.length; i++) {
                BoxPlot2D box = new BoxPlot2D();
                box.setFill(true);
                Box2D[] barr = new Box2D[boxes[i].size()];
                box.setData((Box2D[])boxes[i].toArray(barr));
                box.setColor(i);
                g.addPlot(box);
            }
            // Covers all stacked boxes: with offset 17 the range is -16 to 0.
            g.setYRange(1-offset,0.0f);
            // With negative highlighting the full 0..1 range is shown, with a line at the
            // threshold. Without it, the view starts at the threshold, where only positive buckets
            // were added.
            if (mNegativeHiLite) {
                g.setVerticalLine(getThreshold());
                g.setXRange(0.0f,1.0f);
            } else {
                g.setXRange(getThreshold(),1.0f);
            }
        }
        g.setBorder(false);
        // invokeLater updates the Swing panel on the event dispatch thread, whichever thread built
        // the graph.
        SwingUtilities.invokeLater(new Runnable() {
            public synchronized void run() {
                mStrengthPanel.plot(g);
            }
        });
    }

    PlotPanel mStrengthPanel = new PlotPanel();
    boolean mCalculateStrengths = false;

    /**
     * Turns on updateStrengths, so plots are built only after this call, and gives the panel the
     * palette now in effect.
     */
    public JPanel getStrengthPanel() {
        mCalculateStrengths = true;
        mStrengthPanel.setColors(mBGHiLite ? getBGColors() : getFGColors());
        return mStrengthPanel;
    }

    static final DecimalFormat DF = new DecimalFormat("0.0000");
    protected JPanel        mControls = null;

    /**
     * Built once and cached in mControls: a threshold slider with the colour legend below it.
     */
    public JPanel getThresholdControls() {
        if (mControls == null) {
            mControls = new JPanel(new BorderLayout());
            JSlider slide = new ThresholdSelector(mThreshold);
            slide.setOrientation(JSlider.HORIZONTAL);
            slide.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    JSlider slider = (JSlider) e.getSource();
                    // Acts only once the slider is released, so the document is recoloured and the
                    // legend redrawn once per drag, not at each intermediate value.
                    if (!slider.getValueIsAdjusting()) {
                        updateDocumentDisplay(mSentences);
                        mColorLabel.updateUI();
                    }
                }
            });
            mControls.add(slide, BorderLayout.CENTER);
            mControls.add(mColorLabel, BorderLayout.SOUTH);
        }
        return mControls;
    }
}
