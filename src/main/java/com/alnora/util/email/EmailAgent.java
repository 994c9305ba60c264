/*
 * Holds one process-wide SMTP setup in static state: a Properties object with timeouts, host and
 * port, the login that AlnoRaAuthenticator reads, and a single Session built from both when the
 * class loads. The setters write into that same Properties object and those fields, so every
 * message shares them. send hands a finished message to Transport under a class-wide lock.
 */
package com.alnora.util.email;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;

class EmailAgent {
    /**
     * The defaults are in milliseconds: 120000 allows two minutes to connect, and 1800000 allows
     * thirty minutes per socket read.
     */
    private static Properties PROPERTIES = new Properties();
    static {
        // Make network connections timeout by default
        PROPERTIES.put("mail.smtp.connectiontimeout", "120000");
        // Make network i/o have more lenient timeout
        PROPERTIES.put("mail.smtp.timeout", "1800000");
    }
    /**
     * Read by AlnoRaAuthenticator each time the server asks for authentication.
     */
    static String USERNAME = null;
    static String PASSWORD = null;
    // Make mail sessions Authenticated
    private static Session SESSION = Session.getInstance(PROPERTIES,
            new AlnoRaAuthenticator());

    static void setServer(String smtpServer) {
        PROPERTIES.put("mail.smtp.host", smtpServer);
    }

    static void setPort(int smtpPort) {
        // The port is stored as text, so port 25 becomes "25".
        PROPERTIES.put("mail.smtp.port", "" + smtpPort);
    }

    static void setTimeout(int timeoutMs) {
        PROPERTIES.put("mail.smtp.timeout", "" + timeoutMs);
    }

    static void setConnectionTimeout(int timeoutMs) {
        PROPERTIES.put("mail.smtp.connectiontimeout", "" + timeoutMs);
    }

    static void setUserName(String userName) {
        USERNAME = userName;
    }

    static void setPassword(String password) {
        PASSWORD = password;
    }

    static Session getSession() {
        return SESSION;
    }

    /**
     * The method is synchronized on the class, so concurrent callers send one message at a time.
     */
    static synchronized void send(Message message) throws MessagingException {
        Transport.send(message);
    }
}
