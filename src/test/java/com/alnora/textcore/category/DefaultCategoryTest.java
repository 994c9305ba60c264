/*
 * JUnit 3 tests for categories built by DefaultCategories: renaming, descriptions, parent links,
 * and ordering and equality by name. setUp builds two separate DefaultCategories, one holding five
 * categories named "a" to "e" and the other a single category named "first name". tearDown drops
 * every reference so each test starts from fresh fixtures.
 */
package com.alnora.textcore.category;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class DefaultCategoryTest extends TestCase {
   private Categories categories;

   private Category firstCategory;

   private Categories otherCategories;

   private Category[] categoryArray;

   public static boolean DEBUG = false;

   public DefaultCategoryTest(final String name) {
      super(name);
   }

   // JUnitTestRunner ===================================

   public static Test suite() {
      // Loads the test class by its name string and collects its test methods into a suite.
      return new TestSuite(loadClass("com.alnora.textcore.category.DefaultCategoryTest"));
   }

   public static void main(final String[] args) {
      TestRunner.run(suite());
   }

   // tests =====================================================

   public void testToString() {
      // only checks that toString does not throw
      firstCategory.toString();
      otherCategories.toString();
   }

   public void testName() throws Exception {
      // First name
      Assert.assertEquals("first name", firstCategory.getName());
      // Change name
      firstCategory.setName("second name");
      Assert.assertEquals("second name", firstCategory.getName());
      // The null check in DefaultCategory.setName throws NullPointerException before the parent is
      // asked to rename.
      try {
         firstCategory.setName(null);
         Assert.fail("exception not thrown");
      } catch (NullPointerException e) {
         // Good
      }
   }

   public void testDescription() throws Exception {
      Assert.assertEquals(null, firstCategory.getDescription());
      firstCategory.setDescription("a description");
      Assert.assertEquals("a description", firstCategory.getDescription());
   }

   public void testCategories() throws Exception {
      for (int i = 0; i < categoryArray.length; i++) {
         // Each category built in setUp must report the DefaultCategories that created it as its
         // parent.
         Assert.assertEquals(categories, categoryArray[i].getCategories());
      }
   }

   /**
    * The categories were created in name order, so for j < i the earlier one must compare less and
    * be unequal. The hash check holds here only because these one-letter names have distinct hash
    * codes.
    */
   public void testCompareToAndEquals() throws Exception {
      for (int i = 0; i < categoryArray.length; i++) {
         categoryArray[i].integrity();
         for (int j = 0; j < i; j++) {
            Assert.assertTrue(categoryArray[j].compareTo(categoryArray[i]) < 0);
            Assert.assertTrue(!categoryArray[j].equals(categoryArray[i]));
            Assert.assertTrue(categoryArray[i].compareTo(categoryArray[j]) > 0);
            Assert.assertTrue(!categoryArray[i].equals(categoryArray[j]));
            Assert.assertTrue(categoryArray[i].hashCode() != categoryArray[j].hashCode());
         }
         Assert.assertEquals(0, categoryArray[i].compareTo(categoryArray[i]));
         Assert.assertTrue(categoryArray[i].equals(categoryArray[i]));
      }
   }

   // fixtures ==============================================

   protected void setUp() {
      categories = new DefaultCategories(true);
      final String[] strings = {"a", "b", "c", "d", "e",};
      categoryArray = new Category[strings.length];
      for (int i = 0; i < categoryArray.length; i++) {
         // Created in the order of strings, so categoryArray matches the alphabetical order that
         // testCompareToAndEquals relies on.
         categoryArray[i] = categories.createCategory(strings[i]);
      }
      otherCategories = new DefaultCategories(true);
      // Lives in a separate DefaultCategories, so renaming it in testName leaves the five-category
      // set alone.
      firstCategory = otherCategories.createCategory("first name");
      firstCategory.integrity();
   }

   protected void tearDown() {
      categories = null;
      categoryArray = null;
      otherCategories = null;
      firstCategory = null;
   }

   /**
    * Load a class by name.
    *
    * @param className the name of the class
    * @return a class object
    */
   static Class loadClass(final String className) {
      // Turns a missing class into NoClassDefFoundError, which is unchecked, so suite() needs no
      // throws clause.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
