/*
 * Reads command lines, from standard input with a "> " prompt or from a script file without one,
 * splits each into words with split, and dispatches the first word through execute to the one
 * CommandProcessor this shell owns. Results go through print, which writes collections, arrays and
 * maps one element a line. A missing or non-numeric argument prints the matching usage line, and
 * any other runtime exception prints its message. The loop goes on until end of input or quit.
 */
package com.alnora.cs.cli;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Typed-command shell for the CS CLI. It reads one command a line from standard input, or from
 * the script file named as its argument, and runs it on a {@link CommandProcessor}.
 * Words are separated by blanks; a word holding blanks is written in double quotes.
 */
public class Shell {
	/**
	 * Command and arguments of each command, in the order help lists them.
	 */
	private static final String[] USAGES = {
		"load <ratings file|directory>",
		"save <ratings file>",
		"loadmodel <model file>",
		"savemodel <model file> [true|false]",
		"categories",
		"addcat <category>",
		"rmcat <category>",
		"ratio <category> <r> <p>",
		"pq <category>",
		"rq <category>",
		"docs <category>",
		"rate <category> <file|url>",
		"rmdoc <file|url>",
		"update",
		"predict <file|url>",
		"predictall <file|url>",
		"strength <category> <file|url>",
		"fmeasure <category>",
		"precision <category>",
		"recall <category>",
		"infogain <category>",
		"threshold <category> [value]",
		"thresholdall <value>",
		"listdocs <ratings file>",
		"report <directory>",
		"help",
		"quit",
	};

	/**
	 * Every command of this shell runs on this same processor instance.
	 */
	private CommandProcessor mProcessor;
	private PrintStream mOut;

	public Shell(PrintStream out) {
		mProcessor = new CommandProcessor();
		mOut = out;
	}

	/**
	 * Runs the commands read from <code>in</code> until its end or <code>quit</code>.
	 */
	public void run(BufferedReader in, boolean prompt) throws IOException {
		String line;
		if (prompt) {
			mOut.print("> ");
		}
		// The line is read before execute runs, so a prompt is shown before each line including
		// the first, and the loop ends either at end of input or when execute returns false for
		// quit.
		while ((line = in.readLine()) != null && execute(line)) {
			if (prompt) {
				mOut.print("> ");
			}
		}
	}

	/**
	 * Runs one command line. Returns false on <code>quit</code>.
	 */
	public boolean execute(String line) {
		String[] w = split(line);
		// Blank lines and lines whose first word begins with # are skipped; split has already
		// removed quotes, so "#x" in quotes is skipped too.
		if (w.length == 0 || w[0].startsWith("#")) {
			return true;
		}
		String c = w[0];
		try {
			if (c.equals("quit")) {
				return false;
			} else if (c.equals("help")) {
				for (int i = 0; i < USAGES.length; i++) {
					mOut.println("  " + USAGES[i]);
				}
			} else if (c.equals("load")) {
				print(mProcessor.load(arg(w, 1)));
			} else if (c.equals("save")) {
				print(mProcessor.save(arg(w, 1)));
			} else if (c.equals("loadmodel")) {
				String error = mProcessor.loadPredictModel(arg(w, 1));
				// A null result from loadPredictModel means success and is shown as "true";
				// otherwise the error text is shown.
				print(error == null ? "true" : error);
			} else if (c.equals("savemodel")) {
				String file = arg(w, 1);
				// The flag is optional: Boolean.valueOf gives true only for "true" in any case, so
				// "yes", "1" or no second word all give false.
				print(mProcessor.savePredictModel(file, w.length > 2 && Boolean.valueOf(w[2]).booleanValue()));
			} else if (c.equals("categories")) {
				print(mProcessor.getCategoryNames());
			} else if (c.equals("addcat")) {
				print(mProcessor.addCategory(arg(w, 1)));
			} else if (c.equals("rmcat")) {
				print(mProcessor.removeCategory(arg(w, 1)));
			} else if (c.equals("ratio")) {
				// Nothing is printed; a non-numeric r or p throws NumberFormatException, which
				// ends in the usage line.
				mProcessor.setRPRatio(arg(w, 1), Integer.parseInt(arg(w, 2)), Integer.parseInt(arg(w, 3)));
			} else if (c.equals("pq")) {
				print(mProcessor.getPQuantity(arg(w, 1)));
			} else if (c.equals("rq")) {
				print(mProcessor.getRQuantity(arg(w, 1)));
			} else if (c.equals("docs")) {
				print(mProcessor.getDocuments(arg(w, 1)));
			} else if (c.equals("rate")) {
				print(mProcessor.rateDocument(arg(w, 1), arg(w, 2)));
			} else if (c.equals("rmdoc")) {
				print(mProcessor.removeDocument(arg(w, 1)));
			} else if (c.equals("update")) {
				mProcessor.waitUntilEvaluated();
			} else if (c.equals("predict")) {
				mProcessor.predictCategory(arg(w, 1));
			} else if (c.equals("predictall")) {
				print(mProcessor.predictAllCategories(arg(w, 1)));
			} else if (c.equals("strength")) {
				print(mProcessor.predictionStrength(arg(w, 1), arg(w, 2)));
			} else if (c.equals("fmeasure")) {
				print(mProcessor.getFMeasure(arg(w, 1)));
			} else if (c.equals("precision")) {
				print(mProcessor.getPrecision(arg(w, 1)));
			} else if (c.equals("recall")) {
				print(mProcessor.getRecall(arg(w, 1)));
			} else if (c.equals("infogain")) {
				print(mProcessor.getInformationGain(arg(w, 1)));
			} else if (c.equals("threshold")) {
				// With a value, w[1] is known to exist; with one word only, arg(w, 1) throws and
				// the usage line is printed.
				if (w.length > 2) {
					mProcessor.setThreshold(w[1], Float.parseFloat(w[2]));
				} else {
					print(mProcessor.getThreshold(arg(w, 1)));
				}
			} else if (c.equals("thresholdall")) {
				mProcessor.setAllThresholds(Float.parseFloat(arg(w, 1)));
			} else if (c.equals("listdocs")) {
				print(mProcessor.loadRatingsFile(arg(w, 1)));
			} else if (c.equals("report")) {
				// The writer flushes on each println, so report lines reach mOut as they are
				// written.
				mProcessor.generateReport(new File(arg(w, 1)), new PrintWriter(mOut, true));
			} else {
				mOut.println("Unknown command " + c + "; usage: <command> [arguments], help lists the commands");
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// This also catches an ArrayIndexOutOfBoundsException raised inside the processor,
			// which then shows usage as well.
			usage(c);
		} catch (NumberFormatException e) {
			usage(c);
		} catch (RuntimeException e) {
			mOut.println(e.getMessage());
		}
		return true;
	}

	/**
	 * The name must match the whole usage or be followed by a blank: "threshold" matches
	 * "threshold <category> [value]" but not "thresholdall <value>".
	 */
	private void usage(String command) {
		for (int i = 0; i < USAGES.length; i++) {
			if (USAGES[i].equals(command) || USAGES[i].startsWith(command + " ")) {
				mOut.println("usage: " + USAGES[i]);
			}
		}
	}

	/**
	 * A missing argument surfaces as ArrayIndexOutOfBoundsException, which execute turns into the
	 * usage line.
	 */
	private static String arg(String[] words, int i) {
		if (i >= words.length) {
			throw new ArrayIndexOutOfBoundsException(i);
		}
		return words[i];
	}

	/**
	 * Prints a result; collections, arrays and maps one entry a line.
	 */
	private void print(Object result) {
		// A map is printed as its entry set, one entry a line, each by its own toString; a
		// primitive array is not an Object[] and is printed whole.
		if (result instanceof Map) {
			result = ((Map) result).entrySet();
		} else if (result instanceof Object[]) {
			result = java.util.Arrays.asList((Object[]) result);
		}
		if (result instanceof Collection) {
			for (Iterator it = ((Collection) result).iterator(); it.hasNext(); ) {
				mOut.println(it.next());
			}
		} else {
			mOut.println(result);
		}
	}

	/**
	 * Splits a line into words at blanks; double quotes hold a word with blanks.
	 */
	static String[] split(String line) {
		// Example: rate "my cat" a.txt gives rate, my cat and a.txt. A quote only toggles the
		// mode, so ab"c d" joins into one word "abc d", and an unclosed quote runs to the end of
		// the line.
		ArrayList words = new ArrayList();
		StringBuffer word = null;
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char ch = line.charAt(i);
			if (ch == '"') {
				quoted = !quoted;
				// An opening quote starts a word even if nothing follows, so "" yields an empty
				// argument.
				if (word == null) {
					word = new StringBuffer();
				}
			} else if (!quoted && Character.isWhitespace(ch)) {
				if (word != null) {
					words.add(word.toString());
					word = null;
				}
			} else {
				if (word == null) {
					word = new StringBuffer();
				}
				word.append(ch);
			}
		}
		// The last word has no trailing blank to end it, so it is added here.
		if (word != null) {
			words.add(word.toString());
		}
		return (String[]) words.toArray(new String[words.size()]);
	}

	public static void main(String[] args) throws IOException {
		// More than one argument is an error and exits with status 1.
		if (args.length > 1) {
			System.err.println("usage: java " + Shell.class.getName() + " [script file]");
			System.exit(1);
		}
		BufferedReader in = (args.length == 1)
				? new BufferedReader(new FileReader(args[0]))
				: new BufferedReader(new InputStreamReader(System.in));
		// A prompt is shown only when reading standard input, not a script file.
		new Shell(System.out).run(in, args.length == 0);
		in.close();
		System.exit(0);
	}
}
