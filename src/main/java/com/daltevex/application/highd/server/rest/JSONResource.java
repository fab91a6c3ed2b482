/*
 * Converts a stored .mhd dataset into JSON. It loads the table through the "High-D" data source
 * and wraps it in a HighDDocument. If the source carries a HighD XML document, that document's
 * settings are applied to the HighDDocument. Finally, JavaHighDApplication.saveToJSON serializes
 * the result. The same Swing factory singletons serve both the persistence loader and the
 * serializer. Every failure along the way becomes a 404.
 */
package com.daltevex.application.highd.server.rest;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.application.high_d.document.HighDDocument;
import com.daltevex.application.high_d.document.JavaHighDApplication;
import com.daltevex.application.high_d.document.persistence.HighDPersistence;
import com.daltevex.application.highd.server.ssr.HighDUI;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.data.TableModelDataFrame;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.format.swing.SwingFormatFactory;
import com.daltevex.palette.swing.SwingPaletteFactory;
import com.daltevex.persistence.xom.XomElement;
import com.daltevex.persistence.xom.XomElementFactory;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import nu.xom.Document;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.NameScope;
import org.apache.commons.vfs2.VFS;

/**
 * Same path capture as the other resources, under "/json/", so "/json/a/b.mhd" gives file "a/b".
 */
@Path("/json/{file:.*}.mhd")
public class JSONResource {

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response getHighDAsResponse(@PathParam("file") String file) {
		InputStream in = null;
		try {
			FileSystemManager fsManager = VFS.getManager();
			FileObject directory = fsManager.resolveFile(HighDUI.getDatasetsLocation());
			FileObject fileObject = directory.resolveFile(file + ".mhd", NameScope.DESCENDENT);

			URL dataURL = fileObject.getURL();
			// The data source is created from the file's URL with the "High-D" type, then used
			// both for the table data and for the stored XML.
			DataSource dataSource = DataSourceFactory.getDataSource(dataURL, "High-D");
			// load is called with null, and its result becomes the table model behind the
			// document.
			TableModelDataFrame dataFrame = new TableModelDataFrame(dataSource.load(null));

			// The URL's file part and external form are passed as the document's first two
			// arguments.
			HighDDocument document = new HighDDocument(dataURL.getFile(), dataURL.toExternalForm(), dataFrame, null, SwingFactory.getInstance(), SwingColorMapFactory.getInstance());

			// The XML is read from the same data source using the HIGHD model key; when it is null
			// the document keeps its constructor defaults.
			Document xml = dataSource.getDocument(ApplicationModelFactory.HIGHD);
			if (xml != null) {
				XomElementFactory elementFactory = new XomElementFactory();
				HighDPersistence<Color, Font, File> persistance = new HighDPersistence(document, SwingFactory.getInstance(), SwingFactory.getInstance(), SwingPaletteFactory.getInstance(), SwingFormatFactory.getInstance(), elementFactory);
				if (xml != null) {
					// Loading must happen before saveToJSON so the stored settings appear in the
					// JSON output.
					persistance.load(new XomElement(xml.getRootElement()));
				}
			}

			String json = JavaHighDApplication.saveToJSON(document, SwingFactory.getInstance(), SwingFactory.getInstance(), SwingPaletteFactory.getInstance(), SwingFormatFactory.getInstance());
			in = new ByteArrayInputStream(json.getBytes());
		} catch (SQLException e) {
			// SQLException is possible from the data source; it and all the I/O failures map to
			// 404.
			e.printStackTrace();
			throw new WebApplicationException(404);
		} catch (FileNotFoundException e) {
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
