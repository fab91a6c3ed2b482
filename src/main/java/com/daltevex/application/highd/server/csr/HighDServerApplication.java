package com.daltevex.application.highd.server.csr;

import com.daltevex.application.highd.server.rest.HighDRestApplication;
import com.daltevex.application.highd.server.ssr.HighDUI;
import com.daltevex.properties.Properties;

import com.sun.jersey.api.container.ContainerFactory;
import com.sun.jersey.api.core.ApplicationAdapter;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

/**
 * Starts the High-D server on this machine's loopback: the REST resources of
 * {@link HighDRestApplication} under {@code /rest/} and the pages under {@code /}, with the
 * settings of {@link HighDUI} taken from the system properties.
 */
public class HighDServerApplication {

    private HighDServerApplication() {
    }

    public static void main(String[] args) throws IOException {
        HighDUI.configure(System.getProperties());
        final HttpServer server = start();
        System.out.println("High-D server at http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + HighDUI.getDatasetsLocation());
    }

    /**
     * Serves on the loopback port of the settings; stop the returned server to end.
     */
    public static HttpServer start() throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HighDUI.getPort()), 0);
        final ResourceConfig rest = new ApplicationAdapter(new HighDRestApplication());
        final ResourceConfig pages = new DefaultResourceConfig(GetResource.class, ListResource.class);
        for (ResourceConfig config : new ResourceConfig[] {rest, pages}) {
            // Jersey 1 writes its WADL with a JAXB that cannot run on Java 17
            config.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, true);
        }
        server.createContext("/rest/", ContainerFactory.createContainer(HttpHandler.class, rest));
        server.createContext("/", ContainerFactory.createContainer(HttpHandler.class, pages));
        server.start();
        return server;
    }

    /**
     * The way back from the page of the path (a dataset or a folder, relative to the root) to the
     * root: one "../" per "/" in the path.
     */
    public static String getRelativePath(String path) {
        return "../".repeat(GetResource.depth(path));
    }

    /**
     * The properties that have a value, in the form of {@code document.cookie}: name=value pairs
     * joined by "; ", the values URI-encoded.
     */
    public static String toCookie(Properties<String> properties) {
        final StringJoiner cookie = new StringJoiner("; ");
        for (String name : properties) {
            final Object value = properties.getValue(name);
            if (value != null) {
                cookie.add(name + "=" + URLEncoder.encode(value.toString(), StandardCharsets.UTF_8).replace("+", "%20"));
            }
        }
        return cookie.toString();
    }
}
