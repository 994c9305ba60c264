package com.alnora.textcore.document;

/**
 * A MetaDataKey object can be used to associate meta data with another object.
 */
public interface MetaDataKey
{
}
