/*
 * Wraps an Apache Commons Net FTPClient for uploading local files. The constructor connects and
 * logs in at once; a failure there is only printed, leaving isLoggedIn false. An upload then
 * encodes the remote directory and creates its parent folders. It changes into that directory and
 * streams the file through a ProgressInputStream. The control encoding is a static field shared by
 * all instances.
 */
package com.pd.plugin.pd.led.ftp;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;

public class FtpClient {
    private FTPClient client;
    public boolean passiveMode;
    private boolean loggedIn;

    public String host;
    public int port;
    public String username;
    public String password;

    /**
     * Static: starts as GBK and is switched to UTF-8 by any connect whose server accepts OPTS
     * UTF8. From then on, every instance in the process encodes paths with UTF-8.
     */
    private static String encoding = "GBK";
    private static String latin1Charset = "iso-8859-1";

    public FtpClient(String host, int port, String username, String password) {
        client = new FTPClient();
        loggedIn = false;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;


        try {
            connect(host, port, username, password);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connect, reply check, login, encoding and file type run in this order. A bad reply code or
     * failed login disconnects first, then throws IOException naming the host.
     */
    private void connect(String host, int port, String username, String password) throws IOException {
        try {
            client.connect(host, port);
        } catch (UnknownHostException e) {
            throw new IOException("Can't find FTP server '" + host + "'");
        }

        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            disconnect();
            throw new IOException("Can't connect to server '" + host + "'");
        }

        if ("".equals(username)) {
            username = "anonymous";
        }

        if (!client.login(username, password)) {
            loggedIn = false;
            disconnect();
            throw new IOException("Can't login to server '" + host + "'");
        } else {
            loggedIn = true;
        }

        if (FTPReply.isPositiveCompletion(client.sendCommand("OPTS UTF8", "ON"))) {
            // 开启服务器对UTF-8的支持，如果服务器支持就用UTF-8编码，否则就使用本地编码（GBK）.
            encoding = "UTF-8";
        }
        client.setControlEncoding(encoding);

        // With the commons-net constants, 0 is ASCII and 2 is binary, so binary is used unless
        // passiveMode is true.
        if (this.passiveMode) {
            client.setFileType(0);
        } else {
            client.setFileType(2);
        }

    }


    /**
     * Builds a string with one char per byte of s in the current encoding, read as ISO-8859-1; for
     * example, a character taking two UTF-8 bytes becomes two chars. Returns null if the charset
     * is unsupported.
     */
    public String convertEncoding(String s) {
        String temp = null;
        try {
            temp = new String(s.getBytes(encoding), latin1Charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Fails fast when the local file is missing. On either store outcome, the listener gets a
     * final message with progress 0.
     */
    public void upload(String remoteDir, String remoteFileName, File localFile, ProgressListener progressListener) throws IOException {
        if (!localFile.exists()) {
            throw new IOException("Can't upload '" + localFile.getAbsolutePath() +
                    "'. This file doesn't exist.");
        }

        // 编码文件路径
        remoteDir = convertEncoding(remoteDir);

        prepareDirectory(remoteDir);

        InputStream input = null;
        try {

            client.enterLocalPassiveMode();
            input = new BufferedInputStream(new FileInputStream(localFile));

            ProgressInputStream pis = new ProgressInputStream(input, progressListener, localFile);
            if (!client.storeFile(convertEncoding(remoteFileName), pis)) {
                if (progressListener != null) {
                    progressListener.onProgress("ftp文件上传失败", 0, localFile);
                }
                throw new IOException("Can't upload file '" + remoteFileName + "' to FTP server. Check FTP permissions and path.");
            } else {
                if (progressListener != null) {
                    progressListener.onProgress("ftp文件上传成功", 0, localFile);
                }
            }
        } finally {
            // Closes the file stream even when storeFile fails; a close error is swallowed so it
            // cannot replace the upload exception.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public void disconnect() {
        if (client.isConnected()) {
            try {
                client.logout();
                client.disconnect();
                loggedIn = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when logged in, the parent folders exist or were made, and the final change into
     * remoteDir succeeds. The working directory is restored to cwd first, so a relative remoteDir
     * resolves from the starting point.
     */
    private boolean prepareDirectory(String remoteDir) {
        boolean success = false;
        if (this.loggedIn) {
            try {
                String cwd = client.printWorkingDirectory();
                if (createParentDirs(remoteDir)) {
                    client.changeWorkingDirectory(cwd);
                    success = client.changeWorkingDirectory(remoteDir);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 47 is the char '/'. The parent is everything up to the last slash, walked segment by
     * segment: each is entered, or created then entered. For example, "/music/led" gives parent
     * "/music/", start 1 and end 6, so only "music" is handled before indexOf returns -1 and the
     * loop stops. Returns false at the first makeDirectory failure.
     */
    private boolean createParentDirs(String path) throws IOException {
        //创建父目录
        char c = 47;
        String parent = path.substring(0, path.lastIndexOf(47) + 1);
        if (!parent.isEmpty() && !parent.equalsIgnoreCase("/") && !client.changeWorkingDirectory(new String(parent))) {
            int start = 0;
            if (parent.startsWith("/")) {
                start = 1;
            }
            int end = parent.indexOf(c, start);
            do {
                String dir = new String(path.substring(start, end));
                if (!client.changeWorkingDirectory(dir)) {

                    if (!client.makeDirectory(dir)) {
                        System.out.println("mack directory error :/" + dir);
                        return false;
                    }

                    client.changeWorkingDirectory(dir);
                }
                start = end + 1;
                end = parent.indexOf(c, start);
            } while (end > start);
        }
        return true;
    }

}
