/*
 * Checks that AdminUtils.getReleaseNotesFile copies the release notes from the web root into the
 * given file without the download section. It also checks that setResponseHeaders serves the
 * result as an HTML attachment whose length matches the file.
 */
package com.ixnolia.idserversso.commons.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class AdminUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void releaseNotesDownloadDropsDownloadSection() throws Exception {
		// The web root is the parent of the /static test resource, handed to the mock servlet
		// context as a file URL.
		String webRoot = new File(getClass().getResource("/static").toURI()).getParent();
		MockHttpServletRequest request = new MockHttpServletRequest(new MockServletContext("file:" + webRoot, new FileSystemResourceLoader()));
		// The target name contains a space, so the Content-Disposition check below also shows the
		// filename is quoted.
		File notes = AdminUtils.getReleaseNotesFile(request, new File(folder.getRoot(), "release notes.html").getPath());

		String html = new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8);
		// Read back as UTF-8; the non-ASCII title text must arrive intact.
		assertTrue(html, html.contains("1.0 – árvíztűrő tükörfúrógép"));
		assertFalse(html, html.contains("downloadDiv"));

		MockHttpServletResponse response = new MockHttpServletResponse();
		AdminUtils.setResponseHeaders(response, notes);
		assertEquals("text/html", response.getContentType());
		// The header length equals the size of the stripped file, so that file is what gets sent.
		assertEquals(notes.length(), response.getContentLength());
		assertEquals("attachment; filename=\"release notes.html\"", response.getHeader("Content-Disposition"));
	}
}
