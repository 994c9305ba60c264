package com.alnora.textcore.document;

import com.alnora.util.Debug;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**           
 * MetaDataRegistry keeps track of relationships between metadata-obtaining
 * objects (creators), metadata types, and the MetaDataKey objects that are
 * used to store the metadata.
 */
public class MetaDataRegistry
{

    // Some housekeeping
    private final HashMap       keyToCreator  = new HashMap();
    /**
     * Every key made by register goes into all four maps. keyToCreator and keyToType give its
     * pair; typeToKeys and creatorToKeys give the reverse lookups as sets.
     */
    private final HashMap       keyToType     = new HashMap();
    private final HashMap       typeToKeys    = new HashMap();
    private final HashMap       creatorToKeys = new HashMap();
    /**
     * Only ever incremented, so ids are not reused after deregister.
     */
    private int                nextId        = 0;
    
    /**
     * Register a MetaDataKey object for
     * a specified creator, type pair.
     * There is a uniqueness constraint on [creator,type] pairs; registering
     * an existing pair returns its existing key.
     * 
     * @param creator
     *            the creator of the metadata
     * @param type
     *            the type of the metadata
     * @throws NullPointerException
     *             if creator or type is null
     * @return the MetaDataKey object allocated
     */
    public synchronized MetaDataKey register(Object creator, Object type)
    {
        // Nulls are refused, so nothing is ever stored under a null key and null lookups always
        // find nothing.
        if (creator == null || type == null)
            throw new NullPointerException(
                    "null parameter given to MetaDataRegistry.register");

        // Already registered?
        Debug.println("registering " + creator + ", " + type);
        // An existing pair returns its old key, so each [creator,type] pair keeps at most one key.
        MetaDataKey key = getKey(creator, type);
        if (key != null) return key;

        // Allocate a new pair
        synchronized (this) {
            // The whole registration holds the lock, so no two keys share an id. In a new registry
            // the first three keys get 0, 1 and 2.
            key = new MetaDataRegistry$KeyObject(nextId++);
        }

        // A type's key set is created the first time that type is registered.
        Set keys = (Set) typeToKeys.get(type);
        if (keys == null) {
            keys = new HashSet();
            typeToKeys.put(type, keys);
        }
        keys.add(key);
        keyToType.put(key, type);

        keys = (Set) creatorToKeys.get(creator);
        if (keys == null) {
            keys = new HashSet();
            creatorToKeys.put(creator, keys);
        }
        keys.add(key);
        keyToCreator.put(key, creator);

        return key;
    }

    /**
     * Remove all keys associated with the given creator.
     * 
     * @param creator
     *            the creator being removed
     */
    public void deregister(Object creator)
    {
        // A null creator does nothing. An unknown creator has no keys, so only the final remove
        // runs.
        if (creator == null) return;
        MetaDataKey[] keys = getCreatorKeys(creator);

        if (keys != null) {
            HashSet allKeys = new HashSet();
            // Remove all keys from our various table
            for (int i = 0; i < keys.length; i++) {
                MetaDataKey key = keys[i];

                allKeys.add(key);

                Object type = getType(key);
                // A key with no recorded type has nothing to remove from the type maps.
                if (type == null) continue;

                // Remove key from the key collection for the type
                keyToType.remove(key);
                Set typeKeys = (Set) typeToKeys.get(type);
                if (typeKeys != null) {
                    typeKeys.remove(key);
                    if (typeKeys.size() == 0) {
                        typeToKeys.remove(type);
                    }
                }
            }
            // Remove keys
            Iterator entries = allKeys.iterator();
            while (entries.hasNext()) {
                Object key = entries.next();
                keyToCreator.remove(key);
            }

        }
        // Remove 'creator' from collection of registered creators
        creatorToKeys.remove(creator);
    }

    /**
     * Get an Iterator pointing to all of the creators registered.
     * 
     * @return the iterator over all registered creators
     */
    public Iterator getCreators()
    {
        // The iterator runs over the live key set; registering or deregistering during iteration
        // can make it throw ConcurrentModificationException.
        return creatorToKeys.keySet().iterator();
    }

    /**
     * Get an Iterator pointing to all of the metadata types registered.
     * 
     * @return the iterator over all registered types
     */
    public Iterator getTypes()
    {
        // Same live-view behaviour as getCreators.
        return typeToKeys.keySet().iterator();
    }

    /**
     * Get an array of all registered MetaDataKey objects associated with a
     * particular metadata type.
     * 
     * @param type
     *            the metadata type
     * @return an array containing the requested keys, or null if the type is not registered
     */
    public MetaDataKey[] getTypeKeys(Object type)
    {
        Set keys = (Set) typeToKeys.get(type);

        if (keys == null) {
            return null;
        }
        // Returns a new array; element order follows the HashSet and is unspecified.
        return (MetaDataKey[]) keys.toArray(new MetaDataKey[keys.size()]);
    }

    /**
     * Get an array of all registered MetaDataKey objects associated with a
     * particular creator of metadata.
     * 
     * @param creator
     *            the producer of the metadata
     * @return an array containing the requested keys, or null if the creator is not registered
     */
    public MetaDataKey[] getCreatorKeys(Object creator)
    {
        Set keys = (Set) creatorToKeys.get(creator);

        if (keys == null) {
            return null;
        }
        return (MetaDataKey[]) keys.toArray(new MetaDataKey[keys.size()]);
    }

    /**
     * Get a registered MetaDataKey object associated with the given
     * [creator,type] pair.
     * 
     * @param creator
     *            the creator of the metadata
     * @param type
     *            the type of the metadata
     * @return the requested key, or null if no such [creator,type] pair exists
     */
    public MetaDataKey getKey(Object creator, Object type)
    {
        // The pair's key is the one in both the creator's set and the type's set. Register makes
        // one key per pair, so at most one matches.
        MetaDataKey[] keys = getCreatorKeys(creator);
        Set typekeys = (Set) typeToKeys.get(type);

        if (typekeys == null || keys == null) {
            return null;
        }
        for (int i = 0; i < keys.length; i++) {
            MetaDataKey key = keys[i];
            if (typekeys.contains(key)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Get the Object that created this metadata
     * 
     * @param key
     *            a key created by this registry
     * @return the creator of the metadata associated with the
     *         given key
     */
    public Object getCreator(MetaDataKey key)
    {
        // Null for a key not from this registry or one whose creator has been deregistered.
        return keyToCreator.get(key);
    }

    /**
     * Get the Object that represents this metadata type
     * 
     * @param key
     *            a key created by this registry
     * @return the metadata type associated with the given key
     */
    public Object getType(MetaDataKey key)
    {
        return keyToType.get(key);
    }
}
