package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

// Opens the download library's connections, through a proxy when one is given.
public class ConnectionFactory {
    private static final ConnectionFactory instance = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return instance;
    }

    // type: the network the connection is for (kept for the caller's logs; the system routes it).
    public URLConnection createConnection(URL url, Proxy proxy, int type) throws IOException {
        URLConnection connection = proxy == null ? url.openConnection() : url.openConnection(proxy);
        return connection instanceof HttpURLConnection ? connection : null;
    }
}
