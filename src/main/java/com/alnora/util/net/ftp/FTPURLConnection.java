/*
 * Opens an ftp: URL by logging in to the server, downloading the URL's path to a temporary file in
 * binary mode, and returning a stream over that file that deletes it when closed or finalized.
 * connect does nothing, so each getInputStream call runs a whole login, transfer and quit session.
 */
package com.alnora.util.net.ftp;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FTPURLConnection extends URLConnection 
{
    FTPURLConnection(URL url)
    {
        super(url);
    }

    public void connect() 
    {
    }

    public InputStream getInputStream()
        throws IOException
    {
        // Credentials default to anonymous with an empty password and are replaced by any user
        // info in the URL.
        String userName = "anonymous";
        String password = "";
        URL url = getURL();
        String protocol = url.getProtocol().toLowerCase();
        if (!protocol.equals("ftp")) {
            throw new IOException("Incorrect protocol field: " + protocol);
        }
        String host = url.getHost();
        int port = url.getPort();
        String path = url.getPath();
        String userInfo = url.getUserInfo();
        if (userInfo != null && userInfo.length() != 0 ) {
            // The limit of 2 keeps colons inside the password: user info "bob:a:b" gives user
            // "bob" and password "a:b", while "bob" alone keeps the empty password.
            String[] logon = userInfo.split(":", 2);
            userName = logon[0];
            if (logon.length == 2) {
                password = logon[1];
            }
        }
        FTPClient ftp = null;
        try {
            // URL.getPort returns -1 when the URL names no port, and the client's own default is
            // used then.
            if (port >= 0) {
                ftp = new FTPClient(host, port);
            } else {
                ftp = new FTPClient(host);
            }
            ftp.login(userName, password);

            File file = File.createTempFile("ftp", "dat");
            // Removes the empty file createTempFile made, keeping only its unique path for the
            // download to write to.
            file.delete();

            // now download the file in binary form
            ftp.setType(FTPTransferType.BINARY);
            ftp.get(file.getPath(), path);
    
            // The stream now owns the temporary file.
            return new DeletingFileInputStream(this, file);
        } catch (FTPException ex) {
            // FTP failures are rethrown as IOException, the checked type this method declares,
            // keeping only the message.
            throw new IOException(ex.getMessage());
        } finally {
            // The session is quit on success and failure alike, because the returned stream reads
            // the local copy and needs no open session.
            if (ftp != null) {
                try {
                    ftp.quit();
                } catch (FTPException ex) {
                    // ignored; the session is ending either way
                } catch (IOException ex) {
                    // ignored; the session is ending either way
                }
            }
        }
    }
}
