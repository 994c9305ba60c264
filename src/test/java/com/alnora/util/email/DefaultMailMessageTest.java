/*
 * Tests the mail message class under JUnit 3: first the checks on addresses, subject, header
 * lines, text and attachments, then sending to hosts that cannot be reached and to small
 * in-process SMTP servers that misbehave in set ways. Most network tests bind a ServerSocket with
 * getSocket and start a thread that accepts one connection and answers each client line with
 * scripted reply codes. After a short pause, the test points a message at localhost on that port
 * and calls send. Every network test expects send to throw MessagingException, except the one
 * whose server completes a normal dialogue.
 */
package com.alnora.util.email;

import com.alnora.util.PropertyFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.mail.MessagingException;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class DefaultMailMessageTest extends TestCase 
{
    static {
        // Runs once when the class loads, so the SMTP host property is already set before any test
        // builds a message with the no-argument constructor.
        PropertyFactory.getPublic().setProperty("com.alnora.util.email.smtpHost", "smtp.xtra.co.nz");
    }

    public DefaultMailMessageTest(String name) 
    {
        super(name);
    }

    /**
     * Builds the suite from the class object found by name through loadClass. TestSuite collects
     * the public no-argument methods whose names start with "test", so testErrorCode, which takes
     * a parameter, only runs through its small wrappers.
     */
    public static Test suite() 
    {
        return new TestSuite(loadClass("com.alnora.util.email.DefaultMailMessageTest"));
    }
    
    /**
     * Runs every test in the suite with the text runner when the class is started directly.
     */
    public static void main(String[] args) 
    {
        TestRunner.run(suite());
                
    }

    /**
     * Checks which address strings addAddress accepts for each recipient type, and which address
     * types it rejects. One message is reused, so the accepted addresses pile up on it.
     */
    public void testMailAddresses() 
    {
        // Blank or whitespace-only strings, a lone separator, an address with an empty side of the
        // @, and one with a comma inside it must each raise IllegalArgumentException.
        String[] shouldBlock = {"",
                                " ",
                                "\n",
                                "@",
                                ",",
                                "someone@", // no domain
                                "@someone", // no username
                                "billy,connolly@scotland.yard",
                                "\t"};
        // Bare names with no domain, a local host name, dotted names and a numeric IP domain must
        // all be accepted.
        String[] shouldNotBlock = {"x",
                                   "someone",
                                   "someone@localhost",
                                   "someone@mailhost.example",
                                   "Albert.Einstein@physics.com",
                                   "dog@10.10.10.10"};
        MailMessage message = new DefaultMailMessage();
        // A null address must fail with NullPointerException rather than IllegalArgumentException.
        try {
            message.addAddress(null, MailMessage.TO);
            Assert.fail("Accepted null address");
        } catch(NullPointerException nix) {
        }
        // Each bad address gets its own try block, so one wrong acceptance fails the test with
        // that exact string in the message.
        for (int i = 0; i < shouldBlock.length; i++) 
            try {
                message.addAddress(shouldBlock[i], MailMessage.TO);
                Assert.fail("Accepted illegal address: "+shouldBlock[i]);
            } catch(IllegalArgumentException iax) {
            }
        // Turns an IllegalArgumentException on a legal address into a test failure that names the
        // address.
        for (int i = 0; i < shouldNotBlock.length; i++) 
            try {
                message.addAddress(shouldNotBlock[i], MailMessage.TO);
            } catch(IllegalArgumentException iax) {
                Assert.fail("Rejected legal address: "+shouldNotBlock[i]);
            }
        // TO to FROM are valid. REPLYTO, -1 and 100 must each throw IllegalArgumentException.
        try {
            message.addAddress("someone", MailMessage.CC);
            message.addAddress("someone", MailMessage.BCC);
            message.addAddress("someone", MailMessage.FROM);
        } catch(IllegalArgumentException iax) {
            Assert.fail(iax.getMessage());
        }
        try {
            message.addAddress("someone", MailMessage.REPLYTO);
            Assert.fail("Accepted bad address type");
        } catch(IllegalArgumentException iax) {
        }
        try {
            message.addAddress("someone", -1);
            Assert.fail("Accepted bad address type");
        } catch(IllegalArgumentException iax) {
        }
        try {
            message.addAddress("someone", 100);
            Assert.fail("Accepted bad address type");
        } catch(IllegalArgumentException iax) {
        }
    }

    /**
     * Null, empty and blank subjects and odd header names are accepted silently. Only a null
     * header name and null text must throw.
     */
    public void testOtherFields() 
    {
        MailMessage message = new DefaultMailMessage();
        // No exception is expected for any of these subjects, null included.
        message.setSubject(null);
        message.setSubject("");
        message.setSubject(" ");
        message.setSubject("spam");
        message.setHeaderLine("Security","medium");
        // A header line needs a name, so a null name must raise NullPointerException.
        try {
            message.setHeaderLine(null, "fish");
            Assert.fail("Accepted null header field name");
        } catch(NullPointerException npx) {
        }
        // A null value, an empty name and a name made of just a colon are all accepted without an
        // exception.
        message.setHeaderLine("fish", null);
        message.setHeaderLine("", "fish");
        message.setHeaderLine(":", "fish");
        try {
            message.addText((String)null);
            Assert.fail("Allowed addition of null text");
        } catch (NullPointerException nix) {
        }
        // The stream form of addText declares IOException, so either that or NullPointerException
        // counts as rejecting null.
        try {
            message.addText((InputStream)null);
            Assert.fail("Allowed addition of null text");
        } catch (NullPointerException nix) {
        } catch (IOException iox) {
        }
        message.addText("");
        message.addText("Hello");
    }

    /**
     * Attachments must have a non-null stream. The other two arguments may be empty or null, and
     * an empty stream is accepted.
     */
    public void testAddAttachment() throws IOException
    {
        MailMessage message = new DefaultMailMessage();
        // A null stream must fail at once with NullPointerException.
        try {
            message.addAttachment(null, "","");
            Assert.fail("Accepted null attachment");
        } catch (NullPointerException nix) {
            // pass
        }
        // Each call gets a fresh zero-length stream, and no exception is expected whatever the two
        // string arguments hold.
        message.addAttachment(new ByteArrayInputStream(new byte[0]), "","");
        message.addAttachment(new ByteArrayInputStream(new byte[0]), "x","");
        message.addAttachment(new ByteArrayInputStream(new byte[0]), null,"");
        message.addAttachment(new ByteArrayInputStream(new byte[0]), null,null);
    }

    /**
     * send must refuse a message with no addresses, both while it is empty and after a header line
     * and text are added. Any exception type counts as a pass.
     */
    public void testNotSend()
    {
        MailMessage message = new DefaultMailMessage();
        try {
            message.send();
            Assert.fail("Sent with empty from, to, etc.");
        } catch (Exception x) {
            // pass
        }
        // Filling in a header and body without any recipient or sender must still leave the
        // message unsendable.
        message.setHeaderLine("x", "x");
        message.addText("x");
        try {
            message.send();
            Assert.fail("Sent with empty from, to, etc. 2");
        } catch (Exception x) {
            // pass
        }
    }

    /**
     * Uses the one-argument constructor with a host name that should not resolve, so send is
     * expected to fail with MessagingException.
     */
    public void testSendNoSuchHost()
    {
        MailMessage message = new DefaultMailMessage("asillyrandomnameImadeup");
        message.addAddress("randomname@xtra.co.nz", MailMessage.TO);
        message.setSubject("KK - KK");
        message.addAddress("copy@mail.example", MailMessage.FROM);
        // The body mixes lone CR, CRLF and doubled CR line breaks, the same text every network
        // test sends.
        message.addText("Hello\rTest2\r\nTest3\r\rTest4\r\n");
        try {
            message.send();
            Assert.fail("Accepted no such host");
        } catch (MessagingException mx) {
            // pass
        }
    }

    /**
     * Points the message at port 0 on localhost, where the test expects the connection to fail and
     * send to throw MessagingException.
     */
    public void testSendConnectionRefused()
    {
        MailMessage message = new DefaultMailMessage("localhost",0);
        message.addAddress("randomname@xtra.co.nz", MailMessage.TO);
        message.setSubject("KK - KK");
        message.addAddress("copy@mail.example", MailMessage.FROM);
        message.addText("Hello\rTest2\r\nTest3\r\rTest4\r\n");
        try {
            message.send();
            Assert.fail("Accepted connection to port 31415");
        } catch (MessagingException mx) {
            // pass
        }
    }

    /**
     * Scans ports upward from 31415 and returns a ServerSocket on the first port that binds. A
     * port already in use throws IOException and moves the scan on, so at most 585 ports are tried
     * (31415 to 31999).
     */
    private ServerSocket getSocket() {
        int port = 31415;
        while (port < 32000) {
            try {
                return new ServerSocket(port);
            } catch (IOException iox) {
                port++;
            }
        }
        // Returned when every port in the range is taken. Each caller checks for null and fails
        // the test.
        return null;
    }

    /**
     * The server socket is bound but never accepts or writes, so the client can connect but never
     * gets a greeting. With a 100 ms timeout, send should give up with MessagingException.
     */
    public void testSendToSocketWhichExists()
    {
        ServerSocket ss = null;
        try {
            ss = getSocket();
            if (ss == null) {
                Assert.fail("Could not get a port to run test");
                return;
            }
            // Sets a short timeout before the message is built, so the wait for the missing 220
            // greeting ends quickly.
            EmailAgent.setTimeout(100);
            MailMessage message = new DefaultMailMessage("localhost", ss.getLocalPort());
            if (message == null) {
                Assert.fail("Could not init message");
                return;
            }
            message.addAddress("randomname@xtra.co.nz", MailMessage.TO);
            message.setSubject("KK - KK");
            message.addAddress("copy@mail.example", MailMessage.FROM);
            message.addText("Hello\rTest2\r\nTest3\r\rTest4\r\n");
            try {
                message.send();
                Assert.fail("Accepted connection to port");
            } catch (MessagingException mx) {
                // pass
            }
        } finally {
            // Closes the listening socket even when an assertion fails, so the port is free for
            // later tests that scan the same range.
            try {
                if (ss != null) {
                    ss.close();
                }
            }
            catch( IOException iox ) {}
        }
    }

    /**
     * The one network test where send must succeed: the server plays a simple SMTP dialogue, and
     * any MessagingException fails the test.
     */
    public void testSendToSocketWhichExistsAndResponds()
    {
        final ServerSocket ss = getSocket();
        if (ss == null) {
            Assert.fail("Could not get a socket for test");
            return;
        }
        // Server script: a 220 greeting, then 354 for DATA, 221 for QUIT (after which it stops
        // reading), and 250 for every other line.
        Thread server = new Thread(new Runnable() {
            public synchronized void run() {
                Socket s = null;
                try {
                    s = ss.accept();
                    OutputStream out = s.getOutputStream();
                    out.write("220 :-)\n".getBytes());
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String ln;
                    // readLine returns null once the client closes its side, which also ends the
                    // loop when QUIT never arrives.
                    while((ln = in.readLine()) != null) {
                        if (ln.startsWith("QUIT")) {
                            out.write("221 :-)\n".getBytes());
                            break;
                        } else if (ln.startsWith("DATA")) {
                            out.write("354 :-)\n".getBytes());
                        } else {
                            out.write("250 :-)\n".getBytes());
                        }
                    }
                    out.close();
                    in.close();
                    ss.close();
                } catch(IOException iox) {
                    // the client may drop the connection after QUIT
                    if (!iox.getMessage().startsWith("Connection") && !iox.getMessage().startsWith("Broken")) {
                        Assert.fail(":-( "+iox.getMessage());
                    }
                } finally {
                    try { if (s != null) s.close(); } catch(Exception x) {}
                    // Closes the listener in every case; a second close after the one in the try
                    // block is harmless and its exception is ignored.
                    try { ss.close(); } catch(Exception x) {}
                }
            }
        });
        server.start();
        // give server time to startup
        try {
            // Pause so the server thread is running before the client connects; an interrupt only
            // cuts the pause short.
            Thread.currentThread().sleep(100);
        } catch(InterruptedException ix) 
        {}
        EmailAgent.setTimeout(100);
        MailMessage message = new DefaultMailMessage("localhost", ss.getLocalPort());
        if (message == null) {
            Assert.fail("Did not get message");
            return;
        }
        message.addAddress("randomname@xtra.co.nz", MailMessage.TO);
        message.setSubject("KK - KK");
        message.addAddress("copy@mail.example", MailMessage.FROM);
        message.addText("Hello\rTest2\r\nTest3\r\rTest4\r\n");
        try {
            // A MessagingException here means the client did not finish the dialogue the server
            // offered.
            message.send();
        } catch (MessagingException mx) {
            Assert.fail("Connect: "+mx.getMessage());
        }
        try {
            // Waits for the server thread to end, so its socket is closed before the next test
            // scans for ports.
            server.join();
        } catch (Exception x) {

        }
    }

    /**
     * The server answers 250 until DATA, then closes the connection without replying, so send must
     * fail with MessagingException.
     */
    public void testSendToSocketDropsConnection()
    {
        final ServerSocket ss = getSocket();
        if (ss == null) {
            Assert.fail("Could not get a socket for test");
            return;
        }
        Thread server = new Thread(new Runnable() {
            public synchronized void run() {
                Socket s = null;
                try {
                    s = ss.accept();
                    OutputStream out = s.getOutputStream();
                    out.write("220 :-)\n".getBytes());
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String ln;
                    while((ln = in.readLine()) != null) {
                        // Breaking out here closes the streams and listener below, so the client's
                        // read for the DATA reply finds the connection gone.
                        if (ln.startsWith("DATA")) {
                            break;
                        } else {
                            out.write("250 :-)\n".getBytes());
                        }
                    }
                    out.close();
                    in.close();
                    ss.close();
                } catch(IOException iox) {
                    // A reset seen on the server side is expected once the client reacts to the
                    // drop, so only other IOExceptions are reported.
                    if (!iox.getMessage().startsWith("Connection")) {
                        Assert.fail(":-( "+iox.getMessage());
                    }
                } finally {
                    try { if (s != null) s.close(); } catch(Exception x) {}
                    try { ss.close(); } catch(Exception x) {}
                }
            }
        });
        server.start();
        // give server time to startup
        try {
            Thread.currentThread().sleep(100);
        } catch(InterruptedException ix) 
        {}
        EmailAgent.setTimeout(100);
        MailMessage message = new DefaultMailMessage("localhost", ss.getLocalPort());
        if (message == null) {
            Assert.fail("No message abort");
            return;
        }
        message.addAddress("randomname@xtra.co.nz", MailMessage.TO);
        message.setSubject("KK - KK");
        message.addAddress("copy@mail.example", MailMessage.FROM);
        message.addText("Hello\rTest2\r\nTest3\r\rTest4\r\n");
        try {
            message.send();
            Assert.fail("Failed to die when server dropped connection\n");
        } catch (MessagingException mx) {
            // pass
        }
        try {
            server.join();
        } catch (Exception x) {

        }
    }

    /**
     * The server answers DATA with 221 instead of 354 and keeps reading, so the client should
     * treat the dialogue as failed.
     */
    public void testSendToSocketWhichFinishesEarly()
    {
        final ServerSocket ss = getSocket();
        if (ss == null) {
            Assert.fail("Could not get a socket for test");
            return;
        }
        Thread server = new Thread(new Runnable() {
            public synchronized void run() {
                try {
                    Socket s = ss.accept();
                    OutputStream out = s.getOutputStream();
                    out.write("220 :-)\n".getBytes());
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String ln;
                    while((ln = in.readLine()) != null) {
                        // 221 is a closing reply, not the go-ahead that message text needs, and
                        // send must end with MessagingException.
                        if (ln.startsWith("DATA")) {
                            out.write("221 :-)\n".getBytes());
                        } else {
                            out.write("250 :-)\n".getBytes());
                        }
                    }
                    out.close();
                    in.close();
                } catch(IOException iox) {
                    // Broken-pipe and socket-closed errors come from the client leaving first; any
                    // other IOException is reported from the server thread.
                    if (!iox.getMessage().startsWith("Broken") && !iox.getMessage().startsWith("Socket")) {
                        Assert.fail(":-( "+iox.getMessage());
                    }
                } finally {
                    try { ss.close(); } catch(Exception x) {}
                }
            }
        });
        server.start();
        // give server time to startup
        try {
            Thread.currentThread().sleep(100);
        } catch(InterruptedException ix) 
        {}
        EmailAgent.setTimeout(100);
        MailMessage message = new DefaultMailMessage("localhost", ss.getLocalPort());
        if (message == null) {
            Assert.fail("Could not init message");
            return;
        }
        message.addAddress("randomname@xtra.co.nz", MailMessage.TO);
        message.setSubject("KK - KK");
        message.addAddress("copy@mail.example", MailMessage.FROM);
        message.addText("Hello\rTest2\r\nTest3\r\rTest4\r\n");
        try {
            message.send();
            Assert.fail("Failed to die when server failed early\n");
        } catch (MessagingException mx) {
            // pass
        }
        try {
            server.join();
        } catch(Exception x) {}
    }

    /**
     * The server stalls on the RCPT command. A 100 ms connection timeout is set before sending,
     * and send must fail with MessagingException.
     */
    public void testSendToSocketWhichHangs()
    {
        final ServerSocket ss = getSocket();
        if (ss == null) {
            Assert.fail("Could not get a socket for test");
            return;
        }
        Thread server = new Thread(new Runnable() {
            public synchronized void run() {
                try {
                    Socket s = ss.accept();
                    OutputStream out = s.getOutputStream();
                    out.write("220 :-)\n".getBytes());
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String ln;
                    while((ln = in.readLine()) != null) {
                        if (ln.startsWith("DATA")) {
                            out.write("354 :-)\n".getBytes());
                        } else if (ln.startsWith("RCPT")) {
                            try {
                                Thread.currentThread().sleep(100000000);
                            } catch(InterruptedException x) {
                            }
                            // After waking, this write may hit a closed connection; the catch
                            // below tolerates the resulting broken-pipe or socket error.
                            out.write("250 :-)\n".getBytes());
                        } else {
                            out.write("250 :-)\n".getBytes());
                        }
                    }
                    out.close();
                    in.close();
                } catch(IOException iox) {
                    if (!iox.getMessage().startsWith("Broken") && !iox.getMessage().startsWith("Socket")) {
                        Assert.fail(":-( "+iox.getMessage());
                    }
                } finally {
                    try { ss.close(); } catch(Exception x) {}
                }
            }
        });
        server.start();
        // give server time to startup
        try {
            Thread.currentThread().sleep(100);
        } catch(InterruptedException ix) 
        {}
        // Here the connection timeout setter is used rather than setTimeout, and it is the only
        // timeout these hang tests set.
        EmailAgent.setConnectionTimeout(100);
        MailMessage message = new DefaultMailMessage("localhost", ss.getLocalPort());
        if (message == null) {
            Assert.fail("No message");
            return;
        }
        message.addAddress("randomname@xtra.co.nz", MailMessage.TO);
        message.setSubject("KK - KK");
        message.addAddress("copy@mail.example", MailMessage.FROM);
        message.addText("Hello\rTest2\r\nTest3\r\rTest4\r\n");
        try {
            message.send();
            Assert.fail("Failed to die when server failed early\n");
        } catch (MessagingException mx) {
            // pass
        } finally {
            // Wakes the sleeping server whether or not send threw, so the thread can reach its
            // cleanup.
            server.interrupt();
        }
        try {
            // Interrupts again before join so the server thread is woken even if it was not yet
            // sleeping at the first interrupt, and join returns.
            server.interrupt();
            server.join();
        } catch(Exception x) {}
    }

    /**
     * Like the RCPT hang, but the server sends 354 for DATA and then sleeps, so the client stalls
     * while sending the message text or waiting for the final reply.
     */
    public void testSendToSocketWhichHangsDuringDataRead()
    {
        final ServerSocket ss = getSocket();
        if (ss == null) {
            Assert.fail("Could not get a socket for test");
            return;
        }
        Thread server = new Thread(new Runnable() {
            public synchronized void run() {
                try {
                    Socket s = ss.accept();
                    OutputStream out = s.getOutputStream();
                    out.write("220 :-)\n".getBytes());
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String ln;
                    while((ln = in.readLine()) != null) {
                        // The 354 lets the client start sending the body, and the sleep then stops
                        // the server from reading or answering it.
                        if (ln.startsWith("DATA")) {
                            out.write("354 :-)\n".getBytes());
                            try {
                                Thread.currentThread().sleep(100000000);
                            } catch(InterruptedException x) {
                            }
                        } else {
                            out.write("250 :-)\n".getBytes());
                        }
                    }
                    out.close();
                    in.close();
                } catch(IOException iox) {
                    // Reset errors are tolerated here as well as broken-pipe and socket errors,
                    // since the client may abort mid-transfer.
                    if (!iox.getMessage().startsWith("Broken") 
                        && !iox.getMessage().startsWith("Socket")
                        && !iox.getMessage().startsWith("Connection")) {
                        Assert.fail(":-( "+iox.getMessage());
                    }
                } finally {
                    try { ss.close(); } catch(Exception x) {}
                }
            }
        });
        server.start();
        // give server time to startup
        try {
            Thread.currentThread().sleep(100);
        } catch(InterruptedException ix) 
        {}
        // Only the connection timeout is set, as in the RCPT hang test.
        EmailAgent.setConnectionTimeout(100);
        MailMessage message = new DefaultMailMessage("localhost", ss.getLocalPort());
        if (message == null) {
            Assert.fail("No message");
            return;
        }
        message.addAddress("randomname@xtra.co.nz", MailMessage.TO);
        message.setSubject("KK - KK");
        message.addAddress("copy@mail.example", MailMessage.FROM);
        message.addText("Hello\rTest2\r\nTest3\r\rTest4\r\n");
        try {
            message.send();
            Assert.fail("Failed to die when server failed early\n");
        } catch (MessagingException mx) {
            // pass
        } finally {
            server.interrupt();
        }
        try {
            server.interrupt();
            server.join();
        } catch(Exception x) {}
    }

    /**
     * Shared by the wrappers below: the server answers 250 until DATA, writes responseCode with no
     * line ending, then closes. send must throw a MessagingException whose message contains
     * responseCode.
     */
    public void testErrorCode(final String responseCode)
    {
        final ServerSocket ss = getSocket();
        if (ss == null) {
            Assert.fail("Could not get a socket for test");
            return;
        }
        Thread server = new Thread(new Runnable() {
            public synchronized void run() {
                try {
                    Socket s = ss.accept();
                    OutputStream out = s.getOutputStream();
                    out.write("220 :-)\n".getBytes());
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String ln;
                    while((ln = in.readLine()) != null) {
                        if (ln.startsWith("DATA")) {
                            // The code is written as given, so an empty string sends nothing, and
                            // the client just sees the connection close.
                            out.write(responseCode.getBytes());
                            break;
                        } else {
                            out.write("250 :-)\n".getBytes());
                        }
                    }
                    out.close();
                    in.close();
                } catch(IOException iox) {
                    if (!iox.getMessage().startsWith("Broken") 
                        && !iox.getMessage().startsWith("Socket")
                        && !iox.getMessage().startsWith("Connection")) {
                        Assert.fail(":-( "+iox.getMessage());
                    }
                } finally {
                    try { ss.close(); } catch(Exception x) {}
                }
            }
        });
        server.start();
        // give server time to startup
        try {
            Thread.currentThread().sleep(100);
        } catch(InterruptedException ix) 
        {}
        // A 5-second timeout gives the client time to read the reply before the server closes, so
        // the error text can include the code.
        EmailAgent.setTimeout(5000);
        MailMessage message = new DefaultMailMessage("localhost", ss.getLocalPort());
        if (message == null) {
            Assert.fail("No message");
            return;
        }
        message.addAddress("randomname@xtra.co.nz", MailMessage.TO);
        message.setSubject("KK - KK");
        message.addAddress("copy@mail.example", MailMessage.FROM);
        message.addText("Hello\rTest2\r\nTest3\r\rTest4\r\n");
        try {
            message.send();
            Assert.fail("Accepted a message when response was: "+responseCode);
        } catch (MessagingException mx) {
            // indexOf of an empty string is 0, so in testEmpty any MessagingException passes. For
            // "450 Server is busy", the whole phrase must appear in the message.
            if (mx.getMessage().indexOf(responseCode) != -1) {
                // pass
            } else {
                Assert.fail("Connect: "+mx.getMessage());
            }
        }
        try {
            server.join();
        } catch(Exception x) {}
    }
    /**
     * The wrappers differ only in the reply sent to DATA: standard transient and permanent SMTP
     * error codes, plus non-error and malformed replies.
     */
    public void test421()
    {
        testErrorCode("421");
    }

    public void test450()
    {
        testErrorCode("450 Server is busy");
    }

    public void test450a()
    {
        testErrorCode("450");
    }

    public void test451()
    {
        testErrorCode("451");
    }

    public void test452()
    {
        testErrorCode("452");
    }

    public void test500()
    {
        testErrorCode("500");
    }

    public void test501()
    {
        testErrorCode("501");
    }

    public void test502()
    {
        testErrorCode("502");
    }

    public void test503()
    {
        testErrorCode("503");
    }

    public void test504()
    {
        testErrorCode("504");
    }

    public void test550()
    {
        testErrorCode("550");
    }

    public void test551()
    {
        testErrorCode("551");
    }

    public void test552()
    {
        testErrorCode("552");
    }

    public void test553()
    {
        testErrorCode("553");
    }

    public void test554()
    {
        testErrorCode("554");
    }

    /**
     * An empty reply: the server closes right after DATA without writing anything.
     */
    public void testEmpty()
    {
        testErrorCode("");
    }

    public void test0()
    {
        testErrorCode("0");
    }

    public void testEHLO()
    {
        testErrorCode("EHLO");
    }

    public void test220()
    {
        testErrorCode("220");
    }

    public void test453()
    {
        testErrorCode("453");
    }

    public void test505()
    {
        testErrorCode("505");
    }

    /**
     * A very long all-digit reply, to check that the client treats it as an error and still
     * reports it.
     */
    public void testBIG()
    {
        testErrorCode("555555555555555555555555555555555555555555555555555555555");
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so suite() need not handle the checked
     * ClassNotFoundException.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
