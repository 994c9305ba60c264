package com.alnora.util.regkey;

/**
 * Interface for classes that want to know when a key or expiration
 * has verification failed.
 */
public interface RegKeyListener {

    /**
     * RegKeyInstaller returns true when a new key was installed in response.
     */
    public boolean invalidRegKey(String message);
    public boolean aboutToExpire(long warnDays);
}
