package com.alnora.util;

import com.alnora.util.net.NetUtils;
import com.alnora.util.regkey.RegKeyInstaller;
import com.alnora.util.regkey.RegKeyListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PublicKey;
import java.security.Signature;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

/**
 * Factory for the configuration properties. Properties are of the types
 * <i>public</i> (modifiable, read from the distributed config, the user
 * config file and the command line), <i>persistent</i> (the user modifiable
 * part that can be stored) and <i>protected</i> (read only, taken from the
 * signed registration key).
 */
public class PropertyFactory
{
	/**
	 * Resource path of the distributed config properties.
	 */
	private static final String DEFAULT_CONFIG = "com/alnora/config/config" +
		".props";
	/**
	 * Location of the user config file.
	 */
	private static final String USER_CONFIG = ".reeltworc";

	/**
	 * Default RegKeyListener.
	 */
	static RegKeyListener REGKEY_LISTENER = RegKeyInstaller.getInstance();

	/**
	 * Message to produce on exceptions for illegal modification or removal
	 * of contents.
	 */
	private static final String EX_MSG = "Operation not permitted on protected properties";
	/**
	 * <code>PropertiesPlus</code> produced by this class.
	 */
	private static PropertiesPlus PUBLIC_PROPERTIES = null;
	/**
	 * <code>PropertiesPlus</code> produced by this class.
	 */
	private static PropertiesPlus PERSISTENT_PROPERTIES = null;
	/**
	 * <code>ProtectedProperties</code> produced by this class.
	 */
	private static ProtectedProperties PROTECTED_PROPERTIES = null;

	/**
     * Constructor that is prevented from being called.
     */
    private PropertyFactory()
    {
    }

    /**
     * Replaces the listener that hears about expiring or invalid registration keys. Null is
     * refused, so the callbacks in ProtectedProperties always have a listener to call.
     */
    public static synchronized void setRegKeyListener(RegKeyListener rkl)
    {
    	if (rkl == null)
    	{
    		throw new NullPointerException();
    	}
    	REGKEY_LISTENER = rkl;
    }

    /**
     * Get instance of <code>Properties</code> that are setup for accessing
     * and then modifying certain user defined stuff.
     *
     * @return an instance of <code>Properties</code> that are modifiable.
     */
    public static synchronized PropertiesPlus getPersistent()
    {
    	// Both the persistent and the public set are built together by setupPublic, so whichever
    	// getter runs first loads both.
    	if (PERSISTENT_PROPERTIES == null)
    	{
    		setupPublic();
    	}
    	return PERSISTENT_PROPERTIES;
    }

    /**
     * The returned object from this method has the same configuration properties
     * of <code>getPersistent()</code> but can be modified with Java system
     * properties passed in on command line.
     * @return the public configuration properties
     */
    public static synchronized PropertiesPlus getPublic()
    {
    	if (PUBLIC_PROPERTIES == null)
    	{
    		setupPublic();
    	}
    	return PUBLIC_PROPERTIES;
    }

    /**
     * Builds three layers. The distributed defaults come first, the user file in the home
     * directory goes over them, and com.alnora.* system properties go over that. Each layer falls
     * back to the one below for keys it lacks.
     */
    private static void setupPublic()
    {
    	/*
    	 * Get the distributed properties config.
    	 */
    	Properties defaults = new PropertiesPlus();
		InputStream defaultsStream = Resources.getResourceAsStream
			(PropertyFactory.class, DEFAULT_CONFIG);
		// A missing resource is not an error; the defaults layer is then simply empty.
		if (defaultsStream != null)
		{
			try
			{
				defaults.load(defaultsStream);
			}
			catch (IOException ioex)
			{
				Debug.println("Couldn't load config properties from: " +
					DEFAULT_CONFIG +
					"Using default settings.");
			}
			finally
			{
				try
				{
					defaultsStream.close();
				}
				catch (IOException ioex)
				{
				}
			}
		}
    	/*
    	 * Get the user defined config file and overide defaults.
    	 */
    	PropertiesPlus prefs = new PropertiesPlus(defaults);
    	File userProps = new File(System.getProperty("user.home"),
    		USER_CONFIG);
    	// Without a user file, only the distributed defaults apply.
    	if (userProps.isFile())
    	{
    		final InputStream is;
			try
			{
				is = new FileInputStream(userProps);
				if (is != null)
				{
					try
					{
						prefs.load(is);
					}
					finally
					{
						is.close();
					}
				}
			}
			catch (IOException e)
			{
				Debug.println("Couldn't load user defined properties from: " +
					USER_CONFIG +
					"Using default settings.");
			}
    	}

    	/*
    	 * Get the java command line system properties and apply them to the
    	 * public instance.
    	 */
    	PropertiesPlus current = new PropertiesPlus(prefs);
    	Properties systemProperties = System.getProperties();
    	for (Iterator i = systemProperties.keySet().iterator(); i.hasNext(); )
    	{
    		final String key = (String)i.next();
    		// Only this prefix is copied, so unrelated JVM properties stay out of the public set.
    		if (key.startsWith("com.alnora."))
    		{
    			current.setProperty(key, systemProperties.getProperty(key));
    		}
    	}

		// Both fields are assigned only after every layer has been read, so the getters never hand
		// out a partly built set.
		PERSISTENT_PROPERTIES = prefs;
		PUBLIC_PROPERTIES = current;
		Debug.println("Read persistent properties:\n" + prefs);
		Debug.println("Read command-line properties:\n" + current);
    }

    /**
     * Writes only the persistent layer, replacing the user file, so command-line values stay out
     * of it. Call it only after getPersistent or getPublic, since the persistent set is created
     * there.
     */
    public static synchronized void storePublic() throws IOException
    {
    	File userProps = new File(System.getProperty("user.home"),
    		USER_CONFIG);
    	final FileOutputStream os = new FileOutputStream(userProps);
		try
		{
			PERSISTENT_PROPERTIES.store(os,
				"User modified configuration properties.");
		}
		finally
		{
			os.close();
		}
    }

    /**
     * Get instance of <code>Properties</code> that are setup for accessing
     * but not modifying certain internal parameters. The values exposed for
     * retrieval are based on the contents of the registration key file.
     *
     * @return an instance of <code>Properties</code> that are protected from
     * modification.
     */
    public static synchronized ProtectedProperties getProtected()
    {
    	// Built once. Construction may loop on the listener or stop the JVM if no valid key is
    	// found.
    	if (PROTECTED_PROPERTIES == null)
    	{
    		PROTECTED_PROPERTIES = new ProtectedProperties();
    	}
    	return PROTECTED_PROPERTIES;
    }

    /**
     * Loads the key at the given URL with no listener retries. A bad key throws SecurityException
     * instead of exiting.
     */
    public static ProtectedProperties createPseudoProtected(String fileLoc)
    {
    	return new ProtectedProperties(fileLoc);
    }

    public static void main(String[] args)
    {
    	System.out.println("Public modifiable properties");
    	PropertyFactory.getPublic().list(System.out);
    	System.out.println("\nUnmodifiable properties from registration key");
    	System.out.println(PropertyFactory.getProtected());
    }

	/**
	 * Read only properties taken from a signed registration key.
	 */
	public static class ProtectedProperties extends PropertiesPlus
	{
		/**
		 * Time of the last full check in validate. Zero makes the first read do a check.
		 */
		private long mLastTimeCheck = 0;
		private static byte[] mSignature = null;
		private static StringBuffer mCert = null;
		private static final PublicKey mPublicKey;
		/**
		 * Gzipped, serialized public key that verifies registration key signatures.
		 */
		private static final byte []mKeyBytes =
		{
			/* public key bytes */
		};

		/**
		 * The default directory of the key file.
		 */
		public static final String DEFAULT_KEY_DIR = System.getProperty("user.dir");
		public static final String DEFAULT_KEY_FILE = "alnora.key";
		/**
		 * The default is to have the config be found by the class loader.
		 */
		private static final String DEFAULT_KEY = "classpath:com/alnora/config/alnora.key";
		/**
		 * The propery key for where the key file is located.
		 */
		private static final String PROP_KEY = "com.alnora.util.keyLocation";
		/**
		 * This key char desginates that the line contains a property to be loaded.
		 */
		private static final String KEY_CHAR = "!";
		/**
		 * 30 * 60 * 1000 = 1,800,000 ms between expiry checks in validate.
		 */
		private static final long HALF_HOUR = 30 * 60 * 1000;
		/**
		 * Runs once when the class loads. If the embedded key cannot be read, mPublicKey stays
		 * null, so every key fails the signature check in load as an invalid key.
		 */
		static
		{
			NetUtils.enableURLHandlers();
			PublicKey pk = null;
			try
			{
				final ByteArrayInputStream bis = new ByteArrayInputStream(mKeyBytes);
				final ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(bis));
				pk = (PublicKey)ois.readObject();
			}
			catch (final Exception e)
			{
				pk = null;
			}
			mPublicKey = pk;
		}

	    /**
	     * Key file format: a line starting '#' holds the signature as comma-separated byte values.
	     * Blank lines and lines starting '-' are skipped. Every other line is signed text, and a
	     * line starting '!' also defines a property as !name=value. Failures surface as
	     * SecurityException.
	     */
	    private void load(String urlStr)
		{
			try
			{
				Logger.config("Using registration key: " + urlStr);
			}
			catch (NoClassDefFoundError ncdfe)
			{
				;
			}
			// An unreachable URL leaves the stream null, which is reported below as an
			// inaccessible key.
			InputStream is = null;
			try
			{
				is = (new URL(urlStr)).openStream();
			}
			catch (final IOException ioe)
			{
			}

	        if (is == null)
	        {
	        	throw new SecurityException("Registration key not accessible.");
	        }
	        final LineNumberReader lnr = new LineNumberReader(new InputStreamReader(is));
	        int lineNum = 0;
	        String line = null;

			try
			{
				String signatureString = null;
				// Cleared before parsing so that a reload neither mixes old and new entries nor
				// trips the duplicate check.
				mCert = new StringBuffer();
				super.clear();
				while ((line = lnr.readLine()) != null)
				{
					line = line.trim();
					// If several lines start with '#', the last one wins.
					if (line.startsWith("#"))
					{
						signatureString = line.substring(1);
					}
					if (line.length() == 0 || line.startsWith("#") || line.startsWith("-"))
					{
						continue;
					}
					// Each kept line is trimmed and ends in "\n" in the signed text, so
					// surrounding whitespace does not affect verification.
					mCert.append(line + "\n");
					if (line.startsWith(KEY_CHAR))
					{
						// Tokens split on '=', so a value cannot contain '='. For example,
						// "!a=b=c" stores a=b.
						final StringTokenizer st = new StringTokenizer(line.substring(1), "=");
						String key = null;
						if (st.hasMoreTokens())
						{
							key = st.nextToken();
						}
						String value = null;
						if (st.hasMoreTokens())
						{
							value = st.nextToken();
						}
						if (key == null || value == null)
						{
							throw new SecurityException("Possible tampering with registration file detected");
						}
						else if (super.getProperty(key) != null)
						{
							// A label may appear only once; a repeat rejects the whole key.
							throw new SecurityException("Duplicate label in registration key file: " +
								key + "=" + getProperty(key) +
								" vs " + value + ".");
						}
						else
						{
							super.put(key, value);
						}
					}
				}
				lnr.close();

				if (null != signatureString)
				{
					final StringTokenizer signatureTokens = new StringTokenizer(signatureString, ",");
					int count = 0;
					// Byte count is commas plus one, so "12,-3,40" gives a 3-byte signature. Each
					// value is cast to byte, so 200 becomes -56.
					for (int i = 0; i < signatureString.length(); ++i)
					{
						if (signatureString.charAt(i) == ',')
						{
							count++;
						}
					}
					mSignature = new byte[count + 1];
					try
					{
						int offset = 0;
						while (signatureTokens.hasMoreTokens())
						{
							signatureString = signatureTokens.nextToken();
							mSignature[offset++] = (byte)Integer.parseInt(signatureString);
						}
					}
					catch (final NumberFormatException nfe)
					{
						throw new SecurityException("Invalid Registration Key.");
					}
				}
				/*
				 * Now try to verify the key to be valid.
				 */
				try
				{
					// Any failure during verification is reported as an invalid key, not as its
					// own cause.
					Signature verify = Signature.getInstance("DSA");
					verify.initVerify(mPublicKey);
					verify.update(mCert.toString().getBytes());
					if (!verify.verify(mSignature))
					{
						throw new SecurityException("Invalid Registration Key.");
					}
				}
				catch (final Exception e)
				{
					throw new SecurityException("Invalid Registration Key.");
				}
				/*
				 * Now determine if the key has expired.
				 */
				if (hasExpired())
				{
					throw new SecurityException("Registration key has expired.");
				}
			}
			catch (final IOException e)
			{
				throw new SecurityException("Possible tampering with registration file detected");
			}
		}

		/**
		 * Retries for as long as the listener returns true from aboutToExpire or invalidRegKey. A
		 * key within seven days of expiry counts as loaded only when the listener declines a
		 * retry.
		 */
		public ProtectedProperties()
		{
			boolean loaded = false;
			boolean notify = false;
			do
			{
				notify = false;
				try
				{
					load(getKeyLocation());
					final long expiry = daysToExpire();
					// Days are truncated, so 7.9 days left gives 7 and triggers the warning.
					if (expiry <= 7)
					{
						notify = PropertyFactory.REGKEY_LISTENER.aboutToExpire(expiry);
					}
					if (!notify)
					{
						loaded = true;
					}
				}
				catch (final SecurityException se)
				{
					notify = PropertyFactory.REGKEY_LISTENER.invalidRegKey(se.getMessage());
				}
			}
			while (notify);
			/*
			 * Without a valid registration key the program cannot continue.
			 */
			if (!loaded)
			{
				// Returns only with a loaded key; otherwise the JVM stops with status 1.
				System.exit(1);
			}
		}
		/**
		 * Open up access to pseudo ProtectedProperty file. This should not
		 * be used directly for certain distributions.
		 * @param file URL of the registration key
		 */
		ProtectedProperties(String file)
		{
			load(file);
		}

		/**
		 * Lookup order: alnora.key in the working directory, then the
		 * com.alnora.util.keyLocation property read as a file or else as a URL, then the key
		 * bundled on the classpath. Reading the property loads the public set.
		 */
		private String getKeyLocation()
		{
			String keydir = DEFAULT_KEY_DIR;
			if (keydir != null)
			{
				File f = new File(keydir, DEFAULT_KEY_FILE);
				if (f.isFile())
				{
					try
					{
						return f.toURI().toURL().toString();
					}
					catch (MalformedURLException e)
					{
					}
				}
			}
			String keyLocation = PropertyFactory.getPublic().getProperty(PROP_KEY);
			if (keyLocation != null)
			{
				try
				{
					File f = new File(keyLocation);
					if (f.isFile())
					{
						return f.toURI().toURL().toString();
					}
					// The value is not a local file, so it is passed on unchanged as a URL string.
					return keyLocation;
				}
				catch (MalformedURLException e)
				{
					return DEFAULT_KEY;
				}
			}
			return DEFAULT_KEY;
		}

		/**
		 * "never" disables expiry. A missing or unparsable date counts as expired. The date parses
		 * to the start of that day in the default time zone, so the key is already expired on its
		 * expiry day.
		 */
		private boolean hasExpired()
		{
			if ("never".equals(super.getProperty("expiry")))
			{
				return false;
			}
			Date expiry = null;
			try
			{
				final DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
				fmt.setLenient(false);
				expiry = fmt.parse(super.getProperty("expiry"));
				final Date now = new Date();
				return now.after(expiry);
			}
			catch (final Exception e)
			{
				return true;
			}
		}

		/**
		 * Whole days left, rounded toward zero and negative once past. "never" gives
		 * Integer.MAX_VALUE; an unparsable date gives 0, which triggers the warning.
		 */
		private long daysToExpire()
		{
			if ("never".equals(super.getProperty("expiry")))
			{
				return Integer.MAX_VALUE;
			}
			Date expiry = null;
			try
			{
				final DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
				fmt.setLenient(false);
				expiry = fmt.parse(super.getProperty("expiry"));
				final Date now = new Date();
				return (expiry.getTime() - now.getTime()) / (24 * 60 * 60 * 1000);
			}
			catch (final Exception e)
			{
				return 0;
			}
		}

		/**
		 * Reads cause a full check at most once per half hour. A clock more than ten minutes
		 * behind the last check counts as tampering. Any failure is reported to the listener and
		 * ends the JVM, whatever the listener returns.
		 */
		private void validate()
		{
			try
			{
				final long systemTime = System.currentTimeMillis();
				// 10 * 60 * 1000 = 600,000 ms of allowed backward clock movement.
				if (mLastTimeCheck - systemTime > 10 * 60 * 1000)
				{
					throw new SecurityException("Clock tampering detected");
				}
				else if (systemTime - mLastTimeCheck < HALF_HOUR)
				{
					return;
				}
				// Stamped before the expiry check, so a reload happens at most once per interval.
				mLastTimeCheck = systemTime;
				if (hasExpired())
				{
					/*
					 * Reload key, it may have been changed out from under us.
					 */
					load(getKeyLocation());
				}
			}
			catch (final SecurityException se)
			{
				PropertyFactory.REGKEY_LISTENER.invalidRegKey(se.getMessage());
				System.exit(1);
			}
		}

	    /**
	     * Searches for the property with the specified key in this property
	     * list.
	     *
	     * @param   key   the property key.
	     * @return  the value in this property list with the specified
	     * key value.
	     */
	    public String getProperty(final String key)
	    {
	    	// Every read passes through validate, so long-running processes notice expiry.
	    	validate();
	    	return super.getProperty(key);
	    }

		/**
		 * Get a protected properties value.
		 * @param key to get value for
		 * @param defValue ignored, protected properties have no defaults.
		 */
	    public String getProperty(final String key, final String defValue)
	    {
	        // Protected properties have no defaults, so a missing key returns null.
	        return getProperty(key);
	    }

		/**
		 * Not supported.
		 */
		public void load(final InputStream is)
		{
			throw new RuntimeException(EX_MSG);
		}

		/**
		 * Not supported.
		 */
		public synchronized Object setProperty(final String key, final String value)
		{
			throw new RuntimeException(EX_MSG);
		}

		/**
		 * Not supported.
		 */
		public void clear()
		{
			throw new RuntimeException(EX_MSG);
		}

		/**
		 * Not supported.
		 */
		public Set keySet()
		{
			// Views are blocked as well as writes, so contents cannot be reached or changed
			// through them.
			throw new RuntimeException(EX_MSG);
		}

		/**
		 * Not supported.
		 */
		public Set entrySet()
		{
			throw new RuntimeException(EX_MSG);
		}

		/**
		 * Not supported.
		 */
		public Collection values()
		{
			throw new RuntimeException(EX_MSG);
		}

		/**
		 * Not supported.
		 */
		public Object clone()
		{
			throw new RuntimeException(EX_MSG);
		}

		/**
		 * Not supported.
		 */
		public void putAll(Map map)
		{
			throw new RuntimeException(EX_MSG);
		}

		/**
		 * Not supported.
		 */
		public Object put(Object key, Object value)
		{
			throw new RuntimeException(EX_MSG);
		}

		/**
		 * Not supported.
		 */
		public Object remove(Object key)
		{
			throw new RuntimeException(EX_MSG);
		}

		public String toString()
		{
			final StringBuffer buf = new StringBuffer();
			// super.entrySet bypasses the blocked override, and printing does not run validate.
			for (final Iterator i = super.entrySet().iterator(); i.hasNext(); )
			{
				buf.append("\t");
				final Map.Entry e = (Map.Entry)i.next();
				final String key = (String)e.getKey();
				final String value = (String)e.getValue();
				buf.append(key).append("=").append(value).append("\n");
			}
			return buf.toString();
		}
	}
}
