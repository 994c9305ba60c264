/*
 * Turns key presses into rating actions through a small state machine held in mMode, and shows
 * that state in a row of coloured labels. keyPressed starts a mode from the idle state. In rate
 * and derate modes it feeds typed characters to a stack of AutoComplete entries, and on the accept
 * key it applies the result through the model and resets. Each name confirmed with the
 * next-category key stays on the stack beneath the one being typed, and doRatings applies all of
 * them at once. Key codes come from public preferences via loadKeys, and the nested preference
 * panel edits those preferences and reloads them on save.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;
import com.alnora.util.AutoComplete;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keyboard shortcuts for rating documents.
 */
public class KeyProcessor 
	extends KeyAdapter
	implements CategoryListener
{
	/**
	 * Modes of the key state machine: NONE is idle, RATE and DERATE collect category names by
	 * typing, and OTHER, UNRATE and REMOVE wait only for the accept key.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_RATE = 1;
	private static final int MODE_DERATE = 2;
	private static final int MODE_OTHER = 3;
	private static final int MODE_UNRATE = 4;
	private static final int MODE_REMOVE = 5;
	private static final String[] MODES = {"none", "rate", "derate", "other", "unrate"};
	/**
	 * Bit flags combined in updatePanel to pick the marker shown after the completion text; both
	 * set gives 3.
	 */
	private static final int COMPLETION_VALID = 1;
	private static final int COMPLETION_CAN_ADD_EXTENSIONS = 2;
	private int mMode = MODE_NONE;
	/**
	 * Stack of AutoComplete entries: the top one is the name being typed and those below it are
	 * names already confirmed with the next-category key.
	 */
	private Stack mCompleteStack = new Stack();
	/**
	 * Candidate names given to each new AutoComplete during the current rate or derate session.
	 */
	private String[] mCompleteCategories = null;
	private GUIModel mGUIModel = null;
	private DocumentTable mDocumentTable = null;
	private JPanel mPanel = null;
	private JLabel mStateLabel = null;
	private JLabel mCategoriesLabel = null;
	private JLabel mSoFarLabel = null;
	private JLabel mSoFarRetLabel = null;
	private JLabel mMoreLabel = null;
	private JLabel mMoreRetLabel = null;
	/**
	 * Current key code per action, indexed by the *_KEY constants; these defaults hold until
	 * loadKeys replaces them from preferences.
	 */
	private int[] mKeyCodes = {
		KeyEvent.VK_R,
		KeyEvent.VK_D,
		KeyEvent.VK_O,
		KeyEvent.VK_U,
		KeyEvent.VK_X,
		KeyEvent.VK_RIGHT,
		KeyEvent.VK_LEFT,
		KeyEvent.VK_ENTER,
		KeyEvent.VK_ESCAPE,
		KeyEvent.VK_TAB
	};

	/**
	 * Preference names parallel to mKeyCodes and mKeyDescriptions; the preference table gets one
	 * row per entry in this order, so row i is action i.
	 */
	String[] mKeyProps = {
		"com.alnora.cs.gui.KeyRate",
		"com.alnora.cs.gui.KeyDerate",
		"com.alnora.cs.gui.KeyOther",
		"com.alnora.cs.gui.KeyUnrate",
		"com.alnora.cs.gui.KeyRemove",
		"com.alnora.cs.gui.KeyNextCategory",
		"com.alnora.cs.gui.KeyPrevCategory",
		"com.alnora.cs.gui.KeyAccept",
		"com.alnora.cs.gui.KeyEscape",
		"com.alnora.cs.gui.KeyComplete"
	};

	String[] mKeyDescriptions = {
		"Rate",
		"Derate",
		"Put in {other}",
		"Put in {unrated}",
		"Remove",
		"Goto next category",
		"Goto previous category",
		"Accept rating",
		"Escape",
		"Auto-complete"
	};

	/**
	 * Indexes into the three parallel arrays; REMOVE_KEY also marks the last row whose shortcut
	 * may be a single-character key.
	 */
	private static int RATE_KEY = 0;
	private static int DERATE_KEY = 1;
	private static int OTHER_KEY = 2;
	private static int UNRATE_KEY = 3;
	static int REMOVE_KEY = 4;
	private static int NEXT_KEY = 5;
	private static int PREV_KEY = 6;
	private static int ACCEPT_KEY = 7;
	private static int ESCAPE_KEY = 8;
	private static int COMPLETE_KEY = 9;

	/**
	 * Starts idle, registers a preference panel with the model, then overrides the default key
	 * codes from preferences.
	 */
	public KeyProcessor(GUIActions model, DocumentTable table)
	{
		mGUIModel = model;
		mDocumentTable = table;
		taxonomyChanged();
		model.addPreferencePanel(new KPPreferencePanel(this));
		loadKeys();
	}

	public void selectedCategoryChanged()
	{
		reset();
	}

	public void taxonomyChanged()
	{
		reset();
	}

	/**
	 * Only the return to NONE clears the candidates and the stack; entering any other mode leaves
	 * the stack as setCompleteCategories built it.
	 */
	private void setMode(int mode)
	{
		mMode = mode;
		if (mode == MODE_NONE) {
			mCompleteCategories = null;
			mCompleteStack.clear();
		}
	}

	public void reset()
	{
		setMode(MODE_NONE);
	}

	/**
	 * A non-null list restarts the stack with a single empty AutoComplete over it; null leaves the
	 * stack untouched.
	 */
	private void setCompleteCategories(String[] categories)
	{
		mCompleteCategories = categories;
		if (mCompleteCategories != null) {
			mCompleteStack.clear();
			mCompleteStack.push(new AutoComplete(mCompleteCategories));
		}
	}

	/**
	 * Applies every queued name to all selected documents, popping from the top, so the last name
	 * typed is handled first; an empty or null name stands for the model's current category. The
	 * next visible document is fetched before any rating changes and is selected afterwards,
	 * moving the selection on. Any mode other than RATE removes the rating instead.
	 */
	private void doRatings()
	{
		Document[] selected = mGUIModel.getSelectedDocuments();
		Document next = mDocumentTable.getNextVisibleDocument();
		while (! mCompleteStack.isEmpty()) {
			AutoComplete complete = (AutoComplete) mCompleteStack.pop();
			String category = complete.getPartialString();

			if (category == null || category.length() == 0) category = mGUIModel.getCategory();
			if (mMode == MODE_RATE) {
				mGUIModel.addDocumentRating(selected, category);
			} else {
				mGUIModel.removeDocumentRating(selected, category);
			}
		}
		mGUIModel.setSelectedDocuments(next);
	}

	/**
	 * Escape and F1 are checked before the mode so they work in every mode; the label row is
	 * refreshed after every key.
	 */
	public void keyPressed(KeyEvent kev)
	{
		int keyCode = kev.getKeyCode();
		if (keyCode == mKeyCodes[ESCAPE_KEY]) {
			reset();
		} else if (keyCode == KeyEvent.VK_F1) { // Help...
			// Help opens only while a mode is active, so F1 in the idle state is left unconsumed.
			if (mMode != MODE_NONE && SimpleActions.getBroker() != null) {
				SimpleActions.getBroker().setCurrentID("keyboard-rating-editing");
				SimpleActions.getBroker().setDisplayed(true);
				kev.consume();
			}
		} else if (mMode == MODE_NONE) {
			// A mode starts only from an unmodified key with a selection. Derate offers the
			// ratings of the first selected document and stays idle if it has none; rate offers
			// all category names plus {other} and {unrated}.
			if (kev.getModifiers() == 0) {
				Document[] selected = mGUIModel.getSelectedDocuments();
				if (selected != null) {
					if (keyCode == mKeyCodes[DERATE_KEY]) {
						String[] ratings = mGUIModel.getRatings(selected[0]);
						if (ratings != null && ratings.length > 0) {
							setCompleteCategories(ratings);
							setMode(MODE_DERATE);
						}
					} else if (keyCode == mKeyCodes[RATE_KEY]) {
						Set names = mGUIModel.getCategoryNames();
						names.add("{other}");
						names.add("{unrated}");
						setCompleteCategories((String[]) names.toArray(new String[names.size()]));
						setMode(MODE_RATE);
					} else if (keyCode == mKeyCodes[OTHER_KEY]) {
						setMode(MODE_OTHER);
					} else if (keyCode == mKeyCodes[UNRATE_KEY]) {
						setMode(MODE_UNRATE);
					} else if (keyCode == mKeyCodes[REMOVE_KEY]) {
						setMode(MODE_REMOVE);
					}
				}
			}
		} else if (mMode == MODE_RATE || mMode == MODE_DERATE) {
			// The top of the stack receives the editing keys, and every key is consumed at the end
			// so no other listener sees it.
			AutoComplete complete = (AutoComplete) mCompleteStack.peek();
			if (keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE) {
				if (! complete.removeLastChar()) {
					beep();
				}
			} else if (keyCode == mKeyCodes[COMPLETE_KEY]) {
				complete.complete();
			} else if (keyCode == mKeyCodes[PREV_KEY]) {
				// Going back discards the name being typed and returns to the one below; the
				// bottom entry can't be dropped, so with one entry this beeps.
				if (mCompleteStack.size() > 1) {
					mCompleteStack.pop();
				} else {
					beep();
				}
			} else if (keyCode == mKeyCodes[NEXT_KEY]) {
				// A non-empty name that is not yet a valid category is completed once and checked
				// again; an empty name passes and later means the current category.
				String partial = complete.getPartialString();
				if (partial != null && partial.length() != 0 && !complete.isPartialStringValid()) {
					complete.complete();
					partial = complete.getPartialString();
				}
				if (partial == null || partial.length() == 0 || complete.isPartialStringValid()) {
					boolean duplicate = false;
					// Compares against every entry below the top, e.g. with three entries it
					// checks indexes 0 and 1, so one name can't be queued twice; two null names
					// count as the same.
					for (int i = 0; i < mCompleteStack.size() - 1; ++i) {
						String partialString =
							((AutoComplete) mCompleteStack.get(i)).getPartialString();
						if (partialString == null) {
							if (partial == null) {
								duplicate = true;
							}
						} else if (partialString.equals(partial)) {
							duplicate = true;
						}
					}
					if (duplicate) {
						beep();
					} else {
						mCompleteStack.push(new AutoComplete(mCompleteCategories));
					}
				} else {
					beep();
				}
			} else if (keyCode == mKeyCodes[ACCEPT_KEY]) {
				// Uses the same completion and validity test as the next-category key; on success
				// every name on the stack is applied and the mode returns to idle.
				String partial = complete.getPartialString();
				if (partial != null && partial.length() != 0 && !complete.isPartialStringValid()) {
					complete.complete();
					partial = complete.getPartialString();
				}
				if (partial == null || partial.length() == 0 || complete.isPartialStringValid()) {
					doRatings();
					reset();
				} else {
					beep();
				}
			} else {
				// Shift alone is ignored so capital letters can be typed; any other key goes to
				// addChar as its character, and a refused character beeps.
				if (keyCode == KeyEvent.VK_SHIFT) {
					// ignore
				} else if (!complete.addChar(kev.getKeyChar())) {
					beep();
				}
			}
			kev.consume();
		} else {
			// Any key except accept cancels these modes. With no selection the accept key does
			// nothing and the mode is kept.
			if (keyCode == mKeyCodes[ACCEPT_KEY]) {
				Document[] selected = mGUIModel.getSelectedDocuments();
				mGUIModel.getCategory();
				if (selected != null) {
					switch (mMode) {
					case MODE_OTHER: {
						mGUIModel.addDocumentRating(selected, "{other}");
						break;
					}
					case MODE_UNRATE: {
						mGUIModel.addDocumentRating(selected, "{unrated}");
						break;
					}
					case MODE_REMOVE: {
						mGUIModel.removeDocumentRating(selected, null);
						break;
					}
					}
					reset();
				}
			} else {
				reset();
			}
		}
		updatePanel();
	}

    /**
     * Writes the BEL control character to standard output; the preference panel also calls this to
     * reject keys.
     */
    final void beep() 
    {
		// Sound the terminal bell.
		System.out.print("\007");
	}

	/**
	 * Rewrites every label from mMode and the stack; does nothing until getPanel has built the
	 * labels.
	 */
	private void updatePanel()
	{
		if (mPanel != null) {
			switch (mMode) {
			case MODE_RATE: {
				mStateLabel.setText(" Rate as:");
				break;
			}
			case MODE_DERATE: {
				mStateLabel.setText(" Remove from:");
				break;
			}
			case MODE_OTHER: {
				mStateLabel.setText(" Put in {other}");
				break;
			}
			case MODE_UNRATE: {
				mStateLabel.setText(" Put in {unrated}");
				break;
			}
			case MODE_REMOVE: {
				mStateLabel.setText(" Remove document");
				break;
			}
			default: {
				mStateLabel.setText(" * ");
				break;
			}
			}
			String result = null;
			String completion = null;
			AutoComplete complete = null;
			StringBuffer existingCats = new StringBuffer();
			// Entries below the top are listed as confirmed names, with an empty one shown as the
			// current category, matching what doRatings will apply.
			if (! mCompleteStack.isEmpty()) {
				complete  = (AutoComplete) mCompleteStack.peek();
				for (int i = 0; i < mCompleteStack.size() - 1; ++i) {
					String catname = ((AutoComplete) mCompleteStack.get(i)).getPartialString();
					if (catname == null || catname.length() == 0) catname = mGUIModel.getCategory();
					existingCats.append(catname).append(" ");
				}
			}
			mCategoriesLabel.setText(existingCats.toString());
			if (complete != null) {
				result = complete.getPartialString();
				completion = complete.getCompletion();
			}
			mSoFarLabel.setText( (result == null) ? "" : result);
			mMoreLabel.setText( (completion == null) ? "" : completion);
			boolean partialStringValid = false; // If false, we need to fill in more
			boolean completionValid = false;
			// True whenever a category is being typed in rate or derate mode.
			boolean enteringCategory = complete != null
				&& (mMode == MODE_RATE || mMode == MODE_DERATE);
			int completionFlags = 0;
			// With nothing typed yet, the grey text previews the current category unless an entry
			// below already holds the same value, and the marker shows that accept would take it.
			if (enteringCategory) {
				if (result == null || result.length() == 0) {
					boolean duplicate = false;
					for (int i = 0; i < mCompleteStack.size() - 1; ++i) {
						String partialString =
							((AutoComplete) mCompleteStack.get(i)).getPartialString();
						if (partialString == null) {
							if (result == null) {
								duplicate = true;
							}
						} else if (partialString.equals(result)) {
							duplicate = true;
						}
					}
					if (!duplicate) {
						String catname = mGUIModel.getCategory();
						if (catname == null)
							catname = "";
						mMoreLabel.setText(catname);
					}
					completionFlags = COMPLETION_VALID;
				} else {
					// Once text exists, the completion counts as valid only while the typed text
					// itself is not; e.g. a valid completion that has extensions gives flags 1|2 =
					// 3 and the marker <_.
					partialStringValid = complete.isPartialStringValid();

					completionValid
						= ! partialStringValid && complete.isCompletionValid();

					completionFlags = (completionValid ?
									COMPLETION_VALID : 0) | (complete.completionHasExtensions() ? COMPLETION_CAN_ADD_EXTENSIONS : 0);
				}
			}

			// A < after the typed text means accept would take it as it stands.
			mSoFarRetLabel.setText(partialStringValid ? "<" : "");
			// The marker shows whether the completion can be accepted
			// and whether it can be extended further.
			switch (completionFlags) {
			case 0: {
				mMoreRetLabel.setText("");
				break;
			}
			case COMPLETION_VALID: {
				mMoreRetLabel.setText("<");
				break;
			}
			case COMPLETION_CAN_ADD_EXTENSIONS: {
				mMoreRetLabel.setText("_");
				break;
			}
			case COMPLETION_VALID | COMPLETION_CAN_ADD_EXTENSIONS: {
				mMoreRetLabel.setText("<_");
				break;
			}
			}
			mPanel.updateUI();
		}
	}

	/**
	 * Builds the label row on the first call and returns the same panel afterwards; the colours
	 * set apart the mode, confirmed names, typed text, suggested completion and markers.
	 */
	public JPanel getPanel()
	{
		if (mPanel == null) {
			FlowLayout layout = new FlowLayout(FlowLayout.LEADING);
			layout.setHgap(0);
			mPanel = new JPanel(layout);

			mStateLabel = new JLabel();
			mStateLabel.setForeground(Color.RED);
			mCategoriesLabel = new JLabel();
			mCategoriesLabel.setForeground(Color.MAGENTA);
			mSoFarLabel = new JLabel();
			mSoFarRetLabel = new JLabel();
			mSoFarRetLabel.setForeground(Color.BLUE);
			mMoreLabel = new JLabel();
			mMoreLabel.setForeground(Color.GRAY);
			mMoreRetLabel = new JLabel();
			mMoreRetLabel.setForeground(Color.BLUE);

			mPanel.add(mStateLabel);
			mPanel.add(mCategoriesLabel);
			mPanel.add(mSoFarLabel);
			mPanel.add(mSoFarRetLabel);
			mPanel.add(mMoreLabel);
			mPanel.add(mMoreRetLabel);
	
			updatePanel();
		}
		return mPanel;
	}

	/**
	 * A preference that neither parses as a keystroke nor matches a key's text is rewritten with
	 * the current key's text. For example, the rate key is stored as KeyEvent.getKeyText(VK_R). A
	 * preference that parses or matches replaces the code, and an empty preference clears it.
	 */
	final void loadKeys()
	{
		// Load keystrokes
		PropertiesPlus prefs = PropertyFactory.getPublic();

		for (int i = 0; i < mKeyProps.length; i++) {
			String keystrokeValue = prefs.getProperty(mKeyProps[i]);
			AWTKeyStroke keystroke = KeyStroke.getKeyStroke(keystrokeValue);
			int textCode = (keystrokeValue == null) ? KeyEvent.VK_UNDEFINED : keyCodeForText(keystrokeValue);
			if (keystroke != null) {
				mKeyCodes[i] = keystroke.getKeyCode();
			} else if (keystrokeValue != null && keystrokeValue.length() == 0) {
				mKeyCodes[i] = KeyEvent.VK_UNDEFINED;
			} else if (textCode != KeyEvent.VK_UNDEFINED) {
				mKeyCodes[i] = textCode;
			} else {
				// A missing preference also reaches this branch, because KeyStroke.getKeyStroke
				// returns null for null, so every action has a stored name after the first load.
				prefs.setProperty(mKeyProps[i],KeyEvent.getKeyText(mKeyCodes[i]));
			}
		}
	}

	/**
	 * Reverse of KeyEvent.getKeyText: scans the public int VK_ constants of KeyEvent and returns
	 * the first one, in reflection order, whose text equals the argument, or VK_UNDEFINED when
	 * none does; e.g. the text of VK_R maps back to VK_R unless an earlier field has the same
	 * text.
	 */
	private static int keyCodeForText(String text)
	{
		Field[] fields = KeyEvent.class.getFields();
		for (int j = 0; j < fields.length; j++) {
			if (fields[j].getName().startsWith("VK_") && fields[j].getType() == int.class) {
				try {
					int code = fields[j].getInt(null);
					if (text.equals(KeyEvent.getKeyText(code))) {
						return code;
					}
				} catch (IllegalAccessException e) {
					// skip this field
				}
			}
		}
		return KeyEvent.VK_UNDEFINED;
	}

	/**
	 * Preference page listing each action's description and stored shortcut; cells are not
	 * editable, so shortcuts change only through Capture or Clear.
	 */
	class KPPreferencePanel
		extends PreferencePanel
	{
		/**
		 * Created by the first call to load; null before that.
		 */
		StringPropertiesTable mTable;
		/**
		 * True while the Capture button is waiting for a key press.
		 */
		boolean mCapture;
		private JButton mCaptureButton;
		private static final String CAPTURE_MESSAGE
			= "Click Capture to interactively define a shortcut key.";
		private static final String CANCEL_MESSAGE
			= "Press desired shortcut key or click Cancel to stop capturing.";
		private JTextArea mCaptureText;
        final KeyProcessor keyProcessor;


		KPPreferencePanel(KeyProcessor keyp)
		{
          keyProcessor = keyp;
			mTable = null;
			mCapture = false;
			mCaptureButton = new JButton("Capture");
			mCaptureText = new JTextArea(CAPTURE_MESSAGE);
			setName("Shortcuts");
		}

		/**
		 * The widgets are built only on the first call; every call reloads the table and restores
		 * the selection.
		 */
		public void load()
		{
			if (mTable == null) {
				setLayout(new BorderLayout());
				mTable = new StringPropertiesTable(new String[]{"Function", "Shortcut"}) {
						public boolean isCellEditable(int row, int col) {
							return (false);
						}
					};
				// Rows follow mKeyProps order, which the capture listener relies on when it
				// compares the row index with REMOVE_KEY.
				for (int i = 0; i < mKeyProps.length; i++) {
					mTable.addProperty(mKeyProps[i], mKeyDescriptions[i]);
				}
				JComponent c;
        
				c = new JLabel("Set shortcut keys to use when rating documents.");
				c.setBorder(new EmptyBorder(3, 3, 3, 3));
				add(c, BorderLayout.NORTH);
        
				JPanel tp = new JPanel(new BorderLayout());
				tp.add(new JScrollPane(mTable), BorderLayout.CENTER);
				tp.setBorder(new EmptyBorder(3, 3, 3, 3));
				add(tp, BorderLayout.CENTER);

				Container p = new JPanel();
				add(p, BorderLayout.EAST);
				GridBagLayout gb = new GridBagLayout();
				GridBagConstraints gc = new GridBagConstraints();
				p.setLayout(gb);
				gc.anchor = GridBagConstraints.CENTER;
				gc.insets = new Insets(3, 3, 3, 3);

				gc.gridx = 0;
				gc.gridy = 0;
				gc.weightx = 1;
				gc.weighty = 1;
				gc.gridwidth = 2;
				gc.fill = GridBagConstraints.HORIZONTAL;

				JLabel l = new JLabel();
				gb.setConstraints(l, gc);
				p.add(l);
            
				gc.gridy++;
				gc.weighty = 0;

				// Read-only field echoing the shortcut of the selected row.
				JTextField f = new JTextField();
				gb.setConstraints(f, gc);
				p.add(f);
				mCaptureText.setFont(f.getFont());
            
				gc.gridy++;
				gc.gridwidth = 1;
				gc.fill = GridBagConstraints.NONE;
            
				JButton b;
				AbstractAction a;
            
				// Clear blanks the selected shortcut; loadKeys turns an empty preference into
				// VK_UNDEFINED.
				b = new JButton(a = new AbstractAction("Clear") {
						public void actionPerformed(ActionEvent e) 
						{
							f.setText("");
							int row = mTable.getSelectedRow();
							if (row != -1) {
								mTable.setValueAt("", row, 1);
							}
						}
					});
				gb.setConstraints(b, gc);
				p.add(b);

				gc.gridx++;
				a = new AbstractAction("Capture") {
						public void actionPerformed(ActionEvent e) 
						{
							setCaptureState(! mCapture);
						}
					};
				mCaptureButton.addActionListener(a);
				// Losing focus ends capture, since key presses reach this button's listener only
				// while it has focus.
				mCaptureButton.addFocusListener(new FocusListener () {
						public void focusGained(FocusEvent e) {}
						public void focusLost(FocusEvent e) {
							setCaptureState(false);
						}
					});
            
				gb.setConstraints(mCaptureButton, gc);
				p.add(mCaptureButton);
            
				gc.gridy++;
				gc.gridx--;
				gc.weighty = 1;
				gc.gridwidth = 2;
				gc.fill = GridBagConstraints.BOTH;

				mCaptureText.setEditable(false);
				mCaptureText.setLineWrap(true);
				mCaptureText.setWrapStyleWord(true);
				mCaptureText.setOpaque(false);
				gb.setConstraints(mCaptureText, gc);
				p.add(mCaptureText);

				f.setEditable(false);
            
				// While capturing, accepts only an unmodified key that is not Delete or Backspace
				// and whose text no row already shows. Rows after REMOVE_KEY hold keys that
				// keyPressed checks before passing characters to addChar, so they also refuse
				// single-character keys. An accepted key goes into the selected row and ends
				// capture; every key is consumed either way.
				mCaptureButton.addKeyListener(new KeyAdapter() {
						public void keyPressed(KeyEvent kev)
						{
							if (mCapture) {
								if (kev.getModifiers() == 0) {
									int keyCode = kev.getKeyCode();
									String ks = KeyEvent.getKeyText(keyCode);

									if (ks == null) {
										keyProcessor.beep();
									} else {
										boolean accepted =
											(keyCode != KeyEvent.VK_DELETE
											   && keyCode != KeyEvent.VK_BACK_SPACE);
										for (int i = 0; accepted && i < mTable.getRowCount(); ++i) {
											if (ks.equals(mTable.getValueAt(i, 1))) {
												accepted = false;
											}
										}
										int row = mTable.getSelectedRow();
										if (row > REMOVE_KEY && ks.length() == 1) {
											accepted = false;
										}
										if (accepted) {
											f.setText(ks);
											if (row != -1) {
												mTable.setValueAt(ks, row, 1);
											}
											setCaptureState(false);
										} else {
											keyProcessor.beep();
										}
									}
								} else {
									keyProcessor.beep();
								}
							}
							kev.consume();
						}
					});
				mTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				// Keeps the read-only field in step with the selected row, once the selection has
				// settled.
				mTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e)
						{
							if (!e.getValueIsAdjusting()) {
								int row = mTable.getSelectedRow();
								String ks = (row == -1) ? "" : (String) mTable.getValueAt(row, 1);
								f.setText((ks == null) ? "" : ks);
							}
						}
					});
			}
			mTable.load();
			// Clearing and re-selecting the same row fires the selection listener, so the field
			// shows the reloaded value.
			int row = mTable.getSelectedRow();
			if (row != -1) {
				mTable.clearSelection();
				mTable.setRowSelectionInterval(row, row);
			}
			mTable.getColumnModel().getColumn(0).setPreferredWidth(150);
			mTable.getColumnModel().getColumn(1).setPreferredWidth(75);
		}

		/**
		 * The button label and hint follow the flag, so one button both starts and cancels
		 * capture.
		 */
		final void setCaptureState(boolean state)
		{
			mCapture = state;
			if (! mCapture) {
				mCaptureButton.setText("Capture");
				mCaptureText.setText(CAPTURE_MESSAGE);
			} else {
				mCaptureButton.setText("Cancel");
				mCaptureText.setText(CANCEL_MESSAGE);
			}
		}
	
		/**
		 * Applies the saved shortcuts at once by reloading them into the owning KeyProcessor.
		 */
		public boolean save()
		{
			mTable.save();
         keyProcessor.loadKeys();
			return true;
		}
	}
}
