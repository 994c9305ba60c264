/*
 * RMI remote interface for document publishing; all three calls take a metadata map and may throw
 * RemoteException if the remote call fails.
 */
package com.alnora.textcore.document;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/** Network interface for document publishing. */
public interface RMIDocumentListener extends Remote {

    public void startDocumentBatch(final Map meta) throws RemoteException;

    public void acceptDocument(final Document d, final Map meta) throws RemoteException;

    public void endDocumentBatch(final Map meta) throws RemoteException;
}
