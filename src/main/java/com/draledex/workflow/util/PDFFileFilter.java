/*
 * Filters directory listings down to names that end in a fixed suffix.
 */
package com.draledex.workflow.util;

import java.io.File;
import java.io.FilenameFilter;

public class PDFFileFilter implements FilenameFilter {
	private String fileSuffix = null;

	public PDFFileFilter(String suffix) {
		fileSuffix = suffix;
	}

	public boolean accept(File dir, String name) {
		// A null or empty suffix rejects every name instead of matching them all.
		if (fileSuffix == null || fileSuffix.equals(""))
			return false;
		else
			return name.endsWith(fileSuffix);
	}
}
