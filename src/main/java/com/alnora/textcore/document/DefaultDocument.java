/*
 * Document tied only to a URL with no metadata store: getValue always returns null and setValue
 * discards the value, both throwing NullPointerException for a null key.
 */
package com.alnora.textcore.document;

import java.net.URL;

class DefaultDocument extends AbstractDocument
{
    DefaultDocument(URL url) {
        super(url);
    }

    public Object getValue(Object user, MetaDataKey key) {
        if (key == null) {
            throw new NullPointerException();
        }
        return null;
    }

    public void setValue(Object user, MetaDataKey key, Object value) {
        if (key == null) {
            throw new NullPointerException();
        }
    }
}
