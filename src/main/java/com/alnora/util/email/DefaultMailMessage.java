package com.alnora.util.email;

import com.alnora.util.HttpUtils;
import com.alnora.util.MimeType;
import com.alnora.util.PropertyFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends MIME mail messages.
 * <p>
 * To compose a message, first instantiate a MailMessage, giving
 * the SMTP server name and optionally the port to send to. Then
 * call the appropriate methods to compose the message and
 * finally use send() to send it on its way.
 */
public class DefaultMailMessage implements MailMessage {
    /**
     * Indexed by the MailMessage mode constants TO=0, CC=1 and BCC=2, so the order must match
     * them. FROM (3) and REPLYTO (4) lie outside its range.
     */
    private static RecipientType[] MODE_MAP = new RecipientType[] {
            RecipientType.TO, RecipientType.CC, RecipientType.BCC };
    private Message mMessage;
    /**
     * Body parts collect here until send() wraps them all in one multipart.
     */
    private Vector mParts;

    /**
     * If the property lookup yields null, the (host, port) constructor throws
     * NullPointerException.
     */
    public DefaultMailMessage() {
        this(PropertyFactory.getPublic().getProperty(
                "com.alnora.util.email.smtpHost"));
    }

    /* A DataSource that takes its contents from a byte array */
    class BudgetDataSource implements DataSource {
        private String mName;
        private String mMimeType;
        private boolean mSafeToGetInput;
        private byte[] mContent;

        /**
         * The whole stream is read into memory up front, so getInputStream() can be called
         * repeatedly, each time returning a fresh stream over the same bytes. The stream is not
         * closed here; the caller closes it.
         */
        public BudgetDataSource(InputStream is, String name, String mimeType)
                throws IOException {
            mSafeToGetInput = true;
            mContent = HttpUtils.readData(is);
            mName = name;
            mMimeType = mimeType;
        }

        public String getContentType() {
            // A null or empty type falls back to application/octet-stream, the generic binary
            // type.
            return ((mMimeType == null || mMimeType.length() == 0) ? "application/octet-stream"
                    : mMimeType);
        }

        public InputStream getInputStream() {
            return new ByteArrayInputStream(mContent);
        }

        public OutputStream getOutputStream() {
            // The source is read-only, and any request to write to it throws.
            throw new RuntimeException(
                    "BudgetDataSource cannot do output streams");
        }

        public String getName() {
            return mName;
        }
    }

    /**
     * Instantiate a MailMessage to use the given SMTP server and port.
     * 
     * @param smtpHost
     *            the IP address or host name of the SMTP server to
     *            use to send mail.
     * @param smtpPort
     *            the port of the SMTP server.
     */
    public DefaultMailMessage(String smtpHost, int smtpPort) {
        if (smtpHost == null) {
            throw new NullPointerException(
                    "Null name given for SMTP server");
        }
        mParts = new Vector();
        // Server and port are written to static settings in EmailAgent that every instance shares,
        // so a later construction with another host overwrites them.
        EmailAgent.setServer(smtpHost);
        EmailAgent.setPort(smtpPort);
        // Every message is built on the single session held by EmailAgent.
        mMessage = new MimeMessage(EmailAgent.getSession());
    }

    /**
     * Instantiate a MailMessage to use the given SMTP server.
     * This constructor assumes you wish to use the default port
     * for SMTP communication.
     * 
     * @param smtpHost
     *            the IP address or host name of the SMTP server to
     *            use to send mail.
     */
    public DefaultMailMessage(String smtpHost) {
        // Port 25 is the standard SMTP port.
        this(smtpHost, 25);
    }
    /**
     * Instantiate a MailMessage to use the given SMTP server on the
     * default port, with the given credentials.
     * 
     * @param smtpHost
     *            the IP address or host name of the SMTP server to
     *            use to send mail.
     * @param emailUsername
     *            the username to be used when connecting to the SMTP server.
     * @param emailPassword
     *            the password to be used when connecting to the SMTP server.
     */
    public DefaultMailMessage(String smtpHost, String emailUsername,
            String emailPassword) {
        this(smtpHost);
        // Credentials are static too, and apply to every later send made through the session's
        // authenticator.
        EmailAgent.setUserName(emailUsername);
        EmailAgent.setPassword(emailPassword);
    }

    /**
     * Adds a recipient or the source of the email to the list of addresses.
     * The following address modes are supported: 0 To, 1 Cc, 2 Bcc, 3
     * From
     * 
     * @param emailAddress
     *            the email address of the recipient or source to add
     * @param mode
     *            the mode in which to add the destination/source address
     */
    public void addAddress(String emailAddress, int mode) {
        // FROM is tested before the range check because its value 3 is one past MODE_MAP. REPLYTO
        // (4) falls to the else branch and is rejected.
        if (mode == MailMessage.FROM) {
            try {
                // addFrom appends, so adding FROM twice gives two From addresses.
                mMessage.addFrom(new Address[] { new InternetAddress(
                        emailAddress) });
            } catch (AddressException e) {
                // Parse and messaging failures both surface as IllegalArgumentException carrying
                // the original message.
                throw new IllegalArgumentException(e.getMessage());
            } catch (MessagingException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        } else if (mode >= 0 && mode < MODE_MAP.length) {
            try {
                InternetAddress test = new InternetAddress(emailAddress);
                // An address that fails to parse throws AddressException, a MessagingException
                // subclass, which is reported as IllegalArgumentException.
                mMessage.addRecipient(MODE_MAP[mode], new InternetAddress(
                        emailAddress));
            } catch (MessagingException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        } else {
            throw new IllegalArgumentException(
                    "Bad address mode specification");
        }
    }

    /**
     * Sets the value of a headerline.
     * 
     * @param headerName
     *            name of the headerline
     * @param headerText
     *            the value of the headerline
     */
    public void setHeaderLine(String headerName, String headerText) {
        try {
            // addHeader appends rather than replaces, so repeating a name produces several header
            // lines.
            mMessage.addHeader(headerName, headerText);
        } catch (MessagingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Sets the subject line of the mail message.
     * 
     * @param subject
     *            the subject of the mail message.
     */
    public void setSubject(String subject) {
        // A null subject becomes the literal text "(null)" instead of leaving the subject unset.
        if (subject == null) {
            subject = "(null)";
        }
        try {
            mMessage.setSubject(subject);
        } catch (MessagingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Adds plain text to the message as a body part.
     * 
     * @param text
     *            the body text to add
     */
    public void addText(String text) {
        try {
            BodyPart part = new MimeBodyPart();
            part.setText(text);
            mParts.add(part);
        } catch (MessagingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Adds the contents of a stream to the message as a text body
     * part. The stream is closed afterwards.
     * 
     * @param text
     *            the stream holding the body text
     */
    public void addText(InputStream text) throws IOException {
        try {
            // The bytes are decoded with the platform default charset. The stream is closed even
            // if reading fails.
            addText(new String(HttpUtils.readData(text)));
        } finally {
            text.close();
        }
    }

    /**
     * Adds the contents of a stream to the message as an attachment.
     * Without a name the part is shown inline. The stream is closed
     * afterwards.
     * 
     * @param attachment
     *            the stream holding the attachment
     * @param name
     *            name of the file being attached, or null
     * @param mimeType
     *            the MIME type of the attachment, or null
     */
    public void addAttachment(InputStream attachment, String name,
            String mimeType) throws IOException {
        // A MessagingException here is rethrown as an IOException and the part is not added. An
        // IOException from reading propagates, and the stream is closed
        // either way.
        try {
            BodyPart part = new MimeBodyPart();
            DataSource source = new BudgetDataSource(attachment, name,
                    mimeType);
            part.setDataHandler(new DataHandler(source));
            // Without a name the part is marked inline; with one, setFileName gives the recipient
            // a file name.
            if (name == null) {
                part.setDisposition(Part.INLINE);
            } else {
                part.setFileName(name);
            }
            mParts.add(part);
        } catch (MessagingException e) {
            IOException ioe = new IOException(e.getMessage());
            ioe.initCause(e);
            throw ioe;
        } finally {
            attachment.close();
        }
    }

    /**
     * Assuming it has been constructed correctly, send the message.
     * 
     * @throws javax.mail.MessagingException
     *             if an error occurs at the SMTP server.
     */
    public void send() throws MessagingException {
        // Parts are wrapped only when at least one was added. Each call rebuilds the multipart
        // from all parts added so far.
        if (mParts.size() >= 1) {
            Multipart multiPart = new MimeMultipart();
            for (int i = 0; i < mParts.size(); i++) {
                multiPart.addBodyPart((BodyPart) mParts.get(i));
            }
            mMessage.setContent(multiPart);
        }
        // Without an explicit From, the no-argument setFrom() fills in a default local address. If
        // that fails, the error is ignored and sending proceeds.
        if (mMessage.getFrom() == null) {
            try {
                mMessage.setFrom();
            } catch (MessagingException e) {
            }
        }
        // Sending goes through EmailAgent, which allows one send at a time.
        EmailAgent.send(mMessage);
    }

    /**
     * Main method. Permits interactive use of this class to send mail.
     */
    public static void main(String[] args) {
        // Expects the SMTP host and the From address; the rest is prompted for on stdin.
        if (args.length < 2) {
            java.lang.System.err.println("usage: java " + DefaultMailMessage.class.getName() + " <SMTP server> <from>");
            java.lang.System.exit(1);
        }
        try {
            MailMessage msg = new DefaultMailMessage(args[0]);
            msg.addAddress(args[1], MailMessage.FROM);

            java.io.BufferedReader stdin = new java.io.BufferedReader(
                    new java.io.InputStreamReader(java.lang.System.in));

            java.lang.System.out.print("To: ");
            String to = stdin.readLine();
            StringTokenizer st = new StringTokenizer(to);
            // Recipients are whitespace-separated on one line, and an empty line exits with status
            // 1.
            if (st.countTokens() == 0) {
                java.lang.System.err.println("no recipients specified");
                java.lang.System.exit(1);
            } else {
                while (st.hasMoreTokens()) {
                    msg.addAddress(st.nextToken(), MailMessage.TO);
                }
            }

            java.lang.System.out.print("Subject: ");
            msg.setSubject(stdin.readLine());

            java.lang.System.out.print("Attachment: ");
            // Attachment names are read before the body because the body consumes input until end
            // of stream.
            String attach = stdin.readLine();

            java.lang.System.out.print("Text: ");
            StringBuffer body = new StringBuffer();
            String line;
            // The body runs to end of input, and each line is re-terminated with '\n'.
            while ((line = stdin.readLine()) != null) {
                body.append(line).append('\n');
            }

            msg.addText(body.toString());

            st = new StringTokenizer(attach);
            while (st.hasMoreTokens()) {
                String file = st.nextToken();
                File attachedFile = new File(file);
                // A null guess leaves the type null, which BudgetDataSource sends as
                // application/octet-stream.
                MimeType type = MimeType.guessFromName(attachedFile);
                InputStream iStream = new FileInputStream(attachedFile);
                msg.addAttachment(iStream, attachedFile.getName(),
                        (type == null) ? null : type.getMimeType());
            }
            java.lang.System.err.println("\nSending...");
            msg.send();
        } catch (Exception e) {
            java.lang.System.err.println("Got an exception: "
                    + e.getMessage());
            e.printStackTrace();
            java.lang.System.exit(1);
        }
    }
}
