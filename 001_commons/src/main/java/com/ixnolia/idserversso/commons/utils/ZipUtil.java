/*
 * Converts strings to gzip-compressed bytes and back, entirely in memory. Null passes through as
 * null, and any failure is rethrown as IdServerSsoCommonsException with an error code for the
 * direction.
 */
package com.ixnolia.idserversso.commons.utils;

import com.ixnolia.idserversso.commons.Constants;
import com.ixnolia.idserversso.commons.ErrorCodeEnum;
import com.ixnolia.idserversso.commons.IdServerSsoCommonsException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

public class ZipUtil {

	public static byte[] gzip(String value) {
		if (value == null) {
			return null;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(baos);
			gzip.write(value.getBytes(Constants.UTF8_CHARSET));
			// Closing writes the remaining compressed data and the gzip trailer into baos; reading
			// the array before this would give truncated data.
			gzip.close();
			return baos.toByteArray();

		} catch (Throwable t) {
			throw new IdServerSsoCommonsException(t, ErrorCodeEnum.ZIP_ERROR_DURING_GZIPPING);
		}
	}

	public static String gunzip(byte[] value) {
		if (value == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			IOUtils.copy(new GZIPInputStream(new ByteArrayInputStream(value)), out);
			// The unzipped bytes are always decoded as UTF-8.
			return out.toString("UTF-8");

		} catch (Throwable t) {
			throw new IdServerSsoCommonsException(t, ErrorCodeEnum.ZIP_ERROR_DURING_GUNZIPPING);
		}
	}
}
