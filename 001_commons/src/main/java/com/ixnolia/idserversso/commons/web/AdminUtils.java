package com.ixnolia.idserversso.commons.web;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers for serving the release notes as an HTML file download.
 */
public class AdminUtils {

	/**
	 * Logger
	 */
	private static final Logger logger = LoggerFactory.getLogger(AdminUtils.class);

	/**
	 * Release Notes HTML file relative path
	 */
	private static final String RELEASENOTES_FILE_PATH = "/static/html/releasenotes.html";
	
	/**
	 * Final file content type
	 */
	private static final String FINAL_FILE_CONTENT_TYPE = "text/html";

	/**
	 * Creates the file that the user would download. It gets rid of the
	 * download section of the release notes.
	 * 
	 * @param request
	 * @param filePath
	 * @return
	 * @throws IOException
	 */
	public static File getReleaseNotesFile(HttpServletRequest request, String filePath) throws IOException {
	    			

		// Fetch file object
		ServletContext servletContext = request.getServletContext();
		String applicationPath = servletContext.getRealPath("");
		String fullPath = applicationPath + RELEASENOTES_FILE_PATH;
		// filePath is the output location chosen by the caller; any existing file there is
		// overwritten.
		File finalFile = new File(filePath);

		// Modify the content of the file
		String finalString = removeDownloadSection(fullPath, StandardCharsets.UTF_8);

		// Create a permanent file from the String object
		try {
			FileUtils.writeStringToFile(finalFile, finalString, StandardCharsets.UTF_8);
		} catch (IOException ex) {
			logger.error("I/O Error when writing release notes file", ex);
			// Rethrown after logging so the caller still sees the failure.
			throw ex;
		}
		return finalFile;
	}

	/**
	 * Sets the response headers for the file download
	 * 
	 * @param response
	 * @param downloadFile
	 * @return
	 */
	public static HttpServletResponse setResponseHeaders(HttpServletResponse response, File downloadFile) {

		// Set content type, length and headers to the response
		response.setContentType(FINAL_FILE_CONTENT_TYPE);
		// Must run after the file has been written, because length() reads the size on disk. A
		// missing file gives 0.
		response.setContentLength((int) downloadFile.length());

		String headerKey = "Content-Disposition";
		// Only the file name, without its directory, becomes the suggested download name. It is
		// quoted so names with spaces stay whole.
		String headerValue = String.format("attachment; filename=\"%s\"", downloadFile.getName());
		response.setHeader(headerKey, headerValue);

		logger.info("Release notes download response headers have been set");
		return response;
	}
	
	/**
	 * Reads the release notes, drops the element with id downloadDiv together with its children,
	 * and returns the remaining HTML as a string.
	 */
	public static String removeDownloadSection(String releaseNotesFilePath, Charset charset) throws IOException {

		Document document = null;

		// Get file object
		try {
			// The whole file is read into memory. A missing file raises NoSuchFileException, which
			// is an IOException and is logged and rethrown below.
			byte[] encoded = Files.readAllBytes(Paths.get(releaseNotesFilePath));

			// Parse file into a String object
			String releaseNotesDocument = new String(encoded, charset);

			// Parse String into a Jsoup Document object
			document = Jsoup.parse(releaseNotesDocument);

			// Get the "downloadDiv" part of the String
			Element elementToRemove = document.getElementById("downloadDiv");

			// Remove it and all of its HTML children
			elementToRemove.remove();

		} catch (IOException ex) {
			logger.error("I/O Error when reading release notes file", ex);
			throw ex;
		}

		// Serializes the reparsed document, so jsoup may normalize the markup, for instance by
		// adding html, head or body elements. The result is not the original text minus the
		// section byte for byte.
		return document.toString();
	}

}
