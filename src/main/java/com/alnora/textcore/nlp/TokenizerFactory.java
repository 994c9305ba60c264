package com.alnora.textcore.nlp;

import com.alnora.util.AlnoRaException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
	Factory for creating tokenizers.  The tokenizers that
	can be created include the following:
	<ul>
	<li>{@value #BASIC}	This is the basic white space
		tokenizer.</li>
	<li>{@value #CASEFOLD} This takes the input tokens and
		ensures that they are all in lower case.</li>
	<li>{@value #DEFUNCT} This removes functional terms.</li>
	<li>{@value #KILLER} This removes a specified set of tokens.</li>
	<li>{@value #LEMMA_TABLE} This glosses words.</li>
	<li>{@value #LIQUID} This is a unicode aware tokenizer.</li>
	<li>{@value #GO} This is a unicode aware tokenizer for biotech.</li>
	<li>{@value #NUMBER} This does sensible things with numbers in the
		text.</li>
	<li>{@value #PUNCTUATION} This isolates leading and trailing
		punctuation symbols of tokens.</li>
	<li>{@value #EMAIL} This adds email specific tokenizer
		functionality.</li>
	<li>{@value #VALUE_ADDED} This recognises special data such as
		credit card information.</li>
	</ul>
	Tokenizers are chained by joining their names with commas.
*/
public class TokenizerFactory {
	/** cache the tokenizers we create. we don't want clients to
	 * have to cache once we've loaded a system once. */
	
	private static Map tokenizerCache = new HashMap();

	/**
	 * Maps each name to its factory. LemmaRule has no entry here, so a sequence naming it yields
	 * null.
	 */
	static final Map tokenizerRegistry = new HashMap();

	public final static String BASIC		= "Basic";
	public final static String BIGRAM		= "Bigram";
	public final static String CASEFOLD		= "CaseFold";
	public final static String DEFUNCT		= "DeFunct";
	public final static String EMAIL		= "Email";
	public final static String FRENCHDEF	= "FrenchDeFunct";
	public final static String FRENCH	    = "French";
	public final static String KILLER	    = "Killer";
	public final static String LEMMA_RULE	= "LemmaRule";
	public final static String LEMMA_TABLE	= "LemmaTable";
	public final static String LIQUID		= "Liquid";
	public final static String GO		= "GO";
	public final static String NUMBER		= "Number";
	public final static String PUNCTUATION	= "Punctuation";
	public final static String SPAM	= "Spam";
	public final static String VALUE_ADDED	= "ValueAdded";

	/** the default tokenizer */
	public final static String DEFAULT     = DEFUNCT;
	/** the default French tokenizer */
	public final static String FRENCH_DEFAULT     = FRENCH;

	static {
		tokenizerRegistry.put(BASIC, new BasicFactory("Basic white space tokenizer"));
		tokenizerRegistry.put(BIGRAM, new BigramFactory("Generates pairs of tokens - can make the classifiers use a lot of memory"));
		tokenizerRegistry.put(CASEFOLD, new CaseFoldFactory("Reduces everything to lowercase"));
		tokenizerRegistry.put(DEFUNCT, new DeFunctFactory("Removes functional terms"));
		tokenizerRegistry.put(EMAIL, new DeFunctEmailFactory("Email specific tokenizer functionality"));
		tokenizerRegistry.put(FRENCH, new FrenchFactory("Removes French d' and l'"));
		tokenizerRegistry.put(FRENCHDEF, new FrenchDeFunctFactory("Removes functional terms"));
		tokenizerRegistry.put(KILLER, new KillerFactory("Removes a specified set of tokens"));
		tokenizerRegistry.put(LEMMA_TABLE, new LemmaTableFactory("Glosses words"));
		tokenizerRegistry.put(LIQUID, new LiquidFactory("Unicode aware tokenizer"));
		tokenizerRegistry.put(GO, new GOFactory("Unicode aware tokenizer for biotech"));
		tokenizerRegistry.put(NUMBER, new NumberFactory("Does sensible things with numbers in the text"));
		tokenizerRegistry.put(PUNCTUATION, new PunctuationFactory("Isolates leading and trailing punctuation symbols"));
		tokenizerRegistry.put(SPAM, new NGramHashingFactory("Tokenizer optimized for spam"));
		tokenizerRegistry.put(VALUE_ADDED, new ValueAddedFactory
							("recognises special data such as credit card information"));
	}

	/** Create a single tokenizer by its registered name, or null if unknown. */
	private static Tokenizer instantiate(String key) {
		// Unknown names, including the empty string, give null.
		TokenizerFactory2 t2 = (TokenizerFactory2)tokenizerRegistry.get(key);
		if (t2 == null) {
			return null;
		}
		return t2.createTokenizer();
	}

	public static Tokenizer getTokenizer() {
		return getTokenizer(DEFAULT);
	}
	
	/**
	 *	Get a cached tokenizer, creating it on first use.
	 *	@param	name	comma separated sequence of the tokenizer names
	 *	defined in this class
	 *	@return the tokenizer, or null if the sequence is invalid
	*/
	public static Tokenizer getTokenizer(String name) {
		// Keyed by the exact string, so "Basic,Punctuation" and "Basic, Punctuation" are separate
		// entries; the second fails because names are not trimmed. Callers asking for the same
		// name share one instance and its text. A null result is stored too, but it reads back as
		// a miss, so creation is retried.
		Tokenizer tk = (Tokenizer)tokenizerCache.get(name);
		if (tk == null) {
			tk = createTokenizer(name);
			tokenizerCache.put(name, tk);
			return tk;
		}
		return tk;
	}
	
	/**
	 *	Create a new tokenizer chain.
	 *	@param	sequence	comma separated sequence of the tokenizer names
	 *	defined in this class; each tokenizer after the first uses the
	 *	previous one as its delegate
	 *	@return the last tokenizer of the chain, or null if a name is unknown
	*/
	public static Tokenizer createTokenizer(String sequence) {
		if (sequence == null) {
			return null;
		}
		if (sequence.length() == 0) {
			return null;
		}
		// For "Basic,Punctuation" this builds Basic, then Punctuation with Basic as its delegate,
		// and returns Punctuation. Empty names from a leading, trailing or doubled comma are
		// unknown and give null.
		AbstractTokenizer last = null;
		for (int idx = 0, mark = 0; ; mark = idx + 1) {
			idx = sequence.indexOf(',', mark);
			String nam = idx == -1 ? sequence.substring(mark) : sequence.substring(mark, idx);
			AbstractTokenizer atk = (AbstractTokenizer)instantiate(nam);
			// An unknown name returns null even if earlier tokenizers in the chain were already
			// built.
			if (atk == null) {
				return null;
			}
			if (last != null) {
				// Only meta tokenizers may follow another. A plain one after the first throws
				// instead of returning null.
				if (!(atk instanceof AbstractMetaTokenizer)) {
					throw new AlnoRaException(new StringBuffer()
						.append("incorrect tokenizer sequence. ").append(nam)
						.append(" cannot use another tokenizer. ").append(sequence).toString());
				}
				((AbstractMetaTokenizer)atk).setDelegate(last);
			}
			last = atk;
			if (idx == -1) {
				return last;
			}
		}
	}
	
	/** print out some help info about all the tokenizers */
	static String describeTokenizers() {
		StringBuffer buf = new StringBuffer();
		buf.append("Tokenizers available:\n");
		// HashMap order, so the listing order is not fixed.
		Iterator itr = tokenizerRegistry.entrySet().iterator();
		while(itr.hasNext()) {
			Map.Entry e = (Map.Entry)itr.next();
			String key = (String)e.getKey();
			String desc = ((TokenizerFactory2)e.getValue()).description;
			buf.append(key).append("\n\t").append(desc).append("\n");
		}
		return buf.toString();
	}
	
	/** clear our cache of tokenizers -- this is useful in testing */
	static void resetCache() {
		// Replaces the map rather than clearing it, so tokenizers handed out earlier stay usable.
		tokenizerCache = new HashMap();
	}
	
	public static void main(String[] args) {
		System.out.println(describeTokenizers());
	}
}
