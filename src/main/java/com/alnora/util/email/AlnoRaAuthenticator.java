/*
 * Supplies the SMTP login from EmailAgent's static USERNAME and PASSWORD fields whenever the mail
 * session asks for authentication.
 */
package com.alnora.util.email;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

class AlnoRaAuthenticator extends Authenticator {
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(EmailAgent.USERNAME,
                EmailAgent.PASSWORD);
    }
}
