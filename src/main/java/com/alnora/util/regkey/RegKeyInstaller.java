/*
 * Runs a console dialogue that finds, checks and installs a registration key file by copying it to
 * KEY_FILE. installPromptLoop drives the flow: validKeyPromptLoop asks for a file name until a
 * readable file loads through PropertyFactory.createPseudoProtected and its description has been
 * printed, then the user answers y, n or q, and y copies the file through installKeyFile. The
 * candidate in mKeyFile and the mInstalled flag persist on the single instance from getInstance,
 * so later calls see earlier choices. End of standard input ends the dialogue through an
 * EOFException. main exits with status 1 when nothing was installed.
 */
package com.alnora.util.regkey;

import com.alnora.util.FileUtils;
import com.alnora.util.PropertyFactory;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.Properties;

/**
 * Simple singleton class which will prompt the user with
 * instructions for where to find valid registration properties to
 * install if one is not currently installed or if a currently
 * installed key is expired or otherwise invalid.
 */
public class RegKeyInstaller implements RegKeyListener {

    /**
     * Destination of every installed key; it is public, static and not final, so callers can point
     * it elsewhere before installKeyFile runs.
     */
    public static File KEY_FILE = new File(PropertyFactory.ProtectedProperties.DEFAULT_KEY_DIR,
                                           "alnora.key");

    private static RegKeyInstaller INSTANCE;

    /**
     * Creates the instance on the first call; the private constructor makes this the only way to
     * obtain one.
     */
    public static RegKeyInstaller getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RegKeyInstaller();
        }
        return INSTANCE;
    }

    /**
     * Candidate key file set by the user prompt or by setKeyFile; stays null until then.
     */
    private File    mKeyFile = null;
    /**
     * Becomes true only after a completed copy; once true, installPromptLoop skips every prompt
     * and returns true at once.
     */
    private boolean mInstalled = false;

    private RegKeyInstaller() {
    }

    /**
     * Called when a valid/useful keyfile cannot be found.  Prints the
     * message and prompts the user to install a new key.
     *
     * @param message A String which describes the reason(s) for failure.
     * @return boolean Returns true if a new keyfile was installed,
     * false otherwise.
     */
    public boolean invalidRegKey(String message) {
        System.out.println();
        System.out.println(message);
        // The result is true only if the dialogue ended with a completed copy.
        return installPromptLoop();
    }

    /**
     * Prints a message saying this key file is going to expire in
     * (warnDays) # days unless a new key is installed.
     */
    public boolean aboutToExpire(long warnDays) {
        // With warnDays 1 this prints "1 day", and with 3 it prints "3 days".
        System.out.println("Your registration key will expire in " +
                           warnDays + " day" + (warnDays==1?"":"s") +
                           ".");
        // Only warns and never installs anything, so it always reports that no new key was
        // installed.
        return false;
    }

    public void setKeyFile(File keyfile) {
        mKeyFile = keyfile;
    }

    public File getKeyFile() {
        return mKeyFile;
    }

    public void installKeyFile() throws IOException {
        // An unset, missing or unreadable file returns without copying and leaves mInstalled
        // false.
        if (mKeyFile == null || !mKeyFile.exists() || !mKeyFile.canRead()) {
            return;
        }
        // If the copy throws an IOException, the exception propagates before mInstalled is set.
        FileUtils.copyFile(mKeyFile, KEY_FILE);
        mInstalled = true;
    }

    public boolean isKeyFileValid() {
        if (mKeyFile != null) {
            try {
                // The loaded properties are discarded, because validity is decided only by whether
                // loading throws MalformedURLException or SecurityException.
                PropertyFactory.createPseudoProtected(mKeyFile.toURI().toURL().toString());
            } catch (MalformedURLException badurl) {
                return false;
            } catch (SecurityException badkeyfile) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public String getKeyFileDescription() {
        // The text is empty when there is no key file or when loading fails, because the exception
        // comes before the first append.
        StringBuffer sb = new StringBuffer();
        if (mKeyFile != null) {
            try {
                Properties p =
                    PropertyFactory.createPseudoProtected(mKeyFile.toURI().toURL().toString());
                sb.append("This registration key was built for ");
                String person = p.getProperty("person");
                // The person is optional: person P and organization O give "built for P at O",
                // while without a person the line reads "built for O".
                if (person != null && person.length() != 0) {
                    sb.append(person).append(" at ");
                }
                // A missing property appears as the text "null", because
                // StringBuffer.append(String) writes null that way.
                sb.append(p.getProperty("organization")).append('\n');
                sb.append("Serial number: ").append(p.getProperty("serial")).append('\n');
                sb.append("It will expire on ").append(p.getProperty("expiry")).append('\n');
                sb.append("Contact ").append(p.getProperty("email")).append(" for more information.\n");
            } catch (MalformedURLException badurl) {
            } catch (SecurityException badkeyfile) {
            }
        }
        return sb.toString();
    }

    public boolean installPromptLoop() {
        try {
            // Each pass starts again at the file-name prompt; the loop stops after a successful
            // install or on an answer starting with q.
            while (!mInstalled) {
                validKeyPromptLoop();
                System.out.print("\nInstall new key file '" + getKeyFile() +
                                 "'? y(es)/n(o)/q(uit): ");
                BufferedReader br =
                    new BufferedReader(new InputStreamReader(System.in));
                // readLine throws EOFException at end of input; the catch below handles it and the
                // method returns the current mInstalled.
                String input = readLine(br).trim().toLowerCase();
                if (input.startsWith("y")) {
                    System.out.println("Installing contents of '" +
                                       getKeyFile() + "' to '" +
                                       KEY_FILE + "'");
                    installKeyFile();
                    System.out.println("New key installed.");
                } else {
                    System.out.println("Did not install new key.  Contact info@vendor.example");
                    // Any answer that does not start with "y" counts as no; "n" or an empty answer
                    // repeats the dialogue, while "quit" returns false.
                    if (input.startsWith("q")) {
                        return false;
                    }
                }
                System.out.println();
            }
        } catch (IOException ioe) {
            // Read and copy failures are printed instead of rethrown.
            System.out.println();
            System.out.println(ioe);
        }
        return mInstalled;
    }

    public boolean isInstalled() {
        return mInstalled;
    }


    /**
     * The inner loop accepts only an existing, readable file, and the outer loop repeats until
     * that file also loads as a key; the method can only return true, and its caller ignores the
     * result.
     */
    private boolean validKeyPromptLoop() throws IOException {
        File validKey = null;
        boolean valid = false;
        while (!valid) {
            boolean getNewName = true;
            while (getNewName) {
                String currName = getKeyFile() == null ? "" : getKeyFile().getPath();
                System.out.print("Enter new key file name " +
                                 (currName.length() == 0 ? "" : "[" + currName + "]") + ": ");
                String line = readLine(new BufferedReader(new InputStreamReader(System.in)));
                // An empty line reuses the current key file; if no key file is set yet, the result
                // is null and the name prompt repeats.
                validKey = line.length() == 0 ? getKeyFile() : new File(line);
                if (validKey == null) {
                    continue;
                }
                if (validKey.exists() && validKey.canRead()) {
                    setKeyFile(validKey);
                    getNewName = false;
                } else {
                    System.out.println("\nCould not access '" +
                                       validKey + "'");
                }
            }
            // Validates the file that setKeyFile has just stored.
            if (isKeyFileValid()) {
                System.out.println("\nRegistration key description:\n");
                System.out.print(getKeyFileDescription());
                valid = true;
            } else {
                System.out.println("\nKey file '" + getKeyFile() +
                                   "' is not valid.");
            }
        }
        return valid;
    }

    /**
     * The end of the input counts as a failed read, which ends the prompt loop.
     */
    private static String readLine(BufferedReader br) throws IOException {
        // BufferedReader.readLine returns null only at end of stream, and that case becomes an
        // exception here so that callers always receive a non-null line.
        String line = br.readLine();
        if (line == null) {
            throw new EOFException("No more input.");
        }
        return line;
    }

    public static void main(String[] argv) {
        // Exit status 1 signals that the dialogue ended without a new key.
        if (!RegKeyInstaller.getInstance().installPromptLoop()) {
            System.err.println("\nNo registration key installed.");
            System.exit(1);
        }
    }
}
