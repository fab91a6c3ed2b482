package com.daltevex.application.highd.server.csr;

import com.daltevex.application.highd.server.ssr.HighDUI;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Each route of the server over HTTP on loopback, against a temporary datasets folder.
 */
class HighDServerTest {
    /**
     * Two rows: the second has an empty date, and Units runs from 60 to 120. The settings set the
     * colour column to Units and a palette going from black to white.
     */
    private static final String SALES = "<mhd><column name=\"Region\"/><column name=\"Units\" type=\"number\"/><column name=\"Day\" type=\"date\"/>"
            + "<row><value>North</value><value>120</value><value>2019-01-15</value></row>"
            + "<row><value>South</value><value>60</value><value></value></row>"
            + "<settings application=\"High-D\" colorColumn=\"Units\"><palette><color rgb=\"#000000\"/><color rgb=\"#FFFFFF\"/></palette></settings></mhd>";
    /**
     * The same content is written both inside and outside the datasets folder, so a 404 for the
     * outside copy can only come from its location.
     */
    private static final String PLANETS = "<mhd><column name=\"Planet\"/><row><value>Mars</value></row></mhd>";

    /**
     * Because the field is static, JUnit creates the folder once for all tests of the class.
     */
    @TempDir
    static Path folder;
    private static Path datasets;
    private static HttpServer server;
    private static final HttpClient client = HttpClient.newHttpClient();

    @BeforeAll
    static void start() throws Exception {
        datasets = Files.createDirectory(folder.resolve("datasets"));
        // outside.mhd sits next to the datasets folder, not inside it, and is the target of the
        // traversal request in the get test.
        Files.writeString(folder.resolve("outside.mhd"), PLANETS);
        Files.writeString(datasets.resolve("sales.mhd"), SALES);
        // Neither the text file nor the space subfolder shows up in the listing asserted below,
        // which contains only sales.mhd.
        Files.writeString(datasets.resolve("notes.txt"), "not a dataset");
        Files.createDirectory(datasets.resolve("space"));
        Files.writeString(datasets.resolve("space/planets.mhd"), PLANETS);
        configure(true);
        server = HighDServerApplication.start();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    private static void configure(boolean upload) {
        final Properties settings = new Properties();
        // Port 0 lets the system pick a free port; get and put read the real one from
        // server.getAddress().
        settings.setProperty(HighDUI.PORT, "0");
        settings.setProperty(HighDUI.DATASETS, datasets.toString());
        settings.setProperty(HighDUI.UPLOAD, String.valueOf(upload));
        settings.setProperty(HighDUI.ADMIN, "admin");
        // The put test must send this exact string as the last path segment for an upload to
        // succeed.
        settings.setProperty(HighDUI.PASSWORD, "5eb65d433a752f20d1da4eb86c784c8a");
        HighDUI.configure(settings);
    }

    private static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static HttpResponse<String> get(String path) throws Exception {
        final URI uri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + path);
        return send(HttpRequest.newBuilder(uri));
    }

    private static int put(String path, String body) throws Exception {
        final URI uri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + path);
        // Only the status code matters for these PUT checks, so the body is dropped.
        return send(HttpRequest.newBuilder(uri).PUT(HttpRequest.BodyPublishers.ofString(body))).statusCode();
    }

    @Test
    void listsTheDatasetsOfTheFolderAndOfASubfolderAndAMissingFolderIs404() throws Exception {
        // The body is trimmed so that whitespace around the JSON array does not affect the
        // comparison.
        assertEquals("[\"sales.mhd\"]", get("/rest/list").body().trim());
        assertEquals("[\"planets.mhd\"]", get("/rest/list/space").body().trim());
        assertEquals(404, get("/rest/list/missing").statusCode());
    }

    @Test
    void getReturnsTheFileAndAMissingOrOutsideFileIs404() throws Exception {
        assertEquals(SALES, get("/rest/get/sales.mhd").body());
        assertEquals(PLANETS, get("/rest/get/space/planets.mhd").body());
        assertEquals(404, get("/rest/get/missing.mhd").statusCode());
        // The encoded slashes decode to ../../outside.mhd, which leads out of the datasets folder;
        // the server answers 404, just as for a missing file.
        assertEquals(404, get("/rest/get/space/..%2F..%2Foutside.mhd").statusCode());
    }

    @Test
    void jsonHoldsTheTableTheRowColoursAndTheSettingsOfTheFile() throws Exception {
        final HttpResponse<String> response = get("/rest/json/sales.mhd");
        assertEquals(200, response.statusCode());
        final JSONObject json = new JSONObject(response.body());
        assertEquals("number", json.getJSONArray("columns").getJSONObject(1).getString("type"));
        assertEquals("date", json.getJSONArray("columns").getJSONObject(2).getString("type"));
        final JSONArray rows = json.getJSONArray("rows");
        assertEquals(120, rows.getJSONArray(0).getInt(1));
        assertEquals("2019-01-15", rows.getJSONArray(0).getString(2));
        // Numbers appear unquoted and an empty date becomes null.
        assertTrue(response.body().contains("[\"South\",60,null]"), response.body());
        // The settings' black-to-white palette over Units 60..120
        assertEquals("#FFFFFF", json.getJSONArray("colors").getString(0));
        // The first row holds the maximum of 120 and takes the last palette colour, while the
        // second holds the minimum of 60 and takes the first.
        assertEquals("#000000", json.getJSONArray("colors").getString(1));
        assertEquals("Units", json.getJSONObject("settings").getString("colorColumn"));

        // The planets file has no settings and no colour column, so its JSON has no colors entry.
        assertFalse(new JSONObject(get("/rest/json/space/planets.mhd").body()).has("colors"));
        assertEquals(404, get("/rest/json/missing.mhd").statusCode());
    }

    @Test
    void jsonOfAFileThatIsNotADatasetIs404() throws Exception {
        // The Units-style number column holds "many", which cannot be read as a number, so the
        // file is not a dataset.
        Files.writeString(datasets.resolve("broken.mhd"), "<mhd><column name=\"N\" type=\"number\"/><row><value>many</value></row></mhd>");
        assertEquals(404, get("/rest/json/broken.mhd").statusCode());
        Files.delete(datasets.resolve("broken.mhd"));
    }

    @Test
    void putStoresTheBodyOnlyForTheAdminWithThePasswordAndWhileUploadIsOn() throws Exception {
        try {
            // A wrong user or a wrong password each give 404, and nothing is written, as the next
            // check confirms.
            assertEquals(404, put("/rest/put/up.mhd/guest/5eb65d433a752f20d1da4eb86c784c8a", PLANETS));
            assertEquals(404, put("/rest/put/up.mhd/admin/secret", PLANETS));
            assertFalse(Files.exists(datasets.resolve("up.mhd")));
            assertEquals(204, put("/rest/put/up.mhd/admin/5eb65d433a752f20d1da4eb86c784c8a", PLANETS));
            assertEquals(PLANETS, Files.readString(datasets.resolve("up.mhd")));

            configure(false);
            // With upload switched off, even the right user and password give 500, and no file is
            // created.
            assertEquals(500, put("/rest/put/off.mhd/admin/5eb65d433a752f20d1da4eb86c784c8a", PLANETS));
            assertFalse(Files.exists(datasets.resolve("off.mhd")));
        } finally {
            // Upload is switched back on and the uploaded file is deleted even if an assertion
            // fails, so the listing test still sees only sales.mhd.
            configure(true);
            Files.deleteIfExists(datasets.resolve("up.mhd"));
        }
    }

    @Test
    void pagesFillTheirPlaceholdersWithTheWayBackToTheRoot() throws Exception {
        final String dataset = get("/space/planets.mhd").body();
        // The page sits one folder down, so its root is "../", and the dataset parameter is the
        // URL-encoded relative path to the JSON route.
        assertTrue(dataset.contains("var root = \"../\";"), dataset);
        assertTrue(dataset.contains("dataset=..%2Frest%2Fjson%2Fspace%2Fplanets.mhd"), dataset);
        assertFalse(dataset.contains("{{"), dataset);

        final String missing = get("/missing.mhd").body();
        // A page for a missing file still renders, with an empty relativePath value.
        assertTrue(missing.contains("\"relativePath=\""), missing);

        // /space is a top-level path, so its root is empty and the folder is passed on as
        // datasetPath.
        final String folder = get("/space").body();
        assertTrue(folder.contains("datasetPath=space"), folder);
        assertTrue(folder.contains("var root = \"\";"), folder);
        assertFalse(folder.contains("{{"), folder);
    }
}
