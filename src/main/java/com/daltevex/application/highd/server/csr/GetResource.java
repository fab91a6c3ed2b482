/*
 * Serves an HTML page for a requested .mhd dataset by filling placeholders in the classpath
 * template "HighD.html". The file is resolved under the configured datasets location. A properties
 * object then records the page's relative path and, only when that file exists, the URL of its
 * JSON form. HighDServerApplication.toCookie serializes those properties into the page. Any VFS or
 * I/O failure is reported as a 404.
 */
package com.daltevex.application.highd.server.csr;

import com.daltevex.application.highd.server.ssr.HighDUI;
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

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.NameScope;
import org.apache.commons.vfs2.VFS;

/**
 * The file variable captures everything before ".mhd", slashes included, so "a/b/c.mhd" yields
 * file "a/b/c".
 */
@Path("/{file:.*}.mhd")
public class GetResource {

	@GET
	@Produces(MediaType.TEXT_HTML)
	public Response getHighDAsResponse(@PathParam("file") String file) {
		InputStream in = null;
		try {
			FileSystemManager fsManager = VFS.getManager();
			FileObject directory = fsManager.resolveFile(HighDUI.getDatasetsLocation());
			// DESCENDENT scope restricts the name to entries below the datasets directory; a name
			// outside it raises FileSystemException, which becomes a 404 below.
			FileObject fileObject = directory.resolveFile(file + ".mhd", NameScope.DESCENDENT);

			String relativePath = HighDServerApplication.getRelativePath(file);

			MutableProperties<String> properties = new SimpleProperties();
			properties.createProperty("relativePath", relativePath);
			String dataset;
			if (fileObject != null && fileObject.exists()) {
				// With relativePath "../" and file "a/b" this gives "../rest/json/a/b.mhd", which
				// has the same shape as the JSONResource path.
				dataset = relativePath + "rest/json/" + file + ".mhd";
				properties.createProperty("dataset", dataset);
			} else {
				// A missing dataset still yields the page, with a null "dataset" property instead
				// of a 404.
				properties.createProperty("dataset", (String) null);
			}

			String template;
			try (InputStream templateStream = getClass().getResourceAsStream("HighD.html")) {
				template = new String(templateStream.readAllBytes());
			}
			// Braces are regex metacharacters, so each placeholder is escaped before replaceAll.
			template = template.replaceAll("\\{\\{relativePath\\}\\}", relativePath);
			template = template.replaceAll("\\{\\{document.cookie\\}\\}", HighDServerApplication.toCookie(properties));
			template = template.replaceAll("\\{\\{locale\\}\\}", Locale.getDefault().toString());

			in = new ByteArrayInputStream(template.getBytes());
		} catch (FileSystemException e) {
			e.printStackTrace();
			throw new WebApplicationException(404);
		} catch (IOException e) {
			e.printStackTrace();
			throw new WebApplicationException(404);
		}
		return Response.ok(in).build();
	}

	/**
	 * Counts '/' characters, so "a/b/c" gives 2 and an empty string gives 0.
	 */
	public static int depth(String file) {
		int count = 0;
		for (int i=0; i<file.length(); i++) {
			if (file.charAt(i) == '/') {
				count++;
			}
		}
		return count;
	}

}
