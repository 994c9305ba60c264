/*
 * Backs the CS command-line commands with two model references: evalModel, which holds editable
 * ratings and evaluation results, and predictModel, which classifies documents and holds
 * per-category thresholds. Both start as the same freshly created EvalModel. Loading a serialized
 * predict model replaces predictModel and nulls evalModel, after which every rating or evaluation
 * command throws until load() builds a new EvalModel. Failed loads put both earlier references
 * back. Document arguments pass through getDocument, which accepts a URL or a readable local file.
 */
package com.alnora.cs.cli;

import com.alnora.cs.gui.GUIModel;
import com.alnora.cs.model.CategoryEvaluationData;
import com.alnora.cs.model.DocumentException;
import com.alnora.cs.model.DocumentUtils;
import com.alnora.cs.model.EvalModel;
import com.alnora.cs.model.ModelFactory;
import com.alnora.cs.model.PredictModel;
import com.alnora.cs.model.State;
import com.alnora.cs.model.StateEvent;
import com.alnora.cs.model.StateListener;
import com.alnora.cs.util.HtmlReportGenerator;
import com.alnora.cs.util.ReportModel;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.rating.RatingFactory;
import com.alnora.textcore.rating.Ratings;
import com.alnora.textcore.rating.RatingsReader;
import com.alnora.textcore.rating.RatingsWriter;
import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.MimeType;
import com.alnora.util.Serialize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * This class provides methods for CS CLI commands.
 * 
 */
class CommandProcessor implements StateListener {
	/**
	 * Null only after loadPredictModel succeeds; the eval-only methods check this field and throw
	 * a RuntimeException when it is null.
	 */
	private EvalModel evalModel;
	/**
	 * Used by classification, threshold and category-name calls. It is the same object as
	 * evalModel unless a predict model was loaded from a file.
	 */
	private PredictModel predictModel;

	public CommandProcessor() {
		evalModel = ModelFactory.createEvalModel("Locked Model");
		predictModel = evalModel;
		new Logger();
	}

	/**
	 * Returns null on success and otherwise a message for the user. The old references are saved
	 * first so that any failure leaves the processor as it was.
	 */
	public String loadPredictModel(String filename) {
		EvalModel oldEvalModel = evalModel;
		PredictModel oldPredictModel = predictModel;
		FileInputStream fileStream = null;
		try {
			fileStream = new FileInputStream(filename);
			// Expects a gzip-compressed Java-serialized PredictModel, the format savePredictModel
			// writes.
			predictModel = (PredictModel) new ObjectInputStream(
					new GZIPInputStream(fileStream))
					.readObject();
			// From here on only prediction and threshold commands work, until load() creates a new
			// EvalModel.
			evalModel = null;
		} catch (InvalidClassException e) {
			// InvalidClassException and ClassNotFoundException mean the serialized classes do not
			// match the running ones, so both get the same advice to use ratings files.
			evalModel = oldEvalModel;
			predictModel = oldPredictModel;
			return "This model file cannot be loaded as it was created for a different version\n"
					+ "of CS. Try using .ratz files instead.";
		} catch (ClassNotFoundException e) {
			evalModel = oldEvalModel;
			predictModel = oldPredictModel;
			return "This model file cannot be loaded as it was created for a different version\n"
					+ "of CS. Try using .ratz files instead.";
		} catch (Exception e) {
			// Catches everything else, including a missing file and an object that is not a
			// PredictModel (ClassCastException).
			evalModel = oldEvalModel;
			predictModel = oldPredictModel;
			return "Unable to load predict model.";
		} finally {
			// Only the underlying file stream is closed, and errors while closing are ignored.
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Reads ratings into evalModel and reports failure as false plus a warning. A directory or a
	 * zipped ratings file is first read into a Ratings object and written again in the "default"
	 * format into memory, so evalModel.load always receives the same format. Any other file is
	 * streamed in directly.
	 */
	public boolean load(String filename) {
		EvalModel oldEvalModel = evalModel;
		PredictModel oldPredictModel = predictModel;
		// With a predict model active, a fresh EvalModel replaces it so the ratings have somewhere
		// to go.
		if (evalModel == null) {
			evalModel = ModelFactory.createEvalModel("Locked Model");
			predictModel = evalModel;
		}
		try {
			File f = new File(filename);
			if (f.isDirectory()) {
				RatingsReader rr = RatingFactory
						.createRatingsReader("defaultDirectory");
				Ratings r = rr.read(filename);
				RatingsWriter rw = RatingFactory.createRatingsWriter("default");
				ByteArrayOutputStream ros = new ByteArrayOutputStream();
				rw.write(ros, r);
				ByteArrayInputStream rin = new ByteArrayInputStream(
						ros.toByteArray());
				evalModel.load(rin);
			} else {
				if (MimeType.RATINGS_ZIPPED.equals(MimeType.guessFromName(f))) {
					RatingsReader rr = RatingFactory
							.createRatingsReader("defaultZipped");
					Ratings r = rr.read(filename);
					RatingsWriter rw = RatingFactory
							.createRatingsWriter("default");
					ByteArrayOutputStream ros = new ByteArrayOutputStream();
					rw.write(ros, r);
					ByteArrayInputStream rin = new ByteArrayInputStream(
							ros.toByteArray());
					evalModel.load(rin);
				} else {
					FileInputStream in = new FileInputStream(filename);
					try {
						evalModel.load(in);
					} finally {
						in.close();
					}
				}
			}
		} catch (Exception e) {
			// Restores the earlier pair. If a predict model was active before, this brings back
			// the null evalModel, so the freshly created one is discarded.
			evalModel = oldEvalModel;
			predictModel = oldPredictModel;
			Logger.warning("Unable to load ratings from " + filename);
			return false;
		}
		return true;
	}

	public boolean save(String filename) {
		// The same guard opens every eval-only command: a loaded predict model carries no ratings
		// to edit or evaluate.
		if (evalModel == null) {
			throw new RuntimeException("Unable to perform that operation "
					+ "with a PredictModel.");
		}

		// The file format is guessed from the file name's extension.
		return GUIModel.saveRatings(new File(filename),
				MimeType.guessFromName(filename), evalModel);
	}

	public boolean addCategory(String name) {
		if (evalModel == null) {
			throw new RuntimeException("Unable to perform that operation "
					+ "with a PredictModel.");
		}

		try {
			evalModel.addCategory(name);
		} catch (TextCoreException e) {
			// A TextCoreException, such as one for an unacceptable name, becomes false with no log
			// message, unlike removeCategory.
			return false;
		}
		return true;
	}

	public boolean removeCategory(String name) {
		if (evalModel == null) {
			throw new RuntimeException("Unable to perform that operation "
					+ "with a PredictModel.");
		}

		try {
			evalModel.deleteCategory(name);
		} catch (IllegalArgumentException e) {
			Logger.warning("Unable to remove category " + name);
			return false;
		}
		return true;
	}

	public Set getCategoryNames() {
		// Works with either kind of model.
		return predictModel.getCategoryNames();
	}

	/**
	 * Set the ratio of positive to negative documents used to test/measure the
	 * specified category
	 */
	void setRPRatio(String categoryName, int ratio1, int ratio2) {
		if (evalModel == null) {
			throw new RuntimeException("Unable to perform that operation "
					+ "with a PredictModel.");
		}

		evalModel.setRPRatio(categoryName, ratio1, ratio2);
	}

	/**
	 * Get the P quantity for categoryName
	 */
	int getPQuantity(String categoryName) {
		if (evalModel == null) {
			throw new RuntimeException("Unable to perform that operation "
					+ "with a PredictModel.");
		}

		return evalModel.getPQuantity(categoryName);
	}

	/**
	 * Get the R quantity for categoryName
	 */
	int getRQuantity(String categoryName) {
		if (evalModel == null) {
			throw new RuntimeException("Unable to perform that operation "
					+ "with a PredictModel.");
		}

		return evalModel.getRQuantity(categoryName);
	}

	/**
	 * Returns the documents positively rated in the specified category
	 */
	public Set getDocuments(String categoryName) {
		if (evalModel == null) {
			throw new RuntimeException("Unable to perform that operation "
					+ "with a PredictModel.");
		}

		return evalModel.getPositiveDocuments(categoryName);
	}

	/**
	 * Rate document in category
	 */
	public boolean rateDocument(String categoryName, String filename) {
		if (evalModel == null) {
			throw new RuntimeException("Unable to perform that operation "
					+ "with a PredictModel.");
		}

		// Null means the location is neither a valid URL nor a readable regular file.
		Document d = getDocument(filename);

		if (d == null) {
			Logger.warning("Unable to load " + filename);
			return false;
		}

		try {
			// A document new to the model, or one with unrated categories left, is first passed to
			// setNegative. The positive rating then applies to categoryName alone. A document that
			// already has a rating in every category only gains the positive rating.
			if (!evalModel.isInModel(d))
				evalModel.setNegative(d);
			else if (evalModel.getUnratedRatings(d).size() != 0)
				evalModel.setNegative(d);

			evalModel.setPositive(d, categoryName);

			return true;
		} catch (DocumentException e) {
			Logger.warning("Unable to load " + filename);
			return false;
		} catch (IllegalArgumentException e) {
			Logger.warning("Unable to rate " + filename);
			return false;
		}
	}

	/**
	 * Remove document from evaluation pool
	 */
	public boolean removeDocument(String filename) {
		if (evalModel == null) {
			throw new RuntimeException("Unable to perform that operation "
					+ "with a PredictModel.");
		}

		Document d = getDocument(filename);

		if (d == null) {
			Logger.warning("Unable to load " + filename);
			return false;
		}

		try {
			// Both the model's rejection of the document and a failure to read its contents give
			// the same warning and false.
			evalModel.removeDocument(d);
		} catch (IllegalArgumentException e) {
			Logger.warning("Unable to remove " + filename);
			return false;
		} catch (DocumentException e) {
			Logger.warning("Unable to remove " + filename);
			return false;
		}

		return true;
	}

	/**
	 * Wakes waiting threads when the state becomes TRAINED or EVALUATED
	 */
	public void stateChanged(StateEvent e) {
		int state = e.getState();

		if (state == State.TRAINED || state == State.EVALUATED) {
			// notifyAll needs this object's monitor; without the synchronized block it would throw
			// IllegalMonitorStateException.
			synchronized (this) {
				notifyAll();
			}
		}
	}

	/**
	 * Updates the evaluation model, if there is one
	 */
	public void waitUntilEvaluated() {
		// update() runs synchronously in the calling thread, and nothing here waits on the
		// monitor. With only a predict model loaded, the call does nothing.
		try {
			if (evalModel != null) {
				evalModel.update();
			}
		} catch (DocumentException e) {
			Logger.error("CCCP1", "Could not read document contents."
					+ e.getMessage());
			Debug.trace(e);
		}
	}

	/**
	 * Returns the thresholded classification of the document over all
	 * categories
	 */
	public Map predictAllCategories(String filename) {
		// Returns null if the document cannot be loaded, cannot be read, or the model cannot
		// predict yet (IllegalStateException).
		Document d = getDocument(filename);

		if (d == null) {
			Logger.warning("Unable to load " + filename);
			return null;
		}

		Map result;

		try {
			result = predictModel.getThresholdedClassification(d);
		} catch (IllegalStateException e) {
			Logger.warning("Unable to make prediction for " + filename);
			return null;
		} catch (DocumentException e) {
			Logger.warning("Unable to load " + filename);
			return null;
		}

		return result;
	}

	/**
	 * Classify document
	 */
	public void predictCategory(String filename) {
		Document d = getDocument(filename);

		if (d == null) {
			Logger.warning("Unable to load " + filename);
			return;
		}

		// Prints the file name, then each category whose score reaches its threshold. For example,
		// a score of 0.7 against a threshold of 0.5 prints "sports (0.7)", while 0.4 prints
		// nothing. Each map value must be a Float, or the cast fails.
		try {
			Map result = predictModel.getClassification(d);
			Iterator it = result.keySet().iterator();
			System.out.print(filename + " ");

			while (it.hasNext()) {
				String key = (String) it.next();
				double threshold = predictModel.getThreshold(key);
				double prediction = ((Float) result.get(key)).doubleValue();

				if (prediction >= threshold) {
					System.out.print(key + " (" + prediction + ") ");
				}
			}

			System.out.println();
		} catch (DocumentException e) {
			Logger.warning("Unable to load " + filename);
		}
	}

	/**
	 * Return the classification value of the document for categoryName
	 */
	public double predictionStrength(String categoryName, String filename) {
		// Returns 0.0 when the document cannot be loaded or read, which looks the same as a real
		// score of zero.
		Document d = getDocument(filename);

		if (d == null) {
			Logger.warning("Unable to load " + filename);
			return 0.0;
		}

		try {
			return predictModel.getClassification(d, categoryName);
		} catch (DocumentException e) {
			Logger.warning("Unable to load " + filename);
			return 0.0;
		}
	}

	public CategoryEvaluationData getEvaluationData(String categoryName) {
		if (evalModel == null) {
			throw new RuntimeException("Unable to perform that operation "
					+ "with a PredictModel.");
		}

		// Any failure, including a NullPointerException for an unknown category, is logged and
		// becomes null. The getters below turn that null into 0.
		try {
			return evalModel.getEvaluationData(categoryName);
		} catch (NullPointerException e) {
			Logger.warning("Failed to get EvaluationData: " + e.getMessage());
			return null;
		} catch (Exception e) {
			Logger.warning("Failed to get EvaluationData: " + e.getMessage());
			return null;
		}
	}

	/**
	 * returns the F Measure score for the category with name categoryName
	 */
	public float getFMeasure(String categoryName) {
		CategoryEvaluationData ed = getEvaluationData(categoryName);
		return (ed == null) ? 0 : ed.getFMeasure();
	}

	/**
	 * returns the precision score for the category with name categoryName
	 */
	public float getPrecision(String categoryName) {
		CategoryEvaluationData ed = getEvaluationData(categoryName);
		return (ed == null) ? 0 : ed.getPrecision();
	}

	/**
	 * returns the recall score for the category with name categoryName
	 */
	public float getRecall(String categoryName) {
		CategoryEvaluationData ed = getEvaluationData(categoryName);
		return (ed == null) ? 0 : ed.getRecall();
	}

	/**
	 * returns the information gain for the category with name categoryName
	 */
	public float getInformationGain(String categoryName) {
		CategoryEvaluationData ed = getEvaluationData(categoryName);
		return (ed == null) ? 0 : ed.getInformationGain();
	}

	/**
	 * Tries the string as a URL first. A plain path such as "docs/a.txt" has no protocol, so it
	 * throws MalformedURLException and is then tried as a local file. The result is null unless
	 * that file exists, is a regular file and can be read.
	 */
	public Document getDocument(String location) {
		Document d = null;

		try {
			d = DocumentUtils.createDocument(new URL(location));
		} catch (MalformedURLException e) {
			// not a URL, so try it as a local file
			try {
				File f = new File(location);

				if (f.isFile() && f.canRead()) {
					URL url = f.toURI().toURL();
					d = DocumentUtils.createDocument(url);
				}
			} catch (MalformedURLException e1) {
				d = null;
			} catch (NullPointerException e1) {
				d = null;
			}
		}

		return d;
	}

	/**
	 * set the threshold for the specified category to the specified value
	 */
	public void setThreshold(String categoryName, float threshold) {
		predictModel.setThreshold(categoryName, threshold);
	}

	/**
	 * Set the threshold for all categories to threshold
	 */
	public void setAllThresholds(float threshold) {
		// Applies only to the categories present now; categories added later keep their own
		// thresholds.
		Iterator it = predictModel.getCategoryNames().iterator();

		while (it.hasNext()) {
			String categoryName = (String) it.next();
			setThreshold(categoryName, threshold);
		}
	}

	/**
	 * returns the threshold for categoryName
	 */
	public float getThreshold(String categoryName) {
		return predictModel.getThreshold(categoryName);
	}

	/**
	 * Save predict model, gzip-serialized
	 * 
	 * @param releaseClassifier
	 *            passed on to EvalModel.getPredictModel: true may hand the
	 *            model's classifier over, false keeps it
	 */
	public boolean savePredictModel(String filename, boolean releaseClassifier) {
		// Writes what loadPredictModel reads back. releaseClassifier goes straight to
		// EvalModel.getPredictModel. Any exception gives false, possibly after the output file has
		// already been created.
		if (evalModel == null) {
			throw new RuntimeException("Unable to perform that operation "
					+ "with a PredictModel.");
		}

		try {
			PredictModel pm = evalModel.getPredictModel(releaseClassifier);
			FileOutputStream stream = new FileOutputStream(filename);
			try {
				Serialize.serializeGZipped(pm, stream);
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public String[] loadRatingsFile(String filename) {
		try {
			RatingsReader rr = null;

			// Picks the reader from the file name alone, and the ratings are not loaded into
			// either model.
			if (MimeType.RATINGS_ZIPPED.equals(MimeType.guessFromName(filename))) {
				rr = RatingFactory.createRatingsReader("defaultZipped");
			} else {
				rr = RatingFactory.createRatingsReader("default");
			}

			Ratings r = rr.read(filename);
			// The array is sized from numberOfDocuments and filled in iterator order with each
			// document's URL string.
			String[] result = new String[r.numberOfDocuments()];
			ListIterator docIterator = r.documentListIterator();
			int counter = 0;

			while (docIterator.hasNext()) {
				Document d = (Document) docIterator.next();
				result[counter] = d.getURL().toString();
				counter++;
			}

			return result;
		} catch (Exception e) {
			// Failure prints a stack trace and returns null instead of logging a warning.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Generate an evaluation report based on the current evaluation model.
	 * 
	 * @param dir
	 *            The directory which will contain the report
	 */
	public void generateReport(File dir, PrintWriter out) {
		// Builds the report from evalModel; the generator writes into dir and gets out through
		// setOut.
		ReportModel model = new ReportModel(evalModel);
		HtmlReportGenerator sdrg = new HtmlReportGenerator(model, dir);
		sdrg.setOut(out);
		sdrg.generate();
	}
}
