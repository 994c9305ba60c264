package com.alnora.cs.gui;

/** Placeholder for a category string with some added functionality. */
class CategoryString
{
}
