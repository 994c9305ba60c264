/*
 * Checks PPMModel's constructor arguments, the order in which a model must be prepared, and its
 * language scoring. A model built from the gzipped English corpus by makeSerializableModel can
 * score text but not generate. One fed by train can generate but not score, and an untouched one
 * can do neither. The standard-model test loads six pre-serialized language models from resources.
 * It checks that each sample sentence gets its lowest complexity from the model of its own
 * language. The build tests divert stderr into a buffer while they run and restore the saved
 * stream in a finally block.
 */
package com.alnora.util.complexity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PPMModelTest extends TestCase
{
  private static final String[] MODELS = {
    "ENGLISH", "FRENCH", "GERMAN", "SPANISH", "ITALIAN", "PORTUGUESE"
  };

  public PPMModelTest(String name)
  {
    super(name);
  }

  /**
   * Orders 0, -1, 2 and 6 must each make the constructor throw a RuntimeException; the build tests
   * show that order 3 is accepted.
   */
  public void testConstructors()
  {
    // Bad constructor arguments
    try {
      new PPMModel("test", 0);
      fail();
    } catch (RuntimeException e) {
    }
    try {
      new PPMModel("test", -1);
      fail();
    } catch (RuntimeException e) {
    }
    try {
      new PPMModel("test", 2);
      fail();
    } catch (RuntimeException e) {
    }
    try {
      new PPMModel("test", 6);
      fail();
    } catch (RuntimeException e) {
    }
  }

  public void testBuild1()
  {
    // Redirect stderr while the test runs
    PrintStream origErr = System.err;
    // The buffer swallows whatever the model or the stack traces below print, so test output stays
    // quiet; its contents are never inspected.
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    System.setErr(new PrintStream(err));

    try {
      PPMModel model = null;
      try {
        model = new PPMModel("ENGLISH", 3);
      } catch (RuntimeException e) {
        e.printStackTrace();
        fail();
      }

      // Read the prepared English training corpus
      try {
        // The corpus comes through the system class loader and is decompressed on the fly;
        // makeSerializableModel is the preparation step after which scoring is expected to work.
        InputStreamReader isr = new InputStreamReader(new GZIPInputStream(ClassLoader.getSystemResourceAsStream("com/alnora/util/complexity/book1.gz")));
        model.makeSerializableModel(new BufferedReader(isr));
        isr.close();
      } catch (IOException e) {
        fail("Suspected problem reading book1.gz");
      }

      // Test complexity measure
      final String test = "This is an English sentence";
      // With the 0.01 tolerance, any score from 2.9378 to 2.9578 passes.
      final double score = model.complexity(test);
      // Expected value of the measure
      assertEquals(2.9478, score, 0.01);

      // Reproduceability
      assertEquals(score, model.complexity(test), 0.0);
      // Zero tolerance: repeated calls, and the Reader overload on the same text, must return
      // exactly the same value.
      assertEquals(score, model.complexity(new StringReader(test)), 0.0);

      // Null argument to complexity
      try {
        // The String cast selects the String overload; a bare null would match both the String and
        // Reader overloads and not compile.
        model.complexity((String) null);
        fail("Should have thrown NullPointerException");
      } catch (NullPointerException e) {
      }

      // Empty string and whitespace
      model.complexity("");
      // These odd inputs only have to complete without throwing; their scores are not checked.
      model.complexity(" ");

      // An exotic, unlikely char not in the model
      model.complexity("\377");

      // Some invented words not in the lexicon
      model.complexity("flksag jssht hgtehwregt tegh te ghhgt");

      // Some symbols that aren't punctuation
      model.complexity("~!!#@!$@%$#^");

      // Generation should fail on a serializable model
      try {
        // A model prepared by makeSerializableModel is expected to refuse generation with a
        // RuntimeException.
        model.generate(100);
        fail("Exception failed to fire");
      } catch (RuntimeException e) {
      }
    } finally {
      // This runs even when an assertion fails, so later tests write to the original stderr again.
      System.setErr(new PrintStream(origErr));			  
    }
  }

  public void testBuild2()
  {
    PrintStream origErr = System.err;
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    System.setErr(new PrintStream(err));

    try {
      PPMModel model = null;
      try {
        model = new PPMModel("ENGLISH", 3);
      } catch (RuntimeException e) {
        e.printStackTrace();
        fail();
      }

      // Read the prepared English training corpus
      try {
        InputStreamReader isr = new InputStreamReader(new GZIPInputStream(ClassLoader.getSystemResourceAsStream("com/alnora/util/complexity/book1.gz")));
        // Unlike makeSerializableModel, train is expected to leave the model able to generate but
        // not to score.
        model.train(new BufferedReader(isr));
        isr.close();
      } catch (IOException e) {
        fail("Suspected problem reading book1.gz");
      }

      // Complexity should fail here 
      try {
        model.complexity("This is an English sentence");
        fail("Exception failed to fire");
      } catch (RuntimeException e) {
      }

      // Generation should work on a trained model
      try {
        assertEquals(100, model.generate(100).length());
      } catch (RuntimeException e) {
        e.printStackTrace(); 
        fail("Exception fired unexpectedly");
      }

      // generate(n) must return exactly n characters for every n from 0 to 999, so a request for
      // zero yields an empty string.
      for (int nTests = 0; nTests < 1000; nTests++) {
        assertEquals(nTests, model.generate(nTests).length());
      }
    } finally {
      System.setErr(new PrintStream(origErr));
    }
  }

  /**
   * Without any training, both scoring and generation must throw.
   */
  public void testBuild3()
  {
    PrintStream origErr = System.err;
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    System.setErr(new PrintStream(err));

    try {
      PPMModel model = null;
      try {
        model = new PPMModel("ENGLISH", 3);
      } catch (RuntimeException e) {
        e.printStackTrace();
        fail();			  
      }

      try {
        model.complexity("This is an English sentence");
        fail("Exception failed to fire");
      } catch (RuntimeException e) {
      }

      try {
        model.generate(100);
        fail("Exception failed to fire");
      } catch (RuntimeException e) {
      }
    } finally {
      System.setErr(new PrintStream(origErr));
    }
  }

  /**
   * Returns the name of the model with the lowest complexity for the text. Every element must be a
   * PPMModel or the cast throws, and an empty vector gives "".
   */
  private static final String bestModel(final java.util.Vector models, final String test)
  {
    double min = Double.POSITIVE_INFINITY;
    String modelName = "";
    for (int i = 0; i < models.size(); i++) { 
      final AbstractComplexityModel model = (PPMModel) models.get(i);
      final double d = model.complexity(test);
      // The comparison is strict, so ties keep the earlier model. For example, if the first and a
      // later model both score 3.1, the first wins. A NaN score never wins.
      if (d < min) {
	modelName = model.mName;
	min = d;
      }
    }
    return modelName;
  }

  public void testStandardModels()
  {
    Vector models = new Vector();
    for (int i = 0; i < MODELS.length; i++) {
      try {
	// Each model is a gzipped, Java-serialized object in the ppmmodels resource folder, named
	// after its language. Any failure to load it fails the test with the exception's message.
	ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(ClassLoader.getSystemResourceAsStream("com/alnora/util/complexity/ppmmodels/" + MODELS[i])));
	PPMModel model = (PPMModel) ois.readObject();
	ois.close();
	// The deserialized model's own name must match its resource name, because bestModel reports
	// that name.
	assertEquals(MODELS[i], model.mName);
	models.add(model);
      } catch (Exception e) {
	fail("Exception: " + e.getMessage());
      }
    }

    // Each sentence should be best described by the model of its language.

    assertEquals("ENGLISH", "ENGLISH",
		 bestModel(models, "This is a quite simple English sentence."));

    // In these asserts the first argument is only the failure message; the expected and actual
    // names follow.
    assertEquals("FRENCH", "FRENCH",
		 bestModel(models, "Parle vous Francais et Anglias pour l'ecole."));

    assertEquals("GERMAN", "GERMAN",
		 bestModel(models, "Der Norddeutsche Rundfunk macht sich Feinde. Ganz kleine zwar, aber dafur ganz viele."));

    assertEquals("ITALIAN", "ITALIAN",
		 bestModel(models, "La donna lo guardava con una faccia inespressiva."));
	    
    assertEquals("SPANISH", "SPANISH",
		 bestModel(models, "El chico del vecino es demasiado joven."));

    assertEquals("PORTUGUESE", "PORTUGUESE",
		 bestModel(models, "O professor e os alunos chegaram."));
  }

    /**
     * Builds a suite from every test method in this class; main runs it with the JUnit text
     * runner.
     */
    public static Test suite() {
		return new TestSuite(PPMModelTest.class);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
  }

}
