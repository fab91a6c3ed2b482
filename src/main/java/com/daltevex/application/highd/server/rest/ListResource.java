/*
 * Answers GET /list and GET /list/{path} with a JSON array of dataset base names. It resolves the
 * configured datasets folder, or a folder inside it, through Commons VFS. It then takes
 * HighDUI.getFiles' name-sorted .mhd children and keeps only the visible, readable plain files, so
 * subfolders are not listed.
 */
package com.daltevex.application.highd.server.rest;

import com.daltevex.application.highd.server.ssr.HighDUI;

import java.net.URI;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.NameScope;
import org.apache.commons.vfs2.VFS;
import org.codehaus.jettison.json.JSONArray;

/**
 * Returns a list of all available VFS resources.
 *
 */
@Path("/list")
public class ListResource {
	/**
	 * Jersey injects this for each request.
	 */
	@Context
	UriInfo uriInfo;

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public JSONArray getDatasetsAsJsonArray() {
		// A null path stands for the datasets folder itself.
		return getDatasetsAsJsonArray(null);
	}

	@GET
	@Path("{datasetPath:.*}")
	@Produces(MediaType.APPLICATION_JSON)
	public JSONArray getDatasetsAsJsonArray(@PathParam("datasetPath") String datasetPath) {
		JSONArray uriArray = new JSONArray();
		try {
			FileSystemManager fsManager = VFS.getManager();
			FileObject directory = fsManager.resolveFile(HighDUI.getDatasetsLocation());
			if (datasetPath != null) {
				// With DESCENDENT_OR_SELF, VFS throws a FileSystemException for a path that
				// resolves outside the datasets folder, such as "../x". That exception ends in the
				// 404 below.
				directory = directory.resolveFile(datasetPath, NameScope.DESCENDENT_OR_SELF);
			}

			FileObject[] files = HighDUI.getFiles(directory);

			// The array keeps getFiles' sorting by base name.
			for (FileObject file : files) {
				if (!file.isHidden() && file.isReadable() && file.getType() == FileType.FILE) {
					UriBuilder ub = uriInfo.getAbsolutePathBuilder();
					String filename = file.getName().getBaseName();
					URI datasetUri = ub.path(filename).build();
					datasetUri.toASCIIString();
					uriArray.put(filename);
				}
			}
		} catch (FileSystemException e) {
			// Any VFS failure while resolving or listing is answered as 404.
			e.printStackTrace();
			throw new WebApplicationException(e, 404);
		}

		return uriArray;
	}

}
