package com.alnora.util.net.ftp;

import com.alnora.util.net.IOUtils;
import com.alnora.util.net.NetUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

/**
 * Fetches ftp: URLs from an FTP server on the loopback address.
 */
public class FTPURLConnectionTest extends TestCase {

    private FtpServer mServer;
    private File mHome;
    private int mPort;

    public FTPURLConnectionTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        mHome = File.createTempFile("ftp", "home");
        mHome.delete();
        new File(mHome, "docs").mkdirs();
        FileWriter w = new FileWriter(new File(mHome, "docs/hello.txt"));
        w.write("Hello over FTP\nsecond line\n");
        w.close();

        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        serverFactory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("bob");
        // a password with a colon: only the first colon of the user info divides name and password
        user.setPassword("se:cret");
        user.setHomeDirectory(mHome.getPath());
        user.setAuthorities(Collections.<Authority>emptyList());
        serverFactory.getUserManager().save(user);
        mServer = serverFactory.createServer();
        mServer.start();
        mPort = ((DefaultFtpServer)mServer).getListener("default").getPort();
        NetUtils.registerURLHandler(Handler.class);
    }

    protected void tearDown() {
        mServer.stop();
        new File(mHome, "docs/hello.txt").delete();
        new File(mHome, "docs").delete();
        mHome.delete();
    }

    public void testFetch() throws IOException {
        URL url = new URL("ftp://bob:se:cret@127.0.0.1:" + mPort + "/docs/hello.txt");
        assertEquals("Hello over FTP\nsecond line\n", IOUtils.copyInput(url.openStream()));
        try {
            new URL("ftp://bob:se:cret@127.0.0.1:" + mPort + "/docs/missing.txt").openStream();
            fail("a missing file was fetched");
        } catch (IOException e) {
        }
        try {
            new URL("ftp://bob:wrong@127.0.0.1:" + mPort + "/docs/hello.txt").openStream();
            fail("a wrong password logged in");
        } catch (IOException e) {
        }
    }

    public static Test suite() {
        return new TestSuite(FTPURLConnectionTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
