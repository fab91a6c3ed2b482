/*
 * Stores an uploaded body as a file in the datasets directory under the given name. An upload goes
 * through only when uploads are enabled and the admin segment matches the configured admin. The
 * md5 segment must also equal the configured password string, compared as UTF-8 bytes. Disabled
 * uploads give a 500 and a wrong admin or password gives a 404. Resolve or write errors give a 404
 * carrying the cause.
 */
package com.daltevex.application.highd.server.rest;

import com.daltevex.application.highd.server.ssr.HighDUI;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.WebApplicationException;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.NameScope;
import org.apache.commons.vfs2.VFS;

/**
 * {filename} uses the default single-segment template pattern, so the name cannot contain '/'.
 */
@Path("/put/{filename}/{admin}/{md5}")
public class PutResource {

	@PUT
	public void put(@PathParam("filename") String filename, @PathParam("admin") String admin, @PathParam("md5") String md5, byte[] in) {
		if (HighDUI.isUploadEnabled()) {
			if (admin != null && admin.equals(HighDUI.getAdmin())) {
				// Compared in constant time, so the answer's timing tells nothing of the password.
				if (md5 != null && HighDUI.getPassword() != null && MessageDigest.isEqual(md5.getBytes(StandardCharsets.UTF_8), HighDUI.getPassword().getBytes(StandardCharsets.UTF_8))) {
					FileObject file;
					try {
						FileSystemManager fsManager = VFS.getManager();
						FileObject directory = fsManager.resolveFile(HighDUI.getDatasetsLocation());
						// DESCENDENT scope confines the target to entries below the datasets
						// directory.
						file = directory.resolveFile(filename, NameScope.DESCENDENT);

						if (!file.exists()) {
							// Creating the file when absent lets the later output stream open on a
							// new name.
							file.createFile();
						}

					} catch (FileSystemException e) {
						e.printStackTrace();
						throw new WebApplicationException(e, 404);
					}

					// try-with-resources closes the stream even when the write fails.
					try (OutputStream os = file.getContent().getOutputStream()) {
						os.write(in);
					} catch (FileSystemException e) {
						e.printStackTrace();
						throw new WebApplicationException(e, 404);
					} catch (IOException e) {
						e.printStackTrace();
						throw new WebApplicationException(e, 404);
					}
				} else {
					throw new WebApplicationException(404);
				}
			} else {
				throw new WebApplicationException(404);
			}
		} else {
			// Disabled uploads are reported with 500, unlike the 404 used for credential
			// mismatches.
			throw new WebApplicationException(500);
		}

	}
}
