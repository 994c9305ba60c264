package com.alnora.textcore.document;

/**
 * Implemented by objects that need a MetaDataRegistry in order to obtain keys.
 */
public interface MetaDataUser
{
    // Things that use metadata must be able to
    // accept a registry in order to obtain keys.
    public void setMetaDataRegistry(MetaDataRegistry registry);

}
