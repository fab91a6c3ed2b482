/*
 * Serves the HTML page for any path under the pages root. It reads the HighD.html template that
 * sits beside this class, fills its relativePath, document.cookie and locale placeholders, and
 * returns the result. The cookie carries relativePath and datasetPath; dataset is created null, so
 * toCookie leaves it out.
 */
package com.daltevex.application.highd.server.csr;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.implementation.SimpleProperties;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Serves the HTML page for browsing a dataset folder.
 */
@Path("/{datasetPath:.*}")
public class ListResource {

	@GET
	@Produces(MediaType.TEXT_HTML)
	public Response getHighDAsResponse(@PathParam("datasetPath") String datasetPath) {
		InputStream in = null;
		try {
			// One "../" per slash in the path, so "a/b.mhd" gives "../" and a top-level name gives
			// "".
			String relativePath = HighDServerApplication.getRelativePath(datasetPath);

			MutableProperties<String> properties = new SimpleProperties();
			properties.createProperty("relativePath", relativePath);
			properties.createProperty("datasetPath", datasetPath);
			properties.createProperty("dataset", (String) null);

			String template;
			try (InputStream templateStream = getClass().getResourceAsStream("HighD.html")) {
				// The template's bytes are decoded here, and re-encoded below, with the platform's
				// default charset.
				template = new String(templateStream.readAllBytes());
			}
			template = template.replaceAll("\\{\\{relativePath\\}\\}", relativePath);
			template = template.replaceAll("\\{\\{document.cookie\\}\\}", HighDServerApplication.toCookie(properties));
			// This is the server's default locale, not the browser's.
			template = template.replaceAll("\\{\\{locale\\}\\}", Locale.getDefault().toString());

			in = new ByteArrayInputStream(template.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			// Any read failure is printed and then answered as 404.
			throw new WebApplicationException(404);
		}
		return Response.ok(in).build();
	}


}
