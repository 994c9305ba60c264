package com.alnora.util.email;

import java.io.IOException;
import java.io.InputStream;

import javax.mail.MessagingException;

/**
 * Interface for sending MIME mail messages.
 * <p>
 * To compose a message, first instantiate a MailMessage, giving
 * the SMTP server name and optionally the port to send to. Then
 * call the appropriate methods to compose the message and
 * finally use send() to send it on its way.
 */
public interface MailMessage {
    /**
     * Mode values for addAddress. DefaultMailMessage uses TO, CC and BCC as indexes into its
     * recipient-type table, so they must stay 0, 1 and 2 in that order.
     */
    public static final int TO = 0;
    public static final int CC = 1;
    public static final int BCC = 2;
    /**
     * FROM is one past BCC, so DefaultMailMessage tests for it before its range check; changing it
     * to a value from 0 to 2 would shadow a recipient mode.
     */
    public static final int FROM = 3;
    /**
     * Not listed in the addAddress table below, and DefaultMailMessage rejects it with
     * IllegalArgumentException.
     */
    public static final int REPLYTO = 4;

    /**
     * Adds a recipient or the source of the email to the list of addresses.
     * The following address modes are supported:
     * <table>
     * <tr>
     * <th>MODE</th>
     * <th>VALUE</th>
     * </tr>
     * <tr>
     * <td>MailMessage.TO</td>
     * <td>0</td>
     * </tr>
     * <tr>
     * <td>MailMessage.CC</td>
     * <td>1</td>
     * </tr>
     * <tr>
     * <td>MailMessage.BCC</td>
     * <td>2</td>
     * </tr>
     * <tr>
     * <td>MailMessage.FROM</td>
     * <td>3</td>
     * </tr>
     * </table>
     * 
     * @param emailAddress
     *            the email address of the recipient or source to add
     * @param addressMode
     *            the mode in which to add the destination/source address
     */
    public abstract void addAddress(String emailAddress, int addressMode);

    /**
     * Sets the value of a headerline.
     * 
     * @param headerName
     *            name of the headerline
     * @param headerText
     *            the value of the headerline
     */
    public abstract void setHeaderLine(String headerName, String headerText);

    /**
     * Sets the subject line of the mail message.
     * 
     * @param subject
     *            the subject of the mail message.
     */
    public abstract void setSubject(String subject);

    /**
     * Adds plain text to the message as a body part.
     * 
     * @param text
     *            the body text to add
     */
    public abstract void addText(String text);

    /**
     * Adds the contents of a stream to the message as a text body part.
     * 
     * @param text
     *            the stream holding the body text
     */
    public abstract void addText(InputStream text) throws IOException;

    /**
     * Adds the contents of a stream to the message as an attachment.
     * 
     * @param attachment
     *            the stream holding the attachment
     * @param name
     *            name of the file being attached
     * @param mimeType
     *            the MIME type of the attachment
     */
    public abstract void addAttachment(InputStream attachment, String name,
            String mimeType) throws IOException;

    /**
     * Assuming it has been constructed correctly, send the message.
     * 
     * @throws javax.mail.MessagingException
     *             if an error occurs at the SMTP server.
     */
    public abstract void send() throws MessagingException;
}
