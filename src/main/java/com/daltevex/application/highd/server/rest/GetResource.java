/*
 * Streams the raw bytes of a stored .mhd dataset, resolved below the datasets location as for the
 * HTML page, with the "application/x-highd" media type. Lookup or open failures are all reported
 * as 404.
 */
package com.daltevex.application.highd.server.rest;

import com.daltevex.application.highd.server.ssr.HighDUI;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.NameScope;
import org.apache.commons.vfs2.VFS;

@Path("/get/{file:.*}.mhd")
public class GetResource {

	@GET
	@Produces("application/x-highd")
	public Response getHighDAsResponse(@PathParam("file") String file) {
		InputStream in = null;
		try {
			FileSystemManager fsManager = VFS.getManager();
			FileObject directory = fsManager.resolveFile(HighDUI.getDatasetsLocation());
			// DESCENDENT scope rejects names outside the datasets directory with
			// FileSystemException.
			FileObject fileObject = directory.resolveFile(file + ".mhd", NameScope.DESCENDENT);

			in = new BufferedInputStream(fileObject.getURL().openStream());

		} catch (FileNotFoundException e) {
			// FileNotFoundException and FileSystemException are both IOException subclasses, so
			// they must be caught before IOException; every branch ends in the same 404.
			e.printStackTrace();
			throw new WebApplicationException(404);
		} catch (FileSystemException e) {
			e.printStackTrace();
			throw new WebApplicationException(404);
		} catch (IOException e) {
			e.printStackTrace();
			throw new WebApplicationException(404);
		}
		return Response.ok(in).build();
	}

}
