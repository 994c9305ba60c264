package com.alnora.kea.classifier;

import java.util.StringTokenizer;

/**
 * Stand-in for SvmLightClassifier2, the classifier that wraps the native SVM-light library
 * through JNI. The native library can't be had, so hasNativeLibrary() says false: the factory
 * then never registers SVM_LIGHT_2 and the setup panel keeps its SVM-Light choice disabled.
 * checkOptions and getHelp work on the svm_learn option syntax without the library.
 */
public class SvmLightClassifier2 {

    /** Each learning option, the kind of value it takes and its help line. */
    private static final String[][] OPTIONS = {
        { "-z", "crp", "c|r|p", "learning type: classification, regression or preference ranking" },
        { "-c", "float", "float", "trade-off between training error and margin" },
        { "-w", "float", "float", "epsilon width of the tube for regression" },
        { "-j", "float", "float", "cost factor by which errors on positive examples outweigh those on negatives" },
        { "-b", "01", "0|1", "use biased hyperplane (1) or unbiased hyperplane through the origin (0)" },
        { "-i", "01", "0|1", "remove inconsistent training examples and retrain" },
        { "-x", "01", "0|1", "compute leave-one-out estimates" },
        { "-o", "float", "float", "value of rho for the xi/alpha estimator and for pruning leave-one-out" },
        { "-k", "int", "int", "search depth for the extended xi/alpha estimator" },
        { "-t", "01234", "0..4", "kernel: 0 linear, 1 polynomial, 2 radial basis, 3 sigmoid, 4 user defined" },
        { "-d", "int", "int", "degree d of the polynomial kernel" },
        { "-g", "float", "float", "parameter gamma of the radial basis kernel" },
        { "-s", "float", "float", "parameter s of the sigmoid and polynomial kernels" },
        { "-r", "float", "float", "parameter c of the sigmoid and polynomial kernels" },
        { "-q", "int", "int", "maximum size of the working set" },
        { "-n", "int", "int", "number of new variables entering the working set in each iteration" },
        { "-m", "int", "int", "size of the kernel cache in megabytes" },
        { "-e", "float", "float", "allowed error for the termination criterion" },
        { "-h", "int", "int", "number of iterations a variable must stay optimal before it is shrunk" },
        { "-f", "01", "0|1", "do a final optimality check for variables removed by shrinking" },
        { "-#", "int", "int", "terminate the optimization after this many iterations" },
    };

    /**
     * The native library is never present here.
     */
    public static boolean hasNativeLibrary() {
        return false;
    }

    /**
     * Checks a string of svm_learn options, such as "-c 0.5 -t 2 -g 0.1".
     *
     * @return null when the options are valid, otherwise a message naming the first fault
     */
    public static String checkOptions(String params) {
        if (params == null) {
            return null;
        }
        StringTokenizer st = new StringTokenizer(params);
        while (st.hasMoreTokens()) {
            String option = st.nextToken();
            String[] spec = find(option);
            if (spec == null) {
                return "Unknown option: " + option;
            }
            if (!st.hasMoreTokens()) {
                return "Option " + option + " needs a value (" + spec[2] + ")";
            }
            String value = st.nextToken();
            if (!valid(spec[1], value)) {
                return "Option " + option + " expects " + spec[2] + " but got: " + value;
            }
        }
        return null;
    }

    /**
     * The help text listing the accepted options.
     */
    public static String getHelp() {
        StringBuffer sb = new StringBuffer();
        sb.append("SVM-Light learning options, given as option value pairs:\n\n");
        for (int i = 0; i < OPTIONS.length; i++) {
            sb.append(OPTIONS[i][0]).append(' ').append(OPTIONS[i][2]);
            sb.append("\t").append(OPTIONS[i][3]).append("\n");
        }
        return sb.toString();
    }

    private static String[] find(String option) {
        for (int i = 0; i < OPTIONS.length; i++) {
            if (OPTIONS[i][0].equals(option)) {
                return OPTIONS[i];
            }
        }
        return null;
    }

    private static boolean valid(String kind, String value) {
        try {
            if (kind.equals("float")) {
                Float.parseFloat(value);
            } else if (kind.equals("int")) {
                return Integer.parseInt(value) >= 0;
            } else {
                // a one-letter choice among the characters of kind, e.g. "01" or "crp"
                return value.length() == 1 && kind.indexOf(value.charAt(0)) >= 0;
            }
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
