/*
 * Defines a fixed set of shared strength types, each an anonymous subclass that judges one
 * strength value and the sum of a CategoryStrengths collection, and orders them in a subtype
 * lattice. Each constructor call takes the next ordinal, and register() then files the instance in
 * a list and a map by name, so list position equals ordinal. Once every constant exists, the
 * static block records direct subtype edges, closes them transitively and builds the reflexive
 * matrix that instanceOf reads. check() joins the verdict on the sum with the verdicts on each
 * strength, and serialization writes only the ordinal and resolves back to the registered
 * instance.
 */
package com.alnora.textcore.category;

import com.alnora.util.AlnoRaException;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a type that the strengths of categories can have.
 *
 * The types form a lattice ordered by <code>instanceOf</code>, with
 * <code>INVALID</code> as the most general type and <code>SELECTOR</code>
 * as the most specific one.
 */
public abstract class CategoryType implements Serializable {
	/** number of CategoryTypes created */
	static int typeCount = 0;

	/** The maximum value that can be an integer type that float can represent. */
	public static final float MAX_INTD = Float.intBitsToFloat(0x4b7fffff);

	/** All category types created. */
	final static ArrayList types = new ArrayList();

	/**
	 * Keyed by exactly the string passed to the constructor; a later type with the same name would
	 * replace the earlier entry here but not in types.
	 */
	final static Map typesByName = new HashMap();

	/** The name of the CategoryType. */
	protected final String name;
	/** Sequential index of the category type. */
	protected final int ordinal;

	/** Invalid category type. */
	public static final CategoryType INVALID = register(new CategoryType("Invalid") {
			// Accepts everything, including NaN and infinities, as the top of the lattice.
			public String checkValid(CategoryStrengths strengths) { return null; }
			public String checkValid(float strength) { return null; }
		});

	/** root of hierarchy of strength types. */
	public static final CategoryType STRENGTH = register(new CategoryType("Strength") {
			public String checkValid(CategoryStrengths strengths) {
				float strength = strengths.getSum();
				if (Float.isNaN(strength)) {
					return "NaN";
				} else if (Float.isInfinite(strength)) {
					return "infinite";
				}
				return null;
			}
			// Negative values pass here; only NaN and infinities are rejected.
			public String checkValid(float strength) {
				if (Float.isInfinite(strength)) {
					return "infinite";
				} else if (Float.isNaN(strength)) {
					return "NaN";
				}
				return null;
			}
		});

	/** Categories are positive numbers. <code>0f <= value < Float.POSITIVE_INFINITY</code> */
	public static final CategoryType POSITIVE = register(new CategoryType("Positive") {
			public String checkValid(CategoryStrengths strengths) {
				float strength = strengths.getSum();
				if (Float.isNaN(strength)) {
					return "NaN";
				} else if (Float.isInfinite(strength)) {
					return "infinite";
				}
				return null;
			}
			// NaN must be caught before the sign test, because NaN < 0f is false and NaN would
			// otherwise pass.
			public String checkValid(float strength) {
				if (Float.isInfinite(strength)) {
					return "infinite";
				} else if (Float.isNaN(strength)) {
					return "NaN";
				} else if (strength < 0f) {
					return "negative";
				}
				return null;
			}
		});

	/** <code>0f <= value <= 1f</code> */
	public static final CategoryType WEIGHT = register(new CategoryType("Weight") {
			// The sum is not checked; only each value must lie in [0, 1].
			public String checkValid(CategoryStrengths strengths) { return null; }
			public String checkValid(float strength) {
				if (Float.isInfinite(strength)) {
					return "infinite";
				} else if (Float.isNaN(strength)) {
					return "NaN";
				} else if (strength < 0f) {
					return "negative";
				} else if (strength > 1f) {
					return ">1.0f";
				}
				return null;
			}
		});

	/** <code>0f <= value <= 1f</code>
        * sum <= 1.0 + 0.000001f * col.size()
        */
	public static final CategoryType SUBPROBABILITY = register(new CategoryType("SubProbability") {
			public String checkValid(CategoryStrengths col) {
				float amount = col.getSum();
				// The tolerance grows with the number of categories; with 3 categories a sum of
				// 1.000003 still passes.
				if (amount > (1f + 0.000001f * col.getCategories().size())) {
					return ">1.0";
				}
				return null;
			}
			public String checkValid(float strength) {
				if (Float.isInfinite(strength)) {
					return "infinite";
				} else if (Float.isNaN(strength)) {
					return "NaN";
				} else if (strength < 0f) {
					return "negative";
				} else if (strength > 1f) {
					return ">1.0f";
				}
				return null;
			}
		});

	/** <code>0f <= value <= 1f</code>; the sum is 1.0 within a small tolerance */
	public static final CategoryType PROBABILITY = register(new CategoryType("Probability") {
			public String checkValid(CategoryStrengths col) {
				float amount = col.getSum();
				float overflow = 0.000001f * col.getCategories().size();
				// Same tolerance on both sides; with 2 categories any sum from 0.999998 to
				// 1.000002 passes.
				if (amount > 1f + overflow) {
					return ">1.0";
				} else if (amount < 1f - overflow) {
					return "<1.0";
				}
				return null;
			}
			public String checkValid(float strength) {
				if (Float.isInfinite(strength)) {
					return "infinite";
				} else if (Float.isNaN(strength)) {
					return "NaN";
				} else if (strength < 0f) {
					return "negative";
				} else if (strength > 1f) {
					return ">1.0f";
				}
				return null;
			}
		});

	/** <code>value == 0f or 1f</code>; any number of categories chosen */
	public static final CategoryType SELECTIONS = register(new CategoryType("Selections") {
			// Any number of ones may be chosen, so the sum is not checked.
			public String checkValid(CategoryStrengths col) { return null; }
			public String checkValid(float strength) {
				if (Float.isInfinite(strength)) {
					return "infinite";
				} else if (Float.isNaN(strength)) {
					return "NaN";
				} else if (strength == 1f || strength == 0f) {
					return null;
				}
				return "not 0.0 or 1.0";
			}
		});

	/** <code>value == 0f or 1f</code>; at most one category chosen */
	public static final CategoryType OPTIONAL = register(new CategoryType("OPtional") {
			public String checkValid(CategoryStrengths col) {
				float amount = col.getSum();
				// No tolerance here; a sum of 0 (nothing chosen) passes.
				if (amount > 1.0f) {
					return ">1.0";
				}
				return null;
			}
			public String checkValid(float strength) {
				if (Float.isInfinite(strength)) {
					return "infinite";
				} else if (Float.isNaN(strength)) {
					return "NaN";
				} else if (strength == 1f || strength == 0f) {
					return null;
				}
				return "not 0.0 or 1.0";
			}
		});

	/** <code>value == 0f or 1f</code>; exactly one category chosen */
	public static final CategoryType SELECTOR = register(new CategoryType("Selector") {
			public String checkValid(CategoryStrengths col) {
				float amount = col.getSum();
				// The sum must be exactly 1.0f, since each value is already 0 or 1.
				if (amount > 1.0f) {
					return ">1.0";
				} else if (amount < 1.0f) {
					return "<1.0";
				}
				return null;
			}
			public String checkValid(float strength) {
				if (Float.isInfinite(strength)) {
					return "infinite";
				} else if (Float.isNaN(strength)) {
					return "NaN";
				} else if (strength == 1f || strength == 0f) {
					return null;
				}
				return "not 0.0 or 1.0";
			}
		});

	/** Non-negative whole numbers no larger than <code>MAX_INTD</code>. */
	public static final CategoryType INTEGER = register(new CategoryType("Integer") {
			public String checkValid(CategoryStrengths strengths) {
				if (strengths.getSum() > MAX_INTD) {
					return "larger than max int that can be stored in a float.";
				}
				return null;
			}
			public String checkValid(float strength) {
				if (Float.isInfinite(strength)) {
					return "infinite";
				} else if (Float.isNaN(strength)) {
					return "NaN";
				} else if (strength < 0f) {
					return "negative";
				} else if (strength > MAX_INTD) {
					return "larger than max int that can be stored in a float.";
				} else if ((int)strength != strength) {
					return "not integer";
				}
				return null;
			}
		});

	/** Strict subtype relation between types, indexed by ordinal; closed transitively at load time. */
	private static int[][] directEdges = new int[typeCount][typeCount];

	/** Reflexive subtype relation used by <code>instanceOf</code>. */
	private static int[][] subtypeMatrix = new int[typeCount][typeCount];

	static {
		// The edge arrays were sized from typeCount when their declarations ran, after the ten
		// constants above; a type declared below them would get an ordinal past the array bounds
		// and fail in addSubtypeEdge and instanceOf.
		addSubtypeEdge(CategoryType.STRENGTH, CategoryType.INVALID);
		addSubtypeEdge(CategoryType.POSITIVE, CategoryType.STRENGTH);
		addSubtypeEdge(CategoryType.WEIGHT, CategoryType.POSITIVE);
		addSubtypeEdge(CategoryType.INTEGER, CategoryType.POSITIVE);
		addSubtypeEdge(CategoryType.SELECTIONS, CategoryType.WEIGHT);
		addSubtypeEdge(CategoryType.SELECTIONS, CategoryType.INTEGER);
		addSubtypeEdge(CategoryType.SUBPROBABILITY, CategoryType.WEIGHT);
		addSubtypeEdge(CategoryType.PROBABILITY, CategoryType.SUBPROBABILITY);
		addSubtypeEdge(CategoryType.OPTIONAL, CategoryType.SUBPROBABILITY);
		addSubtypeEdge(CategoryType.OPTIONAL, CategoryType.SELECTIONS);
		addSubtypeEdge(CategoryType.SELECTOR, CategoryType.OPTIONAL);
		addSubtypeEdge(CategoryType.SELECTOR, CategoryType.PROBABILITY);
		// Closure must precede the matrix build, which reads the closed edges both to detect
		// cycles and to copy rows.
		computeTransitiveClosure();
		buildSubtypeMatrix();
	}

	/** Add the subtype relationship <code>sub &lt;= sup</code> to the type hierarchy. */
	private static void addSubtypeEdge(CategoryType sub, CategoryType sup) {
		directEdges[sub.ordinal][sup.ordinal] = 1;
	}

	/**
	 * Each pass marks s below e whenever some i has s below i and i below e; repeating the pass
	 * typeCount times fills in long chains such as SELECTOR, OPTIONAL, SUBPROBABILITY, WEIGHT,
	 * POSITIVE, STRENGTH, INVALID.
	 */
	private static void computeTransitiveClosure() {
		for (int k = 0 ; k<typeCount ; k++) {
			for (int s = 0 ; s<typeCount ; s++) {
				for (int e = 0 ; e<typeCount ; e++) {
					if ((directEdges[s][e] > 0)) {
						continue;
					}
					for (int i = 0 ; i<typeCount ; i++) {
						if ((directEdges[s][i] > 0) && (directEdges[i][e] > 0)) {
							directEdges[s][e] = 1;
							break;
						}
					}
				}
			}
		}
	}

	private static void buildSubtypeMatrix() {
		for (int k = 0 ; k<typeCount ; k++) {
			// After closure, a type below itself can only come from a cycle of edges.
			if (directEdges[k][k] > 0) {
				throw new AlnoRaException("cycle in type lattice");
			}
			for (int i = 0 ; i<typeCount ; i++) {
				subtypeMatrix[k][i] = directEdges[k][i];
			}
			// Setting the diagonal makes instanceOf reflexive, so instanceOf(t, t) is true.
			subtypeMatrix[k][k] = 1;
		}
	}

	/**
	 * True when less equals more or lies below it; for example OPTIONAL reaches INTEGER through
	 * SELECTIONS, while PROBABILITY never reaches INTEGER.
	 */
	public static boolean instanceOf(CategoryType less, CategoryType more) {
		return subtypeMatrix[less.ordinal][more.ordinal] > 0;
	}

	/**
	 * Called once per constant, right after its constructor, so the list index matches the ordinal
	 * that readResolve relies on.
	 */
	private static CategoryType register(CategoryType toReg) {
		types.add(toReg);
		typesByName.put(toReg.name, toReg);
		return toReg;
	}

	CategoryType(String name) {
		this.name = name;
		// typeCount turns negative only after int overflow.
		if (typeCount < 0) {
			throw new AlnoRaException(">2^31 CategoryTypes created");
		}
		ordinal = typeCount;
		typeCount++;
	}

	/**
	 * Returns null when both checks pass; for PROBABILITY with strengths 0.7 and 0.6 the result is
	 * "total is >1.0\n", and no per-value lines are added.
	 */
	public String check(CategoryStrengths strengths) {
		String usrMsg = null;
		String msg = checkValid(strengths);
		if (msg != null) {
			usrMsg = "total is " + msg + "\n";
		}
		String each = checkEachStrength(strengths);
		if (each != null) {
			return usrMsg == null ? each : usrMsg + each;
		}
		return usrMsg;
	}

	/**
	 * Builds one "value is reason" line per failing strength, in loop order, and closes the loop
	 * after iterating.
	 */
	String checkEachStrength(CategoryStrengths strengths) {
		String usrMsg = null;
		CategoryLoop loop = strengths.getLoop();
		while (loop.next()) {
			float value = loop.getStrength();
			String check = checkValid(value);
			if (check != null) {
				usrMsg = (usrMsg == null ? "" : usrMsg) + value + " is " + check + "\n";
			}
		}
		loop.close();
		return usrMsg;
	}

	public abstract String checkValid(CategoryStrengths strengths);

	public abstract String checkValid(float strength);

	public String toString() {
		StringBuffer buf = new StringBuffer();
		toString(buf);
		return buf.toString();
	}
	public void toString(StringBuffer buf) {
		buf.append(name);
	}

	String getName() {
		return name;
	}

	/**
	 * Inherited by every anonymous subtype, so only the ordinal is written to the stream.
	 */
	protected final Object writeReplace() throws ObjectStreamException {
		return new Replacement(ordinal);
	}

	public static CategoryType getByName(String name) {
		return (CategoryType)typesByName.get(name);
	}

	/** Serialized form of a type; resolves back to the shared instance with the same ordinal. */
	static class Replacement implements Serializable {
		final int index;

		Replacement(int index) {
			this.index = index;
		}

		/**
		 * Returns the registered instance at that ordinal, keeping identity across a round trip.
		 */
		protected final Object readResolve() throws ObjectStreamException {
			return CategoryType.types.get(index);
		}
	}

}
