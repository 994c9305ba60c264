package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.basic.AbstractBasicClassifier;
import com.alnora.kea.classifier.implementation.basic.bseries.B5Classifier;
import com.alnora.kea.classifier.implementation.basic.bseries.B6Classifier;
import com.alnora.kea.classifier.implementation.basic.bseries.PrunedB4Classifier;
import com.alnora.kea.classifier.implementation.basic.bseries.PrunedB5Classifier;
import com.alnora.kea.classifier.implementation.basic.misc.AIMClassifier;
import com.alnora.kea.classifier.implementation.basic.misc.DummyClassifier;
import com.alnora.kea.classifier.implementation.basic.misc.F1Classifier;
import com.alnora.kea.classifier.implementation.meta.AbstractMetaClassifier;
import com.alnora.kea.classifier.implementation.meta.CPrunedMetaClassifier;
import com.alnora.kea.classifier.implementation.meta.CalibrationMetaClassifier;
import com.alnora.kea.classifier.implementation.meta.SmallCMetaClassifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.nlp.Tokenizer;
import com.alnora.textcore.nlp.TokenizerFactory;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertyFactory;
import com.alnora.util.Serialize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A ClassifierFactory creates classifiers for use with the KEA package. It
 * instantiates classifiers and registers them for later look up and creation.
 */
public class ClassifierFactory {

	/**
	 * Registered classifiers and classifier creators, keyed by name.
	 */
	private static final SortedMap classifierRegistry = new TreeMap();

	/**
	 * If so configured, register every possible classifier.
	 */
	private static final boolean registerAll = "all".equals(PropertyFactory
			.getProtected().getProperty("classifiers", "no"));

	/**
	 * Maximum number of features in our classifiers.
	 */
	private static final int featureLimit = PropertyFactory.getPublic()
			.getInteger("com.alnora.kea.classifier.featureLimit", 750000);

	/**
	 * The name of the default classifier.
	 */
	public static final String DEFAULT = "DEFAULT";

    /**
     * The name of the default fast classifier.
     */
    public static final String DEFAULT_FAST = "D5";

	/*
	 * The basic tokenizers and extractors.
	 */

	/**
	 * The most basic tokenizer.
	 */
	final static Tokenizer basicTokenizer = TokenizerFactory
			.getTokenizer("Basic");

	/**
	 * The default tokenizer, designed to remove function words.
	 */
	final static Tokenizer deFunctTokenizer = TokenizerFactory
			.getTokenizer("DeFunct");

	/**
	 * Set extractor using basic tokens.
	 */
	final static Extractor basicSetExtractor = DocumentFactory.getExtractor(
			"Set", basicTokenizer);

	/**
	 * Set extractor using liquid tokens.
	 */
	final static Extractor liquidSetExtractor = DocumentFactory.getExtractor(
			"Set", TokenizerFactory.getTokenizer("Liquid"));

	/**
	 * Multi-set extractor using de-functed tokens.
	 */
	final static Extractor deFunctMultiSetExtractor = DocumentFactory
			.getExtractor("MSet", deFunctTokenizer);

	/**
	 * Multi-set extractor using liquid tokens.
	 */
	final static Extractor liquidMultiSetExtractor = DocumentFactory
			.getExtractor("MSet", TokenizerFactory.getTokenizer("Liquid"));

	/**
	 * Multi-set extractor using GO tokens.
	 */
	final static Extractor goMultiSetExtractor = DocumentFactory.getExtractor(
			"MSet", TokenizerFactory.getTokenizer("GO"));

	/**
	 * Set extractor using de-functed tokens.
	 */
	final static Extractor deFunctSetExtractor = DocumentFactory.getExtractor(
			"Set", deFunctTokenizer);

	final static Extractor emailSetExtractor = DocumentFactory.getExtractor(
			"Set", TokenizerFactory.getTokenizer("Email"));

	final static Extractor spamSetExtractor = DocumentFactory.getExtractor(
			"Set", TokenizerFactory.getTokenizer("Spam"));

	static {
		DocumentFactory.getExtractor("BigramSet", deFunctTokenizer);
	}

	/*
	 * Some standard names for different classifiers. Documented registration is
	 * grouped together so we can try to keep everything synced up.
	 */

	/*
	 * B-series Naive Bayes classifiers.
	 */
	/**
	 * Naive Bayes.
	 */
	public static final String B5;
	/**
	 * Naive Bayes multi-token extractor.
	 */
	public static final String B5M;
    /**
     * Calibrated and Pruned NaiveBayes rescale with std. dev and normalized.
     */
	public static final String CMLB5;
    /**
     * CMLB5 tailored for emails.
     */
	public static final String CMLB5E;
    /**
     * CMLB5 tailored for spam.
     */
	public static final String CMLB5S;
	/**
	 * Calibrated and Pruned NaiveBayes rescale with std. dev and normalized.
	 */
	public static final String CB5;
	/**
	 * Calibrated and Pruned NaiveBayes rescale with std. dev and normalized.
	 */
	public static final String CXB4;
	/**
	 * Pruned NaiveBayes rescale with std. dev and normalized.
	 */
	public static final String XB5;
	/**
	 * Calibrated and Pruned NaiveBayes rescale with std. dev and normalized.
	 */
	public static final String CXB5;
	/**
	 * Calibrated and Pruned NaiveBayes rescale with std. dev and normalized.
	 */
	public static final String CXMLB5;

	/*
	 * Threshold classifiers, registered through classifier creators.
	 */
	// Threshold, break-even, multi-set tokenizer.
	public static final String TD1M;
	public static final String TD1M_FM;
	// Threshold, break-even, GO tokenizer.
	public static final String TD1G;
	public static final String TD1G_FM;
	public static final String TD2M;
	public static final String TD2M_FM;
	public static final String TD2G;
	public static final String TD2G_FM;
	public static final String TD3M;
	public static final String TD3M_FM;
	public static final String TD3G;
	public static final String TD3G_FM;
	public static final String TD4M;
	public static final String TD4M_FM;
	public static final String TD4G;
	public static final String SD4M;
	public static final String SD4MBE;
	public static final String D4G;
	public static final String D4M;
	public static final String SD4G;
	public static final String CSD4G;
	public static final String TD4G_FM;
	public static final String D5;
	public static final String TD5G;
	public static final String TD5G_FM;
	public static final String TD5L;
	public static final String TD5M;
	public static final String TD5M_FM;
	public static final String TD4N;
	public static final String TD5N;
	public static final String D6;
	public static final String TD6G;
	public static final String TD6G_FM;
	public static final String TD6L;
	public static final String TD6M;
	public static final String TD6N;
	/**
	 * Thresholded B-series classifiers.
	 */
	public static final String TB5L;
	public static final String TB5M;
	public static final String TB5N;
	public static final String TB6L;
	public static final String TB6M;
	public static final String TB6N;
	public static final String TB6N_BE;
	public static final String TB6M_BE;
	public static final String TB5L_BE;

	/**
	 * F1 does not tokenize its input, instead taking a fixed set of real values
	 * as its inputs.
	 */
	public static final String F1;
	public static final String CF1;
	public static final String CMLF1;

	// Pruned Naive Bayes that cannot do leave-one-out.
	public static final String XNB5;

	/**
	 * Never classifies anything, used for timing tests.
	 */
	public static final String DUMMY;

	/**
	 * AIM classifier using the basic tokenizer.
	 */
	public static final String BASIC_AIM;

	/**
	 * Two-category set used to instantiate creators when describing them.
	 */
	private static final Categories dummyCategories;

	/**
	 * Return an iterator over all registered classifier names.
	 */
	public static Iterator getClassifierNames() {
		return classifierRegistry.keySet().iterator();
	}

	public static boolean isClassifier(String name) {
		return classifierRegistry.get(name) != null || name.equals(DEFAULT);
	}

	/**
	 * Get the description associated with a particular classifier.
	 *
	 * @param classifierName
	 *            the name of the classifier
	 * @return a description of the classifier
	 */
	public static String getDescription(String classifierName) {
		Object registry = classifierRegistry.get(classifierName);
		String description;
		if (registry == null) {
			return "no classifier for " + classifierName;
		} else if (registry instanceof ClassifierCreator) {
			description = ((ClassifierCreator) registry).getDescription();
			if (description == null) {
				return "no desc for " + classifierName;
			}
		} else {
			description = ((Classifier) registry).getDescription();
			if (description == null) {
				return "no desc for " + classifierName;
			}
		}
		return description;
	}

	/**
	 * Produces an unlearned multilabel classifier from the default fast
	 * classifier, wrapped in a small-class meta classifier.
	 *
	 * @param cats
	 *            the categories, which must be multilabel.
	 * @param breakEven
	 *            whether the result table chooses thresholds at break-even
	 *            rather than at the F-maximum
	 * @return the wrapped classifier
	 */
	public static Classifier createFastClassifier(Categories cats,
			boolean breakEven) {
		if (!cats.isMultilabel()) {
			throw new RuntimeException(
					"catgeories must be multilabel for cs.Model");
		}
		AbstractClassifier base = createWithFallback(cats, DEFAULT_FAST);
		return new SmallCMetaClassifier(base, false,
				breakEven ? ResultTable.BREAKEVEN : ResultTable.FMAX);
	}

	/**
	 * Get the classifier for the model.
	 */
	public static Classifier createModelClassifier(Categories cats,
			String classifier) {
		if (!cats.isMultilabel()) {
			throw new RuntimeException(
					"catgeories must be multilabel for cs.Model");
		}
		if (classifier == null || classifier.length() == 0) {
			classifier = DEFAULT;
		}
		return createWithFallback(cats, classifier);
	}

	/**
	 * Create a classifier, falling back to the default value if there is any
	 * trouble.
	 *
	 * @param cats
	 *            categories in use along with this classifier. The classifier
	 *            may arrive unlearned.
	 * @param classifier
	 *            The name of the classifier to create.
	 * @return Reference to an instantiated classifier of the requested type
	 */
	private static AbstractClassifier createWithFallback(Categories cats,
			String classifier) {
		AbstractClassifier result;
		Debug.println("Creating a '" + classifier + "' classifier.");
		try {
			result = (AbstractClassifier) createClassifier(cats, classifier);
		} catch (KeaException ex) {
			Logger.warning("Create classifier '" + classifier
					+ "' failed, creating a '" + DEFAULT + "' instead.");
			Debug.trace(ex);
			result = (AbstractClassifier) createClassifier(cats, DEFAULT);
		}
		Debug.println("Created a '" + result.getName() + "' classifier.");
		if (!CategoryType.instanceOf(result.getType(), CategoryType.WEIGHT)) {
			Logger
					.warning("Classifier may return prediction strengths outside the range 0 to 1.");
		}
		return result;
	}

	/**
	 * Create the default classifier for the given categories.
	 */
	public static Classifier createClassifier(Categories cats) {
		return cats.isMultilabel() ? resolveClassifier(cats, CMLB5, false)
				: resolveClassifier(cats, CB5, false);
	}

	/**
	 * Create an instance of the specified classifier
	 *
	 * @param cats
	 *            categories in use along with this classifier. The classifier
	 *            may arrive unlearned.
	 * @param model
	 *            The name of the classifier to create.
	 * @return Reference to an instantiated classifier of the requested type
	 */
	public static Classifier createClassifier(Categories cats, String model) {
		return resolveClassifier(cats, model, false);
	}

	/**
	 * Create an instance of the named classifier, optionally checking that the
	 * classifier and the categories agree about the multilabel property.
	 */
	static Classifier resolveClassifier(Categories cats, String model,
			boolean checkMultiLabel) {
		if (cats == null)
			throw new NullPointerException("Categories is null.");
		if (model == null)
			throw new NullPointerException("Classifier name is null.");

		if (DEFAULT.equals(model)) {
			return createClassifier(cats);
		}

		Object classifierFrame = classifierRegistry.get(model);
		if (classifierFrame == null) {
			throw new KeaException("There is no classifier with name: " + model);
		} else if (classifierFrame instanceof ClassifierCreator) {
			return ((ClassifierCreator) classifierFrame).create(cats);
		}

		AbstractClassifier classifier = cloneClassifier((Classifier) classifierFrame);

		classifier.setCategories(cats);

		if ((cats.isMultilabel() != classifier
				.hasProperty("MultiLabel"))
				&& checkMultiLabel) {
			throw new KeaException("Categories("
					+ (cats.isMultilabel()) + ")" + " and classifier("
					+ (classifier.hasProperty("MultiLabel")) + ")"
					+ " disagree about MULTILABEL property");
		}

		return classifier;
	}

	private static AbstractClassifier instantiateClassifier(String className) {
		try {
			return (AbstractClassifier)Class.forName(className).newInstance();
		} catch (ClassCastException ex) {
			Debug.println("ClassCastException: " + className
					+ " is not a Classifier");
		} catch (IllegalAccessException ex) {
			Debug.println("IllegalAccessException: " + className
					+ " classifier could not be constructed");
		} catch (InstantiationException ex) {
			Debug.println("InstantiationException: " + className
					+ " classifier could not be constructed");
		} catch (NoClassDefFoundError ex) {
			Debug.println("NoClassDefFoundError: " + className
					+ " classifier could not be constructed");
		} catch (ClassNotFoundException ex) {
			Debug.println("ClassNotFoundException: " + className
					+ " classifier could not be constructed");
		}
		return null;
	}

	/**
	 * Let implementations that employ foreign code complete registration in a
	 * safe manner. The classifier is registered without forcing.
	 *
	 * @param forceIt
	 *            ignored
	 * @param name
	 *            the name of the classifier (used in reg)
	 * @param description
	 *            a description of the classifier
	 * @param className
	 *            the name of the classifier class to instantiate
	 * @return the name, or null if the classifier could not be constructed
	 */
	public static String reflectRegister(boolean forceIt, String name,
			String description, String className) {
		try {
			AbstractClassifier classifier = (AbstractClassifier)Class.forName(className).newInstance();
			return register(false, name, description, classifier);
		} catch (ClassCastException ex) {
			Debug.println("ClassCastException: " + className
					+ " is not a Classifier");
		} catch (IllegalAccessException ex) {
			Debug.println("IllegalAccessException: " + name
					+ " classifier could not be constructed");
		} catch (InstantiationException ex) {
			Debug.println("InstantiationException: " + name
					+ " classifier could not be constructed");
		} catch (NoClassDefFoundError ex) {
			Debug.println("NoClassDefFoundError: " + name
					+ " classifier could not be constructed");
		} catch (ClassNotFoundException ex) {
			Debug.println("ClassNotFoundException: " + name
					+ " classifier could not be constructed");
		}
		return null;
	}

	/**
	 * Method used for registration.
	 *
	 * @param name
	 *            the name of the classifier
	 * @return name - a convenience
	 */
	public static String register(boolean forceIt, String name,
			String description, AbstractClassifier classifier) {
		if (DEFAULT.equals(name)) {
			throw new KeaException(
					"not allowed to register classifier with name " + DEFAULT);
		}
		classifier.setName(name);
		classifier.setDescription(description);
		if (!(!forceIt && !registerAll)) {
			Object old = classifierRegistry.put(name, classifier);
			if (old != null) {
				Logger.warning("duplicate registration for:" + name);
			}
		}
		return name;
	}

	/**
	 * Method used for registration.
	 *
	 * @return name - a convenience
	 */
	public static String register(boolean forceIt, ClassifierCreator creator) {
		String name = creator.getName();
		if (DEFAULT.equals(name)) {
			throw new KeaException(
					"not allowed to register classifier with name " + DEFAULT);
		}
		if (!(!forceIt && !registerAll)) {
			Object old = classifierRegistry.put(name, creator);
			if (old != null) {
				Logger.warning("duplicate registration for:" + name);
			}
		}
		return name;
	}

	/**
	 * Creates a list of all classifiers.
	 */
	public static void main(String[] argv) {
		System.out.println(describeClassifiers());
	}

	/**
	 * Create a summary of the different classifiers we know about.
	 *
	 * @return a multi-line string describing the classifiers
	 */
	static String describeClassifiers() {
		StringBuffer description = new StringBuffer();
		description.append("Default Classifiers:  SL= CB5 ,ML= CMLB5");
		description.append("\n\n")
				.append("Classifiers available:\n");
		Iterator iter = classifierRegistry.entrySet().iterator();
		while (iter.hasNext()) {
			description.append("\n");
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			Classifier classi;
			Object registry = classifierRegistry.get(key);
			if (registry instanceof ClassifierCreator) {
				classi = ((ClassifierCreator) registry).create(dummyCategories);
			} else {
				classi = (Classifier) registry;
			}
			description.append(key).append("\t").append(classi.getLongName());
			description.append("\n\t").append(
					'"' + classi.getDescription() + '"').append("\n");
			Properties props = classi.getProperties();
			Enumeration en = props.propertyNames();
			while (en.hasMoreElements()) {
				String pkey = (String) en.nextElement();
				description.append("\t").append(pkey).append("=").append(
						props.getProperty(pkey)).append("\n");
			}
		}
		return description.toString();
	}

	/**
	 *
	 * @param original
	 *            an object to clone
	 * @return a serialized copy of the classifier
	 */
	private static AbstractClassifier cloneClassifier(Serializable original) {
		return (AbstractClassifier) Serialize.clone(original);
	}

	public static ClassifierSimple loadClassifier(File file)
			throws IOException,
			ClassNotFoundException {
		final FileInputStream in = new FileInputStream(file);
		try {
			return loadClassifier(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Reads a gzipped, serialized classifier.
	 */
	public static ClassifierSimple loadClassifier(InputStream in)
			throws IOException,
			ClassNotFoundException {
		final ObjectInputStream ois = new ObjectInputStream(
				new GZIPInputStream(in));
		ClassifierSimple classic = null;
		System.gc();

		if (!Debug.isOn()) {
			try {
				classic = (ClassifierSimple) ois.readObject();
			} finally {
				ois.close();
			}
			System.gc();
		} else {
			final Runtime r = Runtime.getRuntime();
			// -- just gets the heap, not the perm gen
			final long before = r.totalMemory();
			final long beforeFree = r.freeMemory();
			final long beforeUsed = before - beforeFree;

			Debug
					.println("ClassifierFactory: loadClassifier: Memory Usage (before load): "
							+ "tot:"
							+ before
							+ " free:"
							+ beforeFree
							+ " used:"
							+ beforeUsed);

			try {
				classic = (ClassifierSimple) ois.readObject();
			} finally {
				ois.close();
			}

			System.gc();

			final long after = r.totalMemory();
			final long afterFree = r.freeMemory();
			final long afterUsed = after - afterFree;

			Debug
					.println("ClassifierFactory: loadClassifier: Memory Usage (before load): "
							+ "tot:"
							+ before
							+ " free:"
							+ beforeFree
							+ " used:"
							+ beforeUsed);

			Debug
					.println("ClassifierFactory: loadClassifier: Memory Usage (after load): "
							+ " tot:"
							+ after
							+ " free:"
							+ afterFree
							+ " used:"
							+ afterUsed);

			final long diff = afterUsed - beforeUsed;
			Debug
					.println("ClassifierFactory: loadClassifier: Memory Usage (after load): "
							+ "diff: " + diff);
		}
		return classic;

	}

	/**
	 * Writes a classifier to disk as a gzipped, serialized object.
	 */
	public static void saveClassifier(File file, ClassifierSimple classic)
			throws IOException {
		final FileOutputStream fos = new FileOutputStream(file);
		boolean saved = false;
		try {
			final ObjectOutputStream oos = new ObjectOutputStream(
					new GZIPOutputStream(fos));
			oos.writeObject(classic);
			oos.close();
			saved = true;
		} finally {
			if (!saved) {
				try {
					fos.close();
				} finally {
					file.delete();
				}
			}
		}
	}

	/**
	 * Reads a saved classifier. Not implemented.
	 */
	public static Classifier readClassifier(InputStream in) throws IOException,
			ClassNotFoundException {
		throw new RuntimeException("readClassifier not yet implemented");
	}

	// --- register classifiers
	static {
		AbstractClassifier classifier;
		ClassifierCreator creator;
		String name;
		boolean force = true;

		// --- B series
		name = "B5";
		classifier = new B5Classifier(deFunctSetExtractor);
		B5 = register(force, name,
				"NaiveBayes rescale with std. dev and normalizes", classifier);
        name = "B5M";
		classifier = new B5Classifier(deFunctMultiSetExtractor);
		B5M = register(force, name,
				"NaiveBayes rescale with std. dev and normalizes - multi-token extractor", classifier);

		name = "CMLB5";
		classifier = new CalibrationMetaClassifier(
				new B5Classifier(deFunctSetExtractor), false);
		CMLB5 = register(force, name,
				"Calibrated and Pruned NaiveBayes rescale with std. dev and normalizes",
				classifier);
		name = "CMLB5E";
		classifier = new CalibrationMetaClassifier(
				new B5Classifier(emailSetExtractor), false);
		CMLB5E = register(force, name,
				"CMLB5 tailored for email messages",
				classifier);
		name = "CMLB5S";
		classifier = new CalibrationMetaClassifier(
				new B5Classifier(spamSetExtractor), false);
		CMLB5S = register(force, name,
				"CMLB5 tailored for email/spam messages",
				classifier);
		name = "CB5";
		classifier = new CalibrationMetaClassifier(
				new B5Classifier(deFunctSetExtractor), true);
		CB5 = register(force, name,
				"Calibrated and Pruned NaiveBayes rescale with std. dev normalized",
				classifier);

		final PrunedB4Classifier pruned = new PrunedB4Classifier(
				deFunctSetExtractor, 1, 1, 1, featureLimit);
		name = "CXB4";
		classifier = new CPrunedMetaClassifier(pruned, true);
		CXB4 = register(force, name,
				"Calibrated and Pruned NaiveBayes rescale with std. dev and normalizes",
				classifier);
		name = "XB5";
		classifier = new PrunedB5Classifier(deFunctSetExtractor, featureLimit);
		XB5 = register(force, name,
				"Pruned NaiveBayes rescale with std. dev and normalizes",
				classifier);
		name = "CXB5";
		classifier = new CPrunedMetaClassifier(new PrunedB5Classifier(
				deFunctSetExtractor, featureLimit), true);
		CXB5 = register(force, name,
				"Calibrated and Pruned NaiveBayes rescale with std. dev and normalizes",
				classifier);
		name = "CXMLB5";
		classifier = new CPrunedMetaClassifier(new PrunedB5Classifier(
				deFunctSetExtractor, featureLimit), false);
		CXMLB5 = register(force, name,
				"Calibrated and Pruned NaiveBayes rescale with std. dev and normalizes",
				classifier);

		// -- Threshold classifiers
		TD1M = register(force, new ThresholdD1Creator("TD1M",
				"Theshold, break-even, multi-set tokenizer"));
		TD1M_FM = register(force, new ThresholdD1FMaxCreator("TD1Mfm",
				"Theshold, break-even, multi-set tokenizer"));
		TD1G = register(force, new ThresholdD1ECreator("TD1G",
				"Theshold, break-even, GO tokenizer"));
		TD1G_FM = register(force, new ThresholdD1Creator2("TD1Gfm",
				"Theshold, break-even, GO tokenizer"));
		TD2M = register(force, new ThresholdD2Creator("TD2M",
				"Theshold, break-even, multi-set tokenizer"));
		TD2M_FM = register(force, new ThresholdD2FMaxCreator("TD2Mfm",
				"Theshold, break-even, multi-set tokenizer"));
		TD2G = register(force, new ThresholdD2GoCreator("TD2G",
				"Theshold, break-even, GO tokenizer"));
		TD2G_FM = register(force, new ThresholdD2GoFMaxCreator("TD2Gfm",
				"Theshold, break-even, GO tokenizer"));
		TD3M = register(force, new ThresholdD3Creator("TD3M",
				"Theshold, break-even, multi-set tokenizer"));
		TD3M_FM = register(force, new ThresholdD3FMaxCreator("TD3Mfm",
				"Theshold, break-even, multi-set tokenizer"));
		TD3G = register(force, new ThresholdD3Creator2("TD3G",
				"Theshold, break-even, GO tokenizer"));
		TD3G_FM = register(force, new ThresholdD3ECreator("TD3Gfm",
				"Theshold, break-even, GO tokenizer"));
		TD4M = register(force, new ThresholdD4Creator("TD4M",
				"Theshold, break-even, multi-set tokenizer"));
		TD4M_FM = register(force, new ThresholdD4DCreator("TD4Mfm",
				"Theshold, break-even, multi-set tokenizer"));
		TD4G = register(force, new ThresholdD4GoCreator("TD4G",
				"Theshold, break-even, GO tokenizer"));
			creator = new SmallCD4Creator("SD4M", "calibrated f-max");
			SD4M = register(force, creator);

			creator = new SmallCD4BreakEvenCreator("SD4Mbe",
					"Calibrated, break-even");
			SD4MBE = register(force, creator);
		
		creator = new D4Creator2("D4G",
				"Theshold, break-even, GO tokenizer");
		D4G = register(force, creator);

		creator = new D4Creator("D4M",
				"Theshold, break-even, GO tokenizer");
		D4M = register(force, creator);

		creator = new SmallCD4Creator2("SD4G",
				"Theshold, break-even, GO tokenizer");
		SD4G = register(force, creator);

		creator = new CalibratedSmallCD4Creator("CSD4G",
				"Theshold, break-even, GO tokenizer");
		CSD4G = register(force, creator);
		
		
		creator = new ThresholdD4ECreator("TD4Gfm",
				"Theshold, break-even, GO tokenizer");
		TD4G_FM = register(force, creator);
		creator = new D5Creator("D5", "scaled naive bayes");
		D5 = register(force, creator);
		creator = new ThresholdD5GoCreator("TD5G",
				"Theshold, break-even, GO tokenizer");
		TD5G = register(force, creator);
		creator = new ThresholdD5GoFMaxCreator("TD5Gfm",
				"Theshold, break-even, GO tokenizer");
		TD5G_FM = register(force, creator);
		creator = new ThresholdD5DCreator("TD5L",
				"Theshold, break-even, liquid tokenizer");
		TD5L = register(force, creator);
		creator = new ThresholdD5MultiSetCreator("TD5M",
				"Theshold, break-even, multi-set tokenizer");
		TD5M = register(force, creator);
		creator = new ThresholdD5Creator2("TD5Mfm",
				"Theshold, break-even, multi-set tokenizer");
		TD5M_FM = register(force, creator);
		creator = new ThresholdD4LiquidMultiSetCreator("TD4N",
				"Theshold, break-even, multi-set+liquid tokenizer");
		TD4N = register(force, creator);
		creator = new ThresholdD5Creator("TD5N",
				"Theshold, break-even, multi-set+liquid tokenizer");
		TD5N = register(force, creator);
		creator = new D6Creator("D6", "scaled naive bayes");
		D6 = register(force, creator);
		creator = new ThresholdD6ECreator("TD6G",
				"Theshold, break-even, GO tokenizer");
		TD6G = register(force, creator);
		creator = new ThresholdD6GoFMaxCreator("TD6Gfm",
				"Theshold, break-even, GO tokenizer");
		TD6G_FM = register(force, creator);
		creator = new ThresholdD6LiquidCreator("TD6L",
				"Theshold, break-even, liquid tokenizer");
		TD6L = register(force, creator);
		creator = new ThresholdD6MultiSetCreator("TD6M",
				"Theshold, break-even, multi-set tokenizer");
		TD6M = register(force, creator);
		creator = new ThresholdD6LiquidMultiSetCreator("TD6N",
				"Theshold, break-even, liquid+multi-set tokenizer");
		TD6N = register(force, creator);

		// --- Thresholded standard classifications
		name = "TB5L";
		classifier = new B5Classifier(liquidSetExtractor);
		classifier.nullRatings(); // don't try to do LOO
		classifier = new ThresholdMetaClassifier(classifier, false, ResultTable.FMAX);
		name = register(force, name, "Calibrated, clipped (F-maximization)",
				classifier);
		TB5L = name;

		name = "TB5M";
		classifier = new B5Classifier(deFunctMultiSetExtractor);
		classifier.nullRatings(); // don't try to do LOO
		classifier = new ThresholdMetaClassifier(classifier, false, ResultTable.FMAX);
		name = register(force, name, "Calibrated, clipped (F-maximization)",
				classifier);
		TB5M = name;
		name = "TB5N";
		classifier = new B5Classifier(liquidMultiSetExtractor);
		classifier.nullRatings(); // don't try to do LOO
		classifier = new ThresholdMetaClassifier(classifier, false, ResultTable.FMAX);
		name = register(force, name, "Calibrated, clipped (F-maximization)",
				classifier);
		TB5N = name;
		name = "TB6L";
		classifier = new B6Classifier(liquidSetExtractor);
		classifier.nullRatings(); // don't try to do LOO
		classifier = new ThresholdMetaClassifier(classifier, false, ResultTable.FMAX);
		name = register(force, name, "Calibrated, clipped (F-maximization)",
				classifier);
		TB6L = name;
		name = "TB6M";
		classifier = new B6Classifier(deFunctMultiSetExtractor);
		classifier.nullRatings(); // don't try to do LOO
		classifier = new ThresholdMetaClassifier(classifier, false, ResultTable.FMAX);
		name = register(force, name, "Calibrated, clipped (F-maximization)",
				classifier);
		TB6M = name;
		name = "TB6N";
		classifier = new B6Classifier(liquidMultiSetExtractor);
		classifier.nullRatings(); // don't try to do LOO
		classifier = new ThresholdMetaClassifier(classifier, false, ResultTable.FMAX);
		name = register(force, name, "Calibrated, clipped (F-maximization)",
				classifier);
		TB6N = name;
		name = "TB6Nbe";
		classifier = new B6Classifier(liquidMultiSetExtractor);
		classifier.nullRatings(); // don't try to do LOO
		classifier = new ThresholdMetaClassifier(classifier, false, ResultTable.BREAKEVEN);
		name = register(force, name, "Calibrated, clipped (F-maximization)",
				classifier);
		TB6N_BE = name;
		name = "TB6Mbe";
		classifier = new B6Classifier(deFunctMultiSetExtractor);
		classifier.nullRatings(); // don't try to do LOO
		classifier = new ThresholdMetaClassifier(classifier, false, ResultTable.BREAKEVEN);
		name = register(force, name, "Calibrated, clipped (F-maximization)",
				classifier);
		TB6M_BE = name;
		name = "TB5Lbe";
		classifier = new B5Classifier(liquidSetExtractor);
		classifier.nullRatings(); // don't try to do LOO
		classifier = new ThresholdMetaClassifier(classifier, false, ResultTable.BREAKEVEN);
		name = register(force, name,
				"Calibrated, clipped (F-symmetry aka break even)", classifier);
		TB5L_BE = name;

		name = "F1";
		classifier = new F1Classifier();
		F1 = register(force, name, "Fixed set of real values as inputs",
				classifier);

		name = "CF1";
		classifier = new CalibrationMetaClassifier(new F1Classifier(), true);
		CF1 = register(force, name,
				"Calibrated single label, fixed set of real values as inputs",
				classifier);

		name = "CMLF1";
		classifier = new CalibrationMetaClassifier(new F1Classifier(), false);
		CMLF1 = register(force, name,
				"Calibrated multilabel, fixed set of real values as inputs",
				classifier);

		final AbstractClassifier prunedB5 = new PrunedB5Classifier(deFunctSetExtractor,
				featureLimit);
		prunedB5.nullRatings();
		XNB5 = register(
				force,
				"XNB5",
				"Pruned NaiveBayes rescale with std. dev and normalizes. Unable to do LOO.",
				prunedB5);

		name = "WEKA_DEFAULT";
		reflectRegister(false, name,
				"Default Weka classifier",
				"com.alnora.kea.classifier.WekaClassifier");

		// Using reflection to load classifiers when available
		name = "SVM_LIGHT_DEFAULT";
		boolean requiresNativeLibrary = false;
		AbstractBasicClassifier stest = (AbstractBasicClassifier) instantiateClassifier("com.alnora.kea.classifier.SvmLightClassifier");
		if (stest != null) {
			Class cClass = stest.getClass();
			try {
				Boolean result = (Boolean) cClass.getDeclaredMethod(
						"hasNativeLibrary").invoke(stest);
				requiresNativeLibrary = result.booleanValue();
			} catch (NoSuchMethodException ex1) {
			} catch (IllegalAccessException ex2) {
			} catch (IllegalArgumentException ex3) {
			} catch (InvocationTargetException ex4) {
			} catch (NullPointerException ex5) {
			} catch (ExceptionInInitializerError ex6) {
			} catch (ClassCastException ex7) {
			}
		}
		if (stest != null && requiresNativeLibrary)
			register(false, name,
					"Default SVM-Light classifier", stest);

		name = "SVM_LIGHT_2";
		final String className = "com.alnora.kea.classifier.SvmLightClassifier2";
		boolean hasNative = false;
		Class cClass = null;
		try {
			cClass = Class.forName(className);
		} catch (ExceptionInInitializerError eie) {
		} catch (LinkageError le) {
		} catch (ClassNotFoundException cnfe) {
		}
		try {
			if (cClass != null) {
				Boolean result = (Boolean) cClass.getDeclaredMethod(
						"hasNativeLibrary").invoke(null);
				hasNative = result.booleanValue();
			}
		} catch (NoSuchMethodException ex1) {
		} catch (IllegalAccessException ex2) {
		} catch (IllegalArgumentException ex3) {
		} catch (InvocationTargetException ex4) {
		} catch (NullPointerException ex5) {
		} catch (ExceptionInInitializerError ex6) {
		} catch (ClassCastException ex7) {
		}

		if (hasNative) {
			final ClassifierCreator cc = new SvmLight2Creator(name,
					"Second implementation of SVM-Light classifier",
					cClass);
			register(false, cc);
		}

		// --- call up the rule based classifier
		name = "NZPA_TEST";
		reflectRegister(false, name,
				"Rules-based classifier using Acme rules.",
				"com.alnora.client.nzpa.NZPARuleClassifier");

		// --- create a switching classifier
		final AbstractMetaClassifier tswitch;
		tswitch = (AbstractMetaClassifier) instantiateClassifier("com.alnora.client.nzpa.NZPASwitchingClassifier");

		if (tswitch != null) {
			tswitch.setClassifier(new CPrunedMetaClassifier(
					new PrunedB4Classifier(deFunctSetExtractor, 1, 1, 1,
							featureLimit), false));
			register(false, "NZPA_SWITCH_TEST",
					"Switchable Rules-based classifier using Acme rules.",
					tswitch);
		}

		name = "DUMMY";
		classifier = new DummyClassifier(deFunctSetExtractor);
		DUMMY = register(false, name,
				"Dummy that does nothing - intended for timing tests.",
				classifier);

		name = "BASIC_AIM";
		classifier = new AIMClassifier(basicSetExtractor);
		BASIC_AIM = register(false, name, "AIM with basic tokenizer.",
				classifier);

		// --- create a dummy categories for describing our model creators
		dummyCategories = CategoryFactory.createCategories(true);
		dummyCategories.createCategory("a");
		dummyCategories.createCategory("b");
		dummyCategories.freezeCategories();

	}

	/*
	 * Looks up a class by name, turning a missing class into a
	 * NoClassDefFoundError.
	 */
	/* package */static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Cached class reference.
	 */
	static Class lastLoadedClass;

}
