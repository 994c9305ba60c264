package com.alnora.textcore.document.source;

import com.alnora.textcore.document.AbstractDocumentProducer;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.textcore.document.DocumentSource;
import com.alnora.textcore.document.RMIDocumentListener;
import com.alnora.textcore.util.DebugSink;
import com.alnora.util.Debug;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * A source of documents from a remote RMI connection.
 * Registered in the RMI registry, this server accepts documents
 * from remote producers and passes them on to its local listeners.
 */
public class RMISource extends UnicastRemoteObject implements 
	DocumentSource, RMIDocumentListener {
	
	/**
	 * Internal producer of documents.  This enables the document/listener paradigm.
	 */
	private AbstractDocumentProducer mProducer = new AbstractDocumentProducer() {
		//no body
	};
	
	/**
	 * The RMI name under which this processor is registered.
	 */
	private String mRMIName = null;
	
	/**
	 * Creates a new RMISource.
	 */
	public RMISource() throws RemoteException {
		super();
	}
	
	
	/**
	 * Sets the name under which this server is registered in the 
	 * RMI registry.
	 *
	 * @param	name	The name of this server under the registry.
	 */
	public void setRMIName(String name) {
		mRMIName = name;
	}
	
	
	/**
	 * Gets the name under which this server is registered in the 
	 * RMI registry.
	 *
	 * @return	The registry name.
	 */
	public String getRMIName() {
		return mRMIName;
	}
	
	
	/**
	 * Starts this server.
	 */
	public void start() {
		try {
			Naming.rebind(mRMIName, this);
		} catch (RemoteException re) {
			System.err.println("Failed to start RMISource: " + re.getMessage());
		} catch (MalformedURLException mue) {
			System.err.println("Failed to start RMISource: " + mue.getMessage());
		}
	}
	
	
	/**
	 * Stops this server.
	 */
	public void stop() {
		try {
			Naming.unbind(mRMIName);
		} catch (NotBoundException nbe) {
			System.err.println("Failed to stop RMISource: " + nbe.getMessage());
		} catch (RemoteException re) {
			System.err.println("Failed to stop RMISource: " + re.getMessage());
		} catch (MalformedURLException mue) {
			System.err.println("Failed to stop RMISource: " + mue.getMessage());
		}
	}
	
	
	/**
	 * Is this server currently registered withe the RMI registry?
	 *
	 * @return	true if it's in the registry, false otherwise.
	 */
	public boolean isActive() {
		try {
			Naming.lookup(mRMIName);
			return true;
		} catch (NotBoundException nbe) {
			return false;
		} catch (RemoteException re) {
			System.err.println("Failed to check if RMISource is active: " + re.getMessage());
		} catch (MalformedURLException mue) {
			System.err.println("Failed to check if RMISource is active: " + mue.getMessage());
		}
		return false;
	}
	
	
	/**
	 * Accepts a document from a client RMI producer.
	 *
	 * @param	d	The document to accept.
	 * @param	r	The map to be passed along with the pipeline.
	 */
	public synchronized void acceptDocument(Document d, Map r) throws RemoteException {
		if (d != null) {
			if (r == null) {
				r = new HashMap<String,Object>();
			}
			mProducer.notifyAcceptDocumentListeners(d, r);
		} else {
			Debug.println("RMISource: null document given.");
		}
	}
	
	
	/**
	 * Accepts a notice of startDocumentBatch(Map) and passes it on
	 * to the listeners.
	 *
	 * @param	r	The map to be passed along with the pipeline.
	 */
	public synchronized void startDocumentBatch(Map r) throws RemoteException {
		mProducer.notifyStartDocumentBatchListeners(r);
	}
	
	
	/**
	 * Accepts a notice of endDocumentBatch(Map) and passes it on
	 * to the listeners.
	 *
	 * @param	r	The map to be passed along with the pipeline.
	 */
	public synchronized void endDocumentBatch(Map r) throws RemoteException {
		mProducer.notifyEndDocumentBatchListeners(r);
	}
	
	
	/**
	 * Adds an listener to the internal document pipeline.
	 *
	 * @param	l	The listener to add to the pipeline.
	 */
	public void addDocumentListener(DocumentListener l) {
		mProducer.addDocumentListener(l);
	}
	
	
	/**
	 * Removes an listener from the internal document pipeline.
	 *
	 * @param	l	The listener to remove from the pipeline.
	 */
	public void removeDocumentListener(DocumentListener l) {
		mProducer.removeDocumentListener(l);
	}
	
	
	public static void main(String[] args) {
		try {
			RMISource source = new RMISource();
			source.setRMIName("RMIsource");
			source.addDocumentListener(new DebugSink());
			source.start();
			System.err.println("Attempting to get " + source);
			RMIDocumentListener listener = (RMIDocumentListener)Naming.lookup("rmi://localhost/" + source.getRMIName());
			System.err.println("Got " + listener);
		} catch (Exception e) {
			System.err.println("Got Exception: " + e.getMessage());
			System.exit(1);
		}
		System.exit(0);
	}

}
