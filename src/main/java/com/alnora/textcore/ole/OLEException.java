package com.alnora.textcore.ole;

import com.alnora.textcore.util.TextCoreCheckedException;

/**
 * <p>OLE exception class.</p>
 */
public class OLEException extends TextCoreCheckedException {
        /**
         * <p>Constructor for OLEException.</p>
         */
        public OLEException() {
                // Both constructors reach the superclass through the same path.
                this("");
        }

        /**
         * <p>Constructor for OLEException.</p>
         *
         * @param aMessage a {@link java.lang.String} object
         */
        public OLEException(final String aMessage) {
                super(aMessage);
        }
}
